/*
 * Runs under Robolectric, whose shadow ConnectivityManager reports an active network by default,
 * so the same factory can be asked before and after the network is taken away.
 */
package sdk.network;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.example.pinchuzudesign2.AppTestRunner;

import sdk.core.transport.conn.impl.socket.SocketConnection;

/**
 * A socket connection is only made while a network is active.
 */
@RunWith(AppTestRunner.class)
public class ConnectionFactoryTest {

	@Test
	public void socketConnectionNeedsAnActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		ConnectionFactory factory = new ConnectionFactory(context, cm);
		assertTrue(factory.create("socket://127.0.0.1:5224", 10000, null) instanceof SocketConnection);

		// Clearing the shadow's active network info makes the factory answer null for the same URL
		// instead of a connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(factory.create("socket://127.0.0.1:5224", 10000, null));
	}
}
