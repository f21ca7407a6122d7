/*
 * Defines a protobuf message type, built on the Wire library, that carries one user audio record:
 * a nested message at tag 1, two unsigned 64-bit ids, a resource kind, two strings and a platform
 * kind. Instances are immutable and are made through the nested Builder, either directly or by the
 * adapter while it decodes. The adapter turns values into wire bytes and back, and keeps tags it
 * cannot read as unknown fields so that a decode followed by an encode keeps them. The nested
 * Resource message has no fields of its own and serves as a namespace for the Kind enum used at
 * tag 4.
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

import data_event.Platform;

import java.io.IOException;

import okio.ByteString;

/**
 * Every field is nullable, and a null field is left out of the encoded bytes, the hash and
 * toString.
 */
public final class SproutAudio extends Message<SproutAudio, SproutAudio.Builder> {
  /**
   * The adapter is shared by every instance and is handed to the superclass in the constructor, so
   * encoding and serialization of any instance go through it.
   */
  public static final ProtoAdapter<SproutAudio> ADAPTER = new ProtoAdapter_SproutAudio();

  private static final long serialVersionUID = 0L;

  /**
   * These default constants are not applied by the Builder or the constructor, so an unset field
   * stays null rather than taking these values.
   */
  public static final String DEFAULT_UA_QINIU_URI = "";

  public static final Long DEFAULT_MILESTONE_ID = 0L;

  public static final Long DEFAULT_SESSION_ID = 0L;

  public static final Resource.Kind DEFAULT_RESOURCE_KIND = Resource.Kind.INVALID;

  public static final Platform.Kind DEFAULT_PLATFORM = Platform.Kind.INVALID;

  public static final String DEFAULT_AUDIO_TEXT = "";

  /**
   * Tag numbers are the wire identity of each field, and changing one breaks compatibility with
   * bytes already written.
   */
  @WireField(
      tag = 1,
      adapter = "sprout.data_event.useraudio.LLXAudio#ADAPTER"
  )
  public final LLXAudio llx_audio;

  /**
   * Encoded as an unsigned varint; a negative Long is read as a large unsigned value and takes the
   * full 10 bytes.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long milestone_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long session_id;

  @WireField(
      tag = 4,
      adapter = "sprout.data_event.useraudio.SproutAudio$Resource$Kind#ADAPTER"
  )
  public final Resource.Kind resource_kind;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ua_qiniu_uri;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_text;

  @WireField(
      tag = 7,
      adapter = "data_event.Platform$Kind#ADAPTER"
  )
  public final Platform.Kind platform;

  /**
   * Starts with an empty set of unknown fields.
   */
  public SproutAudio(LLXAudio llx_audio, Long milestone_id, Long session_id,
      Resource.Kind resource_kind, String ua_qiniu_uri, String audio_text, Platform.Kind platform) {
    this(llx_audio, milestone_id, session_id, resource_kind, ua_qiniu_uri, audio_text, platform, ByteString.EMPTY);
  }

  public SproutAudio(LLXAudio llx_audio, Long milestone_id, Long session_id,
      Resource.Kind resource_kind, String ua_qiniu_uri, String audio_text, Platform.Kind platform,
      ByteString unknownFields) {
    // The unknown fields are kept so that tags this type cannot read are written back out
    // unchanged.
    super(ADAPTER, unknownFields);
    this.llx_audio = llx_audio;
    this.milestone_id = milestone_id;
    this.session_id = session_id;
    this.resource_kind = resource_kind;
    this.ua_qiniu_uri = ua_qiniu_uri;
    this.audio_text = audio_text;
    this.platform = platform;
  }

  /**
   * Copies every field and the unknown fields, so building straight away gives an instance equal
   * to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.llx_audio = llx_audio;
    builder.milestone_id = milestone_id;
    builder.session_id = session_id;
    builder.resource_kind = resource_kind;
    builder.ua_qiniu_uri = ua_qiniu_uri;
    builder.audio_text = audio_text;
    builder.platform = platform;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SproutAudio)) return false;
    SproutAudio o = (SproutAudio) other;
    // Unknown fields take part in equality, so two values that differ only in unread tags are not
    // equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(llx_audio, o.llx_audio)
        && Internal.equals(milestone_id, o.milestone_id)
        && Internal.equals(session_id, o.session_id)
        && Internal.equals(resource_kind, o.resource_kind)
        && Internal.equals(ua_qiniu_uri, o.ua_qiniu_uri)
        && Internal.equals(audio_text, o.audio_text)
        && Internal.equals(platform, o.platform);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with zero meaning not yet computed, so
    // a hash that really comes out as zero is worked out again on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each null field adds 0 before the next multiply by 37, so the position of a field still
      // changes the result.
      result = result * 37 + (llx_audio != null ? llx_audio.hashCode() : 0);
      result = result * 37 + (milestone_id != null ? milestone_id.hashCode() : 0);
      result = result * 37 + (session_id != null ? session_id.hashCode() : 0);
      result = result * 37 + (resource_kind != null ? resource_kind.hashCode() : 0);
      result = result * 37 + (ua_qiniu_uri != null ? ua_qiniu_uri.hashCode() : 0);
      result = result * 37 + (audio_text != null ? audio_text.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (llx_audio != null) builder.append(", llx_audio=").append(llx_audio);
    if (milestone_id != null) builder.append(", milestone_id=").append(milestone_id);
    if (session_id != null) builder.append(", session_id=").append(session_id);
    if (resource_kind != null) builder.append(", resource_kind=").append(resource_kind);
    if (ua_qiniu_uri != null) builder.append(", ua_qiniu_uri=").append(ua_qiniu_uri);
    if (audio_text != null) builder.append(", audio_text=").append(audio_text);
    if (platform != null) builder.append(", platform=").append(platform);
    // Each part starts with ", ", so replacing the first two characters turns ", session_id=7"
    // into "SproutAudio{session_id=7}"; with no fields set the builder is empty and the result is
    // "SproutAudio{}".
    return builder.replace(0, 2, "SproutAudio{").append('}').toString();
  }

  private static final class ProtoAdapter_SproutAudio extends ProtoAdapter<SproutAudio> {
    ProtoAdapter_SproutAudio() {
      // LENGTH_DELIMITED means that, when nested, the message is written as a byte length followed
      // by its body.
      super(FieldEncoding.LENGTH_DELIMITED, SproutAudio.class);
    }

    @Override
    public int encodedSize(SproutAudio value) {
      // Each term is tag key plus value, and a null field adds 0; for example milestone_id 300
      // costs 1 key byte (tag 2 shifted left 3 is 16) plus 2 varint bytes, 3 bytes in all.
      return LLXAudio.ADAPTER.encodedSizeWithTag(1, value.llx_audio)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.milestone_id)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.session_id)
          + Resource.Kind.ADAPTER.encodedSizeWithTag(4, value.resource_kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.ua_qiniu_uri)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.audio_text)
          + Platform.Kind.ADAPTER.encodedSizeWithTag(7, value.platform)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SproutAudio value) throws IOException {
      // Fields are written in ascending tag order, and unknown fields are appended after them as
      // raw bytes.
      LLXAudio.ADAPTER.encodeWithTag(writer, 1, value.llx_audio);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.milestone_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.session_id);
      Resource.Kind.ADAPTER.encodeWithTag(writer, 4, value.resource_kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.ua_qiniu_uri);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.audio_text);
      Platform.Kind.ADAPTER.encodeWithTag(writer, 7, value.platform);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SproutAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage has to be passed back to endMessageAndGetUnknownFields to
      // close this nesting level and collect what was skipped.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up; a tag that appears more than once
      // is decoded again and its last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.llx_audio(LLXAudio.ADAPTER.decode(reader)); break;
          case 2: builder.milestone_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.session_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: {
            try {
              builder.resource_kind(Resource.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.ua_qiniu_uri(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.audio_text(ProtoAdapter.STRING.decode(reader)); break;
          case 7: {
            try {
              builder.platform(Platform.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // readUnknownField records the skipped tag for the reader, and
          // endMessageAndGetUnknownFields returns it.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields from the reader are added after any kept by the enum catches.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SproutAudio redact(SproutAudio value) {
      // Only the nested tag-1 message is redacted recursively; the other fields keep their values
      // and only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.llx_audio != null) builder.llx_audio = LLXAudio.ADAPTER.redact(builder.llx_audio);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Has no fields, so its encoded form is only its unknown fields and its equality depends on them
   * alone.
   */
  public static final class Resource extends Message<Resource, Resource.Builder> {
    public static final ProtoAdapter<Resource> ADAPTER = new ProtoAdapter_Resource();

    private static final long serialVersionUID = 0L;

    /**
     * Starts with an empty set of unknown fields.
     */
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
      return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
      return unknownFields().hashCode();
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // The builder is empty here, so this always returns "Resource{}".
      return builder.replace(0, 2, "Resource{").append('}').toString();
    }

    /**
     * Each constant carries its wire number, which is what is encoded rather than its ordinal.
     */
    public enum Kind implements WireEnum {
      INVALID(0),

      SESSION(1),

      MILESTONE_ASSESSMENT(2);

      public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

      private final int value;

      Kind(int value) {
        this.value = value;
      }

      /**
       * Return the constant for {@code value} or null.
       */
      public static Kind fromValue(int value) {
        // Returns null for any number outside 0 to 2; the adapter turns that null into an
        // EnumConstantNotFoundException.
        switch (value) {
          case 0: return INVALID;
          case 1: return SESSION;
          case 2: return MILESTONE_ASSESSMENT;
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

        /**
         * Delegates to Kind.fromValue, so adding a constant means adding a case there.
         */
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
        // With no declared fields, the size is just the byte count of the unknown fields.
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
        // Every tag goes to the default branch, so any field inside a Resource is kept as unknown.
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

    /**
     * Holds only unknown fields; build wraps them in a new Resource.
     */
    public static final class Builder extends Message.Builder<Resource, Builder> {
      @Override
      public Resource build() {
        return new Resource(super.buildUnknownFields());
      }
    }
  }

  /**
   * The fields are public and mutable and are not checked; a Builder can be reused, since build
   * copies the current values into a new instance.
   */
  public static final class Builder extends Message.Builder<SproutAudio, Builder> {
    public LLXAudio llx_audio;

    public Long milestone_id;

    public Long session_id;

    public Resource.Kind resource_kind;

    public String ua_qiniu_uri;

    public String audio_text;

    public Platform.Kind platform;

    public Builder() {
    }

    /**
     * Each setter returns this so calls can be chained; passing null clears the field.
     */
    public Builder llx_audio(LLXAudio llx_audio) {
      this.llx_audio = llx_audio;
      return this;
    }

    public Builder milestone_id(Long milestone_id) {
      this.milestone_id = milestone_id;
      return this;
    }

    public Builder session_id(Long session_id) {
      this.session_id = session_id;
      return this;
    }

    public Builder resource_kind(Resource.Kind resource_kind) {
      this.resource_kind = resource_kind;
      return this;
    }

    public Builder ua_qiniu_uri(String ua_qiniu_uri) {
      this.ua_qiniu_uri = ua_qiniu_uri;
      return this;
    }

    public Builder audio_text(String audio_text) {
      this.audio_text = audio_text;
      return this;
    }

    public Builder platform(Platform.Kind platform) {
      this.platform = platform;
      return this;
    }

    @Override
    public SproutAudio build() {
      // Passes values through unchanged, so any field not set is null in the result.
      return new SproutAudio(llx_audio, milestone_id, session_id, resource_kind, ua_qiniu_uri, audio_text, platform, super.buildUnknownFields());
    }
  }
}
