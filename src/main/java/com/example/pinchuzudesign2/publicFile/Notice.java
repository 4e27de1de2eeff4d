/*
 * Read-only holder for a message-centre notice: creation time, numeric type and text, all marked
 * @Expose for Gson and set by no method here.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.util.Date;

import org.landelin.web.dao.ToGson;

/**
 * A notice in the message centre: type 0/1/5 system, 4 notification.
 */
public class Notice extends ToGson {
	@Expose
	private Date ctime;
	@Expose
	private int type;
	@Expose
	private String content;

	public Date getCtime() {
		return ctime;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
