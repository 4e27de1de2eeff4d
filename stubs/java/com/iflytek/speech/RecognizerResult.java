/* Stand-in for the iFlytek MSC SDK's RecognizerResult (com.iflytek.speech); the SDK jar is not available. */
package com.iflytek.speech;

/**
 * One piece of recognised text.
 */
public class RecognizerResult {

	public String text;
}
