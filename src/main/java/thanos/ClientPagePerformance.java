/*
 * An immutable protobuf message, built on the Wire library, that carries a page identifier, three
 * page lifecycle timestamps and a flag for whether the app was in the background. Instances are
 * assembled through the nested Builder, whose build() passes its fields and any collected unknown
 * fields to the full constructor. The static ADAPTER converts instances to and from the wire
 * format. Encoding writes tags 1 to 5 and then appends the unknown-field bytes; decoding reads
 * tags in any order into a Builder and keeps unrecognized tags so they survive a round trip.
 * newBuilder copies an instance back into a Builder for making altered copies.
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

public final class ClientPagePerformance
    extends Message<ClientPagePerformance, ClientPagePerformance.Builder> {
  /**
   * Declared before everything else because every constructor hands this adapter to the
   * superclass, so it must be set before any instance exists.
   */
  public static final ProtoAdapter<ClientPagePerformance> ADAPTER = new ProtoAdapter_ClientPagePerformance();


  private static final long serialVersionUID = 0L;
  public static final String DEFAULT_PAGE_ID = "";
  public static final Long DEFAULT_PAGE_CREATE_TIMESTAMP_USEC = 0L;
  public static final Long DEFAULT_PAGE_DID_APPEAR_TIMESTAMP_UESC = 0L;
  public static final Long DEFAULT_PAGE_FINISHED_DISPLAY_TIMESTAMP_USEC = 0L;
  public static final Boolean DEFAULT_APP_ON_BACKGROUND = false;
  /**
   * Every field may be null; a null field is skipped when encoding and stays null after decoding,
   * because the constructor and build() do not substitute the DEFAULT_ constants.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;
  /**
   * 页面 Create 的时间戳
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_create_timestamp_usec;
  /**
   * 页面 DidAppear 的时间戳
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_did_appear_timestamp_uesc;
  /**
   * 页面 FinishedDisplay 的时间戳
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long page_finished_display_timestamp_usec;
  /**
   * 是否在 background
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean app_on_background;

  /**
   * Convenience constructor for messages created in code, with no unknown fields to keep.
   */
  public ClientPagePerformance(String page_id, Long page_create_timestamp_usec,
      Long page_did_appear_timestamp_uesc, Long page_finished_display_timestamp_usec,
      Boolean app_on_background) {
    this(page_id, page_create_timestamp_usec, page_did_appear_timestamp_uesc, page_finished_display_timestamp_usec, app_on_background, ByteString.EMPTY);
  }

  /**
   * Full constructor used by Builder.build(); unknownFields holds raw bytes of tags this class
   * does not recognize.
   */
  public ClientPagePerformance(String page_id, Long page_create_timestamp_usec,
      Long page_did_appear_timestamp_uesc, Long page_finished_display_timestamp_usec,
      Boolean app_on_background, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.page_id = page_id;
    this.page_create_timestamp_usec = page_create_timestamp_usec;
    this.page_did_appear_timestamp_uesc = page_did_appear_timestamp_uesc;
    this.page_finished_display_timestamp_usec = page_finished_display_timestamp_usec;
    this.app_on_background = app_on_background;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.page_id = page_id;
    builder.page_create_timestamp_usec = page_create_timestamp_usec;
    builder.page_did_appear_timestamp_uesc = page_did_appear_timestamp_uesc;
    builder.page_finished_display_timestamp_usec = page_finished_display_timestamp_usec;
    builder.app_on_background = app_on_background;
    // Copying the unknown fields lets a copy rebuilt from this builder re-encode tags that this
    // class cannot interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientPagePerformance)) return false;
    ClientPagePerformance o = (ClientPagePerformance) other;
    // Unknown fields are part of equality, so two messages with equal known fields but different
    // unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(page_id, o.page_id)
        && Internal.equals(page_create_timestamp_usec, o.page_create_timestamp_usec)
        && Internal.equals(page_did_appear_timestamp_uesc, o.page_did_appear_timestamp_uesc)
        && Internal.equals(page_finished_display_timestamp_usec, o.page_finished_display_timestamp_usec)
        && Internal.equals(app_on_background, o.app_on_background);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result; 0 means not yet computed, so a hash that
    // really comes out as 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with a null field adding 0, so
      // field order affects the result.
      result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
      result = result * 37 + (page_create_timestamp_usec != null ? page_create_timestamp_usec.hashCode() : 0);
      result = result * 37 + (page_did_appear_timestamp_uesc != null ? page_did_appear_timestamp_uesc.hashCode() : 0);
      result = result * 37 + (page_finished_display_timestamp_usec != null ? page_finished_display_timestamp_usec.hashCode() : 0);
      result = result * 37 + (app_on_background != null ? app_on_background.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (page_id != null) builder.append(", page_id=").append(page_id);
    if (page_create_timestamp_usec != null) builder.append(", page_create_timestamp_usec=").append(page_create_timestamp_usec);
    if (page_did_appear_timestamp_uesc != null) builder.append(", page_did_appear_timestamp_uesc=").append(page_did_appear_timestamp_uesc);
    if (page_finished_display_timestamp_usec != null) builder.append(", page_finished_display_timestamp_usec=").append(page_finished_display_timestamp_usec);
    if (app_on_background != null) builder.append(", app_on_background=").append(app_on_background);
    // Every appended field starts with ", ", and replacing the first two characters turns that
    // into the class-name prefix: with only page_id "a" set, ", page_id=a" becomes
    // "ClientPagePerformance{page_id=a}". With every field null the buffer is empty, replace
    // clamps its end to length 0, and the result is "ClientPagePerformance{}".
    return builder.replace(0, 2, "ClientPagePerformance{").append('}').toString();
  }

  private static final class ProtoAdapter_ClientPagePerformance extends ProtoAdapter<ClientPagePerformance> {
    public ProtoAdapter_ClientPagePerformance() {
      // LENGTH_DELIMITED because a message is encoded as a length-prefixed block wherever it is
      // nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, ClientPagePerformance.class);
    }

    @Override
    public int encodedSize(ClientPagePerformance value) {
      // The total must equal the bytes encode writes, since the writer uses it as the length
      // prefix of a nested message; null fields contribute 0 and the unknown-field bytes are
      // counted as they are.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.page_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.page_create_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.page_did_appear_timestamp_uesc)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.page_finished_display_timestamp_usec)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.app_on_background)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientPagePerformance value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.page_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.page_create_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.page_did_appear_timestamp_uesc);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.page_finished_display_timestamp_usec);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.app_on_background);
      // Unknown fields are written back verbatim after the known ones, already carrying their own
      // tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientPagePerformance decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessage so the reader can leave this
      // message's bounds and go on with any enclosing data.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message; if a tag appears twice, the later value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.page_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.page_create_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.page_did_appear_timestamp_uesc(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.page_finished_display_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.app_on_background(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // For an unrecognized tag, the value is read with the raw adapter for its wire
            // encoding and stored, so encode can write it out again.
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
    public ClientPagePerformance redact(ClientPagePerformance value) {
      // No field is marked as redacted, so redaction keeps every known field and drops only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable, public-field builder; its setters return this for chaining, and build() can be called
   * again after further changes.
   */
  public static final class Builder extends Message.Builder<ClientPagePerformance, Builder> {
    public String page_id;

    /**
     * 页面 Create 的时间戳
     */
    public Long page_create_timestamp_usec;

    /**
     * 页面 DidAppear 的时间戳
     */
    public Long page_did_appear_timestamp_uesc;

    /**
     * 页面 FinishedDisplay 的时间戳
     */
    public Long page_finished_display_timestamp_usec;

    /**
     * 是否在 background
     */
    public Boolean app_on_background;

    public Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public Builder page_create_timestamp_usec(Long page_create_timestamp_usec) {
      this.page_create_timestamp_usec = page_create_timestamp_usec;
      return this;
    }

    public Builder page_did_appear_timestamp_uesc(Long page_did_appear_timestamp_uesc) {
      this.page_did_appear_timestamp_uesc = page_did_appear_timestamp_uesc;
      return this;
    }

    public Builder page_finished_display_timestamp_usec(Long page_finished_display_timestamp_usec) {
      this.page_finished_display_timestamp_usec = page_finished_display_timestamp_usec;
      return this;
    }

    public Builder app_on_background(Boolean app_on_background) {
      this.app_on_background = app_on_background;
      return this;
    }

    @Override
    public ClientPagePerformance build() {
      // buildUnknownFields collects whatever was added through addUnknownField or
      // addUnknownFields, such as the tags decode could not recognize.
      return new ClientPagePerformance(page_id, page_create_timestamp_usec, page_did_appear_timestamp_uesc, page_finished_display_timestamp_usec, app_on_background, super.buildUnknownFields());
    }
  }
}
