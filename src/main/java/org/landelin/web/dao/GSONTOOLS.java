package org.landelin.web.dao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that reads and writes the server's JSON: only @Expose fields, dates as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class GSONTOOLS {
	private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public Gson getGson() {
		return gson;
	}
}
