/*
 * Represents one page event as an immutable protobuf message built on the Wire library. It holds
 * two ids, an APPEAR/DISAPPEAR status, two INT64 timestamps and a string-to-string attribute map.
 * A Builder collects values, build() passes them with kept unknown bytes to the full constructor,
 * and newBuilder() turns an instance back into a Builder. The nested message adapter writes fields
 * in tag order and reads them back, merging map entries into the builder's map, while the nested
 * PageStatus adapter maps wire numbers 0 and 1 to constants. Unlike the scalar fields, attributes
 * is used by equals, hashCode and toString with no null check.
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
import java.util.Map;

import okio.ByteString;

public final class ClientPageEvent extends Message<ClientPageEvent, ClientPageEvent.Builder> {
  public static final ProtoAdapter<ClientPageEvent> ADAPTER = new ProtoAdapter_ClientPageEvent();
  private static final long serialVersionUID = 0L;
  public static final String DEFAULT_PAGE_ID = "";
  public static final String DEFAULT_SOURCE_ID = "";
  /**
   * These defaults are not applied by the constructor or Builder; an unset status or timestamp
   * stays null.
   */
  public static final ClientPageEvent.PageStatus DEFAULT_STATUS = ClientPageEvent.PageStatus.APPEAR;
  public static final Long DEFAULT_APPEAR_TIMESTAMP_USEC = Long.valueOf(0L);
  public static final Long DEFAULT_DISAPPEAR_TIMESTAMP_USEC = Long.valueOf(0L);
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String page_id;
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String source_id;
  @WireField(
      tag = 3,
      adapter = "thanos.ClientPageEvent$PageStatus#ADAPTER"
  )
  public final ClientPageEvent.PageStatus status;
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long appear_timestamp_usec;
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long disappear_timestamp_usec;
  /**
   * Map field: on the wire each entry is a separate tag-6 record holding a string key and a string
   * value, and decode merges them into one map.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> attributes;

  public ClientPageEvent(String page_id, String source_id, ClientPageEvent.PageStatus status, Long appear_timestamp_usec, Long disappear_timestamp_usec, Map<String, String> attributes) {
    this(page_id, source_id, status, appear_timestamp_usec, disappear_timestamp_usec, attributes, ByteString.EMPTY);
  }

  public ClientPageEvent(String page_id, String source_id, ClientPageEvent.PageStatus status, Long appear_timestamp_usec, Long disappear_timestamp_usec, Map<String, String> attributes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.page_id = page_id;
    this.source_id = source_id;
    this.status = status;
    this.appear_timestamp_usec = appear_timestamp_usec;
    this.disappear_timestamp_usec = disappear_timestamp_usec;
    // Unlike the other fields, the map is passed through Internal.immutableCopyOf rather than
    // stored as given; equals, hashCode and toString use the result without a null check.
    this.attributes = Internal.immutableCopyOf("attributes", attributes);
  }

  @Override
  public ClientPageEvent.Builder newBuilder() {
    ClientPageEvent.Builder builder = new ClientPageEvent.Builder();
    builder.page_id = this.page_id;
    builder.source_id = this.source_id;
    builder.status = this.status;
    builder.appear_timestamp_usec = this.appear_timestamp_usec;
    builder.disappear_timestamp_usec = this.disappear_timestamp_usec;
    // The map goes through Internal.copyOf while scalars are assigned directly; unknown bytes are
    // carried over so a rebuilt message re-encodes them.
    builder.attributes = Internal.copyOf("attributes", this.attributes);
    builder.addUnknownFields(this.unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if(other == this) {
      return true;
    } else if(!(other instanceof ClientPageEvent)) {
      return false;
    } else {
      ClientPageEvent o = (ClientPageEvent)other;
      // Unknown bytes are compared first, then scalars in tag order with Internal.equals;
      // attributes comes last and uses Map.equals, so entry order is irrelevant and two maps with
      // the same pairs match.
      return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.page_id, o.page_id)?false:(!Internal.equals(this.source_id, o.source_id)?false:(!Internal.equals(this.status, o.status)?false:(!Internal.equals(this.appear_timestamp_usec, o.appear_timestamp_usec)?false:(!Internal.equals(this.disappear_timestamp_usec, o.disappear_timestamp_usec)?false:this.attributes.equals(o.attributes))))));
    }
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; 0 means not computed yet, so a true hash of 0 is
    // recomputed on each call.
    int result = this.hashCode;
    if(result == 0) {
      result = this.unknownFields().hashCode();
      result = result * 37 + (this.page_id != null?this.page_id.hashCode():0);
      result = result * 37 + (this.source_id != null?this.source_id.hashCode():0);
      result = result * 37 + (this.status != null?this.status.hashCode():0);
      result = result * 37 + (this.appear_timestamp_usec != null?this.appear_timestamp_usec.hashCode():0);
      result = result * 37 + (this.disappear_timestamp_usec != null?this.disappear_timestamp_usec.hashCode():0);
      // No null guard here, unlike the scalars above, because attributes is relied on to be
      // non-null.
      result = result * 37 + this.attributes.hashCode();
      this.hashCode = result;
    }

    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if(this.page_id != null) {
      builder.append(", page_id=").append(this.page_id);
    }

    if(this.source_id != null) {
      builder.append(", source_id=").append(this.source_id);
    }

    if(this.status != null) {
      builder.append(", status=").append(this.status);
    }

    if(this.appear_timestamp_usec != null) {
      builder.append(", appear_timestamp_usec=").append(this.appear_timestamp_usec);
    }

    if(this.disappear_timestamp_usec != null) {
      builder.append(", disappear_timestamp_usec=").append(this.disappear_timestamp_usec);
    }

    // An empty map is left out of the text just as null scalars are. Each included part starts
    // with ", ", which the final replace turns into the type name; for example, only page_id = p1
    // gives ClientPageEvent{page_id=p1}.
    if(!this.attributes.isEmpty()) {
      builder.append(", attributes=").append(this.attributes);
    }

    return builder.replace(0, 2, "ClientPageEvent{").append('}').toString();
  }

  /**
   * APPEAR is written as 0 and DISAPPEAR as 1; getValue gives the number used on encode, and
   * fromValue maps it back.
   */
  public static enum PageStatus implements WireEnum {
    APPEAR(0),
    DISAPPEAR(1);

    public static final ProtoAdapter<ClientPageEvent.PageStatus> ADAPTER = new ProtoAdapter_PageStatus();
    private final int value;

    private PageStatus(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return this.value;
    }

    /**
     * Any number other than 0 or 1 gives null; for example, 2 returns null rather than throwing.
     */
    public static ClientPageEvent.PageStatus fromValue(int value) {
      switch(value) {
        case 0:
          return APPEAR;
        case 1:
          return DISAPPEAR;
        default:
          return null;
      }
    }

    private static final class ProtoAdapter_PageStatus extends EnumAdapter<ClientPageEvent.PageStatus> {
      ProtoAdapter_PageStatus() {
        super(ClientPageEvent.PageStatus.class);
      }

      /**
       * Returning null from here is how the enum adapter learns that a number is unknown; it then
       * throws EnumConstantNotFoundException, which the message decoder catches.
       */
      @Override
      protected ClientPageEvent.PageStatus fromValue(int value) {
        return ClientPageEvent.PageStatus.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_ClientPageEvent extends ProtoAdapter<ClientPageEvent> {
    /**
     * One map adapter per codec, reused for the size, encode and decode of tag 6; it writes each
     * map entry as its own tag-6 record.
     */
    private final ProtoAdapter<Map<String, String>> attributesAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_ClientPageEvent() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientPageEvent.class);
    }

    @Override
    public int encodedSize(ClientPageEvent value) {
      // Must match encode exactly: null scalars add nothing, the map adds one tagged entry record
      // per pair, and the unknown bytes count at their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.page_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.source_id) + ClientPageEvent.PageStatus.ADAPTER.encodedSizeWithTag(3, value.status) + ProtoAdapter.INT64.encodedSizeWithTag(4, value.appear_timestamp_usec) + ProtoAdapter.INT64.encodedSizeWithTag(5, value.disappear_timestamp_usec) + this.attributesAdapter.encodedSizeWithTag(6, value.attributes) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientPageEvent value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.page_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.source_id);
      ClientPageEvent.PageStatus.ADAPTER.encodeWithTag(writer, 3, value.status);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.appear_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.disappear_timestamp_usec);
      // Every attributes entry is written under tag 6 before the unknown bytes, in the map's
      // iteration order.
      this.attributesAdapter.encodeWithTag(writer, 6, value.attributes);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientPageEvent decode(ProtoReader reader) throws IOException {
      ClientPageEvent.Builder builder = new ClientPageEvent.Builder();
      // The token from beginMessage must be returned to endMessage when nextTag signals the end
      // with -1.
      long token = reader.beginMessage();

      while(true) {
        int tag;
        do {
          tag = reader.nextTag();
          if(tag == -1) {
            reader.endMessage(token);
            return builder.build();
          }

          try {
            switch(tag) {
              case 1:
                builder.page_id(ProtoAdapter.STRING.decode(reader));
                break;
              case 2:
                builder.source_id(ProtoAdapter.STRING.decode(reader));
                break;
              case 3:
                builder.status(ClientPageEvent.PageStatus.ADAPTER.decode(reader));
                break;
              case 4:
                builder.appear_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                break;
              case 5:
                builder.disappear_timestamp_usec(ProtoAdapter.INT64.decode(reader));
                break;
              case 6:
                // Each tag-6 record decodes to a map with one entry, and putAll merges it into the
                // builder's map, which the Builder constructor created. If key k arrives twice,
                // first with a and then with b, the message ends with k=b.
                builder.attributes.putAll(this.attributesAdapter.decode(reader));
                break;
              default:
                FieldEncoding e = reader.peekFieldEncoding();
                // Unrecognised tags are read raw in their declared encoding and stored as unknown
                // fields so they survive re-encoding.
                builder.addUnknownField(tag, e, e.rawProtoAdapter().decode(reader));
            }
          } catch (EnumConstantNotFoundException exception) {
            // Reached when status carries a number PageStatus lacks. For status 2, fromValue
            // returns null, the adapter throws, and 2 is kept as an unknown varint under tag 3
            // instead of aborting the decode.
            builder.addUnknownField(tag, FieldEncoding.VARINT, (long)exception.value);
          }
        } while(true);
      }
    }

    @Override
    public ClientPageEvent redact(ClientPageEvent value) {
      // Redaction only removes unknown fields; ids, status, timestamps and attributes are kept.
      ClientPageEvent.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<ClientPageEvent, ClientPageEvent.Builder> {
    public String page_id;
    public String source_id;
    public ClientPageEvent.PageStatus status;
    public Long appear_timestamp_usec;
    public Long disappear_timestamp_usec;
    public Map<String, String> attributes;

    /**
     * Starting with an empty mutable map lets decode call putAll without a null check.
     */
    public Builder() {
      this.attributes = Internal.newMutableMap();
    }

    public ClientPageEvent.Builder page_id(String page_id) {
      this.page_id = page_id;
      return this;
    }

    public ClientPageEvent.Builder source_id(String source_id) {
      this.source_id = source_id;
      return this;
    }

    public ClientPageEvent.Builder status(ClientPageEvent.PageStatus status) {
      this.status = status;
      return this;
    }

    public ClientPageEvent.Builder appear_timestamp_usec(Long appear_timestamp_usec) {
      this.appear_timestamp_usec = appear_timestamp_usec;
      return this;
    }

    public ClientPageEvent.Builder disappear_timestamp_usec(Long disappear_timestamp_usec) {
      this.disappear_timestamp_usec = disappear_timestamp_usec;
      return this;
    }

    /**
     * After Internal.checkElementsNotNull runs on it, the caller's map object itself becomes the
     * builder's map, so later changes the caller makes to it show up at build().
     */
    public ClientPageEvent.Builder attributes(Map<String, String> attributes) {
      Internal.checkElementsNotNull(attributes);
      this.attributes = attributes;
      return this;
    }

    @Override
    public ClientPageEvent build() {
      // Whatever map the builder holds at this point, its own or one set through attributes(),
      // goes to the constructor, which passes it through Internal.immutableCopyOf.
      return new ClientPageEvent(this.page_id, this.source_id, this.status, this.appear_timestamp_usec, this.disappear_timestamp_usec, this.attributes, this.buildUnknownFields());
    }
  }
}
