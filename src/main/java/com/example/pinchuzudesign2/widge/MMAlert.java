package com.example.pinchuzudesign2.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Action sheet at the bottom of the screen: an optional title, one row per item and, when exit
 * is given, a last row that only closes the sheet. Tapping item i closes the sheet and calls
 * onClick(i). The sheet is shown before it is returned.
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		final Dialog dialog = new Dialog(context);
		// Drops the dialog's own title bar. A given title becomes an ordinary row that takes no
		// taps.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		// 14 dp of padding on every side of each row. At density 2.0 this is 28 px.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		// A null or empty title adds no row.
		if (title != null && title.length() > 0) {
			sheet.addView(row(context, title, pad));
		}
		for (int i = 0; i < items.length; i++) {
			// Copy of i for the listener. The index passed to onClick counts items only, never the
			// title row.
			final int index = i;
			TextView item = row(context, items[i], pad);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					alertDo.onClick(index);
				}
			});
			sheet.addView(item);
		}
		// A null exit adds no cancel row. The sheet still closes on a touch outside it.
		if (exit != null) {
			TextView cancel = row(context, exit, pad);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			sheet.addView(cancel);
		}
		dialog.setContentView(sheet);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	private static TextView row(Context context, String text, int pad) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(18);
		row.setPadding(pad, pad, pad, pad);
		return row;
	}
}
