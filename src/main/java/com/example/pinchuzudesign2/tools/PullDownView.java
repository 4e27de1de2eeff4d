package com.example.pinchuzudesign2.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container for a pull-down list. The screens only declare a field of this type and never use
 * it, so it adds nothing to LinearLayout.
 */
public class PullDownView extends LinearLayout {

	public PullDownView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation uses this constructor, so the view cannot be used in XML without it.
	 */
	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
