/*
 * Runs NetworkServices.startNotifier against a real local ServerSocket opened through Harness and
 * records each reachability change the listener reports. The first test closes and reopens the
 * port to see false and then true. It then checks that stopping twice logs no
 * strict-unregistration error and ends all reporting. The second test shows that, with no active
 * network, the failure is reported during startNotifier itself.
 */
package com.priterex.android.essentialkit.features.networkservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dornelia.common.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetworkServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so the listener can append while the test thread reads.
     */
    private final List<Boolean> heard = new CopyOnWriteArrayList<>();

    @Test
    public void listenerHearsTheHostGoAndComeBackUntilStopped() throws Exception {
        // A callback unregistered twice is logged as an error.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setStrictUnregistration(true);
        // Port 0 lets the system choose a free port, which is reused later to reopen the server on
        // the same number.
        ServerSocket server = Harness.listen(0);
        int port = server.getLocalPort();
        NetworkServices services = new NetworkServices(context);
        services.startNotifier(new NetworkPollSettings("127.0.0.1", port, 0.5f, 0.05f, 2), heard::add);
        Thread.sleep(300);
        // While the server stays up, nothing is reported, so the initial reachable state is not
        // announced.
        assertTrue(heard.isEmpty());

        server.close();
        // Waits up to 5000 ms for the first report. The sleep after it checks that no second false
        // follows.
        Harness.idleUntil(() -> heard.size() >= 1, 5000);
        Thread.sleep(300);
        assertEquals(List.of(false), heard);

        // Reopening the same port lets the poller see the host come back.
        server = Harness.listen(port);
        Harness.idleUntil(() -> heard.size() >= 2, 5000);
        assertEquals(List.of(false, true), heard);

        services.stopNotifier();
        // The second stop must not unregister the network callback again, since strict
        // unregistration would log an error under ShadowConnectivityManager.
        services.stopNotifier();
        assertTrue(ShadowLog.getLogsForTag("ShadowConnectivityManager").isEmpty());
        server.close();
        Thread.sleep(500);
        // After stopping, closing the server adds no further report.
        assertEquals(2, heard.size());
    }

    @Test
    public void activeNetworkIsRequired() throws Exception {
        assertTrue(HostConnectionPoller.hasActiveNetwork(context));
        // Clearing the active network info makes hasActiveNetwork return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(HostConnectionPoller.hasActiveNetwork(context));

        // Without a network the failure is reported at once, not after the retries.
        ServerSocket server = Harness.listen(0);
        server.close();
        NetworkServices services = new NetworkServices(context);
        services.startNotifier(new NetworkPollSettings("127.0.0.1", server.getLocalPort(), 0.5f, 10, 5), heard::add);
        // The false is already in the list as soon as startNotifier returns, with no waiting.
        assertEquals(List.of(false), heard);
        services.stopNotifier();
    }
}
