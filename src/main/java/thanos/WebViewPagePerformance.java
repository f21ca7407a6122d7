/*
 * Defines an immutable Wire protobuf message holding two URL strings, a run of INT64 timestamp
 * fields, load and error status, network details, a nested timing message, lists of resource and
 * paint messages, a kernel description and a background flag. Callers fill the nested Builder and
 * freeze it with build(); newBuilder() goes the other way so a message can be copied with edits.
 * The private adapter writes fields in tag order 1 to 21 and reads them back by tag, keeping any
 * tag it does not know as unknown bytes so a decode and re-encode keeps them. The nested
 * NetworkState enum maps its four constants to wire integers.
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
import java.util.List;

import okio.ByteString;

/**
 * Every field is final and set once in the constructor, so an instance can be shared after
 * build(); a null field means the value is absent, and a null field is left out when the message
 * is encoded.
 */
public final class WebViewPagePerformance extends Message<WebViewPagePerformance, WebViewPagePerformance.Builder> {
  /**
   * The single codec for this type; the constructor hands it to Message, and encode, decode and
   * redact all go through it.
   */
  public static final ProtoAdapter<WebViewPagePerformance> ADAPTER = new ProtoAdapter_WebViewPagePerformance();

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values are what each field stands for when it is absent from the message, but
   * the constructor and Builder never substitute them, so an unset field reads as null on the
   * object, not as "" or 0.
   */
  public static final String DEFAULT_ORIGINALURL = "";

  public static final String DEFAULT_REDIRECTURL = "";

  public static final Boolean DEFAULT_HAS_INIT = false;

  public static final Long DEFAULT_INIT_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_INIT_FINISHED_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_NAVIGATION_REQUEST_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_NAVIGATION_RESPONSE_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_CONTENT_ARRIVING_MAIN_FRAME_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_NAVIGATION_COMPLETE_TIMESTAMP_USEC = 0L;

  public static final Boolean DEFAULT_IS_FINISHED_LOAD = false;

  public static final String DEFAULT_ERROR_CODE = "";

  public static final String DEFAULT_ERROR_DESCRIPTION = "";

  public static final Integer DEFAULT_STATUS_CODE = 0;

  /**
   * UNKNOWN is wire value 0, which is also protobuf's implicit value for an enum that was never
   * written.
   */
  public static final NetworkState DEFAULT_NETWORK_STATE = NetworkState.UNKNOWN;

  public static final String DEFAULT_NETWORK_OPERATOR = "";

  public static final String DEFAULT_RADIO_ACCESS_TECHNOLOGY = "";

  public static final String DEFAULT_WEBVIEW_KERNEL_DESCRIPTION = "";

  public static final Boolean DEFAULT_APP_ON_BACKGROUND = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String originalUrl;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String redirectUrl;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_init;

  /**
   * 初始化方法开始调用的时间戳
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long init_timestamp_usec;

  /**
   * 初始化方法接受的时间戳
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long init_finished_timestamp_usec;

  /**
   * 正式开始请求tag
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long navigation_request_timestamp_usec;

  /**
   * Though marked deprecated, tag 7 is still sized, written, decoded, compared and hashed like
   * every other field, so setting it still changes the bytes produced.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  @Deprecated
  public final Long navigation_response_timestamp_usec;

  /**
   * 首页有获取数据的tag
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long content_arriving_main_frame_timestamp_usec;

  /**
   * 加载完成的tag
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long navigation_complete_timestamp_usec;

  /**
   * 代表加载已经结束的标识
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_finished_load;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_code;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_description;

  /**
   * Deprecated like tag 7, yet tag 13 is still carried through encode and decode as an INT32
   * varint.
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Deprecated
  public final Integer status_code;

  /**
   * Can be null even when the input held tag 14: decode stores an integer with no matching
   * constant as an unknown field and leaves this field unset.
   */
  @WireField(
      tag = 14,
      adapter = "thanos.WebViewPagePerformance$NetworkState#ADAPTER"
  )
  public final NetworkState network_state;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String network_operator;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String radio_access_technology;

  @WireField(
      tag = 17,
      adapter = "thanos.WebViewPerformanceTimingMetrics#ADAPTER"
  )
  public final WebViewPerformanceTimingMetrics timing;

  /**
   * Repeated field: each tag 18 record on the wire becomes one list element, in the order read; an
   * empty list writes nothing.
   */
  @WireField(
      tag = 18,
      adapter = "thanos.WebViewPerformanceResourceMetrics#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WebViewPerformanceResourceMetrics> resources;

  @WireField(
      tag = 19,
      adapter = "thanos.WebViewPerformancePaintMetrics#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WebViewPerformancePaintMetrics> paints;

  /**
   * WebView的内核描述
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String webview_kernel_description;

  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean app_on_background;

  /**
   * Shorthand for messages built in code, passing ByteString.EMPTY so the instance starts with no
   * unknown fields.
   */
  public WebViewPagePerformance(String originalUrl, String redirectUrl, Boolean has_init,
      Long init_timestamp_usec, Long init_finished_timestamp_usec,
      Long navigation_request_timestamp_usec, Long navigation_response_timestamp_usec,
      Long content_arriving_main_frame_timestamp_usec, Long navigation_complete_timestamp_usec,
      Boolean is_finished_load, String error_code, String error_description, Integer status_code,
      NetworkState network_state, String network_operator, String radio_access_technology,
      WebViewPerformanceTimingMetrics timing,
      List<WebViewPerformanceResourceMetrics> resources,
      List<WebViewPerformancePaintMetrics> paints, String webview_kernel_description,
      Boolean app_on_background) {
    this(originalUrl, redirectUrl, has_init, init_timestamp_usec, init_finished_timestamp_usec, navigation_request_timestamp_usec, navigation_response_timestamp_usec, content_arriving_main_frame_timestamp_usec, navigation_complete_timestamp_usec, is_finished_load, error_code, error_description, status_code, network_state, network_operator, radio_access_technology, timing, resources, paints, webview_kernel_description, app_on_background, ByteString.EMPTY);
  }

  public WebViewPagePerformance(String originalUrl, String redirectUrl, Boolean has_init,
      Long init_timestamp_usec, Long init_finished_timestamp_usec,
      Long navigation_request_timestamp_usec, Long navigation_response_timestamp_usec,
      Long content_arriving_main_frame_timestamp_usec, Long navigation_complete_timestamp_usec,
      Boolean is_finished_load, String error_code, String error_description, Integer status_code,
      NetworkState network_state, String network_operator, String radio_access_technology,
      WebViewPerformanceTimingMetrics timing,
      List<WebViewPerformanceResourceMetrics> resources,
      List<WebViewPerformancePaintMetrics> paints, String webview_kernel_description,
      Boolean app_on_background, ByteString unknownFields) {
    // Hands the adapter and the raw unknown bytes to Message, which keeps them for
    // unknownFields(), for re-encoding and for equality.
    super(ADAPTER, unknownFields);
    this.originalUrl = originalUrl;
    this.redirectUrl = redirectUrl;
    this.has_init = has_init;
    this.init_timestamp_usec = init_timestamp_usec;
    this.init_finished_timestamp_usec = init_finished_timestamp_usec;
    this.navigation_request_timestamp_usec = navigation_request_timestamp_usec;
    this.navigation_response_timestamp_usec = navigation_response_timestamp_usec;
    this.content_arriving_main_frame_timestamp_usec = content_arriving_main_frame_timestamp_usec;
    this.navigation_complete_timestamp_usec = navigation_complete_timestamp_usec;
    this.is_finished_load = is_finished_load;
    this.error_code = error_code;
    this.error_description = error_description;
    this.status_code = status_code;
    this.network_state = network_state;
    this.network_operator = network_operator;
    this.radio_access_technology = radio_access_technology;
    this.timing = timing;
    // The two lists are stored through Internal.immutableCopyOf, not assigned as given; equals,
    // hashCode and toString then dereference them with no null check.
    this.resources = Internal.immutableCopyOf("resources", resources);
    this.paints = Internal.immutableCopyOf("paints", paints);
    this.webview_kernel_description = webview_kernel_description;
    this.app_on_background = app_on_background;
  }

  /**
   * Produces a Builder seeded with every field of this message, so a caller can change some values
   * and build a new instance while this one stays as it is.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.originalUrl = originalUrl;
    builder.redirectUrl = redirectUrl;
    builder.has_init = has_init;
    builder.init_timestamp_usec = init_timestamp_usec;
    builder.init_finished_timestamp_usec = init_finished_timestamp_usec;
    builder.navigation_request_timestamp_usec = navigation_request_timestamp_usec;
    builder.navigation_response_timestamp_usec = navigation_response_timestamp_usec;
    builder.content_arriving_main_frame_timestamp_usec = content_arriving_main_frame_timestamp_usec;
    builder.navigation_complete_timestamp_usec = navigation_complete_timestamp_usec;
    builder.is_finished_load = is_finished_load;
    builder.error_code = error_code;
    builder.error_description = error_description;
    builder.status_code = status_code;
    builder.network_state = network_state;
    builder.network_operator = network_operator;
    builder.radio_access_technology = radio_access_technology;
    builder.timing = timing;
    // The builder gets its lists through Internal.copyOf, not this message's lists, so that adding
    // to or redacting the builder's lists works on lists a builder can change.
    builder.resources = Internal.copyOf("resources", resources);
    builder.paints = Internal.copyOf("paints", paints);
    builder.webview_kernel_description = webview_kernel_description;
    builder.app_on_background = app_on_background;
    // Carries the unknown bytes over as well; without this, newBuilder().build() would drop tags
    // this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity check first, then a type check that also rejects null through instanceof.
    if (other == this) return true;
    if (!(other instanceof WebViewPagePerformance)) return false;
    WebViewPagePerformance o = (WebViewPagePerformance) other;
    // Unknown bytes count toward equality, so two messages with the same known fields but
    // different unknown tags are not equal; the lists are compared element by element with
    // List.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(originalUrl, o.originalUrl)
        && Internal.equals(redirectUrl, o.redirectUrl)
        && Internal.equals(has_init, o.has_init)
        && Internal.equals(init_timestamp_usec, o.init_timestamp_usec)
        && Internal.equals(init_finished_timestamp_usec, o.init_finished_timestamp_usec)
        && Internal.equals(navigation_request_timestamp_usec, o.navigation_request_timestamp_usec)
        && Internal.equals(navigation_response_timestamp_usec, o.navigation_response_timestamp_usec)
        && Internal.equals(content_arriving_main_frame_timestamp_usec, o.content_arriving_main_frame_timestamp_usec)
        && Internal.equals(navigation_complete_timestamp_usec, o.navigation_complete_timestamp_usec)
        && Internal.equals(is_finished_load, o.is_finished_load)
        && Internal.equals(error_code, o.error_code)
        && Internal.equals(error_description, o.error_description)
        && Internal.equals(status_code, o.status_code)
        && Internal.equals(network_state, o.network_state)
        && Internal.equals(network_operator, o.network_operator)
        && Internal.equals(radio_access_technology, o.radio_access_technology)
        && Internal.equals(timing, o.timing)
        && resources.equals(o.resources)
        && paints.equals(o.paints)
        && Internal.equals(webview_kernel_description, o.webview_kernel_description)
        && Internal.equals(app_on_background, o.app_on_background);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning not yet computed; a
    // message whose hash truly works out to 0 is recomputed on every call, which is correct but
    // not cached.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running total by 37 and adds the next field's hash, null counting
      // as 0; starting from an unknown-bytes hash of 1 and an originalUrl hash of 5, the total
      // after this line is 1 * 37 + 5 = 42, and the next field builds on 42.
      result = result * 37 + (originalUrl != null ? originalUrl.hashCode() : 0);
      result = result * 37 + (redirectUrl != null ? redirectUrl.hashCode() : 0);
      result = result * 37 + (has_init != null ? has_init.hashCode() : 0);
      result = result * 37 + (init_timestamp_usec != null ? init_timestamp_usec.hashCode() : 0);
      result = result * 37 + (init_finished_timestamp_usec != null ? init_finished_timestamp_usec.hashCode() : 0);
      result = result * 37 + (navigation_request_timestamp_usec != null ? navigation_request_timestamp_usec.hashCode() : 0);
      result = result * 37 + (navigation_response_timestamp_usec != null ? navigation_response_timestamp_usec.hashCode() : 0);
      result = result * 37 + (content_arriving_main_frame_timestamp_usec != null ? content_arriving_main_frame_timestamp_usec.hashCode() : 0);
      result = result * 37 + (navigation_complete_timestamp_usec != null ? navigation_complete_timestamp_usec.hashCode() : 0);
      result = result * 37 + (is_finished_load != null ? is_finished_load.hashCode() : 0);
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + (error_description != null ? error_description.hashCode() : 0);
      result = result * 37 + (status_code != null ? status_code.hashCode() : 0);
      result = result * 37 + (network_state != null ? network_state.hashCode() : 0);
      result = result * 37 + (network_operator != null ? network_operator.hashCode() : 0);
      result = result * 37 + (radio_access_technology != null ? radio_access_technology.hashCode() : 0);
      result = result * 37 + (timing != null ? timing.hashCode() : 0);
      // No null guard here, unlike the scalar fields, because the constructor's copy of each list
      // is what gets hashed.
      result = result * 37 + resources.hashCode();
      result = result * 37 + paints.hashCode();
      result = result * 37 + (webview_kernel_description != null ? webview_kernel_description.hashCode() : 0);
      result = result * 37 + (app_on_background != null ? app_on_background.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field appends ", name=value", so the text always starts with a spare ", " that
    // the last line swaps out.
    StringBuilder builder = new StringBuilder();
    if (originalUrl != null) builder.append(", originalUrl=").append(originalUrl);
    if (redirectUrl != null) builder.append(", redirectUrl=").append(redirectUrl);
    if (has_init != null) builder.append(", has_init=").append(has_init);
    if (init_timestamp_usec != null) builder.append(", init_timestamp_usec=").append(init_timestamp_usec);
    if (init_finished_timestamp_usec != null) builder.append(", init_finished_timestamp_usec=").append(init_finished_timestamp_usec);
    if (navigation_request_timestamp_usec != null) builder.append(", navigation_request_timestamp_usec=").append(navigation_request_timestamp_usec);
    if (navigation_response_timestamp_usec != null) builder.append(", navigation_response_timestamp_usec=").append(navigation_response_timestamp_usec);
    if (content_arriving_main_frame_timestamp_usec != null) builder.append(", content_arriving_main_frame_timestamp_usec=").append(content_arriving_main_frame_timestamp_usec);
    if (navigation_complete_timestamp_usec != null) builder.append(", navigation_complete_timestamp_usec=").append(navigation_complete_timestamp_usec);
    if (is_finished_load != null) builder.append(", is_finished_load=").append(is_finished_load);
    if (error_code != null) builder.append(", error_code=").append(error_code);
    if (error_description != null) builder.append(", error_description=").append(error_description);
    if (status_code != null) builder.append(", status_code=").append(status_code);
    if (network_state != null) builder.append(", network_state=").append(network_state);
    if (network_operator != null) builder.append(", network_operator=").append(network_operator);
    if (radio_access_technology != null) builder.append(", radio_access_technology=").append(radio_access_technology);
    if (timing != null) builder.append(", timing=").append(timing);
    // Lists show up only when they hold elements, so an empty list and an absent one print alike.
    if (!resources.isEmpty()) builder.append(", resources=").append(resources);
    if (!paints.isEmpty()) builder.append(", paints=").append(paints);
    if (webview_kernel_description != null) builder.append(", webview_kernel_description=").append(webview_kernel_description);
    if (app_on_background != null) builder.append(", app_on_background=").append(app_on_background);
    // replace(0, 2, ...) trades the leading ", " for the class name and brace: with only
    // originalUrl set to "a" the buffer is ", originalUrl=a" and the result is
    // "WebViewPagePerformance{originalUrl=a}"; with nothing set the buffer is empty,
    // StringBuilder.replace limits the end index to length 0, and the result is
    // "WebViewPagePerformance{}".
    return builder.replace(0, 2, "WebViewPagePerformance{").append('}').toString();
  }

  /**
   * Each constant carries the integer written on the wire; the ordinal is not used, so reordering
   * the constants leaves the encoding unchanged as long as the numbers stay.
   */
  public enum NetworkState implements WireEnum {
    UNKNOWN(0),

    WWAN(1),

    WIFI(2),

    NOT_REACHABLE(3);

    public static final ProtoAdapter<NetworkState> ADAPTER = new ProtoAdapter_NetworkState();

    private final int value;

    /**
     * Stores the wire number given in the constant's declaration for getValue() to return.
     */
    NetworkState(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static NetworkState fromValue(int value) {
      // Maps a wire integer to its constant; any number outside 0 to 3 returns null, which the
      // enum adapter turns into EnumConstantNotFoundException during decode.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return WWAN;
        case 2: return WIFI;
        case 3: return NOT_REACHABLE;
        default: return null;
      }
    }

    /**
     * Wire calls this through WireEnum when encoding, so the varint written is this number: WIFI
     * writes 2.
     */
    @Override
    public int getValue() {
      return value;
    }

    /**
     * Enum codec that reads a varint and resolves it through fromValue above, so both lookups stay
     * in step.
     */
    private static final class ProtoAdapter_NetworkState extends EnumAdapter<NetworkState> {
      ProtoAdapter_NetworkState() {
        super(NetworkState.class);
      }

      @Override
      protected NetworkState fromValue(int value) {
        return NetworkState.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_WebViewPagePerformance extends ProtoAdapter<WebViewPagePerformance> {
    ProtoAdapter_WebViewPagePerformance() {
      // LENGTH_DELIMITED means that when this message is nested inside another, it is written with
      // a byte-length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, WebViewPagePerformance.class);
    }

    @Override
    public int encodedSize(WebViewPagePerformance value) {
      // The total byte count is worked out field by field with the same adapters and tags as
      // encode(); the two must stay in step, because Wire uses this size for length prefixes.
      // Absent fields add 0, repeated fields add one tagged record per element, and the unknown
      // bytes are counted as is.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.originalUrl)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.redirectUrl)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_init)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.init_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.init_finished_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.navigation_request_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.navigation_response_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(8, value.content_arriving_main_frame_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(9, value.navigation_complete_timestamp_usec)
          + ProtoAdapter.BOOL.encodedSizeWithTag(10, value.is_finished_load)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.error_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.error_description)
          + ProtoAdapter.INT32.encodedSizeWithTag(13, value.status_code)
          + NetworkState.ADAPTER.encodedSizeWithTag(14, value.network_state)
          + ProtoAdapter.STRING.encodedSizeWithTag(15, value.network_operator)
          + ProtoAdapter.STRING.encodedSizeWithTag(16, value.radio_access_technology)
          + WebViewPerformanceTimingMetrics.ADAPTER.encodedSizeWithTag(17, value.timing)
          + WebViewPerformanceResourceMetrics.ADAPTER.asRepeated().encodedSizeWithTag(18, value.resources)
          + WebViewPerformancePaintMetrics.ADAPTER.asRepeated().encodedSizeWithTag(19, value.paints)
          + ProtoAdapter.STRING.encodedSizeWithTag(20, value.webview_kernel_description)
          + ProtoAdapter.BOOL.encodedSizeWithTag(21, value.app_on_background)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WebViewPagePerformance value) throws IOException {
      // Fields are written in ascending tag order; order does not matter to a protobuf reader, but
      // keeping it makes the output predictable for the same input.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.originalUrl);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.redirectUrl);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_init);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.init_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.init_finished_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.navigation_request_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.navigation_response_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 8, value.content_arriving_main_frame_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 9, value.navigation_complete_timestamp_usec);
      ProtoAdapter.BOOL.encodeWithTag(writer, 10, value.is_finished_load);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.error_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.error_description);
      ProtoAdapter.INT32.encodeWithTag(writer, 13, value.status_code);
      NetworkState.ADAPTER.encodeWithTag(writer, 14, value.network_state);
      ProtoAdapter.STRING.encodeWithTag(writer, 15, value.network_operator);
      ProtoAdapter.STRING.encodeWithTag(writer, 16, value.radio_access_technology);
      WebViewPerformanceTimingMetrics.ADAPTER.encodeWithTag(writer, 17, value.timing);
      WebViewPerformanceResourceMetrics.ADAPTER.asRepeated().encodeWithTag(writer, 18, value.resources);
      WebViewPerformancePaintMetrics.ADAPTER.asRepeated().encodeWithTag(writer, 19, value.paints);
      ProtoAdapter.STRING.encodeWithTag(writer, 20, value.webview_kernel_description);
      ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.app_on_background);
      // Unknown bytes go last, copied straight from the raw ByteString saved at decode time,
      // already tagged, so tags this class does not know come out unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WebViewPagePerformance decode(ProtoReader reader) throws IOException {
      // Decoding fills a fresh Builder, whose constructor has already made the mutable lists that
      // cases 18 and 19 append to.
      Builder builder = new Builder();
      // The token from beginMessage() must be passed to endMessage() after the loop so the reader
      // leaves this message at its end.
      long token = reader.beginMessage();
      // nextTag() returns -1 when the message is exhausted; for a scalar tag that appears twice,
      // the later value replaces the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.originalUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.redirectUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.has_init(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.init_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.init_finished_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.navigation_request_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.navigation_response_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 8: builder.content_arriving_main_frame_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 9: builder.navigation_complete_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 10: builder.is_finished_load(ProtoAdapter.BOOL.decode(reader)); break;
          case 11: builder.error_code(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.error_description(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.status_code(ProtoAdapter.INT32.decode(reader)); break;
          case 14: {
            // An integer with no constant, such as 7, makes fromValue return null and the adapter
            // throw; the catch records tag 14 as an unknown varint with value 7L, so the number is
            // written back out on re-encode instead of being lost.
            try {
              builder.network_state(NetworkState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 15: builder.network_operator(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.radio_access_technology(ProtoAdapter.STRING.decode(reader)); break;
          case 17: builder.timing(WebViewPerformanceTimingMetrics.ADAPTER.decode(reader)); break;
          // Repeated field: each tag 18 record decodes to one element appended in arrival order,
          // so the list keeps wire order.
          case 18: builder.resources.add(WebViewPerformanceResourceMetrics.ADAPTER.decode(reader)); break;
          case 19: builder.paints.add(WebViewPerformancePaintMetrics.ADAPTER.decode(reader)); break;
          case 20: builder.webview_kernel_description(ProtoAdapter.STRING.decode(reader)); break;
          case 21: builder.app_on_background(ProtoAdapter.BOOL.decode(reader)); break;
          // For a tag not handled above, peekFieldEncoding() reports its wire type, the raw
          // adapter for that type reads the value, and the pair is kept as an unknown field.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build() also folds the unknown fields collected in the loop into the new message.
      return builder.build();
    }

    @Override
    public WebViewPagePerformance redact(WebViewPagePerformance value) {
      // Returns a copy made safe for display: no scalar field here has redacted set in its
      // WireField annotation, so strings and timestamps pass through, and only nested messages and
      // unknown fields change.
      Builder builder = value.newBuilder();
      // The nested timing message is redacted by its own adapter, and only when present.
      if (builder.timing != null) builder.timing = WebViewPerformanceTimingMetrics.ADAPTER.redact(builder.timing);
      // Each list element is replaced in the builder's list with its own redacted form.
      Internal.redactElements(builder.resources, WebViewPerformanceResourceMetrics.ADAPTER);
      Internal.redactElements(builder.paints, WebViewPerformancePaintMetrics.ADAPTER);
      // Unknown fields are removed outright, because their content cannot be checked for values
      // that should be redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable holder whose public fields can be set directly or through the chaining setters;
   * nothing is checked until build() hands the values to the message constructor.
   */
  public static final class Builder extends Message.Builder<WebViewPagePerformance, Builder> {
    public String originalUrl;

    public String redirectUrl;

    public Boolean has_init;

    public Long init_timestamp_usec;

    public Long init_finished_timestamp_usec;

    public Long navigation_request_timestamp_usec;

    public Long navigation_response_timestamp_usec;

    public Long content_arriving_main_frame_timestamp_usec;

    public Long navigation_complete_timestamp_usec;

    public Boolean is_finished_load;

    public String error_code;

    public String error_description;

    public Integer status_code;

    public NetworkState network_state;

    public String network_operator;

    public String radio_access_technology;

    public WebViewPerformanceTimingMetrics timing;

    public List<WebViewPerformanceResourceMetrics> resources;

    public List<WebViewPerformancePaintMetrics> paints;

    public String webview_kernel_description;

    public Boolean app_on_background;

    /**
     * The lists start empty and mutable so decode() and callers can append to them with add()
     * without ever meeting a null list.
     */
    public Builder() {
      resources = Internal.newMutableList();
      paints = Internal.newMutableList();
    }

    /**
     * Each setter stores its value as given and returns this for chaining; passing null clears the
     * field so it is left out when encoded.
     */
    public Builder originalUrl(String originalUrl) {
      this.originalUrl = originalUrl;
      return this;
    }

    public Builder redirectUrl(String redirectUrl) {
      this.redirectUrl = redirectUrl;
      return this;
    }

    public Builder has_init(Boolean has_init) {
      this.has_init = has_init;
      return this;
    }

    /**
     * 初始化方法开始调用的时间戳
     */
    public Builder init_timestamp_usec(Long init_timestamp_usec) {
      this.init_timestamp_usec = init_timestamp_usec;
      return this;
    }

    /**
     * 初始化方法接受的时间戳
     */
    public Builder init_finished_timestamp_usec(Long init_finished_timestamp_usec) {
      this.init_finished_timestamp_usec = init_finished_timestamp_usec;
      return this;
    }

    /**
     * 正式开始请求tag
     */
    public Builder navigation_request_timestamp_usec(Long navigation_request_timestamp_usec) {
      this.navigation_request_timestamp_usec = navigation_request_timestamp_usec;
      return this;
    }

    /**
     * Kept as a setter for the deprecated tag 7, which is still encoded like the other fields.
     */
    @Deprecated
    public Builder navigation_response_timestamp_usec(Long navigation_response_timestamp_usec) {
      this.navigation_response_timestamp_usec = navigation_response_timestamp_usec;
      return this;
    }

    /**
     * 首页有获取数据的tag
     */
    public Builder content_arriving_main_frame_timestamp_usec(
        Long content_arriving_main_frame_timestamp_usec) {
      this.content_arriving_main_frame_timestamp_usec = content_arriving_main_frame_timestamp_usec;
      return this;
    }

    /**
     * 加载完成的tag
     */
    public Builder navigation_complete_timestamp_usec(Long navigation_complete_timestamp_usec) {
      this.navigation_complete_timestamp_usec = navigation_complete_timestamp_usec;
      return this;
    }

    /**
     * 代表加载已经结束的标识
     */
    public Builder is_finished_load(Boolean is_finished_load) {
      this.is_finished_load = is_finished_load;
      return this;
    }

    public Builder error_code(String error_code) {
      this.error_code = error_code;
      return this;
    }

    public Builder error_description(String error_description) {
      this.error_description = error_description;
      return this;
    }

    @Deprecated
    public Builder status_code(Integer status_code) {
      this.status_code = status_code;
      return this;
    }

    public Builder network_state(NetworkState network_state) {
      this.network_state = network_state;
      return this;
    }

    public Builder network_operator(String network_operator) {
      this.network_operator = network_operator;
      return this;
    }

    public Builder radio_access_technology(String radio_access_technology) {
      this.radio_access_technology = radio_access_technology;
      return this;
    }

    public Builder timing(WebViewPerformanceTimingMetrics timing) {
      this.timing = timing;
      return this;
    }

    /**
     * Internal.checkElementsNotNull runs before the list is stored, so a list holding a null
     * element is rejected here. The builder then keeps the caller's list object itself, so later
     * changes the caller makes to it before build() are seen by build().
     */
    public Builder resources(List<WebViewPerformanceResourceMetrics> resources) {
      Internal.checkElementsNotNull(resources);
      this.resources = resources;
      return this;
    }

    /**
     * The same element check and sharing as resources(), for the paint list.
     */
    public Builder paints(List<WebViewPerformancePaintMetrics> paints) {
      Internal.checkElementsNotNull(paints);
      this.paints = paints;
      return this;
    }

    /**
     * WebView的内核描述
     */
    public Builder webview_kernel_description(String webview_kernel_description) {
      this.webview_kernel_description = webview_kernel_description;
      return this;
    }

    public Builder app_on_background(Boolean app_on_background) {
      this.app_on_background = app_on_background;
      return this;
    }

    @Override
    public WebViewPagePerformance build() {
      // The unknown fields collected in this builder are merged and passed to the full
      // constructor, which copies the two lists.
      return new WebViewPagePerformance(originalUrl, redirectUrl, has_init, init_timestamp_usec, init_finished_timestamp_usec, navigation_request_timestamp_usec, navigation_response_timestamp_usec, content_arriving_main_frame_timestamp_usec, navigation_complete_timestamp_usec, is_finished_load, error_code, error_description, status_code, network_state, network_operator, radio_access_technology, timing, resources, paints, webview_kernel_description, app_on_background, super.buildUnknownFields());
    }
  }
}
