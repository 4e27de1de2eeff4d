/*
 * Displays an about screen whose only changing content is the installed app version. onCreate
 * registers the activity with the shared MyApp instance and sets the layout. onStart then finds
 * and styles the title bar views and fills the version label through getCurrentVersion, which also
 * stores the version name in the versionName preferences file. The back button finishes the
 * screen.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.tools.MyApp;

public class GuanYuUsActivity extends Activity implements View.OnClickListener{

	TextView headView;
	Button backbutton,nextStepButton;
	RelativeLayout toptitle;
	TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.instant.addActivity2(this);
				
		setContentView(R.layout.activity_guan_yu_us);
		MyApp.instant.setContext(this);
	}
	@Override
	protected void onStart() {
		// Views are found and styled here rather than in onCreate, so this runs every time the
		// screen becomes visible, and each time the version is read and saved again.
		super.onStart();
		headView=(TextView) findViewById(R.id.headtext);
		backbutton=(Button) findViewById(R.id.head_left01);
		nextStepButton=(Button) findViewById(R.id.hander_right01);
		headView.setBackgroundResource(R.drawable.guanyuustopimage);
		nextStepButton.setVisibility(View.GONE);
		toptitle=(RelativeLayout) findViewById(R.id.titletop);
		toptitle.setBackgroundResource(R.drawable.myorderstopimage);
		backbutton.setBackgroundResource(R.drawable.backmyselfbtn_bg);
		version=(TextView) findViewById(R.id.version);
		backbutton.setOnClickListener(this);
		// No separators are added, so a version name of 2.1 shows as the title text directly
		// followed by Version2.1.
		version.setText("彩虹拼车"+"Version"+getCurrentVersion());
	}
	/**
	 * Returns the installed version name, or an empty string if the package lookup fails.
	 */
	public String getCurrentVersion() {
    	SharedPreferences.Editor editor;
		String curVersionName = "";
		try{
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			curVersionName = pi.versionName;
			// remember the installed version name
			SharedPreferences pres=getSharedPreferences("versionName",MODE_PRIVATE);
			editor=pres.edit();
			editor.putString("version", curVersionName);
			editor.commit();
			}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
			}
		return curVersionName;
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left01:
			this.finish();
			break;

		default:
			break;
		}
	}
}
