package com.example.pinchuzudesign2.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.pinchuzudesign2.R;

/**
 * First-run guide: its button marks the guide as seen, so later starts skip it, and opens the
 * main screen.
 */
public class Activity_yindao extends Activity implements View.OnClickListener {
	/**
	 * The guide has nothing to restore, so savedInstanceState only goes to the superclass.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yindao);
		findViewById(R.id.start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// commit() writes at once, so the mark is stored before the main screen opens.
		getSharedPreferences("mark", Activity.MODE_PRIVATE).edit().putString("markSign", "1").commit();
		startActivity(new Intent(this, MainActivity.class));
		// finish() takes the guide off the back stack, so Back from the main screen does not
		// return to it.
		finish();
	}
}
