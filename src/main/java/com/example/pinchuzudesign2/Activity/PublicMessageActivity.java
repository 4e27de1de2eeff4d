package com.example.pinchuzudesign2.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.example.pinchuzudesign2.widge.ViewId;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base screen: fills the @ViewId fields when the layout is set, shows error and tip messages,
 * gives the current time and shrinks large pictures.
 */
public class PublicMessageActivity extends Activity {
	/** Largest width or height kept by CompressionBigBitmap. */
	private static final int MAX_SIDE = 480;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Only fields declared by the concrete subclass are filled; @ViewId fields of its
		// superclasses, this one included, are left alone.
		for (Field field : getClass().getDeclaredFields()) {
			ViewId viewId = field.getAnnotation(ViewId.class);
			if (viewId != null) {
				try {
					field.setAccessible(true);
					// findViewById gives null for an id that is not in this layout, and the field
					// is then set to null.
					field.set(this, findViewById(viewId.id()));
				} catch (IllegalAccessException e) {
					// Turns the checked exception into an unchecked one, so setContentView keeps
					// its signature.
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public void MessageErr(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void MessageTip(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** Now as "yyyy-MM-dd HH:mm:ss". */
	public String getCurrentTime() {
		// Uses the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Scales the picture down so that neither side is over MAX_SIDE pixels. */
	public Bitmap CompressionBigBitmap(Bitmap bitmap) {
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_SIDE) {
			return bitmap;
		}
		// Both sides shrink by the same factor, and integer division rounds down: 960×640 becomes
		// 480×320.
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
				bitmap.getHeight() * MAX_SIDE / side, true);
	}
}
