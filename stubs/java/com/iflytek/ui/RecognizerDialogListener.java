/* Stand-in for the iFlytek MSC SDK's RecognizerDialogListener (com.iflytek.ui); the SDK jar is not available. */
package com.iflytek.ui;

import java.util.ArrayList;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

/**
 * Receives the results of a {@link RecognizerDialog}, then its end (error null when it ended normally).
 */
public interface RecognizerDialogListener {

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEnd(SpeechError error);
}
