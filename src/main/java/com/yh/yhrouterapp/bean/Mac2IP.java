package com.yh.yhrouterapp.bean;

/**
 * One IP-MAC binding of the reply to 40, or an online client that has none yet.
 */
public class Mac2IP {
    private String name;
    private String mac;
    private String ip;
    private boolean binded;

    /**
     * A binding as the router keeps it.
     */
    public Mac2IP(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
        this.binded = true;
    }

    /**
     * An online client that is not bound.
     */
    public Mac2IP(String name, String mac, String ip) {
        this.name = name;
        this.mac = mac;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public boolean isBinded() {
        return binded;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }
}
