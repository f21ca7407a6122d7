/*
 * Immutable protobuf message pairing an enum kind with two string fields, word and eid, serialised
 * by the Wire adapter in ADAPTER. Builder and newBuilder() convert between the mutable and
 * immutable forms, carrying unknown fields across in both directions. The adapter's decode drives
 * the Builder from wire tags, while encode and encodedSize walk tags 1 to 3 in the same order and
 * then append the retained unknown bytes.
 */
package data_event;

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

public final class WordBook extends Message<WordBook, WordBook.Builder> {
  public static final ProtoAdapter<WordBook> ADAPTER = new ProtoAdapter_WordBook();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied anywhere in this class; an unset field is null, not INVALID or
   * the empty string.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_WORD = "";

  public static final String DEFAULT_EID = "";

  @WireField(
      tag = 1,
      adapter = "data_event.WordBook$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String word;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String eid;

  public WordBook(Kind kind, String word, String eid) {
    this(kind, word, eid, ByteString.EMPTY);
  }

  public WordBook(Kind kind, String word, String eid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.word = word;
    this.eid = eid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.word = word;
    builder.eid = eid;
    // Carrying the unknown fields over lets an edited copy re-encode them unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WordBook)) return false;
    WordBook o = (WordBook) other;
    // Because unknown bytes are part of equality, a decoded message that carried extra tags
    // differs from one built with the same three fields alone.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(word, o.word)
        && Internal.equals(eid, o.eid);
  }

  @Override
  public int hashCode() {
    // The cached hash lives in the inherited hashCode field and 0 marks it as not yet computed, so
    // a genuine 0 result is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (word != null ? word.hashCode() : 0);
      result = result * 37 + (eid != null ? eid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (word != null) builder.append(", word=").append(word);
    if (eid != null) builder.append(", eid=").append(eid);
    // With word set to "a" and the other fields null, the builder holds ", word=a" and the replace
    // yields "WordBook{word=a}".
    return builder.replace(0, 2, "WordBook{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    PRACTICE(1);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return PRACTICE;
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

  public static final class Builder extends Message.Builder<WordBook, Builder> {
    public Kind kind;

    public String word;

    public String eid;

    public Builder() {
    }

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder word(String word) {
      this.word = word;
      return this;
    }

    public Builder eid(String eid) {
      this.eid = eid;
      return this;
    }

    @Override
    public WordBook build() {
      return new WordBook(kind, word, eid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WordBook extends ProtoAdapter<WordBook> {
    public ProtoAdapter_WordBook() {
      super(FieldEncoding.LENGTH_DELIMITED, WordBook.class);
    }

    @Override
    public int encodedSize(WordBook value) {
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.word)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.eid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WordBook value) throws IOException {
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.word);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.eid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WordBook decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Pairs with endMessageAndGetUnknownFields below, which needs this token to finish the
      // nested message and hand back buffered unknown tags.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown enum number is kept as an unknown varint on tag 1 so it is not lost on
              // re-encode, and kind is left as it was.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.word(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.eid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips the payload of an unrecognised tag and records it for collection when the
            // message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public WordBook redact(WordBook value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
