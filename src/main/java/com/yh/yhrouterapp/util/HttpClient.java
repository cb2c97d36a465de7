/*
 * Transport that turns each packet into one HTTP GET through a Volley queue. The URL is the host
 * string followed by the packet's JSON, and the reply body is parsed back into a YHPacket for the
 * client listener. A missing connection is reported as onTimeout. The queue starts in the
 * constructor, so start and quit do nothing, and isCloud and isConnected always answer false.
 */
package com.yh.yhrouterapp.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yh.yhrouterapp.bean.YHPacket;

public class HttpClient implements ClientImpl {
    private static final String TAG = HttpClient.class.getSimpleName() + "++++";
    private String host;
    private String cloudHost;
    private RequestQueue requestQueue;
    private ClientListener clientListener;
    private HostStatusListener hostStatusListener;

    /**
     * Package-private. The context only seeds Volley's queue, which is started here so that
     * requests run without start().
     */
    HttpClient(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        requestQueue.start();
    }

    @Override
    public void sendPacket(YHPacket yhPacket) {
        send(yhPacket);
    }

    private void send(YHPacket yhPacket) {
        Gson gson = new Gson();
        // The host must already end with the request prefix, such as the cgi query form that
        // HostHandler.getRequestUri builds in HTTP mode, because the JSON is appended to it
        // unchanged.
        final String url = host + gson.toJson(yhPacket);
        Log.d(TAG, url);
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        try {
                            // Volley delivers this callback on the main thread. Gson returns null
                            // for an empty body, and that case is logged instead of passed on.
                            YHPacket yhPacket1 = gson.fromJson(s, YHPacket.class);
                            Log.d(TAG, "receive " + s);
                            if (clientListener != null) {
                                if (yhPacket1 != null) {
                                    clientListener.onReceive(yhPacket1);
                                } else {
                                    Log.d(TAG, "reponse empty : " + url);
                                }
                            } else {
                                Log.d(TAG, "no handle");
                            }
                        } catch (JsonSyntaxException e) {
                            Log.d(TAG, "invalid packet: " + s);
                            if (hostStatusListener != null) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d(TAG, "error: " + volleyError.getLocalizedMessage());
                // Only a NoConnectionError reaches the status listener; other failures, including
                // the 60 s timeout, are only logged.
                if (volleyError instanceof NoConnectionError) {
                    if (hostStatusListener != null) {
                        hostStatusListener.onTimeout();
                    }
                }
            }
        });
        // Allows 60 s per attempt with zero retries and a backoff multiplier of 1.0, so each
        // request is tried only once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                60 * 1000, 0, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void sendPacket(int actionNum) {
        // Wraps the action number in a new YHPacket and sends it like any other packet.
        send(new YHPacket(actionNum));
    }

    @Override
    public boolean isCloud() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    @Deprecated
    public void start() {

    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public void setCloudHost(String host) {
        this.cloudHost = host;
    }

    @Override
    public void setClientListener(ClientListener clientListener) {
        this.clientListener = clientListener;
    }

    @Override
    public void setHostStatusListener(HostStatusListener hostStatusListener) {
        this.hostStatusListener = hostStatusListener;
    }

    @Override
    @Deprecated
    public void quit() {

    }
}
