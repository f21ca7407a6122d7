/*
 * Holds one pronunciation comparison as an immutable protocol buffer message on the Wire runtime.
 * It carries an ErrType, reference and hypothesis strings, their ipa_content strings, and a
 * repeated list of PhoneScore entries. Messages come from the constructors or the mutable Builder,
 * and newBuilder turns a message back into a Builder for edits. The nested adapter writes tags 1
 * to 6 and then any kept unknown bytes. Decoding fills a Builder tag by tag before calling build,
 * and keeps unknown tags and unmapped enum numbers as unknown fields so a round trip preserves
 * them.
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
import java.util.List;

import okio.ByteString;

public final class Mispronunciation extends Message<Mispronunciation, Mispronunciation.Builder> {
  /**
   * Shared adapter that every instance hands to the superclass constructor; it does all encoding,
   * decoding and redaction for this type.
   */
  public static final ProtoAdapter<Mispronunciation> ADAPTER = new ProtoAdapter_Mispronunciation();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors and the Builder never apply these defaults: an unset field stays null, and
   * these constants exist only for callers to read.
   */
  public static final ErrType DEFAULT_ERROR_TYPE = ErrType.CORRECT;

  public static final String DEFAULT_REFERENCE_CONTENT = "";

  public static final String DEFAULT_HYPOTHESIS_CONTENT = "";

  public static final String DEFAULT_REFERENCE_IPA_CONTENT = "";

  public static final String DEFAULT_HYPOTHESIS_IPA_CONTENT = "";

  /**
   * Null when tag 1 was absent, or when it held a number fromValue does not map; in that second
   * case the raw number is kept in unknownFields instead.
   */
  @WireField(
      tag = 1,
      adapter = "algorithm.speech.Mispronunciation$ErrType#ADAPTER"
  )
  public final ErrType error_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reference_content;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hypothesis_content;

  /**
   * Unlike the other fields, equals, hashCode and toString use this list with no null check.
   */
  @WireField(
      tag = 4,
      adapter = "algorithm.speech.PhoneScore#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PhoneScore> possible_misprons;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reference_ipa_content;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hypothesis_ipa_content;

  public Mispronunciation(ErrType error_type, String reference_content, String hypothesis_content,
      List<PhoneScore> possible_misprons, String reference_ipa_content,
      String hypothesis_ipa_content) {
    // Convenience form for building in code, with no unknown fields kept.
    this(error_type, reference_content, hypothesis_content, possible_misprons, reference_ipa_content, hypothesis_ipa_content, ByteString.EMPTY);
  }

  public Mispronunciation(ErrType error_type, String reference_content, String hypothesis_content,
      List<PhoneScore> possible_misprons, String reference_ipa_content,
      String hypothesis_ipa_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.error_type = error_type;
    this.reference_content = reference_content;
    this.hypothesis_content = hypothesis_content;
    this.possible_misprons = Internal.immutableCopyOf("possible_misprons", possible_misprons);
    this.reference_ipa_content = reference_ipa_content;
    this.hypothesis_ipa_content = hypothesis_ipa_content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.error_type = error_type;
    builder.reference_content = reference_content;
    builder.hypothesis_content = hypothesis_content;
    builder.possible_misprons = Internal.copyOf(possible_misprons);
    builder.reference_ipa_content = reference_ipa_content;
    builder.hypothesis_ipa_content = hypothesis_ipa_content;
    // Carrying the unknown fields over means a rebuilt message still holds bytes from tags this
    // class does not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Mispronunciation)) return false;
    Mispronunciation o = (Mispronunciation) other;
    // Unknown bytes are compared first, then each field; Internal.equals covers null scalar
    // fields, while the list is compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(error_type, o.error_type)
        && Internal.equals(reference_content, o.reference_content)
        && Internal.equals(hypothesis_content, o.hypothesis_content)
        && possible_misprons.equals(o.possible_misprons)
        && Internal.equals(reference_ipa_content, o.reference_ipa_content)
        && Internal.equals(hypothesis_ipa_content, o.hypothesis_ipa_content);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on each call. Each step multiplies by 37 and
    // adds the next field's hash, and a null field adds 0. For example, if the unknown fields
    // hashed to 1 and error_type hashed to 5, the second step gives 1*37+5 = 42.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (error_type != null ? error_type.hashCode() : 0);
      result = result * 37 + (reference_content != null ? reference_content.hashCode() : 0);
      result = result * 37 + (hypothesis_content != null ? hypothesis_content.hashCode() : 0);
      result = result * 37 + possible_misprons.hashCode();
      result = result * 37 + (reference_ipa_content != null ? reference_ipa_content.hashCode() : 0);
      result = result * 37 + (hypothesis_ipa_content != null ? hypothesis_ipa_content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (error_type != null) builder.append(", error_type=").append(error_type);
    if (reference_content != null) builder.append(", reference_content=").append(reference_content);
    if (hypothesis_content != null) builder.append(", hypothesis_content=").append(hypothesis_content);
    if (!possible_misprons.isEmpty()) builder.append(", possible_misprons=").append(possible_misprons);
    if (reference_ipa_content != null) builder.append(", reference_ipa_content=").append(reference_ipa_content);
    if (hypothesis_ipa_content != null) builder.append(", hypothesis_ipa_content=").append(hypothesis_ipa_content);
    // Each appended part starts with ", ", so replacing the first two characters swaps that
    // separator for the type name. With every scalar null and the list empty, the builder is
    // empty, the replace just inserts the prefix, and the result is "Mispronunciation{}".
    return builder.replace(0, 2, "Mispronunciation{").append('}').toString();
  }

  /**
   * Each constant carries its wire number from 0 to 3; the adapter writes these numbers, not the
   * ordinals.
   */
  public enum ErrType implements WireEnum {
    CORRECT(0),

    INSERTION(1),

    DELETION(2),

    SUBSTITUTION(3);

    public static final ProtoAdapter<ErrType> ADAPTER = new ProtoAdapter_ErrType();

    private final int value;

    ErrType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ErrType fromValue(int value) {
      // A null result for an unmapped number makes EnumAdapter throw
      // EnumConstantNotFoundException, which decode catches.
      switch (value) {
        case 0: return CORRECT;
        case 1: return INSERTION;
        case 2: return DELETION;
        case 3: return SUBSTITUTION;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_ErrType extends EnumAdapter<ErrType> {
      ProtoAdapter_ErrType() {
        super(ErrType.class);
      }

      @Override
      protected ErrType fromValue(int value) {
        return ErrType.fromValue(value);
      }
    }
  }

  /**
   * Mutable holder whose public fields can be set directly or through the chained setters; build
   * reads whatever they hold at that moment.
   */
  public static final class Builder extends Message.Builder<Mispronunciation, Builder> {
    public ErrType error_type;

    public String reference_content;

    public String hypothesis_content;

    public List<PhoneScore> possible_misprons;

    public String reference_ipa_content;

    public String hypothesis_ipa_content;

    public Builder() {
      // Starts with an empty mutable list so decode can add one PhoneScore for each tag 4 it
      // reads.
      possible_misprons = Internal.newMutableList();
    }

    public Builder error_type(ErrType error_type) {
      this.error_type = error_type;
      return this;
    }

    public Builder reference_content(String reference_content) {
      this.reference_content = reference_content;
      return this;
    }

    public Builder hypothesis_content(String hypothesis_content) {
      this.hypothesis_content = hypothesis_content;
      return this;
    }

    public Builder possible_misprons(List<PhoneScore> possible_misprons) {
      // The elements are checked for null, but the list is stored as given, so changes the caller
      // makes to it before build are seen by build.
      Internal.checkElementsNotNull(possible_misprons);
      this.possible_misprons = possible_misprons;
      return this;
    }

    public Builder reference_ipa_content(String reference_ipa_content) {
      this.reference_ipa_content = reference_ipa_content;
      return this;
    }

    public Builder hypothesis_ipa_content(String hypothesis_ipa_content) {
      this.hypothesis_ipa_content = hypothesis_ipa_content;
      return this;
    }

    @Override
    public Mispronunciation build() {
      // Unknown fields gathered through addUnknownField and addUnknownFields are bundled into a
      // single ByteString for the message.
      return new Mispronunciation(error_type, reference_content, hypothesis_content, possible_misprons, reference_ipa_content, hypothesis_ipa_content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Mispronunciation extends ProtoAdapter<Mispronunciation> {
    public ProtoAdapter_Mispronunciation() {
      // LENGTH_DELIMITED means that when this message is nested inside another, it is written with
      // a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, Mispronunciation.class);
    }

    @Override
    public int encodedSize(Mispronunciation value) {
      // The total must equal the bytes encode writes; encodedSizeWithTag counts a null field as 0
      // bytes, and an empty list adds nothing.
      return ErrType.ADAPTER.encodedSizeWithTag(1, value.error_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.reference_content)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.hypothesis_content)
          + PhoneScore.ADAPTER.asRepeated().encodedSizeWithTag(4, value.possible_misprons)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.reference_ipa_content)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.hypothesis_ipa_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Mispronunciation value) throws IOException {
      // Fields are written in tag order, a null field writes nothing, and the kept unknown bytes
      // are appended raw at the end.
      ErrType.ADAPTER.encodeWithTag(writer, 1, value.error_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reference_content);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.hypothesis_content);
      // Each PhoneScore is written as its own tag 4 record, which is why decode adds one list
      // element for each tag 4.
      PhoneScore.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.possible_misprons);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.reference_ipa_content);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.hypothesis_ipa_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Mispronunciation decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the reader reaches the end of this message's bounds, which ends
      // the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.error_type(ErrType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unmapped number is stored as a VARINT unknown field under tag 1 so that
              // re-encoding keeps it; error_type is left unchanged, so it stays null unless an
              // earlier tag 1 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // When a scalar tag repeats, the setter overwrites the earlier value, so the last value
          // read wins.
          case 2: builder.reference_content(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.hypothesis_content(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.possible_misprons.add(PhoneScore.ADAPTER.decode(reader)); break;
          case 5: builder.reference_ipa_content(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.hypothesis_ipa_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // readUnknownField records this field so that endMessageAndGetUnknownFields returns it
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Mispronunciation redact(Mispronunciation value) {
      Builder builder = value.newBuilder();
      // Redaction keeps every scalar field, passes each PhoneScore through its own adapter's
      // redaction, and drops all unknown fields.
      Internal.redactElements(builder.possible_misprons, PhoneScore.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
