/*
 * An immutable Wire protobuf message with a scorer kind, a reference text, a string-to-string map,
 * an id string, a numeric id and two groups of mutually exclusive nested values. The nested
 * ProtoAdapter turns it into bytes and back: decode fills a Builder and calls build, and build
 * passes everything to the full constructor. The constructor checks that each exclusive group has
 * at most one value set, so every instance obeys that rule whether it came from bytes or from
 * code. newBuilder copies an instance back into a Builder for edits. redact also goes through a
 * Builder.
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
import java.util.Map;

import okio.ByteString;

public final class AssessmentMeta extends Message<AssessmentMeta, AssessmentMeta.Builder> {
  /**
   * A single shared adapter instance. The superclass constructor receives it, and it serves as the
   * entry point for encoding and decoding whole messages.
   */
  public static final ProtoAdapter<AssessmentMeta> ADAPTER = new ProtoAdapter_AssessmentMeta();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match proto3 zero values, but decode never assigns them: a field missing from
   * the bytes stays null.
   */
  public static final ScorerType DEFAULT_SCORER_TYPE = ScorerType.INVALID;

  public static final String DEFAULT_REF_TEXT = "";

  public static final String DEFAULT_ACTIVITY_ID = "";

  public static final Long DEFAULT_USER_ID = 0L;

  public static final ByteString DEFAULT_OPAQUE_SENTENCE_MODEL = ByteString.EMPTY;

  public static final String DEFAULT_ENCRYPTED_DICT_MODEL = "";

  /**
   * Tag numbers do not follow declaration order. encode, encodedSize and decode refer to fields by
   * tag, so any tag change must be made in all three places.
   */
  @WireField(
      tag = 1,
      adapter = "algorithm.speech.AssessmentMeta$ScorerType#ADAPTER"
  )
  public final ScorerType scorer_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ref_text;

  /**
   * This field is built from repeated map entries under tag 9. equals, hashCode and toString use
   * it without a null check, so they depend on the constructor always giving it a map.
   */
  @WireField(
      tag = 9,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> word_to_ipa;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String activity_id;

  /**
   * The unsigned 64-bit value is held in a signed Long, so wire values above Long.MAX_VALUE appear
   * here as negative numbers.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long user_id;

  /**
   * This field opens the first exclusive group, together with dict_res and encrypted_dict_model.
   * At most one of the three may be non-null.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString opaque_sentence_model;

  @WireField(
      tag = 4,
      adapter = "algorithm.speech.DictResource#ADAPTER"
  )
  public final DictResource dict_res;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String encrypted_dict_model;

  /**
   * readaloud_meta and choose_and_read_meta form the second exclusive group, and at most one of
   * them may be non-null.
   */
  @WireField(
      tag = 5,
      adapter = "algorithm.speech.ReadaloudMeta#ADAPTER"
  )
  public final ReadaloudMeta readaloud_meta;

  @WireField(
      tag = 6,
      adapter = "algorithm.speech.ChooseAndReadMeta#ADAPTER"
  )
  public final ChooseAndReadMeta choose_and_read_meta;

  public AssessmentMeta(ScorerType scorer_type, String ref_text,
      Map<String, String> word_to_ipa, String activity_id, Long user_id,
      ByteString opaque_sentence_model, DictResource dict_res, String encrypted_dict_model,
      ReadaloudMeta readaloud_meta, ChooseAndReadMeta choose_and_read_meta) {
    // Builds a message without preserved unknown fields.
    this(scorer_type, ref_text, word_to_ipa, activity_id, user_id, opaque_sentence_model, dict_res, encrypted_dict_model, readaloud_meta, choose_and_read_meta, ByteString.EMPTY);
  }

  public AssessmentMeta(ScorerType scorer_type, String ref_text,
      Map<String, String> word_to_ipa, String activity_id, Long user_id,
      ByteString opaque_sentence_model, DictResource dict_res, String encrypted_dict_model,
      ReadaloudMeta readaloud_meta, ChooseAndReadMeta choose_and_read_meta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // For example, passing both dict_res and encrypted_dict_model gives a count of 2, so the
    // constructor throws. The Builder setters clear the sibling fields, so only direct assignment
    // to the Builder's public fields can reach this error.
    if (Internal.countNonNull(opaque_sentence_model, dict_res, encrypted_dict_model) > 1) {
      throw new IllegalArgumentException("at most one of opaque_sentence_model, dict_res, encrypted_dict_model may be non-null");
    }
    if (Internal.countNonNull(readaloud_meta, choose_and_read_meta) > 1) {
      throw new IllegalArgumentException("at most one of readaloud_meta, choose_and_read_meta may be non-null");
    }

    this.scorer_type = scorer_type;
    this.ref_text = ref_text;
    // Only the map goes through Internal.immutableCopyOf. The other fields are stored exactly as
    // passed in.
    this.word_to_ipa = Internal.immutableCopyOf("word_to_ipa", word_to_ipa);
    this.activity_id = activity_id;
    this.user_id = user_id;
    this.opaque_sentence_model = opaque_sentence_model;
    this.dict_res = dict_res;
    this.encrypted_dict_model = encrypted_dict_model;
    this.readaloud_meta = readaloud_meta;
    this.choose_and_read_meta = choose_and_read_meta;
  }

  @Override
  @SuppressWarnings("unchecked")
  public Builder newBuilder() {
    Builder builder = new Builder();

    builder.scorer_type = scorer_type;
    builder.ref_text = ref_text;
    // The map gets a mutable copy so that Builder edits work and leave this message untouched. The
    // other fields are immutable values or messages and can be shared.
    builder.word_to_ipa = Internal.copyOf(word_to_ipa);
    builder.activity_id = activity_id;
    builder.user_id = user_id;
    builder.opaque_sentence_model = opaque_sentence_model;
    builder.dict_res = dict_res;
    builder.encrypted_dict_model = encrypted_dict_model;
    builder.readaloud_meta = readaloud_meta;
    builder.choose_and_read_meta = choose_and_read_meta;
    // Carries unknown fields along, so a rebuilt message still re-encodes them.
    builder.addUnknownFields(unknownFields());

    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AssessmentMeta)) return false;

    AssessmentMeta o = (AssessmentMeta) other;
    // unknownFields are compared first. Two messages with the same known fields still differ if
    // their unrecognised bytes differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(scorer_type, o.scorer_type)
        && Internal.equals(ref_text, o.ref_text)
        && word_to_ipa.equals(o.word_to_ipa)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(opaque_sentence_model, o.opaque_sentence_model)
        && Internal.equals(dict_res, o.dict_res)
        && Internal.equals(encrypted_dict_model, o.encrypted_dict_model)
        && Internal.equals(readaloud_meta, o.readaloud_meta)
        && Internal.equals(choose_and_read_meta, o.choose_and_read_meta);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed". A
    // message whose real hash is 0 is therefore recomputed on every call. Each step multiplies by
    // 37 and adds the next field's hash, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (scorer_type != null ? scorer_type.hashCode() : 0);
      result = result * 37 + (ref_text != null ? ref_text.hashCode() : 0);
      result = result * 37 + word_to_ipa.hashCode();
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (opaque_sentence_model != null ? opaque_sentence_model.hashCode() : 0);
      result = result * 37 + (dict_res != null ? dict_res.hashCode() : 0);
      result = result * 37 + (encrypted_dict_model != null ? encrypted_dict_model.hashCode() : 0);
      result = result * 37 + (readaloud_meta != null ? readaloud_meta.hashCode() : 0);
      result = result * 37 + (choose_and_read_meta != null ? choose_and_read_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds its own ", " prefix. With only ref_text="hi" set, the buffer holds
    // ", ref_text=hi".
    if (scorer_type != null) builder.append(", scorer_type=").append(scorer_type);
    if (ref_text != null) builder.append(", ref_text=").append(ref_text);
    if (!word_to_ipa.isEmpty()) builder.append(", word_to_ipa=").append(word_to_ipa);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (opaque_sentence_model != null) builder.append(", opaque_sentence_model=").append(opaque_sentence_model);
    if (dict_res != null) builder.append(", dict_res=").append(dict_res);
    if (encrypted_dict_model != null) builder.append(", encrypted_dict_model=").append(encrypted_dict_model);
    if (readaloud_meta != null) builder.append(", readaloud_meta=").append(readaloud_meta);
    if (choose_and_read_meta != null) builder.append(", choose_and_read_meta=").append(choose_and_read_meta);
    // This step turns the leading ", " into the class name, so ", ref_text=hi" becomes
    // "AssessmentMeta{ref_text=hi}". With nothing set, replace on an empty buffer clamps its end
    // and gives "AssessmentMeta{}".
    return builder.replace(0, 2, "AssessmentMeta{").append('}').toString();
  }

  private static final class ProtoAdapter_AssessmentMeta extends ProtoAdapter<AssessmentMeta> {
    /**
     * Encodes each map entry as its own length-delimited key/value record under the map's tag.
     */
    private final ProtoAdapter<Map<String, String>> word_to_ipa = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_AssessmentMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, AssessmentMeta.class);
    }

    @Override
    public int encodedSize(AssessmentMeta value) {
      // This sum must agree byte for byte with what encode writes, since writers size the nested
      // message from it. A null field adds nothing, and unknown fields count at their raw length.
      return ScorerType.ADAPTER.encodedSizeWithTag(1, value.scorer_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ref_text)
          + word_to_ipa.encodedSizeWithTag(9, value.word_to_ipa)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.activity_id)
          + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.user_id)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.opaque_sentence_model)
          + DictResource.ADAPTER.encodedSizeWithTag(4, value.dict_res)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.encrypted_dict_model)
          + ReadaloudMeta.ADAPTER.encodedSizeWithTag(5, value.readaloud_meta)
          + ChooseAndReadMeta.ADAPTER.encodedSizeWithTag(6, value.choose_and_read_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AssessmentMeta value) throws IOException {
      // Fields are written in declaration order, not tag order. Null fields are skipped, and
      // preserved unknown bytes are appended unchanged at the end.
      ScorerType.ADAPTER.encodeWithTag(writer, 1, value.scorer_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ref_text);
      word_to_ipa.encodeWithTag(writer, 9, value.word_to_ipa);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.activity_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.user_id);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.opaque_sentence_model);
      DictResource.ADAPTER.encodeWithTag(writer, 4, value.dict_res);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.encrypted_dict_model);
      ReadaloudMeta.ADAPTER.encodeWithTag(writer, 5, value.readaloud_meta);
      ChooseAndReadMeta.ADAPTER.encodeWithTag(writer, 6, value.choose_and_read_meta);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AssessmentMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message begins. Passing it to endMessageAndGetUnknownFields
      // collects any unrecognised fields skipped since then.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // When the enum number is unknown, for example 12, fromValue returns null and the
              // adapter throws. The raw number is then kept as an unknown varint under tag 1,
              // scorer_type stays null, and re-encoding still emits the number.
              builder.scorer_type(ScorerType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.ref_text(ProtoAdapter.STRING.decode(reader)); break;
          // Each entry arrives as a separate tag-9 record and is merged into the map. A repeated
          // key keeps the last value read.
          case 9: builder.word_to_ipa.putAll(word_to_ipa.decode(reader)); break;
          case 7: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.user_id(ProtoAdapter.UINT64.decode(reader)); break;
          // These setters clear their sibling fields. If the bytes contain both tag 3 and tag 4,
          // the one read last wins, so build never throws on decoded input.
          case 3: builder.opaque_sentence_model(ProtoAdapter.BYTES.decode(reader)); break;
          case 4: builder.dict_res(DictResource.ADAPTER.decode(reader)); break;
          case 8: builder.encrypted_dict_model(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.readaloud_meta(ReadaloudMeta.ADAPTER.decode(reader)); break;
          case 6: builder.choose_and_read_meta(ChooseAndReadMeta.ADAPTER.decode(reader)); break;
          default: {
            // Skips the field's payload. The reader records those bytes, and they are attached at
            // the end of the message.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AssessmentMeta redact(AssessmentMeta value) {
      // Scalar and bytes fields are kept as they are. Only nested messages are redacted in turn,
      // and all unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.dict_res != null) builder.dict_res = DictResource.ADAPTER.redact(builder.dict_res);
      if (builder.readaloud_meta != null) builder.readaloud_meta = ReadaloudMeta.ADAPTER.redact(builder.readaloud_meta);
      if (builder.choose_and_read_meta != null) builder.choose_and_read_meta = ChooseAndReadMeta.ADAPTER.redact(builder.choose_and_read_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart of the message. Its fields are public, so assigning to them directly
   * bypasses the sibling clearing that the exclusive-group setters perform.
   */
  public static final class Builder extends Message.Builder<AssessmentMeta, Builder> {
    public ScorerType scorer_type;

    public String ref_text;

    public Map<String, String> word_to_ipa;

    public String activity_id;

    public Long user_id;

    public ByteString opaque_sentence_model;

    public DictResource dict_res;

    public String encrypted_dict_model;

    public ReadaloudMeta readaloud_meta;

    public ChooseAndReadMeta choose_and_read_meta;

    public Builder() {
      // The map starts empty and mutable so that decode can call putAll on it right away.
      word_to_ipa = Internal.newMutableMap();
    }

    public Builder scorer_type(ScorerType scorer_type) {
      this.scorer_type = scorer_type;
      return this;
    }

    public Builder ref_text(String ref_text) {
      this.ref_text = ref_text;
      return this;
    }

    public Builder word_to_ipa(Map<String, String> word_to_ipa) {
      // Rejects null keys or values. The caller's map is stored without copying, so changes the
      // caller makes to it before build are seen.
      Internal.checkElementsNotNull(word_to_ipa);
      this.word_to_ipa = word_to_ipa;
      return this;
    }

    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    public Builder user_id(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * Setting one member of the first exclusive group clears the other two. This keeps build from
     * failing the constructor's count check.
     */
    public Builder opaque_sentence_model(ByteString opaque_sentence_model) {
      this.opaque_sentence_model = opaque_sentence_model;
      this.dict_res = null;
      this.encrypted_dict_model = null;
      return this;
    }

    public Builder dict_res(DictResource dict_res) {
      this.dict_res = dict_res;
      this.opaque_sentence_model = null;
      this.encrypted_dict_model = null;
      return this;
    }

    public Builder encrypted_dict_model(String encrypted_dict_model) {
      this.encrypted_dict_model = encrypted_dict_model;
      this.opaque_sentence_model = null;
      this.dict_res = null;
      return this;
    }

    /**
     * Same rule as for the first group: setting readaloud_meta clears choose_and_read_meta.
     */
    public Builder readaloud_meta(ReadaloudMeta readaloud_meta) {
      this.readaloud_meta = readaloud_meta;
      this.choose_and_read_meta = null;
      return this;
    }

    public Builder choose_and_read_meta(ChooseAndReadMeta choose_and_read_meta) {
      this.choose_and_read_meta = choose_and_read_meta;
      this.readaloud_meta = null;
      return this;
    }

    @Override
    public AssessmentMeta build() {
      // The full constructor checks both exclusive groups here, so conflicting values assigned
      // directly to the public fields throw at this point.
      return new AssessmentMeta(scorer_type, ref_text, word_to_ipa, activity_id, user_id, opaque_sentence_model, dict_res, encrypted_dict_model, readaloud_meta, choose_and_read_meta, super.buildUnknownFields());
    }
  }

  /**
   * Each constant carries its protobuf wire number. Decode relies on fromValue to map numbers back
   * to constants.
   */
  public enum ScorerType implements WireEnum {
    INVALID(0),

    READALOUD(1),

    SENTENCE_WORD_HUNT(2),

    PARAGRAPH_COMPLETION(3),

    SENTENCE_COMPLETION(4),

    CHOOSE_AND_READ(5),

    SEQUENCE_AND_READ(6),

    TRANSLATION(7),

    ERROR_CORRECTION(8),

    SAY_THE_WORD(9);

    public static final ProtoAdapter<ScorerType> ADAPTER = new ProtoAdapter_ScorerType();

    private final int value;

    ScorerType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ScorerType fromValue(int value) {
      // Returns null for any number outside 0 to 9. The adapter turns that null into the exception
      // that decode catches.
      switch (value) {
        case 0: return INVALID;
        case 1: return READALOUD;
        case 2: return SENTENCE_WORD_HUNT;
        case 3: return PARAGRAPH_COMPLETION;
        case 4: return SENTENCE_COMPLETION;
        case 5: return CHOOSE_AND_READ;
        case 6: return SEQUENCE_AND_READ;
        case 7: return TRANSLATION;
        case 8: return ERROR_CORRECTION;
        case 9: return SAY_THE_WORD;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_ScorerType extends EnumAdapter<ScorerType> {
      ProtoAdapter_ScorerType() {
        super(ScorerType.class);
      }

      @Override
      protected ScorerType fromValue(int value) {
        // EnumAdapter calls this after reading the varint, so the wire numbers come solely from
        // this switch.
        return ScorerType.fromValue(value);
      }
    }
  }
}
