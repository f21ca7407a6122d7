/*
 * Wraps a string-keyed map of BellCanDo messages in a protobuf message with one map field at tag
 * 1. The Builder collects entries and the constructor freezes them. ProtoAdapter_BellCanDoMap
 * converts to and from bytes and hands each entry's value to BellCanDo.ADAPTER. Unknown fields are
 * carried through build, encode, equals and hashCode. They are stripped by redact, which also
 * redacts every nested value.
 */
package lq.atlas;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class BellCanDoMap extends Message<BellCanDoMap, BellCanDoMap.Builder> {
  public static final ProtoAdapter<BellCanDoMap> ADAPTER = new ProtoAdapter_BellCanDoMap();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "lq.atlas.BellCanDo#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, BellCanDo> can_do;

  public BellCanDoMap(Map<String, BellCanDo> can_do) {
    this(can_do, ByteString.EMPTY);
  }

  public BellCanDoMap(Map<String, BellCanDo> can_do, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.can_do = Internal.immutableCopyOf("can_do", can_do);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets a mutable map, so callers can add entries to it directly.
    builder.can_do = Internal.copyOf(can_do);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellCanDoMap)) return false;
    BellCanDoMap o = (BellCanDoMap) other;
    return unknownFields().equals(o.unknownFields())
        && can_do.equals(o.can_do);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Map hash and equality ignore entry order, so the same entries decoded in a different order
      // give equal messages.
      result = result * 37 + can_do.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is left out, giving "BellCanDoMap{}".
    if (!can_do.isEmpty()) builder.append(", can_do=").append(can_do);
    return builder.replace(0, 2, "BellCanDoMap{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BellCanDoMap, Builder> {
    public Map<String, BellCanDo> can_do;

    public Builder() {
      // Starts from an empty mutable map, so decode can putAll without a null check.
      can_do = Internal.newMutableMap();
    }

    /**
     * Checks the entries first, then keeps the caller's map itself, so later changes the caller
     * makes to it show up in the next build().
     */
    public Builder can_do(Map<String, BellCanDo> can_do) {
      Internal.checkElementsNotNull(can_do);
      this.can_do = can_do;
      return this;
    }

    @Override
    public BellCanDoMap build() {
      return new BellCanDoMap(can_do, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellCanDoMap extends ProtoAdapter<BellCanDoMap> {
    /**
     * Each map entry goes on the wire as its own tag-1 record holding a string key and a BellCanDo
     * value, following the protobuf map encoding.
     */
    private final ProtoAdapter<Map<String, BellCanDo>> can_do = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, BellCanDo.ADAPTER);

    public ProtoAdapter_BellCanDoMap() {
      super(FieldEncoding.LENGTH_DELIMITED, BellCanDoMap.class);
    }

    @Override
    public int encodedSize(BellCanDoMap value) {
      return can_do.encodedSizeWithTag(1, value.can_do)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellCanDoMap value) throws IOException {
      can_do.encodeWithTag(writer, 1, value.can_do);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellCanDoMap decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record decodes to a one-entry map that is merged in, so a key seen twice
          // keeps the later value.
          case 1: builder.can_do.putAll(can_do.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellCanDoMap redact(BellCanDoMap value) {
      Builder builder = value.newBuilder();
      // Runs BellCanDo's redact on each value, so nested unknown fields are dropped as well as
      // this message's own.
      Internal.redactElements(builder.can_do, BellCanDo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
