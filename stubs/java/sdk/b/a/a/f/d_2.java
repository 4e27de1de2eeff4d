/* Stand-in for the Getui push SDK's reconnect request sdk.b.a.a.f.d_2 (not in the repo). */
package sdk.b.a.a.f;

/**
 * A request to reconnect.
 */
public class d_2 {
}
