package com.melvomex.merchantapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melvomex.merchantapp.R
import com.melvomex.merchantapp.activities.OrderCountViewActivity

/**
 * Header row of the calendar. It reuses the calendar cell layout to show only day names.
 */
class DayNameAdapter(
    private val context: OrderCountViewActivity,
    private val dayNames1: ArrayList<String>
) : RecyclerView.Adapter<DayNameAdapter.ViewHolder>() {

    private var dayNames: ArrayList<String> = ArrayList()

    init {
        // Keeps the caller's list itself, not a copy, so later changes to it show here after a
        // notify.
        dayNames = dayNames1
    }

    /*
     * This method inflates a layout from xml and returns the holder
     * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_calendar, parent, false)
        return ViewHolder(view)
    }

    /*
    * This method returns the number of items present in the list
    * */
    override fun getItemCount(): Int {
        return dayNames.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvDate!!.text = dayNames.get(position)
        holder.tvCount!!.text = ""
        // Hides the count so header cells show only the name and never the count badge.
        holder.tvCount!!.visibility = View.GONE
    }

    /*
    * The ViewHolder class keeps the reference to the items in the RecyclerView
    * to avoid the unnecessary call to findViewById() method
    * */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDate: TextView?
        var tvCount: TextView?
        var llout_item : LinearLayout?

        init {
            tvDate = itemView.findViewById(R.id.tv_date)
            tvCount = itemView.findViewById(R.id.tv_count)
            llout_item = itemView.findViewById(R.id.llout_item)
        }
    }
}
