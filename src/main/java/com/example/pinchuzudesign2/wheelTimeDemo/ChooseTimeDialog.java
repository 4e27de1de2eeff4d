/*
 * Builds an hour-and-minute picker dialog whose start position is parsed from a TextView's text in
 * "H:MM" form, and on confirm posts the chosen hour and minute to a Handler. It reuses a
 * three-wheel layout with the first wheel hidden. The second wheel holds hours 1 to 24 and the
 * third holds minutes in 5-minute steps. The constructor runs initWheel1 and initWheel2 only after
 * the wheels are found, and the dialog is only created, so the caller shows it through getAlert.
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
import android.widget.TextView;

import com.example.pinchuzudesign2.R;

public class ChooseTimeDialog {
    AlertDialog dialog;
    Context context;
    WheelView view1;
    WheelView view2;
    WheelView view3;
    String timeString;
    /**
     * Minute labels in 5-minute steps; index i on view3 maps to timeStrings2[i], both when seeding
     * from the TextView and when sending the result.
     */
    String timeStrings2[] = {"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    TextView zychooseTime;
    Handler res;

    public ChooseTimeDialog(Context context, TextView zychooseTime, Handler res) {
        this.res = res;
        this.zychooseTime = zychooseTime;
        View timepickerview = LayoutInflater.from(context).inflate(R.layout.cities_layout, null);
        view1 = (WheelView) timepickerview.findViewById(R.id.passw_1);
        view2 = (WheelView) timepickerview.findViewById(R.id.passw_2);
        view3 = (WheelView) timepickerview.findViewById(R.id.passw_3);
        // This dialog uses only two wheels, so the first one is set GONE and takes no space in the
        // layout.
        view1.setVisibility(View.GONE);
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
                // The hour adapter starts at 1, so index 0 is hour 1 and index 23 is hour 24. A
                // start time of 0:xx, seeded as index 23, therefore comes back as 24.
                b.putInt("hour", view2.getCurrentItem() + 1);
                // The minute is sent as its two-digit label; for example, index 6 sends "30".
                b.putString("minute", timeStrings2[view3.getCurrentItem()]);
                System.out.println();
                msg.setData(b);
                System.out.println(view2.getCurrentItem() + "===============" + view3.getCurrentItem());
                ChooseTimeDialog.this.res.sendMessage(msg);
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

    /**
     * Shared by both wheels. Every item change replaces the hour and minute adapters with new ones
     * over the same ranges, so the listed values stay the same.
     */
    private OnWheelChangedListener changedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {


            view2.setAdapter(new NumericWheelAdapter(1, 24));
            view3.setAdapter(new ArrayWheelAdapter<String>(timeStrings2));
        }
    };


    /**
     * The TextView text must be empty or start with a number before ':', because that part is read
     * with Integer.parseInt. For "8:30", the loop sets index 6 for i = 1 to 7, then index 7 at i =
     * 8 and stops, showing 8. An hour of 0 jumps to index 23. Any other hour outside 1 to 24 ends
     * on index 6, which shows 7.
     */
    private void initWheel1(WheelView view2) {
        view2.setAdapter(new NumericWheelAdapter(1, 24));
        if (!zychooseTime.getText().toString().equals("")) {
            for (int i = 1; i <= 24; i++) {
                if (i == Integer.parseInt(zychooseTime.getText().toString().split(":")[0])) {
                    view2.setCurrentItem(i - 1);
                    break;
                } else {
                    // hour 0 is shown as the last item (24)
                    if (Integer.parseInt(zychooseTime.getText().toString().split(":")[0]) == 0) {
                        view2.setCurrentItem(23);
                        break;
                    }
                    view2.setCurrentItem(6);
                }
            }
        } else {
            // With empty text the wheel starts at index 6, hour 7, the same default as an
            // unmatched hour.
            view2.setCurrentItem(6);
        }
        view2.addChangingListener(changedListener);
        // Cyclic, so scrolling past 24 wraps back to 1.
        view2.setCyclic(true);
        view2.setInterpolator(new AnticipateOvershootInterpolator());
    }

    /**
     * The minute after ':' is compared as a string, so it must equal a label exactly. "30" selects
     * index 6, while "07" or "5" matches nothing and leaves index 0 ("00").
     */
    private void initWheel2(WheelView view21) {
        view21.setAdapter(new ArrayWheelAdapter<String>(timeStrings2));
        if (!zychooseTime.getText().toString().equals("")) {
            for (int i = 0; i <= timeStrings2.length - 1; i++) {
                System.out.println("你选择的时间的分钟数为：" + Integer.parseInt(zychooseTime.getText().toString().split(":")[1]));
                System.out.println(i);
                System.out.println(timeStrings2[i].equals(zychooseTime.getText().toString().split(":")[1]));
                if (timeStrings2[i].equals(zychooseTime.getText().toString().split(":")[1])) {
                    view21.setCurrentItem(i);
                    break;
                } else {
                    view21.setCurrentItem(0);
                }
            }
        } else {
            // Empty text starts the minute wheel at "00".
            view21.setCurrentItem(0);
        }
        view21.addChangingListener(changedListener);
        view21.setCyclic(true);
        view21.setInterpolator(new AnticipateOvershootInterpolator());

    }

}
