/*
 * Wraps a single exposed coordinate array z, stored and returned by reference.
 */
package com.example.pinchuzudesign2.publicFile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ZDPoint implements Serializable {

	@Expose
	private Double[] z;

	public Double[] getZ() {
		return z;
	}

	public void setZ(Double[] z) {
		this.z = z;
	}

}
