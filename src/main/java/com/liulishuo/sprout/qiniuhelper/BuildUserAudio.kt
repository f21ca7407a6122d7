/*
 * Turns a JSON description of one recorded clip into an encoded PackedUserAudioMeta byte array.
 * encodeUserAudio reads the current user, device and app data plus the optional scorer output. It
 * then builds one of two payloads: a NormandyAixAudio when "normandyAixAudio" is a non-null value,
 * otherwise a NormandyPhonicsAudio built from flat fields of the same JSON. Both payloads carry a
 * URI made from the bucket constant and the last path segment of "qiniuUrl". Most reads go through
 * the getString, getInt, getLong and getFloat helpers, which return an empty string or zero
 * instead of throwing for missing, JSON-null or unreadable values.
 */
package com.liulishuo.sprout.qiniuhelper

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.liulishuo.sprout.R
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.utils.DeviceUtil
import com.liulishuo.sprout.utils.FingerPrintHelper
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.UserAgentUtil
import data_event.AppId
import data_event.Business
import data_event.Platform
import java.util.TimeZone
import java.util.UUID
import sprout.data_event.core_course.ActivityType
import sprout.data_event.useraudio.LLXAudio
import sprout.data_event.useraudio.NormandyAixAudio
import sprout.data_event.useraudio.NormandyPhonicsAudio
import sprout.data_event.useraudio.PackedUserAudioMeta
import sprout.data_event.useraudio.RecordTime
import sprout.data_event.useraudio.Score
import sprout.data_event.useraudio.SproutAudio
import sprout.data_event.useraudio.UserAudioMeta

object BuildUserAudio {

  private const val qiniuBucket = "normandy-audio"

  /**
   * Waits in blockingGet on the calling thread until the current user is available; the list it
   * encodes always holds exactly one UserAudioMeta.
   */
  fun encodeUserAudio(context: Context, videoParam: JsonObject): ByteArray {
    SproutLog.d("BuildUserAudio", "videoParam: $videoParam")
    val user = UserManager.observeUser().blockingGet()
    // A new random UUID is the fingerprint's input on every call.
    val uuid = UUID.randomUUID().toString().toByteArray()
    val fingerprint = FingerPrintHelper.generateFingerprint(uuid)
    val userAudioMetaList = ArrayList<UserAudioMeta>()
    val normalAudioBuilder = Score.Builder()
    // The scorer output is filled only when "score" holds a non-null JSON value; otherwise
    // scorer_output stays unset on the Score built below.
    if (!videoParam["score"].isJsonNull) {
      val scoreJsonObject = videoParam["score"].asJsonObject
      val score = sprout.data_event.dolemgo.Score.Builder().apply {
        version(getString(scoreJsonObject, "version"))
        locale(getString(scoreJsonObject, "locale"))
        overall(getFloat(scoreJsonObject, "overall"))
        pronunciation(getFloat(scoreJsonObject, "pronunciation"))
        avgkws(getFloat(scoreJsonObject, "avgkws"))
        tempo(getFloat(scoreJsonObject, "tempo"))
        stress(getFloat(scoreJsonObject, "stress"))
        accuracy(getFloat(scoreJsonObject, "accuracy"))
        integrity(getFloat(scoreJsonObject, "integrity"))
        confidence(getFloat(scoreJsonObject, "confidence"))
        fluency(getFloat(scoreJsonObject, "fluency"))
        val words = ArrayList<sprout.data_event.dolemgo.Score.WordScore>()
        val wordsArray = scoreJsonObject.getAsJsonArray("words")
        // A missing "words" array leaves the word list empty; each element is read as a JSON
        // object.
        wordsArray?.forEach { word ->
          val wordJsonObject = word.asJsonObject
          val wordScoreBuilder = sprout.data_event.dolemgo.Score.WordScore.Builder().apply {
            word(getString(wordJsonObject, "word"))
            val scoresJsonObject = wordJsonObject.getAsJsonObject("scores")
            scores(sprout.data_event.dolemgo.Score.WordScoreDetail.Builder()
                    .overall(getFloat(scoresJsonObject, "overall"))
                    .pronunciation(getFloat(scoresJsonObject, "pronunciation"))
                    .stress(getFloat(scoresJsonObject, "stress"))
                    .tempo(getFloat(scoresJsonObject, "tempo"))
                    .intonation(getFloat(scoresJsonObject, "intonation"))
                    .tone(getFloat(scoresJsonObject, "tone"))
                    .rawscore(getFloat(scoresJsonObject, "rawscore"))
                    .build())
            val statsJsonObject = wordJsonObject.getAsJsonObject("stats")
            stats(sprout.data_event.dolemgo.Score.WordScoreStats.Builder().keyword(getInt(statsJsonObject, "keyword"))
                    .start(getLong(statsJsonObject, "start"))
                    .end(getLong(statsJsonObject, "end"))
                    .stress_pattern(getInt(statsJsonObject, "stress_pattern"))
                    .post(getLong(statsJsonObject, "post"))
                    .duration(getFloat(statsJsonObject, "duration"))
                    .energy(getFloat(statsJsonObject, "energy"))
                    .conf(getFloat(statsJsonObject, "conf"))
                    .build())
          }
          words.add(wordScoreBuilder.build())
        }
        words(words)
      }
      normalAudioBuilder.scorer_output(score.build())
    }

    val recordTime = RecordTime.Builder().apply {
      val tZone = TimeZone.getTimeZone("GMT+8");
      // For GMT+8, rawOffset is 28,800,000 ms, and 28,800,000 / 3,600,000 = 8, so the stored
      // timezone is 8 whatever the device zone is.
      timezone(((tZone.rawOffset / 3600000)))
      timestamp_usec(nowMicros())
    }

    val userAudioMetaBuilder = UserAudioMeta.Builder().apply {
      // spokenText wins; since getString returns "" for missing, null or empty values, audioText
      // is used in all those cases.
      val text = getString(videoParam, "spokenText").let {
        if (it.isEmpty()) { getString(videoParam, "audioText") }
        else { it }
      }

      app_id(AppId.Kind.NORMANDY)
              .app_version(UserAgentUtil.getAppVersion(context))
              .device_id(DeviceUtil.getDeviceId(context))
              .os_version(UserAgentUtil.getOsVersion())
              .user_login(user?.login?.toLong())
              .fingerprint(fingerprint)
              .user_id(DeviceUtil.decodeUserId(user?.id!!))
              .score(normalAudioBuilder.build())
              .record_time(recordTime.build())
              .spoken_text(text)
              .duration_sec(getFloat(videoParam, "durationSec"))
    }


    val qiniuObjectName = getString(videoParam, "qiniuUrl").split("/")

    // The bucket and object name fill the qiniu_audio_collect_uri format string; the same URI goes
    // into whichever payload is built below.
    val qiniuUri = context.getString(R.string.qiniu_audio_collect_uri, qiniuBucket, qiniuObjectName.last())
    val normandyAixAudioBuilder = NormandyAixAudio.Resource.Builder()
    // A non-null "normandyAixAudio" decides the business kind: NORMANDY_AIX here, NORMANDY_PHONICS
    // in the else branch.
    if (videoParam.has("normandyAixAudio") && !videoParam["normandyAixAudio"].isJsonNull) {
      SproutLog.d("BuildUserAudio", "build normandyAixAudio")
      //UserAudioMeta 补充信息
      userAudioMetaBuilder.kind(Business.Kind.NORMANDY_AIX)

      //LLXAudio 参数
      val llxAudioBuilder = LLXAudio.Builder()

      //NormandyAixAudio 参数
      val aiClassBuilder = NormandyAixAudio.Resource.AIClass.Builder()
      val xClassBuilder = NormandyAixAudio.Resource.XClass.Builder()
      val aiHomeworkBuilder = NormandyAixAudio.Resource.AIHomework.Builder()
      val yClassBuilder = NormandyAixAudio.Resource.YClass.Builder()
      val previewBuilder = NormandyAixAudio.Resource.Preview.Builder()
      val trainingBuilder = NormandyAixAudio.Resource.Training.Builder()

      val normalAudioJsonObject = videoParam["normandyAixAudio"].asJsonObject
      val resourceJsonObject = normalAudioJsonObject["resource"].asJsonObject
      // Each present, non-null resource section fills its own field of the resource builder and
      // also sets activity_id. When several are present, the later one in the order aiClass,
      // xClass, aiHomework, yClass, preview, training overwrites the earlier activity_id.
      if (resourceJsonObject.has("aiClass") && !resourceJsonObject["aiClass"].isJsonNull) {
        val aiClassJsonObject = resourceJsonObject["aiClass"].asJsonObject
        aiClassBuilder.basic_class = buildBasicClass(aiClassJsonObject)
        normandyAixAudioBuilder.ai_class(aiClassBuilder.build())
        llxAudioBuilder.activity_id(getLong(aiClassJsonObject, "activityId"))
      }
      if (resourceJsonObject.has("xClass") && !resourceJsonObject["xClass"].isJsonNull) {
        val xClassJsonObject = resourceJsonObject["xClass"].asJsonObject
        xClassBuilder.basic_class = buildBasicClass(xClassJsonObject)
        normandyAixAudioBuilder.x_class(xClassBuilder.build())
        llxAudioBuilder.activity_id(getLong(xClassJsonObject, "activityId"))
      }
      if (resourceJsonObject.has("aiHomework") && !resourceJsonObject["aiHomework"].isJsonNull) {
        val aiHomeworkJsonObject = resourceJsonObject["aiHomework"].asJsonObject
        aiHomeworkBuilder.basic_class = buildBasicClass(aiHomeworkJsonObject)
        normandyAixAudioBuilder.ai_homework(aiHomeworkBuilder.build())
        llxAudioBuilder.activity_id(getLong(aiHomeworkJsonObject, "activityId"))
      }
      if (resourceJsonObject.has("yClass") && !resourceJsonObject["yClass"].isJsonNull) {
        val yClassJsonObject = resourceJsonObject["yClass"].asJsonObject
        yClassBuilder.basic_class = buildBasicClass(yClassJsonObject)
        normandyAixAudioBuilder.y_class(yClassBuilder.build())
        llxAudioBuilder.activity_id(getLong(yClassJsonObject, "activityId"))
      }
      if (resourceJsonObject.has("preview") && !resourceJsonObject["preview"].isJsonNull) {
        val previewJsonObject = resourceJsonObject["preview"].asJsonObject
        previewBuilder.basic_class = buildBasicClass(previewJsonObject)
        normandyAixAudioBuilder.preview(previewBuilder.build())
        llxAudioBuilder.activity_id(getLong(previewJsonObject, "activityId"))
      }
      if (resourceJsonObject.has("training") && !resourceJsonObject["training"].isJsonNull) {
        val trainingJsonObject = resourceJsonObject["training"].asJsonObject
        trainingBuilder.basic_class = buildBasicClass(trainingJsonObject)
        normandyAixAudioBuilder.training(trainingBuilder.build())
        llxAudioBuilder.activity_id(getLong(trainingJsonObject, "activityId"))
      }

      // resource_kind is set twice in this chain; the later value, from "resourceKind", replaces
      // AUDIO. activityType and resourceKind read as 0 when absent.
      llxAudioBuilder.resource_kind(LLXAudio.Resource.Kind.AUDIO)
              .type(ActivityType.Enum.fromValue(getInt(videoParam, "activityType")))
              .audio_id(getString(videoParam, "audioId"))
              .resource_kind(LLXAudio.Resource.Kind.fromValue(getInt(videoParam, "resourceKind")))

      //userAudioMetaBuilder
      val normandyAixAudio = NormandyAixAudio.Builder().apply {
        audio_text(getString(videoParam, "audioText"))
        llx_audio(llxAudioBuilder.build())
        ua_qiniu_uri(qiniuUri)
        platform(Platform.Kind.ANDROID)
        resource(normandyAixAudioBuilder.build())
      }.build()
      userAudioMetaBuilder.normandy_aix_audio(normandyAixAudio)

    } else {
      userAudioMetaBuilder.kind(Business.Kind.NORMANDY_PHONICS)

      val llxAudioBuilder = LLXAudio.Builder().apply {
        resource_kind(LLXAudio.Resource.Kind.fromValue(getInt(videoParam, "resourceKind")))
        type(ActivityType.Enum.fromValue(getInt(videoParam, "activityType")))
        // In this branch, activity_id comes from the top-level "activityId" rather than from a
        // resource section.
        activity_id(getLong(videoParam, "activityId"))
      }

      // resourceKind decides where "resourceId" goes: AUDIO fills audio_id, VIDEO_CLIP fills
      // video_clip_id, and any other kind sets neither.
      if (LLXAudio.Resource.Kind.AUDIO.value == getInt(videoParam, "resourceKind")) {
        llxAudioBuilder.audio_id(getString(videoParam, "resourceId"))
      }

      if (LLXAudio.Resource.Kind.VIDEO_CLIP.value == getInt(videoParam, "resourceKind")) {
        llxAudioBuilder.video_clip_id(getString(videoParam, "resourceId"))
      }

      val sproutAudioBuilder = SproutAudio.Builder().apply {
        milestone_id(getLong(videoParam, "milestoneId"))
        session_id(getLong(videoParam, "sessionId"))
        resource_kind(SproutAudio.Resource.Kind.fromValue(getInt(videoParam, "sproutResourceKind")))
        audio_text(getString(videoParam, "audioText"))
        ua_qiniu_uri(qiniuUri)
        platform(Platform.Kind.ANDROID)
      }

      val normandyPhonicsAudioBuilder = NormandyPhonicsAudio.Builder().apply {
        audio(sproutAudioBuilder.build())
      }

      userAudioMetaBuilder.normandy_phonics_audio(normandyPhonicsAudioBuilder.build())

    }

    userAudioMetaList.add(userAudioMetaBuilder.build())
    SproutLog.i("BuildUserAudio", "result: ${Gson().toJson(userAudioMetaList)}")
    // The list is wrapped in PackedUserAudioMeta, rebuilt through newBuilder and encoded into the
    // returned bytes.
    return PackedUserAudioMeta(userAudioMetaList).newBuilder().build().encode()
  }

  /**
   * Returns the value as a string, so a JSON number 5 becomes "5". A missing key, JSON null, an
   * empty string, or a value asString cannot convert (such as an object or array) all give "", and
   * any exception is printed and swallowed. Unlike the other readers, this one is public.
   */
  fun getString(jsonObject: JsonObject, key: String) = try {
    if (jsonObject.has(key) && !jsonObject[key].isJsonNull && !jsonObject[key].asString.isNullOrEmpty()) {
      jsonObject[key].asString
    } else ""
  } catch (e: Exception) {
    e.printStackTrace()
    ""
  }

  /**
   * Gson also parses numeric strings, so "12" reads as 12. A missing key or JSON null gives 0, and
   * a value that cannot convert, such as "abc", throws inside the try and also gives 0.
   */
  private fun getInt(jsonObject: JsonObject, key: String) = try {
    if (jsonObject.has(key) && !jsonObject[key].isJsonNull) {
      jsonObject[key].asInt
    } else 0
  } catch (e: Exception) {
    e.printStackTrace()
    0
  }

  private fun getLong(jsonObject: JsonObject, key: String) = try {
    if (jsonObject.has(key) && !jsonObject[key].isJsonNull) {
      jsonObject[key].asLong
    } else 0L
  } catch (e: Exception) {
    e.printStackTrace()
    0L
  }

  /**
   * Uses the same fallback rules as getInt, with 0f; a numeric string such as "0.5" reads as 0.5.
   */
  private fun getFloat(jsonObject: JsonObject, key: String) = try {
    if (jsonObject.has(key) && !jsonObject[key].isJsonNull) {
      jsonObject[key].asFloat
    } else 0f
  } catch (e: Exception) {
    e.printStackTrace()
    0f
  }

  /**
   * Reads the ids shared by every AIX resource section; absent keys become 0, or "" for
   * activityPartId, so a sparse section still builds.
   */
  private fun buildBasicClass(jsonObject: JsonObject): NormandyAixAudio.Resource.BasicClass {
    return NormandyAixAudio.Resource.BasicClass.Builder()
            .lesson_id(getLong(jsonObject, "lessonId"))
            .class_id(getLong(jsonObject, "classId"))
            .segment_id(getLong(jsonObject, "segmentId"))
            .activity_group_id(getLong(jsonObject, "activityGroupId"))
            .activity_id(getLong(jsonObject, "activityId"))
            .activity_part_id(getString(jsonObject, "activityPartId"))
            .round(getInt(jsonObject, "round"))
            .build()
  }

  // wall-clock milliseconds in microseconds, with the sub-millisecond part taken from nanoTime
  fun nowMicros(): Long {
    // For example, 1,000 ms and a nanoTime of 5,123,456,789 give 1,000,000 + 456,789 / 1000 =
    // 1,000,456 µs.
    val nanoTime = System.nanoTime()
    return System.currentTimeMillis() * 1000 + (nanoTime - nanoTime / 1000000 * 1000000) / 1000;
  }

}
