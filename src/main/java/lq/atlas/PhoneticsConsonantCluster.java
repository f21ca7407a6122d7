/*
 * Holds one consonant-cluster record as an immutable Wire protobuf message with an enum kind and
 * four string fields, any of which may be null to mean absent. Values are put together with the
 * nested Builder and written by the private adapter in tag order 1 to 5, followed by any retained
 * unknown bytes. The same adapter reads them back by routing each tag through the Builder setters.
 * Unknown tags and unrecognised kind numbers are kept in the inherited unknown-field bytes, so
 * they survive a decode and re-encode round trip and also take part in equality and hashing.
 */
package lq.atlas;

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
 * 輔音叢集
 */
public final class PhoneticsConsonantCluster extends Message<PhoneticsConsonantCluster, PhoneticsConsonantCluster.Builder> {
  public static final ProtoAdapter<PhoneticsConsonantCluster> ADAPTER = new ProtoAdapter_PhoneticsConsonantCluster();

  private static final long serialVersionUID = 0L;

  /**
   * These are the zero value of each field, but nothing in this class substitutes them, so an
   * absent field stays null on the instance.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_KIND_CN = "";

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_PHONE = "";

  public static final String DEFAULT_DETAIL = "";

  /**
   * 類型
   */
  @WireField(
      adapter = "lq.atlas.PhoneticsConsonantCluster$Kind#ADAPTER",
      tag = 1
  )
  public final Kind kind;

  /**
   * 類型（中文）
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String kind_cn;

  /**
   * 正文
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
  )
  public final String content;

  /**
   * 字母
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String phone;

  /**
   * 細節說明
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String detail;

  public PhoneticsConsonantCluster(Kind kind, String kind_cn, String content, String phone, String detail) {
    this(kind, kind_cn, content, phone, detail, ByteString.EMPTY);
  }

  /**
   * Stores the arguments as given with no null or range checks; encode writes unknownFields, which
   * holds raw tagged bytes, after the known fields.
   */
  public PhoneticsConsonantCluster(Kind kind, String kind_cn, String content, String phone, String detail, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
    this.content = content;
    this.phone = phone;
    this.detail = detail;
  }

  /**
   * Copies all five fields and the unknown bytes into a fresh Builder, so changes made through the
   * builder never reach this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.content = content;
    builder.phone = phone;
    builder.detail = detail;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PhoneticsConsonantCluster)) return false;
    PhoneticsConsonantCluster o = (PhoneticsConsonantCluster) other;
    // Unknown bytes are compared first, so two messages that agree on all five fields but carry
    // different unknown bytes are unequal; Internal.equals treats two nulls as equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn)
        && Internal.equals(content, o.content)
        && Internal.equals(phone, o.phone)
        && Internal.equals(detail, o.detail);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash that
    // really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0; with
      // unknown-bytes hash u and kind null, the value here becomes u*37.
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (detail != null ? detail.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    if (content != null) builder.append(", content=").append(content);
    if (phone != null) builder.append(", phone=").append(phone);
    if (detail != null) builder.append(", detail=").append(detail);
    // Each present field was appended with a leading ", ", so replacing the first two characters
    // turns that separator into the prefix, for example "PhoneticsConsonantCluster{content=x}".
    // With every field null the buffer is empty, replace clamps its end to 0, and the result is
    // "PhoneticsConsonantCluster{}".
    return builder.replace(0, 2, "PhoneticsConsonantCluster{").append('}').toString();
  }

  /**
   * 輔音叢集種類
   */
  public enum Kind implements WireEnum {
    INVALID(0),
    CONSONANT_CLUSTER(1);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Any number other than 0 or 1 returns null, which EnumAdapter reports as
      // EnumConstantNotFoundException while decoding.
      switch (value) {
        case 0: return INVALID;
        case 1: return CONSONANT_CLUSTER;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
      ProtoAdapter_Kind() {
        super(Kind.class);
      }

      @Override
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }

  /**
   * A mutable holder whose public fields and chained setters accept any value, including null;
   * build takes a snapshot of the current values plus the collected unknown fields.
   */
  public static final class Builder extends Message.Builder<PhoneticsConsonantCluster, Builder> {
    public Kind kind;

    public String kind_cn;

    public String content;

    public String phone;

    public String detail;

    public Builder() {
    }

    /**
     * 類型
     */
    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    /**
     * 類型（中文）
     */
    public Builder kind_cn(String kind_cn) {
      this.kind_cn = kind_cn;
      return this;
    }

    /**
     * 正文
     */
    public Builder content(String content) {
      this.content = content;
      return this;
    }

    /**
     * 字母
     */
    public Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    /**
     * 細節說明
     */
    public Builder detail(String detail) {
      this.detail = detail;
      return this;
    }

    @Override
    public PhoneticsConsonantCluster build() {
      return new PhoneticsConsonantCluster(kind, kind_cn, content, phone, detail, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PhoneticsConsonantCluster extends ProtoAdapter<PhoneticsConsonantCluster> {
    ProtoAdapter_PhoneticsConsonantCluster() {
      super(FieldEncoding.LENGTH_DELIMITED, PhoneticsConsonantCluster.class);
    }

    @Override
    public int encodedSize(PhoneticsConsonantCluster value) {
      // This must match exactly what encode writes, because the writer sizes length prefixes from
      // it; a null field adds 0 bytes.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.kind_cn)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.content)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.phone)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.detail)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PhoneticsConsonantCluster value) throws IOException {
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.kind_cn);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.phone);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.detail);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PhoneticsConsonantCluster decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The same token must be passed to endMessageAndGetUnknownFields, so that reading stops at
      // this message's end and the reader hands back the unknown fields it buffered.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A kind number outside 0 and 1, say 7, is kept as an unknown varint under tag 1 and
              // kind stays unchanged, so re-encoding writes the 7 back out.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.phone(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.detail(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips a tag this class does not know while the reader buffers its bytes for the call
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PhoneticsConsonantCluster redact(PhoneticsConsonantCluster value) {
      // Keeps all five known fields and drops only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
