/*
 * Holds a protobuf message with no known fields. Everything it decodes is kept as unknown fields
 * and written back unchanged, so its equality, hashing, size and encoding depend only on those
 * bytes. A nested Kind enum numbers the values INVALID, ANDROID and IOS and has its own Wire
 * adapter.
 */
package data_event;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class Platform extends Message<Platform, Platform.Builder> {
  public static final ProtoAdapter<Platform> ADAPTER = new ProtoAdapter_Platform();

  private static final long serialVersionUID = 0L;

  public Platform() {
    this(ByteString.EMPTY);
  }

  public Platform(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Platform)) return false;
    Platform o = (Platform) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Unlike messages with known fields, the hash is not cached and is recomputed from the unknown
    // fields on every call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The StringBuilder is always empty here, and replace clamps its end to the length, so the
    // result is always Platform{} whatever unknown fields the message holds.
    return builder.replace(0, 2, "Platform{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    ANDROID(1),

    IOS(2);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    private Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Numbers other than 0, 1 and 2 give null, which the Wire enum adapter reports as an
      // EnumConstantNotFoundException.
      switch(value) {
        case 0: return INVALID;
        case 1: return ANDROID;
        case 2: return IOS;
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

  public static final class Builder extends Message.Builder<Platform, Builder> {
    public Builder() {
    }

    @Override
    public Platform build() {
      return new Platform(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Platform extends ProtoAdapter<Platform> {
    ProtoAdapter_Platform() {
      super(FieldEncoding.LENGTH_DELIMITED, Platform.class);
    }

    @Override
    public int encodedSize(Platform value) {
      // With no known fields, the encoded size is just the byte count of the retained unknown
      // fields.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Platform value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Platform decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls to the default branch, so all content ends up in the unknown fields
      // collected after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Platform redact(Platform value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves an empty message that encodes to zero bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
