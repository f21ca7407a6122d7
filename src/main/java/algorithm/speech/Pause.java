/*
 * Records a pause comparison as an immutable Wire protocol buffer message that holds two Kind
 * values: ref_kind at tag 1 and user_kind at tag 2. Messages come from the constructors or the
 * Builder, and newBuilder turns one back into a Builder for edits. The nested adapter writes both
 * enums and then any kept unknown bytes. Decode fills a Builder for each tag, keeping unmapped
 * enum numbers and unknown tags as unknown fields. Redaction keeps both kinds and removes only the
 * unknown fields.
 */
package algorithm.speech;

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

public final class Pause extends Message<Pause, Pause.Builder> {
  public static final ProtoAdapter<Pause> ADAPTER = new ProtoAdapter_Pause();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by the constructors or the Builder, so an unset kind stays null
   * rather than NOT_SET.
   */
  public static final Kind DEFAULT_REF_KIND = Kind.NOT_SET;

  public static final Kind DEFAULT_USER_KIND = Kind.NOT_SET;

  @WireField(
      tag = 1,
      adapter = "algorithm.speech.Pause$Kind#ADAPTER"
  )
  public final Kind ref_kind;

  @WireField(
      tag = 2,
      adapter = "algorithm.speech.Pause$Kind#ADAPTER"
  )
  public final Kind user_kind;

  public Pause(Kind ref_kind, Kind user_kind) {
    // Convenience form for building in code, with no unknown fields kept.
    this(ref_kind, user_kind, ByteString.EMPTY);
  }

  public Pause(Kind ref_kind, Kind user_kind, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ref_kind = ref_kind;
    this.user_kind = user_kind;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ref_kind = ref_kind;
    builder.user_kind = user_kind;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Pause)) return false;
    Pause o = (Pause) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ref_kind, o.ref_kind)
        && Internal.equals(user_kind, o.user_kind);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. For
    // example, if the unknown fields hashed to 2 and both kinds were null, the result would be
    // (2*37+0)*37+0 = 2738.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ref_kind != null ? ref_kind.hashCode() : 0);
      result = result * 37 + (user_kind != null ? user_kind.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ref_kind != null) builder.append(", ref_kind=").append(ref_kind);
    if (user_kind != null) builder.append(", user_kind=").append(user_kind);
    // The leading ", " of the first part is replaced by the prefix; when both kinds are null, the
    // result is "Pause{}".
    return builder.replace(0, 2, "Pause{").append('}').toString();
  }

  /**
   * NOT_SET is the explicit wire value 0, which is separate from a null field meaning no value was
   * read or set.
   */
  public enum Kind implements WireEnum {
    NOT_SET(0),

    PAUSE(1),

    NO_PAUSE(2);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Kind fromValue(int value) {
      // Returning null for unmapped numbers makes EnumAdapter throw EnumConstantNotFoundException,
      // which decode catches.
      switch (value) {
        case 0: return NOT_SET;
        case 1: return PAUSE;
        case 2: return NO_PAUSE;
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
   * There is no repeated field, so the constructor has nothing to set up; build reads the public
   * fields as they stand.
   */
  public static final class Builder extends Message.Builder<Pause, Builder> {
    public Kind ref_kind;

    public Kind user_kind;

    public Builder() {
    }

    public Builder ref_kind(Kind ref_kind) {
      this.ref_kind = ref_kind;
      return this;
    }

    public Builder user_kind(Kind user_kind) {
      this.user_kind = user_kind;
      return this;
    }

    @Override
    public Pause build() {
      return new Pause(ref_kind, user_kind, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Pause extends ProtoAdapter<Pause> {
    public ProtoAdapter_Pause() {
      // LENGTH_DELIMITED means that when this message is nested inside another, it is written with
      // a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, Pause.class);
    }

    @Override
    public int encodedSize(Pause value) {
      // For example, if ref_kind is PAUSE and user_kind is null, tag 1 takes one key byte plus one
      // varint byte for the value 1, so the size is 2 plus the unknown bytes.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.ref_kind)
          + Kind.ADAPTER.encodedSizeWithTag(2, value.user_kind)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Pause value) throws IOException {
      // Kinds are written in tag order and a null kind writes nothing; the encodedSize above must
      // match these bytes.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.ref_kind);
      Kind.ADAPTER.encodeWithTag(writer, 2, value.user_kind);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Pause decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.ref_kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped ref_kind number is kept as a VARINT unknown field under tag 1 so that
              // re-encoding keeps it, and ref_kind itself stays unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.user_kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The same handling applies to user_kind, under tag 2.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // readUnknownField records this field so that endMessageAndGetUnknownFields returns it
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Pause redact(Pause value) {
      // Neither kind is changed by redaction; only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
