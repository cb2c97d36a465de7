/*
 * Connection-state callbacks that transports raise on timeout, disconnect and successful
 * connection.
 */
package com.yh.yhrouterapp.util;

public interface HostStatusListener {
    void onTimeout();
    void onDisconnected();
    void onCloudConnected();
    void onRouteConnected();
}
