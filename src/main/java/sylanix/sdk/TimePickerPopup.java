/*
 * The constructor builds a vertical layout holding a date label above a horizontal RecyclerView,
 * fills the list with the consecutive days from nextDays, and shows the popup at the bottom of the
 * anchor's window. The popup serves as the adapter's TimePickerListener: the adapter's date text
 * is written into the label, and a clicked day goes on to OnTimeSelectListener.
 */
package sylanix.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvonia.waketv.bean.TimeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Offers the next days (from today) as a start date and shows itself as soon as it is made; the
 * focused day's date is shown above the list, a click hands the day to the listener.
 */
public class TimePickerPopup extends PopupWindow implements TimePickerAdapter.TimePickerListener {
    private static final int DAYS = 7;
    private final OnTimeSelectListener listener;
    private final TextView dateView;

    public interface OnTimeSelectListener {
        void onSelected(TimeBean timeBean);
    }

    /**
     * Building the popup also shows it; the anchor is used only by showAtLocation, so it must
     * already be attached to a window.
     */
    public TimePickerPopup(View anchor, Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        dateView = new TextView(context);
        dateView.setTextColor(Color.WHITE);
        layout.addView(dateView);
        RecyclerView dayList = new RecyclerView(context);
        dayList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        dayList.setAdapter(new TimePickerAdapter(context, nextDays(), this));
        layout.addView(dayList);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xE0202020));
        // Focusable, so the list inside the popup can take key focus.
        setFocusable(true);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private static List<TimeBean> nextDays() {
        List<TimeBean> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(TimeUtils.startOfToday());
        for (int i = 0; i < DAYS; i++) {
            TimeBean bean = new TimeBean();
            // Calendar.getTime returns a new Date, so each bean keeps its own day even though the
            // same Calendar is advanced afterwards.
            bean.resultDate = day.getTime();
            bean.date = TimeUtils.formatWithPattern(day.getTimeInMillis(), "yyyy-MM-dd");
            // Entry 0 reads 今天 instead of a weekday; entries 1 to 6 get the weekday of their date.
            bean.week = i == 0 ? "今天" : TimeUtils.getChineseWeekday(day.getTimeInMillis());
            days.add(bean);
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    @Override
    public void onItemClick(TimeBean date) {
        // Only forwards the day; the popup is not dismissed here.
        listener.onSelected(date);
    }

    @Override
    public void onDateSelected(String date) {
        dateView.setText(date);
    }
}
