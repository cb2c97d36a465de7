/*
 * Transport contract shared by SocketClient and HttpClient: set hosts and listeners, start, queue
 * packets by object or action number, query cloud and connection state, and quit.
 */
package com.yh.yhrouterapp.util;

import com.yh.yhrouterapp.bean.YHPacket;

public interface ClientImpl {
    void setHost(String host);

    void setCloudHost(String host);

    void setClientListener(ClientListener clientListener);

    void setHostStatusListener(HostStatusListener hostStatusListener);

    void sendPacket(YHPacket yhPacket);

    void sendPacket(int action);

    boolean isCloud();

    boolean isConnected();

    void start();

    void quit();
}
