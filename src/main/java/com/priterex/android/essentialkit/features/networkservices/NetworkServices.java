/*
 * Thin facade over one HostConnectionPoller created from the context. Starting passes the settings
 * and listener to init and then starts polling; stopping stops that same poller.
 */
package com.priterex.android.essentialkit.features.networkservices;

import android.content.Context;

/**
 * Starts and stops host reachability polling with the caller's settings and listener.
 */
public class NetworkServices implements INetworkServices {
    private final HostConnectionPoller poller;

    public NetworkServices(Context context) {
        poller = new HostConnectionPoller(context);
    }

    @Override
    public void startNotifier(NetworkPollSettings settings, INetworkChangeListener listener) {
        // init runs before start so that the poller already has its settings and listener when
        // polling begins.
        poller.init(settings, listener);
        poller.start();
    }

    @Override
    public void stopNotifier() {
        poller.stop();
    }
}
