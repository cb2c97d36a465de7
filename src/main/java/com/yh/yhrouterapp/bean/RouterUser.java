package com.yh.yhrouterapp.bean;

import com.yh.yhrouterapp.R;

/**
 * One client of the router, as listed in the reply to 36. Gson fills the fields by name.
 */
public class RouterUser {
    private String name;
    private String ip;
    private String mac;
    /**
     * "0" when the client is offline.
     */
    private String status;
    /**
     * The vendor, one of the VendorType names.
     */
    private String linkType;
    private String uploadSpeed;
    private String downloadSpeed;

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusStringId() {
        return "0".equals(status) ? R.string.status_offline : R.string.status_online;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }
}
