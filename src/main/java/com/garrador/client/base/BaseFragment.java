/*
 * Shared helpers for fragments: toasts and activity starts through the host activity, a test for
 * empty strings, and splitting a millisecond timestamp into calendar fields in the device's
 * default time zone.
 */
package com.garrador.client.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.util.Calendar;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends Fragment {

    //网络回调里也会调用，界面已分离时不显示
    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void jumpActivity(Class<?> cls) {
        // Uses the host activity as the context, so call this only while the fragment is attached.
        startActivity(new Intent(getActivity(), cls));
    }

    public boolean isEmpty(String s) {
        // Null and "" count as empty; whitespace such as " " does not.
        return s == null || s.length() == 0;
    }

    private Calendar calendar(long timeStamp) {
        // Each call builds a new Calendar in the default zone and locale, so each getter reads the
        // timestamp on its own.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);
        return c;
    }

    public int getYearByTimeStamp(long timeStamp) {
        return calendar(timeStamp).get(Calendar.YEAR);
    }

    //月份从1开始
    public int getMonthByTimeStamp(long timeStamp) {
        // Calendar months start at 0, so January comes back as 0 + 1 = 1.
        return calendar(timeStamp).get(Calendar.MONTH) + 1;
    }

    public int getDayByTimeStamp(long timeStamp) {
        return calendar(timeStamp).get(Calendar.DAY_OF_MONTH);
    }

    public int getHourByTimeStamp(long timeStamp) {
        return calendar(timeStamp).get(Calendar.HOUR_OF_DAY);
    }

    public int getMinuteByTimeStamp(long timeStamp) {
        return calendar(timeStamp).get(Calendar.MINUTE);
    }
}
