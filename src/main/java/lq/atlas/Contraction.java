/*
 * Defines an immutable protobuf message holding two strings on wire tags 3 and 4, built through
 * the Builder and converted to and from bytes by the nested adapter. Any other tag, including 1
 * and 2, is kept as unknown data and written back after the two strings on encode.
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

import okio.ByteString;

public final class Contraction extends Message<Contraction, Contraction.Builder> {
  public static final ProtoAdapter<Contraction> ADAPTER = new ProtoAdapter_Contraction();

  private static final long serialVersionUID = 0L;

  /**
   * Neither constructor substitutes these; kind and kind_cn stay null unless set.
   */
  public static final String DEFAULT_KIND = "";

  public static final String DEFAULT_KIND_CN = "";

  /**
   * Field numbers start at 3, so input that uses tags 1 or 2 is not read into either field.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kind;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kind_cn;

  public Contraction(String kind, String kind_cn) {
    this(kind, kind_cn, ByteString.EMPTY);
  }

  public Contraction(String kind, String kind_cn, ByteString unknownFields) {
    // The unknown bytes are held by the base class and take part in equals, hashCode and encoding.
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Contraction)) return false;
    Contraction o = (Contraction) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn);
  }

  @Override
  public int hashCode() {
    // The hash is computed on first use and cached in the inherited field; a result of 0 is
    // indistinguishable from not yet cached, so it is recomputed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    return builder.replace(0, 2, "Contraction{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Contraction, Builder> {
    public String kind;

    public String kind_cn;

    public Builder kind(String kind) {
      this.kind = kind;
      return this;
    }

    public Builder kind_cn(String kind_cn) {
      this.kind_cn = kind_cn;
      return this;
    }

    @Override
    public Contraction build() {
      return new Contraction(kind, kind_cn, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Contraction extends ProtoAdapter<Contraction> {
    ProtoAdapter_Contraction() {
      super(FieldEncoding.LENGTH_DELIMITED, Contraction.class);
    }

    @Override
    public int encodedSize(Contraction value) {
      // A null string adds 0 bytes, and an empty string still adds its tag and a zero length,
      // which matches what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(3, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.kind_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Contraction value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.kind_cn);
      // Unknown bytes are appended last, after tags 3 and 4.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Contraction decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // When tag 3 appears twice, the second value replaces the first in the builder.
          case 3: builder.kind(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags 1, 2 and anything above 4 are read past here and come back in the bytes
            // returned by endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Contraction redact(Contraction value) {
      Builder builder = value.newBuilder();
      // Redaction removes only the unknown bytes, so kind and kind_cn are still present in the
      // result.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
