/*
 * Serves as ItemTouchHelper's callback. The two flags decide which gestures the helper allows, and
 * onMove keeps the backing list in step with the screen by swapping items and telling the adapter.
 * The list and adapter passed in must be the ones the RecyclerView shows, since holder positions
 * index straight into the list.
 */
package me.valnolio.recyclerswipedrag

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

import java.util.Collections

/**
 * Drags (up and down, after a long press) and swipes the rows of a list shown by the adapter,
 * each when enabled. A drag swaps the two items in the list and reports the positions.
 */
class RecyclerHelper<T>(private val list: MutableList<T>, private val adapter: RecyclerView.Adapter<*>) : ItemTouchHelper.Callback() {

    /**
     * Both gestures are off until the owner turns them on.
     */
    var isItemDragEnabled = false
    var isItemSwipeEnbled = false
    var onDragListener: OnDragListener? = null
    var onSwipeListener: OnSwipeListener? = null

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (isItemDragEnabled) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        val swipeFlags = if (isItemSwipeEnbled) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun isLongPressDragEnabled() = isItemDragEnabled

    override fun isItemViewSwipeEnabled() = isItemSwipeEnbled

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // ItemTouchHelper calls onMove each time the dragged row passes a neighbour, so swapping
        // neighbours is enough. For example, dragging A down over B and C in [A, B, C] gives
        // onMove(0,1), then onMove(1,2), leaving [B, C, A].
        Collections.swap(list, from, to)
        adapter.notifyItemMoved(from, to)
        onDragListener?.onDragItemListener(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
