/*
 * Defines an immutable protobuf message on the Wire runtime that pairs a kind enum and a signal
 * enum, each with a companion string field, and converts it to and from the wire format. Values
 * are assembled through Builder or copied from an existing message with newBuilder. The nested
 * ProtoAdapter writes fields in tag order 1 to 4 and reads them back through a Builder. Enum
 * numbers the local enums do not define are kept as unknown fields during decoding, so encoding
 * writes them out again. Equality and hashing include those unknown fields, while redaction strips
 * them.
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

public final class IntonationContext extends Message<IntonationContext, IntonationContext.Builder> {
  /**
   * Every constructor passes this adapter to the superclass, so serialization of any instance goes
   * through it.
   */
  public static final ProtoAdapter<IntonationContext> ADAPTER = new ProtoAdapter_IntonationContext();

  /**
   * These are protobuf default values, but neither the constructors nor Builder apply them, so a
   * field missing from the input stays null rather than taking one of them.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_KIND_CN = "";

  public static final Signal DEFAULT_SIGNAL = Signal.NONE;

  public static final String DEFAULT_SIGNAL_CN = "";

  /**
   * Any of the four fields may be null, which means absent; the adapter then writes nothing for
   * that tag.
   */
  @WireField(
      tag = 1,
      adapter = "lq.atlas.IntonationContext$Kind#ADAPTER"
  )
  public final Kind kind;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kind_cn;

  @WireField(
      tag = 3,
      adapter = "lq.atlas.IntonationContext$Signal#ADAPTER"
  )
  public final Signal signal;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String signal_cn;

  public IntonationContext(Kind kind, String kind_cn, Signal signal, String signal_cn) {
    this(kind, kind_cn, signal, signal_cn, ByteString.EMPTY);
  }

  public IntonationContext(Kind kind, String kind_cn, Signal signal, String signal_cn, ByteString unknownFields) {
    // unknownFields holds encoded bytes for tags or enum numbers this class does not model, so
    // they survive a decode-then-encode round trip.
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.kind_cn = kind_cn;
    this.signal = signal;
    this.signal_cn = signal_cn;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.kind_cn = kind_cn;
    builder.signal = signal;
    builder.signal_cn = signal_cn;
    // Unknown fields are copied as well, so a message rebuilt from this builder re-encodes the
    // same extra bytes.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IntonationContext)) return false;
    IntonationContext o = (IntonationContext) other;
    // Unknown fields are part of equality, so two messages with identical known fields but
    // different retained unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(kind_cn, o.kind_cn)
        && Internal.equals(signal, o.signal)
        && Internal.equals(signal_cn, o.signal_cn);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed, so a hash
    // that really is 0 is recomputed on every call. Each step multiplies the running value by 37
    // and adds the next field's hash, with a null field adding 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (kind_cn != null ? kind_cn.hashCode() : 0);
      result = result * 37 + (signal != null ? signal.hashCode() : 0);
      result = result * 37 + (signal_cn != null ? signal_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (kind_cn != null) builder.append(", kind_cn=").append(kind_cn);
    if (signal != null) builder.append(", signal=").append(signal);
    if (signal_cn != null) builder.append(", signal_cn=").append(signal_cn);
    // Each present field appends a ", name=value" piece, and replace(0, 2, ...) turns the first
    // leading ", " into the class name and brace. With every field null the builder is empty,
    // replace clamps its end to length 0, and the result is IntonationContext{}.
    return builder.replace(0, 2, "IntonationContext{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    INVALID(0),

    STATEMENTS(1),

    YES_NO_QUESTIONS(2),

    WH_QUESTIONS(3),

    TAG_QUESTIONS(4),

    ALTERNATIVE_QUESTIONS(5);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number outside 0 to 5, for example 6. EnumAdapter turns that null into
     * an EnumConstantNotFoundException, which decode catches.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return STATEMENTS;
        case 2: return YES_NO_QUESTIONS;
        case 3: return WH_QUESTIONS;
        case 4: return TAG_QUESTIONS;
        case 5: return ALTERNATIVE_QUESTIONS;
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

  public enum Signal implements WireEnum {
    NONE(0),

    STATEMENTS_SIGNALING_CERTAINTY(1),

    STATEMENTS_SIGNALING_UNCERTAINTY(2),

    YES_NO_QUESTIONS_SIGNALING_UNCERTAINTY(3),

    YES_NO_QUESTIONS_SIGNALING_REQUEST(4),

    WH_QUESTIONS_SIGNALING_UNCERTAINTY(5),

    WH_QUESTIONS_SIGNALING_CONFIRMATION(6),

    TAG_QUESTIONS_SIGNALING_CONFIRMATION(7),

    TAG_QUESTIONS_SIGNALING_UNCERTAINTY(8),

    OPENCHOICE_ALTERNATIVE_QUESTIONS(9),

    CLOSEDCHOICE_ALTERNATIVE_QUESTIONS(10);

    public static final ProtoAdapter<Signal> ADAPTER = new ProtoAdapter_Signal();

    private final int value;

    Signal(int value) {
      this.value = value;
    }

    /**
     * Covers 0 to 10 only; any other value, such as 11 or a negative number, yields null and ends
     * up as an unknown field in decode.
     */
    public static Signal fromValue(int value) {
      switch (value) {
        case 0: return NONE;
        case 1: return STATEMENTS_SIGNALING_CERTAINTY;
        case 2: return STATEMENTS_SIGNALING_UNCERTAINTY;
        case 3: return YES_NO_QUESTIONS_SIGNALING_UNCERTAINTY;
        case 4: return YES_NO_QUESTIONS_SIGNALING_REQUEST;
        case 5: return WH_QUESTIONS_SIGNALING_UNCERTAINTY;
        case 6: return WH_QUESTIONS_SIGNALING_CONFIRMATION;
        case 7: return TAG_QUESTIONS_SIGNALING_CONFIRMATION;
        case 8: return TAG_QUESTIONS_SIGNALING_UNCERTAINTY;
        case 9: return OPENCHOICE_ALTERNATIVE_QUESTIONS;
        case 10: return CLOSEDCHOICE_ALTERNATIVE_QUESTIONS;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Signal extends EnumAdapter<Signal> {
      ProtoAdapter_Signal() {
        super(Signal.class);
      }

      @Override
      protected Signal fromValue(int value) {
        return Signal.fromValue(value);
      }
    }
  }

  /**
   * Fields are public and the setters return this for chaining. build() takes a snapshot, so
   * changing the builder afterwards does not alter a message it already built.
   */
  public static final class Builder extends Message.Builder<IntonationContext, Builder> {
    public Kind kind;

    public String kind_cn;

    public Signal signal;

    public String signal_cn;

    public Builder() {
    }

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder kind_cn(String kind_cn) {
      this.kind_cn = kind_cn;
      return this;
    }

    public Builder signal(Signal signal) {
      this.signal = signal;
      return this;
    }

    public Builder signal_cn(String signal_cn) {
      this.signal_cn = signal_cn;
      return this;
    }

    @Override
    public IntonationContext build() {
      // buildUnknownFields returns the bytes added through addUnknownField or addUnknownFields,
      // whether from decode or from newBuilder.
      return new IntonationContext(kind, kind_cn, signal, signal_cn, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_IntonationContext extends ProtoAdapter<IntonationContext> {
    public ProtoAdapter_IntonationContext() {
      // LENGTH_DELIMITED because, when nested in another message, this message is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, IntonationContext.class);
    }

    @Override
    public int encodedSize(IntonationContext value) {
      // Must sum exactly what encode writes, because a parent message uses it as this message's
      // length prefix. A null field contributes 0 because the WithTag methods skip nulls.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.kind_cn)
          + Signal.ADAPTER.encodedSizeWithTag(3, value.signal)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.signal_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, IntonationContext value) throws IOException {
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.kind_cn);
      Signal.ADAPTER.encodeWithTag(writer, 3, value.signal);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.signal_cn);
      // Unknown bytes are written last, after all known tags, whatever their position in the
      // original input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public IntonationContext decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields to close this
      // message; nextTag returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised number, for example kind 9, is stored as an unknown VARINT under
              // the same tag instead of failing the decode. kind stays null, and encode writes the
              // 9 back unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.kind_cn(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.signal(Signal.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.signal_cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are read and buffered by the reader so that endMessageAndGetUnknownFields
            // can return them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public IntonationContext redact(IntonationContext value) {
      // Only the unknown fields are dropped; kind, signal and both strings are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
