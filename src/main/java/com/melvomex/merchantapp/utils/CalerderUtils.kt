package com.melvomex.merchantapp.utils

import java.util.Calendar

/**
 * Calendar arithmetic of the month grid. Months are 1-based (1 = January); weekdays count from
 * Sunday = 0.
 */
object CalerderUtils {

    val MONTHS = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")

    /** Weekday of the 1st of the month: the number of blank cells before day 1. */
    fun firstDateOfMonth(month: Int, year: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
    }

    /** Cells of the month's grid: the blanks before day 1 and one per day; none for no month. */
    fun getItemCount(month: Int, year: Int): Int {
        if (month !in 1..12) return 0
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        return firstDateOfMonth(month, year) + calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /** The cell values 0 until count. */
    fun getDateslist(count: Int): ArrayList<Int> {
        return ArrayList((0 until count).toList())
    }

    fun getNextMonth(month: String, step: Int): String = (Math.floorMod(month.toInt() - 1 + step, 12) + 1).toString()

    fun getPreviousMonth(month: String, step: Int): String = getNextMonth(month, -step)

    /** The year reached by moving step months on from month of year. */
    fun getNextYear(month: String, year: String, step: Int): String =
        (year.toInt() + Math.floorDiv(month.toInt() - 1 + step, 12)).toString()

    fun getPreviousYear(month: String, year: String, step: Int): String = getNextYear(month, year, -step)
}
