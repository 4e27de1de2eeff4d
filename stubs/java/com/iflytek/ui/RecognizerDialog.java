/* Stand-in for the iFlytek MSC SDK's RecognizerDialog (com.iflytek.ui); the SDK jar is not available. */
package com.iflytek.ui;

import java.util.ArrayList;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

/**
 * Speech input dialog whose text field stands in for the microphone: confirming hands the typed text
 * to the listener as the one, last result and then ends with no error; cancelling ends with an error.
 */
public class RecognizerDialog extends AlertDialog {

	private RecognizerDialogListener listener;

	/**
	 * initParams is not used here; the iFlytek SDK reads the app id from it.
	 */
	public RecognizerDialog(Context context, String initParams) {
		super(context);
		final EditText input = new EditText(context);
		setView(input);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				RecognizerResult result = new RecognizerResult();
				result.text = input.getText().toString();
				ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
				results.add(result);
				listener.onResults(results, true);
				listener.onEnd(null);
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				cancel();
			}
		});
		setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				listener.onEnd(new SpeechError("cancelled"));
			}
		});
	}

	/** Typed text needs no engine: the settings are not used. */
	public void setEngine(String engine, String params, String grammar) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}
}
