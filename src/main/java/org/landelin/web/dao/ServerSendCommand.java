package org.landelin.web.dao;

import com.google.gson.annotations.Expose;

/**
 * The server's reply envelope; value and other carry JSON text of their own.
 */
public class ServerSendCommand {
	/**
	 * Field names are the JSON keys, so renaming a field breaks the mapping.
	 */
	@Expose
	private boolean isrequest;
	@Expose
	private int errorCode;
	@Expose
	private String value;
	@Expose
	private String other;

	public boolean isIsrequest() {
		return isrequest;
	}

	public void setIsrequest(boolean isrequest) {
		this.isrequest = isrequest;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * JSON text, parsed separately from this envelope.
	 */
	public String getValue() {
		return value;
	}

	public String getOther() {
		return other;
	}
}
