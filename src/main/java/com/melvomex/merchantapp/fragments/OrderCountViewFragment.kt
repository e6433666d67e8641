/*
 * Shows a shop's order counts for a chosen date range as a month-by-month calendar grid. On view
 * creation it fills two date text views, fetches per-month order lists from the server for those
 * dates, and stores the months and their order lists in two parallel lists with matching indexes.
 * CPosition picks which month the grid shows. The left and right arrows move it within 0..size and
 * keep PRESENT_MONTH and PRESENT_YEAR in step for the label. Each change rebuilds
 * PhotosGridAdapter from the shared lists, the position, the formatted month and the date range.
 */
package com.melvomex.merchantapp.fragments

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvomex.merchantapp.R
import com.melvomex.merchantapp.activities.OrderCountViewActivity
import com.melvomex.merchantapp.adapter.DayNameAdapter
import com.melvomex.merchantapp.adapter.PhotosGridAdapter
import com.melvomex.merchantapp.models.MonthCountResponse
import com.melvomex.merchantapp.network.ApiInterface
import com.melvomex.merchantapp.network.RemoteServiceHelper
import com.melvomex.merchantapp.sharedpref.PrefManager
import com.melvomex.merchantapp.utils.AppConstants
import com.melvomex.merchantapp.utils.CalerderUtils
import com.melvomex.merchantapp.utils.CommonProgress
import com.melvomex.merchantapp.utils.DataHolder
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderCountViewFragment : Fragment() {
    private var viewGroup: ViewGroup? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewDates: RecyclerView
    private lateinit var tv_no_photos: TextView
    private var fromDateTextView: TextView? = null
    private var toDateTextView: TextView? = null
    private lateinit var tv_month: TextView
    private var date_submit_btn: TextView? = null
    private lateinit var photosGridAdapter: PhotosGridAdapter
    private lateinit var dayNameAdapter: DayNameAdapter
    /**
     * Holds one order list per month, at the same index as that month's label in monthsList. Both
     * lists are cleared and refilled together on each successful response.
     */
    private var monthCountListList = ArrayList<List<MonthCountResponse.Orders>>()
    private var monthsList = ArrayList<String>()
    private val TAG = OrderCountViewFragment::class.java.simpleName
    /**
     * Placeholders. onViewCreated overwrites both with the current month (unpadded, e.g. "3") and
     * year before any use, and each loaded response replaces them with the last month returned.
     */
    var PRESENT_MONTH = "03"
    var PRESENT_YEAR = "2022"
    var shopId = "0"
    private var fromyear = 0
    private var frommonth = 0
    private var fromday = 0
    /**
     * Index of the last month in the response, or -1 when none came back. It is the upper bound
     * for CPosition when stepping right.
     */
    var size = 0
    /**
     * Index into monthCountListList of the month on display. It is set to size after each load.
     */
    var CPosition = 2
    private var toyear = 0
    private var tomonth = 0
    private var today = 0
    private var pinDialog: AlertDialog? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_restaurant_photos, container, false)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rcv_photos)
        recyclerViewDates = view.findViewById(R.id.rcv_photos_dates)
        tv_no_photos = view.findViewById(R.id.tv_no_photos)
        tv_month = view.findViewById(R.id.tv_month)
        // Must run before getMonthWiseCount below, because the request reads the date text views
        // found and filled here and dereferences them with !!.
        datePickerInit(view)
        val cal = Calendar.getInstance()
        PRESENT_YEAR = cal[Calendar.YEAR].toString()
        PRESENT_MONTH = (cal[Calendar.MONTH] + 1).toString()
        val sessionManager: PrefManager = PrefManager(activity as OrderCountViewActivity)
        // Throws if PrefManager holds no logged-in user id.
        shopId = sessionManager.loggedInUserId!!

        // Tapping the month label reloads all months for the current date range.
        view.findViewById<TextView>(R.id.tv_month).setOnClickListener { getMonthWiseCount(shopId) }
        view.findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            if (CPosition < size) {
                // The old month is kept so the year call below still receives the month from
                // before the change.
                val pMonth = PRESENT_MONTH
                PRESENT_MONTH = CalerderUtils.getNextMonth(pMonth, 1)
                PRESENT_YEAR = CalerderUtils.getNextYear(pMonth, PRESENT_YEAR, 1)

                tv_month.setText(CalerderUtils.MONTHS[PRESENT_MONTH.toInt() - 1] + "-" + PRESENT_YEAR)
                // Pre-increment, so the adapter receives the new position. The guard above keeps
                // it at most size.
                setPhotosData(++CPosition)
            }
        }
        view.findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            if (CPosition > 0) {
                val pMonth = PRESENT_MONTH
                PRESENT_MONTH = CalerderUtils.getPreviousMonth(pMonth, 1)
                PRESENT_YEAR = CalerderUtils.getPreviousYear(pMonth, PRESENT_YEAR, 1)
                tv_month.setText(CalerderUtils.MONTHS[PRESENT_MONTH.toInt() - 1] + "-" + PRESENT_YEAR)
                // Pre-decrement. The guard above keeps CPosition at least 0.
                setPhotosData(--CPosition)

            }
        }
        // Sets both grid layout managers before the asynchronous load attaches the month adapter.
        initRecyclerView()
        getMonthWiseCount(shopId)

    }

    /**
     * Sends the date strings exactly as shown in the text views, in the day-month-year form that
     * showDate writes, e.g. "5-3-2022".
     */
    private fun buildMonthCountReqObject(shopId: String): Map<String, String> {
        val params = HashMap<String, String>()
        params["shop_id"] = shopId
        params["start_date"] = fromDateTextView!!.getText().toString()
        params["end_date"] = toDateTextView!!.getText().toString()
        return params
    }

    /**
     * Requests per-month order counts for the shop and the current range. On success it rebuilds
     * the month lists, jumps to the latest month and redraws the grid. A network failure only
     * cancels the progress indicator.
     */
    private fun getMonthWiseCount(shopId: String) {

        val apiInterface =
            RemoteServiceHelper.getRetrofitInstance(activity)
                .create(ApiInterface::class.java)
        apiInterface.getMonthCount(buildMonthCountReqObject(shopId))
            .enqueue(object : Callback<MonthCountResponse> {
                override fun onResponse(
                    call: Call<MonthCountResponse?>,
                    response: Response<MonthCountResponse>
                ) {
                    // Any exception while reading the response only cancels the progress
                    // indicator. A null body shows the server error.
                    try {
                        // A body whose status is false shows the server's message. A null body
                        // shows SERVER_ERROR.
                        if (response.body() == null || !response.body()!!.status) {
                            CommonProgress.cancelProgress()
                            Toast.makeText(
                                activity,
                                response.body()?.message ?: AppConstants.SERVER_ERROR,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // A successful status with a null result leaves the previous lists and
                            // grid unchanged.
                            if (response.body()!!.result != null) {
                                val monthWiseOrdersList =
                                    response.body()!!.result!!.month_wise_orders
                                monthsList.clear()
                                monthCountListList.clear()
                                for (i in monthWiseOrdersList.indices) {
                                    monthsList.add(monthWiseOrdersList[i].month_year)
                                    monthCountListList.add(monthWiseOrdersList[i].orders)
                                }
                                // Show the most recent month returned by the server
                                size = monthsList.size - 1
                                // With no months returned, the empty grid and the no-orders text
                                // are shown.
                                if (size < 0) {
                                    setPhotosData(0)
                                    return
                                }
                                // month_year is split on "-", with the first part as month and the
                                // second as year. For example, "03-2022" gives "03" and "2022",
                                // and the label becomes MONTHS[2] + "-2022".
                                PRESENT_MONTH = monthsList[size].split("-").toTypedArray()[0]
                                PRESENT_YEAR = monthsList[size].split("-").toTypedArray()[1]
                                tv_month.setText(
                                    CalerderUtils.MONTHS[Integer.parseInt(PRESENT_MONTH) - 1] + "-" + PRESENT_YEAR
                                )
                                CPosition = size
                                setPhotosData(CPosition)
                            }
                        }
                    } catch (e: Exception) {
                        CommonProgress.cancelProgress()
                    }
                }

                override fun onFailure(
                    call: Call<MonthCountResponse?>,
                    t: Throwable
                ) {
                    CommonProgress.cancelProgress()
                }
            })
    }

    /**
     * Linear search that returns the index of an exact month_year match, or -1 when there is none.
     * With duplicates, only the first match is found.
     */
    fun getSelectedPosition(monthyear: String): Int {
        for (i in monthsList.indices) {
            if (monthsList[i] == monthyear) {
                return i
            }
        }
        return -1
    }

    /**
     * Builds a new adapter on every call instead of updating the existing one, so the grid always
     * reflects the current lists, position, month and dates. The no-orders text appears only when
     * there are no months at all, not when the chosen month has no orders.
     */
    fun setPhotosData(pos: Int) {
        tv_no_photos.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        val startDate = fromDateTextView!!.getText().toString()
        val endDate = toDateTextView!!.getText().toString()
        photosGridAdapter = PhotosGridAdapter(
            activity as OrderCountViewActivity,
            monthCountListList,
            pos,
            getMonthYear(PRESENT_MONTH, PRESENT_YEAR), shopId,
            startDate,
            endDate
        )
        recyclerView.adapter = photosGridAdapter
        photosGridAdapter.notifyDataSetChanged()
        // Checks the size of the whole month list; pos itself is not range-checked here.
        if (monthCountListList.size <= 0) {
            tv_no_photos.visibility = View.VISIBLE
        }
    }

    /**
     * Pads a single-digit month with a leading zero. Both "3" and "03" give "03-2022", while "11"
     * stays as given and gives "11-2022".
     */
    private fun getMonthYear(month: String, year: String): String {
        return if (Integer.valueOf(month) < 10) {
            "0" + Integer.valueOf(month) + "-" + year
        } else {
            month + "-" + year
        }
    }

    /**
     * The day-name header has seven columns so that each name sits above its weekday column in the
     * seven-column month grid.
     */
    private fun initRecyclerView() {
        val dayNames = ArrayList<String>()
        dayNames.add("Sun")
        dayNames.add("Mon")
        dayNames.add("Tue")
        dayNames.add("Wed")
        dayNames.add("Thu")
        dayNames.add("Fri")
        dayNames.add("Sat")
        val daysLayoutManager = GridLayoutManager(activity as OrderCountViewActivity, 7)
        val dayNamesLayoutManager = GridLayoutManager(activity as OrderCountViewActivity, 7)
        recyclerView.layoutManager = daysLayoutManager
        recyclerViewDates.layoutManager = dayNamesLayoutManager
        dayNameAdapter = DayNameAdapter(activity as OrderCountViewActivity, dayNames)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerViewDates.adapter = dayNameAdapter
        dayNameAdapter.notifyDataSetChanged()
    }

    /**
     * Uses today's date as the default for both ends, then switches to the activity's from/to
     * parts when fromDay is set. In that case all six activity fields are dereferenced with !!.
     */
    private fun datePickerInit(view: View) {
        fromDateTextView = view.findViewById(R.id.start_date_text_view)
        toDateTextView = view.findViewById(R.id.end_date_text_view)
        date_submit_btn = view.findViewById<TextView>(R.id.date_submit_btn)
        val calendar = Calendar.getInstance()
        fromyear = calendar[Calendar.YEAR]
        frommonth = calendar[Calendar.MONTH] + 1
        fromday = calendar[Calendar.DAY_OF_MONTH]
        val toCalendar = Calendar.getInstance()
        toyear = toCalendar[Calendar.YEAR]
        tomonth = toCalendar[Calendar.MONTH] + 1
        today = toCalendar[Calendar.DAY_OF_MONTH]
        if ((activity as OrderCountViewActivity).fromDay != null) {
            fromyear = (activity as OrderCountViewActivity).fromYear!!.toInt()
            frommonth = (activity as OrderCountViewActivity).fromMonth!!.toInt()
            fromday = (activity as OrderCountViewActivity).fromDay!!.toInt()
            toyear = (activity as OrderCountViewActivity).toYear!!.toInt()
            tomonth = (activity as OrderCountViewActivity).toMonth!!.toInt()
            today = (activity as OrderCountViewActivity).toDay!!.toInt()
        }
        val startDate = DataHolder.selectedStartDate
        val endDate = DataHolder.selectedEndDate
        // These texts are replaced straight away by the showDate and show2Date calls below.
        fromDateTextView!!.setText(startDate)
        toDateTextView!!.setText(endDate)
        showDate(fromyear, frommonth, fromday)
        show2Date(toyear, tomonth, today)
        // Reads the current text back as day-month-year so the picker opens on the date already
        // shown. Text in any other layout throws when it is parsed.
        fromDateTextView!!.setOnClickListener { v: View? ->
            val date = fromDateTextView!!.getText().toString()
            fromday = date.split("-").toTypedArray().get(0).toInt()
            frommonth = date.split("-").toTypedArray().get(1).toInt()
            fromyear = date.split("-").toTypedArray().get(2).toInt()
            onCreateDialog(999)!!.show()
        }
        toDateTextView!!.setOnClickListener { v: View? ->
            val date1 = toDateTextView!!.getText().toString()
            today = date1.split("-").toTypedArray().get(0).toInt()
            tomonth = date1.split("-").toTypedArray().get(1).toInt()
            toyear = date1.split("-").toTypedArray().get(2).toInt()
            onCreateDialog(9999)!!.show()
        }
        // Reloads the counts for the dates now shown. Picking dates alone sends no request.
        date_submit_btn!!.setOnClickListener {
            getMonthWiseCount(shopId)
        }
    }

    private fun buildRequest(): Map<String, String> {
        val params = HashMap<String, String>()
        val pref = PrefManager(activity as OrderCountViewActivity)
        if (pref.loggedInUserId != null) {
            params["shop_id"] = pref.loggedInUserId!!
        }
        params["from_date"] = fromDateTextView!!.getText().toString()
        params["to_date"] = toDateTextView!!.getText().toString()
        return params
    }

    /**
     * Writes day-month-year without zero padding. For example, (2022, 3, 5) gives "5-3-2022".
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        fromDateTextView!!.setText(StringBuilder().append(day).append("-").append(month).append("-")
            .append(year))
    }

    private fun show2Date(year1: Int, month1: Int, day1: Int) {
        toDateTextView!!.setText(StringBuilder().append(day1).append("-").append(month1).append("-")
            .append(year1))
    }

    /**
     * DatePickerDialog counts months from 0, so one is added before display, and onCreateDialog
     * subtracts one when opening the picker.
     */
    private val myDateListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        showDate(year, month + 1, day)
    }
    private val myDateListener1 = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        show2Date(year, month + 1, day)
    }

    // 999 opens the start-date picker, 9999 the end-date picker
    protected fun onCreateDialog(id: Int): Dialog? {
        return when (id) {
            999 -> DatePickerDialog(
                activity as OrderCountViewActivity,
                myDateListener,
                fromyear,
                frommonth - 1,
                fromday
            )
            9999 -> DatePickerDialog(
                activity as OrderCountViewActivity,
                myDateListener1,
                toyear,
                tomonth - 1,
                today
            )
            else -> null
        }
    }

    /**
     * Creates the fragment with no arguments. All of its state comes from the activity,
     * PrefManager and DataHolder once the view exists.
     */
    companion object {
        fun newInstance(): OrderCountViewFragment {
            return OrderCountViewFragment()
        }
    }
}
