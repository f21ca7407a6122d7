/*
 * Defines an immutable protobuf message holding one paint timing entry: a name and entry type as
 * strings and a start time and duration as int32 values, under tags 1 to 4. Values enter through
 * the Builder or through the private adapter's decode, which maps each known tag to a setter and
 * keeps any other tag as raw unknown fields. The adapter encodes the four fields in tag order
 * followed by the unknown bytes, with encodedSize required to agree with encode byte for byte.
 * Every field is nullable, and a null field is skipped in encoding and in toString.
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

public final class WebViewPerformancePaintMetrics extends Message<WebViewPerformancePaintMetrics, WebViewPerformancePaintMetrics.Builder> {
  public static final ProtoAdapter<WebViewPerformancePaintMetrics> ADAPTER = new ProtoAdapter_WebViewPerformancePaintMetrics();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_ENTRY_TYPE = "";

  /**
   * These values are not applied anywhere here; an unset start_time or duration stays null rather
   * than becoming 0.
   */
  public static final Integer DEFAULT_START_TIME = 0;

  public static final Integer DEFAULT_DURATION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String entry_type;

  /**
   * 开始时间：
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer start_time;

  /**
   * 持续时间：
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration;

  public WebViewPerformancePaintMetrics(String name, String entry_type, Integer start_time,
      Integer duration) {
    this(name, entry_type, start_time, duration, ByteString.EMPTY);
  }

  public WebViewPerformancePaintMetrics(String name, String entry_type, Integer start_time,
      Integer duration, ByteString unknownFields) {
    // Passing the shared ADAPTER to super ties every instance to the adapter declared below.
    super(ADAPTER, unknownFields);
    this.name = name;
    this.entry_type = entry_type;
    this.start_time = start_time;
    this.duration = duration;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.name = name;
    builder.entry_type = entry_type;
    builder.start_time = start_time;
    builder.duration = duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WebViewPerformancePaintMetrics)) return false;
    WebViewPerformancePaintMetrics o = (WebViewPerformancePaintMetrics) other;
    // Unknown fields are compared first, so preserved extra tags affect equality; each declared
    // field is then compared with nulls treated as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(name, o.name)
        && Internal.equals(entry_type, o.entry_type)
        && Internal.equals(start_time, o.start_time)
        && Internal.equals(duration, o.duration);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the inherited cache field, with 0 meaning not computed; each
    // field folds in as result*37 plus its hash, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (entry_type != null ? entry_type.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (name != null) builder.append(", name=").append(name);
    if (entry_type != null) builder.append(", entry_type=").append(entry_type);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    if (duration != null) builder.append(", duration=").append(duration);
    // Absent fields are left out, and the leading ", " of the first present field is replaced by
    // the prefix: name "fcp" and duration 5 give "WebViewPerformancePaintMetrics{name=fcp,
    // duration=5}".
    return builder.replace(0, 2, "WebViewPerformancePaintMetrics{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WebViewPerformancePaintMetrics, Builder> {
    public String name;

    public String entry_type;

    public Integer start_time;

    public Integer duration;

    public Builder() {
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder entry_type(String entry_type) {
      this.entry_type = entry_type;
      return this;
    }

    /**
     * 开始时间：
     */
    public Builder start_time(Integer start_time) {
      this.start_time = start_time;
      return this;
    }

    /**
     * 持续时间：
     */
    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    @Override
    public WebViewPerformancePaintMetrics build() {
      // Combines the four setters' values with unknown fields added during decode or copied by
      // newBuilder.
      return new WebViewPerformancePaintMetrics(name, entry_type, start_time, duration, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WebViewPerformancePaintMetrics extends ProtoAdapter<WebViewPerformancePaintMetrics> {
    public ProtoAdapter_WebViewPerformancePaintMetrics() {
      super(FieldEncoding.LENGTH_DELIMITED, WebViewPerformancePaintMetrics.class);
    }

    @Override
    public int encodedSize(WebViewPerformancePaintMetrics value) {
      // Each present field adds its key, length or varint bytes: start_time 300 costs 3 bytes (one
      // key byte plus a two-byte varint, since 300 exceeds 127), and name "ab" costs 4 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.entry_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.start_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.duration)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WebViewPerformancePaintMetrics value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.entry_type);
      // INT32 follows protobuf varint rules, so a negative start_time or duration takes ten varint
      // bytes on the wire.
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.start_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.duration);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WebViewPerformancePaintMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1 at the end of this message's bounds, which
      // beginMessage set up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.entry_type(ProtoAdapter.STRING.decode(reader)); break;
          // A tag repeated in the input overwrites the earlier value, so the last occurrence wins.
          case 3: builder.start_time(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by their wire encoding and kept so they survive a
            // later encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WebViewPerformancePaintMetrics redact(WebViewPerformancePaintMetrics value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; name, entry_type, start_time and duration are all carried
      // into the redacted copy unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
