/*
 * Defines a protobuf message with no declared fields that carries only the unknown-field bytes it
 * was built or decoded with, plus a nested Enum of course kinds that has its own adapter. ADAPTER
 * decodes by sending every tag into the unknown-field buffer and encodes by writing those bytes
 * back unchanged, so fields from any sender survive a read-write round trip. newBuilder and
 * Builder.build pass the same bytes between message and builder, and equality, hashing and
 * redaction act on those bytes alone.
 */
package sprout.data_event.core_course;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class CourseType extends Message<CourseType, CourseType.Builder> {
  public static final ProtoAdapter<CourseType> ADAPTER = new ProtoAdapter_CourseType();

  private static final long serialVersionUID = 0L;

  public CourseType() {
    this(ByteString.EMPTY);
  }

  public CourseType(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CourseType)) return false;
    CourseType other = (CourseType) o;
    // With no declared fields, two instances are equal exactly when their unknown-field bytes
    // match, so any two empty messages are equal.
    return unknownFields().equals(other.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace clamps the end index 2 down to length 0 and only inserts
    // the name; the result is always "CourseType{}", whatever bytes the message holds.
    StringBuilder replace = builder.replace(0, 2, "CourseType{");
    replace.append('}');
    return replace.toString();
  }

  /**
   * Constants are declared out of numeric order, so ordinal() differs from getValue():
   * PLACEMENT_TEST has ordinal 3 but wire value 6, and SPROUT_YOUNG has ordinal 4 but value 3;
   * only getValue() gives the wire number.
   */
  public enum Enum implements WireEnum {
    UNKNOWN(0),

    CORE(1),

    PRONCO(2),

    PLACEMENT_TEST(6),

    /**
     * Courses for Young Learners.
     */
    SPROUT_YOUNG(3),

    /**
     * Courses for Junior Learners.
     */
    SPROUT_JUNIOR(4),

    /**
     * Courses for Senior Learners.
     */
    SPROUT_SENIOR(5),

    BUSINESS_ENGLISH(7),

    PILOT_ENGLISH_INTRO(8),

    PILOT_ENGLISH(9),

    BELL(10);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Maps wire numbers 0 through 10 to constants; any other number, negative ones included,
     * returns null, which the EnumAdapter treats as having no matching constant.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return CORE;
        case 2: return PRONCO;
        case 3: return SPROUT_YOUNG;
        case 4: return SPROUT_JUNIOR;
        case 5: return SPROUT_SENIOR;
        case 6: return PLACEMENT_TEST;
        case 7: return BUSINESS_ENGLISH;
        case 8: return PILOT_ENGLISH_INTRO;
        case 9: return PILOT_ENGLISH;
        case 10: return BELL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
      ProtoAdapter_Enum() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<CourseType, Builder> {
    @Override
    public CourseType build() {
      return new CourseType(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CourseType extends ProtoAdapter<CourseType> {
    public ProtoAdapter_CourseType() {
      super(FieldEncoding.LENGTH_DELIMITED, CourseType.class);
    }

    @Override
    public int encodedSize(CourseType value) {
      return sizeOfCourseType(value);
    }

    @Override
    public void encode(ProtoWriter writer, CourseType value) throws IOException {
      writeCourseType(writer, value);
    }

    @Override
    public CourseType decode(ProtoReader reader) throws IOException {
      return readCourseType(reader);
    }

    @Override
    public CourseType redact(CourseType value) {
      return stripCourseTypeUnknownFields(value);
    }

    /**
     * The size is the stored byte count, which matches exactly what writeCourseType emits, because
     * the two use the same bytes.
     */
    public int sizeOfCourseType(CourseType value) {
      return value.unknownFields().size();
    }

    public void writeCourseType(ProtoWriter writer, CourseType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    public CourseType readCourseType(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message begins and must be passed to
      // endMessageAndGetUnknownFields, which returns every field skipped since then.
      final long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            // No field numbers are declared, so every tag, whatever its number, is kept as an
            // unknown field instead of being dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    public CourseType stripCourseTypeUnknownFields(CourseType value) {
      // Copies the message into a builder and then empties it, so the redacted result equals a
      // freshly constructed CourseType.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
