/*
 * Defines the protobuf request message for a speech scorer, built on the Wire library, which
 * carries at most one of three payloads: a nested Meta (request id, scorer type, audio format), an
 * AssessmentMeta, or raw audio bytes. The Builder setters clear the other two payloads, and the
 * constructor rejects more than one non-null payload, so every built message keeps that rule.
 * ProtoAdapter_SpeechScorerRequest writes the payload under tags 1 to 3 and then the unknown
 * fields. Decoding goes through the Builder, and redact recurses into the nested messages.
 */
package algorithm.speech;

import algorithm.AudioFormat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SpeechScorerRequest extends Message<SpeechScorerRequest, SpeechScorerRequest.Builder> {
  /**
   * Every encode, decode, size and redact call for this message goes through this adapter
   * instance, which the superclass also receives in the constructor.
   */
  public static final ProtoAdapter<SpeechScorerRequest> ADAPTER = new ProtoAdapter_SpeechScorerRequest();

  private static final long serialVersionUID = 0L;

  public static final ByteString DEFAULT_AUDIO = ByteString.EMPTY;

  /**
   * one of meta, assess_meta, audio have value
   */
  @WireField(
      tag = 1,
      adapter = "algorithm.speech.SpeechScorerRequest$Meta#ADAPTER"
  )
  public final Meta meta;

  @WireField(
      tag = 2,
      adapter = "algorithm.speech.AssessmentMeta#ADAPTER"
  )
  public final AssessmentMeta assess_meta;

  /**
   * Raw audio bytes under tag 3. The field is null whenever meta or assess_meta is the chosen
   * payload, because the constructor does not substitute DEFAULT_AUDIO.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString audio;

  /**
   * Same as the full constructor with no retained unknown fields.
   */
  public SpeechScorerRequest(Meta meta, AssessmentMeta assess_meta, ByteString audio) {
    this(meta, assess_meta, audio, ByteString.EMPTY);
  }

  public SpeechScorerRequest(Meta meta, AssessmentMeta assess_meta, ByteString audio,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // countNonNull counts the non-null arguments, so meta plus audio gives 2 and throws, while all
    // three null gives 0 and is accepted as an empty request.
    if (Internal.countNonNull(meta, assess_meta, audio) > 1) {
      throw new IllegalArgumentException("at most one of meta, assess_meta, audio may be non-null");
    }
    this.meta = meta;
    this.assess_meta = assess_meta;
    this.audio = audio;
  }

  @Override
  public Builder newBuilder() {
    // The builder's public fields are assigned directly rather than through the setters, because
    // each setter nulls the other two payloads.
    Builder builder = new Builder();
    builder.meta = meta;
    builder.assess_meta = assess_meta;
    builder.audio = audio;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SpeechScorerRequest)) return false;
    SpeechScorerRequest o = (SpeechScorerRequest) other;
    // Retained unknown bytes take part in equality, so two requests with identical payloads but
    // different unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(meta, o.meta)
        && Internal.equals(assess_meta, o.assess_meta)
        && Internal.equals(audio, o.audio);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed. A hash that
    // really comes out as 0 is therefore recomputed on every call, which is harmless because the
    // fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (meta != null ? meta.hashCode() : 0);
      result = result * 37 + (assess_meta != null ? assess_meta.hashCode() : 0);
      result = result * 37 + (audio != null ? audio.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) turns the first
    // separator into the prefix. With only audio set, ", audio=[...]" becomes
    // "SpeechScorerRequest{audio=[...]}". With nothing set, replace clamps to the empty length and
    // gives "SpeechScorerRequest{}".
    if (meta != null) builder.append(", meta=").append(meta);
    if (assess_meta != null) builder.append(", assess_meta=").append(assess_meta);
    if (audio != null) builder.append(", audio=").append(audio);
    return builder.replace(0, 2, "SpeechScorerRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_SpeechScorerRequest extends ProtoAdapter<SpeechScorerRequest> {
    ProtoAdapter_SpeechScorerRequest() {
      // LENGTH_DELIMITED because an embedded message is written as a length-prefixed byte run.
      super(FieldEncoding.LENGTH_DELIMITED, SpeechScorerRequest.class);
    }

    @Override
    public int encodedSize(SpeechScorerRequest value) {
      // encodedSizeWithTag yields 0 for a null value, so only the one payload that is present,
      // plus the raw unknown bytes, counts toward the size.
      return Meta.ADAPTER.encodedSizeWithTag(1, value.meta)
          + AssessmentMeta.ADAPTER.encodedSizeWithTag(2, value.assess_meta)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.audio)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SpeechScorerRequest value) throws IOException {
      Meta.ADAPTER.encodeWithTag(writer, 1, value.meta);
      AssessmentMeta.ADAPTER.encodeWithTag(writer, 2, value.assess_meta);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.audio);
      // Unknown fields kept from decoding are written back verbatim after the known tags, so data
      // from newer senders survives a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SpeechScorerRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message's bytes end, and nextTag returns -1 once that bound is
      // reached.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The oneof setters are used here, so if the input holds several of tags 1 to 3, the
          // last one read wins and the earlier ones are cleared. As a result, build() never hits
          // the constructor's more-than-one check for decoded data.
          case 1: builder.meta(Meta.ADAPTER.decode(reader)); break;
          case 2: builder.assess_meta(AssessmentMeta.ADAPTER.decode(reader)); break;
          case 3: builder.audio(ProtoAdapter.BYTES.decode(reader)); break;
          // Unrecognised tags are consumed and buffered by the reader, then attached to the
          // message when the message ends.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SpeechScorerRequest redact(SpeechScorerRequest value) {
      // The fields are reassigned directly so that redaction does not trip the setters' clearing.
      // Audio bytes are kept as they are, nested messages are redacted recursively, and unknown
      // fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.meta != null) builder.meta = Meta.ADAPTER.redact(builder.meta);
      if (builder.assess_meta != null) builder.assess_meta = AssessmentMeta.ADAPTER.redact(builder.assess_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Nested message holding request metadata. Unlike the outer message, its three fields are
   * independent, and any combination, including all null, is accepted.
   */
  public static final class Meta extends Message<Meta, Meta.Builder> {
    public static final ProtoAdapter<Meta> ADAPTER = new ProtoAdapter_Meta();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_REQUEST_ID = "";

    public static final AssessmentMeta.ScorerType DEFAULT_SCORER_TYPE = AssessmentMeta.ScorerType.INVALID;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String request_id;

    @WireField(
        tag = 2,
        adapter = "algorithm.speech.AssessmentMeta$ScorerType#ADAPTER"
    )
    public final AssessmentMeta.ScorerType scorer_type;

    @WireField(
        tag = 3,
        adapter = "algorithm.AudioFormat#ADAPTER"
    )
    public final AudioFormat audio_format;

    public Meta(String request_id, AssessmentMeta.ScorerType scorer_type, AudioFormat audio_format) {
      this(request_id, scorer_type, audio_format, ByteString.EMPTY);
    }

    public Meta(String request_id, AssessmentMeta.ScorerType scorer_type, AudioFormat audio_format,
        ByteString unknownFields) {
      // No defaults are applied here: a field that is absent stays null, not DEFAULT_REQUEST_ID or
      // DEFAULT_SCORER_TYPE.
      super(ADAPTER, unknownFields);
      this.request_id = request_id;
      this.scorer_type = scorer_type;
      this.audio_format = audio_format;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.request_id = request_id;
      builder.scorer_type = scorer_type;
      builder.audio_format = audio_format;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Meta)) return false;
      Meta o = (Meta) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(request_id, o.request_id)
          && Internal.equals(scorer_type, o.scorer_type)
          && Internal.equals(audio_format, o.audio_format);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (request_id != null ? request_id.hashCode() : 0);
        result = result * 37 + (scorer_type != null ? scorer_type.hashCode() : 0);
        result = result * 37 + (audio_format != null ? audio_format.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (request_id != null) builder.append(", request_id=").append(request_id);
      if (scorer_type != null) builder.append(", scorer_type=").append(scorer_type);
      if (audio_format != null) builder.append(", audio_format=").append(audio_format);
      // Same separator trick as the outer toString, giving for example "Meta{request_id=abc}".
      return builder.replace(0, 2, "Meta{").append('}').toString();
    }

    private static final class ProtoAdapter_Meta extends ProtoAdapter<Meta> {
      ProtoAdapter_Meta() {
        super(FieldEncoding.LENGTH_DELIMITED, Meta.class);
      }

      @Override
      public int encodedSize(Meta value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.request_id)
            + AssessmentMeta.ScorerType.ADAPTER.encodedSizeWithTag(2, value.scorer_type)
            + AudioFormat.ADAPTER.encodedSizeWithTag(3, value.audio_format)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Meta value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.request_id);
        AssessmentMeta.ScorerType.ADAPTER.encodeWithTag(writer, 2, value.scorer_type);
        AudioFormat.ADAPTER.encodeWithTag(writer, 3, value.audio_format);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Meta decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.request_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: {
              // A numeric enum value that ScorerType does not define does not fail the decode. It
              // is stored as an unknown varint under tag 2, so scorer_type stays null but
              // re-encoding still emits the original number.
              try {
                builder.scorer_type(AssessmentMeta.ScorerType.ADAPTER.decode(reader));
              } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
              }
              break;
            }
            case 3: builder.audio_format(AudioFormat.ADAPTER.decode(reader)); break;
            default: reader.readUnknownField(tag); break;
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Meta redact(Meta value) {
        Builder builder = value.newBuilder();
        // Only the nested audio format is redacted; request_id and scorer_type pass through
        // unchanged.
        if (builder.audio_format != null) builder.audio_format = AudioFormat.ADAPTER.redact(builder.audio_format);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    /**
     * Plain builder for Meta whose setters touch only their own field and return this for
     * chaining.
     */
    public static final class Builder extends Message.Builder<Meta, Builder> {
      public String request_id;

      public AssessmentMeta.ScorerType scorer_type;

      public AudioFormat audio_format;

      public Builder() {
      }

      public Builder request_id(String request_id) {
        this.request_id = request_id;
        return this;
      }

      public Builder scorer_type(AssessmentMeta.ScorerType scorer_type) {
        this.scorer_type = scorer_type;
        return this;
      }

      public Builder audio_format(AudioFormat audio_format) {
        this.audio_format = audio_format;
        return this;
      }

      @Override
      public Meta build() {
        // buildUnknownFields collects whatever was added through addUnknownField or
        // addUnknownFields, including unmatched enum values from decode.
        return new Meta(request_id, scorer_type, audio_format, super.buildUnknownFields());
      }
    }
  }

  /**
   * Builder whose three setters act as a oneof: each sets its own payload and nulls the other two.
   * The public fields can still be written directly, and doing so bypasses that clearing.
   */
  public static final class Builder extends Message.Builder<SpeechScorerRequest, Builder> {
    public Meta meta;

    public AssessmentMeta assess_meta;

    public ByteString audio;

    public Builder() {
    }

    public Builder meta(Meta meta) {
      // Passing null here leaves all three payloads null, which is a way to clear the choice.
      this.meta = meta;
      this.assess_meta = null;
      this.audio = null;
      return this;
    }

    public Builder assess_meta(AssessmentMeta assess_meta) {
      this.assess_meta = assess_meta;
      this.meta = null;
      this.audio = null;
      return this;
    }

    public Builder audio(ByteString audio) {
      this.audio = audio;
      this.meta = null;
      this.assess_meta = null;
      return this;
    }

    @Override
    public SpeechScorerRequest build() {
      // This can throw IllegalArgumentException if more than one public payload field was assigned
      // directly instead of through the setters.
      return new SpeechScorerRequest(meta, assess_meta, audio, super.buildUnknownFields());
    }
  }
}
