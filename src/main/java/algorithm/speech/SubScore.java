/*
 * Holds one protobuf score record (tags 1 to 11) as an immutable Wire message: six int32 scores, a
 * decoded text string, two nested messages, two repeated lists of nested messages, and the raw
 * bytes of any tags it does not recognise. Values are gathered in the mutable Builder and frozen
 * by build(), which calls the full constructor; newBuilder() goes the other way to make edited
 * copies. ADAPTER converts instances to and from the wire format by decoding straight into a
 * Builder, and it also produces redacted copies.
 */
package algorithm.speech;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class SubScore extends Message<SubScore, SubScore.Builder> {
  /**
   * This is the single codec instance handed to Message in every constructor call; size, encode,
   * decode and redact all go through it.
   */
  public static final ProtoAdapter<SubScore> ADAPTER = new ProtoAdapter_SubScore();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ values is applied by the constructor or the Builder. A field that is
   * never set stays null, and the encoder writes nothing for a null field.
   */
  public static final Integer DEFAULT_OVERALL = 0;

  public static final Integer DEFAULT_INTEGRITY = 0;

  public static final Integer DEFAULT_FLUENCY = 0;

  public static final Integer DEFAULT_CONFIDENCE = 0;

  public static final Integer DEFAULT_PRONUNCIATION = 0;

  public static final Integer DEFAULT_OPTION_INDEX = 0;

  public static final String DEFAULT_DECODED_TEXT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer overall;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer integrity;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer fluency;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer confidence;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer pronunciation;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer option_index;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String decoded_text;

  /**
   * Nested messages are written as length-delimited submessages by their own ADAPTER; null means
   * the field is absent.
   */
  @WireField(
      tag = 8,
      adapter = "algorithm.speech.ChooseScore#ADAPTER"
  )
  public final ChooseScore choose_score;

  @WireField(
      tag = 9,
      adapter = "algorithm.speech.SpottedRuntime#ADAPTER"
  )
  public final SpottedRuntime spotted_runtime;

  /**
   * Each list element is written as its own tag-10 entry. On decode, each tag-10 entry appends one
   * element, so list order is kept.
   */
  @WireField(
      tag = 10,
      adapter = "algorithm.speech.SpottedScore#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<SpottedScore> spotted_score;

  @WireField(
      tag = 11,
      adapter = "algorithm.speech.WordScore#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WordScore> word_score;

  /**
   * Convenience constructor for a message with no unknown fields; it passes ByteString.EMPTY.
   */
  public SubScore(Integer overall, Integer integrity, Integer fluency, Integer confidence,
      Integer pronunciation, Integer option_index, String decoded_text, ChooseScore choose_score,
      SpottedRuntime spotted_runtime, List<SpottedScore> spotted_score, List<WordScore> word_score) {
    this(overall, integrity, fluency, confidence, pronunciation, option_index, decoded_text, choose_score, spotted_runtime, spotted_score, word_score, ByteString.EMPTY);
  }

  public SubScore(Integer overall, Integer integrity, Integer fluency, Integer confidence,
      Integer pronunciation, Integer option_index, String decoded_text, ChooseScore choose_score,
      SpottedRuntime spotted_runtime, List<SpottedScore> spotted_score, List<WordScore> word_score,
      ByteString unknownFields) {
    // Message keeps unknownFields so that bytes for unrecognised tags survive a decode followed by
    // a re-encode.
    super(ADAPTER, unknownFields);
    this.overall = overall;
    this.integrity = integrity;
    this.fluency = fluency;
    this.confidence = confidence;
    this.pronunciation = pronunciation;
    this.option_index = option_index;
    this.decoded_text = decoded_text;
    this.choose_score = choose_score;
    this.spotted_runtime = spotted_runtime;
    // The lists are not stored as passed. They go through Internal.immutableCopyOf, labelled with
    // the field name, so the message exposes read-only lists.
    this.spotted_score = Internal.immutableCopyOf("spotted_score", spotted_score);
    this.word_score = Internal.immutableCopyOf("word_score", word_score);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.overall = overall;
    builder.integrity = integrity;
    builder.fluency = fluency;
    builder.confidence = confidence;
    builder.pronunciation = pronunciation;
    builder.option_index = option_index;
    builder.decoded_text = decoded_text;
    builder.choose_score = choose_score;
    builder.spotted_runtime = spotted_runtime;
    // Internal.copyOf gives the builder lists it can change, so redact can replace elements in
    // place and callers can append before rebuilding.
    builder.spotted_score = Internal.copyOf(spotted_score);
    builder.word_score = Internal.copyOf(word_score);
    // Unknown fields travel with the copy, so a rebuilt message still re-emits them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubScore)) return false;
    SubScore o = (SubScore) other;
    // Unknown fields count toward equality: two messages with identical known fields differ if one
    // carries extra unrecognised bytes. Nullable fields go through Internal.equals, while the
    // lists are compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(overall, o.overall)
        && Internal.equals(integrity, o.integrity)
        && Internal.equals(fluency, o.fluency)
        && Internal.equals(confidence, o.confidence)
        && Internal.equals(pronunciation, o.pronunciation)
        && Internal.equals(option_index, o.option_index)
        && Internal.equals(decoded_text, o.decoded_text)
        && Internal.equals(choose_score, o.choose_score)
        && Internal.equals(spotted_runtime, o.spotted_runtime)
        && spotted_score.equals(o.spotted_score)
        && word_score.equals(o.word_score);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, and 0 means not yet computed. A message
    // whose hash really comes out as 0 is therefore recomputed on every call. Each step multiplies
    // by 37 and adds the next field's hash, with null counted as 0, in the same field order as
    // equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (overall != null ? overall.hashCode() : 0);
      result = result * 37 + (integrity != null ? integrity.hashCode() : 0);
      result = result * 37 + (fluency != null ? fluency.hashCode() : 0);
      result = result * 37 + (confidence != null ? confidence.hashCode() : 0);
      result = result * 37 + (pronunciation != null ? pronunciation.hashCode() : 0);
      result = result * 37 + (option_index != null ? option_index.hashCode() : 0);
      result = result * 37 + (decoded_text != null ? decoded_text.hashCode() : 0);
      result = result * 37 + (choose_score != null ? choose_score.hashCode() : 0);
      result = result * 37 + (spotted_runtime != null ? spotted_runtime.hashCode() : 0);
      result = result * 37 + spotted_score.hashCode();
      result = result * 37 + word_score.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ", and the final replace swaps the first
    // two characters for "SubScore{". With only overall=5, ", overall=5" becomes
    // "SubScore{overall=5}". With nothing set the buffer is empty, replace clamps its end to
    // length 0, and the result is "SubScore{}".
    StringBuilder builder = new StringBuilder();
    if (overall != null) builder.append(", overall=").append(overall);
    if (integrity != null) builder.append(", integrity=").append(integrity);
    if (fluency != null) builder.append(", fluency=").append(fluency);
    if (confidence != null) builder.append(", confidence=").append(confidence);
    if (pronunciation != null) builder.append(", pronunciation=").append(pronunciation);
    if (option_index != null) builder.append(", option_index=").append(option_index);
    if (decoded_text != null) builder.append(", decoded_text=").append(decoded_text);
    if (choose_score != null) builder.append(", choose_score=").append(choose_score);
    if (spotted_runtime != null) builder.append(", spotted_runtime=").append(spotted_runtime);
    // Empty lists are left out just like null scalars.
    if (!spotted_score.isEmpty()) builder.append(", spotted_score=").append(spotted_score);
    if (!word_score.isEmpty()) builder.append(", word_score=").append(word_score);
    return builder.replace(0, 2, "SubScore{").append('}').toString();
  }

  /**
   * Mutable staging area with public fields that decode writes directly. build() may be called
   * more than once; each call makes a new message from the current values.
   */
  public static final class Builder extends Message.Builder<SubScore, Builder> {
    public Integer overall;

    public Integer integrity;

    public Integer fluency;

    public Integer confidence;

    public Integer pronunciation;

    public Integer option_index;

    public String decoded_text;

    public ChooseScore choose_score;

    public SpottedRuntime spotted_runtime;

    public List<SpottedScore> spotted_score;

    public List<WordScore> word_score;

    /**
     * The lists start empty and mutable so decode can add to them without going through a setter.
     */
    public Builder() {
      spotted_score = Internal.newMutableList();
      word_score = Internal.newMutableList();
    }

    public Builder overall(Integer overall) {
      this.overall = overall;
      return this;
    }

    public Builder integrity(Integer integrity) {
      this.integrity = integrity;
      return this;
    }

    public Builder fluency(Integer fluency) {
      this.fluency = fluency;
      return this;
    }

    public Builder confidence(Integer confidence) {
      this.confidence = confidence;
      return this;
    }

    public Builder pronunciation(Integer pronunciation) {
      this.pronunciation = pronunciation;
      return this;
    }

    public Builder option_index(Integer option_index) {
      this.option_index = option_index;
      return this;
    }

    public Builder decoded_text(String decoded_text) {
      this.decoded_text = decoded_text;
      return this;
    }

    public Builder choose_score(ChooseScore choose_score) {
      this.choose_score = choose_score;
      return this;
    }

    public Builder spotted_runtime(SpottedRuntime spotted_runtime) {
      this.spotted_runtime = spotted_runtime;
      return this;
    }

    public Builder spotted_score(List<SpottedScore> spotted_score) {
      // Null elements are rejected before storing. The list is kept by reference until build(), so
      // later changes to that same list affect any later build.
      Internal.checkElementsNotNull(spotted_score);
      this.spotted_score = spotted_score;
      return this;
    }

    public Builder word_score(List<WordScore> word_score) {
      Internal.checkElementsNotNull(word_score);
      this.word_score = word_score;
      return this;
    }

    @Override
    public SubScore build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields, such as those carried
      // over by newBuilder or collected by decode.
      return new SubScore(overall, integrity, fluency, confidence, pronunciation, option_index, decoded_text, choose_score, spotted_runtime, spotted_score, word_score, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubScore extends ProtoAdapter<SubScore> {
    public ProtoAdapter_SubScore() {
      // LENGTH_DELIMITED because a SubScore nested in another message is written as a length
      // prefix followed by its fields.
      super(FieldEncoding.LENGTH_DELIMITED, SubScore.class);
    }

    @Override
    public int encodedSize(SubScore value) {
      // The size must equal exactly what encode writes: each null field adds 0, and the unknown
      // bytes are counted as they are. For example, overall=5 costs 2 bytes (tag byte 0x08 plus
      // one varint byte), and decoded_text="ab" costs 4 bytes (tag byte, length 2, then two
      // bytes).
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.overall)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.integrity)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.fluency)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.confidence)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.pronunciation)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.option_index)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.decoded_text)
          + ChooseScore.ADAPTER.encodedSizeWithTag(8, value.choose_score)
          + SpottedRuntime.ADAPTER.encodedSizeWithTag(9, value.spotted_runtime)
          + SpottedScore.ADAPTER.asRepeated().encodedSizeWithTag(10, value.spotted_score)
          + WordScore.ADAPTER.asRepeated().encodedSizeWithTag(11, value.word_score)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubScore value) throws IOException {
      // Fields are written in ascending tag order, with the unknown bytes appended after them. An
      // unknown field read from the middle of the input therefore ends up at the end on re-encode.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.overall);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.integrity);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.fluency);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.confidence);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.pronunciation);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.option_index);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.decoded_text);
      ChooseScore.ADAPTER.encodeWithTag(writer, 8, value.choose_score);
      SpottedRuntime.ADAPTER.encodeWithTag(writer, 9, value.spotted_runtime);
      SpottedScore.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.spotted_score);
      WordScore.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.word_score);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubScore decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessageAndGetUnknownFields needs to close this
      // nesting level and return the unknown bytes buffered in the meantime. nextTag returns -1
      // once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag seen twice keeps the last value, because each setter overwrites.
          case 1: builder.overall(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.integrity(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.fluency(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.confidence(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.pronunciation(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.option_index(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.decoded_text(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.choose_score(ChooseScore.ADAPTER.decode(reader)); break;
          case 9: builder.spotted_runtime(SpottedRuntime.ADAPTER.decode(reader)); break;
          // Repeated tags append one decoded element per occurrence rather than replacing the
          // list.
          case 10: builder.spotted_score.add(SpottedScore.ADAPTER.decode(reader)); break;
          case 11: builder.word_score.add(WordScore.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed and buffered by the reader rather than dropped, and
            // they are collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubScore redact(SubScore value) {
      // Redaction works on a builder copy, so the input message is left unchanged. No field here
      // is marked redacted, so the scores and text are kept. Only the nested messages go through
      // their adapters' redact, with list elements replaced one by one, and unknown fields are
      // removed because their content cannot be judged.
      Builder builder = value.newBuilder();
      if (builder.choose_score != null) builder.choose_score = ChooseScore.ADAPTER.redact(builder.choose_score);
      if (builder.spotted_runtime != null) builder.spotted_runtime = SpottedRuntime.ADAPTER.redact(builder.spotted_runtime);
      Internal.redactElements(builder.spotted_score, SpottedScore.ADAPTER);
      Internal.redactElements(builder.word_score, WordScore.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
