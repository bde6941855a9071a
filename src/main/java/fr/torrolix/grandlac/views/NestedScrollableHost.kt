/*
 * Wraps one scrollable child placed inside a ViewPager2 and decides, on each intercepted touch,
 * whether the pager or the child gets the gesture. Each event goes to handleInterceptTouchEvent,
 * which finds the nearest ViewPager2 ancestor, records the down point and, on moves past the touch
 * slop, sets requestDisallowInterceptTouchEvent on the parent. initialX and initialY carry the
 * down point to later moves.
 */
package fr.torrolix.grandlac.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f
    private val child: View?
        get() = if (childCount > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(getContext()).scaledTouchSlop
    }

    /**
     * A positive delta (finger moving right or down) checks direction -1, back toward the start.
     * Orientation 0 is horizontal and 1 vertical; any other value throws.
     */
    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        // The host never takes the gesture itself; it only steers whether its ancestors may.
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        val parentViewPager = getParentViewPager() ?: return

        val orientation = parentViewPager.orientation

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return

        if (ev.action == MotionEvent.ACTION_DOWN) {
            initialX = ev.x
            initialY = ev.y
            // Claims the gesture at once so the pager cannot take it before the direction is
            // known.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx = ev.x - initialX
            val dy = ev.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            // Halve the movement along the pager's orientation
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f
            // Example for a horizontal pager with slop 8: dx 12 and dy 10 give scaledDx 6 and
            // scaledDy 10, which passes the slop and counts as a vertical move, so interception is
            // allowed again.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Along the pager's axis, the child keeps the gesture only while it can still
                    // scroll that way.
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    private fun getParentViewPager(): ViewPager2? {
        var vp: View? = parent as? View

        // Returns null when no ancestor is a ViewPager2, which makes the handler do nothing.
        while (vp != null && vp !is ViewPager2) {
            vp = vp.parent as? View
        }

        return vp as? ViewPager2
    }
}
