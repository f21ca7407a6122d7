/*
 * Protobuf message type for the Wire runtime that declares no fields, plus a Kind enum with eleven
 * numbered constants. The adapter keeps every field it reads as unknown bytes and writes them back
 * unchanged. As a result, equality, hashing and encoded size all depend only on those bytes.
 * Builder rebuilds an instance from them, and redact drops them.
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

public final class AppId extends Message<AppId, AppId.Builder> {
  public static final ProtoAdapter<AppId> ADAPTER = new ProtoAdapter_AppId();

  private static final long serialVersionUID = 0L;

  public AppId() {
    this(ByteString.EMPTY);
  }

  public AppId(ByteString unknownFields) {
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
    if (!(other instanceof AppId)) return false;
    AppId o = (AppId) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty here, so replace simply inserts the prefix. Every instance therefore
    // prints as AppId{}.
    return builder.replace(0, 2, "AppId{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    LINGOME(1),

    DARWIN(2),

    PT_SDK(3),

    SPROUT_YOUNG(4),

    SPROUT_SECONDARY(5),

    LINGOCHAMP(6),

    SPROUT(7),

    LINGOCHAMP_2C(8),

    VIRA(9),

    NORMANDY(10);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number to its constant. Any number outside 0 through 10 returns null, which the
     * enum adapter reports as an unknown constant.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return LINGOME;
        case 2: return DARWIN;
        case 3: return PT_SDK;
        case 4: return SPROUT_YOUNG;
        case 5: return SPROUT_SECONDARY;
        case 6: return LINGOCHAMP;
        case 7: return SPROUT;
        case 8: return LINGOCHAMP_2C;
        case 9: return VIRA;
        case 10: return NORMANDY;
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

  private static final class ProtoAdapter_AppId extends ProtoAdapter<AppId> {
    public ProtoAdapter_AppId() {
      super(FieldEncoding.LENGTH_DELIMITED, AppId.class);
    }

    @Override
    public int encodedSize(AppId value) {
      // With no declared fields, the encoded body is just the preserved unknown bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AppId value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AppId decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag is read as an unknown field, and the reader collects them until the message
      // ends. Any fields present in the input are therefore kept and re-encoded unchanged.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AppId redact(AppId value) {
      // Redaction clears the unknown bytes, so the result is always an empty message.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AppId, Builder> {
    @Override
    public AppId build() {
      return new AppId(super.buildUnknownFields());
    }
  }
}
