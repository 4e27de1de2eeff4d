/*
 * Pairs a photo's fileId with its raw bytes, both @Expose; the byte array is handed in and out
 * without copying, so changes the caller makes show through.
 */
package org.landelin.web.dao;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

//传递照片的bean
public class ImageRequest extends ToGson implements Serializable{

	@Expose
	private String fileId;//照片的fileId
	@Expose
	private byte []byteValueBs;//照片的byte数组

	public byte[] getByteValueBs() {
		return byteValueBs;
	}
	public void setByteValueBs(byte[] byteValueBs) {
		this.byteValueBs = byteValueBs;
	}
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

}
