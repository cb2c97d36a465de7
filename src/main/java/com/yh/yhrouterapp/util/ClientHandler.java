/*
 * Process-wide holder for the router connection: one shared instance keeps the active transport,
 * an Android Context, the router user list and a multi-support flag. start builds a SocketClient
 * for the local and cloud hosts and starts its thread. The listener methods then forward to that
 * client, so they must follow start, because the client is null until then.
 */
package com.yh.yhrouterapp.util;

import android.content.Context;

import com.yh.yhrouterapp.bean.RouterUser;

import java.util.ArrayList;

public class ClientHandler {
    private static final boolean useHttpClient = false;
    private static final ClientHandler ourInstance = new ClientHandler();
    private ClientImpl client;
    private Context context;
    private ArrayList<RouterUser> routerUserArrayList;
    private boolean supportMulti;

    private ClientHandler() {
        client = null;
        supportMulti = true;
    }

    public ArrayList<RouterUser> getRouterUserArrayList() {
        return routerUserArrayList;
    }

    public void setRouterUserArrayList(ArrayList<RouterUser> routerUserArrayList) {
        this.routerUserArrayList = routerUserArrayList;
    }

    /**
     * Returns a new list on each call, in user order; a null user list gives an empty list.
     */
    public ArrayList<String> getUserMacs() {
        ArrayList<String> macList = new ArrayList<>();
        if (routerUserArrayList != null) {
            for (RouterUser user : routerUserArrayList) {
                macList.add(user.getMac());
            }
        }
        return macList;
    }

    public boolean isSupportMulti() {
        return supportMulti;
    }

    public void setSupportMulti(boolean supportMulti) {
        this.supportMulti = supportMulti;
    }

    public static boolean isUseHttpClient() {
        return useHttpClient;
    }

    public static ClientHandler getInstance() {
        return ourInstance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ClientImpl client() {
        return client;
    }

    /**
     * Each call replaces the client with a newly started SocketClient. The hosts are set before
     * start because its thread reads host only once, when it begins.
     */
    public void start(String host, String cloudHost) {
        client = new SocketClient();
        client.setHost(host);
        client.setCloudHost(cloudHost);
        client.start();
    }

    public void regirster(ClientListener clientListener) {
        client.setClientListener(clientListener);
    }

    public void setHostStatusListener(HostStatusListener hostStatusListener) {
        client.setHostStatusListener(hostStatusListener);
    }

    public void unregirster() {
        client.setClientListener(null);
    }
}
