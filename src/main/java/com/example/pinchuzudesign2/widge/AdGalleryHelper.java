/*
 * The adapter reads the pictures array, and only main-thread tasks posted through the handler
 * write to it. A picture that arrives therefore refreshes the gallery on the UI thread, and the
 * background download thread never touches views. The switcher re-posts itself after each step, so
 * one loop runs until autoSwitch is cleared or its pending post is removed.
 */
package com.example.pinchuzudesign2.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.pinchuzudesign2.publicFile.Advertise;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds the ad banner: an AdGallery with one picture per Advertise. The pictures are fetched
 * from their picUrl on a background thread and shown as they arrive; while auto switching is
 * on, the banner moves to the next picture every switchMillis, wrapping after the last.
 */
public class AdGalleryHelper {
	private final Advertise[] data;
	/**
	 * Indexed like data; an entry stays null until its download succeeds, and getView then shows
	 * an empty image in that slot.
	 */
	private final Bitmap[] pictures;
	private final int switchMillis;
	private boolean autoSwitch;
	private final AdGallery adGallery;
	private final RelativeLayout layout;
	private final BaseAdapter adapter;
	/**
	 * Bound to the main looper, so switching and picture updates run on the UI thread whichever
	 * thread posts them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable switcher = new Runnable() {
		public void run() {
			// The length check keeps the modulo below from dividing by zero; with no ads, or
			// autoSwitch off, the loop ends by not re-posting.
			if (autoSwitch && data.length > 0) {
				// Example with 3 ads: from position 2, (2 + 1) % 3 = 0, so the banner wraps to the
				// first picture.
				adGallery.setSelection((adGallery.getSelectedItemPosition() + 1) % data.length);
				handler.postDelayed(this, switchMillis);
			}
		}
	};

	public AdGalleryHelper(final Context context, Advertise[] data, int switchMillis,
			boolean autoSwitch) {
		this.data = data;
		this.pictures = new Bitmap[data.length];
		this.switchMillis = switchMillis;
		this.autoSwitch = autoSwitch;
		adapter = new BaseAdapter() {
			public int getCount() {
				return data.length;
			}

			public Object getItem(int position) {
				return data[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused as-is and only its bitmap is replaced; new views are
				// created full-size and stretched with FIT_XY.
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(context);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					image.setLayoutParams(new Gallery.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				image.setImageBitmap(pictures[position]);
				return image;
			}
		};
		adGallery = new AdGallery(context);
		adGallery.setAdapter(adapter);
		layout = new RelativeLayout(context);
		// 100 dp converted to pixels; at density 2.0 the banner is 200 px tall.
		int height = (int) (100 * context.getResources().getDisplayMetrics().density);
		layout.addView(adGallery, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
		loadPictures();
		if (autoSwitch) {
			// The first switch comes one full interval after construction, not at once.
			handler.postDelayed(switcher, switchMillis);
		}
	}

	public View getLayout() {
		return layout;
	}

	public AdGallery getAdGallery() {
		return adGallery;
	}

	public void stopAutoSwitch() {
		autoSwitch = false;
		// Removing the pending post stops the next step; clearing the flag also stops a run
		// already in progress from re-posting.
		handler.removeCallbacks(switcher);
	}

	private void loadPictures() {
		new Thread() {
			public void run() {
				for (int i = 0; i < data.length; i++) {
					final int index = i;
					// Downloads run one after another on this single thread; a failed one leaves
					// its slot null and the loop goes on to the next.
					final Bitmap bitmap = download(data[i].getPicUrl());
					if (bitmap != null) {
						handler.post(new Runnable() {
							public void run() {
								pictures[index] = bitmap;
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
		}.start();
	}

	/** Returns null when the picture cannot be fetched or decoded. */
	private static Bitmap download(String picUrl) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(picUrl).openConnection();
			try {
				return BitmapFactory.decodeStream(conn.getInputStream());
			} finally {
				// Disconnects even when decoding throws; the outer catch then turns that failure
				// into null.
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
