/*
 * Builds an address-book contact through its builder and prints its fields. It then runs the
 * network notifier against a local server socket that is open, then closed, then reopened, with
 * each reported change added to a list that the main thread polls for. The notifier is stopped
 * before the final close, so that close should add no change.
 */
package com.dornelia.common;

import android.content.Context;
import android.net.Uri;

import com.priterex.android.essentialkit.features.addressbook.AddressBookContact;
import com.priterex.android.essentialkit.features.networkservices.NetworkPollSettings;
import com.priterex.android.essentialkit.features.networkservices.NetworkServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Essential Kit parts driven as a Unity script drives them: `mvn -q test -Dtest=EssentialKitRun`.
 * Prints what they give back. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class EssentialKitRun {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AddressBookContact contact = new AddressBookContact.Builder()
                .displayName("Ann Lee").familyName("Lee").givenName("Ann")
                .addPhoneNumber("+1 555 0100", 2).addPhoneNumber("+1 555 0199", 1)
                .addEmail("ann@example.org", 1)
                .photo(context, Uri.parse("content://contacts/people/1/photo"))
                .build();
        print("contact display name: " + contact.getDisplayName());
        print("contact family name: " + contact.getFamilyName() + ", given name: " + contact.getGivenName());
        print("contact phone numbers: " + Arrays.toString(contact.getPhoneNumbers()));
        print("contact email addresses: " + Arrays.toString(contact.getEmailAddresses()));
        print("contact photo: " + contact.getProfilePicture().getUri());

        // A copy-on-write list, because the listener may add from the poller's thread while this
        // thread reads the size.
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is bound again later so that the poller's
        // fixed target comes back.
        ServerSocket server = Harness.listen(0);
        int port = server.getLocalPort();
        NetworkServices services = new NetworkServices(context);
        // A timeout of 0.5, a gap of 0.05 and 2 retries keep each poll short, so each change can
        // arrive well within the 5000 ms waits.
        services.startNotifier(new NetworkPollSettings("127.0.0.1", port, 0.5f, 0.05f, 2), isConnected -> {
            heard.add(isConnected);
            print("reachability of 127.0.0.1:" + port + " changed: " + isConnected);
        });
        print("polling 127.0.0.1:" + port + ", server open");
        Thread.sleep(300);
        server.close();
        print("server closed");
        Harness.idleUntil(() -> heard.size() >= 1, 5000);
        // listen sets SO_REUSEADDR, so binding the same port right after close does not fail on a
        // lingering socket.
        server = Harness.listen(port);
        print("server open again");
        Harness.idleUntil(() -> heard.size() >= 2, 5000);
        services.stopNotifier();
        print("notifier stopped");
        server.close();
        // The last wait gives any late change time to arrive before the list is printed.
        Thread.sleep(500);
        print("changes heard: " + heard);
    }

    private static void print(String line) {
        System.out.println("[essentialkit] " + line);
    }
}
