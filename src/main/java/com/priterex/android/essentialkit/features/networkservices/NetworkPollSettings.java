/*
 * Value holder that the poller reads. The no-argument constructor keeps the defaults below, and
 * the five-argument one replaces all of them; no value can change after construction.
 */
package com.priterex.android.essentialkit.features.networkservices;

/**
 * Where and how often HostConnectionPoller checks reachability. Periods are in seconds.
 */
public class NetworkPollSettings {
    private String ipAddress = "8.8.8.8";
    private int portNumber = 53;
    /**
     * Defaults are a timeout period of 60, a gap of 2 between polls and 3 retries, in the units
     * the class comment gives.
     */
    private float connectionTimeOutPeriod = 60;
    private float timeGapBetweenPolls = 2;
    private int maxRetryCount = 3;

    public NetworkPollSettings() {
    }

    /**
     * Nothing is range-checked: a zero or negative period or retry count reaches the poller as
     * given.
     */
    public NetworkPollSettings(String ipAddress, int portNumber, float connectionTimeOutPeriod, float timeGapBetweenPolls, int maxRetryCount) {
        this.ipAddress = ipAddress;
        this.portNumber = portNumber;
        this.connectionTimeOutPeriod = connectionTimeOutPeriod;
        this.timeGapBetweenPolls = timeGapBetweenPolls;
        this.maxRetryCount = maxRetryCount;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public float getConnectionTimeOutPeriod() {
        return connectionTimeOutPeriod;
    }

    public float getTimeGapBetweenPolls() {
        return timeGapBetweenPolls;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }
}
