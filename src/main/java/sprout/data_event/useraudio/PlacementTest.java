/*
 * Carries an activity type enum under tag 1 and two strings, activity_id and audio_id, under tags
 * 2 and 3 as an immutable Wire protobuf message. Messages come from the constructors, the Builder,
 * or the adapter's decode, which sets fields tag by tag on a Builder and then attaches any unknown
 * fields. encode writes the three fields in tag order followed by the unknown-field bytes, and
 * encodedSize adds up the same parts. Unknown fields, including enum numbers with no matching
 * constant, survive round trips and take part in equals and hashCode.
 */
package sprout.data_event.useraudio;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

import sprout.data_event.core_course.ActivityType;

public final class PlacementTest extends Message<PlacementTest, PlacementTest.Builder> {
  public static final ProtoAdapter<PlacementTest> ADAPTER = new ProtoAdapter_PlacementTest();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied by the constructors or the Builder, so a field never
   * set stays null and is then skipped by encode and toString.
   */
  public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

  public static final String DEFAULT_ACTIVITY_ID = "";

  public static final String DEFAULT_AUDIO_ID = "";

  @WireField(
      tag = 1,
      adapter = "sprout.data_event.core_course.ActivityType$Enum#ADAPTER"
  )
  public final ActivityType.Enum type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String activity_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  public PlacementTest(ActivityType.Enum type, String activity_id, String audio_id) {
    this(type, activity_id, audio_id, ByteString.EMPTY);
  }

  public PlacementTest(ActivityType.Enum type, String activity_id, String audio_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.activity_id = activity_id;
    this.audio_id = audio_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.activity_id = activity_id;
    builder.audio_id = audio_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlacementTest)) return false;
    PlacementTest o = (PlacementTest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(audio_id, o.audio_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not computed. Each field
    // folds in as result * 37 plus its hash, with null adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    // With only audio_id "a1" set, the leading ", " is replaced and the result is
    // PlacementTest{audio_id=a1}.
    return builder.replace(0, 2, "PlacementTest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PlacementTest, Builder> {
    public ActivityType.Enum type;

    public String activity_id;

    public String audio_id;

    public Builder() {
    }

    public Builder type(ActivityType.Enum type) {
      this.type = type;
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

    @Override
    public PlacementTest build() {
      return new PlacementTest(type, activity_id, audio_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PlacementTest extends ProtoAdapter<PlacementTest> {
    ProtoAdapter_PlacementTest() {
      super(FieldEncoding.LENGTH_DELIMITED, PlacementTest.class);
    }

    @Override
    public int encodedSize(PlacementTest value) {
      // This must equal the byte count that encode writes, and null fields contribute 0 because
      // Wire skips them.
      return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlacementTest value) throws IOException {
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlacementTest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.type(ActivityType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no constant here is kept as a varint unknown field under tag 1
              // rather than failing the decode, so re-encoding writes the same number back; type
              // is not changed by this record.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read and buffered so that endMessageAndGetUnknownFields can
            // hand them to the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlacementTest redact(PlacementTest value) {
      // Redaction keeps type and both ids as they are and only drops unknown fields, including any
      // unrecognised enum value saved during decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
