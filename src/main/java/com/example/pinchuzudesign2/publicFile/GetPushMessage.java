package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import org.landelin.web.dao.ToGson;

/**
 * The push message payload: its text, whether to read it aloud, and its type (1 = order state
 * changed).
 */
public class GetPushMessage extends ToGson {
	/**
	 * The text of the message.
	 */
	@Expose
	private String value;
	/**
	 * Read aloud only if callers also find the voice setting on.
	 */
	@Expose
	private boolean speak;
	@Expose
	private int type;

	public String getValue() {
		return value;
	}

	public boolean isSpeak() {
		return speak;
	}

	public int getType() {
		return type;
	}
}
