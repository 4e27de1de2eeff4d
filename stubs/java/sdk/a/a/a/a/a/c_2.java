/* Stand-in for the Getui push SDK's heartbeat packet sdk.a.a.a.a.a.c_2 (not in the repo). */
package sdk.a.a.a.a.a;

/**
 * A heartbeat packet.
 */
public class c_2 {
}
