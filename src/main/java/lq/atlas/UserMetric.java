/*
 * Holds one immutable protocol buffer message with a score, a consistency enum, three nested
 * metric messages, a position and a node id, plus any unrecognized bytes read from the wire.
 * Instances come from Builder or the constructors, and ADAPTER converts them to and from the wire
 * format. decode fills a Builder tag by tag and then calls build, while newBuilder copies an
 * instance back into a Builder for edits. Any field may be null, meaning absent: null fields are
 * skipped when encoding and printing, and they count as 0 in the hash. Tag numbers in the
 * WireField annotations, encodedSize, encode and decode must stay in step.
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

public final class UserMetric extends Message<UserMetric, UserMetric.Builder> {
  /**
   * These are the values the wire format implies for absent fields, but the constructors do not
   * apply them, so an unset field stays null rather than taking one of these values.
   */
  public static final String DEFAULT_NODE_ID = "";

  private static final long serialVersionUID = 0L;

  /**
   * The single codec for this type; each constructor hands it to the Message base class.
   */
  public static final ProtoAdapter<UserMetric> ADAPTER = new ProtoAdapter_UserMetric();

  public static final Integer DEFAULT_SCORE = 0;

  public static final Consistency DEFAULT_CONSISTENCY = Consistency.INVALID;

  /**
   * Fields are public, final and nullable, and a null field is left out when encoding.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 1
  )
  public final Integer score;

  @WireField(
      adapter = "lq.atlas.UserMetric$Consistency#ADAPTER",
      tag = 2
  )
  public final Consistency consistency;

  @WireField(
      adapter = "lq.atlas.IntonationMetric#ADAPTER",
      tag = 3
  )
  public final IntonationMetric intonation_metric;

  @WireField(
      adapter = "lq.atlas.WeakformMetric#ADAPTER",
      tag = 4
  )
  public final WeakformMetric weakform_metric;

  @WireField(
      adapter = "lq.atlas.SyllableStressMetric#ADAPTER",
      tag = 5
  )
  public final SyllableStressMetric syllablestress_metric;

  /**
   * Tags jump from 5 to 21 here; the tag used in encode, encodedSize and decode for each field
   * must match its annotation, and decode treats any other number as unknown.
   */
  @WireField(
      adapter = "lq.atlas.Position#ADAPTER",
      tag = 21
  )
  public final Position kp_position;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 22
  )
  public final String node_id;

  public UserMetric(Integer score, Consistency consistency, IntonationMetric intonation_metric,
      WeakformMetric weakform_metric, SyllableStressMetric syllablestress_metric,
      Position kp_position, String node_id) {
    // Convenience form with no unknown fields, for messages built in code rather than decoded.
    this(score, consistency, intonation_metric, weakform_metric, syllablestress_metric, kp_position, node_id, ByteString.EMPTY);
  }

  public UserMetric(Integer score, Consistency consistency, IntonationMetric intonation_metric,
      WeakformMetric weakform_metric, SyllableStressMetric syllablestress_metric,
      Position kp_position, String node_id, ByteString unknownFields) {
    // The base class keeps the adapter and the unknown-field bytes; build passes in those gathered
    // while decoding so that re-encoding writes them back.
    super(ADAPTER, unknownFields);
    this.score = score;
    this.consistency = consistency;
    this.intonation_metric = intonation_metric;
    this.weakform_metric = weakform_metric;
    this.syllablestress_metric = syllablestress_metric;
    this.kp_position = kp_position;
    this.node_id = node_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.score = score;
    builder.consistency = consistency;
    builder.intonation_metric = intonation_metric;
    builder.weakform_metric = weakform_metric;
    builder.syllablestress_metric = syllablestress_metric;
    builder.kp_position = kp_position;
    builder.node_id = node_id;
    // Unknown fields are carried across, so a message rebuilt from this builder re-encodes the
    // bytes it was decoded from.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserMetric)) return false;
    UserMetric o = (UserMetric) other;
    // Unknown fields take part in equality, so two messages with equal known fields but different
    // unrecognized bytes are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(score, o.score)
        && Internal.equals(consistency, o.consistency)
        && Internal.equals(intonation_metric, o.intonation_metric)
        && Internal.equals(weakform_metric, o.weakform_metric)
        && Internal.equals(syllablestress_metric, o.syllablestress_metric)
        && Internal.equals(kp_position, o.kp_position)
        && Internal.equals(node_id, o.node_id);
  }

  @Override
  public int hashCode() {
    // hashCode is the base class's cache and is 0 until first computed; because every field is
    // final, the cached value stays valid, and a hash that comes out as 0 is simply computed again
    // on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, so field order matters; for
      // example, a running result of 1 and a score of 5 give 1*37+5 = 42.
      result = result * 37 + (score != null ? score.hashCode() : 0);
      result = result * 37 + (consistency != null ? consistency.hashCode() : 0);
      result = result * 37 + (intonation_metric != null ? intonation_metric.hashCode() : 0);
      result = result * 37 + (weakform_metric != null ? weakform_metric.hashCode() : 0);
      result = result * 37 + (syllablestress_metric != null ? syllablestress_metric.hashCode() : 0);
      result = result * 37 + (kp_position != null ? kp_position.hashCode() : 0);
      result = result * 37 + (node_id != null ? node_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading ", ", and the replace below swaps the first
    // one for the opening brace. With only score 5 set, ", score=5" becomes "UserMetric{score=5}";
    // with every field null the buffer is empty and the result is "UserMetric{}".
    if (score != null) builder.append(", score=").append(score);
    if (consistency != null) builder.append(", consistency=").append(consistency);
    if (intonation_metric != null) builder.append(", intonation_metric=").append(intonation_metric);
    if (weakform_metric != null) builder.append(", weakform_metric=").append(weakform_metric);
    if (syllablestress_metric != null) builder.append(", syllablestress_metric=").append(syllablestress_metric);
    if (kp_position != null) builder.append(", kp_position=").append(kp_position);
    if (node_id != null) builder.append(", node_id=").append(node_id);
    return builder.replace(0, 2, "UserMetric{").append('}').toString();
  }

  /**
   * Each constant's number is its wire value, and INVALID carries 0.
   */
  public enum Consistency implements WireEnum {
    INVALID(0),

    CONSISTENT(1),

    INCONSISTENT(2);

    public static final ProtoAdapter<Consistency> ADAPTER = new ProtoAdapter_Consistency();

    private final int value;

    private Consistency(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number to its constant and returns null for any other number; the enum adapter
     * turns that null into EnumConstantNotFoundException during decode.
     */
    public static Consistency fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return CONSISTENT;
        case 2: return INCONSISTENT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Lets Wire's enum decoding turn varints into Consistency by delegating each lookup to
     * fromValue.
     */
    private static final class ProtoAdapter_Consistency extends EnumAdapter<Consistency> {
      ProtoAdapter_Consistency() {
        super(Consistency.class);
      }

      @Override
      protected Consistency fromValue(int value) {
        return Consistency.fromValue(value);
      }
    }
  }

  private static final class ProtoAdapter_UserMetric extends ProtoAdapter<UserMetric> {
    ProtoAdapter_UserMetric() {
      // LENGTH_DELIMITED because a nested message is written as a length prefix followed by its
      // fields.
      super(FieldEncoding.LENGTH_DELIMITED, UserMetric.class);
    }

    @Override
    public int encodedSize(UserMetric value) {
      // Must total exactly what encode writes: each field's tag and value (0 for a null field)
      // plus the raw unknown bytes. A field added to encode but not here would produce a wrong
      // length prefix when this message is nested in another.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.score)
          + Consistency.ADAPTER.encodedSizeWithTag(2, value.consistency)
          + IntonationMetric.ADAPTER.encodedSizeWithTag(3, value.intonation_metric)
          + WeakformMetric.ADAPTER.encodedSizeWithTag(4, value.weakform_metric)
          + SyllableStressMetric.ADAPTER.encodedSizeWithTag(5, value.syllablestress_metric)
          + Position.ADAPTER.encodedSizeWithTag(21, value.kp_position)
          + ProtoAdapter.STRING.encodedSizeWithTag(22, value.node_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserMetric value) throws IOException {
      // Fields go out in tag order, null fields write nothing, and the unknown bytes are copied
      // unchanged at the end.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.score);
      Consistency.ADAPTER.encodeWithTag(writer, 2, value.consistency);
      IntonationMetric.ADAPTER.encodeWithTag(writer, 3, value.intonation_metric);
      WeakformMetric.ADAPTER.encodeWithTag(writer, 4, value.weakform_metric);
      SyllableStressMetric.ADAPTER.encodeWithTag(writer, 5, value.syllablestress_metric);
      Position.ADAPTER.encodeWithTag(writer, 21, value.kp_position);
      ProtoAdapter.STRING.encodeWithTag(writer, 22, value.node_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserMetric decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessageAndGetUnknownFields bracket this message's bytes, and the token
      // has to be passed back so that reading stops at this message's end; nextTag returns -1
      // there.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the later value wins because each builder setter just
          // overwrites the field.
          case 1: builder.score(ProtoAdapter.INT32.decode(reader)); break;
          case 2: {
            try {
              // A wire value such as 7 has no constant, so the catch stores it as unknown tag 2
              // with the number 7; consistency stays null, and the value is written again on
              // re-encode.
              builder.consistency(Consistency.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unrecognized enum values are kept as unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.intonation_metric(IntonationMetric.ADAPTER.decode(reader)); break;
          case 4: builder.weakform_metric(WeakformMetric.ADAPTER.decode(reader)); break;
          case 5: builder.syllablestress_metric(SyllableStressMetric.ADAPTER.decode(reader)); break;
          case 21: builder.kp_position(Position.ADAPTER.decode(reader)); break;
          case 22: builder.node_id(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognized tags are read and buffered by the reader, then returned by
          // endMessageAndGetUnknownFields below.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserMetric redact(UserMetric value) {
      // Copies the message, replaces each non-null nested message with its own redacted form and
      // drops the unknown fields; score, consistency and node_id are kept as they are.
      Builder builder = value.newBuilder();
      if (builder.intonation_metric != null) builder.intonation_metric = IntonationMetric.ADAPTER.redact(builder.intonation_metric);
      if (builder.weakform_metric != null) builder.weakform_metric = WeakformMetric.ADAPTER.redact(builder.weakform_metric);
      if (builder.syllablestress_metric != null) builder.syllablestress_metric = SyllableStressMetric.ADAPTER.redact(builder.syllablestress_metric);
      if (builder.kp_position != null) builder.kp_position = Position.ADAPTER.redact(builder.kp_position);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder with public fields and chainable setters; nothing is validated and any field
   * may stay null, and both decode and newBuilder fill it.
   */
  public static final class Builder extends Message.Builder<UserMetric, Builder> {
    public Integer score;

    public Consistency consistency;

    public IntonationMetric intonation_metric;

    public WeakformMetric weakform_metric;

    public SyllableStressMetric syllablestress_metric;

    public Position kp_position;

    public String node_id;

    public Builder() {
    }

    public Builder score(Integer score) {
      this.score = score;
      return this;
    }

    public Builder consistency(Consistency consistency) {
      this.consistency = consistency;
      return this;
    }

    public Builder intonation_metric(IntonationMetric intonation_metric) {
      this.intonation_metric = intonation_metric;
      return this;
    }

    public Builder weakform_metric(WeakformMetric weakform_metric) {
      this.weakform_metric = weakform_metric;
      return this;
    }

    public Builder syllablestress_metric(SyllableStressMetric syllablestress_metric) {
      this.syllablestress_metric = syllablestress_metric;
      return this;
    }

    public Builder kp_position(Position kp_position) {
      this.kp_position = kp_position;
      return this;
    }

    public Builder node_id(String node_id) {
      this.node_id = node_id;
      return this;
    }

    @Override
    public UserMetric build() {
      // Passes the unknown fields gathered through addUnknownField and addUnknownFields so that
      // they survive a decode and re-encode.
      return new UserMetric(score, consistency, intonation_metric, weakform_metric, syllablestress_metric, kp_position, node_id, super.buildUnknownFields());
    }
  }
}
