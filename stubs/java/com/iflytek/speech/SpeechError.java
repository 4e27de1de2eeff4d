/* Stand-in for the iFlytek MSC SDK's SpeechError (com.iflytek.speech); the SDK jar is not available. */
package com.iflytek.speech;

/**
 * Why recognition ended without a result.
 */
public class SpeechError extends Exception {

	public SpeechError(String description) {
		super(description);
	}
}
