package com.yh.yhrouterapp.bean;

/**
 * One device of the router's drop list (reply to 33).
 */
public class DropMac {
    private String mac;
    private String name;

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }
}
