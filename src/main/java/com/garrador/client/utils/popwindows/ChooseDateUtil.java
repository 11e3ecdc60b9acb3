/*
 * Builds and shows a date-time dialog of five NumberPickers for year, month, day, hour and minute,
 * seeded from the caller's array and handed back to the caller's interface in the same order on
 * confirm. Year is limited to the starting year and the one after, and the day picker's maximum
 * follows the chosen year and month.
 */
package com.garrador.client.utils.popwindows;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 选择日期时间的对话框：年、月、日、时、分
 */
public class ChooseDateUtil {
    /**
     * Replaced on each createDialog call; the confirm button reads whatever this array holds when
     * it is clicked.
     */
    private NumberPicker[] pickers = new NumberPicker[5];

    public interface ChooseDateInterface {
        void sure(int[] newDateArray);
    }

    /**
     * @param oldDateArray {年, 月(1-12), 日, 时, 分}
     */
    public AlertDialog createDialog(Context context, int[] oldDateArray, final ChooseDateInterface dateInterface) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int[] min = {oldDateArray[0], 1, 1, 0, 0};
        int[] max = {oldDateArray[0] + 1, 12, 31, 23, 59};
        for (int i = 0; i < 5; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            pickers[i].setValue(oldDateArray[i]);
            layout.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        NumberPicker.OnValueChangeListener monthListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // Year changes matter as well as month changes, because February's length depends on the
        // year.
        pickers[0].setOnValueChangedListener(monthListener);
        pickers[1].setOnValueChangedListener(monthListener);
        // Sets the day limit for the starting month before the dialog is shown.
        updateDays();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择出发时间")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] newDateArray = new int[5];
                        for (int i = 0; i < 5; i++) {
                            newDateArray[i] = pickers[i].getValue();
                        }
                        dateInterface.sure(newDateArray);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }

    // 按年月限制当月天数
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the -1; fixing the day at 1 keeps the calendar in the
        // chosen month, so a month picker value of 2 gives February and a maximum of 28 or 29.
        calendar.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
