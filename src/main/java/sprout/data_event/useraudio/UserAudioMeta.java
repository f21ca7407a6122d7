/*
 * Defines an immutable protobuf message for a user audio event, with 31 optional fields:
 * identifiers, device and app strings, a score, a record time and a set of nested per-course or
 * per-product audio messages. Values are assembled through the nested Builder, whose build call
 * copies each builder field into the final fields along with any unknown-field bytes. The nested
 * adapter converts a message to bytes and back. encodedSize and encode walk the fields in
 * ascending tag order, decode reads tags into a fresh Builder until the message ends, and redact
 * rebuilds a copy with nested messages redacted and unknown fields dropped. A field never set
 * stays null, and null fields are not encoded, not printed and add only a zero term to the hash.
 */
package sprout.data_event.useraudio;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import data_event.AppId;
import data_event.AudioCourse;
import data_event.Business;
import data_event.LingochampAudio;
import data_event.OnlineConversation;
import data_event.PronCoach;
import data_event.VideoCourse;
import data_event.WordBook;

import java.io.IOException;

import okio.ByteString;

/**
 * All fields are final and there are no setters on the message itself, so changing a value means
 * calling newBuilder, editing the builder and calling build to get a new instance.
 */
public final class UserAudioMeta extends Message<UserAudioMeta, UserAudioMeta.Builder> {
    /**
     * One shared codec instance; the constructor hands it to the base class, so every instance of
     * this message serializes through this single adapter.
     */
    public static final ProtoAdapter<UserAudioMeta> ADAPTER = new ProtoAdapter_UserAudioMeta();

    private static final long serialVersionUID = 0L;

    /**
     * Scalar defaults are zero for numbers, INVALID for the two enum fields and empty strings for
     * text. The constructor copies builder values as they are, so an unset field stays null and
     * does not take on these values. Code that needs a non-null value must substitute one of these
     * itself.
     */
    public static final Long DEFAULT_FINGERPRINT = 0L;

    public static final AppId.Kind DEFAULT_APP_ID = AppId.Kind.INVALID;

    public static final Business.Kind DEFAULT_KIND = Business.Kind.INVALID;

    public static final Long DEFAULT_USER_LOGIN = 0L;

    public static final String DEFAULT_DEVICE_ID = "";

    public static final String DEFAULT_OS_VERSION = "";

    public static final String DEFAULT_APP_VERSION = "";

    public static final String DEFAULT_SPOKEN_TEXT = "";

    public static final String DEFAULT_UA_S3_URI = "";

    public static final Float DEFAULT_DURATION_SEC = 0F;

    public static final Long DEFAULT_USER_ID = 0L;

    /**
     * Tag 1 is an unsigned 64-bit varint held in a signed Long, so a wire value above
     * Long.MAX_VALUE reads back negative; for example 2^64 - 1 appears as -1. The same holds for
     * user_login at tag 4 and user_id at tag 22.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long fingerprint;

    /**
     * This enum is encoded as a varint of the constant's number. During decode, a number with no
     * matching constant leaves this field null and is kept among the unknown fields instead. kind
     * at tag 3 is handled the same way.
     */
    @WireField(
            tag = 2,
            adapter = "data_event.AppId$Kind#ADAPTER"
    )
    public final AppId.Kind app_id;

    @WireField(
            tag = 3,
            adapter = "data_event.Business$Kind#ADAPTER"
    )
    public final Business.Kind kind;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long user_login;

    /**
     * Tags 5 to 8 and tag 20 are length-delimited UTF-8 strings. An empty string is still a
     * non-null value and is written with its tag and a zero length, while null is skipped
     * entirely.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String device_id;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String os_version;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String app_version;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String spoken_text;

    /**
     * This is a nested message field, written as a key, a length prefix and the nested message's
     * own bytes. Tags 9 to 19 and 23 to 31 are all such fields. Nothing here makes them mutually
     * exclusive: any mix may be set, and every non-null one is encoded.
     */
    @WireField(
            tag = 9,
            adapter = "sprout.data_event.useraudio.Score#ADAPTER"
    )
    public final Score score;

    @WireField(
            tag = 10,
            adapter = "sprout.data_event.useraudio.RecordTime#ADAPTER"
    )
    public final RecordTime record_time;

    @WireField(
            tag = 11,
            adapter = "sprout.data_event.useraudio.CoreCourseAudio#ADAPTER"
    )
    public final CoreCourseAudio core_course;

    @WireField(
            tag = 12,
            adapter = "sprout.data_event.useraudio.Pronco#ADAPTER"
    )
    public final Pronco pronco;

    @WireField(
            tag = 13,
            adapter = "data_event.AudioCourse#ADAPTER"
    )
    public final AudioCourse audio_course;

    @WireField(
            tag = 14,
            adapter = "data_event.VideoCourse#ADAPTER"
    )
    public final VideoCourse video_course;

    @WireField(
            tag = 15,
            adapter = "data_event.WordBook#ADAPTER"
    )
    public final WordBook word_book;

    @WireField(
            tag = 16,
            adapter = "data_event.PronCoach#ADAPTER"
    )
    public final PronCoach pron_coach;

    @WireField(
            tag = 17,
            adapter = "sprout.data_event.useraudio.PlacementTest#ADAPTER"
    )
    public final PlacementTest placement_test;

    @WireField(
            tag = 18,
            adapter = "sprout.data_event.useraudio.LevelTest#ADAPTER"
    )
    public final LevelTest level_test;

    @WireField(
            tag = 19,
            adapter = "sprout.data_event.useraudio.Glossary#ADAPTER"
    )
    public final Glossary glossary;

    /**
     * Tag 20 sits after the first run of nested messages, so encode writes it between glossary and
     * duration_sec.
     */
    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ua_s3_uri;

    /**
     * FLOAT uses fixed 32-bit encoding, so the payload is four bytes whatever the value. The key
     * for tag 21 is (21 << 3) | 5 = 173, which is over 127 and takes two varint bytes, so a set
     * value costs 6 bytes in total.
     */
    @WireField(
            tag = 21,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float duration_sec;

    @WireField(
            tag = 22,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long user_id;

    @WireField(
            tag = 23,
            adapter = "sprout.data_event.useraudio.DarwinAudio#ADAPTER"
    )
    public final DarwinAudio cc_darwin;

    @WireField(
            tag = 24,
            adapter = "sprout.data_event.useraudio.BellCourseAudio#ADAPTER"
    )
    public final BellCourseAudio bell_course;

    @WireField(
            tag = 25,
            adapter = "sprout.data_event.useraudio.SproutAudio#ADAPTER"
    )
    public final SproutAudio sprout_audio;

    @WireField(
            tag = 26,
            adapter = "data_event.OnlineConversation#ADAPTER"
    )
    public final OnlineConversation online_conversation;

    @WireField(
            tag = 27,
            adapter = "data_event.LingochampAudio#ADAPTER"
    )
    public final LingochampAudio lingochamp_audio;

    @WireField(
            tag = 28,
            adapter = "sprout.data_event.useraudio.SproutAixAudio#ADAPTER"
    )
    public final SproutAixAudio sprout_aix_audio;

    @WireField(
            tag = 29,
            adapter = "sprout.data_event.useraudio.SproutLingokidsAudio#ADAPTER"
    )
    public final SproutLingokidsAudio sprout_lingokids_audio;

    @WireField(
            tag = 30,
            adapter = "sprout.data_event.useraudio.NormandyAixAudio#ADAPTER"
    )
    public final NormandyAixAudio normandy_aix_audio;

    @WireField(
            tag = 31,
            adapter = "sprout.data_event.useraudio.NormandyPhonicsAudio#ADAPTER"
    )
    public final NormandyPhonicsAudio normandy_phonics_audio;

    /**
     * Each builder field is copied by reference, so nested messages are shared with the builder
     * rather than duplicated. Later reassignments on the builder do not reach this object, because
     * its fields are final and were read once here. The base class keeps the adapter and the
     * unknown-field bytes.
     */
    public UserAudioMeta(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fingerprint = builder.fingerprint;
        this.app_id = builder.app_id;
        this.kind = builder.kind;
        this.user_login = builder.user_login;
        this.device_id = builder.device_id;
        this.os_version = builder.os_version;
        this.app_version = builder.app_version;
        this.spoken_text = builder.spoken_text;
        this.score = builder.score;
        this.record_time = builder.record_time;
        this.core_course = builder.core_course;
        this.pronco = builder.pronco;
        this.audio_course = builder.audio_course;
        this.video_course = builder.video_course;
        this.word_book = builder.word_book;
        this.pron_coach = builder.pron_coach;
        this.placement_test = builder.placement_test;
        this.level_test = builder.level_test;
        this.glossary = builder.glossary;
        this.ua_s3_uri = builder.ua_s3_uri;
        this.duration_sec = builder.duration_sec;
        this.user_id = builder.user_id;
        this.cc_darwin = builder.cc_darwin;
        this.bell_course = builder.bell_course;
        this.sprout_audio = builder.sprout_audio;
        this.online_conversation = builder.online_conversation;
        this.lingochamp_audio = builder.lingochamp_audio;
        this.sprout_aix_audio = builder.sprout_aix_audio;
        this.sprout_lingokids_audio = builder.sprout_lingokids_audio;
        this.normandy_aix_audio = builder.normandy_aix_audio;
        this.normandy_phonics_audio = builder.normandy_phonics_audio;
    }

    /**
     * Returns a builder preloaded with every field and the unknown-field bytes, so calling build
     * on it unchanged yields a message equal to this one. Reassigning the builder's fields leaves
     * this message untouched, and redact relies on that.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fingerprint = fingerprint;
        builder.app_id = app_id;
        builder.kind = kind;
        builder.user_login = user_login;
        builder.device_id = device_id;
        builder.os_version = os_version;
        builder.app_version = app_version;
        builder.spoken_text = spoken_text;
        builder.score = score;
        builder.record_time = record_time;
        builder.core_course = core_course;
        builder.pronco = pronco;
        builder.audio_course = audio_course;
        builder.video_course = video_course;
        builder.word_book = word_book;
        builder.pron_coach = pron_coach;
        builder.placement_test = placement_test;
        builder.level_test = level_test;
        builder.glossary = glossary;
        builder.ua_s3_uri = ua_s3_uri;
        builder.duration_sec = duration_sec;
        builder.user_id = user_id;
        builder.cc_darwin = cc_darwin;
        builder.bell_course = bell_course;
        builder.sprout_audio = sprout_audio;
        builder.online_conversation = online_conversation;
        builder.lingochamp_audio = lingochamp_audio;
        builder.sprout_aix_audio = sprout_aix_audio;
        builder.sprout_lingokids_audio = sprout_lingokids_audio;
        builder.normandy_aix_audio = normandy_aix_audio;
        builder.normandy_phonics_audio = normandy_phonics_audio;
        // Without this step a rebuilt copy would lose unrecognized tags, including enum numbers
        // that decode could not map to a constant.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check returns early. The instanceof test also rejects null, since
        // instanceof is false for null.
        if (other == this) return true;
        if (!(other instanceof UserAudioMeta)) return false;
        UserAudioMeta o = (UserAudioMeta) other;
        // The unknown-field bytes must match, so two messages with identical known fields but
        // different unrecognized data are unequal. Each field is compared with a null-tolerant
        // check: two unset fields match, while null and a set value do not. duration_sec uses
        // Float.equals, so NaN equals NaN and 0.0 differs from -0.0.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(fingerprint, o.fingerprint)
                && Internal.equals(app_id, o.app_id)
                && Internal.equals(kind, o.kind)
                && Internal.equals(user_login, o.user_login)
                && Internal.equals(device_id, o.device_id)
                && Internal.equals(os_version, o.os_version)
                && Internal.equals(app_version, o.app_version)
                && Internal.equals(spoken_text, o.spoken_text)
                && Internal.equals(score, o.score)
                && Internal.equals(record_time, o.record_time)
                && Internal.equals(core_course, o.core_course)
                && Internal.equals(pronco, o.pronco)
                && Internal.equals(audio_course, o.audio_course)
                && Internal.equals(video_course, o.video_course)
                && Internal.equals(word_book, o.word_book)
                && Internal.equals(pron_coach, o.pron_coach)
                && Internal.equals(placement_test, o.placement_test)
                && Internal.equals(level_test, o.level_test)
                && Internal.equals(glossary, o.glossary)
                && Internal.equals(ua_s3_uri, o.ua_s3_uri)
                && Internal.equals(duration_sec, o.duration_sec)
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(cc_darwin, o.cc_darwin)
                && Internal.equals(bell_course, o.bell_course)
                && Internal.equals(sprout_audio, o.sprout_audio)
                && Internal.equals(online_conversation, o.online_conversation)
                && Internal.equals(lingochamp_audio, o.lingochamp_audio)
                && Internal.equals(sprout_aix_audio, o.sprout_aix_audio)
                && Internal.equals(sprout_lingokids_audio, o.sprout_lingokids_audio)
                && Internal.equals(normandy_aix_audio, o.normandy_aix_audio)
                && Internal.equals(normandy_phonics_audio, o.normandy_phonics_audio);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where zero means not yet computed.
        // A message whose hash truly comes out as zero is recomputed on each call but always gives
        // the same answer.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the field's hash, or 0 for
            // null, so field order changes the result. For example, a running value of 2 and a
            // fingerprint hash of 5 give 2 * 37 + 5 = 79. This covers the same fields as equals,
            // keeping the two consistent.
            result = result * 37 + (fingerprint != null ? fingerprint.hashCode() : 0);
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (kind != null ? kind.hashCode() : 0);
            result = result * 37 + (user_login != null ? user_login.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
            result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
            result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
            result = result * 37 + (score != null ? score.hashCode() : 0);
            result = result * 37 + (record_time != null ? record_time.hashCode() : 0);
            result = result * 37 + (core_course != null ? core_course.hashCode() : 0);
            result = result * 37 + (pronco != null ? pronco.hashCode() : 0);
            result = result * 37 + (audio_course != null ? audio_course.hashCode() : 0);
            result = result * 37 + (video_course != null ? video_course.hashCode() : 0);
            result = result * 37 + (word_book != null ? word_book.hashCode() : 0);
            result = result * 37 + (pron_coach != null ? pron_coach.hashCode() : 0);
            result = result * 37 + (placement_test != null ? placement_test.hashCode() : 0);
            result = result * 37 + (level_test != null ? level_test.hashCode() : 0);
            result = result * 37 + (glossary != null ? glossary.hashCode() : 0);
            result = result * 37 + (ua_s3_uri != null ? ua_s3_uri.hashCode() : 0);
            result = result * 37 + (duration_sec != null ? duration_sec.hashCode() : 0);
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (cc_darwin != null ? cc_darwin.hashCode() : 0);
            result = result * 37 + (bell_course != null ? bell_course.hashCode() : 0);
            result = result * 37 + (sprout_audio != null ? sprout_audio.hashCode() : 0);
            result = result * 37 + (online_conversation != null ? online_conversation.hashCode() : 0);
            result = result * 37 + (lingochamp_audio != null ? lingochamp_audio.hashCode() : 0);
            result = result * 37 + (sprout_aix_audio != null ? sprout_aix_audio.hashCode() : 0);
            result = result * 37 + (sprout_lingokids_audio != null ? sprout_lingokids_audio.hashCode() : 0);
            result = result * 37 + (normandy_aix_audio != null ? normandy_aix_audio.hashCode() : 0);
            result = result * 37 + (normandy_phonics_audio != null ? normandy_phonics_audio.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every set field is appended with a leading comma and space. Unset fields add nothing, so
        // the output lists only the fields that were present.
        StringBuilder builder = new StringBuilder();
        if (fingerprint != null) builder.append(", fingerprint=").append(fingerprint);
        if (app_id != null) builder.append(", app_id=").append(app_id);
        if (kind != null) builder.append(", kind=").append(kind);
        if (user_login != null) builder.append(", user_login=").append(user_login);
        if (device_id != null) builder.append(", device_id=").append(device_id);
        if (os_version != null) builder.append(", os_version=").append(os_version);
        if (app_version != null) builder.append(", app_version=").append(app_version);
        if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
        if (score != null) builder.append(", score=").append(score);
        if (record_time != null) builder.append(", record_time=").append(record_time);
        if (core_course != null) builder.append(", core_course=").append(core_course);
        if (pronco != null) builder.append(", pronco=").append(pronco);
        if (audio_course != null) builder.append(", audio_course=").append(audio_course);
        if (video_course != null) builder.append(", video_course=").append(video_course);
        if (word_book != null) builder.append(", word_book=").append(word_book);
        if (pron_coach != null) builder.append(", pron_coach=").append(pron_coach);
        if (placement_test != null) builder.append(", placement_test=").append(placement_test);
        if (level_test != null) builder.append(", level_test=").append(level_test);
        if (glossary != null) builder.append(", glossary=").append(glossary);
        if (ua_s3_uri != null) builder.append(", ua_s3_uri=").append(ua_s3_uri);
        if (duration_sec != null) builder.append(", duration_sec=").append(duration_sec);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (cc_darwin != null) builder.append(", cc_darwin=").append(cc_darwin);
        if (bell_course != null) builder.append(", bell_course=").append(bell_course);
        if (sprout_audio != null) builder.append(", sprout_audio=").append(sprout_audio);
        if (online_conversation != null) builder.append(", online_conversation=").append(online_conversation);
        if (lingochamp_audio != null) builder.append(", lingochamp_audio=").append(lingochamp_audio);
        if (sprout_aix_audio != null) builder.append(", sprout_aix_audio=").append(sprout_aix_audio);
        if (sprout_lingokids_audio != null) builder.append(", sprout_lingokids_audio=").append(sprout_lingokids_audio);
        if (normandy_aix_audio != null) builder.append(", normandy_aix_audio=").append(normandy_aix_audio);
        if (normandy_phonics_audio != null) builder.append(", normandy_phonics_audio=").append(normandy_phonics_audio);
        // Replacing the first two characters turns the leading separator into the class name and
        // brace. With only fingerprint 5 set, ", fingerprint=5" becomes
        // "UserAudioMeta{fingerprint=5}". With every field null the buffer is empty, replace just
        // inserts at position 0, and the result is "UserAudioMeta{}".
        return builder.replace(0, 2, "UserAudioMeta{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED means that when this message is embedded in another, it is written as a
     * length-prefixed block of bytes. encodedSize, encode and decode must list the same tags with
     * the same adapters. A field added to one and not the others would produce wrong sizes or lose
     * data.
     */
    private static final class ProtoAdapter_UserAudioMeta extends ProtoAdapter<UserAudioMeta> {
        ProtoAdapter_UserAudioMeta() {
            super(FieldEncoding.LENGTH_DELIMITED, UserAudioMeta.class);
        }

        @Override
        public int encodedSize(UserAudioMeta value) {
            // Sums each field's tagged size, where a null field contributes nothing, plus the raw
            // unknown bytes. Keys for tags 1 to 15 take one byte and tags 16 to 31 take two: tag
            // 15 as a length-delimited field has key (15 << 3) | 2 = 122, but tag 16 gives 130. A
            // fingerprint of 300 costs 3 bytes, one key byte plus a two-byte varint. The total
            // must equal what encode writes, because it becomes the length prefix of an embedded
            // copy.
            return UINT64.encodedSizeWithTag(1, value.fingerprint)
                    + AppId.Kind.ADAPTER.encodedSizeWithTag(2, value.app_id)
                    + Business.Kind.ADAPTER.encodedSizeWithTag(3, value.kind)
                    + UINT64.encodedSizeWithTag(4, value.user_login)
                    + STRING.encodedSizeWithTag(5, value.device_id)
                    + STRING.encodedSizeWithTag(6, value.os_version)
                    + STRING.encodedSizeWithTag(7, value.app_version)
                    + STRING.encodedSizeWithTag(8, value.spoken_text)
                    + Score.ADAPTER.encodedSizeWithTag(9, value.score)
                    + RecordTime.ADAPTER.encodedSizeWithTag(10, value.record_time)
                    + CoreCourseAudio.ADAPTER.encodedSizeWithTag(11, value.core_course)
                    + Pronco.ADAPTER.encodedSizeWithTag(12, value.pronco)
                    + AudioCourse.ADAPTER.encodedSizeWithTag(13, value.audio_course)
                    + VideoCourse.ADAPTER.encodedSizeWithTag(14, value.video_course)
                    + WordBook.ADAPTER.encodedSizeWithTag(15, value.word_book)
                    + PronCoach.ADAPTER.encodedSizeWithTag(16, value.pron_coach)
                    + PlacementTest.ADAPTER.encodedSizeWithTag(17, value.placement_test)
                    + LevelTest.ADAPTER.encodedSizeWithTag(18, value.level_test)
                    + Glossary.ADAPTER.encodedSizeWithTag(19, value.glossary)
                    + STRING.encodedSizeWithTag(20, value.ua_s3_uri)
                    + FLOAT.encodedSizeWithTag(21, value.duration_sec)
                    + UINT64.encodedSizeWithTag(22, value.user_id)
                    + DarwinAudio.ADAPTER.encodedSizeWithTag(23, value.cc_darwin)
                    + BellCourseAudio.ADAPTER.encodedSizeWithTag(24, value.bell_course)
                    + SproutAudio.ADAPTER.encodedSizeWithTag(25, value.sprout_audio)
                    + OnlineConversation.ADAPTER.encodedSizeWithTag(26, value.online_conversation)
                    + LingochampAudio.ADAPTER.encodedSizeWithTag(27, value.lingochamp_audio)
                    + SproutAixAudio.ADAPTER.encodedSizeWithTag(28, value.sprout_aix_audio)
                    + SproutLingokidsAudio.ADAPTER.encodedSizeWithTag(29, value.sprout_lingokids_audio)
                    + NormandyAixAudio.ADAPTER.encodedSizeWithTag(30, value.normandy_aix_audio)
                    + NormandyPhonicsAudio.ADAPTER.encodedSizeWithTag(31, value.normandy_phonics_audio)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserAudioMeta value) throws IOException {
            // Known fields are written in ascending tag order and nulls are skipped.
            UINT64.encodeWithTag(writer, 1, value.fingerprint);
            AppId.Kind.ADAPTER.encodeWithTag(writer, 2, value.app_id);
            Business.Kind.ADAPTER.encodeWithTag(writer, 3, value.kind);
            UINT64.encodeWithTag(writer, 4, value.user_login);
            STRING.encodeWithTag(writer, 5, value.device_id);
            STRING.encodeWithTag(writer, 6, value.os_version);
            STRING.encodeWithTag(writer, 7, value.app_version);
            STRING.encodeWithTag(writer, 8, value.spoken_text);
            Score.ADAPTER.encodeWithTag(writer, 9, value.score);
            RecordTime.ADAPTER.encodeWithTag(writer, 10, value.record_time);
            CoreCourseAudio.ADAPTER.encodeWithTag(writer, 11, value.core_course);
            Pronco.ADAPTER.encodeWithTag(writer, 12, value.pronco);
            AudioCourse.ADAPTER.encodeWithTag(writer, 13, value.audio_course);
            VideoCourse.ADAPTER.encodeWithTag(writer, 14, value.video_course);
            WordBook.ADAPTER.encodeWithTag(writer, 15, value.word_book);
            PronCoach.ADAPTER.encodeWithTag(writer, 16, value.pron_coach);
            PlacementTest.ADAPTER.encodeWithTag(writer, 17, value.placement_test);
            LevelTest.ADAPTER.encodeWithTag(writer, 18, value.level_test);
            Glossary.ADAPTER.encodeWithTag(writer, 19, value.glossary);
            STRING.encodeWithTag(writer, 20, value.ua_s3_uri);
            FLOAT.encodeWithTag(writer, 21, value.duration_sec);
            UINT64.encodeWithTag(writer, 22, value.user_id);
            DarwinAudio.ADAPTER.encodeWithTag(writer, 23, value.cc_darwin);
            BellCourseAudio.ADAPTER.encodeWithTag(writer, 24, value.bell_course);
            SproutAudio.ADAPTER.encodeWithTag(writer, 25, value.sprout_audio);
            OnlineConversation.ADAPTER.encodeWithTag(writer, 26, value.online_conversation);
            LingochampAudio.ADAPTER.encodeWithTag(writer, 27, value.lingochamp_audio);
            SproutAixAudio.ADAPTER.encodeWithTag(writer, 28, value.sprout_aix_audio);
            SproutLingokidsAudio.ADAPTER.encodeWithTag(writer, 29, value.sprout_lingokids_audio);
            NormandyAixAudio.ADAPTER.encodeWithTag(writer, 30, value.normandy_aix_audio);
            NormandyPhonicsAudio.ADAPTER.encodeWithTag(writer, 31, value.normandy_phonics_audio);
            // Unknown-field bytes are appended verbatim after every known field. An unrecognized
            // tag read earlier therefore ends up last, wherever it first appeared in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserAudioMeta decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be passed to endMessageAndGetUnknownFields at the end. It marks this
            // message's bounds, so tag reading stops at this message's end and does not run into
            // an enclosing message.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up. When a tag repeats, the
            // setter overwrites, so the last occurrence wins; for nested message fields the new
            // value replaces the earlier one rather than merging with it.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.fingerprint(UINT64.decode(reader)); break;
                    case 2: {
                        try {
                            // A number with no AppId.Kind constant throws here after the varint
                            // has been read. The catch stores that raw number as an unknown varint
                            // under tag 2, so encode writes it back. For example, a wire value
                            // with no constant leaves app_id null, and the number round-trips as
                            // unknown data.
                            builder.app_id(AppId.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 3: {
                        try {
                            // Same fallback as tag 2: an unmapped Business.Kind number is stored
                            // as an unknown varint under tag 3 and kind stays null.
                            builder.kind(Business.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 4: builder.user_login(UINT64.decode(reader)); break;
                    case 5: builder.device_id(STRING.decode(reader)); break;
                    case 6: builder.os_version(STRING.decode(reader)); break;
                    case 7: builder.app_version(STRING.decode(reader)); break;
                    case 8: builder.spoken_text(STRING.decode(reader)); break;
                    case 9: builder.score(Score.ADAPTER.decode(reader)); break;
                    case 10: builder.record_time(RecordTime.ADAPTER.decode(reader)); break;
                    case 11: builder.core_course(CoreCourseAudio.ADAPTER.decode(reader)); break;
                    case 12: builder.pronco(Pronco.ADAPTER.decode(reader)); break;
                    case 13: builder.audio_course(AudioCourse.ADAPTER.decode(reader)); break;
                    case 14: builder.video_course(VideoCourse.ADAPTER.decode(reader)); break;
                    case 15: builder.word_book(WordBook.ADAPTER.decode(reader)); break;
                    case 16: builder.pron_coach(PronCoach.ADAPTER.decode(reader)); break;
                    case 17: builder.placement_test(PlacementTest.ADAPTER.decode(reader)); break;
                    case 18: builder.level_test(LevelTest.ADAPTER.decode(reader)); break;
                    case 19: builder.glossary(Glossary.ADAPTER.decode(reader)); break;
                    case 20: builder.ua_s3_uri(STRING.decode(reader)); break;
                    case 21: builder.duration_sec(FLOAT.decode(reader)); break;
                    case 22: builder.user_id(UINT64.decode(reader)); break;
                    case 23: builder.cc_darwin(DarwinAudio.ADAPTER.decode(reader)); break;
                    case 24: builder.bell_course(BellCourseAudio.ADAPTER.decode(reader)); break;
                    case 25: builder.sprout_audio(SproutAudio.ADAPTER.decode(reader)); break;
                    case 26: builder.online_conversation(OnlineConversation.ADAPTER.decode(reader)); break;
                    case 27: builder.lingochamp_audio(LingochampAudio.ADAPTER.decode(reader)); break;
                    case 28: builder.sprout_aix_audio(SproutAixAudio.ADAPTER.decode(reader)); break;
                    case 29: builder.sprout_lingokids_audio(SproutLingokidsAudio.ADAPTER.decode(reader)); break;
                    case 30: builder.normandy_aix_audio(NormandyAixAudio.ADAPTER.decode(reader)); break;
                    case 31: builder.normandy_phonics_audio(NormandyPhonicsAudio.ADAPTER.decode(reader)); break;
                    // Unrecognized tags are skipped here; the reader collects their bytes and
                    // returns them at end of message.
                    default: reader.readUnknownField(tag); break;
                }
            }
            // Attaches the bytes the reader collected. The enum fallbacks above were already added
            // to the builder directly, so both sources end up in the built message.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // build performs no required-field check, so a stream with no known tags still yields
            // a message with every field null.
            return builder.build();
        }

        @Override
        public UserAudioMeta redact(UserAudioMeta value) {
            // Produces a copy in which every nested message field goes through its own adapter's
            // redact. Scalar and enum fields are copied unchanged, since no field annotation here
            // marks them for redaction. Working on a builder from newBuilder leaves the input
            // message as it was.
            Builder builder = value.newBuilder();
            if (builder.score != null) builder.score = Score.ADAPTER.redact(builder.score);
            if (builder.record_time != null) builder.record_time = RecordTime.ADAPTER.redact(builder.record_time);
            if (builder.core_course != null) builder.core_course = CoreCourseAudio.ADAPTER.redact(builder.core_course);
            if (builder.pronco != null) builder.pronco = Pronco.ADAPTER.redact(builder.pronco);
            if (builder.audio_course != null) builder.audio_course = AudioCourse.ADAPTER.redact(builder.audio_course);
            if (builder.video_course != null) builder.video_course = VideoCourse.ADAPTER.redact(builder.video_course);
            if (builder.word_book != null) builder.word_book = WordBook.ADAPTER.redact(builder.word_book);
            if (builder.pron_coach != null) builder.pron_coach = PronCoach.ADAPTER.redact(builder.pron_coach);
            if (builder.placement_test != null) builder.placement_test = PlacementTest.ADAPTER.redact(builder.placement_test);
            if (builder.level_test != null) builder.level_test = LevelTest.ADAPTER.redact(builder.level_test);
            if (builder.glossary != null) builder.glossary = Glossary.ADAPTER.redact(builder.glossary);
            if (builder.cc_darwin != null) builder.cc_darwin = DarwinAudio.ADAPTER.redact(builder.cc_darwin);
            if (builder.bell_course != null) builder.bell_course = BellCourseAudio.ADAPTER.redact(builder.bell_course);
            if (builder.sprout_audio != null) builder.sprout_audio = SproutAudio.ADAPTER.redact(builder.sprout_audio);
            if (builder.online_conversation != null) builder.online_conversation = OnlineConversation.ADAPTER.redact(builder.online_conversation);
            if (builder.lingochamp_audio != null) builder.lingochamp_audio = LingochampAudio.ADAPTER.redact(builder.lingochamp_audio);
            if (builder.sprout_aix_audio != null) builder.sprout_aix_audio = SproutAixAudio.ADAPTER.redact(builder.sprout_aix_audio);
            if (builder.sprout_lingokids_audio != null) builder.sprout_lingokids_audio = SproutLingokidsAudio.ADAPTER.redact(builder.sprout_lingokids_audio);
            if (builder.normandy_aix_audio != null) builder.normandy_aix_audio = NormandyAixAudio.ADAPTER.redact(builder.normandy_aix_audio);
            if (builder.normandy_phonics_audio != null) builder.normandy_phonics_audio = NormandyPhonicsAudio.ADAPTER.redact(builder.normandy_phonics_audio);
            // Clearing unknown fields also drops any enum numbers that decode could not map, so a
            // redacted copy can encode to fewer bytes than its input.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The builder is a mutable, unsynchronized holder. Its fields are public and can be set
     * directly or through the chaining setters, and passing null clears a field. It can be reused
     * after build, because each build reads the current field values into a new message.
     */
    public static final class Builder extends Message.Builder<UserAudioMeta, Builder> {
        public Long fingerprint;

        public AppId.Kind app_id;

        public Business.Kind kind;

        public Long user_login;

        public String device_id;

        public String os_version;

        public String app_version;

        public String spoken_text;

        public Score score;

        public RecordTime record_time;

        public CoreCourseAudio core_course;

        public Pronco pronco;

        public AudioCourse audio_course;

        public VideoCourse video_course;

        public WordBook word_book;

        public PronCoach pron_coach;

        public PlacementTest placement_test;

        public LevelTest level_test;

        public Glossary glossary;

        public String ua_s3_uri;

        public Float duration_sec;

        public Long user_id;

        public DarwinAudio cc_darwin;

        public BellCourseAudio bell_course;

        public SproutAudio sprout_audio;

        public OnlineConversation online_conversation;

        public LingochampAudio lingochamp_audio;

        public SproutAixAudio sprout_aix_audio;

        public SproutLingokidsAudio sprout_lingokids_audio;

        public NormandyAixAudio normandy_aix_audio;

        public NormandyPhonicsAudio normandy_phonics_audio;

        /**
         * Starts with every field null and no unknown bytes, so build on a fresh builder gives an
         * empty message.
         */
        public Builder() {
        }

        /**
         * Each setter stores the value as given, with no range or null check, and returns this
         * builder for chaining, as in new Builder().fingerprint(5L).user_id(7L).build().
         */
        public Builder fingerprint(Long fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        /**
         * Accepts any AppId.Kind constant, INVALID included. decode calls this only with a mapped
         * constant; unmapped numbers go to the unknown fields instead.
         */
        public Builder app_id(AppId.Kind app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder kind(Business.Kind kind) {
            this.kind = kind;
            return this;
        }

        public Builder user_login(Long user_login) {
            this.user_login = user_login;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder app_version(String app_version) {
            this.app_version = app_version;
            return this;
        }

        public Builder spoken_text(String spoken_text) {
            this.spoken_text = spoken_text;
            return this;
        }

        public Builder score(Score score) {
            this.score = score;
            return this;
        }

        public Builder record_time(RecordTime record_time) {
            this.record_time = record_time;
            return this;
        }

        public Builder core_course(CoreCourseAudio core_course) {
            this.core_course = core_course;
            return this;
        }

        public Builder pronco(Pronco pronco) {
            this.pronco = pronco;
            return this;
        }

        public Builder audio_course(AudioCourse audio_course) {
            this.audio_course = audio_course;
            return this;
        }

        public Builder video_course(VideoCourse video_course) {
            this.video_course = video_course;
            return this;
        }

        public Builder word_book(WordBook word_book) {
            this.word_book = word_book;
            return this;
        }

        public Builder pron_coach(PronCoach pron_coach) {
            this.pron_coach = pron_coach;
            return this;
        }

        public Builder placement_test(PlacementTest placement_test) {
            this.placement_test = placement_test;
            return this;
        }

        public Builder level_test(LevelTest level_test) {
            this.level_test = level_test;
            return this;
        }

        public Builder glossary(Glossary glossary) {
            this.glossary = glossary;
            return this;
        }

        public Builder ua_s3_uri(String ua_s3_uri) {
            this.ua_s3_uri = ua_s3_uri;
            return this;
        }

        /**
         * No range check is made, so negative, NaN or infinite values are stored here and later
         * encoded as their four-byte float bits.
         */
        public Builder duration_sec(Float duration_sec) {
            this.duration_sec = duration_sec;
            return this;
        }

        public Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder cc_darwin(DarwinAudio cc_darwin) {
            this.cc_darwin = cc_darwin;
            return this;
        }

        public Builder bell_course(BellCourseAudio bell_course) {
            this.bell_course = bell_course;
            return this;
        }

        public Builder sprout_audio(SproutAudio sprout_audio) {
            this.sprout_audio = sprout_audio;
            return this;
        }

        public Builder online_conversation(OnlineConversation online_conversation) {
            this.online_conversation = online_conversation;
            return this;
        }

        public Builder lingochamp_audio(LingochampAudio lingochamp_audio) {
            this.lingochamp_audio = lingochamp_audio;
            return this;
        }

        public Builder sprout_aix_audio(SproutAixAudio sprout_aix_audio) {
            this.sprout_aix_audio = sprout_aix_audio;
            return this;
        }

        public Builder sprout_lingokids_audio(SproutLingokidsAudio sprout_lingokids_audio) {
            this.sprout_lingokids_audio = sprout_lingokids_audio;
            return this;
        }

        public Builder normandy_aix_audio(NormandyAixAudio normandy_aix_audio) {
            this.normandy_aix_audio = normandy_aix_audio;
            return this;
        }

        public Builder normandy_phonics_audio(NormandyPhonicsAudio normandy_phonics_audio) {
            this.normandy_phonics_audio = normandy_phonics_audio;
            return this;
        }

        /**
         * The builder's current unknown-field bytes are passed on together with the fields. Fields
         * left unset arrive as null in the message.
         */
        @Override
        public UserAudioMeta build() {
            return new UserAudioMeta(this, buildUnknownFields());
        }
    }
}
