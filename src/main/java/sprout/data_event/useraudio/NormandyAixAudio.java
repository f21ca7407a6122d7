/*
 * Defines an immutable protobuf message for a user audio event, together with its nested resource
 * messages. Each type is paired with a Wire ProtoAdapter that sizes, writes, reads and redacts it.
 * Values are put together through each type's Builder, whose build() calls the full constructor.
 * An adapter's decode() fills a fresh Builder one tag at a time, and newBuilder() copies a message
 * back into a Builder so it can be edited. The top message nests a Resource, which holds at most
 * one of six wrapper messages, and each wrapper carries one BasicClass of lesson and activity ids.
 * Tags not recognised during decode are kept as unknown-field bytes and written back unchanged on
 * encode, while redact() strips those bytes from every type in this file.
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

/**
* NormandyAix 音频结构
*/
public final class NormandyAixAudio extends Message<NormandyAixAudio, NormandyAixAudio.Builder> {
  /**
   * The one adapter for this type. Every instance hands it to Message in the constructor, and
   * other messages call it to nest this one. It is created once, when the class initialises.
   */
  public static final ProtoAdapter<NormandyAixAudio> ADAPTER = new ProtoAdapter_NormandyAixAudio();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults for fields 2 to 4 are not applied by the constructors or the adapter below, so
   * a field that is never set stays null rather than taking one of these values.
   */
  public static final String DEFAULT_UA_QINIU_URI = "";

  public static final String DEFAULT_AUDIO_TEXT = "";

  public static final Platform.Kind DEFAULT_PLATFORM = Platform.Kind.INVALID;

  /**
   * LLX音频结构
   */
  @WireField(
      tag = 1,
      adapter = "sprout.data_event.useraudio.LLXAudio#ADAPTER"
  )
  public final LLXAudio llx_audio;

  /**
   * 七牛获得的 uri
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ua_qiniu_uri;

  /**
   * 音频文本信息
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_text;

  /**
   * 平台类型
   */
  @WireField(
      tag = 4,
      adapter = "data_event.Platform$Kind#ADAPTER"
  )
  public final Platform.Kind platform;

  /**
   * Tag 5 must stay in step with case 5 in the adapter's decode and with the tag passed in encode
   * and encodedSize. Changing any one of them alone breaks round trips with already-encoded data.
   */
  @WireField(
      tag = 5,
      adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource#ADAPTER"
  )
  public final Resource resource;

  /**
   * Creates a message with no unknown fields. Any argument may be null, which means the field is
   * absent: the adapter writes nothing for it and counts zero bytes for it.
   */
  public NormandyAixAudio(LLXAudio llx_audio, String ua_qiniu_uri, String audio_text,
      Platform.Kind platform, Resource resource) {
    this(llx_audio, ua_qiniu_uri, audio_text, platform, resource, ByteString.EMPTY);
  }

  /**
   * Stores each reference as given, with no checks. unknownFields holds the raw tag and value
   * bytes that a decode did not recognise, and the adapter writes them back verbatim after the
   * known fields.
   */
  public NormandyAixAudio(LLXAudio llx_audio, String ua_qiniu_uri, String audio_text,
      Platform.Kind platform, Resource resource, ByteString unknownFields) {
    // Message keeps the adapter and the unknown bytes. It also provides unknownFields() and the
    // cached hashCode field that the methods below read and write.
    super(ADAPTER, unknownFields);
    this.llx_audio = llx_audio;
    this.ua_qiniu_uri = ua_qiniu_uri;
    this.audio_text = audio_text;
    this.platform = platform;
    this.resource = resource;
  }

  @Override
  public Builder newBuilder() {
    // Preloads a Builder so that calling build() with no changes gives a message equal to this
    // one. Nested messages are shared by reference, not copied.
    Builder builder = new Builder();
    builder.llx_audio = llx_audio;
    builder.ua_qiniu_uri = ua_qiniu_uri;
    builder.audio_text = audio_text;
    builder.platform = platform;
    builder.resource = resource;
    // Unknown bytes are carried over so that an edited copy still re-encodes the data this type
    // does not understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity shortcut first. The instanceof test that follows also makes a null argument
    // unequal.
    if (other == this) return true;
    if (!(other instanceof NormandyAixAudio)) return false;
    NormandyAixAudio o = (NormandyAixAudio) other;
    // Unknown bytes take part in equality, so two messages with the same known fields but
    // different unrecognised data compare unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(llx_audio, o.llx_audio)
        && Internal.equals(ua_qiniu_uri, o.ua_qiniu_uri)
        && Internal.equals(audio_text, o.audio_text)
        && Internal.equals(platform, o.platform)
        && Internal.equals(resource, o.resource);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and 0 means "not yet computed". A hash that
    // really works out to 0 cannot be told apart from that state, so it is recomputed on every
    // call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null, in wrapping
      // int arithmetic. For example, with unknown-bytes hash u and only platform set to hash p,
      // the result is 69343957u + 37p.
      result = result * 37 + (llx_audio != null ? llx_audio.hashCode() : 0);
      result = result * 37 + (ua_qiniu_uri != null ? ua_qiniu_uri.hashCode() : 0);
      result = result * 37 + (audio_text != null ? audio_text.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (resource != null ? resource.hashCode() : 0);
      // Recomputing the hash is safe because all the fields are final, so the value can never
      // change after construction.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each field that is present is appended with a leading ", ", and null fields are skipped
    // entirely.
    StringBuilder builder = new StringBuilder();
    if (llx_audio != null) builder.append(", llx_audio=").append(llx_audio);
    if (ua_qiniu_uri != null) builder.append(", ua_qiniu_uri=").append(ua_qiniu_uri);
    if (audio_text != null) builder.append(", audio_text=").append(audio_text);
    if (platform != null) builder.append(", platform=").append(platform);
    if (resource != null) builder.append(", resource=").append(resource);
    // The leading ", " is swapped for the type name. For example, ", audio_text=hi" becomes
    // "NormandyAixAudio{audio_text=hi}". When no field is set, the builder is empty, replace
    // clamps its end to length 0, and the result is "NormandyAixAudio{}".
    return builder.replace(0, 2, "NormandyAixAudio{").append('}').toString();
  }

  /**
   * The fields are public and can be assigned directly. Nothing is validated before build(), and a
   * Builder can be reused to build several messages.
   */
  public static final class Builder extends Message.Builder<NormandyAixAudio, Builder> {
    public LLXAudio llx_audio;

    public String ua_qiniu_uri;

    public String audio_text;

    public Platform.Kind platform;

    public Resource resource;

    public Builder() {
    }

    /**
     * Each setter replaces the previous value and returns this so calls can be chained. Passing
     * null clears the field.
     */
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
    public NormandyAixAudio build() {
      // buildUnknownFields() returns whatever unknown bytes were added through newBuilder() or by
      // the adapter's decode, so they end up in the new message.
      return new NormandyAixAudio(llx_audio, ua_qiniu_uri, audio_text, platform, resource, buildUnknownFields());
    }
  }

  /**
   * 至多设置一种资源
   */
  public static final class Resource extends Message<Resource, Resource.Builder> {
    /**
     * The adapter for Resource, which the top-level adapter calls for field tag 5.
     */
    public static final ProtoAdapter<Resource> ADAPTER = new ProtoAdapter_Resource();

    private static final long serialVersionUID = 0L;

    /**
     * AI 课程信息
     */
    @WireField(
        tag = 1,
        adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$AIClass#ADAPTER"
    )
    public final AIClass ai_class;

    /**
     * X 课程信息
     */
    @WireField(
        tag = 2,
        adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$XClass#ADAPTER"
    )
    public final XClass x_class;

    /**
     * Tag 3 matches the encode, encodedSize and decode entries for ai_homework in this type's
     * adapter.
     */
    @WireField(
        tag = 3,
        adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$AIHomework#ADAPTER"
    )
    public final AIHomework ai_homework;

    /**
     * Y 课程信息
     */
    @WireField(
        tag = 4,
        adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$YClass#ADAPTER"
    )
    public final YClass y_class;

    /**
     * Tag 5 holds a preview wrapper. Like its five siblings, it counts toward the at-most-one rule
     * checked in the constructor.
     */
    @WireField(
        tag = 5,
        adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$Preview#ADAPTER"
    )
    public final Preview preview;

    /**
     * Tag 6 is the last member of the group. A new member would need to be added to the
     * constructor check, to every Builder setter that clears the others, and to the adapter.
     */
    @WireField(
        tag = 6,
        adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$Training#ADAPTER"
    )
    public final Training training;

    /**
     * Builds a Resource without unknown fields. It throws IllegalArgumentException if more than
     * one argument is non-null.
     */
    public Resource(AIClass ai_class, XClass x_class, AIHomework ai_homework, YClass y_class,
        Preview preview, Training training) {
      this(ai_class, x_class, ai_homework, y_class, preview, training, ByteString.EMPTY);
    }

    public Resource(AIClass ai_class, XClass x_class, AIHomework ai_homework, YClass y_class,
        Preview preview, Training training, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Internal.countNonNull counts the references that are not null. For example, passing both a
      // Preview and a Training gives 2, so construction fails; all nulls gives 0, which is allowed
      // and means no resource is set.
      if (Internal.countNonNull(ai_class, x_class, ai_homework, y_class, preview, training) > 1) {
        throw new IllegalArgumentException("at most one of ai_class, x_class, ai_homework, y_class, preview, training may be non-null");
      }
      this.ai_class = ai_class;
      this.x_class = x_class;
      this.ai_homework = ai_homework;
      this.y_class = y_class;
      this.preview = preview;
      this.training = training;
    }

    @Override
    public Builder newBuilder() {
      // Fields are assigned directly rather than through the setters. Each setter nulls the other
      // five, so chaining them with the five null fields would wipe out the one that is set.
      Builder builder = new Builder();
      builder.ai_class = ai_class;
      builder.x_class = x_class;
      builder.ai_homework = ai_homework;
      builder.y_class = y_class;
      builder.preview = preview;
      builder.training = training;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Resource)) return false;
      Resource o = (Resource) other;
      // At most one of the six fields is non-null on each side, so equality amounts to the same
      // member being set with equal contents, plus equal unknown bytes.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(ai_class, o.ai_class)
          && Internal.equals(x_class, o.x_class)
          && Internal.equals(ai_homework, o.ai_homework)
          && Internal.equals(y_class, o.y_class)
          && Internal.equals(preview, o.preview)
          && Internal.equals(training, o.training);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Absent members add 0, so the position of the single set member decides how many times it
        // is multiplied by 37. For example, a lone preview with hash p and unknown-bytes hash u
        // gives 69343957u + 37p before the final multiplication by 37.
        result = result * 37 + (ai_class != null ? ai_class.hashCode() : 0);
        result = result * 37 + (x_class != null ? x_class.hashCode() : 0);
        result = result * 37 + (ai_homework != null ? ai_homework.hashCode() : 0);
        result = result * 37 + (y_class != null ? y_class.hashCode() : 0);
        result = result * 37 + (preview != null ? preview.hashCode() : 0);
        result = result * 37 + (training != null ? training.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // At most one of these appends runs for a valid Resource. For example, a lone preview whose
      // BasicClass has lesson_id 7 prints
      // "Resource{preview=Preview{basic_class=BasicClass{lesson_id=7}}}".
      if (ai_class != null) builder.append(", ai_class=").append(ai_class);
      if (x_class != null) builder.append(", x_class=").append(x_class);
      if (ai_homework != null) builder.append(", ai_homework=").append(ai_homework);
      if (y_class != null) builder.append(", y_class=").append(y_class);
      if (preview != null) builder.append(", preview=").append(preview);
      if (training != null) builder.append(", training=").append(training);
      return builder.replace(0, 2, "Resource{").append('}').toString();
    }

    /**
     * Wraps one BasicClass at tag 1. The six wrapper types in Resource share this exact layout, so
     * the wrapper's type, and its tag in Resource, is the only thing that says what kind of
     * resource the ids describe.
     */
    public static final class YClass extends Message<YClass, YClass.Builder> {
      /**
       * Used by Resource's adapter for tag 4, and passed to Message by this wrapper's
       * constructors.
       */
      public static final ProtoAdapter<YClass> ADAPTER = new ProtoAdapter_YClass();

      private static final long serialVersionUID = 0L;

      @WireField(
          tag = 1,
          adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$BasicClass#ADAPTER"
      )
      public final BasicClass basic_class;

      public YClass(BasicClass basic_class) {
        this(basic_class, ByteString.EMPTY);
      }

      /**
       * basic_class may be null. An empty YClass still counts as the set member of Resource,
       * because the rule there checks only whether the wrapper itself is null.
       */
      public YClass(BasicClass basic_class, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.basic_class = basic_class;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.basic_class = basic_class;
        // Keeps any unrecognised bytes so an edited copy still carries them.
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof YClass)) return false;
        YClass o = (YClass) other;
        // Equal only when both the inner BasicClass and the unknown bytes match.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(basic_class, o.basic_class);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          // With basic_class null, the hash is 37 times the unknown-bytes hash.
          result = result * 37 + (basic_class != null ? basic_class.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (basic_class != null) builder.append(", basic_class=").append(basic_class);
        // An empty wrapper prints as "YClass{}", because replace clamps to the empty builder.
        return builder.replace(0, 2, "YClass{").append('}').toString();
      }

      public static final class Builder extends Message.Builder<YClass, Builder> {
        public BasicClass basic_class;

        public Builder() {
        }

        /**
         * Replaces any earlier BasicClass rather than merging with it.
         */
        public Builder basic_class(BasicClass basic_class) {
          this.basic_class = basic_class;
          return this;
        }

        @Override
        public YClass build() {
          return new YClass(basic_class, buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_YClass extends ProtoAdapter<YClass> {
        public ProtoAdapter_YClass() {
          // LENGTH_DELIMITED means that when this message is nested, it is written as its tag, a
          // varint byte length, and then its body.
          super(FieldEncoding.LENGTH_DELIMITED, YClass.class);
        }

        @Override
        public int encodedSize(YClass value) {
          // This must equal the number of bytes encode writes, because a parent uses it to write
          // this message's length prefix. A null basic_class adds 0, and for example a BasicClass
          // body of 2 bytes adds 1 key byte + 1 length byte + 2 = 4.
          return BasicClass.ADAPTER.encodedSizeWithTag(1, value.basic_class)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, YClass value) throws IOException {
          // Known fields are written first, and the kept unknown bytes are appended after them, so
          // a re-encoded message may order its fields differently from the bytes it was decoded
          // from.
          BasicClass.ADAPTER.encodeWithTag(writer, 1, value.basic_class);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public YClass decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          // The token marks where this message's bytes end. It must be handed back to
          // endMessageAndGetUnknownFields after the loop so the reader can leave this nested
          // message.
          long token = reader.beginMessage();
          // nextTag() returns -1 once this message's bytes are used up. Each pass must consume
          // exactly one field value, or the reader loses its place.
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              // If tag 1 appears more than once, the last BasicClass decoded wins, because the
              // setter overwrites the earlier one.
              case 1: builder.basic_class(BasicClass.ADAPTER.decode(reader)); break;
              default: {
                // Reads and keeps the bytes of any other tag, so data this code does not
                // understand survives a decode and re-encode.
                reader.readUnknownField(tag);
              }
            }
          }
          // The unknown bytes kept during the loop are moved into the Builder only after the whole
          // message has been read.
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public YClass redact(YClass value) {
          // Starts from a copy so the input message is left untouched.
          Builder builder = value.newBuilder();
          // Redaction recurses into the nested BasicClass, which drops that message's own unknown
          // bytes.
          if (builder.basic_class != null) builder.basic_class = BasicClass.ADAPTER.redact(builder.basic_class);
          // Unknown bytes are dropped because their contents cannot be inspected here.
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Same single-field layout as YClass, and Resource nests it at tag 2.
     */
    public static final class XClass extends Message<XClass, XClass.Builder> {
      /**
       * Resource's adapter calls this for tag 2. Its methods mirror those of the other wrappers.
       */
      public static final ProtoAdapter<XClass> ADAPTER = new ProtoAdapter_XClass();

      private static final long serialVersionUID = 0L;

      @WireField(
          tag = 1,
          adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$BasicClass#ADAPTER"
      )
      public final BasicClass basic_class;

      public XClass(BasicClass basic_class) {
        this(basic_class, ByteString.EMPTY);
      }

      /**
       * A null basic_class is allowed and is written as an empty body when nested.
       */
      public XClass(BasicClass basic_class, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.basic_class = basic_class;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.basic_class = basic_class;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof XClass)) return false;
        XClass o = (XClass) other;
        // Unknown bytes count toward equality, as in the parent types.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(basic_class, o.basic_class);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (basic_class != null ? basic_class.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (basic_class != null) builder.append(", basic_class=").append(basic_class);
        // A set basic_class prints nested, for example "XClass{basic_class=BasicClass{round=2}}".
        return builder.replace(0, 2, "XClass{").append('}').toString();
      }

      public static final class Builder extends Message.Builder<XClass, Builder> {
        public BasicClass basic_class;

        public Builder() {
        }

        public Builder basic_class(BasicClass basic_class) {
          this.basic_class = basic_class;
          return this;
        }

        @Override
        public XClass build() {
          // Never throws, since this wrapper has no rule across its fields.
          return new XClass(basic_class, buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_XClass extends ProtoAdapter<XClass> {
        public ProtoAdapter_XClass() {
          // Written with a length prefix whenever Resource nests it.
          super(FieldEncoding.LENGTH_DELIMITED, XClass.class);
        }

        @Override
        public int encodedSize(XClass value) {
          // Both terms must change together with encode below, or the length prefix the parent
          // writes will not match the bytes that follow.
          return BasicClass.ADAPTER.encodedSizeWithTag(1, value.basic_class)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, XClass value) throws IOException {
          BasicClass.ADAPTER.encodeWithTag(writer, 1, value.basic_class);
          // Unknown bytes come last, after the tag 1 field.
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public XClass decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          // Reads fields until the end of this wrapper's bytes, whatever order they arrive in.
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              // A later tag 1 replaces an earlier one.
              case 1: builder.basic_class(BasicClass.ADAPTER.decode(reader)); break;
              default: {
                // Fields other than tag 1 are kept as raw bytes.
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public XClass redact(XClass value) {
          // Redacts the inner BasicClass and then clears this level's unknown bytes.
          Builder builder = value.newBuilder();
          if (builder.basic_class != null) builder.basic_class = BasicClass.ADAPTER.redact(builder.basic_class);
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Same single-field layout, nested by Resource at tag 3.
     */
    public static final class AIHomework extends Message<AIHomework, AIHomework.Builder> {
      public static final ProtoAdapter<AIHomework> ADAPTER = new ProtoAdapter_AIHomework();

      private static final long serialVersionUID = 0L;

      @WireField(
          tag = 1,
          adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$BasicClass#ADAPTER"
      )
      public final BasicClass basic_class;

      public AIHomework(BasicClass basic_class) {
        this(basic_class, ByteString.EMPTY);
      }

      /**
       * Stores basic_class as given, with the unknown bytes, and does no checks.
       */
      public AIHomework(BasicClass basic_class, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.basic_class = basic_class;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.basic_class = basic_class;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AIHomework)) return false;
        AIHomework o = (AIHomework) other;
        // Compares the inner BasicClass and the unknown bytes.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(basic_class, o.basic_class);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (basic_class != null ? basic_class.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (basic_class != null) builder.append(", basic_class=").append(basic_class);
        // An empty instance prints "AIHomework{}".
        return builder.replace(0, 2, "AIHomework{").append('}').toString();
      }

      public static final class Builder extends Message.Builder<AIHomework, Builder> {
        public BasicClass basic_class;

        public Builder() {
        }

        public Builder basic_class(BasicClass basic_class) {
          this.basic_class = basic_class;
          return this;
        }

        @Override
        public AIHomework build() {
          // Carries any unknown bytes added through newBuilder() or by decode into the new
          // instance.
          return new AIHomework(basic_class, buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_AIHomework extends ProtoAdapter<AIHomework> {
        public ProtoAdapter_AIHomework() {
          super(FieldEncoding.LENGTH_DELIMITED, AIHomework.class);
        }

        @Override
        public int encodedSize(AIHomework value) {
          // Zero for an absent basic_class, plus the raw length of the unknown bytes.
          return BasicClass.ADAPTER.encodedSizeWithTag(1, value.basic_class)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AIHomework value) throws IOException {
          // The write order is the tag 1 field, then the raw unknown bytes.
          BasicClass.ADAPTER.encodeWithTag(writer, 1, value.basic_class);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public AIHomework decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          // Loops until nextTag() signals the end of this nested message with -1.
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: builder.basic_class(BasicClass.ADAPTER.decode(reader)); break;
              default: {
                reader.readUnknownField(tag);
              }
            }
          }
          // Collects the unknown bytes only after the loop has finished.
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public AIHomework redact(AIHomework value) {
          Builder builder = value.newBuilder();
          // Only a non-null BasicClass is redacted, which avoids passing null to the nested
          // adapter.
          if (builder.basic_class != null) builder.basic_class = BasicClass.ADAPTER.redact(builder.basic_class);
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Same single-field layout, nested by Resource at tag 1.
     */
    public static final class AIClass extends Message<AIClass, AIClass.Builder> {
      public static final ProtoAdapter<AIClass> ADAPTER = new ProtoAdapter_AIClass();

      private static final long serialVersionUID = 0L;

      @WireField(
          tag = 1,
          adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$BasicClass#ADAPTER"
      )
      public final BasicClass basic_class;

      public AIClass(BasicClass basic_class) {
        this(basic_class, ByteString.EMPTY);
      }

      /**
       * A null basic_class is allowed.
       */
      public AIClass(BasicClass basic_class, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.basic_class = basic_class;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.basic_class = basic_class;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AIClass)) return false;
        AIClass o = (AIClass) other;
        // Unknown bytes take part in the comparison.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(basic_class, o.basic_class);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          // The hash mixes the unknown-bytes hash with basic_class's hash, or 0 when it is absent.
          result = result * 37 + (basic_class != null ? basic_class.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (basic_class != null) builder.append(", basic_class=").append(basic_class);
        return builder.replace(0, 2, "AIClass{").append('}').toString();
      }

      public static final class Builder extends Message.Builder<AIClass, Builder> {
        public BasicClass basic_class;

        public Builder() {
        }

        public Builder basic_class(BasicClass basic_class) {
          this.basic_class = basic_class;
          return this;
        }

        @Override
        public AIClass build() {
          // Builds without validation.
          return new AIClass(basic_class, buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_AIClass extends ProtoAdapter<AIClass> {
        public ProtoAdapter_AIClass() {
          // Nested with a length prefix.
          super(FieldEncoding.LENGTH_DELIMITED, AIClass.class);
        }

        @Override
        public int encodedSize(AIClass value) {
          // Must match encode byte for byte.
          return BasicClass.ADAPTER.encodedSizeWithTag(1, value.basic_class)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AIClass value) throws IOException {
          // Writes nothing for tag 1 when basic_class is null.
          BasicClass.ADAPTER.encodeWithTag(writer, 1, value.basic_class);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public AIClass decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              // Last occurrence of tag 1 wins.
              case 1: builder.basic_class(BasicClass.ADAPTER.decode(reader)); break;
              default: {
                // Preserves unrecognised tags.
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public AIClass redact(AIClass value) {
          Builder builder = value.newBuilder();
          // Redacts the nested message before clearing this level's unknown bytes.
          if (builder.basic_class != null) builder.basic_class = BasicClass.ADAPTER.redact(builder.basic_class);
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Same single-field layout, nested by Resource at tag 6.
     */
    public static final class Training extends Message<Training, Training.Builder> {
      public static final ProtoAdapter<Training> ADAPTER = new ProtoAdapter_Training();

      private static final long serialVersionUID = 0L;

      @WireField(
          tag = 1,
          adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$BasicClass#ADAPTER"
      )
      public final BasicClass basic_class;

      public Training(BasicClass basic_class) {
        this(basic_class, ByteString.EMPTY);
      }

      /**
       * Stores the nested message and any unknown bytes.
       */
      public Training(BasicClass basic_class, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.basic_class = basic_class;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.basic_class = basic_class;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Training)) return false;
        Training o = (Training) other;
        // Equal when the nested message and the unknown bytes match.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(basic_class, o.basic_class);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (basic_class != null ? basic_class.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (basic_class != null) builder.append(", basic_class=").append(basic_class);
        // Prints "Training{}" when basic_class is null.
        return builder.replace(0, 2, "Training{").append('}').toString();
      }

      public static final class Builder extends Message.Builder<Training, Builder> {
        public BasicClass basic_class;

        public Builder() {
        }

        public Builder basic_class(BasicClass basic_class) {
          this.basic_class = basic_class;
          return this;
        }

        @Override
        public Training build() {
          // Builds without validation.
          return new Training(basic_class, buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_Training extends ProtoAdapter<Training> {
        public ProtoAdapter_Training() {
          // Nested with a length prefix.
          super(FieldEncoding.LENGTH_DELIMITED, Training.class);
        }

        @Override
        public int encodedSize(Training value) {
          // Must match what encode writes.
          return BasicClass.ADAPTER.encodedSizeWithTag(1, value.basic_class)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Training value) throws IOException {
          // A null basic_class contributes no bytes.
          BasicClass.ADAPTER.encodeWithTag(writer, 1, value.basic_class);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public Training decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              // A repeated tag 1 overwrites the earlier value.
              case 1: builder.basic_class(BasicClass.ADAPTER.decode(reader)); break;
              default: {
                // Keeps the bytes of any other tag.
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public Training redact(Training value) {
          Builder builder = value.newBuilder();
          // Recurses into BasicClass, then drops this level's unknown bytes.
          if (builder.basic_class != null) builder.basic_class = BasicClass.ADAPTER.redact(builder.basic_class);
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Same single-field layout, nested by Resource at tag 5.
     */
    public static final class Preview extends Message<Preview, Preview.Builder> {
      public static final ProtoAdapter<Preview> ADAPTER = new ProtoAdapter_Preview();

      private static final long serialVersionUID = 0L;

      @WireField(
          tag = 1,
          adapter = "sprout.data_event.useraudio.NormandyAixAudio$Resource$BasicClass#ADAPTER"
      )
      public final BasicClass basic_class;

      public Preview(BasicClass basic_class) {
        this(basic_class, ByteString.EMPTY);
      }

      /**
       * Stores basic_class and the unknown bytes.
       */
      public Preview(BasicClass basic_class, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.basic_class = basic_class;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.basic_class = basic_class;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Preview)) return false;
        Preview o = (Preview) other;
        // Compares the nested message and the unknown bytes.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(basic_class, o.basic_class);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          result = unknownFields().hashCode();
          result = result * 37 + (basic_class != null ? basic_class.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        if (basic_class != null) builder.append(", basic_class=").append(basic_class);
        // For example, prints "Preview{basic_class=BasicClass{lesson_id=7}}".
        return builder.replace(0, 2, "Preview{").append('}').toString();
      }

      public static final class Builder extends Message.Builder<Preview, Builder> {
        public BasicClass basic_class;

        public Builder() {
        }

        public Builder basic_class(BasicClass basic_class) {
          this.basic_class = basic_class;
          return this;
        }

        @Override
        public Preview build() {
          // Builds without validation.
          return new Preview(basic_class, buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_Preview extends ProtoAdapter<Preview> {
        public ProtoAdapter_Preview() {
          // Nested with a length prefix.
          super(FieldEncoding.LENGTH_DELIMITED, Preview.class);
        }

        @Override
        public int encodedSize(Preview value) {
          // For example, a 2-byte BasicClass body gives 4 bytes here: 1 key byte, 1 length byte
          // and 2 body bytes. Resource then adds its own key and length around this for tag 5,
          // giving 6.
          return BasicClass.ADAPTER.encodedSizeWithTag(1, value.basic_class)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Preview value) throws IOException {
          // The nested BasicClass comes first, then the unknown bytes.
          BasicClass.ADAPTER.encodeWithTag(writer, 1, value.basic_class);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public Preview decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              // A later tag 1 replaces the earlier BasicClass.
              case 1: builder.basic_class(BasicClass.ADAPTER.decode(reader)); break;
              default: {
                // Unrecognised tags are retained as raw bytes.
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public Preview redact(Preview value) {
          Builder builder = value.newBuilder();
          // Redacts the inner ids message, then clears this level's unknown bytes.
          if (builder.basic_class != null) builder.basic_class = BasicClass.ADAPTER.redact(builder.basic_class);
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * The ids shared by all six wrappers: five unsigned 64-bit numbers, one string part id and a
     * signed round. Every field is optional and stays null when it is missing from the input.
     */
    public static final class BasicClass extends Message<BasicClass, BasicClass.Builder> {
      public static final ProtoAdapter<BasicClass> ADAPTER = new ProtoAdapter_BasicClass();

      private static final long serialVersionUID = 0L;

      /**
       * These defaults are not applied when decoding or building, so a missing id reads back as
       * null, not 0.
       */
      public static final Long DEFAULT_LESSON_ID = 0L;

      public static final Long DEFAULT_CLASS_ID = 0L;

      public static final Long DEFAULT_SEGMENT_ID = 0L;

      public static final Long DEFAULT_ACTIVITY_GROUP_ID = 0L;

      public static final Long DEFAULT_ACTIVITY_ID = 0L;

      public static final String DEFAULT_ACTIVITY_PART_ID = "";

      public static final Integer DEFAULT_ROUND = 0;

      /**
       * UINT64 values are held in a signed Long. Numbers above Long.MAX_VALUE therefore appear
       * negative in Java while keeping the same 64-bit pattern on the wire.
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
      public final Long class_id;

      @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
      )
      public final Long segment_id;

      @WireField(
          tag = 4,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
      )
      public final Long activity_group_id;

      @WireField(
          tag = 5,
          adapter = "com.squareup.wire.ProtoAdapter#UINT64"
      )
      public final Long activity_id;

      /**
       * The only text field among the ids, and the only one at tag 6.
       */
      @WireField(
          tag = 6,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
      )
      public final String activity_part_id;

      /**
       * INT32 is a plain varint, so a negative round such as -1 takes 10 bytes after its key
       * instead of 1.
       */
      @WireField(
          tag = 7,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
      )
      public final Integer round;

      public BasicClass(Long lesson_id, Long class_id, Long segment_id, Long activity_group_id,
          Long activity_id, String activity_part_id, Integer round) {
        // Builds with no unknown bytes.
        this(lesson_id, class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, ByteString.EMPTY);
      }

      public BasicClass(Long lesson_id, Long class_id, Long segment_id, Long activity_group_id,
          Long activity_id, String activity_part_id, Integer round, ByteString unknownFields) {
        // All seven values are stored as given, with no range checks.
        super(ADAPTER, unknownFields);
        this.lesson_id = lesson_id;
        this.class_id = class_id;
        this.segment_id = segment_id;
        this.activity_group_id = activity_group_id;
        this.activity_id = activity_id;
        this.activity_part_id = activity_part_id;
        this.round = round;
      }

      @Override
      public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lesson_id = lesson_id;
        builder.class_id = class_id;
        builder.segment_id = segment_id;
        builder.activity_group_id = activity_group_id;
        builder.activity_id = activity_id;
        builder.activity_part_id = activity_part_id;
        builder.round = round;
        builder.addUnknownFields(unknownFields());
        return builder;
      }

      @Override
      public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BasicClass)) return false;
        BasicClass o = (BasicClass) other;
        // Compares all seven fields and the unknown bytes. Because of the Long boxing, a value of
        // 0 is not equal to null.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(lesson_id, o.lesson_id)
            && Internal.equals(class_id, o.class_id)
            && Internal.equals(segment_id, o.segment_id)
            && Internal.equals(activity_group_id, o.activity_group_id)
            && Internal.equals(activity_id, o.activity_id)
            && Internal.equals(activity_part_id, o.activity_part_id)
            && Internal.equals(round, o.round);
      }

      @Override
      public int hashCode() {
        int result = hashCode;
        if (result == 0) {
          // The same 37-multiplier scheme as the other types, applied over seven fields.
          result = unknownFields().hashCode();
          result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
          result = result * 37 + (class_id != null ? class_id.hashCode() : 0);
          result = result * 37 + (segment_id != null ? segment_id.hashCode() : 0);
          result = result * 37 + (activity_group_id != null ? activity_group_id.hashCode() : 0);
          result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
          result = result * 37 + (activity_part_id != null ? activity_part_id.hashCode() : 0);
          result = result * 37 + (round != null ? round.hashCode() : 0);
          hashCode = result;
        }
        return result;
      }

      @Override
      public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only ids that are present are printed. For example, lesson_id 7 alone gives
        // "BasicClass{lesson_id=7}".
        if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
        if (class_id != null) builder.append(", class_id=").append(class_id);
        if (segment_id != null) builder.append(", segment_id=").append(segment_id);
        if (activity_group_id != null) builder.append(", activity_group_id=").append(activity_group_id);
        if (activity_id != null) builder.append(", activity_id=").append(activity_id);
        if (activity_part_id != null) builder.append(", activity_part_id=").append(activity_part_id);
        if (round != null) builder.append(", round=").append(round);
        return builder.replace(0, 2, "BasicClass{").append('}').toString();
      }

      /**
       * Plain setters with no cross-field rule, so any mix of ids can be set.
       */
      public static final class Builder extends Message.Builder<BasicClass, Builder> {
        public Long lesson_id;

        public Long class_id;

        public Long segment_id;

        public Long activity_group_id;

        public Long activity_id;

        public String activity_part_id;

        public Integer round;

        public Builder() {
        }

        /**
         * Overwrites any earlier value. The decode loop relies on this, so a repeated tag keeps
         * its last value.
         */
        public Builder lesson_id(Long lesson_id) {
          this.lesson_id = lesson_id;
          return this;
        }

        public Builder class_id(Long class_id) {
          this.class_id = class_id;
          return this;
        }

        public Builder segment_id(Long segment_id) {
          this.segment_id = segment_id;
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

        public Builder activity_part_id(String activity_part_id) {
          this.activity_part_id = activity_part_id;
          return this;
        }

        public Builder round(Integer round) {
          this.round = round;
          return this;
        }

        @Override
        public BasicClass build() {
          // Passes all seven fields and any collected unknown bytes to the constructor.
          return new BasicClass(lesson_id, class_id, segment_id, activity_group_id, activity_id, activity_part_id, round, buildUnknownFields());
        }
      }

      private static final class ProtoAdapter_BasicClass extends ProtoAdapter<BasicClass> {
        public ProtoAdapter_BasicClass() {
          // Written with a length prefix inside each wrapper.
          super(FieldEncoding.LENGTH_DELIMITED, BasicClass.class);
        }

        @Override
        public int encodedSize(BasicClass value) {
          // Each null field adds 0. For example, lesson_id 7 alone gives 1 key byte + 1 varint
          // byte = 2, and activity_part_id "ab" alone gives 1 key + 1 length + 2 bytes = 4.
          return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.lesson_id)
              + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.class_id)
              + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.segment_id)
              + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.activity_group_id)
              + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.activity_id)
              + ProtoAdapter.STRING.encodedSizeWithTag(6, value.activity_part_id)
              + ProtoAdapter.INT32.encodedSizeWithTag(7, value.round)
              + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BasicClass value) throws IOException {
          // Fields are written in ascending tag order, followed by the unknown bytes. The terms in
          // encodedSize must list the same fields.
          ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.lesson_id);
          ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.class_id);
          ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.segment_id);
          ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.activity_group_id);
          ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.activity_id);
          ProtoAdapter.STRING.encodeWithTag(writer, 6, value.activity_part_id);
          ProtoAdapter.INT32.encodeWithTag(writer, 7, value.round);
          writer.writeBytes(value.unknownFields());
        }

        @Override
        public BasicClass decode(ProtoReader reader) throws IOException {
          Builder builder = new Builder();
          long token = reader.beginMessage();
          // Fields may arrive in any order. Each case consumes exactly one value.
          for (int tag; (tag = reader.nextTag()) != -1;) {
            switch (tag) {
              case 1: builder.lesson_id(ProtoAdapter.UINT64.decode(reader)); break;
              case 2: builder.class_id(ProtoAdapter.UINT64.decode(reader)); break;
              case 3: builder.segment_id(ProtoAdapter.UINT64.decode(reader)); break;
              case 4: builder.activity_group_id(ProtoAdapter.UINT64.decode(reader)); break;
              case 5: builder.activity_id(ProtoAdapter.UINT64.decode(reader)); break;
              case 6: builder.activity_part_id(ProtoAdapter.STRING.decode(reader)); break;
              // A repeated tag, here or in the cases above, keeps the last value read.
              case 7: builder.round(ProtoAdapter.INT32.decode(reader)); break;
              default: {
                // Keeps tags above 7, or any other tag not listed, as raw bytes.
                reader.readUnknownField(tag);
              }
            }
          }
          builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
          return builder.build();
        }

        @Override
        public BasicClass redact(BasicClass value) {
          // No field here is nested, so redaction only drops the unknown bytes, and all seven ids
          // pass through unchanged.
          Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }
    }

    /**
     * Keeps Resource's at-most-one rule while building: each setter stores its value and nulls the
     * other five. The fields stay public, though, so setting two of them directly makes build()
     * throw.
     */
    public static final class Builder extends Message.Builder<Resource, Builder> {
      public AIClass ai_class;

      public XClass x_class;

      public AIHomework ai_homework;

      public YClass y_class;

      public Preview preview;

      public Training training;

      public Builder() {
      }

      /**
       * For example, calling preview(p) and then ai_class(a) leaves only ai_class set. Calling
       * ai_class(null) clears all six members.
       */
      public Builder ai_class(AIClass ai_class) {
        this.ai_class = ai_class;
        this.x_class = null;
        this.ai_homework = null;
        this.y_class = null;
        this.preview = null;
        this.training = null;
        return this;
      }

      public Builder x_class(XClass x_class) {
        this.x_class = x_class;
        this.ai_class = null;
        this.ai_homework = null;
        this.y_class = null;
        this.preview = null;
        this.training = null;
        return this;
      }

      public Builder ai_homework(AIHomework ai_homework) {
        this.ai_homework = ai_homework;
        this.ai_class = null;
        this.x_class = null;
        this.y_class = null;
        this.preview = null;
        this.training = null;
        return this;
      }

      public Builder y_class(YClass y_class) {
        this.y_class = y_class;
        this.ai_class = null;
        this.x_class = null;
        this.ai_homework = null;
        this.preview = null;
        this.training = null;
        return this;
      }

      public Builder preview(Preview preview) {
        this.preview = preview;
        this.ai_class = null;
        this.x_class = null;
        this.ai_homework = null;
        this.y_class = null;
        this.training = null;
        return this;
      }

      public Builder training(Training training) {
        this.training = training;
        this.ai_class = null;
        this.x_class = null;
        this.ai_homework = null;
        this.y_class = null;
        this.preview = null;
        return this;
      }

      @Override
      public Resource build() {
        // Runs the constructor's check, so it throws IllegalArgumentException only if the public
        // fields were assigned directly with more than one non-null.
        return new Resource(ai_class, x_class, ai_homework, y_class, preview, training, buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Resource extends ProtoAdapter<Resource> {
      public ProtoAdapter_Resource() {
        // Written with a length prefix at tag 5 of the top message.
        super(FieldEncoding.LENGTH_DELIMITED, Resource.class);
      }

      @Override
      public int encodedSize(Resource value) {
        // For a valid Resource, at most one of the six terms is non-zero, plus the length of the
        // unknown bytes.
        return AIClass.ADAPTER.encodedSizeWithTag(1, value.ai_class)
            + XClass.ADAPTER.encodedSizeWithTag(2, value.x_class)
            + AIHomework.ADAPTER.encodedSizeWithTag(3, value.ai_homework)
            + YClass.ADAPTER.encodedSizeWithTag(4, value.y_class)
            + Preview.ADAPTER.encodedSizeWithTag(5, value.preview)
            + Training.ADAPTER.encodedSizeWithTag(6, value.training)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Resource value) throws IOException {
        // Calls are made for all six members, but only the non-null member writes any bytes.
        AIClass.ADAPTER.encodeWithTag(writer, 1, value.ai_class);
        XClass.ADAPTER.encodeWithTag(writer, 2, value.x_class);
        AIHomework.ADAPTER.encodeWithTag(writer, 3, value.ai_homework);
        YClass.ADAPTER.encodeWithTag(writer, 4, value.y_class);
        Preview.ADAPTER.encodeWithTag(writer, 5, value.preview);
        Training.ADAPTER.encodeWithTag(writer, 6, value.training);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Resource decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Since each setter clears the other members, data that has more than one member, for
        // example tag 2 followed by tag 5, decodes with only the last one, preview, so build()
        // never throws here.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.ai_class(AIClass.ADAPTER.decode(reader)); break;
            case 2: builder.x_class(XClass.ADAPTER.decode(reader)); break;
            case 3: builder.ai_homework(AIHomework.ADAPTER.decode(reader)); break;
            case 4: builder.y_class(YClass.ADAPTER.decode(reader)); break;
            case 5: builder.preview(Preview.ADAPTER.decode(reader)); break;
            case 6: builder.training(Training.ADAPTER.decode(reader)); break;
            default: {
              // Keeps tags outside 1 to 6 as raw bytes.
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
        // Each member present is redacted through its own wrapper adapter, which in turn redacts
        // its BasicClass.
        if (builder.ai_class != null) builder.ai_class = AIClass.ADAPTER.redact(builder.ai_class);
        if (builder.x_class != null) builder.x_class = XClass.ADAPTER.redact(builder.x_class);
        if (builder.ai_homework != null) builder.ai_homework = AIHomework.ADAPTER.redact(builder.ai_homework);
        if (builder.y_class != null) builder.y_class = YClass.ADAPTER.redact(builder.y_class);
        if (builder.preview != null) builder.preview = Preview.ADAPTER.redact(builder.preview);
        if (builder.training != null) builder.training = Training.ADAPTER.redact(builder.training);
        // Clears this level's unknown bytes after the nested members have been handled.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  private static final class ProtoAdapter_NormandyAixAudio extends ProtoAdapter<NormandyAixAudio> {
    public ProtoAdapter_NormandyAixAudio() {
      // Top-level messages also use length-delimited encoding when nested elsewhere.
      super(FieldEncoding.LENGTH_DELIMITED, NormandyAixAudio.class);
    }

    @Override
    public int encodedSize(NormandyAixAudio value) {
      // Null fields add 0. The string terms count the UTF-8 length plus its key and length prefix,
      // and the enum is counted as a varint.
      return LLXAudio.ADAPTER.encodedSizeWithTag(1, value.llx_audio)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ua_qiniu_uri)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_text)
          + Platform.Kind.ADAPTER.encodedSizeWithTag(4, value.platform)
          + Resource.ADAPTER.encodedSizeWithTag(5, value.resource)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NormandyAixAudio value) throws IOException {
      // Writes the tags in ascending order, skipping null fields, and appends the unknown bytes
      // last.
      LLXAudio.ADAPTER.encodeWithTag(writer, 1, value.llx_audio);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ua_qiniu_uri);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_text);
      Platform.Kind.ADAPTER.encodeWithTag(writer, 4, value.platform);
      Resource.ADAPTER.encodeWithTag(writer, 5, value.resource);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NormandyAixAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag() returns -1. A repeated tag overwrites the earlier value in the
      // Builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.llx_audio(LLXAudio.ADAPTER.decode(reader)); break;
          case 2: builder.ua_qiniu_uri(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio_text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              // An enum number that Platform.Kind does not define throws
              // EnumConstantNotFoundException instead of giving a value.
              builder.platform(Platform.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unrecognised number is kept as an unknown varint under tag 4, so re-encoding
              // writes it back. platform keeps any value from an earlier tag 4, or stays null; for
              // example, a number 99 that is not defined leaves platform null and keeps 99 under
              // tag 4.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.resource(Resource.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Moves the unknown bytes read by readUnknownField into the Builder. Those were kept
      // separately from the unknown tag 4 values already added through addUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public NormandyAixAudio redact(NormandyAixAudio value) {
      Builder builder = value.newBuilder();
      // Only the two nested messages are redacted. The two strings and platform are copied through
      // unchanged.
      if (builder.llx_audio != null) builder.llx_audio = LLXAudio.ADAPTER.redact(builder.llx_audio);
      if (builder.resource != null) builder.resource = Resource.ADAPTER.redact(builder.resource);
      // Drops the unknown bytes at this level, including any unknown enum numbers kept under tag
      // 4.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
