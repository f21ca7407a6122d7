/*
 * Holds one speech-scoring aspect as a protobuf message: a Name enum, an int32 score, and six
 * optional nested result messages under tags 3 to 8. Instances have final fields and are assembled
 * through Builder, whose build() calls the full constructor; newBuilder() copies an instance back
 * into a Builder for edits. ProtoAdapter_Aspect writes the fields in tag order followed by any
 * unknown bytes. It decodes by filling a Builder and keeps unrecognised tags and enum numbers as
 * unknown fields. Its redact pass rebuilds the nested messages and drops the unknown bytes.
 */
package algorithm.speech;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Aspect extends Message<Aspect, Aspect.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Single shared adapter: every constructor passes it to the superclass, and Builder and the
   * nested types reach the wire format through it.
   */
  public static final ProtoAdapter<Aspect> ADAPTER = new ProtoAdapter_Aspect();

  /**
   * INVALID is the constant whose wire number is 0.
   */
  public static final Name DEFAULT_NAME = Name.INVALID;

  public static final Integer DEFAULT_SCORE = 0;

  /**
   * Name of the aspect.
   */
  @WireField(
      adapter = "algorithm.speech.Aspect$Name#ADAPTER",
      tag = 1
  )
  public final Name name;

  /**
   * Score of the aspect.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 2
  )
  public final Integer score;

  /**
   * End intonation scoring result.
   */
  @WireField(
      adapter = "algorithm.speech.EndIntonation#ADAPTER",
      tag = 3
  )
  public final EndIntonation end_intonation;

  /**
   * Word stress scoring result.
   */
  @WireField(
      adapter = "algorithm.speech.WordStress#ADAPTER",
      tag = 4
  )
  public final WordStress word_stress;

  /**
   * Liaison scoring result.
   */
  @WireField(
      adapter = "algorithm.speech.Liaison#ADAPTER",
      tag = 5
  )
  public final Liaison liaison;

  /**
   * Emphasis scoring result.
   */
  @WireField(
      adapter = "algorithm.speech.Emphasis#ADAPTER",
      tag = 6
  )
  public final Emphasis emphasis;

  /**
   * Mispronunciation scoring result.
   */
  @WireField(
      adapter = "algorithm.speech.Mispronunciation#ADAPTER",
      tag = 7
  )
  public final Mispronunciation mispronun;

  /**
   * Pause scoring result.
   */
  @WireField(
      adapter = "algorithm.speech.Pause#ADAPTER",
      tag = 8
  )
  public final Pause pause;

  public Aspect(Name name, Integer score, EndIntonation end_intonation, WordStress word_stress,
      Liaison liaison, Emphasis emphasis, Mispronunciation mispronun, Pause pause) {
    // Passing ByteString.EMPTY means an Aspect built this way carries no unknown fields.
    this(name, score, end_intonation, word_stress, liaison, emphasis, mispronun, pause, ByteString.EMPTY);
  }

  public Aspect(Name name, Integer score, EndIntonation end_intonation, WordStress word_stress,
      Liaison liaison, Emphasis emphasis, Mispronunciation mispronun, Pause pause,
      ByteString unknownFields) {
    // Every field may be null, meaning absent. Neither the constructor nor build() checks for
    // missing values.
    super(ADAPTER, unknownFields);
    this.name = name;
    this.score = score;
    this.end_intonation = end_intonation;
    this.word_stress = word_stress;
    this.liaison = liaison;
    this.emphasis = emphasis;
    this.mispronun = mispronun;
    this.pause = pause;
  }

  @Override
  public Builder newBuilder() {
    // Each field is copied, and so are the unknown fields, so an instance rebuilt through this
    // Builder re-encodes the tags it did not understand.
    Builder builder = new Builder();
    builder.name = name;
    builder.score = score;
    builder.end_intonation = end_intonation;
    builder.word_stress = word_stress;
    builder.liaison = liaison;
    builder.emphasis = emphasis;
    builder.mispronun = mispronun;
    builder.pause = pause;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Aspect)) return false;
    Aspect o = (Aspect) other;
    // Unknown fields are compared too, so two Aspects with identical known fields but different
    // unrecognised bytes are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(name, o.name)
        && Internal.equals(score, o.score)
        && Internal.equals(end_intonation, o.end_intonation)
        && Internal.equals(word_stress, o.word_stress)
        && Internal.equals(liaison, o.liaison)
        && Internal.equals(emphasis, o.emphasis)
        && Internal.equals(mispronun, o.mispronun)
        && Internal.equals(pause, o.pause);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
    // step multiplies by 37 and adds the next field's hash, or 0 for null. For example, a running
    // result of 5 and a name hash of 2 give 5*37+2 = 187.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (score != null ? score.hashCode() : 0);
      result = result * 37 + (end_intonation != null ? end_intonation.hashCode() : 0);
      result = result * 37 + (word_stress != null ? word_stress.hashCode() : 0);
      result = result * 37 + (liaison != null ? liaison.hashCode() : 0);
      result = result * 37 + (emphasis != null ? emphasis.hashCode() : 0);
      result = result * 37 + (mispronun != null ? mispronun.hashCode() : 0);
      result = result * 37 + (pause != null ? pause.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (name != null) builder.append(", name=").append(name);
    if (score != null) builder.append(", score=").append(score);
    if (end_intonation != null) builder.append(", end_intonation=").append(end_intonation);
    if (word_stress != null) builder.append(", word_stress=").append(word_stress);
    if (liaison != null) builder.append(", liaison=").append(liaison);
    if (emphasis != null) builder.append(", emphasis=").append(emphasis);
    if (mispronun != null) builder.append(", mispronun=").append(mispronun);
    if (pause != null) builder.append(", pause=").append(pause);
    // Each present field is prefixed with ", ", and replacing the first two characters turns that
    // leading separator into "Aspect{". For example, name=GENERAL and score=80 give
    // "Aspect{name=GENERAL, score=80}". With every field null the buffer is empty, and the clamped
    // replace yields "Aspect{}".
    return builder.replace(0, 2, "Aspect{").append('}').toString();
  }

  public enum Name implements WireEnum {
    INVALID(0),

    GENERAL(1),

    INTEGRITY(2),

    FLUENCY(3),

    VOWEL(4),

    CONSONANT(5),

    TEMPO(6),

    INTONATION(7),

    STRESS(8),

    TONAL(9),

    SPARKS(10),

    LIAISON(11),

    PRONUNCIATION(12),

    EMPHASIS(13),

    MISPRONUN(14),

    NONSCORABLE(15),

    RHYTHM(16),

    PAUSE(17);

    public static final ProtoAdapter<Name> ADAPTER = new ProtoAdapter_Name();

    private final int value;

    Name(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Name fromValue(int value) {
      // An out-of-range number such as 18 returns null. EnumAdapter then reports it as an
      // EnumConstantNotFoundException, which decode catches.
      switch(value){
        case 0: return INVALID;
        case 1: return GENERAL;
        case 2: return INTEGRITY;
        case 3: return FLUENCY;
        case 4: return VOWEL;
        case 5: return CONSONANT;
        case 6: return TEMPO;
        case 7: return INTONATION;
        case 8: return STRESS;
        case 9: return TONAL;
        case 10: return SPARKS;
        case 11: return LIAISON;
        case 12: return PRONUNCIATION;
        case 13: return EMPHASIS;
        case 14: return MISPRONUN;
        case 15: return NONSCORABLE;
        case 16: return RHYTHM;
        case 17: return PAUSE;
        default:
          return null;
          
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Name extends EnumAdapter<Name> {
      ProtoAdapter_Name() {
        // Passing the enum class lets EnumAdapter encode each constant through getValue() and
        // decode through the fromValue override below.
        super(Name.class);
      }

      @Override
      protected Name fromValue(int value) {
        return Name.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_Aspect extends ProtoAdapter<Aspect> {
    ProtoAdapter_Aspect() {
      // LENGTH_DELIMITED because an Aspect is written as a nested message, with its byte size as
      // the prefix.
      super(FieldEncoding.LENGTH_DELIMITED, Aspect.class);
    }

    @Override
    public int encodedSize(Aspect value) {
      // The total must match exactly what encode writes, because the size is used as the length
      // prefix. Null fields contribute nothing, and the unknown bytes are counted at their raw
      // size.
      return Name.ADAPTER.encodedSizeWithTag(1, value.name)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.score)
          + EndIntonation.ADAPTER.encodedSizeWithTag(3, value.end_intonation)
          + WordStress.ADAPTER.encodedSizeWithTag(4, value.word_stress)
          + Liaison.ADAPTER.encodedSizeWithTag(5, value.liaison)
          + Emphasis.ADAPTER.encodedSizeWithTag(6, value.emphasis)
          + Mispronunciation.ADAPTER.encodedSizeWithTag(7, value.mispronun)
          + Pause.ADAPTER.encodedSizeWithTag(8, value.pause)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Aspect value) throws IOException {
      // Fields are written in ascending tag order. Null fields are skipped by encodeWithTag, and
      // the preserved unknown bytes go last.
      Name.ADAPTER.encodeWithTag(writer, 1, value.name);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.score);
      EndIntonation.ADAPTER.encodeWithTag(writer, 3, value.end_intonation);
      WordStress.ADAPTER.encodeWithTag(writer, 4, value.word_stress);
      Liaison.ADAPTER.encodeWithTag(writer, 5, value.liaison);
      Emphasis.ADAPTER.encodeWithTag(writer, 6, value.emphasis);
      Mispronunciation.ADAPTER.encodeWithTag(writer, 7, value.mispronun);
      Pause.ADAPTER.encodeWithTag(writer, 8, value.pause);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Aspect decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message ends. It must be handed back to
      // endMessageAndGetUnknownFields after the loop.
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes of this message are used up, so nested messages stop at
      // their own boundary.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.name(Name.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this code does not know, such as 18, is kept as a varint unknown
              // field under tag 1. Re-encoding then writes it back unchanged instead of losing it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag appears more than once, each setter overwrites the previous value, so the
          // last occurrence wins.
          case 2: builder.score(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.end_intonation(EndIntonation.ADAPTER.decode(reader)); break;
          case 4: builder.word_stress(WordStress.ADAPTER.decode(reader)); break;
          case 5: builder.liaison(Liaison.ADAPTER.decode(reader)); break;
          case 6: builder.emphasis(Emphasis.ADAPTER.decode(reader)); break;
          case 7: builder.mispronun(Mispronunciation.ADAPTER.decode(reader)); break;
          case 8: builder.pause(Pause.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read into the reader's unknown-field buffer rather than
            // discarded.
            reader.readUnknownField(tag);
          }
        }
      }
      // The unknown fields gathered during the loop are attached before build().
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Aspect redact(Aspect value) {
      // Name and score are kept as they are. Only the non-null nested messages are passed through
      // their own adapters' redact, and the unknown bytes are cleared.
      Builder builder = value.newBuilder();
      if (builder.end_intonation != null) builder.end_intonation = EndIntonation.ADAPTER.redact(builder.end_intonation);
      if (builder.word_stress != null) builder.word_stress = WordStress.ADAPTER.redact(builder.word_stress);
      if (builder.liaison != null) builder.liaison = Liaison.ADAPTER.redact(builder.liaison);
      if (builder.emphasis != null) builder.emphasis = Emphasis.ADAPTER.redact(builder.emphasis);
      if (builder.mispronun != null) builder.mispronun = Mispronunciation.ADAPTER.redact(builder.mispronun);
      if (builder.pause != null) builder.pause = Pause.ADAPTER.redact(builder.pause);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable collector with public fields, which can be set directly or through the chained
   * setters. Any field left null becomes an absent field in the built Aspect.
   */
  public static final class Builder extends Message.Builder<Aspect, Builder> {
    public Name name;

    public Integer score;

    public EndIntonation end_intonation;

    public WordStress word_stress;

    public Liaison liaison;

    public Emphasis emphasis;

    public Mispronunciation mispronun;

    public Pause pause;

    public Builder() {
    }

    /**
     * Name of the aspect.
     */
    public Builder name(Name name) {
      this.name = name;
      return this;
    }

    /**
     * Score of the aspect.
     */
    public Builder score(Integer score) {
      this.score = score;
      return this;
    }

    /**
     * End intonation scoring result.
     */
    public Builder end_intonation(EndIntonation end_intonation) {
      this.end_intonation = end_intonation;
      return this;
    }

    /**
     * Word stress scoring result.
     */
    public Builder word_stress(WordStress word_stress) {
      this.word_stress = word_stress;
      return this;
    }

    /**
     * Liaison scoring result.
     */
    public Builder liaison(Liaison liaison) {
      this.liaison = liaison;
      return this;
    }

    /**
     * Emphasis scoring result.
     */
    public Builder emphasis(Emphasis emphasis) {
      this.emphasis = emphasis;
      return this;
    }

    /**
     * Mispronunciation scoring result.
     */
    public Builder mispronun(Mispronunciation mispronun) {
      this.mispronun = mispronun;
      return this;
    }

    /**
     * Pause scoring result.
     */
    public Builder pause(Pause pause) {
      this.pause = pause;
      return this;
    }

    @Override
    public Aspect build() {
      // buildUnknownFields hands over the unknown bytes added through addUnknownFields or
      // addUnknownField. These are the bytes that newBuilder copies and decode collects.
      return new Aspect(name, score, end_intonation, word_stress, liaison, emphasis, mispronun, pause, super.buildUnknownFields());
    }
  }
}
