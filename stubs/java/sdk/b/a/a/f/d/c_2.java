/* Stand-in for the Getui push SDK's event kinds sdk.b.a.a.f.d.c_2 (not in the repo). */
package sdk.b.a.a.f.d;

/**
 * SDK events.
 */
public enum c_2 {
	NETWORK_SWITCH
}
