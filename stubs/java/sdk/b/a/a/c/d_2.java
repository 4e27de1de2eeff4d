/* Stand-in for the Getui push SDK's settings sdk.b.a.a.c.d_2 (not in the repo). */
package sdk.b.a.a.c;

/**
 * The SDK's app id and app key; none are configured in this stand-in.
 */
public class d_2 {

	public static String l = "";

	public static String m = "";
}
