/*
 * Holds up to 21 optional 64-bit timing values for one page load and converts them to and from
 * protobuf wire format through Wire. Values are set on the Builder or passed to the constructors,
 * then stay fixed in the message; newBuilder copies them back into a Builder for edits. The nested
 * adapter writes each non-null field as a varint under tags 1 to 21, reads tags in any order, and
 * keeps any tag it does not know as unknown fields. Those unknown fields travel with the message
 * through equals, hashCode, encode and newBuilder. Null means unset everywhere: an unset field is
 * not encoded or printed, and stays null after decoding.
 */
package thanos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Wire message for a page's Navigation Timing marks (window.performance.timing), each in
 * microseconds since the epoch.
 */
public final class WebViewPerformanceTimingMetrics extends Message<WebViewPerformanceTimingMetrics, WebViewPerformanceTimingMetrics.Builder> {
  /**
   * The single entry point for serialization: ADAPTER.encode turns a message into bytes and
   * ADAPTER.decode turns bytes back into a message. Every instance also hands this adapter to the
   * Message base class, so the static must exist before any instance is built, which class
   * initialization order ensures.
   */
  public static final ProtoAdapter<WebViewPerformanceTimingMetrics> ADAPTER = new ProtoAdapter_WebViewPerformanceTimingMetrics();

  private static final long serialVersionUID = 0L;

  /**
   * These 0L constants are not substituted by the constructors or by build, so a field the caller
   * never sets stays null rather than becoming 0.
   */
  public static final Long DEFAULT_NAVIGATION_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_UNLOAD_EVENT_START = 0L;

  public static final Long DEFAULT_UNLOAD_EVENT_END = 0L;

  public static final Long DEFAULT_REDIRECT_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_REDIRECT_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_FETCH_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOMAIN_LOOKUP_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOMAIN_LOOKUP_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_CONNECT_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_CONNECT_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_SECURE_CONNECTION_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_REQUEST_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_RESPONSE_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_RESPONSE_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_LOADING_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_INTERACTIVE_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_CONTENT_LOADED_EVENT_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_CONTENT_LOADED_EVENT_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DOM_COMPLETE_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_LOAD_EVENT_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_LOAD_EVENT_END_TIMESTAMP_USEC = 0L;

  /**
   * The tag in each annotation must match the number that encodedSize, encode and decode use for
   * the same field; changing one without the others would make bytes decode into the wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long navigation_start_timestamp_usec;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long unload_event_start;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long unload_event_end;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long redirect_start_timestamp_usec;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long redirect_end_timestamp_usec;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long fetch_start_timestamp_usec;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long domain_lookup_start_timestamp_usec;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long domain_lookup_end_timestamp_usec;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long connect_start_timestamp_usec;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long connect_end_timestamp_usec;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long secure_connection_start_timestamp_usec;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long request_start_timestamp_usec;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long response_start_timestamp_usec;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long response_end_timestamp_usec;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_loading_timestamp_usec;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_interactive_timestamp_usec;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_content_loaded_event_start_timestamp_usec;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_content_loaded_event_end_timestamp_usec;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dom_complete_timestamp_usec;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long load_event_start_timestamp_usec;

  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long load_event_end_timestamp_usec;

  /**
   * Builds a message with no unknown fields. Any argument may be null, which marks that timing as
   * unset.
   */
  public WebViewPerformanceTimingMetrics(Long navigation_start_timestamp_usec,
      Long unload_event_start, Long unload_event_end, Long redirect_start_timestamp_usec,
      Long redirect_end_timestamp_usec, Long fetch_start_timestamp_usec,
      Long domain_lookup_start_timestamp_usec, Long domain_lookup_end_timestamp_usec,
      Long connect_start_timestamp_usec, Long connect_end_timestamp_usec,
      Long secure_connection_start_timestamp_usec, Long request_start_timestamp_usec,
      Long response_start_timestamp_usec, Long response_end_timestamp_usec,
      Long dom_loading_timestamp_usec, Long dom_interactive_timestamp_usec,
      Long dom_content_loaded_event_start_timestamp_usec,
      Long dom_content_loaded_event_end_timestamp_usec, Long dom_complete_timestamp_usec,
      Long load_event_start_timestamp_usec, Long load_event_end_timestamp_usec) {
    this(navigation_start_timestamp_usec, unload_event_start, unload_event_end, redirect_start_timestamp_usec, redirect_end_timestamp_usec, fetch_start_timestamp_usec, domain_lookup_start_timestamp_usec, domain_lookup_end_timestamp_usec, connect_start_timestamp_usec, connect_end_timestamp_usec, secure_connection_start_timestamp_usec, request_start_timestamp_usec, response_start_timestamp_usec, response_end_timestamp_usec, dom_loading_timestamp_usec, dom_interactive_timestamp_usec, dom_content_loaded_event_start_timestamp_usec, dom_content_loaded_event_end_timestamp_usec, dom_complete_timestamp_usec, load_event_start_timestamp_usec, load_event_end_timestamp_usec, ByteString.EMPTY);
  }

  /**
   * Full form used by build and by decoding. unknownFields carries raw bytes for tags this class
   * does not know, so they can be written out again unchanged.
   */
  public WebViewPerformanceTimingMetrics(Long navigation_start_timestamp_usec,
      Long unload_event_start, Long unload_event_end, Long redirect_start_timestamp_usec,
      Long redirect_end_timestamp_usec, Long fetch_start_timestamp_usec,
      Long domain_lookup_start_timestamp_usec, Long domain_lookup_end_timestamp_usec,
      Long connect_start_timestamp_usec, Long connect_end_timestamp_usec,
      Long secure_connection_start_timestamp_usec, Long request_start_timestamp_usec,
      Long response_start_timestamp_usec, Long response_end_timestamp_usec,
      Long dom_loading_timestamp_usec, Long dom_interactive_timestamp_usec,
      Long dom_content_loaded_event_start_timestamp_usec,
      Long dom_content_loaded_event_end_timestamp_usec, Long dom_complete_timestamp_usec,
      Long load_event_start_timestamp_usec, Long load_event_end_timestamp_usec,
      ByteString unknownFields) {
    // The base class stores the adapter and the unknown-field bytes, which unknownFields() later
    // returns for equals, hashCode, encode and newBuilder.
    super(ADAPTER, unknownFields);
    this.navigation_start_timestamp_usec = navigation_start_timestamp_usec;
    this.unload_event_start = unload_event_start;
    this.unload_event_end = unload_event_end;
    this.redirect_start_timestamp_usec = redirect_start_timestamp_usec;
    this.redirect_end_timestamp_usec = redirect_end_timestamp_usec;
    this.fetch_start_timestamp_usec = fetch_start_timestamp_usec;
    this.domain_lookup_start_timestamp_usec = domain_lookup_start_timestamp_usec;
    this.domain_lookup_end_timestamp_usec = domain_lookup_end_timestamp_usec;
    this.connect_start_timestamp_usec = connect_start_timestamp_usec;
    this.connect_end_timestamp_usec = connect_end_timestamp_usec;
    this.secure_connection_start_timestamp_usec = secure_connection_start_timestamp_usec;
    this.request_start_timestamp_usec = request_start_timestamp_usec;
    this.response_start_timestamp_usec = response_start_timestamp_usec;
    this.response_end_timestamp_usec = response_end_timestamp_usec;
    this.dom_loading_timestamp_usec = dom_loading_timestamp_usec;
    this.dom_interactive_timestamp_usec = dom_interactive_timestamp_usec;
    this.dom_content_loaded_event_start_timestamp_usec = dom_content_loaded_event_start_timestamp_usec;
    this.dom_content_loaded_event_end_timestamp_usec = dom_content_loaded_event_end_timestamp_usec;
    this.dom_complete_timestamp_usec = dom_complete_timestamp_usec;
    this.load_event_start_timestamp_usec = load_event_start_timestamp_usec;
    this.load_event_end_timestamp_usec = load_event_end_timestamp_usec;
  }

  /**
   * Returns a fresh Builder holding all 21 values; changing it never alters this message, whose
   * fields are final.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.navigation_start_timestamp_usec = navigation_start_timestamp_usec;
    builder.unload_event_start = unload_event_start;
    builder.unload_event_end = unload_event_end;
    builder.redirect_start_timestamp_usec = redirect_start_timestamp_usec;
    builder.redirect_end_timestamp_usec = redirect_end_timestamp_usec;
    builder.fetch_start_timestamp_usec = fetch_start_timestamp_usec;
    builder.domain_lookup_start_timestamp_usec = domain_lookup_start_timestamp_usec;
    builder.domain_lookup_end_timestamp_usec = domain_lookup_end_timestamp_usec;
    builder.connect_start_timestamp_usec = connect_start_timestamp_usec;
    builder.connect_end_timestamp_usec = connect_end_timestamp_usec;
    builder.secure_connection_start_timestamp_usec = secure_connection_start_timestamp_usec;
    builder.request_start_timestamp_usec = request_start_timestamp_usec;
    builder.response_start_timestamp_usec = response_start_timestamp_usec;
    builder.response_end_timestamp_usec = response_end_timestamp_usec;
    builder.dom_loading_timestamp_usec = dom_loading_timestamp_usec;
    builder.dom_interactive_timestamp_usec = dom_interactive_timestamp_usec;
    builder.dom_content_loaded_event_start_timestamp_usec = dom_content_loaded_event_start_timestamp_usec;
    builder.dom_content_loaded_event_end_timestamp_usec = dom_content_loaded_event_end_timestamp_usec;
    builder.dom_complete_timestamp_usec = dom_complete_timestamp_usec;
    builder.load_event_start_timestamp_usec = load_event_start_timestamp_usec;
    builder.load_event_end_timestamp_usec = load_event_end_timestamp_usec;
    // Copying the unknown fields keeps a round trip such as msg.newBuilder().build() equal to msg,
    // since equals also compares them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equality by value. Null and 0 are different here: a field left unset and a field set to 0L
   * make two messages unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WebViewPerformanceTimingMetrics)) return false;
    WebViewPerformanceTimingMetrics o = (WebViewPerformanceTimingMetrics) other;
    // Unknown fields are compared first, by byte content, so two messages with identical known
    // timings but different unknown tags are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(navigation_start_timestamp_usec, o.navigation_start_timestamp_usec)
        && Internal.equals(unload_event_start, o.unload_event_start)
        && Internal.equals(unload_event_end, o.unload_event_end)
        && Internal.equals(redirect_start_timestamp_usec, o.redirect_start_timestamp_usec)
        && Internal.equals(redirect_end_timestamp_usec, o.redirect_end_timestamp_usec)
        && Internal.equals(fetch_start_timestamp_usec, o.fetch_start_timestamp_usec)
        && Internal.equals(domain_lookup_start_timestamp_usec, o.domain_lookup_start_timestamp_usec)
        && Internal.equals(domain_lookup_end_timestamp_usec, o.domain_lookup_end_timestamp_usec)
        && Internal.equals(connect_start_timestamp_usec, o.connect_start_timestamp_usec)
        && Internal.equals(connect_end_timestamp_usec, o.connect_end_timestamp_usec)
        && Internal.equals(secure_connection_start_timestamp_usec, o.secure_connection_start_timestamp_usec)
        && Internal.equals(request_start_timestamp_usec, o.request_start_timestamp_usec)
        && Internal.equals(response_start_timestamp_usec, o.response_start_timestamp_usec)
        && Internal.equals(response_end_timestamp_usec, o.response_end_timestamp_usec)
        && Internal.equals(dom_loading_timestamp_usec, o.dom_loading_timestamp_usec)
        && Internal.equals(dom_interactive_timestamp_usec, o.dom_interactive_timestamp_usec)
        && Internal.equals(dom_content_loaded_event_start_timestamp_usec, o.dom_content_loaded_event_start_timestamp_usec)
        && Internal.equals(dom_content_loaded_event_end_timestamp_usec, o.dom_content_loaded_event_end_timestamp_usec)
        && Internal.equals(dom_complete_timestamp_usec, o.dom_complete_timestamp_usec)
        && Internal.equals(load_event_start_timestamp_usec, o.load_event_start_timestamp_usec)
        && Internal.equals(load_event_end_timestamp_usec, o.load_event_end_timestamp_usec);
  }

  /**
   * Computes the hash once and caches it in the hashCode field inherited from Message; this is
   * sound only because every field is final.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero means not yet computed. If the folded result itself comes out as 0, the cache never
    // sticks and the hash is recomputed on each call, with the same answer.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with int overflow simply
      // wrapping. A null field adds 0. Long.hashCode folds the high and low halves, so 4294967296L
      // and 1L both hash to 1.
      result = result * 37 + (navigation_start_timestamp_usec != null ? navigation_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (unload_event_start != null ? unload_event_start.hashCode() : 0);
      result = result * 37 + (unload_event_end != null ? unload_event_end.hashCode() : 0);
      result = result * 37 + (redirect_start_timestamp_usec != null ? redirect_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (redirect_end_timestamp_usec != null ? redirect_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (fetch_start_timestamp_usec != null ? fetch_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (domain_lookup_start_timestamp_usec != null ? domain_lookup_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (domain_lookup_end_timestamp_usec != null ? domain_lookup_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (connect_start_timestamp_usec != null ? connect_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (connect_end_timestamp_usec != null ? connect_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (secure_connection_start_timestamp_usec != null ? secure_connection_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (request_start_timestamp_usec != null ? request_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (response_start_timestamp_usec != null ? response_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (response_end_timestamp_usec != null ? response_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_loading_timestamp_usec != null ? dom_loading_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_interactive_timestamp_usec != null ? dom_interactive_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_content_loaded_event_start_timestamp_usec != null ? dom_content_loaded_event_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_content_loaded_event_end_timestamp_usec != null ? dom_content_loaded_event_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dom_complete_timestamp_usec != null ? dom_complete_timestamp_usec.hashCode() : 0);
      result = result * 37 + (load_event_start_timestamp_usec != null ? load_event_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (load_event_end_timestamp_usec != null ? load_event_end_timestamp_usec.hashCode() : 0);
      // Stores the result so later calls skip the 21 steps.
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only the fields that are set, in tag order, and omits unknown fields.
   */
  @Override
  public String toString() {
    // Each set field appends with a leading ", ", so the first two characters always need trimming
    // at the end.
    StringBuilder builder = new StringBuilder();
    if (navigation_start_timestamp_usec != null) builder.append(", navigation_start_timestamp_usec=").append(navigation_start_timestamp_usec);
    if (unload_event_start != null) builder.append(", unload_event_start=").append(unload_event_start);
    if (unload_event_end != null) builder.append(", unload_event_end=").append(unload_event_end);
    if (redirect_start_timestamp_usec != null) builder.append(", redirect_start_timestamp_usec=").append(redirect_start_timestamp_usec);
    if (redirect_end_timestamp_usec != null) builder.append(", redirect_end_timestamp_usec=").append(redirect_end_timestamp_usec);
    if (fetch_start_timestamp_usec != null) builder.append(", fetch_start_timestamp_usec=").append(fetch_start_timestamp_usec);
    if (domain_lookup_start_timestamp_usec != null) builder.append(", domain_lookup_start_timestamp_usec=").append(domain_lookup_start_timestamp_usec);
    if (domain_lookup_end_timestamp_usec != null) builder.append(", domain_lookup_end_timestamp_usec=").append(domain_lookup_end_timestamp_usec);
    if (connect_start_timestamp_usec != null) builder.append(", connect_start_timestamp_usec=").append(connect_start_timestamp_usec);
    if (connect_end_timestamp_usec != null) builder.append(", connect_end_timestamp_usec=").append(connect_end_timestamp_usec);
    if (secure_connection_start_timestamp_usec != null) builder.append(", secure_connection_start_timestamp_usec=").append(secure_connection_start_timestamp_usec);
    if (request_start_timestamp_usec != null) builder.append(", request_start_timestamp_usec=").append(request_start_timestamp_usec);
    if (response_start_timestamp_usec != null) builder.append(", response_start_timestamp_usec=").append(response_start_timestamp_usec);
    if (response_end_timestamp_usec != null) builder.append(", response_end_timestamp_usec=").append(response_end_timestamp_usec);
    if (dom_loading_timestamp_usec != null) builder.append(", dom_loading_timestamp_usec=").append(dom_loading_timestamp_usec);
    if (dom_interactive_timestamp_usec != null) builder.append(", dom_interactive_timestamp_usec=").append(dom_interactive_timestamp_usec);
    if (dom_content_loaded_event_start_timestamp_usec != null) builder.append(", dom_content_loaded_event_start_timestamp_usec=").append(dom_content_loaded_event_start_timestamp_usec);
    if (dom_content_loaded_event_end_timestamp_usec != null) builder.append(", dom_content_loaded_event_end_timestamp_usec=").append(dom_content_loaded_event_end_timestamp_usec);
    if (dom_complete_timestamp_usec != null) builder.append(", dom_complete_timestamp_usec=").append(dom_complete_timestamp_usec);
    if (load_event_start_timestamp_usec != null) builder.append(", load_event_start_timestamp_usec=").append(load_event_start_timestamp_usec);
    if (load_event_end_timestamp_usec != null) builder.append(", load_event_end_timestamp_usec=").append(load_event_end_timestamp_usec);
    // Replaces the leading ", " with the class name and brace. With only
    // fetch_start_timestamp_usec = 7 the output is
    // WebViewPerformanceTimingMetrics{fetch_start_timestamp_usec=7}. If nothing is set, the
    // StringBuilder is empty. replace then clamps its end index to length 0, which yields
    // WebViewPerformanceTimingMetrics{}.
    return builder.replace(0, 2, "WebViewPerformanceTimingMetrics{").append('}').toString();
  }

  /**
   * Mutable holder for building a message. Its public fields can be assigned directly or through
   * the chaining setters, and build reads them all at once. Decoding also fills one of these
   * before building.
   */
  public static final class Builder extends Message.Builder<WebViewPerformanceTimingMetrics, Builder> {
    public Long navigation_start_timestamp_usec;

    public Long unload_event_start;

    public Long unload_event_end;

    public Long redirect_start_timestamp_usec;

    public Long redirect_end_timestamp_usec;

    public Long fetch_start_timestamp_usec;

    public Long domain_lookup_start_timestamp_usec;

    public Long domain_lookup_end_timestamp_usec;

    public Long connect_start_timestamp_usec;

    public Long connect_end_timestamp_usec;

    public Long secure_connection_start_timestamp_usec;

    public Long request_start_timestamp_usec;

    public Long response_start_timestamp_usec;

    public Long response_end_timestamp_usec;

    public Long dom_loading_timestamp_usec;

    public Long dom_interactive_timestamp_usec;

    public Long dom_content_loaded_event_start_timestamp_usec;

    public Long dom_content_loaded_event_end_timestamp_usec;

    public Long dom_complete_timestamp_usec;

    public Long load_event_start_timestamp_usec;

    public Long load_event_end_timestamp_usec;

    public Builder() {
    }

    /**
     * Each setter overwrites the value and returns this builder for chaining. The last call for a
     * field wins, and passing null clears the field.
     */
    public Builder navigation_start_timestamp_usec(Long navigation_start_timestamp_usec) {
      this.navigation_start_timestamp_usec = navigation_start_timestamp_usec;
      return this;
    }

    public Builder unload_event_start(Long unload_event_start) {
      this.unload_event_start = unload_event_start;
      return this;
    }

    public Builder unload_event_end(Long unload_event_end) {
      this.unload_event_end = unload_event_end;
      return this;
    }

    public Builder redirect_start_timestamp_usec(Long redirect_start_timestamp_usec) {
      this.redirect_start_timestamp_usec = redirect_start_timestamp_usec;
      return this;
    }

    public Builder redirect_end_timestamp_usec(Long redirect_end_timestamp_usec) {
      this.redirect_end_timestamp_usec = redirect_end_timestamp_usec;
      return this;
    }

    public Builder fetch_start_timestamp_usec(Long fetch_start_timestamp_usec) {
      this.fetch_start_timestamp_usec = fetch_start_timestamp_usec;
      return this;
    }

    public Builder domain_lookup_start_timestamp_usec(Long domain_lookup_start_timestamp_usec) {
      this.domain_lookup_start_timestamp_usec = domain_lookup_start_timestamp_usec;
      return this;
    }

    public Builder domain_lookup_end_timestamp_usec(Long domain_lookup_end_timestamp_usec) {
      this.domain_lookup_end_timestamp_usec = domain_lookup_end_timestamp_usec;
      return this;
    }

    public Builder connect_start_timestamp_usec(Long connect_start_timestamp_usec) {
      this.connect_start_timestamp_usec = connect_start_timestamp_usec;
      return this;
    }

    public Builder connect_end_timestamp_usec(Long connect_end_timestamp_usec) {
      this.connect_end_timestamp_usec = connect_end_timestamp_usec;
      return this;
    }

    public Builder secure_connection_start_timestamp_usec(Long secure_connection_start_timestamp_usec) {
      this.secure_connection_start_timestamp_usec = secure_connection_start_timestamp_usec;
      return this;
    }

    public Builder request_start_timestamp_usec(Long request_start_timestamp_usec) {
      this.request_start_timestamp_usec = request_start_timestamp_usec;
      return this;
    }

    public Builder response_start_timestamp_usec(Long response_start_timestamp_usec) {
      this.response_start_timestamp_usec = response_start_timestamp_usec;
      return this;
    }

    public Builder response_end_timestamp_usec(Long response_end_timestamp_usec) {
      this.response_end_timestamp_usec = response_end_timestamp_usec;
      return this;
    }

    public Builder dom_loading_timestamp_usec(Long dom_loading_timestamp_usec) {
      this.dom_loading_timestamp_usec = dom_loading_timestamp_usec;
      return this;
    }

    public Builder dom_interactive_timestamp_usec(Long dom_interactive_timestamp_usec) {
      this.dom_interactive_timestamp_usec = dom_interactive_timestamp_usec;
      return this;
    }

    public Builder dom_content_loaded_event_start_timestamp_usec(Long dom_content_loaded_event_start_timestamp_usec) {
      this.dom_content_loaded_event_start_timestamp_usec = dom_content_loaded_event_start_timestamp_usec;
      return this;
    }

    public Builder dom_content_loaded_event_end_timestamp_usec(Long dom_content_loaded_event_end_timestamp_usec) {
      this.dom_content_loaded_event_end_timestamp_usec = dom_content_loaded_event_end_timestamp_usec;
      return this;
    }

    public Builder dom_complete_timestamp_usec(Long dom_complete_timestamp_usec) {
      this.dom_complete_timestamp_usec = dom_complete_timestamp_usec;
      return this;
    }

    public Builder load_event_start_timestamp_usec(Long load_event_start_timestamp_usec) {
      this.load_event_start_timestamp_usec = load_event_start_timestamp_usec;
      return this;
    }

    public Builder load_event_end_timestamp_usec(Long load_event_end_timestamp_usec) {
      this.load_event_end_timestamp_usec = load_event_end_timestamp_usec;
      return this;
    }

    /**
     * Produces a new immutable message from the current field values plus any unknown fields
     * collected on this builder. The builder stays usable, so later changes do not affect messages
     * already built.
     */
    @Override
    public WebViewPerformanceTimingMetrics build() {
      // buildUnknownFields gathers whatever addUnknownField or addUnknownFields put on this
      // builder, for example the unrecognized tags collected during decode.
      return new WebViewPerformanceTimingMetrics(navigation_start_timestamp_usec, unload_event_start, unload_event_end, redirect_start_timestamp_usec, redirect_end_timestamp_usec, fetch_start_timestamp_usec, domain_lookup_start_timestamp_usec, domain_lookup_end_timestamp_usec, connect_start_timestamp_usec, connect_end_timestamp_usec, secure_connection_start_timestamp_usec, request_start_timestamp_usec, response_start_timestamp_usec, response_end_timestamp_usec, dom_loading_timestamp_usec, dom_interactive_timestamp_usec, dom_content_loaded_event_start_timestamp_usec, dom_content_loaded_event_end_timestamp_usec, dom_complete_timestamp_usec, load_event_start_timestamp_usec, load_event_end_timestamp_usec, super.buildUnknownFields());
    }
  }

  /**
   * Reads and writes this message in protobuf wire format. It uses the same 21 tags, each as an
   * int64 varint.
   */
  private static final class ProtoAdapter_WebViewPerformanceTimingMetrics extends ProtoAdapter<WebViewPerformanceTimingMetrics> {
    public ProtoAdapter_WebViewPerformanceTimingMetrics() {
      // LENGTH_DELIMITED is how the whole message is framed when it is embedded as a field of
      // another message: a byte length followed by the body.
      super(FieldEncoding.LENGTH_DELIMITED, WebViewPerformanceTimingMetrics.class);
    }

    /**
     * Must return exactly the byte count that encode writes. When this message is nested, its
     * length prefix comes from this number, so a mismatch would corrupt the surrounding data.
     */
    @Override
    public int encodedSize(WebViewPerformanceTimingMetrics value) {
      // A null field contributes 0 bytes. A set field costs its key plus its varint: tags 1 to 15
      // need a one-byte key, and tags 16 to 21 need two. With only tag 1 = 1 and tag 6 = 300 set,
      // the total is (1 + 1) + (1 + 2) = 5 bytes. A value near 1.7e15 needs 51 bits, so 8 varint
      // bytes. Any negative value takes 10.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.navigation_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.unload_event_start)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.unload_event_end)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.redirect_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.redirect_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.fetch_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.domain_lookup_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(8, value.domain_lookup_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(9, value.connect_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(10, value.connect_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(11, value.secure_connection_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(12, value.request_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(13, value.response_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(14, value.response_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(15, value.dom_loading_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(16, value.dom_interactive_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(17, value.dom_content_loaded_event_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(18, value.dom_content_loaded_event_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(19, value.dom_complete_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(20, value.load_event_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(21, value.load_event_end_timestamp_usec)
          + value.unknownFields().size();
    }

    /**
     * Writes the set fields in ascending tag order, then appends the unknown-field bytes
     * unchanged. A field set to 0L is still written, while a null one is skipped.
     */
    @Override
    public void encode(ProtoWriter writer, WebViewPerformanceTimingMetrics value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.navigation_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.unload_event_start);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.unload_event_end);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.redirect_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.redirect_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.fetch_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.domain_lookup_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 8, value.domain_lookup_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 9, value.connect_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 10, value.connect_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 11, value.secure_connection_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 12, value.request_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 13, value.response_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 14, value.response_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 15, value.dom_loading_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 16, value.dom_interactive_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 17, value.dom_content_loaded_event_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 18, value.dom_content_loaded_event_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 19, value.dom_complete_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 20, value.load_event_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 21, value.load_event_end_timestamp_usec);
      // Unknown fields go out last, after all known tags, so a decoder of this class puts them
      // back into unknownFields.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until the message ends, filling a Builder. Tags may come in any order. If one
     * repeats, the last value wins because each setter overwrites.
     */
    @Override
    public WebViewPerformanceTimingMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage after the loop, so the
      // reader can return to the enclosing message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each known tag decodes one int64 varint and stores it through the matching setter; a
          // field whose tag never appears stays null.
          case 1: builder.navigation_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.unload_event_start(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.unload_event_end(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.redirect_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.redirect_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.fetch_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.domain_lookup_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 8: builder.domain_lookup_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 9: builder.connect_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 10: builder.connect_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 11: builder.secure_connection_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 12: builder.request_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 13: builder.response_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 14: builder.response_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 15: builder.dom_loading_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 16: builder.dom_interactive_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 17: builder.dom_content_loaded_event_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 18: builder.dom_content_loaded_event_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 19: builder.dom_complete_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 20: builder.load_event_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 21: builder.load_event_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          // Any tag outside 1 to 21 is kept rather than dropped, so newer senders' data survives a
          // decode and re-encode.
          default: {
            // The wire type of the pending field decides which raw adapter can read its value,
            // whether varint, fixed, or length-delimited.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Stored with its tag and encoding so build packs it into the message's unknown-field
            // bytes.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the message opened by beginMessage. It must run before build so the reader is back
      // at the enclosing level.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Returns a copy meant for logging. No field is marked as redacted, so all 21 timings are kept
     * and only the unknown fields are removed.
     */
    @Override
    public WebViewPerformanceTimingMetrics redact(WebViewPerformanceTimingMetrics value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields drops any bytes this class cannot interpret, so the redacted
      // copy holds only the named timing fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
