/*
 * An immutable Wire protobuf message that records a piece of user audio tied to a course activity:
 * an activity type, a numeric activity id, a resource kind, an audio id and a video clip id.
 * Values are assembled through the nested Builder, and build() freezes them into an LLXAudio.
 * ADAPTER writes fields 1 to 5 to protobuf bytes and reads them back, and any bytes it does not
 * recognise are carried along as unknown fields. The nested Resource type holds no declared
 * fields; it only hosts the Kind enum used for field 3.
 */
package sprout.data_event.useraudio;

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

/**
 * Every field may be null; a null field is left out of encoding, equality, hashing and toString.
 */
public final class LLXAudio extends Message<LLXAudio, LLXAudio.Builder> {
  /**
   * The single codec used by the Message base class for serialization; it must be initialised
   * before any instance is built, because the constructor passes it to super.
   */
  public static final ProtoAdapter<LLXAudio> ADAPTER = new ProtoAdapter_LLXAudio();

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants are never substituted by the constructors or the Builder, so an unset
   * field stays null rather than taking these values.
   */
  public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

  public static final Long DEFAULT_ACTIVITY_ID = 0L;

  public static final Resource.Kind DEFAULT_RESOURCE_KIND = Resource.Kind.INVALID;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_VIDEO_CLIP_ID = "";

  @WireField(
      tag = 1,
      adapter = "sprout.data_event.core_course.ActivityType$Enum#ADAPTER"
  )
  public final ActivityType.Enum type;

  /**
   * Encoded as an unsigned 64-bit varint, so a negative Long is written as its unsigned bit
   * pattern and takes ten bytes.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long activity_id;

  /**
   * Written as a varint of the Kind's getValue(), for example VIDEO_CLIP as 2.
   */
  @WireField(
      tag = 3,
      adapter = "sprout.data_event.useraudio.LLXAudio$Resource$Kind#ADAPTER"
  )
  public final Resource.Kind resource_kind;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String video_clip_id;

  /**
   * Convenience form for callers that have no preserved unknown bytes.
   */
  public LLXAudio(ActivityType.Enum type, Long activity_id, Resource.Kind resource_kind, String audio_id, String video_clip_id) {
    this(type, activity_id, resource_kind, audio_id, video_clip_id, ByteString.EMPTY);
  }

  /**
   * Stores each argument exactly as given, with no validation or defaulting; unknownFields is kept
   * so that re-encoding reproduces fields this class does not declare.
   */
  public LLXAudio(ActivityType.Enum type, Long activity_id, Resource.Kind resource_kind, String audio_id, String video_clip_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.activity_id = activity_id;
    this.resource_kind = resource_kind;
    this.audio_id = audio_id;
    this.video_clip_id = video_clip_id;
  }

  /**
   * Copies every field and the unknown bytes, so build() on the untouched result yields an equal
   * message.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.activity_id = activity_id;
    builder.resource_kind = resource_kind;
    builder.audio_id = audio_id;
    builder.video_clip_id = video_clip_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LLXAudio)) return false;
    LLXAudio o = (LLXAudio) other;
    // Unknown bytes take part in equality, so two messages with the same declared fields but
    // different unrecognised data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(resource_kind, o.resource_kind)
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(video_clip_id, o.video_clip_id);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the base class's hashCode slot, where 0 means not yet computed; a message
    // whose hash really is 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + (resource_kind != null ? resource_kind.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (video_clip_id != null ? video_clip_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is prefixed with ", "; replace(0, 2, ...) then swaps the leading ", " for
    // the class name, so a message with only type set prints as "LLXAudio{type=...}", and one with
    // no fields set prints as "LLXAudio{}".
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (resource_kind != null) builder.append(", resource_kind=").append(resource_kind);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (video_clip_id != null) builder.append(", video_clip_id=").append(video_clip_id);
    return builder.replace(0, 2, "LLXAudio{").append('}').toString();
  }

  /**
   * A message with no declared fields; whatever it decodes is kept in unknownFields and written
   * back unchanged.
   */
  public static final class Resource extends Message<Resource, Resource.Builder> {
    public static final ProtoAdapter<Resource> ADAPTER = new ProtoAdapter_Resource();

    private static final long serialVersionUID = 0L;

    public Resource() {
      this(ByteString.EMPTY);
    }

    public Resource(ByteString unknownFields) {
      super(ADAPTER, unknownFields);
    }

    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Resource)) return false;
      Resource o = (Resource) other;
      return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
      return unknownFields().hashCode();
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // The builder is empty, so replace just inserts the prefix and the result is always
      // "Resource{}".
      return builder.replace(0, 2, "Resource{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Resource, Builder> {
      @Override
      public Resource build() {
        return new Resource(super.buildUnknownFields());
      }
    }

    /**
     * Wire numbers for field 3 of LLXAudio.
     */
    public enum Kind implements WireEnum {
      INVALID(0),

      AUDIO(1),

      VIDEO_CLIP(2);

      public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

      private final int value;

      Kind(int value) {
        this.value = value;
      }

      /**
       * Return the constant for {@code value} or null.
       */
      public static Kind fromValue(int value) {
        // Returns null for an unlisted number; EnumAdapter then reports it as
        // EnumConstantNotFoundException, which the LLXAudio decoder catches.
        switch (value) {
          case 0: return INVALID;
          case 1: return AUDIO;
          case 2: return VIDEO_CLIP;
          default: return null;
        }
      }

      @Override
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

    private static final class ProtoAdapter_Resource extends ProtoAdapter<Resource> {
      ProtoAdapter_Resource() {
        super(FieldEncoding.LENGTH_DELIMITED, Resource.class);
      }

      @Override
      public int encodedSize(Resource value) {
        // Must equal the number of bytes encode writes, which here is only the raw unknown bytes.
        return value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Resource value) throws IOException {
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Resource decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Every tag is unknown to Resource, so each one is captured as raw data until the message
        // ends.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          reader.readUnknownField(tag);
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Resource redact(Resource value) {
        // Dropping unknown fields leaves an empty Resource.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * A mutable accumulator whose public fields may also be set directly; the setters return this so
   * calls can be chained.
   */
  public static final class Builder extends Message.Builder<LLXAudio, Builder> {
    public ActivityType.Enum type;

    public Long activity_id;

    public Resource.Kind resource_kind;

    public String audio_id;

    public String video_clip_id;

    public Builder() {
    }

    public Builder type(ActivityType.Enum type) {
      this.type = type;
      return this;
    }

    public Builder activity_id(Long activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    public Builder resource_kind(Resource.Kind resource_kind) {
      this.resource_kind = resource_kind;
      return this;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder video_clip_id(String video_clip_id) {
      this.video_clip_id = video_clip_id;
      return this;
    }

    @Override
    public LLXAudio build() {
      // Also passes along the unknown fields gathered by addUnknownField or addUnknownFields, so
      // they survive a decode and re-encode round trip.
      return new LLXAudio(type, activity_id, resource_kind, audio_id, video_clip_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LLXAudio extends ProtoAdapter<LLXAudio> {
    ProtoAdapter_LLXAudio() {
      super(FieldEncoding.LENGTH_DELIMITED, LLXAudio.class);
    }

    @Override
    public int encodedSize(LLXAudio value) {
      // Sums each field's tag-plus-value size, where a null field adds nothing, and then adds the
      // unknown bytes; this total must match what encode writes.
      return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.activity_id)
          + Resource.Kind.ADAPTER.encodedSizeWithTag(3, value.resource_kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.video_clip_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LLXAudio value) throws IOException {
      // Writes the fields in tag order and then appends the unknown bytes, skipping any null
      // field.
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.activity_id);
      Resource.Kind.ADAPTER.encodeWithTag(writer, 3, value.resource_kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.video_clip_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LLXAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, so the loop reads exactly one message's
      // fields; if a tag repeats, the later value overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number this build does not know is kept as a raw varint unknown field
            // instead of being dropped, so re-encoding still carries it.
            try {
              builder.type(ActivityType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activity_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: {
            try {
              builder.resource_kind(Resource.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.video_clip_id(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are consumed and buffered by the reader, then attached after the
          // loop.
          default: reader.readUnknownField(tag); break;
        }
      }
      // The token ties this call to the matching beginMessage; calling it returns the bytes
      // buffered by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LLXAudio redact(LLXAudio value) {
      // Keeps every declared field and removes only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
