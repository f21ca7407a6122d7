/*
 * Holds one phone's score and transcription as an immutable Wire protobuf message with three
 * optional fields: phone (tag 1), score (tag 2) and ipa (tag 3). The nested adapter turns the
 * message into bytes and back. Decoding fills a Builder and then calls build. Any tags the adapter
 * does not recognise are carried along as unknown-field bytes. newBuilder copies those bytes too,
 * so editing a message and rebuilding it keeps them.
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

public final class PhoneScore extends Message<PhoneScore, PhoneScore.Builder> {
  public static final ProtoAdapter<PhoneScore> ADAPTER = new ProtoAdapter_PhoneScore();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are only published constants; build passes fields through unchanged, so a field
   * that was never set stays null rather than taking these values.
   */
  public static final String DEFAULT_PHONE = "";

  public static final Integer DEFAULT_SCORE = 0;

  public static final String DEFAULT_IPA = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phone;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer score;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ipa;

  public PhoneScore(String phone, Integer score, String ipa) {
    // Shortcut for messages built in code: they start with no unknown fields, so the empty
    // ByteString is passed on.
    this(phone, score, ipa, ByteString.EMPTY);
  }

  public PhoneScore(String phone, Integer score, String ipa, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.phone = phone;
    this.score = score;
    this.ipa = ipa;
  }

  @Override
  public Builder newBuilder() {
    // The copy includes unknown fields, so a decode-edit-rebuild round trip keeps tags this class
    // does not model.
    Builder builder = new Builder();
    builder.phone = phone;
    builder.score = score;
    builder.ipa = ipa;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PhoneScore)) return false;
    PhoneScore o = (PhoneScore) other;
    // Unknown fields take part in equality, so two messages with equal phone, score and ipa still
    // differ if one carries extra unrecognised tags.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(phone, o.phone)
        && Internal.equals(score, o.score)
        && Internal.equals(ipa, o.ipa);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose hash really is 0 is therefore recomputed on every call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (score != null ? score.hashCode() : 0);
      result = result * 37 + (ipa != null ? ipa.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (phone != null) builder.append(", phone=").append(phone);
    if (score != null) builder.append(", score=").append(score);
    if (ipa != null) builder.append(", ipa=").append(ipa);
    // Each present field adds a leading ", ", and the first two characters are then swapped for
    // the prefix: phone="AH", score=80 gives ", phone=AH, score=80" and then "PhoneScore{phone=AH,
    // score=80}". With every field null the buffer is empty, replace clamps its range, and the
    // result is "PhoneScore{}".
    return builder.replace(0, 2, "PhoneScore{").append('}').toString();
  }

  private static final class ProtoAdapter_PhoneScore extends ProtoAdapter<PhoneScore> {
    ProtoAdapter_PhoneScore() {
      super(FieldEncoding.LENGTH_DELIMITED, PhoneScore.class);
    }

    @Override
    public int encodedSize(PhoneScore value) {
      // Must add up to exactly the bytes that encode writes, since the size is used as the length
      // prefix; null fields add 0 here and are skipped by encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.phone)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.score)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.ipa)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PhoneScore value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.phone);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.score);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ipa);
      // Unknown-field bytes are already tagged and encoded, so they are written as they are, after
      // the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PhoneScore decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may come in any order, and nextTag returns -1 at the end of this message. If a tag
      // repeats, the builder setter overwrites the earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.phone(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.score(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.ipa(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The unrecognised field is kept by the reader and handed back by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PhoneScore redact(PhoneScore value) {
      // Only the unknown fields are dropped; phone, score and ipa stay as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PhoneScore, Builder> {
    public String phone;

    public Integer score;

    public String ipa;

    public Builder() {
    }

    public Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    public Builder score(Integer score) {
      this.score = score;
      return this;
    }

    public Builder ipa(String ipa) {
      this.ipa = ipa;
      return this;
    }

    @Override
    public PhoneScore build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields, whether from decode
      // or from newBuilder.
      return new PhoneScore(phone, score, ipa, super.buildUnknownFields());
    }
  }
}
