/*
 * Defines an immutable protobuf message on the Wire runtime that carries an LLXAudio, two strings,
 * a platform enum and a nested Resource, which in turn nests CompatReaders with five unsigned
 * 64-bit ids. Each message type pairs a mutable Builder with a private ProtoAdapter: callers fill
 * a Builder and call build(), and decode does the same by walking tags into a fresh Builder.
 * encode writes each non-null field under its tag and then appends the preserved unknown bytes.
 * Unrecognized tags and unrecognized platform numbers survive a decode/encode round trip as
 * unknown fields, while redact drops them and recurses into the nested messages.
 */
package sprout.data_event.useraudio;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import data_event.Platform;

import java.io.IOException;

import okio.ByteString;

public final class SproutLingokidsAudio extends Message<SproutLingokidsAudio, SproutLingokidsAudio.Builder> {
  /**
   * Shared entry point for encoding, decoding, sizing and redacting; the constructor hands it to
   * the superclass so every instance is tied to this adapter.
   */
  public static final ProtoAdapter<SproutLingokidsAudio> ADAPTER = new ProtoAdapter_SproutLingokidsAudio();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_UA_QINIU_URI = "";

  public static final String DEFAULT_AUDIO_TEXT = "";

  public static final Platform.Kind DEFAULT_PLATFORM = Platform.Kind.INVALID;

  /**
   * Nested message under tag 1; null means the field is absent, and the adapter then writes
   * nothing for it and counts zero bytes.
   */
  @WireField(
      tag = 1,
      adapter = "sprout.data_event.useraudio.LLXAudio#ADAPTER"
  )
  public final LLXAudio llx_audio;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ua_qiniu_uri;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_text;

  /**
   * Enum field under tag 4; a number this Platform.Kind does not know is not stored here on decode
   * but kept among the unknown fields.
   */
  @WireField(
      tag = 4,
      adapter = "data_event.Platform$Kind#ADAPTER"
  )
  public final Platform.Kind platform;

  /**
   * compatible fields
   */
  @WireField(
      tag = 5,
      adapter = "sprout.data_event.useraudio.SproutLingokidsAudio$Resource#ADAPTER"
  )
  public final Resource resource;

  public SproutLingokidsAudio(LLXAudio llx_audio, String ua_qiniu_uri, String audio_text,
      Platform.Kind platform, Resource resource) {
    // Starts with no unknown fields, so equality and encoding depend only on the five given
    // values.
    this(llx_audio, ua_qiniu_uri, audio_text, platform, resource, ByteString.EMPTY);
  }

  public SproutLingokidsAudio(LLXAudio llx_audio, String ua_qiniu_uri, String audio_text,
      Platform.Kind platform, Resource resource, ByteString unknownFields) {
    // Values are stored exactly as passed, so a null stays null; the DEFAULT_ constants are not
    // substituted here.
    super(ADAPTER, unknownFields);
    this.llx_audio = llx_audio;
    this.ua_qiniu_uri = ua_qiniu_uri;
    this.audio_text = audio_text;
    this.platform = platform;
    this.resource = resource;
  }

  /**
   * Copies the field references and the unknown bytes into a new Builder, so editing the Builder
   * never changes this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.llx_audio = llx_audio;
    builder.ua_qiniu_uri = ua_qiniu_uri;
    builder.audio_text = audio_text;
    builder.platform = platform;
    builder.resource = resource;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SproutLingokidsAudio)) return false;
    SproutLingokidsAudio o = (SproutLingokidsAudio) other;
    // Unknown bytes take part in equality, so two messages with the same five fields but different
    // unrecognized data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(llx_audio, o.llx_audio)
        && Internal.equals(ua_qiniu_uri, o.ua_qiniu_uri)
        && Internal.equals(audio_text, o.audio_text)
        && Internal.equals(platform, o.platform)
        && Internal.equals(resource, o.resource);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // result that truly equals 0 is therefore recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 before adding the next field's hash, and a
      // null field adds 0.
      result = result * 37 + (llx_audio != null ? llx_audio.hashCode() : 0);
      result = result * 37 + (ua_qiniu_uri != null ? ua_qiniu_uri.hashCode() : 0);
      result = result * 37 + (audio_text != null ? audio_text.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (resource != null ? resource.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (llx_audio != null) builder.append(", llx_audio=").append(llx_audio);
    if (ua_qiniu_uri != null) builder.append(", ua_qiniu_uri=").append(ua_qiniu_uri);
    if (audio_text != null) builder.append(", audio_text=").append(audio_text);
    if (platform != null) builder.append(", platform=").append(platform);
    if (resource != null) builder.append(", resource=").append(resource);
    // Every appended entry starts with ", ", so replacing the first two characters turns the
    // leading separator into the type name; with only audio_text "hi" set, ", audio_text=hi"
    // becomes "SproutLingokidsAudio{audio_text=hi}", and with nothing set the result is
    // "SproutLingokidsAudio{}".
    return builder.replace(0, 2, "SproutLingokidsAudio{").append('}').toString();
  }

  /**
   * Mutable holder with public fields and no checks; build() may be called repeatedly and each
   * call returns a new message built from the current values.
   */
  public static final class Builder extends Message.Builder<SproutLingokidsAudio, Builder> {
    public LLXAudio llx_audio;

    public String ua_qiniu_uri;

    public String audio_text;

    public Platform.Kind platform;

    /**
     * compatible fields
     */
    public Resource resource;

    public Builder() {
    }

    public Builder llx_audio(LLXAudio llx_audio) {
      this.llx_audio = llx_audio;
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

    public Builder resource(Resource resource) {
      this.resource = resource;
      return this;
    }

    @Override
    public SproutLingokidsAudio build() {
      // Passes along any unknown fields added to this Builder, such as those decode collects.
      return new SproutLingokidsAudio(llx_audio, ua_qiniu_uri, audio_text, platform, resource, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SproutLingokidsAudio extends ProtoAdapter<SproutLingokidsAudio> {
    public ProtoAdapter_SproutLingokidsAudio() {
      // LENGTH_DELIMITED means that, when nested in another message, this one is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, SproutLingokidsAudio.class);
    }

    @Override
    public int encodedSize(SproutLingokidsAudio value) {
      // Must match encode byte for byte, because an enclosing message writes this total as the
      // length prefix before the content; a null field adds 0.
      return LLXAudio.ADAPTER.encodedSizeWithTag(1, value.llx_audio)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ua_qiniu_uri)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_text)
          + Platform.Kind.ADAPTER.encodedSizeWithTag(4, value.platform)
          + Resource.ADAPTER.encodedSizeWithTag(5, value.resource)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SproutLingokidsAudio value) throws IOException {
      // Fields are written in tag order 1 to 5, regardless of the order they arrived in on decode.
      LLXAudio.ADAPTER.encodeWithTag(writer, 1, value.llx_audio);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ua_qiniu_uri);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_text);
      Platform.Kind.ADAPTER.encodeWithTag(writer, 4, value.platform);
      Resource.ADAPTER.encodeWithTag(writer, 5, value.resource);
      // Unknown bytes are appended after all known fields, so a re-encoded message places them
      // last even if they came first on input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SproutLingokidsAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The returned token marks this message's bounds and must be handed back to
      // endMessageAndGetUnknownFields once the loop ends.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A repeated tag 1 replaces the earlier value rather than merging into it, and the
            // same last-wins rule applies to every case below.
            builder.llx_audio(LLXAudio.ADAPTER.decode(reader));
            break;
          }
          case 2: {
            builder.ua_qiniu_uri(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.audio_text(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 4: {
            // An enum number with no matching constant throws instead of returning a value, and
            // the catch turns that into a varint unknown field so the number is written out again
            // on encode; platform keeps any earlier value, or stays null.
            try {
              builder.platform(Platform.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            builder.resource(Resource.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Any other tag is skipped and buffered by the reader, then returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the buffered unknown fields before building, so unrecognized data is carried in
      // the result.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SproutLingokidsAudio redact(SproutLingokidsAudio value) {
      // Starts from a copy, so the input message is left untouched.
      Builder builder = value.newBuilder();
      // The nested messages are redacted by their own adapters; the strings and the platform pass
      // through unchanged.
      if (builder.llx_audio != null) builder.llx_audio = LLXAudio.ADAPTER.redact(builder.llx_audio);
      if (builder.resource != null) builder.resource = Resource.ADAPTER.redact(builder.resource);
      // Unknown fields are dropped because their contents cannot be inspected.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Wrapper message with a single nested field, kept under tag 5 of the outer message.
   */
  public static final class Resource extends Message<Resource, Resource.Builder> {
    public static final ProtoAdapter<Resource> ADAPTER = new ProtoAdapter_Resource();

    private static final long serialVersionUID = 0L;

    @WireField(
        tag = 1,
        adapter = "sprout.data_event.useraudio.SproutLingokidsAudio$Resource$CompatReaders#ADAPTER"
    )
    public final CompatReaders compat_readers;

    public Resource(CompatReaders compat_readers) {
      // Starts with no unknown fields.
      this(compat_readers, ByteString.EMPTY);
    }

    public Resource(CompatReaders compat_readers, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.compat_readers = compat_readers;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.compat_readers = compat_readers;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Resource)) return false;
      Resource o = (Resource) other;
      // As in the outer type, unknown bytes count toward equality.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(compat_readers, o.compat_readers);
    }

    @Override
    public int hashCode() {
      // Same caching scheme as the outer hashCode: 0 means not yet computed.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (compat_readers != null ? compat_readers.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (compat_readers != null) builder.append(", compat_readers=").append(compat_readers);
      // With compat_readers null nothing is appended, and the result is "Resource{}".
      return builder.replace(0, 2, "Resource{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Resource, Builder> {
      public CompatReaders compat_readers;

      public Builder() {
      }

      public Builder compat_readers(CompatReaders compat_readers) {
        this.compat_readers = compat_readers;
        return this;
      }

      @Override
      public Resource build() {
        // Includes any unknown fields gathered during decode.
        return new Resource(compat_readers, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Resource extends ProtoAdapter<Resource> {
      public ProtoAdapter_Resource() {
        // Encoded as a length-prefixed nested message, like the outer type.
        super(FieldEncoding.LENGTH_DELIMITED, Resource.class);
      }

      @Override
      public int encodedSize(Resource value) {
        // A null compat_readers adds 0 bytes, so an empty Resource sizes to just its unknown
        // bytes.
        return CompatReaders.ADAPTER.encodedSizeWithTag(1, value.compat_readers)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Resource value) throws IOException {
        CompatReaders.ADAPTER.encodeWithTag(writer, 1, value.compat_readers);
        // Unknown bytes go after the single known field.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Resource decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Loops until nextTag reports the end of this nested message, using the token taken just
        // above.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: {
              // A repeated tag 1 replaces the earlier CompatReaders instead of merging with it.
              builder.compat_readers(CompatReaders.ADAPTER.decode(reader));
              break;
            }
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
        // Recurses into the nested message, which in turn drops its own unknown fields.
        if (builder.compat_readers != null) builder.compat_readers = CompatReaders.ADAPTER.redact(builder.compat_readers);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Holds five optional unsigned 64-bit ids; each may be null independently, meaning that field
     * is absent.
     */
    public static final class CompatReaders extends Message<CompatReaders, CompatReaders.Builder> {
      public static final ProtoAdapter<CompatReaders> ADAPTER = new ProtoAdapter_CompatReaders();

      private static final long serialVersionUID = 0L;

      /**
       * Each following default refers to the one before it, so all five DEFAULT_ constants equal
       * 0L.
       */
      public static final Long DEFAULT_LESSON_ID = 0L;

      public static final Long DEFAULT_EPISODE_ID = DEFAULT_LESSON_ID;

      public static final Long DEFAULT_ACTIVITY_GROUP_ID = DEFAULT_EPISODE_ID;

      public static final Long DEFAULT_ACTIVITY_ID = DEFAULT_ACTIVITY_GROUP_ID;

      public static final Long DEFAULT_SENTENCE_INDEX = DEFAULT_ACTIVITY_ID;

      /**
       * UINT64 is held in a signed Long, so a value of 2^63 or more on the wire reads back as a
       * negative Long and encodes back to the same bytes.
       */
      @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
      )
      public final Long lesson_id;

      @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
      )
      public final Long episode_id;

      @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
      )
      public final Long activity_group_id;

      @WireField(
          tag = 4,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
      )
      public final Long activity_id;

      @WireField(
          tag = 5,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
      )
      public final Long sentence_index;

      public CompatReaders(Long lesson_id, Long episode_id, Long activity_group_id, Long activity_id,
          Long sentence_index) {
        // Starts with no unknown fields.
        this(lesson_id, episode_id, activity_group_id, activity_id, sentence_index, ByteString.EMPTY);
      }

      public CompatReaders(Long lesson_id, Long episode_id, Long activity_group_id, Long activity_id,
          Long sentence_index, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lesson_id = lesson_id;
        this.episode_id = episode_id;
        this.activity_group_id = activity_group_id;
        this.activity_id = activity_id;
        this.sentence_index = sentence_index;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lesson_id = lesson_id;
        builder.episode_id = episode_id;
        builder.activity_group_id = activity_group_id;
        builder.activity_id = activity_id;
        builder.sentence_index = sentence_index;
        // Copies the unknown bytes as well, so a message rebuilt from this Builder keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CompatReaders)) return false;
        CompatReaders o = (CompatReaders) other;
        // Unknown bytes are compared first, then the five ids, with nulls equal only to nulls.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(lesson_id, o.lesson_id)
            && Internal.equals(episode_id, o.episode_id)
            && Internal.equals(activity_group_id, o.activity_group_id)
            && Internal.equals(activity_id, o.activity_id)
            && Internal.equals(sentence_index, o.sentence_index);
      }

      @Override
      public int hashCode() {
        // Cached hash, recomputed whenever the stored value is 0.
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
          result = result * 37 + (episode_id != null ? episode_id.hashCode() : 0);
          result = result * 37 + (activity_group_id != null ? activity_group_id.hashCode() : 0);
          result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
          result = result * 37 + (sentence_index != null ? sentence_index.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
        if (episode_id != null) builder.append(", episode_id=").append(episode_id);
        if (activity_group_id != null) builder.append(", activity_group_id=").append(activity_group_id);
        if (activity_id != null) builder.append(", activity_id=").append(activity_id);
        if (sentence_index != null) builder.append(", sentence_index=").append(sentence_index);
        // The leading ", " of the first present id is replaced by the type name; with only
        // lesson_id 7 set the result is "CompatReaders{lesson_id=7}".
        return builder.replace(0, 2, "CompatReaders{").append('}').toString();
      }

      /**
       * Public fields and no validation; any of the five ids may be left null.
       */
      public static final class Builder extends Message.Builder<CompatReaders, Builder> {
        public Long lesson_id;

        public Long episode_id;

        public Long activity_group_id;

        public Long activity_id;

        public Long sentence_index;

        public Builder() {
        }

        public Builder lesson_id(Long lesson_id) {
          this.lesson_id = lesson_id;
          return this;
        }

        public Builder episode_id(Long episode_id) {
          this.episode_id = episode_id;
          return this;
        }

        public Builder activity_group_id(Long activity_group_id) {
          this.activity_group_id = activity_group_id;
          return this;
        }

        public Builder activity_id(Long activity_id) {
          this.activity_id = activity_id;
          return this;
        }

        public Builder sentence_index(Long sentence_index) {
          this.sentence_index = sentence_index;
          return this;
        }

        @Override
        public CompatReaders build() {
          // Builds with whatever ids are set, leaving unset ones null rather than filling in the
          // defaults.
          return new CompatReaders(lesson_id, episode_id, activity_group_id, activity_id, sentence_index, super.buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_CompatReaders extends ProtoAdapter<CompatReaders> {
        public ProtoAdapter_CompatReaders() {
          // Length-delimited like the enclosing messages.
          super(FieldEncoding.LENGTH_DELIMITED, CompatReaders.class);
        }

        @Override
        public int encodedSize(CompatReaders value) {
          // Each present id costs a one-byte key plus its varint length; for example lesson_id 300
          // takes 1 + 2 = 3 bytes, and a negative Long, read as a large unsigned value, takes 1 +
          // 10 = 11 bytes.
          return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.lesson_id)
              + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.episode_id)
              + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.activity_group_id)
              + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.activity_id)
              + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.sentence_index)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CompatReaders value) throws IOException {
          // Null ids write nothing, which keeps the output consistent with encodedSize above.
          ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.lesson_id);
          ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.episode_id);
          ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.activity_group_id);
          ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.activity_id);
          ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.sentence_index);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public CompatReaders decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          // Reads tags until the end of this nested message; the five ids may arrive in any order.
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: {
                // Each id is decoded as a varint into a Long, and a repeated tag keeps the last
                // value.
                builder.lesson_id(ProtoAdapter.UINT64.decode(reader));
                break;
              }
              case 2: {
                builder.episode_id(ProtoAdapter.UINT64.decode(reader));
                break;
              }
              case 3: {
                builder.activity_group_id(ProtoAdapter.UINT64.decode(reader));
                break;
              }
              case 4: {
                builder.activity_id(ProtoAdapter.UINT64.decode(reader));
                break;
              }
              case 5: {
                builder.sentence_index(ProtoAdapter.UINT64.decode(reader));
                break;
              }
              default: {
                // Tags beyond 5 are buffered and returned as unknown fields instead of failing the
                // decode.
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public CompatReaders redact(CompatReaders value) {
          // Only the unknown fields are removed; all five ids are copied through unchanged.
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }
  }
}
