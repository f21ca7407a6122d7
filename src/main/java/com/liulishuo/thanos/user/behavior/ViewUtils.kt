/*
 * Builds a text path for a view by walking from the view up through its ViewGroup parents. Each
 * level adds the view's class, a position chosen by the parent's kind and the id resource name.
 * The position is an adapter row, a RecyclerView adapter position, the ViewPager current item, or
 * the index among same-class siblings. A fragment recorded on a view by CollectUserBehavior adds
 * its class and supplies the page name returned alongside the path. Utils flags gate the
 * RecyclerView and ViewPager branches, and a class name cache feeds the sibling match.
 */
package com.liulishuo.thanos.user.behavior

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

object ViewUtils {
    private val classNameCache = ClassNameCache(MAX_CLASS_NAME_CACHE_SIZE)
    private const val MAX_CLASS_NAME_CACHE_SIZE = 255
    private const val NO_POSITION = -1

    // Walks up the view tree and builds a path of class names, positions and id names
    fun describePath(view: View): Pair<String, String?> {
        var view = view
        val stb = StringBuilder()
        var parent = view.parent
        var screenName: String? = null
        // Stops once the parent is null or is not a ViewGroup, which is the top of the view tree.
        while (parent != null && parent is ViewGroup) {
            val position: String

            // AdapterView is tried first; RecyclerView and ViewPager are tried only through Utils,
            // so they are checked only when their classes are present; any other ViewGroup falls
            // back to the sibling index, which is written [-] when the view is not found.
            if (parent is AdapterView<*>) {
                position = describeAdapterPosition(view, parent)
            } else if (Utils.isRecyclerView(parent)) {
                position = describeRecyclerPosition(view, parent)
            } else if (Utils.isViewPager(parent)) {
                position = describeViewPagerPosition(parent as ViewPager)
            } else {
                val siblingIndex = getSiblingIndex(parent, view)
                position = if (siblingIndex == NO_POSITION) {
                    "[" + "-" + "]"
                } else {
                    "[" + siblingIndex + "]"
                }
            }

            val orientation = StringBuilder()
            orientation.append("/").append(view.javaClass.canonicalName).append(position)
            val id = getViewIdName(parent.context.applicationContext, view)
            if (id != null) {
                orientation.append("#").append(id)
            }
            // Segments are prepended because the walk runs upward, so the final string reads from
            // the top down to the clicked view, for example
            // .../android.widget.LinearLayout[0]/android.widget.TextView[2].
            stb.insert(0, orientation)
            if ("android:content" == id) {
                break
            }

            // Reads the tags set in CollectUserBehavior.onFragmentCreateView, and the fragment
            // segment reuses this level's position and goes in front of that view's segment; a
            // fragment found higher up overwrites screenName, with null if its page-name tag is
            // not a String.
            val (first, second) = getFragmentPath(
                view,
                position
            )
            if (!TextUtils.isEmpty(first)) {
                stb.insert(0, first)
                screenName = second
            }

            view = parent
            parent = parent.getParent()
        }

        // /MainWindow is prepended last, so every path starts with it.
        stb.insert(0, getRootPath())
        return Pair(stb.toString(), screenName)
    }

    /**
     * For a plain AdapterView the result is the flat position from getPositionForView, for example
     * [4]; an ExpandableListView unpacks that position into a header, footer, group or child.
     */
    private fun describeAdapterPosition(view: View, parent: ViewGroup): String {
        val aView = parent as AdapterView<*>
        val position = aView.getPositionForView(view)

        if (parent is ExpandableListView) {
            val epos = parent.getExpandableListPosition(position)
            val type = ExpandableListView.getPackedPositionType(epos)
            // A null packed type means a header or footer row; for example, with count 10, 2
            // footers and position 9, the footer index is 9 - (10 - 2) = 1, giving [footer:1].
            if (type == ExpandableListView.PACKED_POSITION_TYPE_NULL) {
                if (position < parent.getHeaderViewsCount()) {
                    return "[header:$position]"
                } else {
                    val footerIndex = position - (parent.getCount() - parent
                        .getFooterViewsCount())
                    return "[footer:$footerIndex]"
                }
            } else {
                val groupPosition = ExpandableListView.getPackedPositionGroup(epos)
                val childPosition = ExpandableListView.getPackedPositionChild(epos)
                // getPackedPositionChild gives -1 for a group row, so only child rows get the
                // child part.
                return if (childPosition != NO_POSITION) {
                    "[group:$groupPosition,child:$childPosition]"
                } else {
                    "[group:$groupPosition]"
                }
            }
        } else {
            return "[$position]"
        }
    }

    private fun describeRecyclerPosition(target: View, parent: ViewGroup): String {
        return "[" + getRecyclerChildPosition(target, parent) + "]"
    }

    /**
     * Prefers getChildAdapterPosition when Utils found it and uses getChildPosition otherwise; the
     * result is -1 when Utils reports RecyclerView absent or the parent is not one, and that -1 is
     * written [-1], unlike the [-] of the sibling case.
     */
    private fun getRecyclerChildPosition(target: View, parent: ViewGroup): Int {
        if (Utils.isRecyclerViewPresent() && parent is RecyclerView) {
            if (Utils.isChildPositionApiPresent()) {
                return parent.getChildAdapterPosition(target)
            } else {
                return parent.getChildPosition(target)
            }
        }
        return NO_POSITION
    }

    /**
     * Uses the pager's current item rather than finding which page holds the view, so every view
     * under the pager gets the same index at this level.
     */
    private fun describeViewPagerPosition(parent: ViewPager): String {
        return "[" + parent.getCurrentItem() + "]"
    }

    /**
     * A view with a non-empty id name always gets 0; otherwise the method counts, in child order,
     * the siblings whose class chain matches the target's cached class name until the target is
     * reached, so two matching siblings before it give 2, and -1 means the target was never
     * counted.
     */
    private fun getSiblingIndex(parent: ViewGroup?, target: View): Int {
        if (parent == null) {
            return NO_POSITION
        }

        val targetId = getViewIdName(parent.context.applicationContext, target)
        if (!TextUtils.isEmpty(targetId)) {
            return 0
        }

        val childClassName = ViewUtils.classNameCache.get(target.javaClass)
        val numChildren = parent.childCount
        var index = 0
        for (i in 0 until numChildren) {
            val brother = parent.getChildAt(i)
            if (hasClassName(brother, childClassName)) {
                val nextId = getViewIdName(parent.context.applicationContext, brother)
                if (targetId == null || targetId == nextId) {
                    if (brother === target) {
                        return index
                    }
                    index++
                }
            }
        }
        return NO_POSITION
    }

    private fun getViewIdName(context: Context, view: View): String? {
        val id = view.id
        val currentIdName: String?
        if (View.NO_ID == id) {
            currentIdName = null
        } else {
            // Ids that have no resource entry, such as ids generated at runtime, give no name.
            currentIdName = try {
                context.resources.getResourceEntryName(id)
            } catch (e: Resources.NotFoundException) {
                null
            }
        }
        return currentIdName
    }

    /**
     * Returns an empty path and a null name when the view has no Fragment tag; a page-name tag
     * that is not a String leaves the name null.
     */
    private fun getFragmentPath(view: View, position: String): Pair<String, String?> {
        val sb = StringBuilder()
        var screenName: String? = null
        val frag = view.getTag(R.id.thanos_tag_key_fragment)
        if (frag is Fragment) {
            sb.append("/").append(frag.javaClass.canonicalName).append(position)
            val fragName = view.getTag(R.id.thanos_tag_key_page_id)
            if (fragName != null && fragName is String) {
                screenName = fragName
            }
        }
        return Pair(sb.toString(), screenName)
    }

    /**
     * Walks the superclass chain, so a subclass matches an ancestor's name; a class with no
     * canonical name, such as an anonymous class, ends the walk with false, and Any is checked
     * once before the loop stops.
     */
    private fun hasClassName(obj: Any, targetClassName: String): Boolean {
        var clazz: Class<*>? = obj.javaClass
        while (null != clazz!!.canonicalName) {
            if (clazz.canonicalName == targetClassName) {
                return true
            }
            if (clazz == Any::class.java) {
                break
            }
            clazz = clazz.superclass
        }
        return false
    }

    private fun getRootPath(): String {
        return "/MainWindow"
    }
}
