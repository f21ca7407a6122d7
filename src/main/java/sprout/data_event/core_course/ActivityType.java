/*
 * Defines a protobuf message on the Wire runtime with no declared fields, plus a nested enum that
 * gives each activity type a wire number. Decoding buffers every tag as an unknown field, and
 * encoding writes that buffer back verbatim, so the message carries its payload through without
 * interpreting it. The enum numbers form separate blocks (0 to 57, 100 to 127, 200 to 207, 300 to
 * 347 and one value at 401), and the static fromValue, which the enum adapter also uses, resolves
 * only those numbers. Two constants share the number 0, so decoding maps that number to just one
 * of them.
 */
package sprout.data_event.core_course;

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
 * 活动类型
 *
 */
public final class ActivityType extends Message<ActivityType, ActivityType.Builder> {
  /**
   * Singleton adapter passed to the superclass by the constructor; every encode, decode and redact
   * of this type goes through it.
   */
  public static final ProtoAdapter<ActivityType> ADAPTER = new ProtoAdapter_ActivityType();

  private static final long serialVersionUID = 0L;

  public ActivityType() {
    this(ByteString.EMPTY);
  }

  public ActivityType(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copying the unknown fields into the new builder is what keeps the payload when a caller
    // rebuilds the message, because there are no declared fields to copy.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ActivityType)) return false;
    ActivityType o = (ActivityType) other;
    // Equality rests only on the retained unknown-field bytes, so two messages decoded from the
    // same body bytes compare equal; hashCode uses the same bytes to stay consistent.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Starting from an empty builder, replace inserts the prefix, giving the fixed text
    // "ActivityType{}" whatever the message holds.
    builder.replace(0, 2, "ActivityType{");
    builder.append('}');
    return builder.toString();
  }

  private static final class ProtoAdapter_ActivityType extends ProtoAdapter<ActivityType> {
    public ProtoAdapter_ActivityType() {
      super(FieldEncoding.LENGTH_DELIMITED, ActivityType.class);
    }

    @Override
    public int encodedSize(ActivityType value) {
      // The encoded size is the unknown-buffer length and nothing more, because encode writes
      // exactly that buffer and no declared fields.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ActivityType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ActivityType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops only when nextTag returns -1; each tag in between is consumed by
      // readUnknownField and kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      // The token ties this call to the matching beginMessage, so the reader closes the right
      // nesting level and returns the fields buffered for it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ActivityType redact(ActivityType value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves an empty message, so any redacted value encodes to zero
      // body bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public enum Enum implements WireEnum {
    /**
     * Number 0 resolves to this constant in fromValue, so a decoded 0 always comes back as
     * UNKNOWN_ACTIVITY_TYPE.
     */
    UNKNOWN_ACTIVITY_TYPE(0),

    /**
     * Shares number 0 with the constant above: it encodes as 0, but fromValue(0) returns
     * UNKNOWN_ACTIVITY_TYPE, so a round trip through the wire yields that constant rather than
     * PRESENTATION_TYPE.
     */
    PRESENTATION_TYPE(0),

    MULTI_CHOICE_PICTURE_1(1),

    MULTI_CHOICE_PICTURE_2(2),

    MULTI_CHOICE_QUESTION_1(3),

    MULTI_CHOICE_QUESTION_2(4),

    MULTI_CHOICE_QUESTION_6(5),

    MULTI_CHOICE_QUESTION_4A(6),

    MULTI_CHOICE_QUESTION_4B(7),

    MULTI_CHOICE_QUESTION_5(8),

    CLICK_AND_DRAG(9),

    SENTENCE_REPETITION(10),

    ORAL_READING(11),

    ROLE_PLAY(12),

    AUDIO_MATCHING(13),

    TEXT_SEQUENCE(14),

    DICTATION(15),

    OPEN_QUESTION(16),

    CLOZE(17),

    MULTI_CHOICE_QUESTION_7(18),

    MULTI_CHOICE_QUESTION_3(19),

    MULTI_CHOICE_PICTURE_3(20),

    MULTI_CHOICE_QUESTION_1A(21),

    MULTI_CHOICE_QUESTION_2A(22),

    MULTI_CHOICE_QUESTION_6A(23),

    LOCATING(24),

    SPOT_ERRORS(25),

    SENTENCE_FRAGMENTS(26),

    VERBAL_READING(27),

    WORD_FRAGMENTS(28),

    ERROR_HUNTING(29),

    SENTENCE_COMPLETION(30),

    WORD_GUESS(31),

    CHOOSE_ALL_WORDS(32),

    SPELLING(33),

    READ_AFTER(34),

    SPEAKING_LINK(35),

    SPEAKING_QA(36),

    VIDEO_TEACHING(37),

    HAND_WRITING(38),

    AUDIO_TO_PICTURE(39),

    TEXT_TO_PICTURE(40),

    AUDIO_TO_TEXT(41),

    SPEAK_OUT_1(42),

    AUDIO_TO_PICTURE_GAME_1(43),

    SPEAKING_MCQ(44),

    AUDIO_TO_PICTURE_SQMA(45),

    AUDIO_TO_PICTURE_MQSA(46),

    VOCABULARY_FLASH_CARD(47),

    MULTI_CHOICE_QUESTION_X(48),

    SPEAK_OUT_2(49),

    SPEAK_OUT_3(50),

    AUDIO_TO_TEXT_2(51),

    PICTURE_TO_TEXT(52),

    DUB_SHOW(53),

    SPEAK_OUT_4(54),

    Word_Formation(55),

    SPEAK_OUT_0(56),

    TAP_TAP(57),

    /**
     * A new block starts at 100, so numbers 58 to 99 match no constant and fromValue returns null
     * for them.
     */
    PRESENT_PRACTICE(100),

    PRESENT_VIDEO(101),

    PRESENT_TEACHING(102),

    WORD_QUIZ(103),

    SENTENCE_QUIZ(104),

    PHONEME_PRACTICE(105),

    WORD_PRONOUN(106),

    MP_LISTENING_PRACTICE(107),

    MP_TEACHING_VIDEO(108),

    MP_PRONOUN_PRACTICE(109),

    TEACHING_VIDEO(110),

    RIME_PRONOUN(111),

    CONSONANT_PRACTICE(112),

    SYLLABLE_PRACTICE(113),

    SYLLABLE_STRESS(114),

    RHYTHM_IN_GROUP(115),

    RHYTHM_IN_GROUP_S(116),

    WORD_INTONATION(117),

    INTONATION_IN_GROUP(118),

    INTONATION_IN_GROUP_S(119),

    LINKING_CV(120),

    LOSS_OF_PLOSION(121),

    REDUCING_PRONOUN(122),

    CONSECUTIVE_LINKINGS(123),

    MULTIPLE_LINKINGS(124),

    SENTENCE_PRONOUN(125),

    T2A(126),

    ORBell(127),

    /**
     * The block from 200 to 207 follows; 128 to 199 are unassigned and resolve to null.
     */
    SPEAK_WORDS_1(200),

    BLOCK_A2P(201),

    BLOCK_A2T(202),

    BLOCK_P(203),

    BLOCK_T(204),

    BLOCK_PT(205),

    BLOCK_TS(206),

    BLOCK_TWP(207),

    /**
     * The block from 300 to 347 starts here, after a gap from 208 to 299 that matches nothing.
     */
    BLOCK_A2PT(300),

    AIX_PRESENTATION_TEACHING(301),

    AIX_PRESENTATION_AWARD(302),

    AIX_PRESENTATION_EXCHANGE(303),

    AIX_A2A(304),

    AIX_A2A_FREE(305),

    AIX_A2P_PUZZLE(306),

    AIX_A2P_TOOL(307),

    AIX_A2P_DRAG_2(308),

    AIX_A2P_TAP_1(309),

    AIX_PA2A_BUILD_1(310),

    AIX_A2P_DRAG_1(311),

    AIX_PA2A_FREE(312),

    AIX_PA2A_TRIGGER(313),

    AIX_PA2A_JET_1(314),

    AIX_PA2A_JET_2(315),

    AIX_PAT2P_FALL(316),

    AIX_A2P_DRAG_3(317),

    AIX_A2P_TAP_2(318),

    AIX_PA2A_BUILD_2(319),

    AIX_PA2P_REVEAL(320),

    AIX_A2P_MOLE(321),

    AIX_T2P_MOLE(322),

    AIX_PA2A_ROLE_PLAY_1(323),

    AIX_PA2A_ROLE_PLAY_2(324),

    AIX_A2P_FREE(325),

    AIX_VIDEO_PLAY(326),

    AIX_PAT2A_X(327),

    AIX_AT2P_X(328),

    AIX_VIDEO_PLAY_X(329),

    AIX_A2P_DRAG_2_X(330),

    AIX_A2P_DRAG_3_X(331),

    AIX_PA2A_BUILD_1_X(332),

    AIX_PA2A_BUILD_2_X(333),

    AIX_PA2A_WHEEL_1(334),

    AIX_PA2A_WHEEL_2(335),

    AIX_AT2P_BUMP(336),

    AIX_PAT2T_X(337),

    AIX_A2P_PUZZLE_X(338),

    AIX_A2P_TOOL_X(339),

    AIX_A2P_TAP_1_X(340),

    AIX_A2P_TAP_2_X(341),

    AIX_PA2A_JET_1_X(342),

    AIX_PA2A_JET_2_X(343),

    AIX_PAT2P_FALL_X(344),

    AIX_PA2A_WHEEL_1_X(345),

    AIX_PA2A_WHEEL_2_X(346),

    AIX_AT2P_BUMP_X(347),

    /**
     * The only value above 347; numbers from 348 to 400 and anything above 401 have no constant.
     */
    LINGOKIDS_KARAOKE_READER(401);

    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    /**
     * Wire number written for this constant by getValue; it is not unique across constants because
     * of the shared 0.
     */
    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Explicit switch from wire number to constant: each listed case returns exactly one constant,
     * and every other number, such as 58, 150 or -1, falls to the default and returns null.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        // Only one constant can answer for 0, and this case picks UNKNOWN_ACTIVITY_TYPE, so
        // PRESENTATION_TYPE is never returned by this method.
        case 0: return UNKNOWN_ACTIVITY_TYPE;
        case 1: return MULTI_CHOICE_PICTURE_1;
        case 2: return MULTI_CHOICE_PICTURE_2;
        case 3: return MULTI_CHOICE_QUESTION_1;
        case 4: return MULTI_CHOICE_QUESTION_2;
        case 5: return MULTI_CHOICE_QUESTION_6;
        case 6: return MULTI_CHOICE_QUESTION_4A;
        case 7: return MULTI_CHOICE_QUESTION_4B;
        case 8: return MULTI_CHOICE_QUESTION_5;
        case 9: return CLICK_AND_DRAG;
        case 10: return SENTENCE_REPETITION;
        case 11: return ORAL_READING;
        case 12: return ROLE_PLAY;
        case 13: return AUDIO_MATCHING;
        case 14: return TEXT_SEQUENCE;
        case 15: return DICTATION;
        case 16: return OPEN_QUESTION;
        case 17: return CLOZE;
        case 18: return MULTI_CHOICE_QUESTION_7;
        case 19: return MULTI_CHOICE_QUESTION_3;
        case 20: return MULTI_CHOICE_PICTURE_3;
        case 21: return MULTI_CHOICE_QUESTION_1A;
        case 22: return MULTI_CHOICE_QUESTION_2A;
        case 23: return MULTI_CHOICE_QUESTION_6A;
        case 24: return LOCATING;
        case 25: return SPOT_ERRORS;
        case 26: return SENTENCE_FRAGMENTS;
        case 27: return VERBAL_READING;
        case 28: return WORD_FRAGMENTS;
        case 29: return ERROR_HUNTING;
        case 30: return SENTENCE_COMPLETION;
        case 31: return WORD_GUESS;
        case 32: return CHOOSE_ALL_WORDS;
        case 33: return SPELLING;
        case 34: return READ_AFTER;
        case 35: return SPEAKING_LINK;
        case 36: return SPEAKING_QA;
        case 37: return VIDEO_TEACHING;
        case 38: return HAND_WRITING;
        case 39: return AUDIO_TO_PICTURE;
        case 40: return TEXT_TO_PICTURE;
        case 41: return AUDIO_TO_TEXT;
        case 42: return SPEAK_OUT_1;
        case 43: return AUDIO_TO_PICTURE_GAME_1;
        case 44: return SPEAKING_MCQ;
        case 45: return AUDIO_TO_PICTURE_SQMA;
        case 46: return AUDIO_TO_PICTURE_MQSA;
        case 47: return VOCABULARY_FLASH_CARD;
        case 48: return MULTI_CHOICE_QUESTION_X;
        case 49: return SPEAK_OUT_2;
        case 50: return SPEAK_OUT_3;
        case 51: return AUDIO_TO_TEXT_2;
        case 52: return PICTURE_TO_TEXT;
        case 53: return DUB_SHOW;
        case 54: return SPEAK_OUT_4;
        case 55: return Word_Formation;
        case 56: return SPEAK_OUT_0;
        case 57: return TAP_TAP;

        // Cases resume at 100; the skipped range 58 to 99 reaches the default branch.
        case 100: return PRESENT_PRACTICE;
        case 101: return PRESENT_VIDEO;
        case 102: return PRESENT_TEACHING;
        case 103: return WORD_QUIZ;
        case 104: return SENTENCE_QUIZ;
        case 105: return PHONEME_PRACTICE;
        case 106: return WORD_PRONOUN;
        case 107: return MP_LISTENING_PRACTICE;
        case 108: return MP_TEACHING_VIDEO;
        case 109: return MP_PRONOUN_PRACTICE;
        case 110: return TEACHING_VIDEO;
        case 111: return RIME_PRONOUN;
        case 112: return CONSONANT_PRACTICE;
        case 113: return SYLLABLE_PRACTICE;
        case 114: return SYLLABLE_STRESS;
        case 115: return RHYTHM_IN_GROUP;
        case 116: return RHYTHM_IN_GROUP_S;
        case 117: return WORD_INTONATION;
        case 118: return INTONATION_IN_GROUP;
        case 119: return INTONATION_IN_GROUP_S;
        case 120: return LINKING_CV;
        case 121: return LOSS_OF_PLOSION;
        case 122: return REDUCING_PRONOUN;
        case 123: return CONSECUTIVE_LINKINGS;
        case 124: return MULTIPLE_LINKINGS;
        case 125: return SENTENCE_PRONOUN;
        case 126: return T2A;
        case 127: return ORBell;

        // Cases 128 to 199 are absent, so those numbers return null.
        case 200: return SPEAK_WORDS_1;
        case 201: return BLOCK_A2P;
        case 202: return BLOCK_A2T;
        case 203: return BLOCK_P;
        case 204: return BLOCK_T;
        case 205: return BLOCK_PT;
        case 206: return BLOCK_TS;
        case 207: return BLOCK_TWP;

        // Cases 208 to 299 are absent; 300 maps to BLOCK_A2PT, the first constant of this block.
        case 300: return BLOCK_A2PT;
        case 301: return AIX_PRESENTATION_TEACHING;
        case 302: return AIX_PRESENTATION_AWARD;
        case 303: return AIX_PRESENTATION_EXCHANGE;
        case 304: return AIX_A2A;
        case 305: return AIX_A2A_FREE;
        case 306: return AIX_A2P_PUZZLE;
        case 307: return AIX_A2P_TOOL;
        case 308: return AIX_A2P_DRAG_2;
        case 309: return AIX_A2P_TAP_1;
        case 310: return AIX_PA2A_BUILD_1;
        case 311: return AIX_A2P_DRAG_1;
        case 312: return AIX_PA2A_FREE;
        case 313: return AIX_PA2A_TRIGGER;
        case 314: return AIX_PA2A_JET_1;
        case 315: return AIX_PA2A_JET_2;
        case 316: return AIX_PAT2P_FALL;
        case 317: return AIX_A2P_DRAG_3;
        case 318: return AIX_A2P_TAP_2;
        case 319: return AIX_PA2A_BUILD_2;
        case 320: return AIX_PA2P_REVEAL;
        case 321: return AIX_A2P_MOLE;
        case 322: return AIX_T2P_MOLE;
        case 323: return AIX_PA2A_ROLE_PLAY_1;
        case 324: return AIX_PA2A_ROLE_PLAY_2;
        case 325: return AIX_A2P_FREE;
        case 326: return AIX_VIDEO_PLAY;
        case 327: return AIX_PAT2A_X;
        case 328: return AIX_AT2P_X;
        case 329: return AIX_VIDEO_PLAY_X;
        case 330: return AIX_A2P_DRAG_2_X;
        case 331: return AIX_A2P_DRAG_3_X;
        case 332: return AIX_PA2A_BUILD_1_X;
        case 333: return AIX_PA2A_BUILD_2_X;
        case 334: return AIX_PA2A_WHEEL_1;
        case 335: return AIX_PA2A_WHEEL_2;
        case 336: return AIX_AT2P_BUMP;
        case 337: return AIX_PAT2T_X;
        case 338: return AIX_A2P_PUZZLE_X;
        case 339: return AIX_A2P_TOOL_X;
        case 340: return AIX_A2P_TAP_1_X;
        case 341: return AIX_A2P_TAP_2_X;
        case 342: return AIX_PA2A_JET_1_X;
        case 343: return AIX_PA2A_JET_2_X;
        case 344: return AIX_PAT2P_FALL_X;
        case 345: return AIX_PA2A_WHEEL_1_X;
        case 346: return AIX_PA2A_WHEEL_2_X;
        case 347: return AIX_AT2P_BUMP_X;
        case 401: return LINGOKIDS_KARAOKE_READER;
        // Any number with no case, including the gaps between blocks, yields null rather than a
        // constant, so callers must handle a null result.
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
      ProtoAdapter_Enum() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        // Routing through the static method means the adapter and direct callers share one
        // mapping, including the choice for the shared 0 and the null result for gaps.
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<ActivityType, Builder> {
    @Override
    public ActivityType build() {
      // The built message holds only the unknown fields collected on this builder.
      return new ActivityType(super.buildUnknownFields());
    }
  }
}
