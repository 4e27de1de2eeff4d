/*
 * Shows a single-wheel picker over a caller-supplied string array inside an AlertDialog. On
 * confirm, it posts the part of the chosen entry before its first space to the given Handler. The
 * constructor builds the whole dialog but does not show it, so the caller gets it from getAlert
 * and shows it. Cancel only dismisses, so the Handler receives nothing in that case.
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

import com.example.pinchuzudesign2.R;

public class Alertdialog2 {
    AlertDialog dialog;
    Context context;
    private String[] times;
    WheelView hours;
    WheelView mins;
    Handler res;


    public Alertdialog2(Context context, final String[] times, Handler res) {
        this.res = res;
        this.times = times;
        for (int i = 0; i < times.length; i++) {
            System.out.println(times[i]);

        }
        View timepickerview = LayoutInflater.from(context).inflate(R.layout.dialogview, null);
        hours = (WheelView) timepickerview.findViewById(R.id.hour);
        // The adapter reads straight from times, so wheel index i is times[i], and the click
        // handler indexes the same array with getCurrentItem.
        hours.setAdapter(new ArrayWheelAdapter<String>(times));


        // The layout has only this one wheel; it does not wrap around.
        hours.setCyclic(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择时间");
        builder.setView(timepickerview);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("当天的日期为：++++++++++++++" + times[hours.getCurrentItem()].split(" ")[0]);
                Message msg = new Message();
                Bundle b = new Bundle();
                // Only the text before the first space is sent, under key "date": for an entry
                // "today 09:30" the Handler gets "today". An entry with no space is sent whole.
                b.putString("date", times[hours.getCurrentItem()].split(" ")[0]);
                msg.setData(b);
                // The message is handled on the thread of the Handler's Looper, so the receiver,
                // not this dialog, acts on the chosen value.
                Alertdialog2.this.res.sendMessage(msg);
                System.out.println("您选择的时间为：" + times[hours.getCurrentItem()]);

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
}
