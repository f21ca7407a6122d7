/*
 * Builds the discovery screen, which shows the user's organization logo and name above a list of
 * content from three feeds. On view creation it takes the MainViewModel scoped to the hosting
 * activity and observes its user data. It also sets up a six-span grid backed by
 * DiscoveryListAdapter and starts the first load. fetchData switches between the loading,
 * network-error and not-in-class panels, zips three DiscoveryApi requests into one ordered list,
 * and submits that list on the main thread. The refresh button reruns the same load.
 * showNotInClass is public, and the error handler keeps the not-in-class panel in front if it is
 * already visible.
 */
package com.liulishuo.normandy.discovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.normandy.MainViewModel
import com.liulishuo.normandy.R
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.sprout.utils.ImageHelper
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import kotlinx.android.synthetic.main.fragment_discovery.view.*
import kotlin.math.min

@Suppress("DEPRECATION")
class DiscoveryFragment : BaseFragment() {
    private var mainViewModel: MainViewModel? = null
    /**
     * Per-instance page id made of the class name and this instance's hash code; it is used only
     * when the view is wrapped for tracking.
     */
    private val thanos_random_page_id_fragment_sakurajiang = javaClass.name + "#" + hashCode()
    /**
     * Lazy, so the service is created on the first fetchData call.
     */
    private val api: DiscoveryApi by lazy {
        Api.createService(DiscoveryApi::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_discovery, container, false)
        // When tracking applies, the wrapped view is returned instead of rootView.
        if (FragmentUtil.shouldTrack(this)) {
            return ThanosFragmentLifeCycle.wrapView(this, TimeUtils.currentTime(),
                thanos_random_page_id_fragment_sakurajiang, rootView)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity is the ViewModel owner, so the MainViewModel is shared with it; with no
        // activity, mainViewModel stays null and observeUser registers nothing.
        activity?.let {
            mainViewModel = ViewModelProviders.of(it).get(MainViewModel::class.java)
        }
        observeUser()
        // Focus ends on the scroll view rather than on the list inside it.
        requireView().rv_discover_list.isFocusableInTouchMode = false
        requireView().rv_discover_list.requestFocus()
        requireView().sv_scroller.isFocusableInTouchMode = true
        requireView().sv_scroller.requestFocus()
        requireView().rv_discover_list.layoutManager = GridLayoutManager(context, 6)
        requireView().rv_discover_list.adapter = DiscoveryListAdapter(requireContext())

        // A refresh resets the panels to loading and refetches all three feeds.
        requireView().tv_refresh.setOnClickListener {
            fetchData()
            HookActionEvent.trackViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        fetchData()
    }

    private fun observeUser() {
        // Tied to this fragment's lifecycle; each emission updates the header, and a null orgInfo
        // hides the logo and sets the name to null.
        mainViewModel?.userLiveData?.observe(this, Observer {
            requireView().tv_org_logo.visibility =
                if (it.orgInfo?.orgLogo.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.orgInfo?.orgLogo?.let { orgLogo ->
                val requestOptions = RequestOptions()
                    .transform(RoundedCorners(DensityUtil.dip2px(context, 4f)))
                Glide.with(requireView().tv_org_logo).load(orgLogo).apply(requestOptions).into(requireView().tv_org_logo)
            }
            ImageHelper.loadImage(requireView().tv_org_logo, it.orgInfo?.orgLogo)
            requireView().tv_org_name.text = it.orgInfo?.orgName
        })
    }

    /**
     * Hides the loading and error panels so only the not-in-class message shows.
     */
    fun showNotInClass() {
        requireView().fl_discover_loading.visibility = View.GONE
        requireView().layout_net_error.visibility = View.GONE
        requireView().ll_not_in_class.visibility = View.VISIBLE
    }

    /**
     * Needs the view to exist, because every requireView call throws otherwise.
     */
    private fun fetchData() {
        requireView().fl_discover_loading.visibility = View.VISIBLE
        requireView().layout_net_error.visibility = View.GONE
        requireView().ll_not_in_class.visibility = View.GONE
        // Merges the three feeds into one list, each non-empty section preceded by its title bar
        val disposable = Single.zip(api.getMoldovaVideos(), api.getGoodnightstory(), api.getRecommendedReaders(),
            Function3<MoldovaModel, Goodnightstory, DailyReadersModel, List<DiscoveryBaseModel>> { t1, t2, t3 ->
                val result = mutableListOf<DiscoveryBaseModel>()
                // Sections always go readers, videos, stories, whatever the zip order; e.g. 2
                // readers, 0 videos and 3 stories give 7 items: title, 2, title, 3.
                if (t3.lessons.isNotEmpty()) {
                    result.add(DiscoverTitleBarModel(com.liulishuo.sprout.R.mipmap.icon_daily_reader,
                        "绘本阅读", "查看更多", "/HomePage/DailyReadMore", TitleBarType.DailyReader))
                    // The map changes itemType on the same lesson objects and returns them, so the
                    // adapter gets the fetched instances.
                    t3.lessons.map {
                        it.itemType = ItemType.DailyReader
                        it
                    }.let(result::addAll)
                }
                if (t1.videos.isNotEmpty()) {
                    result.add(DiscoverTitleBarModel(R.mipmap.icon_moldova, "磨耳朵",
                        "查看更多", "/HomePage/MoldovaMore", TitleBarType.Moldova))
                    // At most four videos are kept; 7 videos give indices 0 to 3, and 2 videos are
                    // both kept.
                    t1.videos.subList(0, min(4, t1.videos.size)).map{
                        it.itemType = ItemType.Moldova
                        it
                    }.let(result::addAll)
                }

                if (t2.lessons.isNotEmpty()) {
                    result.add(DiscoverTitleBarModel(R.mipmap.icon_goodnight_story, "晚安故事",
                        "查看更多", "/GoodNightStory/List", TitleBarType.GoodnightStory))
                    t2.lessons.map {
                        it.itemType = ItemType.GoodnightStory
                        it
                    }.let(result::addAll)
                }
                // zip emits only when all three requests succeed, so if any one fails the error
                // consumer runs.
                result
            }).subscribeOn(AppSchedulerProvider().ioScheduler)
            .observeOn(AppSchedulerProvider().mainScheduler)
            .subscribe(Consumer {
                // On success the loading and not-in-class panels are hidden; the error panel was
                // already hidden when the fetch started.
                requireView().fl_discover_loading.visibility = View.GONE
                requireView().ll_not_in_class.visibility = View.GONE
                (requireView().rv_discover_list.adapter as DiscoveryListAdapter).run {
                    submitList(it)
                    notifyDataSetChanged()
                }
            }, Consumer {
                requireView().fl_discover_loading.visibility = View.GONE
                // A not-in-class panel shown during the fetch takes priority over the network
                // error.
                if (requireView().ll_not_in_class.visibility != View.VISIBLE) {
                    requireView().layout_net_error.visibility = View.VISIBLE
                }
                SproutLog.e(TAG, "fetchData error", it)
            })
        // Registered with BaseFragment's addDisposable so the subscription can be cleaned up.
        addDisposable(disposable)
    }

    companion object {
        private val TAG = "DiscoveryFragment"
    }
}
