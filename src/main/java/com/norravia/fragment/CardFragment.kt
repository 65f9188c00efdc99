/*
 * Lists the stored cards, lets the user reorder them by dragging, and opens AddCardActivity in
 * insert mode from the add button. onCreateView inflates and binds the views, then onViewCreated
 * registers the fragment in App.cardFragment and calls adaptList, which rebuilds the list, adapter
 * and touch helper each time. A drag swaps the two cards' ids in the card table and in cardsList.
 * An empty list shows the alert layout instead.
 */
package com.norravia.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.norravia.R
import com.norravia.activity.AddCardActivity
import com.norravia.adapter.CardAdapter
import com.norravia.models.Card
import com.norravia.utils.App
import com.norravia.utils.dbQuery

import java.util.ArrayList

import me.valnolio.recyclerswipedrag.OnDragListener
import me.valnolio.recyclerswipedrag.OnSwipeListener
import me.valnolio.recyclerswipedrag.RecyclerHelper

@SuppressLint("ValidFragment")
class CardFragment : Fragment(), View.OnClickListener {

    @BindView(R.id.layout_alert)
    lateinit var layout_alert: LinearLayout
    /**
     * Looked up in onViewCreated rather than bound, so adaptList must not run before that.
     */
    private lateinit var recyclerView: RecyclerView
    @BindView(R.id.actionButton_btn_add_card)
    lateinit var actionButton_btn_add_card: FloatingActionButton
    private lateinit var mAdapter: CardAdapter
    private lateinit var cardsList: ArrayList<Card>
    /**
     * Kept between adaptList calls so the old helper can be detached.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_card, container, false)
        // Fills the @BindView fields; the button is used on the next line.
        ButterKnife.bind(this, view)
        actionButton_btn_add_card.setOnClickListener(this)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets other code reach this instance, for example to call adaptList again.
        App.cardFragment = this
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!

        activity!!.runOnUiThread { adaptList() }
    }

    fun adaptList() {

        // Reset first so a rebuild after an empty list shows the RecyclerView again.
        layout_alert.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE

        cardsList = dbQuery.getCardList()
        mAdapter = CardAdapter(activity, cardsList)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter

        val recyclerHelper = RecyclerHelper(cardsList, mAdapter)

        recyclerHelper.isItemDragEnabled = true
        recyclerHelper.onDragListener = object : OnDragListener {

            override fun onDragItemListener(fromPosition: Int, toPosition: Int) {

                // Example: ids 7 at toPosition and 5 at fromPosition give rows 7 to 0, 5 to 7,
                // then 0 to 5, so the two cards trade ids; this relies on no card already having
                // id 0.
                var id1 = cardsList.get(toPosition).id
                var id2 = cardsList.get(fromPosition).id

                // Swap the two ids, using 0 as a temporary id
                App.DB.execSQL("update card set id=0 where id=" + id1 + ";")
                App.DB.execSQL("update card set id=" + id1 + " where id=" + id2 + ";")
                App.DB.execSQL("update card set id=" + id2 + " where id=0;")

                // The two cards in the shown list take their new ids, so the next drag and the
                // rows' edit and delete buttons use the ids as they stand after this swap.
                cardsList.get(toPosition).id = id2
                cardsList.get(fromPosition).id = id1
            }
        }

        // Swiping is off; OnSwipeListener declares no methods, so an empty object satisfies it.
        recyclerHelper.isItemSwipeEnbled = false
        recyclerHelper.onSwipeListener = object : OnSwipeListener {}

        // The previous list's helper is detached, so a long press reaches only the list shown.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = ItemTouchHelper(recyclerHelper)
        itemTouchHelper!!.attachToRecyclerView(recyclerView)

        if (cardsList.size <= 0) {
            layout_alert.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.actionButton_btn_add_card -> {
                val intent = Intent(activity, AddCardActivity::class.java)
                // The id extra is a string; the result returns to this fragment under request code
                // 2000.
                intent.putExtra("frm_mode", "insert")
                intent.putExtra("id", "0")
                startActivityForResult(intent, 2000)
            }
        }
    }
}
