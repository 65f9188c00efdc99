/*
 * Callback type for drag moves, taking the start and end positions.
 */
package me.valnolio.recyclerswipedrag

interface OnDragListener {
    fun onDragItemListener(fromPosition: Int, toPosition: Int)
}
