/*
 * Contract for reachability notifications: start hands over poll settings and a listener that
 * receives each change, and stop ends them.
 */
package com.priterex.android.essentialkit.features.networkservices;

public interface INetworkServices {

    void startNotifier(NetworkPollSettings settings, INetworkChangeListener listener);

    void stopNotifier();

    /**
     * Told when the host's reachability flips
     */
    interface INetworkChangeListener {
        void onChange(boolean isConnected);
    }
}
