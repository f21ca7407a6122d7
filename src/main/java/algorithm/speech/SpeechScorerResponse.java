/*
 * Defines the protobuf response message for a speech scorer, built on the Wire library, which
 * wraps one optional AssessmentResult under tag 1 and keeps any unknown fields. Decoding fills the
 * Builder, and encoding writes the result and then the raw unknown bytes. Redaction recurses into
 * the result and discards the unknown fields.
 */
package algorithm.speech;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SpeechScorerResponse extends Message<SpeechScorerResponse, SpeechScorerResponse.Builder> {
  /**
   * Single adapter instance used both by callers for serialization and by the constructor's
   * superclass call.
   */
  public static final ProtoAdapter<SpeechScorerResponse> ADAPTER = new ProtoAdapter_SpeechScorerResponse();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "algorithm.speech.AssessmentResult#ADAPTER"
  )
  public final AssessmentResult assess_result;

  public SpeechScorerResponse(AssessmentResult assess_result) {
    this(assess_result, ByteString.EMPTY);
  }

  /**
   * A null assess_result is allowed and encodes to no bytes for tag 1.
   */
  public SpeechScorerResponse(AssessmentResult assess_result, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.assess_result = assess_result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.assess_result = assess_result;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SpeechScorerResponse)) return false;
    SpeechScorerResponse o = (SpeechScorerResponse) other;
    // Unknown fields count toward equality, so equal results with different retained unknown bytes
    // compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(assess_result, o.assess_result);
  }

  @Override
  public int hashCode() {
    // Zero in the cached hashCode field means not computed yet. A real hash of 0 is recomputed
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (assess_result != null ? assess_result.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (assess_result != null) builder.append(", assess_result=").append(assess_result);
    // With no result set, replace clamps to the empty buffer and yields "SpeechScorerResponse{}".
    return builder.replace(0, 2, "SpeechScorerResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_SpeechScorerResponse extends ProtoAdapter<SpeechScorerResponse> {
    ProtoAdapter_SpeechScorerResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SpeechScorerResponse.class);
    }

    @Override
    public int encodedSize(SpeechScorerResponse value) {
      // A null result contributes 0 bytes, leaving only the length of the unknown fields.
      return AssessmentResult.ADAPTER.encodedSizeWithTag(1, value.assess_result)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SpeechScorerResponse value) throws IOException {
      AssessmentResult.ADAPTER.encodeWithTag(writer, 1, value.assess_result);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SpeechScorerResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier result, so the last occurrence wins.
          case 1: builder.assess_result(AssessmentResult.ADAPTER.decode(reader)); break;
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SpeechScorerResponse redact(SpeechScorerResponse value) {
      // The result is redacted recursively and unknown fields are cleared, so the redacted copy
      // holds only known data.
      Builder builder = value.newBuilder();
      if (builder.assess_result != null) builder.assess_result = AssessmentResult.ADAPTER.redact(builder.assess_result);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SpeechScorerResponse, Builder> {
    public AssessmentResult assess_result;

    public Builder() {
    }

    public Builder assess_result(AssessmentResult assess_result) {
      this.assess_result = assess_result;
      return this;
    }

    @Override
    public SpeechScorerResponse build() {
      // The unknown fields gathered on the builder, for example from a decode, are carried into
      // the built message.
      return new SpeechScorerResponse(assess_result, super.buildUnknownFields());
    }
  }
}
