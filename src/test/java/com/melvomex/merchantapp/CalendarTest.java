/*
 * Drives OrderCountViewActivity, the month grid of delivered-order counts, through Robolectric
 * with the AppTestBase helpers. Each test logs in, then opens the calendar with a range passed as
 * day-month-year "fromdate" and "todate" extras. Counts arrive asynchronously from the test
 * server, so every test waits for the month title before it asserts. The tests cover arrow
 * navigation limited to the loaded months, and a recycled day cell dropping its earlier count.
 * They also cover an empty month list clearing the grid, and the path from the home menu to one
 * day's delivered orders.
 */
package com.melvomex.merchantapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvomex.merchantapp.activities.HomeActivity;
import com.melvomex.merchantapp.activities.OrderCountViewActivity;
import com.melvomex.merchantapp.activities.OrdersListActivity;
import com.melvomex.merchantapp.adapter.PhotosGridAdapter;
import com.melvomex.merchantapp.utils.CalerderUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/** The month calendar of delivered-order counts. */
public class CalendarTest extends AppTestBase {

    /**
     * Returns only once tv_month shows text, so callers assert against a displayed month rather
     * than the freshly inflated layout.
     */
    private OrderCountViewActivity open(String from, String to) {
        OrderCountViewActivity calendar = start(OrderCountViewActivity.class,
                new Intent().putExtra("fromdate", from).putExtra("todate", to));
        waitUntil(() -> !text(calendar, R.id.tv_month).isEmpty());
        return calendar;
    }

    @Test
    public void arrowsStepThroughTheMonthsAcrossAYearsEnd() throws Exception {
        logIn();
        // The range spans three months across a year boundary, and the calendar opens on the
        // range's last month, as the next assertion shows.
        OrderCountViewActivity calendar = open("1-11-2025", "15-1-2026");
        assertEquals("Jan-2026", text(calendar, R.id.tv_month));
        RecyclerView header = calendar.findViewById(R.id.rcv_photos_dates);
        // The header has seven weekday labels starting at Sun, so the blank cells before day 1
        // equal the first day's weekday counted from Sunday.
        assertEquals(7, header.getAdapter().getItemCount());
        assertEquals("Sun", ((TextView) row(header, 0).findViewById(R.id.tv_date)).getText().toString());
        // 1 January 2026 is a Thursday: four blanks, then 31 days.
        RecyclerView grid = calendar.findViewById(R.id.rcv_photos);
        // Four blanks plus 31 days give 35 cells, and position 4 is the first real day.
        assertEquals(35, grid.getAdapter().getItemCount());
        assertEquals("1", ((TextView) row(grid, 4).findViewById(R.id.tv_date)).getText().toString());

        // On the range's last month the right arrow leaves the title unchanged, because navigation
        // stops at the months the range loaded.
        click(calendar, R.id.iv_right);
        assertEquals("Jan-2026", text(calendar, R.id.tv_month));
        click(calendar, R.id.iv_left);
        assertEquals("Dec-2025", text(calendar, R.id.tv_month));
        // From the middle month, the first left press reaches the range's first month and the
        // second press does nothing, so the title stays there.
        click(calendar, R.id.iv_left);
        click(calendar, R.id.iv_left);
        assertEquals("Nov-2025", text(calendar, R.id.tv_month));
        click(calendar, R.id.iv_right);
        assertEquals("Dec-2025", text(calendar, R.id.tv_month));
    }

    @Test
    public void aReusedDayCellKeepsNoCountOrTapOfTheEarlierDay() throws Exception {
        logIn();
        // From here every server call returns one month with a count of 2 on day 5 only, so day 6
        // has no entry.
        answerEveryCallWith(200, "{\"status\":true,\"message\":\"Month wise counts loaded\",\"result\":{\"month_wise_orders\":"
                + "[{\"month_year\":\"01-2026\",\"orders\":[{\"date\":\"5\",\"count\":\"2\"}]}]}}");
        OrderCountViewActivity calendar = open("1-1-2026", "31-1-2026");
        RecyclerView grid = calendar.findViewById(R.id.rcv_photos);
        PhotosGridAdapter days = (PhotosGridAdapter) grid.getAdapter();
        // One holder is bound twice to imitate RecyclerView recycling a cell while scrolling.
        PhotosGridAdapter.ViewHolder cell = days.createViewHolder(grid, 0);
        // Four blanks before Thursday 1 January 2026: 5 January is position 8, 6 January position 9.
        days.bindViewHolder(cell, 8);
        assertEquals("2", cell.getTvCount().getText().toString());
        assertTrue(cell.getLlout_item().hasOnClickListeners());
        // Binding a day without an entry must clear the text, background and click listener of the
        // previous bind, or the old count and tap would show on the wrong day.
        days.bindViewHolder(cell, 9);
        assertEquals("", cell.getTvCount().getText().toString());
        assertNull(cell.getTvCount().getBackground());
        assertFalse(cell.getLlout_item().hasOnClickListeners());
    }

    @Test
    public void aRangeWithNoMonthsShowsNoOrdersInsteadOfTheEarlierMonth() throws Exception {
        logIn();
        // The first load uses the server's default answers and fills the 35-cell grid.
        OrderCountViewActivity calendar = open("1-1-2026", "31-1-2026");
        RecyclerView grid = calendar.findViewById(R.id.rcv_photos);
        assertEquals(35, grid.getAdapter().getItemCount());
        // Resubmitting the range now returns an empty month list.
        answerEveryCallWith(200, "{\"status\":true,\"message\":\"No orders\",\"result\":{\"month_wise_orders\":[]}}");
        click(calendar, R.id.date_submit_btn);
        waitUntil(() -> calendar.findViewById(R.id.tv_no_photos).getVisibility() == View.VISIBLE);
        // A count of zero shows the adapter was emptied rather than left on the previously loaded
        // month.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void homeMenuOpensTodaysMonthWhoseDayOpensItsDeliveredOrders() throws Exception {
        logIn();
        HomeActivity home = start(HomeActivity.class, new Intent());
        // The calendar menu item starts OrderCountViewActivity with today as "fromdate".
        shadowOf(home).clickMenuItem(R.id.action_calender);
        Intent opened = startedIntent(home);
        assertEquals(OrderCountViewActivity.class.getName(), opened.getComponent().getClassName());
        String today = day(LocalDate.now());
        assertEquals(today, opened.getStringExtra("fromdate"));

        OrderCountViewActivity calendar = start(OrderCountViewActivity.class, opened);
        waitUntil(() -> !text(calendar, R.id.tv_month).isEmpty());
        LocalDate now = LocalDate.now();
        // The title is the three-letter name from getMONTHS, which is indexed 0 to 11, hence
        // getMonthValue() - 1, followed by "-" and the year.
        assertEquals(CalerderUtils.INSTANCE.getMONTHS()[now.getMonthValue() - 1] + "-" + now.getYear(), text(calendar, R.id.tv_month));
        RecyclerView grid = calendar.findViewById(R.id.rcv_photos);
        // Today's cell sits at blanks + day - 1; with 4 blanks, day 10 is at position 13.
        int blanks = CalerderUtils.INSTANCE.firstDateOfMonth(now.getMonthValue(), now.getYear());
        View todayCell = row(grid, blanks + now.getDayOfMonth() - 1);
        TextView count = todayCell.findViewById(R.id.tv_count);
        // The default server data gives today a delivered count of 2, drawn on a ColorDrawable of
        // one fixed colour.
        assertEquals("2", count.getText().toString());
        assertEquals(0xFFFF9800, ((ColorDrawable) count.getBackground()).getColor());
        // Tapping a counted day opens OrdersListActivity with status "success" and that day as
        // both "date" and "todate".
        todayCell.performClick();
        Intent list = startedIntent(calendar);
        assertEquals(OrdersListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("success", list.getStringExtra("status"));
        assertEquals(today, list.getStringExtra("date"));
        assertEquals(today, list.getStringExtra("todate"));

        // One month loaded: the left arrow waits until a wider range is submitted.
        click(calendar, R.id.iv_left);
        String month = text(calendar, R.id.tv_month);
        // Sets the start date to the first of the previous month through the picker, whose
        // updateDate takes a zero-based month.
        click(calendar, R.id.start_date_text_view);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate earlier = now.minusMonths(1).withDayOfMonth(1);
        picker.updateDate(earlier.getYear(), earlier.getMonthValue() - 1, 1);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(day(earlier), text(calendar, R.id.start_date_text_view));
        click(calendar, R.id.date_submit_btn);
        // The left arrow is pressed inside the wait because the wider range loads asynchronously,
        // and until it arrives a press leaves the title unchanged.
        waitUntil(() -> {
            click(calendar, R.id.iv_left);
            return !text(calendar, R.id.tv_month).equals(month);
        });
        assertEquals(CalerderUtils.INSTANCE.getMONTHS()[earlier.getMonthValue() - 1] + "-" + earlier.getYear(), text(calendar, R.id.tv_month));
    }
}
