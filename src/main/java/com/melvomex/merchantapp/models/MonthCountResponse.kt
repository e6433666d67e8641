package com.melvomex.merchantapp.models

/** Order counts per day, one entry per month of the asked range, oldest first. */
class MonthCountResponse {
    var status = false
    var message: String? = null
    var result: Result? = null

    class Result {
        var month_wise_orders: List<MonthWiseOrders> = ArrayList()
    }

    /** month_year is "MM-yyyy". */
    class MonthWiseOrders {
        var month_year = ""
        var orders: List<Orders> = ArrayList()
    }

    /** date is the unpadded day of the month, count its number of orders. */
    class Orders {
        var date = ""
        var count = ""
    }
}
