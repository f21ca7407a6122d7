/*
 * Defines an immutable message of nine optional fields (a Kind, six string ids, an activity type
 * and a platform), together with its Builder and binary adapter. Callers fill a Builder, or start
 * from newBuilder of an existing message, and call build. The adapter's encode writes tags 1
 * through 9 in order, followed by the preserved unknown bytes. Decode reverses this and routes
 * unrecognized tags and unrecognized enum numbers into unknownFields. Unset fields stay null and
 * are left out of encoding, equality treats null as a value, and the hash is computed once and
 * cached on the instance.
 */
package data_event;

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

import sprout.data_event.core_course.ActivityType;

public final class LingochampAudio extends Message<LingochampAudio, LingochampAudio.Builder> {
  public static final ProtoAdapter<LingochampAudio> ADAPTER = new ProtoAdapter_LingochampAudio();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and Builder do not apply these defaults; a field that is never set stays null
   * rather than taking these values.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_ACTIVITY_ID = "";

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_COURSE_ID = "";

  public static final String DEFAULT_LESSON_ID = "";

  public static final String DEFAULT_LEVEL_ID = "";

  public static final String DEFAULT_UNIT_ID = "";

  public static final ActivityType.Enum DEFAULT_ACTIVITY_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

  public static final Platform.Kind DEFAULT_PLATFORM = Platform.Kind.INVALID;

  /**
   * The tag numbers in these annotations must stay in step with the numbers used by encodedSize,
   * encode and decode below.
   */
  @WireField(
      adapter = "data_event.LingochampAudio$Kind#ADAPTER",
      tag = 1
  )
  public final Kind kind;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String activity_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
  )
  public final String audio_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String course_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String lesson_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 6
  )
  public final String level_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
  )
  public final String unit_id;

  @WireField(
      adapter = "sprout.data_event.core_course.ActivityType$Enum#ADAPTER",
      tag = 8
  )
  public final ActivityType.Enum activity_type;

  @WireField(
      adapter = "data_event.Platform$Kind#ADAPTER",
      tag = 9
  )
  public final Platform.Kind platform;

  /**
   * Convenience form with empty unknown fields; values are stored exactly as given, including
   * null.
   */
  public LingochampAudio(Kind kind, String activity_id, String audio_id, String course_id,
      String lesson_id, String level_id, String unit_id, ActivityType.Enum activity_type,
      Platform.Kind platform) {
    this(kind, activity_id, audio_id, course_id, lesson_id, level_id, unit_id, activity_type, platform, ByteString.EMPTY);
  }

  public LingochampAudio(Kind kind, String activity_id, String audio_id, String course_id,
      String lesson_id, String level_id, String unit_id, ActivityType.Enum activity_type,
      Platform.Kind platform, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.activity_id = activity_id;
    this.audio_id = audio_id;
    this.course_id = course_id;
    this.lesson_id = lesson_id;
    this.level_id = level_id;
    this.unit_id = unit_id;
    this.activity_type = activity_type;
    this.platform = platform;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies every field plus the unknown fields, so building the returned builder unchanged gives
    // a message equal to this one.
    builder.kind = kind;
    builder.activity_id = activity_id;
    builder.audio_id = audio_id;
    builder.course_id = course_id;
    builder.lesson_id = lesson_id;
    builder.level_id = level_id;
    builder.unit_id = unit_id;
    builder.activity_type = activity_type;
    builder.platform = platform;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LingochampAudio)) return false;
    LingochampAudio o = (LingochampAudio) other;
    // Unknown fields are compared first; Internal.equals treats two nulls as equal, so a field
    // left unset in both messages matches.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(course_id, o.course_id)
        && Internal.equals(lesson_id, o.lesson_id)
        && Internal.equals(level_id, o.level_id)
        && Internal.equals(unit_id, o.unit_id)
        && Internal.equals(activity_type, o.activity_type)
        && Internal.equals(platform, o.platform);
  }

  @Override
  public int hashCode() {
    // super.hashCode holds the cached value, with 0 meaning not yet computed; a message whose real
    // hash is 0 is recomputed on every call. Caching holds because every field is final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, or 0 for null, so field order
      // matters; int overflow simply wraps.
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (course_id != null ? course_id.hashCode() : 0);
      result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
      result = result * 37 + (level_id != null ? level_id.hashCode() : 0);
      result = result * 37 + (unit_id != null ? unit_id.hashCode() : 0);
      result = result * 37 + (activity_type != null ? activity_type.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", ", and null fields are omitted entirely.
    if (kind != null) builder.append(", kind=").append(kind);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (course_id != null) builder.append(", course_id=").append(course_id);
    if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
    if (level_id != null) builder.append(", level_id=").append(level_id);
    if (unit_id != null) builder.append(", unit_id=").append(unit_id);
    if (activity_type != null) builder.append(", activity_type=").append(activity_type);
    if (platform != null) builder.append(", platform=").append(platform);
    // replace swaps the first ", " for the class prefix. With only kind=PRACTICE set, ",
    // kind=PRACTICE" becomes "LingochampAudio{kind=PRACTICE}"; with nothing set, the empty builder
    // gives "LingochampAudio{}".
    return builder.replace(0, 2, "LingochampAudio{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    /**
     * <code>INVALID = 0;</code>
     */
    INVALID(0),

    /**
     * <code>PRACTICE = 1;</code>
     */
    PRACTICE(1),

    /**
     * <code>CHALLENGE = 2;</code>
     */
    CHALLENGE(2),

    /**
     * <code>PC = 3;</code>
     */
    PC(3),

    /**
     * <code>VIDEO = 4;</code>
     */
    VIDEO(4),

    /**
     * <code>LT = 5;</code>
     */
    LT(5);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Numbers outside 0 to 5 return null, which the enum adapter turns into
     * EnumConstantNotFoundException; decode catches that exception for tag 1.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return PRACTICE;
        case 2: return CHALLENGE;
        case 3: return PC;
        case 4: return VIDEO;
        case 5: return LT;
        default: return null;
      }
    }

    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
      ProtoAdapter_Kind() {
        super(Kind.class);
      }

      @Override
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }

  /**
   * Public fields and fluent setters write the same state; nothing is validated, so any field may
   * be left null when build is called.
   */
  public static final class Builder extends Message.Builder<LingochampAudio, Builder> {
    public Kind kind;

    public String activity_id;

    public String audio_id;

    public String course_id;

    public String lesson_id;

    public String level_id;

    public String unit_id;

    public ActivityType.Enum activity_type;

    public Platform.Kind platform;

    public Builder() {
    }

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder course_id(String course_id) {
      this.course_id = course_id;
      return this;
    }

    public Builder lesson_id(String lesson_id) {
      this.lesson_id = lesson_id;
      return this;
    }

    public Builder level_id(String level_id) {
      this.level_id = level_id;
      return this;
    }

    public Builder unit_id(String unit_id) {
      this.unit_id = unit_id;
      return this;
    }

    public Builder activity_type(ActivityType.Enum activity_type) {
      this.activity_type = activity_type;
      return this;
    }

    public Builder platform(Platform.Kind platform) {
      this.platform = platform;
      return this;
    }

    @Override
    public LingochampAudio build() {
      // Passes every field as set, null included, together with the unknown fields gathered
      // through addUnknownField or addUnknownFields.
      return new LingochampAudio(kind, activity_id, audio_id, course_id, lesson_id, level_id, unit_id, activity_type, platform, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LingochampAudio extends ProtoAdapter<LingochampAudio> {
    ProtoAdapter_LingochampAudio() {
      super(FieldEncoding.LENGTH_DELIMITED, LingochampAudio.class);
    }

    @Override
    public int encodedSize(LingochampAudio value) {
      // Null fields add 0 bytes, matching encodeWithTag writing nothing for them. This sum must
      // equal exactly what encode produces, because it sizes the length prefix when this message
      // is nested in another.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.course_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.lesson_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.level_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.unit_id)
          + ActivityType.Enum.ADAPTER.encodedSizeWithTag(8, value.activity_type)
          + Platform.Kind.ADAPTER.encodedSizeWithTag(9, value.platform)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LingochampAudio value) throws IOException {
      // Fields go out in ascending tag order followed by the raw unknown bytes, so decoding and
      // re-encoding keeps fields this class does not understand.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.course_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.lesson_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.level_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.unit_id);
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 8, value.activity_type);
      Platform.Kind.ADAPTER.encodeWithTag(writer, 9, value.platform);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LingochampAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order or repeat; a repeated tag calls the setter again, so the
      // last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number with no constant throws instead of returning a value. The catch
              // keeps it as a varint unknown field under the same tag: kind number 9 leaves kind
              // null and stores tag 1 with value 9, which encode later writes back out.
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.course_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.lesson_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.level_id(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.unit_id(ProtoAdapter.STRING.decode(reader)); break;
          case 8: {
            try {
              // Same handling as tag 1: an unrecognized activity type number is kept as an unknown
              // field rather than lost.
              builder.activity_type(ActivityType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 9: {
            try {
              // An unrecognized platform number is likewise kept as a varint unknown field under
              // tag 9.
              builder.platform(Platform.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Tags other than 1 to 9 are read and kept by the reader, then returned by
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the reader's collected unknown fields to any enum values already added in the loop;
      // the token from beginMessage must be passed back to close the right nesting level.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LingochampAudio redact(LingochampAudio value) {
      // Only unknown fields are cleared; none of the nine declared fields is removed, so the ids,
      // kind, activity type and platform all remain in the redacted copy.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
