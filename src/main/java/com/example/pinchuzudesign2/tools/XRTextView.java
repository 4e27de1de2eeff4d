package com.example.pinchuzudesign2.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for long explanation text. Built in code it takes its text size (sp), colour and
 * left, top, right and bottom padding (px).
 */
public class XRTextView extends TextView {

	public XRTextView(Context context, AttributeSet attrs) {
		// Used by layout inflation, where size, colour and padding come from the XML attributes.
		super(context, attrs);
	}

	public XRTextView(Context context, int textSize, int textColor, int paddingLeft,
			int paddingTop, int paddingRight, int paddingBottom) {
		super(context);
		// setTextSize(float) takes sp, so 14 gives 14sp, scaled by the user's font size setting.
		setTextSize(textSize);
		setTextColor(textColor);
		// Padding is in raw pixels, not dp, so it looks smaller on denser screens.
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}
}
