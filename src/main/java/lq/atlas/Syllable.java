/*
 * Defines a protobuf message, built on the Wire runtime, that classifies a syllable with a Kind
 * enum, a free-text Chinese label for that kind and a nested SyllableStructure. Instances are
 * immutable. The Builder collects values, and build() freezes them together with any unknown
 * fields. The private adapter is the path to and from bytes: encodedSize and encode must cover the
 * same fields under the same tags (4, 5, 6). decode rebuilds through the Builder and keeps
 * unrecognised tags and unrecognised enum numbers, so they are written out again on encode.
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
 * 音节
 */
public final class Syllable extends Message<Syllable, Syllable.Builder> {
  /**
   * Passed to the superclass by the constructor, so every instance serializes through this
   * adapter.
   */
  public static final ProtoAdapter<Syllable> ADAPTER = new ProtoAdapter_Syllable();

  private static final long serialVersionUID = 0L;

  /**
   * Schema default for kind. The constructor does not apply it, so a kind that is absent from
   * decoded input stays null rather than INVALID.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_KIND_CN = "";

  /**
   * 音节各分类。使用`kind`代表分类，`kind_cn`代表分类的中文
   */
  @WireField(
      adapter = "lq.atlas.Syllable$Kind#ADAPTER",
      tag = 4
  )
  public final Kind kind;

  /**
   * Chinese text for the kind. It is set on its own, so nothing here keeps it consistent with
   * kind.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String kind_cn;

  /**
   * Nested message at tag 6. On redaction it is redacted by its own adapter, while kind and
   * kind_cn are copied unchanged.
   */
  @WireField(
      adapter = "lq.atlas.SyllableStructure#ADAPTER",
      tag = 6
  )
  public final SyllableStructure syllable_structure;

  public Syllable(Kind kind, String kind_cn, SyllableStructure syllable_structure) {
    this(kind, kind_cn, syllable_structure, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the bytes of tags this class does not model, so a decode-then-encode
   * round trip loses nothing.
   */
  public Syllable(Kind kind, String kind_cn, SyllableStructure syllable_structure, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
    this.syllable_structure = syllable_structure;
  }

  /**
   * Copies every field and the unknown bytes into a fresh Builder, so changes made to the builder
   * never touch this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.syllable_structure = syllable_structure;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality, so two messages with identical known fields but
   * different retained bytes are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Syllable)) return false;
    Syllable o = (Syllable) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn)
        && Internal.equals(syllable_structure, o.syllable_structure);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed. A message
    // whose real hash is 0 is recomputed on every call, which only costs time because the fields
    // are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      result = result * 37 + (syllable_structure != null ? syllable_structure.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field adds a leading comma. Replacing the first two characters turns ",
    // kind=SYLLABLE_STRUCTURE" into "Syllable{kind=SYLLABLE_STRUCTURE}". With every field null,
    // the empty builder becomes "Syllable{}".
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    if (syllable_structure != null) builder.append(", syllable_structure=").append(syllable_structure);
    return builder.replace(0, 2, "Syllable{").append('}').toString();
  }

  /**
   * 各分类。使用`kind`代表分类，`kind_cn`代表分类的中文
   */
  public enum Kind implements WireEnum {
    /**
     * Wire number 0. Because it is non-null, a kind set to INVALID is still written, since the
     * adapter skips only null values.
     */
    INVALID(0),

    SYLLABLE_STRUCTURE(1);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    private Kind(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number to its constant and returns null for any other number. The enum adapter
     * turns that null into EnumConstantNotFoundException, which decode catches.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return SYLLABLE_STRUCTURE;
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
   * Mutable holder whose public fields can also be assigned directly. Each build() call produces a
   * new immutable Syllable from the current values.
   */
  public static final class Builder extends Message.Builder<Syllable, Builder> {
    public Kind kind;

    public String kind_cn;

    public SyllableStructure syllable_structure;

    public Builder() {
    }

    /**
     * 音节各分类。使用`kind`代表分类，`kind_cn`代表分类的中文
     */
    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder kind_cn(String kind_cn) {
      this.kind_cn = kind_cn;
      return this;
    }

    public Builder syllable_structure(SyllableStructure syllable_structure) {
      this.syllable_structure = syllable_structure;
      return this;
    }

    @Override
    public Syllable build() {
      return new Syllable(kind, kind_cn, syllable_structure, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Syllable extends ProtoAdapter<Syllable> {
    ProtoAdapter_Syllable() {
      super(FieldEncoding.LENGTH_DELIMITED, Syllable.class);
    }

    @Override
    public int encodedSize(Syllable value) {
      // Must agree byte for byte with encode. Each adapter returns 0 for a null field, and the
      // unknown bytes are counted at their raw length.
      return Kind.ADAPTER.encodedSizeWithTag(4, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.kind_cn)
          + SyllableStructure.ADAPTER.encodedSizeWithTag(6, value.syllable_structure)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Syllable value) throws IOException {
      // Known fields go out in tag order 4, 5, 6, followed by the retained unknown bytes copied
      // verbatim.
      Kind.ADAPTER.encodeWithTag(writer, 4, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.kind_cn);
      SyllableStructure.ADAPTER.encodeWithTag(writer, 6, value.syllable_structure);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Syllable decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag seen twice overwrites the
      // earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 4: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised kind number, say 7, is kept as an unknown varint under tag 4
              // instead of failing the whole decode. kind keeps its earlier value, which is null
              // unless an earlier tag 4 held a known number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.syllable_structure(SyllableStructure.ADAPTER.decode(reader)); break;
          default: {
            // Other tags are skipped here and collected by the reader, then attached to the
            // builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Syllable redact(Syllable value) {
      // Drops the retained unknown bytes and recurses into the nested structure. kind and kind_cn
      // are kept as they are.
      Builder builder = value.newBuilder();
      if (builder.syllable_structure != null) builder.syllable_structure = SyllableStructure.ADAPTER.redact(builder.syllable_structure);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
