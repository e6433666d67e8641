package com.melvomex.merchantapp.utils

/** The date range that HomeActivity hands to the calendar, as "d-M-yyyy" text. */
class DataHolder {
    companion object {
        var selectedStartDate: String? = null
        var selectedEndDate: String? = null
    }
}
