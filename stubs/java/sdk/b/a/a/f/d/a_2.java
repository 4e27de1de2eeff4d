/* Stand-in for the Getui push SDK's event dispatcher sdk.b.a.a.f.d.a_2 (not in the repo). */
package sdk.b.a.a.f.d;

/**
 * Dispatches SDK events; nothing listens to them in this stand-in.
 */
public class a_2 {

	private static final a_2 INSTANCE = new a_2();

	public static a_2 a() {
		return INSTANCE;
	}

	public void a(c_2 event) {
	}
}
