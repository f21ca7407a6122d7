/*
 * Defines a protobuf message for the Wire runtime that records a speech assessment engine's
 * version strings, client platform, app name and a nested block of timing statistics. Messages are
 * immutable. They are made through the constructors or the Builder classes, and changed by calling
 * newBuilder, setting fields and calling build. Each message type's ADAPTER writes the fields by
 * tag number and reads them back through a Builder, keeping tags it does not recognise as
 * unknown-field bytes so they survive a decode and re-encode. The Platform enum maps wire integers
 * to constants, and the top-level decoder stores platform numbers it cannot map as unknown fields
 * instead of failing.
 */
package algorithm.speech;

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

/**
 * 用于语音测评引擎的统计数据
 */
public final class AssessmentMetrics extends Message<AssessmentMetrics, AssessmentMetrics.Builder> {
  /**
   * Every constructor hands this adapter to the Message superclass; it drives encoding, decoding
   * and redaction for this type.
   */
  public static final ProtoAdapter<AssessmentMetrics> ADAPTER = new ProtoAdapter_AssessmentMetrics();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants are applied by the constructors or build(). A field that is
   * never set stays null in the built message.
   */
  public static final String DEFAULT_ENGINE_VERSION = "";

  public static final String DEFAULT_RES_VERSION = "";

  public static final Platform DEFAULT_PLATFORM = Platform.UNKNOWN;

  public static final String DEFAULT_APP_NAME = "";

  /**
   * 语音测评引擎版本名字
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String engine_version;

  /**
   * 语音测评引擎资源版本,如英文测评资源
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String res_version;

  /**
   * 客户端平台
   */
  @WireField(
      tag = 3,
      adapter = "algorithm.speech.AssessmentMetrics$Platform#ADAPTER"
  )
  public final Platform platform;

  /**
   * 应用名称
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_name;

  /**
   * 统计数据
   */
  @WireField(
      tag = 5,
      adapter = "algorithm.speech.AssessmentMetrics$Statistics#ADAPTER"
  )
  public final Statistics stats;

  /**
   * Uses ByteString.EMPTY, so a message built this way carries no unknown fields and encodes only
   * its five known fields.
   */
  public AssessmentMetrics(String engine_version, String res_version, Platform platform, String app_name, Statistics stats) {
    this(engine_version, res_version, platform, app_name, stats, ByteString.EMPTY);
  }

  /**
   * No field is checked, so any of them may be null. A null field is left out of toString, counts
   * as 0 in hashCode and is omitted when Wire encodes the message.
   */
  public AssessmentMetrics(String engine_version, String res_version, Platform platform, String app_name, Statistics stats, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.engine_version = engine_version;
    this.res_version = res_version;
    this.platform = platform;
    this.app_name = app_name;
    this.stats = stats;
  }

  /**
   * Copies the fields and the unknown fields, so calling build() on an unchanged builder returns a
   * message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.engine_version = engine_version;
    builder.res_version = res_version;
    builder.platform = platform;
    builder.app_name = app_name;
    builder.stats = stats;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AssessmentMetrics)) return false;
    AssessmentMetrics o = (AssessmentMetrics) other;
    // Unknown fields are part of equality, so two messages with the same known fields but
    // different leftover bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(engine_version, o.engine_version)
        && Internal.equals(res_version, o.res_version)
        && Internal.equals(platform, o.platform)
        && Internal.equals(app_name, o.app_name)
        && Internal.equals(stats, o.stats);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Message caches the result, with 0 meaning "not computed
    // yet". Because the message is immutable the cache never goes stale. A hash that truly comes
    // out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 before adding the next field, so the result
      // depends on field order as well as on the field values.
      result = result * 37 + (engine_version != null ? engine_version.hashCode() : 0);
      result = result * 37 + (res_version != null ? res_version.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (app_name != null ? app_name.hashCode() : 0);
      result = result * 37 + (stats != null ? stats.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ", and the first two characters are then
    // replaced by the header. For example, only platform=ANDROID gives ", platform=ANDROID", which
    // becomes "AssessmentMetrics{platform=ANDROID}". With every field null, the empty buffer
    // becomes "AssessmentMetrics{}".
    StringBuilder builder = new StringBuilder();
    if (engine_version != null) builder.append(", engine_version=").append(engine_version);
    if (res_version != null) builder.append(", res_version=").append(res_version);
    if (platform != null) builder.append(", platform=").append(platform);
    if (app_name != null) builder.append(", app_name=").append(app_name);
    if (stats != null) builder.append(", stats=").append(stats);
    return builder.replace(0, 2, "AssessmentMetrics{").append('}').toString();
  }

  /**
   * Mutable counterpart of the message with public fields. Setters return this for chaining and
   * accept null.
   */
  public static final class Builder extends Message.Builder<AssessmentMetrics, Builder> {
    public String engine_version;

    public String res_version;

    public Platform platform;

    public String app_name;

    public Statistics stats;

    public Builder() {
    }

    /**
     * 语音测评引擎版本名字
     */
    public Builder engine_version(String engine_version) {
      this.engine_version = engine_version;
      return this;
    }

    /**
     * 语音测评引擎资源版本,如英文测评资源
     */
    public Builder res_version(String res_version) {
      this.res_version = res_version;
      return this;
    }

    /**
     * 客户端平台
     */
    public Builder platform(Platform platform) {
      this.platform = platform;
      return this;
    }

    /**
     * 应用名称
     */
    public Builder app_name(String app_name) {
      this.app_name = app_name;
      return this;
    }

    /**
     * 统计数据
     */
    public Builder stats(Statistics stats) {
      this.stats = stats;
      return this;
    }

    @Override
    public AssessmentMetrics build() {
      // Passing buildUnknownFields carries into the message any unknown fields copied by
      // newBuilder or gathered during decoding.
      return new AssessmentMetrics(engine_version, res_version, platform, app_name, stats, super.buildUnknownFields());
    }
  }

  /**
   * 用于统计测评引擎计算指标
   */
  public static final class Statistics extends Message<Statistics, Statistics.Builder> {
    /**
     * Adapter passed to each Statistics instance. The enclosing message's adapter also uses it to
     * size, write, read and redact the nested stats field.
     */
    public static final ProtoAdapter<Statistics> ADAPTER = new ProtoAdapter_Statistics();

    private static final long serialVersionUID = 0L;

    /**
     * The three defaults are chained, so all resolve to the same 0.0f value. As with the outer
     * message, they are not applied to unset fields.
     */
    public static final Float DEFAULT_LATENCY_MSEC = 0.0f;

    public static final Float DEFAULT_RTF = DEFAULT_LATENCY_MSEC;

    public static final Float DEFAULT_AUDIO_LENGTH_MSEC = DEFAULT_RTF;

    /**
     * 测评计算耗时
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float latency_msec;

    /**
     * 实时率(平均每秒语音需要计算的毫秒数)
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float rtf;

    /**
     * 音频时长(毫秒)
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float audio_length_msec;

    /**
     * Builds a Statistics with no unknown fields. Any of the three floats may be null.
     */
    public Statistics(Float latency_msec, Float rtf, Float audio_length_msec) {
      this(latency_msec, rtf, audio_length_msec, ByteString.EMPTY);
    }

    public Statistics(Float latency_msec, Float rtf, Float audio_length_msec, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.latency_msec = latency_msec;
      this.rtf = rtf;
      this.audio_length_msec = audio_length_msec;
    }

    @Override
    public Builder newBuilder() {
      // Copies the three values and the unknown fields, so a rebuilt copy compares equal to this
      // message.
      Builder builder = new Builder();
      builder.latency_msec = latency_msec;
      builder.rtf = rtf;
      builder.audio_length_msec = audio_length_msec;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Statistics)) return false;
      Statistics o = (Statistics) other;
      // Float fields are compared through their boxed equals, and unknown fields must also match
      // for two instances to be equal.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(latency_msec, o.latency_msec)
          && Internal.equals(rtf, o.rtf)
          && Internal.equals(audio_length_msec, o.audio_length_msec);
    }

    @Override
    public int hashCode() {
      // The same lazy 37-multiplier hash as the outer message, cached in the inherited field.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (latency_msec != null ? latency_msec.hashCode() : 0);
        result = result * 37 + (rtf != null ? rtf.hashCode() : 0);
        result = result * 37 + (audio_length_msec != null ? audio_length_msec.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (latency_msec != null) builder.append(", latency_msec=").append(latency_msec);
      if (rtf != null) builder.append(", rtf=").append(rtf);
      if (audio_length_msec != null) builder.append(", audio_length_msec=").append(audio_length_msec);
      // Replaces the leading ", " with the header. When nothing is set, the output is
      // "Statistics{}".
      return builder.replace(0, 2, "Statistics{").append('}').toString();
    }

    /**
     * Mutable builder for Statistics. Fields may be set in any order or left null.
     */
    public static final class Builder extends Message.Builder<Statistics, Builder> {
      public Float latency_msec;

      public Float rtf;

      public Float audio_length_msec;

      public Builder() {
      }

      /**
       * 测评计算耗时
       */
      public Builder latency_msec(Float latency_msec) {
        this.latency_msec = latency_msec;
        return this;
      }

      /**
       * 实时率(平均每秒语音需要计算的毫秒数)
       */
      public Builder rtf(Float rtf) {
        this.rtf = rtf;
        return this;
      }

      /**
       * 音频时长(毫秒)
       */
      public Builder audio_length_msec(Float audio_length_msec) {
        this.audio_length_msec = audio_length_msec;
        return this;
      }

      @Override
      public Statistics build() {
        return new Statistics(latency_msec, rtf, audio_length_msec, super.buildUnknownFields());
      }
    }

    /**
     * Declared LENGTH_DELIMITED because Statistics is written inside the outer message as an
     * embedded message with a length prefix.
     */
    private static final class ProtoAdapter_Statistics extends ProtoAdapter<Statistics> {
      public ProtoAdapter_Statistics() {
        super(FieldEncoding.LENGTH_DELIMITED, Statistics.class);
      }

      @Override
      public int encodedSize(Statistics value) {
        // This size must match exactly the bytes encode writes, because the outer adapter uses it
        // for the length prefix of field 5. Each present float takes a one-byte tag plus four
        // fixed bytes. All three set with no unknown fields gives 3 × 5 = 15 bytes, and a null
        // field adds 0.
        return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.latency_msec)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.rtf)
            + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.audio_length_msec)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Statistics value) throws IOException {
        ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.latency_msec);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.rtf);
        ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.audio_length_msec);
        // Unknown fields are written raw after the known ones, so tags this type does not
        // recognise pass through unchanged.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Statistics decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // The token from beginMessage must be handed back to endMessageAndGetUnknownFields.
        // nextTag returns -1 once this message's bytes are used up.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // If a tag appears more than once, the later value replaces the earlier one, because
            // each setter overwrites its field.
            case 1: builder.latency_msec(ProtoAdapter.FLOAT.decode(reader)); break;
            case 2: builder.rtf(ProtoAdapter.FLOAT.decode(reader)); break;
            case 3: builder.audio_length_msec(ProtoAdapter.FLOAT.decode(reader)); break;
            default: {
              // An unrecognised tag is read and buffered by the reader. It comes back later from
              // endMessageAndGetUnknownFields instead of being dropped.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Statistics redact(Statistics value) {
        // Only the unknown fields are removed. All three floats are kept, since none of them is
        // treated as sensitive here.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Each constant carries the integer written on the wire. These numbers, not ordinal(), decide
   * the encoding, so reordering the constants does not change the bytes.
   */
  public enum Platform implements WireEnum {
    /**
     * 未知
     */
    UNKNOWN(0),

    /**
     * 安卓
     */
    ANDROID(1),

    /**
     * 安卓armv7
     */
    ANDROID_ARMV7(2),

    /**
     * 安卓arm64
     */
    ANDROID_ARM64(3),

    /**
     * 安卓x86
     */
    ANDROID_X86(4),

    /**
     * iOS
     */
    iOS(5),

    /**
     * iOS armv7
     */
    iOS_ARMV7(6),

    /**
     * iOS arm64
     */
    iOS_ARMV64(7),

    /**
     * iOS x86_64
     */
    iOS_x86_64(8),

    /**
     * iOS i386
     */
    iOS_i386(9),

    /**
     * Linux
     */
    LINUX(10);

    public static final ProtoAdapter<Platform> ADAPTER = new ProtoAdapter_Platform();

    private final int value;

    Platform(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Platform fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return ANDROID;
        case 2: return ANDROID_ARMV7;
        case 3: return ANDROID_ARM64;
        case 4: return ANDROID_X86;
        case 5: return iOS;
        case 6: return iOS_ARMV7;
        case 7: return iOS_ARMV64;
        case 8: return iOS_x86_64;
        case 9: return iOS_i386;
        case 10: return LINUX;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Bridges Wire's EnumAdapter to the switch in Platform.fromValue. A null lookup surfaces
     * during decoding as EnumConstantNotFoundException, which the outer decode catches.
     */
    private static final class ProtoAdapter_Platform extends EnumAdapter<Platform> {
      ProtoAdapter_Platform() {
        super(Platform.class);
      }

      @Override
      protected Platform fromValue(int value) {
        return Platform.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_AssessmentMetrics extends ProtoAdapter<AssessmentMetrics> {
    public ProtoAdapter_AssessmentMetrics() {
      super(FieldEncoding.LENGTH_DELIMITED, AssessmentMetrics.class);
    }

    @Override
    public int encodedSize(AssessmentMetrics value) {
      // Strings are counted as tag plus length prefix plus UTF-8 bytes. The nested stats counts
      // its own encodedSize plus its tag and length prefix, and unknown bytes are added last.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.engine_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.res_version)
          + Platform.ADAPTER.encodedSizeWithTag(3, value.platform)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.app_name)
          + Statistics.ADAPTER.encodedSizeWithTag(5, value.stats)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AssessmentMetrics value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.engine_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.res_version);
      Platform.ADAPTER.encodeWithTag(writer, 3, value.platform);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.app_name);
      Statistics.ADAPTER.encodeWithTag(writer, 5, value.stats);
      // Unknown fields, including unmapped platform numbers saved during decode, are written after
      // all known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AssessmentMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until this message's span ends. Fields may arrive in any order, and a repeated
      // tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.engine_version(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.res_version(ProtoAdapter.STRING.decode(reader)); break;
          // Unmapped platform numbers are kept rather than lost. For example, 11 makes fromValue
          // return null, the adapter throws, and the value is stored as an unknown varint under
          // tag 3. Platform itself stays null (or its earlier value), and re-encoding writes 11
          // back out.
          case 3: {
            try {
              builder.platform(Platform.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.app_name(ProtoAdapter.STRING.decode(reader)); break;
          // The nested message is decoded by the Statistics adapter from its length-delimited
          // span. Its own unknown fields stay inside the nested Statistics.
          case 5: builder.stats(Statistics.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AssessmentMetrics redact(AssessmentMetrics value) {
      Builder builder = value.newBuilder();
      // Redacts the nested stats first, so its unknown fields are stripped as well. The null check
      // matters because redacting a null Statistics would call newBuilder on null and throw.
      if (builder.stats != null) builder.stats = Statistics.ADAPTER.redact(builder.stats);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
