package com.example.pinchuzudesign2.publicFile;

/**
 * One banner picture: the image to load, the page it links to and its title.
 */
public class Advertise {
	private String picUrl;
	private String linkUrl;
	private String title;

	/**
	 * All three are stored as given, but only the picture URL can be read back.
	 */
	public Advertise(String picUrl, String linkUrl, String title) {
		this.picUrl = picUrl;
		this.linkUrl = linkUrl;
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
