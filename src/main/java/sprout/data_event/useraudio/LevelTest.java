/*
 * An immutable Wire protobuf message that records a level-test audio event: an activity type, a
 * string activity id and an audio id. It follows the same Builder-to-message path as LLXAudio.
 * ADAPTER encodes fields 1 to 3, and on decode it keeps unrecognised tags and unknown enum numbers
 * as unknown fields.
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

/**
 * Each field may be null, and a null field is omitted from encoding, equality, hashing and
 * toString.
 */
public final class LevelTest extends Message<LevelTest, LevelTest.Builder> {
  public static final ProtoAdapter<LevelTest> ADAPTER = new ProtoAdapter_LevelTest();

  private static final long serialVersionUID = 0L;

  public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

  /**
   * Unlike LLXAudio, activity_id here is a string, so the two messages are not interchangeable on
   * the wire for field 2.
   */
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

  /**
   * Stores its arguments as given; the DEFAULT_ constants are not applied here, so omitted values
   * stay null.
   */
  public LevelTest(ActivityType.Enum type, String activity_id, String audio_id) {
    this(type, activity_id, audio_id, ByteString.EMPTY);
  }

  public LevelTest(ActivityType.Enum type, String activity_id, String audio_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.activity_id = activity_id;
    this.audio_id = audio_id;
  }

  /**
   * Copies all fields and unknown bytes, so an unchanged builder rebuilds an equal message.
   */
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
    if (!(other instanceof LevelTest)) return false;
    LevelTest o = (LevelTest) other;
    // Unknown bytes are compared too, so messages that differ only in unrecognised data are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(audio_id, o.audio_id);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the base class's field, with 0 meaning not computed; a true hash of 0 is
    // recomputed each time.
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
    // Present fields are joined with a leading ", " that replace(0, 2, ...) turns into
    // "LevelTest{"; with no fields set, the result is "LevelTest{}".
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    return builder.replace(0, 2, "LevelTest{").append('}').toString();
  }

  /**
   * Builder fields are public and may be null; build() copies them directly into a new message.
   */
  public static final class Builder extends Message.Builder<LevelTest, Builder> {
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
    public LevelTest build() {
      // Includes the unknown fields collected during decoding so they are re-encoded later.
      return new LevelTest(type, activity_id, audio_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LevelTest extends ProtoAdapter<LevelTest> {
    ProtoAdapter_LevelTest() {
      super(FieldEncoding.LENGTH_DELIMITED, LevelTest.class);
    }

    @Override
    public int encodedSize(LevelTest value) {
      // This total must match the bytes encode writes; a null field contributes 0.
      return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LevelTest value) throws IOException {
      // Fields are written in tag order, followed by the preserved unknown bytes.
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LevelTest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message; a repeated tag leaves the last
      // value in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An unknown activity-type number is kept as a raw varint field 1 rather than being
            // lost.
            try {
              builder.type(ActivityType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // An empty string decodes as "", not null, so presence on decode cannot tell an empty id
          // from one that was set.
          case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          default: reader.readUnknownField(tag); break;
        }
      }
      // Attaches the unrecognised tags buffered by readUnknownField since beginMessage.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LevelTest redact(LevelTest value) {
      // Only the unknown bytes are removed; all three declared fields are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
