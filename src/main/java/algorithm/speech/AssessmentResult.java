/*
 * Holds one speech assessment result as an immutable protobuf message: which scorer ran, auxiliary
 * metrics, a list of KPNodeScore entries, and at most one of two Score results, readaloud_score or
 * telis_score. The nested adapter converts the message to and from the protobuf wire format. It
 * keeps tags it does not recognise as unknown-field bytes, so they survive a decode followed by a
 * re-encode. Builder gathers the fields, and its two Score setters clear each other; build() hands
 * the fields to the constructor, which rejects both Scores being set. newBuilder() goes the other
 * way, so a message is changed by copying it into a builder and building again.
 */
package algorithm.speech;

import algorithm.speech.AssessmentMeta.ScorerType;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class AssessmentResult extends Message<AssessmentResult, AssessmentResult.Builder> {
  /**
   * Single shared adapter; the constructor passes it to Message, so encoding and decoding of every
   * instance goes through ProtoAdapter_AssessmentResult.
   */
  public static final ProtoAdapter<AssessmentResult> ADAPTER = new ProtoAdapter_AssessmentResult();

  private static final long serialVersionUID = 0L;

  public static final ScorerType DEFAULT_SCORER_TYPE = ScorerType.INVALID;

  /**
   * 使用的打分器
   */
  @WireField(
      tag = 1,
      adapter = "algorithm.speech.AssessmentMeta$ScorerType#ADAPTER"
  )
  public final ScorerType scorer_type;

  /**
   * 评测辅助信息
   */
  @WireField(
      tag = 4,
      adapter = "algorithm.speech.AssessmentMetrics#ADAPTER"
  )
  public final AssessmentMetrics metrics;

  /**
   * Repeated field under tag 5: each element is written as its own tag-5 record, and decode
   * appends one element per record it meets, in stream order.
   */
  @WireField(
      tag = 5,
      adapter = "algorithm.speech.KPNodeScore#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<KPNodeScore> kp_score;

  /**
   * readaloud算法结果
   */
  @WireField(
      tag = 2,
      adapter = "algorithm.speech.Score#ADAPTER"
  )
  public final Score readaloud_score;

  /**
   * telis算法结果
   */
  @WireField(
      tag = 3,
      adapter = "algorithm.speech.Score#ADAPTER"
  )
  public final Score telis_score;

  public AssessmentResult(ScorerType scorer_type, AssessmentMetrics metrics, List<KPNodeScore> kp_score,
      Score readaloud_score, Score telis_score) {
    // Shorthand for the full constructor with no unknown fields.
    this(scorer_type, metrics, kp_score, readaloud_score, telis_score, ByteString.EMPTY);
  }

  public AssessmentResult(ScorerType scorer_type, AssessmentMetrics metrics, List<KPNodeScore> kp_score,
      Score readaloud_score, Score telis_score, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // readaloud_score and telis_score form a one-of pair: passing both non-null fails here, while
    // both null is allowed.
    if (Internal.countNonNull(readaloud_score, telis_score) > 1) {
      throw new IllegalArgumentException("at most one of readaloud_score, telis_score may be non-null");
    }
    this.scorer_type = scorer_type;
    this.metrics = metrics;
    // Goes through Internal.immutableCopyOf, which is given the field name for its error messages,
    // so the list this message exposes cannot be changed through kp_score.
    this.kp_score = Internal.immutableCopyOf("kp_score", kp_score);
    this.readaloud_score = readaloud_score;
    this.telis_score = telis_score;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.scorer_type = scorer_type;
    builder.metrics = metrics;
    // Gives the builder its own mutable list, because redact() rewrites builder.kp_score in place
    // and callers may add to it; neither change should reach this message's list.
    builder.kp_score = Internal.copyOf(kp_score);
    builder.readaloud_score = readaloud_score;
    builder.telis_score = telis_score;
    // Carries the unknown fields over, so a rebuilt message re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AssessmentResult)) return false;
    AssessmentResult o = (AssessmentResult) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different preserved bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(scorer_type, o.scorer_type)
        && Internal.equals(metrics, o.metrics)
        && kp_score.equals(o.kp_score)
        && Internal.equals(readaloud_score, o.readaloud_score)
        && Internal.equals(telis_score, o.telis_score);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached value held by Message, and 0 means it has not been computed yet, so a
    // hash that truly works out to 0 is recomputed on every call. Each field folds in as result*37
    // plus its hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (scorer_type != null ? scorer_type.hashCode() : 0);
      result = result * 37 + (metrics != null ? metrics.hashCode() : 0);
      result = result * 37 + kp_score.hashCode();
      result = result * 37 + (readaloud_score != null ? readaloud_score.hashCode() : 0);
      result = result * 37 + (telis_score != null ? telis_score.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (scorer_type != null) builder.append(", scorer_type=").append(scorer_type);
    if (metrics != null) builder.append(", metrics=").append(metrics);
    if (!kp_score.isEmpty()) builder.append(", kp_score=").append(kp_score);
    if (readaloud_score != null) builder.append(", readaloud_score=").append(readaloud_score);
    if (telis_score != null) builder.append(", telis_score=").append(telis_score);
    // Each present field was appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // one for the class name and brace: ", scorer_type=INVALID" becomes
    // "AssessmentResult{scorer_type=INVALID}". With no field set the builder is empty, and the
    // output is "AssessmentResult{}".
    return builder.replace(0, 2, "AssessmentResult{").append('}').toString();
  }

  private static final class ProtoAdapter_AssessmentResult extends ProtoAdapter<AssessmentResult> {
    ProtoAdapter_AssessmentResult() {
      super(FieldEncoding.LENGTH_DELIMITED, AssessmentResult.class);
    }

    @Override
    public int encodedSize(AssessmentResult value) {
      // Must sum exactly the same adapters and tags that encode() writes, plus the raw unknown
      // bytes; otherwise a length prefix written by an enclosing message will disagree with the
      // bytes that follow it.
      return ScorerType.ADAPTER.encodedSizeWithTag(1, value.scorer_type)
          + AssessmentMetrics.ADAPTER.encodedSizeWithTag(4, value.metrics)
          + KPNodeScore.ADAPTER.asRepeated().encodedSizeWithTag(5, value.kp_score)
          + Score.ADAPTER.encodedSizeWithTag(2, value.readaloud_score)
          + Score.ADAPTER.encodedSizeWithTag(3, value.telis_score)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AssessmentResult value) throws IOException {
      // Fields are written in declaration order (1, 4, 5, 2, 3), not tag order, and decode()
      // accepts tags in any order.
      ScorerType.ADAPTER.encodeWithTag(writer, 1, value.scorer_type);
      AssessmentMetrics.ADAPTER.encodeWithTag(writer, 4, value.metrics);
      KPNodeScore.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.kp_score);
      Score.ADAPTER.encodeWithTag(writer, 2, value.readaloud_score);
      Score.ADAPTER.encodeWithTag(writer, 3, value.telis_score);
      // Unknown fields kept from decode are written back unchanged after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AssessmentResult decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number with no ScorerType constant throws EnumConstantNotFoundException. The
              // catch keeps that number as an unknown varint field under tag 1, so it is
              // re-encoded instead of lost, while scorer_type stays null.
              builder.scorer_type(ScorerType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            builder.metrics(AssessmentMetrics.ADAPTER.decode(reader));
            break;
          }
          case 5: {
            builder.kp_score.add(KPNodeScore.ADAPTER.decode(reader));
            break;
          }
          case 2: {
            // Uses the one-of setter, so if both tag 2 and tag 3 appear the later one wins, and
            // the constructor's at-most-one check never fails during decode.
            builder.readaloud_score(Score.ADAPTER.decode(reader));
            break;
          }
          case 3: {
            builder.telis_score(Score.ADAPTER.decode(reader));
            break;
          }
          default: {
            // Skips the field while the reader records it; endMessageAndGetUnknownFields later
            // returns those bytes.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AssessmentResult redact(AssessmentResult value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters, and scorer_type is an enum, so it
      // is kept as is. Unknown fields are dropped, since their content cannot be inspected.
      if (builder.metrics != null) builder.metrics = AssessmentMetrics.ADAPTER.redact(builder.metrics);
      Internal.redactElements(builder.kp_score, KPNodeScore.ADAPTER);
      if (builder.readaloud_score != null) builder.readaloud_score = Score.ADAPTER.redact(builder.readaloud_score);
      if (builder.telis_score != null) builder.telis_score = Score.ADAPTER.redact(builder.telis_score);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AssessmentResult, Builder> {
    public ScorerType scorer_type;

    public AssessmentMetrics metrics;

    public List<KPNodeScore> kp_score;

    public Score readaloud_score;

    public Score telis_score;

    public Builder() {
      // Starts with an empty mutable list, so decode can append kp_score elements without calling
      // a setter.
      kp_score = Internal.newMutableList();
    }

    /**
     * 使用的打分器
     */
    public Builder scorer_type(ScorerType scorer_type) {
      this.scorer_type = scorer_type;
      return this;
    }

    /**
     * 评测辅助信息
     */
    public Builder metrics(AssessmentMetrics metrics) {
      this.metrics = metrics;
      return this;
    }

    public Builder kp_score(List<KPNodeScore> kp_score) {
      // Rejects null elements up front. The list itself is stored as given, so anything later
      // appended to builder.kp_score goes into the caller's list.
      Internal.checkElementsNotNull(kp_score);
      this.kp_score = kp_score;
      return this;
    }

    /**
     * readaloud算法结果
     */
    public Builder readaloud_score(Score readaloud_score) {
      this.readaloud_score = readaloud_score;
      // Setting one Score clears the other, which keeps build() from failing the constructor's
      // one-of check; passing null clears both.
      this.telis_score = null;
      return this;
    }

    /**
     * telis算法结果
     */
    public Builder telis_score(Score telis_score) {
      this.telis_score = telis_score;
      this.readaloud_score = null;
      return this;
    }

    @Override
    public AssessmentResult build() {
      // Passes the one-of pair and the accumulated unknown bytes to the validating constructor.
      return new AssessmentResult(scorer_type, metrics, kp_score, readaloud_score, telis_score, super.buildUnknownFields());
    }
  }
}
