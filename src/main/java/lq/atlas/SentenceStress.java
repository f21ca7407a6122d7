/*
 * Holds a sentence-stress annotation as an immutable Wire protobuf message with two enum codes,
 * kind and method, each paired with a text field. Builder collects the values and build() creates
 * the message. ProtoAdapter_SentenceStress reads tags 1 to 4 into a Builder, writes them back in
 * tag order and sizes them with the same tags. Unrecognised tags, and enum numbers outside the
 * known sets, are kept as unknown fields so they survive a decode followed by an encode.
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

public final class SentenceStress extends Message<SentenceStress, SentenceStress.Builder> {
  public static final ProtoAdapter<SentenceStress> ADAPTER = new ProtoAdapter_SentenceStress();

  private static final long serialVersionUID = 0L;

  /**
   * INVALID and NONE are the constants whose wire value is 0 in their enums.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_KIND_CN = "";

  public static final Method DEFAULT_METHOD = Method.NONE;

  public static final String DEFAULT_METHOD_CN = "";

  /**
   * Tags 1 to 4 identify the fields on the wire. Renumbering one makes existing bytes land in the
   * wrong field or in unknownFields.
   */
  @WireField(
      tag = 1,
      adapter = "lq.atlas.SentenceStress$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kind_cn;

  @WireField(
      tag = 3,
      adapter = "lq.atlas.SentenceStress$Method#ADAPTER"
  )
  public final Method method;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String method_cn;

  /**
   * Starts with no unknown fields. Any argument may be null, meaning the field is absent and is
   * not encoded.
   */
  public SentenceStress(Kind kind, String kind_cn, Method method, String method_cn) {
    this(kind, kind_cn, method, method_cn, ByteString.EMPTY);
  }

  /**
   * Stores the arguments without validation. unknownFields is appended verbatim by encode after
   * the four known fields.
   */
  public SentenceStress(Kind kind, String kind_cn, Method method, String method_cn, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
    this.method = method;
    this.method_cn = method_cn;
  }

  /**
   * The builder starts with this message's values and unknown bytes, so editing and rebuilding it
   * produces a separate message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.method = method;
    builder.method_cn = method_cn;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equality requires identical unknown bytes as well as matching fields. Internal.equals treats
   * two nulls as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SentenceStress)) return false;
    SentenceStress o = (SentenceStress) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn)
        && Internal.equals(method, o.method)
        && Internal.equals(method_cn, o.method_cn);
  }

  /**
   * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A real
   * hash of 0 is recomputed on each call, which stays correct because the fields are final.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      result = result * 37 + (method != null ? method.hashCode() : 0);
      result = result * 37 + (method_cn != null ? method_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    if (method != null) builder.append(", method=").append(method);
    if (method_cn != null) builder.append(", method_cn=").append(method_cn);
    // The leading ", " of the first present field is replaced by the type name. Kind STRESS plus
    // method CONTENT_WORDS gives "SentenceStress{kind=STRESS, method=CONTENT_WORDS}", and no
    // fields at all gives "SentenceStress{}".
    return builder.replace(0, 2, "SentenceStress{").append('}').toString();
  }

  /**
   * Wire numbers are the values in parentheses, and fromValue must map each one back to the same
   * constant.
   */
  public enum Kind implements WireEnum {
    INVALID(0),

    STRESS(1),

    UNSTRESS(2);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return STRESS;
        case 2: return UNSTRESS;
        // Returns null for any number other than 0, 1 or 2, for example 3 or -1. That null makes
        // the adapter throw EnumConstantNotFoundException during decode.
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
   * As with Kind, the parenthesised numbers are what travels on the wire, so reordering the
   * constants is harmless but changing a number is not.
   */
  public enum Method implements WireEnum {
    NONE(0),

    CONTENT_WORDS(1),

    STRONG_FORMS(2),

    UNSTRESS_CONTRACTION(3),

    SCHWA_REDUCTION(4),

    VOWEL_REDUCTION(5);

    public static final ProtoAdapter<Method> ADAPTER = new ProtoAdapter_Method();

    private final int value;

    Method(int value) {
      this.value = value;
    }

    public static Method fromValue(int value) {
      switch (value) {
        case 0: return NONE;
        case 1: return CONTENT_WORDS;
        case 2: return STRONG_FORMS;
        case 3: return UNSTRESS_CONTRACTION;
        case 4: return SCHWA_REDUCTION;
        case 5: return VOWEL_REDUCTION;
        // Numbers outside 0 to 5 give null, which decode then keeps as an unknown field.
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Method extends EnumAdapter<Method> {
      ProtoAdapter_Method() {
        super(Method.class);
      }

      @Override
      protected Method fromValue(int value) {
        return Method.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_SentenceStress extends ProtoAdapter<SentenceStress> {
    ProtoAdapter_SentenceStress() {
      // LENGTH_DELIMITED means that, when nested in another message, the encoded bytes are
      // preceded by their length.
      super(FieldEncoding.LENGTH_DELIMITED, SentenceStress.class);
    }

    @Override
    public int encodedSize(SentenceStress value) {
      // The total must match exactly what encode writes. Null fields add 0, and unknown bytes are
      // counted as they stand.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.kind_cn)
          + Method.ADAPTER.encodedSizeWithTag(3, value.method)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.method_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SentenceStress value) throws IOException {
      // Null fields are skipped, and unknown bytes are appended after the known ones.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.kind_cn);
      Method.ADAPTER.encodeWithTag(writer, 3, value.method);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.method_cn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SentenceStress decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields to close this
      // message correctly.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised kind number is stored as a varint under tag 1, so it is written
              // back on encode instead of being lost.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.method(Method.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unknown method numbers are kept the same way, under tag 3.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag overwrites the earlier value in the builder.
          case 4: builder.method_cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are skipped, and their bytes are collected by the reader for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SentenceStress redact(SentenceStress value) {
      // Only the unknown bytes are removed, because none of this type's fields are nested messages
      // that would need their own redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The public fields can be set directly or through the chaining setters, and build() accepts any
   * combination, including all null.
   */
  public static final class Builder extends Message.Builder<SentenceStress, Builder> {
    public Kind kind;

    public String kind_cn;

    public Method method;

    public String method_cn;

    public Builder() {
    }

    /**
     * Each setter stores its value unchecked and returns this builder. Passing null clears the
     * field.
     */
    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder kind_cn(String kind_cn) {
      this.kind_cn = kind_cn;
      return this;
    }

    public Builder method(Method method) {
      this.method = method;
      return this;
    }

    public Builder method_cn(String method_cn) {
      this.method_cn = method_cn;
      return this;
    }

    @Override
    public SentenceStress build() {
      // Includes the unknown bytes added so far, such as unrecognised enum numbers recorded by
      // decode.
      return new SentenceStress(kind, kind_cn, method, method_cn, super.buildUnknownFields());
    }
  }
}
