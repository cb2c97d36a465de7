/*
 * Supplies the router address from the router.host system property or a constructor argument;
 * because useHttpClient is false, getRequestUri returns the bare host.
 */
package com.yh.yhrouterapp.util;

public class HostHandler {
    private String host = System.getProperty("router.host", "192.168.0.1");

    public HostHandler() {

    }

    public HostHandler(String defaultHost) {
        host = defaultHost;
    }

    /**
     * Lowest byte comes first, so 0x0100A8C0 gives 192.168.0.1.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public String getHost() {
        return host;
    }

    public String getRequestUri() {
        String ret = host;
        if (ClientHandler.isUseHttpClient()) {
            ret = "http://" + getHost() + "/cgi-bin/Rcmd.cgi?";
        }
        return ret;
    }
}
