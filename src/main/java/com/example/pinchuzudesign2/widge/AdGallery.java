/*
 * Forwards the Gallery's item clicks to an OnAdItemClickListener, passing only the tapped position
 * and dropping the view and id.
 */
package com.example.pinchuzudesign2.widge;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Gallery of banner pictures that reports a tapped picture by its position.
 */
public class AdGallery extends Gallery {

	public interface OnAdItemClickListener {
		void setItemClick(int position);
	}

	public AdGallery(Context context) {
		super(context);
	}

	public void setAdOnItemClickListener(final OnAdItemClickListener listener) {
		setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is called without a null check, so a null listener fails only when
				// an item is tapped.
				listener.setItemClick(position);
			}
		});
	}
}
