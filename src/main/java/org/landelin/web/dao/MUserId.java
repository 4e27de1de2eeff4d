package org.landelin.web.dao;

import com.google.code.morphia.annotations.Embedded;
import com.google.code.morphia.annotations.Indexed;
import com.google.code.morphia.utils.IndexDirection;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Stored inside MUser, not as its own collection. Both keys are unique and use dropDups, so two
 * users cannot share a phone number or an email once the indexes exist; the email index is sparse,
 * so users without an email are left out of it.
 */
@Embedded
public class MUserId extends ToGson implements Serializable {
	@Expose
	@Indexed(value = IndexDirection.ASC, dropDups = true, unique = true)
	private String uphnum;

	public String getUphnum() {
		return uphnum;
	}

	public void setUphnum(String uphnum) {
		this.uphnum = uphnum;
	}

	public String getUemail() {
		return uemail;
	}

	public void setUemail(String uemail) {
		this.uemail = uemail;
	}

	@Expose
	@Indexed(value = IndexDirection.ASC, dropDups = true, unique = true, sparse = true)
	private String uemail;

}
