/*
 * Holds one resource timing record as an immutable Wire protobuf message: a source-kind enum, four
 * strings and seventeen int32 values, each bound to a fixed tag from 1 to 22. Values are gathered
 * in the nested Builder, whose build() calls the full constructor, and newBuilder() goes the other
 * way so a message can be copied and changed. The nested adapter writes the known fields in tag
 * order and then any preserved unknown bytes. It reads a stream back into a fresh Builder, keeping
 * unrecognised tags and unrecognised enum numbers as unknown fields so they survive a decode and
 * re-encode. Equality and the cached hash cover the unknown bytes as well as all 22 known fields.
 */
package thanos;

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
 * Every public field is final and set once in the constructor, so an instance never changes after
 * build(); to alter a value, call newBuilder(), change it there, and build again.
 */
public final class WebViewPerformanceResourceMetrics extends Message<WebViewPerformanceResourceMetrics, WebViewPerformanceResourceMetrics.Builder> {
  /**
   * The constructor hands this adapter to the superclass, so every instance shares one codec for
   * encoding, decoding and redaction.
   */
  public static final ProtoAdapter<WebViewPerformanceResourceMetrics> ADAPTER = new ProtoAdapter_WebViewPerformanceResourceMetrics();
  /**
   * Fixed version for Java serialization of the class; changing it makes previously serialized
   * instances unreadable by this class.
   */
  private static final long serialVersionUID = 0L;
  /**
   * Zero value for each field: NETWORK for the enum, an empty string for text and 0 for integers.
   * The fields themselves are nullable and build() passes them through as given, so code that
   * needs a non-null value must fall back to the matching constant itself.
   */
  public static final ResourceFromType DEFAULT_FROM_TYPE = ResourceFromType.NETWORK;
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_ENTRY_TYPE = "";
  public static final Integer DEFAULT_START_TIME = 0;
  public static final Integer DEFAULT_DURATION = 0;
  public static final String DEFAULT_INITIATOR_TYPE = "";
  public static final Integer DEFAULT_WORKER_START = 0;
  public static final Integer DEFAULT_REDIRECT_START = 0;
  public static final Integer DEFAULT_REDIRECT_END = 0;
  public static final Integer DEFAULT_FETCH_START = 0;
  public static final Integer DEFAULT_DOMAIN_LOOLUP_START = 0;
  public static final Integer DEFAULT_DOMAIN_LOOKUP_END = 0;
  public static final Integer DEFAULT_CONNECT_START = 0;
  public static final Integer DEFAULT_CONENCT_END = 0;
  public static final Integer DEFAULT_SECURE_CONNECTION_START = 0;
  public static final Integer DEFAULT_REQUEST_START = 0;
  public static final Integer DEFAULT_RESPONSE_START = 0;
  public static final Integer DEFAULT_RESPONSE_END = 0;
  public static final String DEFAULT_NEXT_HOP_PROTOCOL = "";
  public static final Integer DEFAULT_TRANSFER_SIZE = 0;
  public static final Integer DEFAULT_ENCODED_BODY_SIZE = 0;
  public static final Integer DEFAULT_DECODED_BODY_SIZE = 0;

  /**
   * 一种获取网络资源的方式
   * <p>
   * 有 network, cache, system三种
   */
  @WireField(
          tag = 1,
          adapter = "thanos.WebViewPerformanceResourceMetrics$ResourceFromType#ADAPTER"
  )
  public final ResourceFromType from_type;

  /**
   * 资源名称
   */
  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  /**
   * 数据类型
   */
  @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String entry_type;

  /**
   * 提供资源的其实时间
   */
  @WireField(
          tag = 4,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer start_time;

  /**
   * 执行的时间
   */
  @WireField(
          tag = 5,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration;

  /**
   * 作业类型
   */
  @WireField(
          tag = 6,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String initiator_type;

  /**
   * 服务线程开始启动时的时间戳
   */
  @WireField(
          tag = 7,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer worker_start;

  /**
   * 重定向的开始时间
   */
  @WireField(
          tag = 8,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer redirect_start;

  /**
   * 重定向的结束时间
   */
  @WireField(
          tag = 9,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer redirect_end;

  /**
   * 开始获取资源的时间戳
   */
  @WireField(
          tag = 10,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer fetch_start;

  /**
   * 域名解析开始时间
   */
  @WireField(
          tag = 11,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer domain_loolup_start;

  /**
   * 域名解析结束时间
   */
  @WireField(
          tag = 12,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer domain_lookup_end;

  /**
   * 开始连接服务时间
   */
  @WireField(
          tag = 13,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer connect_start;

  /**
   * 连接服务结束时间
   */
  @WireField(
          tag = 14,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conenct_end;

  /**
   * 浏览器与服务器开始安全链接握手的时间
   */
  @WireField(
          tag = 15,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer secure_connection_start;

  /**
   * 浏览器向服务器发出请求时的时间戳
   */
  @WireField(
          tag = 16,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer request_start;

  /**
   * 返回浏览器从服务器收到第一个响应字节时的时间戳
   */
  @WireField(
          tag = 17,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer response_start;

  /**
   * 返回浏览器从服务器收到最后一个字节时的时间戳
   */
  @WireField(
          tag = 18,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer response_end;

  /**
   * 返回网络通信协议的类型
   */
  @WireField(
          tag = 19,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String next_hop_protocol;

  /**
   * 长度
   */
  @WireField(
          tag = 20,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer transfer_size;

  /**
   * 编码内容的大小
   */
  @WireField(
          tag = 21,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer encoded_body_size;

  /**
   * 解码内容的大小
   */
  @WireField(
          tag = 22,
          adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer decoded_body_size;

  /**
   * Convenience constructor for messages without unknown fields; it delegates with
   * ByteString.EMPTY, so unknownFields() is an empty byte string rather than null.
   */
  public WebViewPerformanceResourceMetrics(ResourceFromType from_type, String name, String entry_type, Integer start_time, Integer duration, String initiator_type, Integer worker_start, Integer redirect_start, Integer redirect_end, Integer fetch_start, Integer domain_loolup_start, Integer domain_lookup_end, Integer connect_start, Integer conenct_end, Integer secure_connection_start, Integer request_start, Integer response_start, Integer response_end, String next_hop_protocol, Integer transfer_size, Integer encoded_body_size, Integer decoded_body_size) {
    this(from_type, name, entry_type, start_time, duration, initiator_type, worker_start, redirect_start, redirect_end, fetch_start, domain_loolup_start, domain_lookup_end, connect_start, conenct_end, secure_connection_start, request_start, response_start, response_end, next_hop_protocol, transfer_size, encoded_body_size, decoded_body_size, ByteString.EMPTY);
  }

  /**
   * Full constructor used by Builder.build(). Most neighbouring parameters share a type, so a
   * swapped argument would still compile but store a value under the wrong field.
   */
  public WebViewPerformanceResourceMetrics(ResourceFromType from_type, String name, String entry_type, Integer start_time, Integer duration, String initiator_type, Integer worker_start, Integer redirect_start, Integer redirect_end, Integer fetch_start, Integer domain_loolup_start, Integer domain_lookup_end, Integer connect_start, Integer conenct_end, Integer secure_connection_start, Integer request_start, Integer response_start, Integer response_end, String next_hop_protocol, Integer transfer_size, Integer encoded_body_size, Integer decoded_body_size, ByteString unknownFields) {
    // Passing ADAPTER lets the inherited Message methods use this message's codec; unknownFields
    // holds raw bytes for tags this class does not model.
    super(ADAPTER, unknownFields);
    this.from_type = from_type;
    this.name = name;
    this.entry_type = entry_type;
    this.start_time = start_time;
    this.duration = duration;
    this.initiator_type = initiator_type;
    this.worker_start = worker_start;
    this.redirect_start = redirect_start;
    this.redirect_end = redirect_end;
    this.fetch_start = fetch_start;
    this.domain_loolup_start = domain_loolup_start;
    this.domain_lookup_end = domain_lookup_end;
    this.connect_start = connect_start;
    this.conenct_end = conenct_end;
    this.secure_connection_start = secure_connection_start;
    this.request_start = request_start;
    this.response_start = response_start;
    this.response_end = response_end;
    this.next_hop_protocol = next_hop_protocol;
    this.transfer_size = transfer_size;
    this.encoded_body_size = encoded_body_size;
    this.decoded_body_size = decoded_body_size;
  }

  /**
   * Copies every field and the unknown bytes into a new Builder, so build() on an unchanged
   * builder yields a message equal to this one; the builder holds the same immutable String,
   * Integer and enum values.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_type = from_type;
    builder.name = name;
    builder.entry_type = entry_type;
    builder.start_time = start_time;
    builder.duration = duration;
    builder.initiator_type = initiator_type;
    builder.worker_start = worker_start;
    builder.redirect_start = redirect_start;
    builder.redirect_end = redirect_end;
    builder.fetch_start = fetch_start;
    builder.domain_loolup_start = domain_loolup_start;
    builder.domain_lookup_end = domain_lookup_end;
    builder.connect_start = connect_start;
    builder.conenct_end = conenct_end;
    builder.secure_connection_start = secure_connection_start;
    builder.request_start = request_start;
    builder.response_start = response_start;
    builder.response_end = response_end;
    builder.next_hop_protocol = next_hop_protocol;
    builder.transfer_size = transfer_size;
    builder.encoded_body_size = encoded_body_size;
    builder.decoded_body_size = decoded_body_size;
    // Without this step the copy would lose tags that decode() kept as unknown, and re-encoding
    // the copy would drop them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only if their unknown bytes match too, so a decoded message carrying an
   * extra tag differs from one built with the same 22 known values.
   */
  @Override
  public boolean equals(Object other) {
    // Identity shortcut that answers true without comparing 22 fields.
    if (other == this) return true;
    // The instanceof test rejects null and other types; the class is final, so no subclass can
    // make the comparison one-sided.
    if (!(other instanceof WebViewPerformanceResourceMetrics)) return false;
    WebViewPerformanceResourceMetrics o = (WebViewPerformanceResourceMetrics) other;
    // The unknown-bytes check runs first, and the && chain stops at the first mismatch; each field
    // pair is compared null-aware, so two null fields count as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_type, o.from_type)
        && Internal.equals(name, o.name)
        && Internal.equals(entry_type, o.entry_type)
        && Internal.equals(start_time, o.start_time)
        && Internal.equals(duration, o.duration)
        && Internal.equals(initiator_type, o.initiator_type)
        && Internal.equals(worker_start, o.worker_start)
        && Internal.equals(redirect_start, o.redirect_start)
        && Internal.equals(redirect_end, o.redirect_end)
        && Internal.equals(fetch_start, o.fetch_start)
        && Internal.equals(domain_loolup_start, o.domain_loolup_start)
        && Internal.equals(domain_lookup_end, o.domain_lookup_end)
        && Internal.equals(connect_start, o.connect_start)
        && Internal.equals(conenct_end, o.conenct_end)
        && Internal.equals(secure_connection_start, o.secure_connection_start)
        && Internal.equals(request_start, o.request_start)
        && Internal.equals(response_start, o.response_start)
        && Internal.equals(response_end, o.response_end)
        && Internal.equals(next_hop_protocol, o.next_hop_protocol)
        && Internal.equals(transfer_size, o.transfer_size)
        && Internal.equals(encoded_body_size, o.encoded_body_size)
        && Internal.equals(decoded_body_size, o.decoded_body_size);
  }

  /**
   * Mixes in the unknown bytes and all 22 fields in declaration order, so equal messages always
   * get equal hashes.
   */
  @Override
  public int hashCode() {
    // hashCode here is the cache field inherited from Message; 0 means not yet computed.
    int result = hashCode;
    // Computes once and stores the result; if the mix happens to come out as 0 it is recomputed on
    // each call, giving the same value because the fields are final.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null, and int
      // overflow wraps silently. For unknown-bytes hash h and a null from_type the result is h*37;
      // a null name then makes it h*37*37.
      result = result * 37 + (from_type != null ? from_type.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (entry_type != null ? entry_type.hashCode() : 0);
      // Integer.hashCode() is the int value itself, so a start_time of 5 adds exactly 5 after that
      // step's multiply.
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (initiator_type != null ? initiator_type.hashCode() : 0);
      result = result * 37 + (worker_start != null ? worker_start.hashCode() : 0);
      result = result * 37 + (redirect_start != null ? redirect_start.hashCode() : 0);
      result = result * 37 + (redirect_end != null ? redirect_end.hashCode() : 0);
      result = result * 37 + (fetch_start != null ? fetch_start.hashCode() : 0);
      result = result * 37 + (domain_loolup_start != null ? domain_loolup_start.hashCode() : 0);
      result = result * 37 + (domain_lookup_end != null ? domain_lookup_end.hashCode() : 0);
      result = result * 37 + (connect_start != null ? connect_start.hashCode() : 0);
      result = result * 37 + (conenct_end != null ? conenct_end.hashCode() : 0);
      result = result * 37 + (secure_connection_start != null ? secure_connection_start.hashCode() : 0);
      result = result * 37 + (request_start != null ? request_start.hashCode() : 0);
      result = result * 37 + (response_start != null ? response_start.hashCode() : 0);
      result = result * 37 + (response_end != null ? response_end.hashCode() : 0);
      result = result * 37 + (next_hop_protocol != null ? next_hop_protocol.hashCode() : 0);
      result = result * 37 + (transfer_size != null ? transfer_size.hashCode() : 0);
      result = result * 37 + (encoded_body_size != null ? encoded_body_size.hashCode() : 0);
      result = result * 37 + (decoded_body_size != null ? decoded_body_size.hashCode() : 0);
      // Later calls return this stored value directly; since the fields are final it stays valid
      // for the object's whole life.
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only the non-null fields, each prefixed with ", "; unknown bytes are not printed.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The enum prints by constant name, such as CACHE, not by its wire number.
    if (from_type != null) builder.append(", from_type=").append(from_type);
    if (name != null) builder.append(", name=").append(name);
    if (entry_type != null) builder.append(", entry_type=").append(entry_type);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    if (duration != null) builder.append(", duration=").append(duration);
    if (initiator_type != null) builder.append(", initiator_type=").append(initiator_type);
    if (worker_start != null) builder.append(", worker_start=").append(worker_start);
    if (redirect_start != null) builder.append(", redirect_start=").append(redirect_start);
    if (redirect_end != null) builder.append(", redirect_end=").append(redirect_end);
    if (fetch_start != null) builder.append(", fetch_start=").append(fetch_start);
    if (domain_loolup_start != null) builder.append(", domain_loolup_start=").append(domain_loolup_start);
    if (domain_lookup_end != null) builder.append(", domain_lookup_end=").append(domain_lookup_end);
    if (connect_start != null) builder.append(", connect_start=").append(connect_start);
    if (conenct_end != null) builder.append(", conenct_end=").append(conenct_end);
    if (secure_connection_start != null) builder.append(", secure_connection_start=").append(secure_connection_start);
    if (request_start != null) builder.append(", request_start=").append(request_start);
    if (response_start != null) builder.append(", response_start=").append(response_start);
    if (response_end != null) builder.append(", response_end=").append(response_end);
    if (next_hop_protocol != null) builder.append(", next_hop_protocol=").append(next_hop_protocol);
    if (transfer_size != null) builder.append(", transfer_size=").append(transfer_size);
    if (encoded_body_size != null) builder.append(", encoded_body_size=").append(encoded_body_size);
    if (decoded_body_size != null) builder.append(", decoded_body_size=").append(decoded_body_size);
    // Swaps the leading ", " for the class name and brace. Name "a" and duration 3 give ", name=a,
    // duration=3", which becomes WebViewPerformanceResourceMetrics{name=a, duration=3}; with every
    // field null the buffer is empty, replace clamps its end to 0, and the result is
    // WebViewPerformanceResourceMetrics{}.
    return builder.replace(0, 2, "WebViewPerformanceResourceMetrics{").append('}').toString();
  }

  /**
   * Source kind of a resource. The numbers passed to each constant are its wire form, so they must
   * not be reassigned even if the constants are reordered.
   */
  public enum ResourceFromType implements WireEnum {
    NETWORK(0),

    CACHE(1),

    SYSTEM(2);

    /**
     * Enum codec used by the message adapter for tag 1; it reads and writes the number from
     * getValue(), not the ordinal.
     */
    public static final ProtoAdapter<ResourceFromType> ADAPTER = new ProtoAdapter_ResourceFromType();

    /**
     * Wire number of the constant. It equals the ordinal for all three constants, but encoding
     * reads this field, never ordinal().
     */
    private final int value;

    ResourceFromType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ResourceFromType fromValue(int value) {
      // Maps a wire number back to its constant; this switch must list every constant and stay in
      // step with the numbers given in the declarations above.
      switch (value) {
        case 0: return NETWORK;
        case 1: return CACHE;
        case 2: return SYSTEM;
        // Any other number, such as 5 or -1, gives null, which the enum adapter turns into an
        // EnumConstantNotFoundException that decode() catches for tag 1.
        default: return null;
      }
    }

    /**
     * Called when encoding, so tag 1 carries 0, 1 or 2 on the wire.
     */
    @Override
    public int getValue() {
      return value;
    }

    /**
     * Bridges Wire's generic enum codec to the switch in fromValue; a new constant needs a case
     * there before it can be decoded.
     */
    private static final class ProtoAdapter_ResourceFromType extends EnumAdapter<ResourceFromType> {
      ProtoAdapter_ResourceFromType() {
        super(ResourceFromType.class);
      }

      /**
       * Delegates to the static lookup, so the adapter and direct callers map numbers the same
       * way.
       */
      @Override
      protected ResourceFromType fromValue(int value) {
        return ResourceFromType.fromValue(value);
      }
    }
  }

  /**
   * Codec for the whole message: computes its encoded size, writes it, reads it back and strips
   * unknown data when redacting.
   */
  private static final class ProtoAdapter_WebViewPerformanceResourceMetrics extends ProtoAdapter<WebViewPerformanceResourceMetrics> {
    public ProtoAdapter_WebViewPerformanceResourceMetrics() {
      // LENGTH_DELIMITED is the wire type used when this message sits inside another message,
      // which prefixes it with its byte length.
      super(FieldEncoding.LENGTH_DELIMITED, WebViewPerformanceResourceMetrics.class);
    }

    /**
     * Must agree byte for byte with encode(): an enclosing message writes this count as the length
     * prefix before the body, so a field added to one method but not the other corrupts the
     * surrounding stream.
     */
    @Override
    public int encodedSize(WebViewPerformanceResourceMetrics value) {
      // Sums the tag-plus-value size of each of the 22 fields and adds the raw unknown bytes,
      // which encode() writes verbatim at the end.
      return ResourceFromType.ADAPTER.encodedSizeWithTag(1, value.from_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.entry_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.start_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.duration)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.initiator_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.worker_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.redirect_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(9, value.redirect_end)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.fetch_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(11, value.domain_loolup_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(12, value.domain_lookup_end)
          + ProtoAdapter.INT32.encodedSizeWithTag(13, value.connect_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(14, value.conenct_end)
          + ProtoAdapter.INT32.encodedSizeWithTag(15, value.secure_connection_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(16, value.request_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(17, value.response_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(18, value.response_end)
          + ProtoAdapter.STRING.encodedSizeWithTag(19, value.next_hop_protocol)
          + ProtoAdapter.INT32.encodedSizeWithTag(20, value.transfer_size)
          + ProtoAdapter.INT32.encodedSizeWithTag(21, value.encoded_body_size)
          + ProtoAdapter.INT32.encodedSizeWithTag(22, value.decoded_body_size)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in ascending tag order 1 to 22, matching encodedSize; decode() accepts the
     * tags in any order.
     */
    @Override
    public void encode(ProtoWriter writer, WebViewPerformanceResourceMetrics value) throws IOException {
      // The enum goes through its own adapter, which writes getValue() as a varint, so CACHE goes
      // out as 1.
      ResourceFromType.ADAPTER.encodeWithTag(writer, 1, value.from_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.entry_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.start_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.duration);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.initiator_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.worker_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.redirect_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 9, value.redirect_end);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.fetch_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 11, value.domain_loolup_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 12, value.domain_lookup_end);
      ProtoAdapter.INT32.encodeWithTag(writer, 13, value.connect_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 14, value.conenct_end);
      ProtoAdapter.INT32.encodeWithTag(writer, 15, value.secure_connection_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 16, value.request_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 17, value.response_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 18, value.response_end);
      ProtoAdapter.STRING.encodeWithTag(writer, 19, value.next_hop_protocol);
      ProtoAdapter.INT32.encodeWithTag(writer, 20, value.transfer_size);
      ProtoAdapter.INT32.encodeWithTag(writer, 21, value.encoded_body_size);
      ProtoAdapter.INT32.encodeWithTag(writer, 22, value.decoded_body_size);
      // Unknown bytes come after all known fields, so a tag kept from an earlier decode reappears
      // on re-encode with its original number and payload.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads fields up to the end of this message into a new Builder, then builds; a tag seen twice
     * keeps its last value because each setter overwrites.
     */
    @Override
    public WebViewPerformanceResourceMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage marks where this message ends in the stream and returns a token that
      // endMessage must receive, so the pair has to wrap the loop.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Tag 1 is the only case wrapped in a try, because only the enum can hold a number this
          // class does not recognise.
          case 1: {
            try {
              builder.from_type(ResourceFromType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number such as 7 is not dropped: it is kept as a varint
              // unknown field under tag 1, and from_type keeps whatever it had, null if nothing
              // earlier set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.entry_type(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.start_time(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.initiator_type(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.worker_start(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.redirect_start(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.redirect_end(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.fetch_start(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.domain_loolup_start(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.domain_lookup_end(ProtoAdapter.INT32.decode(reader)); break;
          case 13: builder.connect_start(ProtoAdapter.INT32.decode(reader)); break;
          case 14: builder.conenct_end(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.secure_connection_start(ProtoAdapter.INT32.decode(reader)); break;
          case 16: builder.request_start(ProtoAdapter.INT32.decode(reader)); break;
          case 17: builder.response_start(ProtoAdapter.INT32.decode(reader)); break;
          case 18: builder.response_end(ProtoAdapter.INT32.decode(reader)); break;
          case 19: builder.next_hop_protocol(ProtoAdapter.STRING.decode(reader)); break;
          case 20: builder.transfer_size(ProtoAdapter.INT32.decode(reader)); break;
          case 21: builder.encoded_body_size(ProtoAdapter.INT32.decode(reader)); break;
          case 22: builder.decoded_body_size(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Tags outside 1 to 22 are read with the raw adapter for their wire type, so their
            // bytes are consumed in full and the next tag is read from the right position.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Values stored here reach buildUnknownFields() in build(), which is how encode() can
            // later write them back.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage, using the saved token.
      reader.endMessage(token);
      // The result carries the decoded values plus every unknown field collected in the loop.
      return builder.build();
    }

    /**
     * Redaction here removes only unknown fields: no field in this message is marked as redacted,
     * so every known value, name included, is kept.
     */
    @Override
    public WebViewPerformanceResourceMetrics redact(WebViewPerformanceResourceMetrics value) {
      Builder builder = value.newBuilder();
      // Without this step, unknown bytes, which may hold any data, would pass into the redacted
      // copy.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable collector for the 22 values. Fields are public and may be set directly or through the
   * chainable setters, and build() may be called more than once, each time making a new message
   * from the current values.
   */
  public static final class Builder extends Message.Builder<WebViewPerformanceResourceMetrics, Builder> {
    /**
     * Every builder field starts as null and none is required, so build() succeeds even on an
     * empty builder.
     */
    public ResourceFromType from_type;

    public String name;

    public String entry_type;

    public Integer start_time;

    public Integer duration;

    public String initiator_type;

    public Integer worker_start;

    public Integer redirect_start;

    public Integer redirect_end;

    public Integer fetch_start;

    public Integer domain_loolup_start;

    public Integer domain_lookup_end;

    public Integer connect_start;

    public Integer conenct_end;

    public Integer secure_connection_start;

    public Integer request_start;

    public Integer response_start;

    public Integer response_end;

    public String next_hop_protocol;

    public Integer transfer_size;

    public Integer encoded_body_size;

    public Integer decoded_body_size;

    /**
     * Starts with all fields null and no unknown fields, the state decode() begins from.
     */
    public Builder() {
    }

    /**
     * 一种获取网络资源的方式
     * 有 network, cache, system三种
     */
    public Builder from_type(ResourceFromType from_type) {
      // No check is made here; null is accepted and clears a value copied in by newBuilder().
      this.from_type = from_type;
      return this;
    }

    /**
     * 资源名称
     */
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * 数据类型
     */
    public Builder entry_type(String entry_type) {
      this.entry_type = entry_type;
      return this;
    }

    /**
     * 提供资源的其实时间
     */
    public Builder start_time(Integer start_time) {
      // Like the other integer setters, this takes a boxed Integer and accepts any int32,
      // negatives and null included; nothing checks ordering against the other timing fields.
      this.start_time = start_time;
      return this;
    }

    /**
     * 执行的时间
     */
    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    /**
     * 作业类型
     */
    public Builder initiator_type(String initiator_type) {
      this.initiator_type = initiator_type;
      return this;
    }

    /**
     * 服务线程开始启动时的时间戳
     */
    public Builder worker_start(Integer worker_start) {
      this.worker_start = worker_start;
      return this;
    }

    /**
     * 重定向的开始时间
     */
    public Builder redirect_start(Integer redirect_start) {
      this.redirect_start = redirect_start;
      return this;
    }

    /**
     * 重定向的结束时间
     */
    public Builder redirect_end(Integer redirect_end) {
      this.redirect_end = redirect_end;
      return this;
    }

    /**
     * 开始获取资源的时间戳
     */
    public Builder fetch_start(Integer fetch_start) {
      this.fetch_start = fetch_start;
      return this;
    }

    /**
     * 域名解析开始时间
     */
    public Builder domain_loolup_start(Integer domain_loolup_start) {
      this.domain_loolup_start = domain_loolup_start;
      return this;
    }

    /**
     * 域名解析结束时间
     */
    public Builder domain_lookup_end(Integer domain_lookup_end) {
      this.domain_lookup_end = domain_lookup_end;
      return this;
    }

    /**
     * 开始连接服务时间
     */
    public Builder connect_start(Integer connect_start) {
      this.connect_start = connect_start;
      return this;
    }

    /**
     * 连接服务结束时间
     */
    public Builder conenct_end(Integer conenct_end) {
      this.conenct_end = conenct_end;
      return this;
    }

    /**
     * 浏览器与服务器开始安全链接握手的时间
     */
    public Builder secure_connection_start(Integer secure_connection_start) {
      this.secure_connection_start = secure_connection_start;
      return this;
    }

    /**
     * 浏览器向服务器发出请求时的时间戳
     */
    public Builder request_start(Integer request_start) {
      this.request_start = request_start;
      return this;
    }

    /**
     * 返回浏览器从服务器收到第一个响应字节时的时间戳
     */
    public Builder response_start(Integer response_start) {
      this.response_start = response_start;
      return this;
    }

    /**
     * 返回浏览器从服务器收到最后一个字节时的时间戳
     */
    public Builder response_end(Integer response_end) {
      this.response_end = response_end;
      return this;
    }

    /**
     * 返回网络通信协议的类型
     */
    public Builder next_hop_protocol(String next_hop_protocol) {
      this.next_hop_protocol = next_hop_protocol;
      return this;
    }

    /**
     * 长度
     */
    public Builder transfer_size(Integer transfer_size) {
      // The three size setters store values independently; no relation between transfer, encoded
      // and decoded size is enforced.
      this.transfer_size = transfer_size;
      return this;
    }

    /**
     * 编码内容的大小
     */
    public Builder encoded_body_size(Integer encoded_body_size) {
      this.encoded_body_size = encoded_body_size;
      return this;
    }

    /**
     * 解码内容的大小
     */
    public Builder decoded_body_size(Integer decoded_body_size) {
      this.decoded_body_size = decoded_body_size;
      return this;
    }

    /**
     * Hands the current fields to the full constructor along with the unknown bytes collected
     * through addUnknownField or addUnknownFields.
     */
    @Override
    public WebViewPerformanceResourceMetrics build() {
      // Argument order must mirror the constructor's parameter list exactly, since many adjacent
      // parameters share the Integer type.
      return new WebViewPerformanceResourceMetrics(from_type, name, entry_type, start_time, duration, initiator_type, worker_start, redirect_start, redirect_end, fetch_start, domain_loolup_start, domain_lookup_end, connect_start, conenct_end, secure_connection_start, request_start, response_start, response_end, next_hop_protocol, transfer_size, encoded_body_size, decoded_body_size, super.buildUnknownFields());
    }
  }
}
