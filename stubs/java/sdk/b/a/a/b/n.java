/* Stand-in for the Getui push SDK's task record sdk.b.a.a.b.n (not in the repo). */
package sdk.b.a.a.b;

/**
 * What a report is about.
 */
public class n {

	public String appId;

	public String appKey;

	public String messageId;

	public String taskId;

	/** The action's code or address. */
	public String action;

	public void a(String appId) {
		this.appId = appId;
	}

	public void c(String messageId) {
		this.messageId = messageId;
	}

	public void d(String taskId) {
		this.taskId = taskId;
	}

	public void e(String action) {
		this.action = action;
	}

	public void f(String appKey) {
		this.appKey = appKey;
	}
}
