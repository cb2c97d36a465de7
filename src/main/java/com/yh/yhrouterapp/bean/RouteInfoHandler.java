/*
 * Single shared holder of router state that screens read and write: whether the internet link is
 * up, the upload and download speed text, the online user list, the guest SSID and the settings
 * list items. One instance is created when the class loads, and getInstance and getOurInstance
 * both return it.
 */
package com.yh.yhrouterapp.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  单例模式。
 */

public class RouteInfoHandler {
    /**
     * Created during class initialisation, which the JVM runs once, so only one instance ever
     * exists.
     */
    private static final RouteInfoHandler ourInstance = new RouteInfoHandler();
    private boolean networkStatus;                  //外网是否连接
    private String upSpeed = "0.00";                //上行速度
    private String downSpeed = "0.00";               //下行速度
    private List<RouterUser> routerUsers;
    private String guestSSID;
    /**
     * Starts as an empty list, not null; the setter replaces it, and the getter returns this same
     * list.
     */
    private List<Map<String, Object>> settingsItems = new ArrayList<>();
    private RouteInfoHandler() {
        // The network counts as connected until setNetworkStatus says otherwise; routerUsers and
        // guestSSID stay null until they are set.
        networkStatus = true;
    }

    public void setUpSpeed(String speed){
        upSpeed = speed;
    }



    public static RouteInfoHandler getInstance() {
        return ourInstance;
    }

    public List<RouterUser> getRouterUsers() {
        return routerUsers;
    }

    public void setRouterUsers(List<RouterUser> routerUsers) {
        this.routerUsers = routerUsers;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static RouteInfoHandler getOurInstance() {
        return ourInstance;
    }

    public List<Map<String, Object>> getSettingsItems() {
        return settingsItems;
    }

    public void setSettingsItems(List<Map<String, Object>> settingsItems) {
        this.settingsItems = settingsItems;
    }

    public String getUpSpeed() {
        return upSpeed;
    }

    public String getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(String speed){
        downSpeed = speed;
    }

    public String getGuestSSID() {
        return guestSSID;
    }

    public void setGuestSSID(String guestSSID) {
        this.guestSSID = guestSSID;
    }

    public void setNetworkStatus(boolean status){
        networkStatus = status;
    }

    public boolean isNetworkStatus() {
        return networkStatus;
    }
}
