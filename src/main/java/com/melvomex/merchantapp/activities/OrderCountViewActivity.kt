/*
 * Reads a from/to date range from the intent extras, shows an up arrow with the title "Calendar
 * View", and adds OrderCountViewFragment into order_count_framelayout. Each extra is a
 * "day-month-year" string that is split into the six from/to fields. A private Retrofit helper can
 * request a month count for an id. It shows a progress dialog until the callback runs, then toasts
 * the server message.
 */
package com.melvomex.merchantapp.activities

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import com.melvomex.merchantapp.R
import com.melvomex.merchantapp.fragments.OrderCountViewFragment
import com.melvomex.merchantapp.models.MonthCountResponse
import com.melvomex.merchantapp.network.ApiInterface
import com.melvomex.merchantapp.network.RemoteServiceHelper
import com.melvomex.merchantapp.utils.AppConstants
import com.melvomex.merchantapp.utils.CommonProgress

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen hosting OrderCountViewFragment. Without extras fromDay stays null, and the fragment
 * starts on today's date.
 */
class OrderCountViewActivity : AppCompatActivity() {

    /**
     * The from and to date parts start at 0, except fromDay, which starts at null. Only onCreate
     * assigns them, and only when extras are present.
     */
    var fromMonth: Int? = 0
    var fromYear: Int? = 0
    var fromDay: Int? = null

    var toMonth: Int? = 0
    var toYear: Int? = 0
    var toDay: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_count_view)

        // The !! needs a theme that provides an action bar, or onCreate throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Calendar View"

        val bundle = intent.extras
        if (bundle != null) {
            var fromdate = bundle.getString("fromdate")
            var todate = bundle.getString("todate")

            // When any extras exist, both "fromdate" and "todate" must be present, or !! throws.
            // "5-3-2020" gives day 5, month 3 and year 2020, and a part that is not a whole number
            // throws NumberFormatException.
            var fromdates = fromdate!!.split("-")
            var todates = todate!!.split("-")

            fromDay = fromdates.get(0).toInt()
            fromMonth = fromdates.get(1).toInt()
            fromYear = fromdates.get(2).toInt()

            toDay = todates.get(0).toInt()
            toMonth = todates.get(1).toInt()
            toYear = todates.get(2).toInt()


        }

        // The fragment is created and committed only after the date fields are set.
        val orderCountViewFragment = OrderCountViewFragment()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.order_count_framelayout, orderCountViewFragment)
        transaction.commit()
    }

    private fun makeAnApiCallForOrderDetails(shopId: String) {

        // The dialog opens before the asynchronous call and is cancelled first in both callbacks,
        // so it closes whether the request fails or returns.
        CommonProgress.showProgress(this, AppConstants.LOADING)
        RemoteServiceHelper.getRetrofitInstance(this@OrderCountViewActivity).create(ApiInterface::class.java).getMonthCount(buildOrderDetailsByIdReqObject(shopId)).enqueue(object : Callback<MonthCountResponse>{
            override fun onFailure(call: Call<MonthCountResponse>, t: Throwable) {
                CommonProgress.cancelProgress()
            }

            override fun onResponse(call: Call<MonthCountResponse>, response: Response<MonthCountResponse>) {
                CommonProgress.cancelProgress()
                if (response.body() != null) {
                    // A true status toasts the server message and returns early, and any other
                    // body falls through to the same toast below.
                    if (response.body()!!.status) {
                        Toast.makeText(
                                this@OrderCountViewActivity,
                                response.body()!!.message,
                                Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
                Toast.makeText(
                        this@OrderCountViewActivity,
                        response.body()!!.message,
                        Toast.LENGTH_SHORT
                ).show()

            }

        })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The up arrow finishes this activity, and every other item goes to the default handling.
        if (item.itemId == android.R.id.home) {

            finish()

            return true
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Builds order details request object
     * @param orderId - order id
     */
    private fun buildOrderDetailsByIdReqObject(orderId : String) : Map<String,String> {

        // The given id is sent under the single key "order_id".
        var hm : HashMap<String,String> = HashMap<String,String>()

        hm["order_id"] = orderId

        return hm;
    }

}
