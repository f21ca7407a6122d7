/*
 * Defines an immutable protobuf message with five optional fields: an activity type enum, three
 * string ids and a resource kind enum. Values are built through Builder, which build() turns into
 * an instance; newBuilder() copies an instance back into a builder. The private adapter writes
 * fields 1 to 5 in tag order and then any unknown fields, and it reads them back in any order. An
 * enum number it cannot map is kept as an unknown varint so it is not lost. The nested Resource
 * message has no fields and holds only unknown bytes, and its Kind enum supplies the values for
 * field 4.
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

public final class BellCourseAudio extends Message<BellCourseAudio, BellCourseAudio.Builder> {
  public static final ProtoAdapter<BellCourseAudio> ADAPTER = new ProtoAdapter_BellCourseAudio();

  private static final long serialVersionUID = 0L;

  public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

  public static final String DEFAULT_ACTIVITY_ID = "";

  public static final String DEFAULT_LESSON_ID = "";

  public static final Resource.Kind DEFAULT_RESOURCE_KIND = Resource.Kind.INVALID;

  public static final String DEFAULT_AUDIO_ID = "";

  /**
   * Null when unset, and also null when the decoded number matched no ActivityType constant; in
   * that case the raw number is kept in unknownFields under tag 1.
   */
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
  public final String lesson_id;

  /**
   * Same rule as type: an unmatched number, such as 2, leaves this null and is stored as an
   * unknown field under tag 4.
   */
  @WireField(
      tag = 4,
      adapter = "sprout.data_event.useraudio.BellCourseAudio$Resource$Kind#ADAPTER"
  )
  public final Resource.Kind resource_kind;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  public BellCourseAudio(ActivityType.Enum type, String activity_id, String lesson_id,
      Resource.Kind resource_kind, String audio_id) {
    this(type, activity_id, lesson_id, resource_kind, audio_id, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given, with no checks or defaults, so any field may be null and is
   * then left out when encoded.
   */
  public BellCourseAudio(ActivityType.Enum type, String activity_id, String lesson_id,
      Resource.Kind resource_kind, String audio_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.activity_id = activity_id;
    this.lesson_id = lesson_id;
    this.resource_kind = resource_kind;
    this.audio_id = audio_id;
  }

  /**
   * Copies every field and the unknown bytes into a fresh builder, so changes to the builder leave
   * this immutable instance unchanged.
   */
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.activity_id = activity_id;
    builder.lesson_id = lesson_id;
    builder.resource_kind = resource_kind;
    builder.audio_id = audio_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellCourseAudio)) return false;
    BellCourseAudio o = (BellCourseAudio) other;
    // Unknown fields take part in equality, so two messages with the same five fields but
    // different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(lesson_id, o.lesson_id)
        && Internal.equals(resource_kind, o.resource_kind)
        && Internal.equals(audio_id, o.audio_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode slot, where 0 means not yet computed, so a hash
    // that happens to be 0 is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
      result = result * 37 + (resource_kind != null ? resource_kind.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field adds a leading ", "; replace then swaps those first two characters for
    // the prefix, for example ", type=X" becomes "BellCourseAudio{type=X}", and with all fields
    // null the result is "BellCourseAudio{}".
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
    if (resource_kind != null) builder.append(", resource_kind=").append(resource_kind);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    return builder.replace(0, 2, "BellCourseAudio{").append('}').toString();
  }

  /**
   * Holds no declared fields and only round-trips unknown bytes; its nested Kind enum gives the
   * values for the outer message's field 4.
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
      return builder.replace(0, 2, "Resource{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Resource, Builder> {
      @Override
      public Resource build() {
        return new Resource(super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Resource extends ProtoAdapter<Resource> {
      public ProtoAdapter_Resource() {
        super(FieldEncoding.LENGTH_DELIMITED, Resource.class);
      }

      @Override
      public int encodedSize(Resource value) {
        return value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Resource value) throws IOException {
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Every tag is handed to the reader as unknown, so all of the message's bytes end up in
       * unknownFields.
       */
      @Override
      public Resource decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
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
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public enum Kind implements WireEnum {
      INVALID(0),

      AUDIO(1);

      public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

      private final int value;

      Kind(int value) {
        this.value = value;
      }

      @Override
      public int getValue() {
        return value;
      }

      /**
       * Only 0 and 1 map to a constant; the adapter turns the null returned for any other number
       * into EnumConstantNotFoundException.
       */
      public static Kind fromValue(int value) {
        switch (value) {
          case 0: return INVALID;
          case 1: return AUDIO;
          default: return null;
        }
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
  }

  /**
   * Fields are public and every setter returns this, so a value can be built in one chained
   * expression; unset fields stay null.
   */
  public static final class Builder extends Message.Builder<BellCourseAudio, Builder> {
    public ActivityType.Enum type;

    public String activity_id;

    public String lesson_id;

    public Resource.Kind resource_kind;

    public String audio_id;

    public Builder type(ActivityType.Enum type) {
      this.type = type;
      return this;
    }

    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    public Builder lesson_id(String lesson_id) {
      this.lesson_id = lesson_id;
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

    @Override
    public BellCourseAudio build() {
      // Unknown fields added to the builder, including unmatched enum numbers from decode, go into
      // the new instance.
      return new BellCourseAudio(type, activity_id, lesson_id, resource_kind, audio_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellCourseAudio extends ProtoAdapter<BellCourseAudio> {
    public ProtoAdapter_BellCourseAudio() {
      super(FieldEncoding.LENGTH_DELIMITED, BellCourseAudio.class);
    }

    @Override
    public int encodedSize(BellCourseAudio value) {
      // Must add up to exactly what encode writes; the tagged adapters return 0 for a null field,
      // so unset fields add nothing.
      return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.lesson_id)
          + BellCourseAudio.Resource.Kind.ADAPTER.encodedSizeWithTag(4, value.resource_kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.audio_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellCourseAudio value) throws IOException {
      // Fields are written in tag order, skipping nulls, and the unknown bytes follow them
      // unchanged.
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.lesson_id);
      BellCourseAudio.Resource.Kind.ADAPTER.encodeWithTag(writer, 4, value.resource_kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.audio_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellCourseAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags can arrive in any order, and a repeated tag overwrites the earlier value in the
      // builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // When the number has no constant, the adapter throws instead of returning null, and
              // the catch keeps the number as a varint unknown field so it is written out again.
              builder.type(ActivityType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.lesson_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.resource_kind(BellCourseAudio.Resource.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          // Tags other than 1 to 5 are kept by the reader as unknown fields and not dropped.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Brings in the fields the reader kept during the loop, alongside any enum numbers that were
      // already stored as unknown.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellCourseAudio redact(BellCourseAudio value) {
      // Keeps all five fields and removes only the unknown bytes, including any unmatched enum
      // numbers stored there.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
