/*
 * Defines a message with no declared fields, plus a nested Kind enumeration that maps names to the
 * wire numbers 0 to 18 and 22. Its adapter treats every field it reads as unknown. Decode collects
 * those fields into unknownFields, and encode writes the same bytes back unchanged. Equality and
 * hashing depend on those bytes alone, and Builder and newBuilder carry only unknown fields, so a
 * decode-then-encode round trip keeps whatever bytes arrived.
 */
package data_event;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class Business extends Message<Business, Business.Builder> {
  public static final ProtoAdapter<Business> ADAPTER = new ProtoAdapter_Business();

  private static final long serialVersionUID = 0L;

  /**
   * Holds no unknown fields, so it encodes to zero bytes and is equal to any Business decoded from
   * empty input.
   */
  public Business() {
    super(ADAPTER, ByteString.EMPTY);
  }

  public Business(ByteString unknownFields) {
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
    if (!(other instanceof Business)) return false;
    Business o = (Business) other;
    // With no declared fields, two instances are equal exactly when their unknown-field bytes
    // match.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Recomputed from the unknown-field bytes on each call; unlike messages with fields, nothing
    // is cached here.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace clamps its end index and inserts the prefix at position 0;
    // the result is always "Business{}", and unknown fields are never shown.
    return builder.replace(0, 2, "Business{").append('}').toString();
  }

  public enum Kind implements WireEnum {
    /**
     * <code>INVALID = 0;</code>
     */
    INVALID(0),

    /**
     * <code>CORE_COURSE = 1;</code>
     */
    CORE_COURSE(1),

    /**
     * <code>PRONCO = 2;</code>
     */
    PRONCO(2),

    /**
     * <code>AUDIO_COURSE = 3;</code>
     */
    AUDIO_COURSE(3),

    /**
     * <code>VIDEO_COURSE = 4;</code>
     */
    VIDEO_COURSE(4),

    /**
     * <code>WORD_BOOK = 5;</code>
     */
    WORD_BOOK(5),

    /**
     * <code>PRON_COACH = 6;</code>
     */
    PRON_COACH(6),

    /**
     * <code>PLACMENT_TEST = 7;</code>
     */
    PLACMENT_TEST(7),

    /**
     * <code>LEVEL_TEST = 8;</code>
     */
    LEVEL_TEST(8),

    /**
     * <code>GLOSSARY = 9;</code>
     */
    GLOSSARY(9),

    /**
     * <code>CC_DARWIN = 10;</code>
     */
    CC_DARWIN(10),

    /**
     * <code>BELL_COURSE = 11;</code>
     */
    BELL_COURSE(11),

    /**
     * <code>SPROUT_PHONICS = 12;</code>
     */
    SPROUT_PHONICS(12),

    /**
     * <code>ONLINE_CONVERSATION = 13;</code>
     */
    ONLINE_CONVERSATION(13),

    /**
     * <code>PREMIUM_COURSE = 14;</code>
     */
    PREMIUM_COURSE(14),

    /**
     * <code>SPROUT_AIX = 15;</code>
     */
    SPROUT_AIX(15),

    /**
     * <code>LINGOCHAMP_ALIX = 16;</code>
     */
    LINGOCHAMP_ALIX(16),

    /**
     * <code>SPROUT_LINGOKIDS = 17;</code>
     */
    SPROUT_LINGOKIDS(17),

    /**
     * <code>NORMANDY_AIX = 18;</code>
     */
    NORMANDY_AIX(18),

    /**
     * <code>NORMANDY_PHONICS = 22;</code>
     */
    NORMANDY_PHONICS(22);

    public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number back to its constant. Numbers with no constant, such as 19 to 21, 23 or
     * any negative value, give null, which the enum adapter reports as an unknown constant when
     * decoding.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return CORE_COURSE;
        case 2: return PRONCO;
        case 3: return AUDIO_COURSE;
        case 4: return VIDEO_COURSE;
        case 5: return WORD_BOOK;
        case 6: return PRON_COACH;
        case 7: return PLACMENT_TEST;
        case 8: return LEVEL_TEST;
        case 9: return GLOSSARY;
        case 10: return CC_DARWIN;
        case 11: return BELL_COURSE;
        case 12: return SPROUT_PHONICS;
        case 13: return ONLINE_CONVERSATION;
        case 14: return PREMIUM_COURSE;
        case 15: return SPROUT_AIX;
        case 16: return LINGOCHAMP_ALIX;
        case 17: return SPROUT_LINGOKIDS;
        case 18: return NORMANDY_AIX;
        case 22: return NORMANDY_PHONICS;
        default: return null;
      }
    }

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

  public static final class Builder extends Message.Builder<Business, Builder> {
    @Override
    public Business build() {
      // The accumulated unknown fields are the only content the message can carry.
      return new Business(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Business extends ProtoAdapter<Business> {
    ProtoAdapter_Business() {
      super(FieldEncoding.LENGTH_DELIMITED, Business.class);
    }

    @Override
    public int encodedSize(Business value) {
      // The body is just the retained unknown bytes, so a message with none has size 0; this must
      // agree with what encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Business value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Business decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds; every tag lands in default because
      // no field tags are declared.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            // Reads the field and keeps it so that endMessageAndGetUnknownFields can hand it back.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop with the token from beginMessage, to close this message's scope
      // and collect what was kept.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Business redact(Business value) {
      // Dropping the unknown fields leaves nothing, so redaction always yields a Business equal to
      // new Business().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
