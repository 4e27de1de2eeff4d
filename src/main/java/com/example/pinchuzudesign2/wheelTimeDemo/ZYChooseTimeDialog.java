/*
 * Builds a three-wheel dialog for choosing a type from a caller-supplied array plus an hour and a
 * minute. The wheels are seeded from a RadioButton's text in "TYPE H:MM" form unless that text is
 * "预约", and on confirm all three values are posted to a Handler. Each init method parses its own
 * part of the text inside try blocks and falls back to a default index when parsing fails. The
 * wheels are found before the init methods run, and the created dialog is only returned by
 * getAlert, not shown.
 */
package com.example.pinchuzudesign2.wheelTimeDemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.RadioButton;

import com.example.pinchuzudesign2.R;

public class ZYChooseTimeDialog {
    AlertDialog dialog;
    Context context;
    WheelView view1;
    WheelView view2;
    WheelView view3;
    String timeString;
    /**
     * Type labels supplied by the caller. Index i on view1 maps to timeStrings[i], and the seeding
     * in initWheel checks only the first two entries.
     */
    public String timeStrings[] = null;

    /**
     * Minutes in 10-minute steps, so a start minute such as "15" has no matching label.
     */
    String timeStrings2[] = {"00", "10", "20", "30", "40", "50"};

    RadioButton zychooseTime;
    Handler res;

    public ZYChooseTimeDialog(Context context, RadioButton appointment, final String[] timeStrings, Handler res) {
        this.res = res;
        this.zychooseTime = appointment;
        this.timeStrings = timeStrings;
        View timepickerview = LayoutInflater.from(context).inflate(R.layout.cities_layout, null);
        view1 = (WheelView) timepickerview.findViewById(R.id.passw_1);
        view2 = (WheelView) timepickerview.findViewById(R.id.passw_2);
        view3 = (WheelView) timepickerview.findViewById(R.id.passw_3);
        initWheel(view1);
        initWheel1(view2);
        initWheel2(view3);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择时间");
        builder.setView(timepickerview);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg = new Message();
                Bundle b = new Bundle();
                // The Bundle carries "type" as the selected label, "hour" as index + 1 (1 to 24)
                // and "minute" as the two-digit label. For example, indices 1, 7 and 3 send
                // timeStrings[1], 8 and "30".
                b.putString("type", timeStrings[view1.getCurrentItem()]);
                b.putInt("hour", view2.getCurrentItem() + 1);
                b.putString("minute", timeStrings2[view3.getCurrentItem()]);
                System.out.println();
                msg.setData(b);
                System.out.println(view2.getCurrentItem() + "===============" + view3.getCurrentItem());
                ZYChooseTimeDialog.this.res.sendMessage(msg);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();

    }

    public AlertDialog getAlert() {

        return dialog;
    }

    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {


            view2.setAdapter(new NumericWheelAdapter(1, 24));
            view3.setAdapter(new ArrayWheelAdapter<String>(timeStrings2));

        }
    };

    /**
     * Seeds the type wheel from the text before the first space. A match with timeStrings[0]
     * selects 0, a match with timeStrings[1] selects 1, and any other value leaves the wheel's
     * index unchanged. An array with one entry whose first item does not match throws inside the
     * try and ends at 0.
     */
    private void initWheel(WheelView view1) {
        view1.setAdapter(new ArrayWheelAdapter<String>(timeStrings));
        try {
            if (!zychooseTime.getText().equals("预约")) {
                if (zychooseTime.getText().toString().split(" ")[0].equals(timeStrings[0])) {
                    view1.setCurrentItem(0);
                } else if (zychooseTime.getText().toString().split(" ")[0].equals(timeStrings[1])) {
                    view1.setCurrentItem(1);
                }
            } else {
                view1.setCurrentItem(0);
            }
        } catch (Exception e) {
            view1.setCurrentItem(0);
        }

        view1.addChangingListener(changedListener);
        // Not cyclic, so the type list stops at its ends instead of wrapping.
        view1.setCyclic(false);
        view1.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * Reads the hour from the second space-separated token, before ':'; "X 08:30" gives 8 and
     * index 7. Each iteration has its own try, so text without a space or with a non-numeric hour
     * sets index 6 on every pass and ends on hour 7. Hour 0 maps to index 23, and other
     * out-of-range hours also end on index 6.
     */
    private void initWheel1(WheelView view2) {
        view2.setAdapter(new NumericWheelAdapter(1, 24));
        if (!zychooseTime.getText().toString().equals("预约")) {
            for (int i = 1; i <= 24; i++) {
                try {
                    if (i == Integer.parseInt(zychooseTime.getText().toString().split(" ")[1].split(":")[0])) {
                        view2.setCurrentItem(i - 1);
                        break;
                    } else {
                        // hour 0 is shown as the last item (24)
                        if (Integer.parseInt(zychooseTime.getText().toString().split(" ")[1].split(":")[0]) == 0) {
                            view2.setCurrentItem(23);
                            break;
                        }
                        view2.setCurrentItem(6);
                    }
                } catch (Exception e) {
                    view2.setCurrentItem(6);
                }
            }
        } else {
            view2.setCurrentItem(6);
        }
        view2.addChangingListener(changedListener);
        view2.setCyclic(true);
        view2.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * Matches the text after ':' in the second token against the 10-minute labels. "X 08:30"
     * selects index 3, while "X 08:35" ends on index 0 ("00").
     */
    private void initWheel2(WheelView view21) {
        view21.setAdapter(new ArrayWheelAdapter<String>(timeStrings2));
        if (!zychooseTime.getText().toString().equals("预约")) {
            for (int i = 0; i <= timeStrings2.length - 1; i++) {
                try {
                    // Inside the try, so text without a space or ':' reaches the fallback.
                    System.out.println(timeStrings2[i].equals(zychooseTime.getText().toString().split(" ")[1].split(":")[1]));
                    if (timeStrings2[i].equals(zychooseTime.getText().toString().split(" ")[1].split(":")[1])) {
                        view21.setCurrentItem(i);
                        break;
                    } else {
                        view21.setCurrentItem(0);
                    }

                } catch (Exception e) {
                    view21.setCurrentItem(0);
                }
            }
        } else {
            // The text "预约" means there is no earlier choice, so the minute wheel starts at "00".
            view21.setCurrentItem(0);
        }
        view21.addChangingListener(changedListener);
        view21.setCyclic(true);
        view21.setInterpolator(new AnticipateOvershootInterpolator());

    }

}
