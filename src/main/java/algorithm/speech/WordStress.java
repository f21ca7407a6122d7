/*
 * Immutable protobuf message holding two optional int32 values, reference at tag 1 and predicted
 * at tag 2, plus any unknown fields kept as raw bytes so they survive a round trip. The nested
 * adapter turns instances into wire bytes and back. Decoding fills a Builder tag by tag and
 * build() creates the instance, while newBuilder() copies an instance back into a Builder for
 * changes. Equality and the hash cover both values and the unknown bytes.
 */
package algorithm.speech;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class WordStress extends Message<WordStress, WordStress.Builder> {
  /**
   * Passed to every instance through the Message superclass in the constructor; it does all
   * encoding, decoding and redaction.
   */
  public static final ProtoAdapter<WordStress> ADAPTER = new ProtoAdapter_WordStress();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_REFERENCE = 0;

  public static final Integer DEFAULT_PREDICTED = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer reference;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer predicted;

  public WordStress(Integer reference, Integer predicted) {
    this(reference, predicted, ByteString.EMPTY);
  }

  public WordStress(Integer reference, Integer predicted, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.reference = reference;
    this.predicted = predicted;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.reference = reference;
    builder.predicted = predicted;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WordStress)) return false;
    WordStress o = (WordStress) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(reference, o.reference)
        && Internal.equals(predicted, o.predicted);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
    // message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (reference != null ? reference.hashCode() : 0);
      result = result * 37 + (predicted != null ? predicted.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (reference != null) builder.append(", reference=").append(reference);
    if (predicted != null) builder.append(", predicted=").append(predicted);
    // Each part starts with ", ", and the first two characters are replaced by the prefix;
    // reference=3 and predicted=1 give "WordStress{reference=3, predicted=1}", and with both null
    // the builder is empty, so it gives "WordStress{}".
    return builder.replace(0, 2, "WordStress{").append('}').toString();
  }

  private static final class ProtoAdapter_WordStress extends ProtoAdapter<WordStress> {
    ProtoAdapter_WordStress() {
      // Length-delimited because the message is written as a sized block when it is nested in
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, WordStress.class);
    }

    @Override
    public int encodedSize(WordStress value) {
      // A null field adds 0 bytes; reference=5 costs 2 bytes (a one-byte tag plus a one-byte
      // varint), while a negative int32 such as -1 costs 11 bytes because it is written as a
      // 10-byte varint.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.reference)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.predicted)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WordStress value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.reference);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.predicted);
      // Unknown bytes are appended after the known fields exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WordStress decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bounds of this message are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.reference(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.predicted(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered by the reader and attached to the builder below, so
            // they are not lost.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be handed back here to close this message's bounds.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public WordStress redact(WordStress value) {
      // Both ints are kept; only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The fields are public and may be set directly; build() does no checks, so null values pass
   * through.
   */
  public static final class Builder extends Message.Builder<WordStress, Builder> {
    public Integer reference;

    public Integer predicted;

    public Builder() {
    }

    public Builder reference(Integer reference) {
      this.reference = reference;
      return this;
    }

    public Builder predicted(Integer predicted) {
      this.predicted = predicted;
      return this;
    }

    @Override
    public WordStress build() {
      return new WordStress(reference, predicted, super.buildUnknownFields());
    }
  }
}
