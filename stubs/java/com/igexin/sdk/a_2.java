/* Stand-in for the Getui push SDK's service check com.igexin.sdk.a_2 (not in the repo). */
package com.igexin.sdk;

/**
 * Checks a push service.
 */
class a_2 {

	private final SdkMainService service;

	a_2(SdkMainService service) {
		this.service = service;
	}

	/** Whether the service is the running one. */
	boolean c() {
		return service == SdkMainService.u();
	}
}
