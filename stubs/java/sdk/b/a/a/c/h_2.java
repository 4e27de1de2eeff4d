/* Stand-in for the Getui push SDK's connection state sdk.b.a.a.c.h_2 (not in the repo). */
package sdk.b.a.a.c;

/**
 * Connection state: whether it is logged in, and when it last sent a heartbeat.
 */
public class h_2 {

	public static boolean J;

	public static long P;

	/** The heartbeat's stamp. */
	public static String h() {
		return String.valueOf(P);
	}
}
