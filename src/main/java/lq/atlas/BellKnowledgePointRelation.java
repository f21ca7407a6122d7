/*
 * Describes one relation from an activity id to an ordered list of node ids, tagged with a Type of
 * UNKNOWN, PRIMARY or DISPLAY, as an immutable Wire protobuf message. A Builder collects the three
 * fields and build fixes them together with any unrecognized bytes; newBuilder goes the other way.
 * The nested adapter encodes fields 1, 2 and 3 in that order and then the unknown bytes. When
 * decoding, a type number with no matching constant is kept as an unknown field instead of failing
 * the whole message, so it survives a decode and re-encode.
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
import java.util.List;

import okio.ByteString;

public final class BellKnowledgePointRelation extends Message<BellKnowledgePointRelation, BellKnowledgePointRelation.Builder> {
  public static final ProtoAdapter<BellKnowledgePointRelation> ADAPTER = new ProtoAdapter_BellKnowledgePointRelation();

  private static final long serialVersionUID = 0L;

  /**
   * Default values for the two scalar fields; neither the constructors nor the Builder substitute
   * them, so an unset activity_id or type stays null.
   */
  public static final String DEFAULT_ACTIVITY_ID = "";

  public static final Type DEFAULT_TYPE = Type.UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String activity_id;

  @WireField(
      tag = 2,
      adapter = "lq.atlas.BellKnowledgePointRelation$Type#ADAPTER"
  )
  public final Type type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> node_id;

  public BellKnowledgePointRelation(String activity_id, Type type, List<String> node_id) {
    this(activity_id, type, node_id, ByteString.EMPTY);
  }

  /**
   * activity_id and type are stored as given and may be null; only node_id is held as an immutable
   * copy.
   */
  public BellKnowledgePointRelation(String activity_id, Type type, List<String> node_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.activity_id = activity_id;
    this.type = type;
    this.node_id = Internal.immutableCopyOf("node_id", node_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.activity_id = activity_id;
    builder.type = type;
    builder.node_id = Internal.copyOf(node_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellKnowledgePointRelation)) return false;
    BellKnowledgePointRelation o = (BellKnowledgePointRelation) other;
    // Internal.equals compares fields that may be null, so two null activity ids match; unknown
    // fields count too.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(type, o.type)
        && node_id.equals(o.node_id);
  }

  @Override
  public int hashCode() {
    int hashCode = this.hashCode;
    if (hashCode == 0) {
      hashCode = unknownFields().hashCode();
      hashCode = hashCode * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      // Null fields contribute 0. An enum constant's hashCode is its identity hash, so this
      // message hash is not stable across JVM runs.
      hashCode = hashCode * 37 + (type != null ? type.hashCode() : 0);
      hashCode = hashCode * 37 + node_id.hashCode();
      this.hashCode = hashCode;
    }
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null scalars and an empty node_id are left out: with activity_id "a" and type PRIMARY only,
    // the result is BellKnowledgePointRelation{activity_id=a, type=PRIMARY}.
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (type != null) builder.append(", type=").append(type);
    if (!node_id.isEmpty()) builder.append(", node_id=").append(node_id);
    return builder.replace(0, 2, "BellKnowledgePointRelation{").append('}').toString();
  }

  public enum Type implements WireEnum {
    /**
     * Encoded data stores only these numbers, so renumbering a constant changes how existing bytes
     * decode.
     */
    UNKNOWN(0),

    PRIMARY(1),

    DISPLAY(2);

    public static final ProtoAdapter<Type> ADAPTER = new ProtoAdapter_Type();

    private final int value;

    Type(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Type fromValue(int value) {
      // Used by the enum adapter below; for an input such as 5 the null result makes
      // Type.ADAPTER.decode throw EnumConstantNotFoundException, which the message decode catches.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return PRIMARY;
        case 2: return DISPLAY;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Type extends EnumAdapter<Type> {
      ProtoAdapter_Type() {
        super(Type.class);
      }

      @Override
      protected Type fromValue(int value) {
        return Type.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<BellKnowledgePointRelation, Builder> {
    public String activity_id;

    public Type type;

    public List<String> node_id;

    public Builder() {
      // Only node_id needs a container up front, since decode appends to it; activity_id and type
      // start null.
      node_id = Internal.newMutableList();
    }

    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder node_id(List<String> node_id) {
      Internal.checkElementsNotNull(node_id);
      this.node_id = node_id;
      return this;
    }

    @Override
    public BellKnowledgePointRelation build() {
      return new BellKnowledgePointRelation(activity_id, type, node_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BellKnowledgePointRelation extends ProtoAdapter<BellKnowledgePointRelation> {
    public ProtoAdapter_BellKnowledgePointRelation() {
      super(FieldEncoding.LENGTH_DELIMITED, BellKnowledgePointRelation.class);
    }

    @Override
    public int encodedSize(BellKnowledgePointRelation value) {
      // Must match encode exactly: each node_id string is counted as its own tag-3 record and
      // unknown bytes are counted raw.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.activity_id)
          + Type.ADAPTER.encodedSizeWithTag(2, value.type)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.node_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellKnowledgePointRelation value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.activity_id);
      Type.ADAPTER.encodeWithTag(writer, 2, value.type);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.node_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellKnowledgePointRelation decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.type(Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A type number such as 7 leaves type null but is saved as tag 2 with varint value
              // 7, so encode writes it back unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-3 record appends one string, keeping the order seen on the wire.
          case 3: builder.node_id.add(ProtoAdapter.STRING.decode(reader)); break;
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellKnowledgePointRelation redact(BellKnowledgePointRelation value) {
      // No field of this message is redacted; only unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
