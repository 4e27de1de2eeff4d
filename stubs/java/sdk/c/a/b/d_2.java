/* Stand-in for the Getui push SDK's connection manager sdk.c.a.b.d_2 (not in the repo). */
package sdk.c.a.b;

/**
 * The connection manager; this stand-in never connects, so there is none.
 */
public class d_2 {

	public static d_2 c() {
		return null;
	}

	public void a(sdk.b.a.a.f.d_2 request) {
	}

	public void d() {
	}
}
