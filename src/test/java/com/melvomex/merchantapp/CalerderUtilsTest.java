/*
 * Checks the calendar arithmetic of the CalerderUtils singleton, which needs no Android runtime.
 * firstDateOfMonth gives the number of blank cells before day 1, and getItemCount adds the month's
 * day count to those blanks. The month and year stepping helpers take and return strings and wrap
 * between 12 and 1.
 */
package com.melvomex.merchantapp;

import static org.junit.Assert.assertEquals;

import com.melvomex.merchantapp.utils.CalerderUtils;

import org.junit.Test;

import java.util.Arrays;

public class CalerderUtilsTest {
    /**
     * The one shared instance is exposed as INSTANCE.
     */
    private final CalerderUtils utils = CalerderUtils.INSTANCE;

    @Test
    public void gridStartsOnTheWeekdayOfTheFirstAndCountsTheMonthsDays() {
        assertEquals(2, utils.firstDateOfMonth(3, 2022));
        assertEquals(0, utils.firstDateOfMonth(5, 2022));
        // A leap-year second month has 4 blanks plus 29 days, giving 33; the next year's second
        // month has 3 plus 28, giving 31.
        assertEquals(4 + 29, utils.getItemCount(2, 2024));
        assertEquals(3 + 28, utils.getItemCount(2, 2023));
        assertEquals(0 + 28, utils.getItemCount(2, 2015));
        // A zero month and year give 0 cells rather than an error.
        assertEquals(0, utils.getItemCount(0, 0));
        // getDateslist(n) lists the positions 0 to n - 1.
        assertEquals(Arrays.asList(0, 1, 2), utils.getDateslist(3));
    }

    @Test
    public void monthsWrapAtTheYearsEnd() {
        // Stepping past "12" wraps to "1" and moves the year on by one. Inputs with a leading
        // zero, such as "03", are accepted, and the result has no leading zero.
        assertEquals("1", utils.getNextMonth("12", 1));
        assertEquals("2027", utils.getNextYear("12", "2026", 1));
        assertEquals("4", utils.getNextMonth("03", 1));
        assertEquals("2022", utils.getNextYear("03", "2022", 1));
        assertEquals("12", utils.getPreviousMonth("1", 1));
        assertEquals("2026", utils.getPreviousYear("01", "2027", 1));
        assertEquals("Dec", utils.getMONTHS()[11]);
    }
}
