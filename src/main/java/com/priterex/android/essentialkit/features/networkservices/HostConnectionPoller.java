/*
 * Watches whether a configured host is reachable by opening a TCP socket to it at fixed intervals
 * on one background thread, and tells an INetworkChangeListener only when reachability flips. init
 * stores the settings and listener and stops any earlier run. start then launches the polling loop
 * and, on API 21 and above, registers a system network callback that pauses polling when the
 * network is lost and resumes it when a network returns. The polling thread and that callback
 * share connectionStatus, currentRetryCount and the volatile allowPolling flag; stop unregisters
 * the callback and interrupts the thread.
 */
package com.priterex.android.essentialkit.features.networkservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.priterex.android.essentialkit.utilities.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HostConnectionPoller {

    /**
     * Settings stay null until init runs, and both the polling task and reportConnectionFailure
     * read them, so init must come before start.
     */
    HostConnectionPoller(Context context) {
        this.context = context;
    }

    private Context context;
    // Indicates last communication has been succeeded
    private boolean connectionStatus = true;
    // points to active network settings being used
    private NetworkPollSettings settings;
    /**
     * Counts failed connect attempts against the settings' maximum; it goes back to zero only when
     * a failure is reported.
     */
    private int currentRetryCount;
    /**
     * May be null, in which case status changes are tracked but not announced.
     */
    INetworkServices.INetworkChangeListener listener;
    // indicates whether pinging the server is allowed
    private volatile boolean allowPolling = true;
    // executor to execute tasks for polling
    ExecutorService threadPoolExecutor;
    // System network listener
    private ConnectivityManager.NetworkCallback networkListener;


    /**
     * Check for active network connections
     *
     * @param context Context
     * @return boolean
     */

    public static boolean hasActiveNetwork(Context context) {
        // Stays false on every early return: no connectivity service, no active network, or no
        // capabilities for it.
        boolean hasActiveNetwork = false;
        StringBuilder message;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // API 23 and above read the active network's transports, while older versions check the
        // NetworkInfo type. Only Wi-Fi, cellular and VPN count, so an Ethernet-only link, for
        // example, returns false and logs what is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (connectivityManager == null) {
                return hasActiveNetwork;
            }

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities == null) {
                return hasActiveNetwork;
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                hasActiveNetwork = true;
            } else {
                message = new StringBuilder();
                message.append("WIFI|CELLULAR|VPN not available. Available capabilities: ").append(networkCapabilities.toString());
                Logger.warning(message.toString());
            }
        } else {
            if (connectivityManager == null) {
                return hasActiveNetwork;
            }
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo == null) {
                return hasActiveNetwork;
            }
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI
                    || netInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    || netInfo.getType() == ConnectivityManager.TYPE_VPN) {
                hasActiveNetwork = true;
            } else {
                message = new StringBuilder();
                message.append("WIFI|CELLULAR|VPN not available. Available capabilities: ").append(netInfo.toString());
                Logger.warning(message.toString());
            }
        }
        return hasActiveNetwork;
    }

    /**
     * Register for system network callbacks on android 5.0 (API 21) and above
     *
     * @param context Context
     */
    private void registerForNetworkCallbacks(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (networkListener == null) {
            networkListener = new ConnectivityManager.NetworkCallback() {


                @Override
                public void onAvailable(Network network) {
                    Logger.debug("Network connection available...");
                    // The loop checks this flag on each pass, so attempts resume within one poll
                    // gap.
                    allowPolling = true;
                }


                @Override
                public void onLost(Network network) {
                    Logger.debug("Network connection lost...");
                    // Passing false reports the failure at once instead of waiting for retries;
                    // polling then pauses until a network is available again.
                    reportConnectionFailure(false);
                    allowPolling = false;
                }
            };
        } else {
            // A callback still held is still registered, and registering it again throws.
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // API 24 and above follow the default network; API 21 to 23 listen for any network with
        // internet capability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkListener);
        } else {
            NetworkRequest.Builder request = new NetworkRequest.Builder();
            request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            connectivityManager.registerNetworkCallback(request.build(), networkListener);
        }

    }

    private synchronized void reportConnectionFailure(boolean tryReConnecting) {
        // The increment counts this attempt first. With a maximum of 3, attempts 1 to 3 change
        // nothing; attempt 4 gives 4 > 3, so the listener hears false if the status was still
        // true, and the count restarts at 0. A false argument reports at once without waiting on
        // the count.
        if ((++currentRetryCount) > this.settings.getMaxRetryCount() || !tryReConnecting) {
            if (connectionStatus) {
                connectionStatus = false;
                if (listener != null) {
                    listener.onChange(false);
                }
            }
            currentRetryCount = 0;
        }
    }

    private synchronized void reportConnectionSuccess() {
        // Only a change from unreachable to reachable is announced; the retry count is left
        // unchanged.
        if (!connectionStatus) {
            connectionStatus = true;
            if (listener != null) {
                listener.onChange(true);
            }
        }
    }

    /**
     * Unregister from system network callbacks
     *
     * @param context Context
     */
    private void unregisterForNetworkCallbacks(Context context) {
        if (networkListener == null) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager.unregisterNetworkCallback(networkListener);
        }
        // Cleared so that a second stop does not unregister it again, which throws.
        networkListener = null;
    }

    void init(NetworkPollSettings settings, INetworkServices.INetworkChangeListener listener) {
        // Null settings fall back to defaults. The stop call ends any earlier thread, whose socket
        // address was fixed from the old settings, so the next start uses the new ones.
        this.settings = (settings == null) ? new NetworkPollSettings() : settings;
        this.listener = listener;
        stop();
    }

    void start() {
        startInternal();
        // register for netcallbacks for API level 21 or greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            registerForNetworkCallbacks(context);
        }
    }

    /**
     * Poll the host given in {@link NetworkPollSettings}
     */
    void startInternal() {
        // Reset here because stop and onLost clear it; without this, a restarted poller would loop
        // without connecting.
        allowPolling = true;

        if (!hasActiveNetwork(context)) {
            // With no active network, a failure is reported straight away, bypassing the retry
            // count.
            reportConnectionFailure(false);
        }

        // Only one polling thread runs at a time; if the executor already exists, this call just
        // re-enables polling.
        if (threadPoolExecutor == null) {
            threadPoolExecutor = Executors.newSingleThreadExecutor();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // The address is built once per thread, so later settings take effect only
                    // after a stop and a new start.
                    InetSocketAddress address = new InetSocketAddress(
                            settings.getIpAddress(),
                            settings.getPortNumber());
                    final int TIME_FACTOR = 1000;
                    while (true) {
                        if (allowPolling) {
                            // A new socket is made for each attempt, since a closed Socket cannot
                            // connect again.
                            Socket socket = new Socket();
                            try {
                                // Settings hold seconds, and multiplying by 1000 gives
                                // milliseconds, so 2 becomes 2000 ms; a result of 0 means connect
                                // waits with no timeout.
                                socket.connect(address, (int) (TIME_FACTOR * settings.getConnectionTimeOutPeriod()));
                                reportConnectionSuccess();
                            } catch (IOException e) {
                                reportConnectionFailure(true);
                                Logger.debug("Host not reachable. Check your internet connection : " + settings.getIpAddress());
                            } finally {
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    // ignore
                                }
                            }
                        }

                        try {
                            // The sleep runs even while polling is paused, so the loop keeps
                            // waking to recheck the flag. An interrupt, as sent by shutdownNow in
                            // stop, is the only path that returns from the loop.
                            Thread.sleep((long) (TIME_FACTOR * settings.getTimeGapBetweenPolls()));
                        } catch (InterruptedException e) {
                            Logger.debug("Shutting down the thread as the task got stopped");
                            return;
                        }
                    }
                }
            };
            Logger.debug("Started new thread " + task);
            threadPoolExecutor.submit(task);
        }
    }

    void stop() {
        // un-register callback for API 21 or grater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Unregistered first so that the system callback no longer turns polling back on.
            unregisterForNetworkCallbacks(context);
        }

        // Stops connect attempts even before the thread notices the interrupt.
        allowPolling = false;

        if (threadPoolExecutor != null) {
            // Interrupts the polling thread so that its sleep throws and the task returns; nulling
            // the field lets the next startInternal create a fresh executor.
            threadPoolExecutor.shutdownNow();
            threadPoolExecutor = null;
        }
    }
}
