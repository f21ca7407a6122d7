/*
 * Holds an immutable protobuf message with an enum kind in field 1 and a string scenario id in
 * field 2, and converts it to and from the wire format through Wire. Messages come from the
 * constructors or the Builder, and newBuilder copies a message back into a Builder for edits. The
 * nested adapter writes fields in tag order and then any unknown fields. It reads tags in any
 * order into a Builder and keeps unrecognized tags and unrecognized enum numbers as unknown
 * fields, so they survive a decode and re-encode.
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

public final class OnlineConversation extends Message<OnlineConversation, OnlineConversation.Builder> {
  public static final ProtoAdapter<OnlineConversation> ADAPTER = new ProtoAdapter_OnlineConversation();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor build substitute these defaults, so an unset field stays null and
   * the adapter writes nothing for it.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_SCENARIOID = "";

  @WireField(
      tag = 1,
      adapter = "data_event.OnlineConversation$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String scenarioId;

  public OnlineConversation(Kind kind, String scenarioId) {
    this(kind, scenarioId, ByteString.EMPTY);
  }

  public OnlineConversation(Kind kind, String scenarioId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.scenarioId = scenarioId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.scenarioId = scenarioId;
    // Unknown fields are carried over, so a message rebuilt from this builder encodes the same
    // extra bytes it was decoded with.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnlineConversation)) return false;
    OnlineConversation o = (OnlineConversation) other;
    // Unknown fields take part in equality, so messages with the same kind and scenario id but
    // different unrecognized data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(scenarioId, o.scenarioId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks the hash cached in Message as not yet computed, so a hash that happens to be 0 is
    // recomputed on each call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (scenarioId != null ? scenarioId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading comma and space, and the replace below swaps the first two
    // characters for the class prefix; with both fields null the result is OnlineConversation{}.
    if (kind != null) builder.append(", kind=").append(kind);
    if (scenarioId != null) builder.append(", scenarioId=").append(scenarioId);
    return builder.replace(0, 2, "OnlineConversation{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    PRACTICE(1);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    private Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Any other number gives null, which the enum adapter turns into an
      // EnumConstantNotFoundException during decode.
      switch(value) {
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

  public static final class Builder extends Message.Builder<OnlineConversation, Builder> {
    public Kind kind;

    public String scenarioId;

    public Builder() {
    }

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder scenarioId(String scenarioId) {
      this.scenarioId = scenarioId;
      return this;
    }

    @Override
    public OnlineConversation build() {
      return new OnlineConversation(kind, scenarioId, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_OnlineConversation extends ProtoAdapter<OnlineConversation> {
    ProtoAdapter_OnlineConversation() {
      super(FieldEncoding.LENGTH_DELIMITED, OnlineConversation.class);
    }

    @Override
    public int encodedSize(OnlineConversation value) {
      // Null fields add nothing. For example, kind PRACTICE takes one tag byte and one varint
      // byte, and scenarioId "abc" takes one tag byte, one length byte and three data bytes,
      // giving 7 bytes before unknown fields.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.scenarioId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OnlineConversation value) throws IOException {
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.scenarioId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OnlineConversation decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if a tag appears twice, the builder keeps
      // the last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized number such as 5 is kept as a varint unknown field under tag 1
              // instead of being dropped, so encode writes it back out.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.scenarioId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OnlineConversation redact(OnlineConversation value) {
      // Only unknown fields are cleared, and kind and scenarioId are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
