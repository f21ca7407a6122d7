package com.liulishuo.sprout.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.liulishuo.sprout.ModuleManager
import com.liulishuo.sprout.R
import com.liulishuo.sprout.game.GameActivity
import com.liulishuo.sprout.setuppage.AppInfoActivity
import com.liulishuo.sprout.setuppage.SetUpActivity
import com.liulishuo.sprout.utils.AppUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.web.WebActivityHelper
import java.util.LinkedHashMap

object PageRouter {

	const val scorePagePath = "/LingoKids/ScorePage"

	const val scoreToLessonPath = "/LingoKids/ScoreToLesson"

	const val scoreToLessonFollowPath = "/LingoKids/ScoreToLesson/Follow"

	const val songReadVideoPath = "/LingoKids/SongRead/Video"

	const val songReadScenePath = "/LingoKids/SongRead/Scene"

	const val dailyWordDetailPath = "/LingoKids/DailyWord/Detail"

	const val dailyWordListPath = "/LingoKids/DailyWord/List"

	const val dailyWordBagListPath = "/LingoKids/DailyWord/BagList"

	const val dailyWordRankingListPath = "/LingoKids/DailyWord/RankingList"

	const val moldovaVideoPath = "/LingoKids/Moldova/Video"

	const val babyInfoPath = "/MinePage/BabyInfo"

	const val amendNickPath = "/MinePage/BabyInfo/AmendNick"

	const val discoverCollectionPath = "/DiscoverPage/Collection"

	const val discoverDetailPath = "/DiscoverPage/Detail"

	// discover extension course Flutter页面id
	const val extensionCourseListPath = "/DiscoverPage/ExtensionCourseList"

	const val goodNightStoryDetailPath = "/GoodNightStory/Detail"

	const val goodNightStoryListPath = "/GoodNightStory/List"

	const val learnReportDetailPath = "/ParentCenter/LearnReport/Detail"

	// 娃的直播
	const val liveCourseReplayPath = "/live/course/replay"

	// 分享打卡
	const val punchinSharePath = "/punchin/share"

	private const val settingPath = "/setting"
	private const val gamePath = "/game"
	private const val infoDetectionPath = "/infoDetection"
	// external Scheme
	private const val sproutScheme = "sprout"

	private const val sproutSchemePrefix = "sprout://"
	private const val httpScheme = "http"
	private const val httpsScheme = "https"
	private const val nativeHost = "native"
	private const val flutterHost = "flutter"


	private const val webHost = "web"


	/**
	 * A path missing from this table makes the flutter branch of openPageByUrl throw and fail.
	 * Keys declared further down still resolve here because they are const and inlined at compile
	 * time.
	 */
	private val flutterPageConfigs: Map<String, PageConfig> = mapOf(
		hongyearUnitDetailPath to PageConfig(),
		hongyearEvaluationDetailPath to PageConfig(),
		hongyearUnitListPath to PageConfig(),
		homeDailyReadMorePath to PageConfig(),
		homeMoldovaMorePath to PageConfig(),
		homeSongReadingMorePath to PageConfig(),
		lingoReadingDetailPath to PageConfig(),
		lingoLessonPagePath to PageConfig(isLandscape = true),
		scorePagePath to PageConfig(isLandscape = true),
		scoreToLessonPath to PageConfig(isLandscape = true),
		scoreToLessonFollowPath to PageConfig(isLandscape = true),
		songReadVideoPath to PageConfig(isLandscape = true),
		songReadScenePath to PageConfig(),
		dailyWordDetailPath to PageConfig(),
		dailyWordListPath to PageConfig(),
		dailyWordBagListPath to PageConfig(),
		dailyWordRankingListPath to PageConfig(),
		moldovaVideoPath to PageConfig(isLandscape = true),
		babyInfoPath to PageConfig(),
		amendNickPath to PageConfig(),
		discoverCollectionPath to PageConfig(),
		discoverDetailPath to PageConfig(),
		extensionCourseListPath to PageConfig(),
		goodNightStoryDetailPath to PageConfig(),
		goodNightStoryListPath to PageConfig(),
		learnReportDetailPath to PageConfig(),
		liveCourseReplayPath to PageConfig(isLandscape = true),
		punchinSharePath to PageConfig(enterAnim = R.anim.bottom_dialog_in,exitAnim = R.anim.bottom_dialog_out)

	)

	//native
	private val nativePageConfigs:Map<String,PageConfig> = mapOf(
		settingPath to PageConfig(),
		gamePath to PageConfig(),
		infoDetectionPath to PageConfig()
	)

	const val homeDailyReadMorePath = "/HomePage/DailyReadMore"
	const val homeMoldovaMorePath = "/HomePage/MoldovaMore"
	const val homeSongReadingMorePath = "/HomePage/SongReadingMore"
	const val hongyearUnitListPath = "/Hongyear/Unit/List"
	const val hongyearUnitDetailPath = "/Hongyear/Unit/Detail"
	const val hongyearEvaluationDetailPath = "/Hongyear/Evaluation/Detail"
	const val lingoReadingDetailPath = "/LingoKids/ReadingDetail"
	const val lingoLessonPagePath = "/LingoKids/LessonPage"


	/**
	 * Only uri.path is matched and the query is not read, so query values must already be in
	 * params. The extras argument is not read. Returns true once a branch starts a screen, and
	 * false when no branch matches or a step throws.
	 */
	fun openPageByUrl(context: Context, url: String, params: Map<String, Any?>? = null,
										requestCode:Int? = -1, extras:Map<String,Any?>? = null): Boolean {
		SproutLog.i("PageRouter", "openPageByUrl url = $url, params = $params")
		try {
			val uri = Uri.parse(url)
			when (uri.scheme) {
				sproutScheme -> {
					when (uri.host) {
						nativeHost -> {
							// The three branches have no else, so every path under the native host
							// reaches the return true below.
							when(uri.path){
								settingPath -> {
									context.startActivity(
										Intent(
											context,
											SetUpActivity::class.java
										)
									)
								}
								gamePath -> {
									// The cast needs an Activity context. Any other Context throws
									// ClassCastException, and the catch below turns that into
									// false.
									GameActivity.launchDefault(context as Activity, "eva");
								}
								infoDetectionPath -> {
									context.startActivity(Intent(context, AppInfoActivity::class.java))
								}
							}

							return true
						}
						flutterHost -> {
							// An unlisted path throws here instead of returning, so it ends in the
							// catch and yields false.
							val pageConfig = flutterPageConfigs[uri.path!!] ?: throw IllegalStateException("")
							val intent = createLaunchIntent(context, uri.path!!, params, pageConfig.isLandscape, pageConfig.enterAnim, pageConfig.exitAnim)
							if (context is Activity) {
								// A null requestCode fails the !! and is caught. The default -1 is
								// negative, and Android treats a negative request code as a plain
								// start with no result delivered.
								context.startActivityForResult(intent, requestCode!!)
							} else context.startActivity(intent)
							return true
						}
						webHost -> {
							// The target address comes from params, not from the URL, and a
							// non-String value fails the cast and is caught. The
							// startsWith("http") check also admits https addresses.
							val nativeUrl = params?.get("url") as String?

							return if (nativeUrl != null && nativeUrl.startsWith(httpScheme)) {
								WebActivityHelper.launch(url = nativeUrl, context = context as Activity)
								true
							} else {
								SproutLog.i("PageRouter", "openNativePage router error, url = $url is not exist")
								false
							}
						}
					}


				}
				httpScheme,httpsScheme ->{
					WebActivityHelper.launch(uri.toString(),context as Activity)
					return true
				}
				else -> Unit
			}
			// Reached for a sprout URL whose host matches none of the three, and for any other
			// scheme, including a URL with no scheme at all.
			SproutLog.i("PageRouter", "openNativePage router error, url = $url is not exist")
		} catch (e:Exception) {
			SproutLog.e("PageRouter", "openPageByUrl router error, message = ${e.localizedMessage}", e)
		}
		return false
	}

	/**
	 * 解析url及其参数后转交openPageByUrl处理
	 */
	fun openNativePage(context: Context, url: String, params: Map<String, Any?>? = null, requestCode: Int? = 0):Boolean {
		SproutLog.i("PageRouter","openNativePage url = ${url}")
		// Logs the caller's stack on every call, so the origin of each route request can be
		// traced.
		SproutLog.i("PageRouter","from stack ${AppUtil.getStackTraceString()}")
		try {
			when {
				url.startsWith(sproutSchemePrefix) -> {
					val uri = Uri.parse(url)
					// 只匹配域名后的path
					if (!flutterPageConfigs.containsKey(uri.path!!) && !nativePageConfigs.containsKey(uri.path!!)) {
						SproutLog.i("PageRouter", "openNativePage router error, url = $url is not exist")
						return false
					}
					val mergeParams = LinkedHashMap<String, Any?>()
					if (params != null) mergeParams.putAll(params)
					// Query values are Strings and are written after params, so on a shared key
					// the URL wins: params {id=1, a=2} with ?id=3 gives {id="3", a=2}.
					uri.queryParameterNames?.forEach {
						val value = uri.getQueryParameter(it)
						mergeParams[it] = value
					}
					// The query is dropped from the URL because its values now travel in
					// mergeParams.
					return openPageByUrl(context, if (url.contains("?")) url.substring(0, url.indexOf("?")) else url, mergeParams,requestCode)
				}
				url.startsWith("http://") || url.startsWith("https://") -> {
					// Unlike openPageByUrl, this passes the Context on without casting it to
					// Activity.
					WebActivityHelper.launch(url, context)
					return true
				}
				else -> {
					// ignore query
					return if (flutterPageConfigs.containsKey(if (url.contains("?")) url.substring(0, url.indexOf("?")) else url)) {
						openPageByUrl(context,"sprout://flutter" + url,params,requestCode)
					} else if (nativePageConfigs.containsKey(if (url.contains("?")) url.substring(0, url.indexOf("?")) else url)) {
						openPageByUrl(context,"sprout://native" + url,params,requestCode)
					} else {
						SproutLog.i("PageRouter", "openNativePage router error, url = $url is not exist")
						false
					}
				}
			}
		} catch (e: Exception) {
			SproutLog.e("PageRouter", "openNativePage router error, message = ${e.localizedMessage}", e)
		}
		return false
	}

	/**
	 * The cast to Map<String, Any> is unchecked and erased at runtime, so null values from params
	 * reach the Flutter module unchanged.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun createLaunchIntent(context: Context, route: String, params: Map<String, Any?>? = null,
																 isLandscape: Boolean = false, enterAnim: Int = 0, exitAnim: Int = 0): Intent =
			ModuleManager.getFlutterModule().getLaunchIntent(context, route, params as Map<String, Any>?, isLandscape, enterAnim, exitAnim)

}
