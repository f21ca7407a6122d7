/*
 * Represents one vowel entry as an immutable Wire protobuf message with an enum kind and four
 * string fields, any of which may be null when absent. Instances are created through constructors
 * or the nested Builder. The private adapter serialises them in ascending tag order and then
 * appends the stored unknown bytes. Decoding feeds each tag into a Builder and attaches whatever
 * the reader could not map, such as unfamiliar tags or kind numbers above 2, as unknown fields.
 * These fields are re-emitted on encode and are included in equals and hashCode.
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
 * 母音
 */
public final class PhoneticsVowel extends Message<PhoneticsVowel, PhoneticsVowel.Builder> {
  public static final ProtoAdapter<PhoneticsVowel> ADAPTER = new ProtoAdapter_PhoneticsVowel();

  private static final long serialVersionUID = 0L;

  /**
   * These are the zero values of the fields; a null field is not replaced by them anywhere in this
   * class.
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
      adapter = "lq.atlas.PhoneticsVowel$Kind#ADAPTER",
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

  public PhoneticsVowel(Kind kind, String kind_cn, String content, String phone, String detail) {
    this(kind, kind_cn, content, phone, detail, ByteString.EMPTY);
  }

  /**
   * Applies no validation, so callers may pass null for any field; unknownFields is stored for
   * re-emission after the known fields.
   */
  public PhoneticsVowel(Kind kind, String kind_cn, String content, String phone, String detail, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
    this.content = content;
    this.phone = phone;
    this.detail = detail;
  }

  /**
   * Gives an independent Builder holding the same fields and unknown bytes, which is the way to
   * derive a changed copy of this immutable message.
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
    if (!(other instanceof PhoneticsVowel)) return false;
    PhoneticsVowel o = (PhoneticsVowel) other;
    // Unknown bytes take part in the comparison, so a message that carried an unfamiliar tag never
    // equals one rebuilt without it.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn)
        && Internal.equals(content, o.content)
        && Internal.equals(phone, o.phone)
        && Internal.equals(detail, o.detail);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 marks it as not yet computed;
    // a genuine 0 hash is simply recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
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
    // Every appended field starts with ", ", and swapping the first two characters for the prefix
    // yields, say, "PhoneticsVowel{kind=DIPHTHONG}"; when nothing was appended the result is
    // "PhoneticsVowel{}".
    return builder.replace(0, 2, "PhoneticsVowel{").append('}').toString();
  }

  /**
   * 母音種類
   */
  public enum Kind implements WireEnum {
    INVALID(0),
    /**
     * 單母音
     */
    MONOPHTHONG(1),
    /**
     * 雙母音
     */
    DIPHTHONG(2);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Numbers 0 to 2 map to constants and anything else gives null, which makes EnumAdapter
      // throw EnumConstantNotFoundException.
      switch (value) {
        case 0: return INVALID;
        case 1: return MONOPHTHONG;
        case 2: return DIPHTHONG;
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
   * The setters return this so calls can be chained; no field is required, and build accepts
   * nulls.
   */
  public static final class Builder extends Message.Builder<PhoneticsVowel, Builder> {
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
    public PhoneticsVowel build() {
      return new PhoneticsVowel(kind, kind_cn, content, phone, detail, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PhoneticsVowel extends ProtoAdapter<PhoneticsVowel> {
    ProtoAdapter_PhoneticsVowel() {
      super(FieldEncoding.LENGTH_DELIMITED, PhoneticsVowel.class);
    }

    @Override
    public int encodedSize(PhoneticsVowel value) {
      // This has to equal the byte count encode produces, since length prefixes are written from
      // it; null fields contribute nothing.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.kind_cn)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.content)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.phone)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.detail)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PhoneticsVowel value) throws IOException {
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.kind_cn);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.phone);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.detail);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PhoneticsVowel decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The loop reads until nextTag returns -1 at this message's end, and a repeated tag
      // overwrites the earlier value, so the last one wins.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An out-of-range kind such as 3 becomes an unknown varint under tag 1 instead of
              // failing the decode, so kind keeps its earlier value, null if nothing was set.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.phone(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.detail(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches the unknown fields the reader buffered during the loop, including those from
      // readUnknownField, so they can be written back unchanged.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PhoneticsVowel redact(PhoneticsVowel value) {
      // Only the unknown bytes are cleared; all five known fields are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
