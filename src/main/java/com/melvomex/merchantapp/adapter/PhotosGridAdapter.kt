/*
 * Lays out one month as a RecyclerView grid. Cells before firstDayOfMonth are blank, and the rest
 * show a day number plus a count when an order entry has that day as its date. CalerderUtils
 * supplies the calendar figures once in init, and onBindViewHolder reads them with the chosen
 * month's order list. A positive count colours the cell orange and makes it open
 * OrdersListActivity for that single day, while a zero or lower count shows gray with no click.
 */
package com.melvomex.merchantapp.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melvomex.merchantapp.R
import com.melvomex.merchantapp.activities.OrderCountViewActivity
import com.melvomex.merchantapp.activities.OrdersListActivity
import com.melvomex.merchantapp.models.MonthCountResponse
import com.melvomex.merchantapp.utils.CalerderUtils

/**
 * Month grid of order counts. monthOrdersList holds one order list per month, and position picks
 * which one. monthYear is "month-year", e.g. "3-2020" gives monthI 3 and yearI 2020.
 */
class PhotosGridAdapter(
    private val context: OrderCountViewActivity,
    private val monthOrdersList: ArrayList<List<MonthCountResponse.Orders>>,
    private val position: Int,
    private val monthYear: String,
    private val shopId1: String,
    private val startDate1 : String,
    private val endDate1 : String
) :
    RecyclerView.Adapter<PhotosGridAdapter.ViewHolder>() {
    private var monthOrdersListInstance: ArrayList<List<MonthCountResponse.Orders>> = ArrayList()
    var monthyearI = ""
    var filterArrayList: List<MonthCountResponse.Orders> = ArrayList()
    var lImageVidth = 0
    var integerList: ArrayList<Int> = ArrayList()
    var shopId = ""
    var startDate = ""
    var endDate = ""

    var posi = 0
    var monthI = 0
    var yearI = 0
    var firstDayOfMonth = 0


    init {
        monthOrdersListInstance = monthOrdersList
        posi = position
        shopId = shopId1
        startDate = startDate1
        endDate = endDate1

        // With an empty monthOrdersList nothing is parsed, so monthI, yearI and firstDayOfMonth
        // stay 0 and filterArrayList and integerList stay empty.
        if (monthOrdersList.size > 0) {
            monthyearI = monthYear
            // monthYear needs a "-" or [1] throws, and both parts must parse as Int or toInt
            // throws.
            val month = monthyearI.split("-")[0]
            val year = monthyearI.split("-")[1]

            monthI = month.toInt()
            yearI = year.toInt()
            // position must index monthOrdersList, or this throws IndexOutOfBoundsException.
            filterArrayList = monthOrdersListInstance[posi]

            val count = CalerderUtils.getItemCount(monthI, yearI)
            firstDayOfMonth = CalerderUtils.firstDateOfMonth(monthI, yearI)
            integerList = CalerderUtils.getDateslist(count)

            // The chosen list is already held in filterArrayList, so resetting posi does not
            // change what is shown.
            posi = 0
        }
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
        return CalerderUtils.getItemCount(monthI, yearI)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A recycled cell drops the click handler of the day it showed before.
        holder.llout_item!!.setOnClickListener(null)

        // Blank leading cells are hidden and keep no click handler.
        if (position < firstDayOfMonth) {
            holder.tvDate!!.text = ""
            holder.tvCount!!.text = ""
            holder.tvDate!!.visibility = View.GONE
            holder.tvCount!!.visibility = View.GONE
        } else {
            // These views are made visible again because a recycled holder may have been a hidden
            // leading cell.
            holder.tvDate!!.visibility = View.VISIBLE
            holder.tvCount!!.visibility = View.VISIBLE
            holder.llout_item!!.visibility = View.VISIBLE

            // The leading cells are subtracted from the grid entry. With firstDayOfMonth 3 and
            // integerList holding 7 at position 7, the cell shows day 5.
            val datenew = integerList.get(position) + 1 - firstDayOfMonth
            holder.tvDate!!.text = "" + datenew
            // Days without a matching order show no count.
            holder.tvCount!!.text = ""
            // Clears any orange or gray background a recycled cell may still carry.
            holder.tvCount!!.background = null

            if (filterArrayList.size > 0) {
                var result: MonthCountResponse.Orders? = null
                // The match compares text, so an order date must be the plain day number such as
                // "5", not "05". If several orders match, the last one wins.
                for (order in filterArrayList) {
                    if (order.date == "" + datenew) {
                        result = order
                    }
                }
                if (result != null) {
                    val count = result.count
                    // count is a string, and a value that is not a whole number throws here.
                    if (count.toInt() > 0) {
                        holder.tvCount!!.visibility = View.VISIBLE
                        holder.tvCount!!.text = result.count
                        holder.tvCount!!.setBackgroundColor(context.resources.getColor(R.color.orange_color))

                        holder.llout_item!!.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putString("userId", shopId)
                            bundle.putString("status", "success")
                            // date and todate get the same "day-month-year" value, e.g.
                            // "5-3-2020", so the list covers that one day, and shopId is passed
                            // under "userId".
                            val dayDate = datenew.toString() + "-" + monthI + "-" + yearI
                            bundle.putString("date", dayDate)
                            bundle.putString("todate", dayDate)

                            val intent = Intent(context, OrdersListActivity::class.java)
                            intent.putExtras(bundle)
                            context.startActivity(intent);


                        }
                    }else{
                        // A zero or negative count is shown gray and stays unclickable, because
                        // the listener was cleared at the top of the method.
                        holder.tvCount!!.setText(result.count)
                        holder.tvCount!!.setBackgroundColor(context.resources.getColor(R.color.light_gray))
                        holder.tvCount!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /*
    * The ViewHolder class keeps the reference to the items in the RecyclerView
    * to avoid the unnecessary call to findViewById() method
    * */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! calls in onBindViewHolder throw if list_item_calendar lacks any of these ids.
         */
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
