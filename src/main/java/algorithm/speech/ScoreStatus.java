/*
 * Defines a protobuf message with no declared fields, together with the nested Code enum that
 * Score uses for its status field. Decoding routes every tag into the unknown-field buffer and
 * encoding writes those bytes back, so a round trip keeps the input. equals and hashCode depend
 * only on those bytes.
 */
package algorithm.speech;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

/**
 * 评分错误码
 */
public final class ScoreStatus extends Message<ScoreStatus, ScoreStatus.Builder> {
  public static final ProtoAdapter<ScoreStatus> ADAPTER = new ProtoAdapter_ScoreStatus();

  private static final long serialVersionUID = 0L;

  /**
   * Creates an instance that holds no data.
   */
  public ScoreStatus() {
    this(ByteString.EMPTY);
  }

  public ScoreStatus(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ScoreStatus)) return false;
    ScoreStatus o = (ScoreStatus) other;
    // Instances are equal exactly when their unknown bytes match, so two empty instances are
    // equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Nothing is cached; the unknown bytes are hashed directly on each call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // No fields are appended, so replace on the empty builder clamps its end and the result is
    // always "ScoreStatus{}". Unknown bytes are never shown.
    return builder.replace(0, 2, "ScoreStatus{").append('}').toString();
  }

  /**
   * Wire numbers run without gaps from 0 to 13. SUCCESS (0) is also Score.DEFAULT_STATUS.
   */
  public enum Code implements WireEnum {
    SUCCESS(0),

    ERROR_UNKNOWN(1),

    ERROR_REFTEXT_EMPTY(2),

    ERROR_REFTEXT_WRONG_FORMAT(3),

    ERROR_REFMODE_WORD_NOT_IN_DICT(4),

    ERROR_REFMODE_EMPTY_COURSE_FILE(5),

    ERROR_REFMODE_WRONG_COURSE_FILE(6),

    ERROR_REFMODE_COURSE_MISMATCH(7),

    ERROR_WORD_NOT_IN_DICT(8),

    ERROR_WRONG_RESOURCE(9),

    ERROR_DICT_WORD_PARSE(10),

    ERROR_ONLINE_REFTEXT_WRONG_FORMAT(11),

    ERROR_INVALID_WORD_INDEX(12),

    ERROR_INIT_PHONE_SYMBOL(13);

    public static final ProtoAdapter<Code> ADAPTER = new ProtoAdapter_Code();

    private final int value;

    Code(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Code fromValue(int value) {
      // Any number outside 0 to 13, such as 14, returns null. Score.decode then keeps that status
      // as unknown field 7.
      switch (value) {
        case 0: return SUCCESS;
        case 1: return ERROR_UNKNOWN;
        case 2: return ERROR_REFTEXT_EMPTY;
        case 3: return ERROR_REFTEXT_WRONG_FORMAT;
        case 4: return ERROR_REFMODE_WORD_NOT_IN_DICT;
        case 5: return ERROR_REFMODE_EMPTY_COURSE_FILE;
        case 6: return ERROR_REFMODE_WRONG_COURSE_FILE;
        case 7: return ERROR_REFMODE_COURSE_MISMATCH;
        case 8: return ERROR_WORD_NOT_IN_DICT;
        case 9: return ERROR_WRONG_RESOURCE;
        case 10: return ERROR_DICT_WORD_PARSE;
        case 11: return ERROR_ONLINE_REFTEXT_WRONG_FORMAT;
        case 12: return ERROR_INVALID_WORD_INDEX;
        case 13: return ERROR_INIT_PHONE_SYMBOL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Supplies only the lookup; EnumAdapter handles the varint reading and writing.
     */
    private static final class ProtoAdapter_Code extends EnumAdapter<Code> {
      ProtoAdapter_Code() {
        super(Code.class);
      }

      @Override
      protected Code fromValue(int value) {
        return Code.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<ScoreStatus, Builder> {
    @Override
    public ScoreStatus build() {
      // The built message carries nothing but the unknown bytes gathered in the builder.
      return new ScoreStatus(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ScoreStatus extends ProtoAdapter<ScoreStatus> {
    ProtoAdapter_ScoreStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, ScoreStatus.class);
    }

    @Override
    public int encodedSize(ScoreStatus value) {
      // The encoded size is exactly the number of kept unknown bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ScoreStatus value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ScoreStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no known tags, every field goes to readUnknownField.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ScoreStatus redact(ScoreStatus value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves nothing, so redact always returns an empty ScoreStatus.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
