/* Stand-in for the WeChat SDK's Util (com.tencent.mm.sdk.platformtools, libammsdk); the SDK jar is not available. */
package com.tencent.mm.sdk.platformtools;

import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

/**
 * Bitmap helper for thumbnails.
 */
public class Util {

	/** The bitmap as PNG bytes; recycles it when asked. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
