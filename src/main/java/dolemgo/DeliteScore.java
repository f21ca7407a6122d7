/*
 * Defines a protobuf message for one scorer run using Wire. It is an immutable value with five
 * optional fields tagged 1 to 5. A Builder collects fields and builds the message. A nested
 * ProtoAdapter sizes, writes and reads its bytes. Decoding walks the tags into a Builder and keeps
 * unrecognised tags as unknown fields, so re-encoding carries them along. newBuilder copies a
 * message back into a Builder, and redact uses that copy to drop the unknown fields.
 */
package dolemgo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Wire message for one Delite scorer run: the exercise text it scored, whether the detailed
 * result was asked for, the output the engine returned, and its error code and message.
 */
public final class DeliteScore extends Message<DeliteScore, DeliteScore.Builder> {
  /**
   * ADAPTER is created when the class loads, and the constructor hands it to Message, so encoding
   * any DeliteScore goes through it.
   */
  public static final ProtoAdapter<DeliteScore> ADAPTER = new ProtoAdapter_DeliteScore();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and decode leave an absent field null; these constants are not filled in by
   * either.
   */
  public static final String DEFAULT_TEXT = "";

  public static final Boolean DEFAULT_DETAILED = false;

  public static final String DEFAULT_OUTPUT = "";

  public static final Integer DEFAULT_ERROR_CODE = 0;

  public static final String DEFAULT_ERROR_MSG = "";

  /**
   * Each tag here must match the tag used for the same field in the adapter's encodedSize, encode
   * and decode.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean detailed;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String output;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer error_code;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_msg;

  public DeliteScore(String text, Boolean detailed, String output, Integer error_code,
      String error_msg) {
    this(text, detailed, output, error_code, error_msg, ByteString.EMPTY);
  }

  public DeliteScore(String text, Boolean detailed, String output, Integer error_code,
      String error_msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text = text;
    this.detailed = detailed;
    this.output = output;
    this.error_code = error_code;
    this.error_msg = error_msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text = text;
    builder.detailed = detailed;
    builder.output = output;
    builder.error_code = error_code;
    builder.error_msg = error_msg;
    // Copying the unknown fields keeps them through a rebuild; for example, a tag 9 read by decode
    // survives newBuilder().build().
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeliteScore)) return false;
    DeliteScore o = (DeliteScore) other;
    // Two messages with the same five fields but different unknown fields are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(text, o.text)
        && Internal.equals(detailed, o.detailed)
        && Internal.equals(output, o.output)
        && Internal.equals(error_code, o.error_code)
        && Internal.equals(error_msg, o.error_msg);
  }

  @Override
  public int hashCode() {
    // hashCode is a field inherited from Message and serves as a cache; 0 means not yet computed,
    // so a message whose hash really is 0 recomputes each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds one field's hash, using 0 for null, in tag order.
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (detailed != null ? detailed.hashCode() : 0);
      result = result * 37 + (output != null ? output.hashCode() : 0);
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields appear, each with a leading ", " that replace(0, 2, ...) swaps for the
    // class name. For example, text "hi" alone gives DeliteScore{text=hi}, and with no field set
    // the result is DeliteScore{}.
    if (text != null) builder.append(", text=").append(text);
    if (detailed != null) builder.append(", detailed=").append(detailed);
    if (output != null) builder.append(", output=").append(output);
    if (error_code != null) builder.append(", error_code=").append(error_code);
    if (error_msg != null) builder.append(", error_msg=").append(error_msg);
    return builder.replace(0, 2, "DeliteScore{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DeliteScore, Builder> {
    public String text;

    public Boolean detailed;

    public String output;

    public Integer error_code;

    public String error_msg;

    public Builder() {
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder detailed(Boolean detailed) {
      this.detailed = detailed;
      return this;
    }

    public Builder output(String output) {
      this.output = output;
      return this;
    }

    public Builder error_code(Integer error_code) {
      this.error_code = error_code;
      return this;
    }

    public Builder error_msg(String error_msg) {
      this.error_msg = error_msg;
      return this;
    }

    @Override
    public DeliteScore build() {
      // No field is required, so build succeeds with any or none of them set.
      return new DeliteScore(text, detailed, output, error_code, error_msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DeliteScore extends ProtoAdapter<DeliteScore> {
    public ProtoAdapter_DeliteScore() {
      super(FieldEncoding.LENGTH_DELIMITED, DeliteScore.class);
    }

    @Override
    public int encodedSize(DeliteScore value) {
      // encodedSizeWithTag counts 0 for a null value, so unset fields add nothing; unknown fields
      // add their raw byte count.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.detailed)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.output)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.error_code)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.error_msg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeliteScore value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.detailed);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.output);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.error_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.error_msg);
      // Unknown fields are written last, after the known tags, as the bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeliteScore decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, the bound that beginMessage set.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.detailed(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.output(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.error_code(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.error_msg(ProtoAdapter.STRING.decode(reader)); break;
          // An unrecognised tag is read with the raw adapter for its wire type and kept, so fields
          // this class lacks survive a decode and re-encode.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes back the token from beginMessage, closing this message's scope in the
      // reader.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public DeliteScore redact(DeliteScore value) {
      // redact keeps all five known fields and drops only the unknown ones.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
