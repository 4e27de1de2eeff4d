/*
 * Read-only holder for one advertisement's picture address, web link and title; the fields are
 * marked @Expose for Gson and have no setters.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import org.landelin.web.dao.ToGson;

/**
 * An advertisement from getLastAdv: picture, link and title.
 */
public class Advertisement extends ToGson {
	@Expose
	private String picUrl;
	@Expose
	private String webUrl;
	@Expose
	private String title;

	public String getPicUrl() {
		return picUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getTitle() {
		return title;
	}
}
