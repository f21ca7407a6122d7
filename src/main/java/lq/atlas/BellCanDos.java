/*
 * Holds an ordered list of BellCanDo messages as a protobuf repeated field at tag 1. The Builder
 * accumulates entries and the constructor freezes them. ProtoAdapter_BellCanDos encodes each
 * element through BellCanDo.ADAPTER and decodes them one tag at a time. Unknown fields follow the
 * same path as in BellCanDo and are dropped by redact, which also redacts every element.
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
import java.util.List;

import okio.ByteString;

public final class BellCanDos extends Message<BellCanDos, BellCanDos.Builder> {
  public static final ProtoAdapter<BellCanDos> ADAPTER = new ProtoAdapter_BellCanDos();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "lq.atlas.BellCanDo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<BellCanDo> can_do;

  public BellCanDos(List<BellCanDo> can_do) {
    this(can_do, ByteString.EMPTY);
  }

  public BellCanDos(List<BellCanDo> can_do, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.can_do = Internal.immutableCopyOf("can_do", can_do);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.can_do = Internal.copyOf(can_do);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellCanDos)) return false;
    BellCanDos o = (BellCanDos) other;
    // List equality depends on order, so the same messages in another order are not equal.
    return unknownFields().equals(o.unknownFields())
        && can_do.equals(o.can_do);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + can_do.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list prints as "BellCanDos{}".
    if (!can_do.isEmpty()) builder.append(", can_do=").append(can_do);
    return builder.replace(0, 2, "BellCanDos{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BellCanDos, Builder> {
    public List<BellCanDo> can_do;

    public Builder() {
      // Starts empty and mutable, so decode can append with add.
      can_do = Internal.newMutableList();
    }

    /**
     * Keeps the caller's list itself after checking its elements, so that list must be mutable if
     * anything later adds to builder.can_do.
     */
    public Builder can_do(List<BellCanDo> can_do) {
      Internal.checkElementsNotNull(can_do);
      this.can_do = can_do;
      return this;
    }

    @Override
    public BellCanDos build() {
      return new BellCanDos(can_do, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellCanDos extends ProtoAdapter<BellCanDos> {
    public ProtoAdapter_BellCanDos() {
      super(FieldEncoding.LENGTH_DELIMITED, BellCanDos.class);
    }

    @Override
    public int encodedSize(BellCanDos value) {
      // asRepeated writes one tag-1 record per element; size and encode go through the same
      // adapter, so they agree.
      return BellCanDo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.can_do)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellCanDos value) throws IOException {
      BellCanDo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.can_do);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellCanDos decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record is one element, appended in wire order, so order and duplicates
          // survive a round trip.
          case 1: builder.can_do.add(BellCanDo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellCanDos redact(BellCanDos value) {
      Builder builder = value.newBuilder();
      // Each element is replaced by its redacted form, which drops its unknown fields, before the
      // list's own unknown fields are cleared.
      Internal.redactElements(builder.can_do, BellCanDo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
