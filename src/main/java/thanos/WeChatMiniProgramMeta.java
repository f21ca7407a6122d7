/*
 * Defines a protobuf message with no declared fields, so every tag it receives is carried as raw
 * unknown fields and written back unchanged. The private adapter reads each tag into a Builder and
 * writes the stored bytes back, while equals and hashCode compare only those bytes. Redacting it
 * yields an instance with no content.
 */
package thanos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class WeChatMiniProgramMeta extends Message<WeChatMiniProgramMeta, WeChatMiniProgramMeta.Builder> {
  public static final ProtoAdapter<WeChatMiniProgramMeta> ADAPTER = new ProtoAdapter_WeChatMiniProgramMeta();

  private static final long serialVersionUID = 0L;

  /**
   * Creates an instance carrying no unknown tags.
   */
  public WeChatMiniProgramMeta() {
    this(ByteString.EMPTY);
  }

  public WeChatMiniProgramMeta(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The unknown fields are the whole content, so copying them is all that is needed to rebuild
    // an equal instance.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Two instances compare equal exactly when their unknown fields match, consistent with
    // hashCode below.
    return other instanceof WeChatMiniProgramMeta
        && unknownFields().equals(((WeChatMiniProgramMeta) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace clamps its end to length 0 and the result is always
    // "WeChatMiniProgramMeta{}", never showing the stored bytes.
    return builder.replace(0, 2, "WeChatMiniProgramMeta{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WeChatMiniProgramMeta, Builder> {
    public Builder() {
    }

    @Override
    public WeChatMiniProgramMeta build() {
      return new WeChatMiniProgramMeta(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WeChatMiniProgramMeta extends ProtoAdapter<WeChatMiniProgramMeta> {
    public ProtoAdapter_WeChatMiniProgramMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, WeChatMiniProgramMeta.class);
    }

    @Override
    public int encodedSize(WeChatMiniProgramMeta value) {
      // With no declared fields the size is just the length of the stored unknown bytes, matching
      // what encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WeChatMiniProgramMeta value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WeChatMiniProgramMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // Every tag, whatever its number, goes through the unknown-field path using the adapter
        // for its wire encoding.
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WeChatMiniProgramMeta redact(WeChatMiniProgramMeta value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields removes all content, so the result equals a freshly constructed
      // empty instance.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
