/*
 * Immutable protobuf message, built on the Wire runtime, that records an activity type, an
 * activity id, a resource kind, and an audio id and a video clip id. Builder collects the values
 * and build() passes them to the constructor with any buffered unknown fields, while newBuilder()
 * copies them back out for editing. ProtoAdapter_CoreCourseAudio writes tags 1 to 5 in order,
 * followed by the unknown-field bytes. On decode it keeps enum numbers it cannot map as unknown
 * fields, so they are written out again on re-encode. Resource is a fieldless message that carries
 * only unknown fields and nests the Kind enum used by tag 3.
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

public final class CoreCourseAudio extends Message<CoreCourseAudio, CoreCourseAudio.Builder> {
  public static final ProtoAdapter<CoreCourseAudio> ADAPTER = new ProtoAdapter_CoreCourseAudio();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and builder store exactly what they are given, including null, and never copy
   * these defaults into the fields, so code reading a message must treat null as "not set".
   */
  public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

  public static final String DEFAULT_ACTIVITY_ID = "";

  public static final Resource.Kind DEFAULT_RESOURCE_KIND = Resource.Kind.INVALID;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_VIDEO_CLIP_ID = "";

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
      adapter = "sprout.data_event.useraudio.CoreCourseAudio$Resource$Kind#ADAPTER"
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

  public CoreCourseAudio(ActivityType.Enum type, String activity_id, Resource.Kind resource_kind,
      String audio_id, String video_clip_id) {
    // Delegates with ByteString.EMPTY, so a message built this way carries no unknown fields.
    this(type, activity_id, resource_kind, audio_id, video_clip_id, ByteString.EMPTY);
  }

  public CoreCourseAudio(ActivityType.Enum type, String activity_id, Resource.Kind resource_kind,
      String audio_id, String video_clip_id, ByteString unknownFields) {
    // The superclass keeps the adapter and unknown fields, which equals, hashCode and encode rely
    // on.
    super(ADAPTER, unknownFields);
    this.type = type;
    this.activity_id = activity_id;
    this.resource_kind = resource_kind;
    this.audio_id = audio_id;
    this.video_clip_id = video_clip_id;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field plus the unknown fields, so build() on an unchanged builder yields an
    // equal message.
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
    if (!(other instanceof CoreCourseAudio)) return false;
    CoreCourseAudio o = (CoreCourseAudio) other;
    // Two messages are equal only if their unknown-field bytes also match, so a decoded message
    // with extra fields differs from one built by hand.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(resource_kind, o.resource_kind)
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(video_clip_id, o.video_clip_id);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means "not yet computed". A message whose hash really is 0 is recomputed
    // on each call but still gets the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counted as 0, so
      // field order affects the result.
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
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are printed, each one prefixed with ", ".
    if (type != null) builder.append(", type=").append(type);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (resource_kind != null) builder.append(", resource_kind=").append(resource_kind);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (video_clip_id != null) builder.append(", video_clip_id=").append(video_clip_id);
    // Replaces the first ", " with the class prefix. For example, ", type=X" becomes
    // "CoreCourseAudio{type=X}". With no fields set the buffer is empty, replace clamps its end to
    // 0 and only inserts the prefix, giving "CoreCourseAudio{}".
    return builder.replace(0, 2, "CoreCourseAudio{").append('}').toString();
  }

  public static final class Resource extends Message<Resource, Resource.Builder> {
    public static final ProtoAdapter<Resource> ADAPTER = new ProtoAdapter_Resource();

    private static final long serialVersionUID = 0L;

    public Resource() {
      this(ByteString.EMPTY);
    }

    public Resource(ByteString unknownFields) {
      super(ADAPTER, unknownFields);
    }

    @Override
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
      // With no declared fields, equality depends only on the raw unknown-field bytes.
      return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
      return unknownFields().hashCode();
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // The buffer is empty here, so replace just inserts the prefix and the result is
      // "Resource{}".
      return builder.replace(0, 2, "Resource{").append('}').toString();
    }

    public enum Kind implements WireEnum {
      INVALID(0),

      AUDIO(1),

      VIDEO_CLIP(2);

      public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

      private final int value;

      private Kind(int value) {
        this.value = value;
      }

      /**
       * Return the constant for {@code value} or null.
       */
      public static Kind fromValue(int value) {
        // Unmapped numbers return null. The EnumAdapter turns that null into
        // EnumConstantNotFoundException, which the message decoder catches.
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

      /**
       * Maps wire integers to constants through Kind.fromValue and writes each constant's
       * getValue() number.
       */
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
        // Must agree with encode, which writes only the unknown-field bytes.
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
        // Every tag goes to the default branch, so all content of a Resource ends up preserved as
        // unknown fields.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Resource redact(Resource value) {
        Builder builder = value.newBuilder();
        // Clearing the only content leaves an empty Resource.
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Resource, Builder> {
      @Override
      public Resource build() {
        return new Resource(super.buildUnknownFields());
      }
    }
  }

  private static final class ProtoAdapter_CoreCourseAudio extends ProtoAdapter<CoreCourseAudio> {
    ProtoAdapter_CoreCourseAudio() {
      super(FieldEncoding.LENGTH_DELIMITED, CoreCourseAudio.class);
    }

    @Override
    public int encodedSize(CoreCourseAudio value) {
      // Must stay in step with encode below. Null fields add 0 here and are not written by
      // encodeWithTag.
      return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + CoreCourseAudio.Resource.Kind.ADAPTER.encodedSizeWithTag(3, value.resource_kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.video_clip_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CoreCourseAudio value) throws IOException {
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      CoreCourseAudio.Resource.Kind.ADAPTER.encodeWithTag(writer, 3, value.resource_kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.video_clip_id);
      // Unknown fields are appended after the known tags, so re-encoding a decoded message keeps
      // data this code does not recognise.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CoreCourseAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. If a tag repeats, the later value overwrites
      // the earlier one through the builder setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number with no constant, for example 99, throws instead of returning a
              // value.
              builder.type(ActivityType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Stores the unrecognised number as a varint under tag 1, so it survives a round
              // trip while type stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.resource_kind(CoreCourseAudio.Resource.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same handling for tag 3: an unknown Kind number is kept as a varint unknown field
              // and resource_kind stays null.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.video_clip_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips the field's payload and buffers it, so endMessageAndGetUnknownFields can
            // return it.
            reader.readUnknownField(tag);
          }
        }
      }
      // Added after the loop, so these fields land alongside any enum values already added as
      // unknown fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CoreCourseAudio redact(CoreCourseAudio value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped. All five declared fields are kept unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and mutable, and the setters do not validate or reject null. Each setter
   * returns this so calls can be chained.
   */
  public static final class Builder extends Message.Builder<CoreCourseAudio, Builder> {
    public ActivityType.Enum type;

    public String activity_id;

    public CoreCourseAudio.Resource.Kind resource_kind;

    public String audio_id;

    public String video_clip_id;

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

    public Builder resource_kind(CoreCourseAudio.Resource.Kind resource_kind) {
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
    public CoreCourseAudio build() {
      // buildUnknownFields returns the fields gathered by addUnknownField(s), or an empty
      // ByteString if none were added.
      return new CoreCourseAudio(type, activity_id, resource_kind, audio_id, video_clip_id, super.buildUnknownFields());
    }
  }
}
