/*
 * Defines an immutable protobuf message with three optional string fields at tags 1 to 3, plus the
 * Wire code to build, compare, print and serialize it. Instances come from the constructors, from
 * Builder.build(), or from ProtoAdapter_BellCanDo.decode, which fills a Builder one tag at a time.
 * newBuilder goes the other way, so that a copy can be edited. Bytes for tags the adapter does not
 * know are kept as unknownFields, written back by encode, counted in equals and hashCode, and
 * dropped by redact.
 */
package lq.atlas;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class BellCanDo extends Message<BellCanDo, BellCanDo.Builder> {
  /**
   * Shared adapter, passed to the superclass by every constructor and used by BellCanDos and
   * BellCanDoMap to handle their nested entries.
   */
  public static final ProtoAdapter<BellCanDo> ADAPTER = new ProtoAdapter_BellCanDo();

  private static final long serialVersionUID = 0L;

  /**
   * Fields left unset stay null and are not replaced by these empty-string constants anywhere in
   * this class.
   */
  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_CAN_DO_STATEMENT = "";

  public static final String DEFAULT_CAN_DO_STATEMENT_CN = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String can_do_statement;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String can_do_statement_cn;

  public BellCanDo(String id, String can_do_statement, String can_do_statement_cn) {
    this(id, can_do_statement, can_do_statement_cn, ByteString.EMPTY);
  }

  public BellCanDo(String id, String can_do_statement, String can_do_statement_cn,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.can_do_statement = can_do_statement;
    this.can_do_statement_cn = can_do_statement_cn;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.can_do_statement = can_do_statement;
    builder.can_do_statement_cn = can_do_statement_cn;
    // Carries the unknown fields over, so build() on an unedited builder gives an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellCanDo)) return false;
    BellCanDo o = (BellCanDo) other;
    // Unknown fields take part in equality, so two messages with the same three strings but
    // different unrecognized bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(can_do_statement, o.can_do_statement)
        && Internal.equals(can_do_statement_cn, o.can_do_statement_cn);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes it on each call. Each step multiplies by 37 and
    // adds the next field, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (can_do_statement != null ? can_do_statement.hashCode() : 0);
      result = result * 37 + (can_do_statement_cn != null ? can_do_statement_cn.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (can_do_statement != null) builder.append(", can_do_statement=").append(can_do_statement);
    if (can_do_statement_cn != null) builder.append(", can_do_statement_cn=").append(can_do_statement_cn);
    // Each present field adds a leading ", " and replace swaps the first two characters for the
    // prefix, so id "a" alone gives "BellCanDo{id=a}". With all fields null the builder is empty,
    // replace clamps its end to 0, and the result is "BellCanDo{}".
    return builder.replace(0, 2, "BellCanDo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BellCanDo, Builder> {
    public String id;

    public String can_do_statement;

    public String can_do_statement_cn;

    public Builder() {
    }

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder can_do_statement(String can_do_statement) {
      this.can_do_statement = can_do_statement;
      return this;
    }

    public Builder can_do_statement_cn(String can_do_statement_cn) {
      this.can_do_statement_cn = can_do_statement_cn;
      return this;
    }

    @Override
    public BellCanDo build() {
      return new BellCanDo(id, can_do_statement, can_do_statement_cn, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellCanDo extends ProtoAdapter<BellCanDo> {
    public ProtoAdapter_BellCanDo() {
      super(FieldEncoding.LENGTH_DELIMITED, BellCanDo.class);
    }

    @Override
    public int encodedSize(BellCanDo value) {
      // Must match what encode writes byte for byte; a null string is skipped and adds nothing to
      // the size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.can_do_statement)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.can_do_statement_cn)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellCanDo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.can_do_statement);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.can_do_statement_cn);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellCanDo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessageAndGetUnknownFields to close this
      // message and collect the skipped tags.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats on the wire, the later value overwrites the earlier one.
          case 1: builder.id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.can_do_statement(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.can_do_statement_cn(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are still consumed so the reader stays aligned, and their bytes
            // end up in the unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellCanDo redact(BellCanDo value) {
      // No field here is marked redacted, so redacting only strips unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
