/*
 * TCP transport to the router, with fallback to a cloud host. The run thread connects and starts a
 * reader thread through processResponse, then acts as the writer. Packets queued by sendPacket are
 * framed and sent with 600 ms gaps, after which the writer waits for more. Both threads share the
 * socket, streams, stopFlags and queue, and they hand off work through this object's monitor; the
 * reader wakes the writer when the link drops, so the connect loop retries. quit sets stopFlags
 * and closes the socket to end both loops. Hosts must be set before start, since run reads host
 * only once.
 */
package com.yh.yhrouterapp.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yh.yhrouterapp.bean.ProtocolConstants;
import com.yh.yhrouterapp.bean.YHPacket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SocketClient extends Thread implements ClientImpl {
    private static final String TAG = SocketClient.class.getSimpleName() + "++++";
    /**
     * Read by both threads without the lock, hence volatile. Once it is true, run and the reader
     * loop end at their next check.
     */
    private volatile boolean stopFlags = false;
    private String host = "192.168.0.1";
    private ClientListener clientListener = null;
    private HostStatusListener hostStatusListener = null;
    private String cloudHost = null;
    /**
     * Becomes true once run has moved to cloudHost. It selects which connected callback fires and
     * is reset only when run begins.
     */
    private boolean cloud = false;
    /**
     * Outgoing queue, guarded by this object's monitor. The writer drains it, and the reader
     * clears it on disconnect, which drops any unsent packets.
     */
    private ArrayList<YHPacket> yhPacketArrayList = new ArrayList<>();
    private volatile Socket socket = null;
    private DataInputStream dataInputStream;
    private DataOutputStream dataOutputStream;
    private ByteArrayInputStream byteArrayInputStream;
    private ByteBuffer byteBuffer;

    public String getHost() {
        return host;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    public String getCloudHost() {
        return cloudHost;
    }

    @Override
    public void setCloudHost(String host) {
        this.cloudHost = host;
    }

    /**
     * Takes the lock so that the flag change and the notify reach a writer blocked in wait().
     */
    @Override
    public void quit() {
        synchronized (this) {
            stopFlags = true;
            notify();
        }
        try {
            // ends the reader thread's blocking read
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setClientListener(ClientListener clientListener) {
        this.clientListener = clientListener;
    }

    public HostStatusListener getHostStatusListener() {
        return hostStatusListener;
    }

    @Override
    public void setHostStatusListener(HostStatusListener hostStatusListener) {
        this.hostStatusListener = hostStatusListener;
    }

    /**
     * Queues the packet and wakes the writer. Packets queued before a connection exists are sent
     * once one is made.
     */
    @Override
    public void sendPacket(YHPacket yhPacket) {
        synchronized (this) {
            yhPacketArrayList.add(yhPacket);
            notify();
        }
    }

    @Override
    public void sendPacket(int actionNum) {
        synchronized (this) {
            yhPacketArrayList.add(new YHPacket(actionNum));
            notify();
        }
    }

    @Override
    public boolean isCloud() {
        return cloud;
    }

    @Override
    public void run() {
        // The first attempts use a 500 ms connect timeout. Because host is copied here, a later
        // setHost does not affect this thread.
        String connectHost = host;
        int timeout = 500;
        stopFlags = false;
        cloud = false;
        while (!stopFlags) {
            try {
                // A new Socket is built on every attempt. After a drop, the writer breaks out and
                // this loop reconnects to the same connectHost.
                SocketAddress socketAddress = new InetSocketAddress(connectHost, ProtocolConstants.DEAFULT_SERV_PORT);
                socket = new Socket();
                socket.connect(socketAddress, timeout);
                dataInputStream = new DataInputStream(socket.getInputStream());
                dataOutputStream = new DataOutputStream(socket.getOutputStream());
                if (hostStatusListener != null) {
                    if (cloud) {
                        hostStatusListener.onCloudConnected();
                    } else {
                        hostStatusListener.onRouteConnected();
                    }
                }
                // Starts the reader thread for this socket before any packet is written.
                processResponse();
                while (!stopFlags) {
                    synchronized (this) {
                        // Checked under the lock after every wake-up. isConnected stays true after
                        // close, so isClosed is the check that catches a socket closed by the
                        // reader or by quit.
                        if (!socket.isConnected() || socket.isClosed()) {
                            Log.d(TAG, "client disconnect,retry...");
                            break;
                        }
                        // by index: the pause below lets sendPacket add to the list
                        for (int i = 0; i < yhPacketArrayList.size(); i++) {
                            YHPacket yhPacket = yhPacketArrayList.get(i);
                            Gson gson = new Gson();
                            String json = gson.toJson(yhPacket, YHPacket.class);
                            Log.d(TAG, "send packet,json: " + json);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            DataOutputStream out = new DataOutputStream(byteArrayOutputStream);
                            // Frame layout is FIRST_HEAD, SECOND_HEAD, the 4-byte length of the
                            // encoded JSON, then the JSON itself; a 20-byte JSON makes a 28-byte
                            // frame.
                            out.writeShort(ProtocolConstants.FIRST_HEAD);
                            out.writeShort(ProtocolConstants.SECOND_HEAD);
                            out.writeInt(json.getBytes().length);
                            out.write(json.getBytes());
                            out.flush();
                            byte[] out_bytes = byteArrayOutputStream.toByteArray();
                            // The whole frame is written in one call. A write failure throws to
                            // the outer catch and is treated like a failed connect.
                            dataOutputStream.write(out_bytes);
                            dataOutputStream.flush();
                            try {
                                // 600 ms between packets, without holding the lock that sendPacket needs
                                long end = System.currentTimeMillis() + 600;
                                while (System.currentTimeMillis() < end) {
                                    // wait releases the monitor during the pause. Math.max keeps
                                    // the argument above zero, because wait(0) would block until
                                    // notified.
                                    wait(Math.max(1, end - System.currentTimeMillis()));
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached only after every queued packet has been sent, including packets
                        // added during the pauses, because the loop rereads size().
                        yhPacketArrayList.clear();
                        try {
                            Log.d(TAG, "wait...");
                            // a quit or disconnect may have woken the pause above
                            if (!stopFlags && !socket.isClosed()) {
                                // Sleeps until sendPacket, quit or the reader's disconnect handler
                                // calls notify.
                                wait();
                            }
                            Log.d(TAG, "wake up");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "timeout,retry...", e);
                // On the first failure with a cloud host set, this switches to the cloud host with
                // CONNECT_TIMEOUT and marks cloud. Every later failure reports onTimeout and the
                // loop retries at once, so once the cloud host is chosen it is kept for the rest
                // of run.
                if (!cloud && cloudHost != null) {
                    timeout = ProtocolConstants.CONNECT_TIMEOUT;
                    connectHost = cloudHost;
                    cloud = true;
                } else {
                    if (hostStatusListener != null) {
                        hostStatusListener.onTimeout();
                    }
                }
            }
        }
        Log.d(TAG, "stoped");
    }

    private void processResponse() {

        // Reader thread that alternates between an 8-byte header state and a payload state,
        // tracked by readHeader and length.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean readHeader = true;
                int length = 8;
                byte[] dataTemp = null;
                // isConnected does not turn false after close, so this loop ends through stopFlags
                // or through the break after an I/O error.
                while (!stopFlags && socket.isConnected()) {
                    try {
                        if (readHeader) {
                            Log.d(TAG, "read header");
                            short header = dataInputStream.readShort();
                            short header2 = dataInputStream.readShort();
                            // A mismatched header is logged and the next 4 bytes are tried as a
                            // new header. A negative length keeps the reader in the header state.
                            if (header == ProtocolConstants.FIRST_HEAD && header2 == ProtocolConstants.SECOND_HEAD) {
                                length = dataInputStream.readInt();
                                if (length < 0) {
                                    Log.d(TAG, "invalid packet length: " + length);
                                } else {
                                    readHeader = false;
                                    Log.d(TAG, "length: " + length);
                                }
                            } else {
                                Log.d(TAG, "invalid packet");
                            }
                        } else {
                            // A zero length gives an empty string, which Gson parses to null, so
                            // onReceive can be called with null.
                            dataTemp = readPayload(dataInputStream, length);
                            String json = new String(dataTemp);
                            Log.d(TAG, "receive packet: " + json);

                            Gson gson = new Gson();
                            try {
                                YHPacket yhPacket = gson.fromJson(json, YHPacket.class);
                                if (clientListener != null) {
                                    clientListener.onReceive(yhPacket);
                                }
                            } catch (JsonSyntaxException e) {
                                String s = "";
                                for (int i = 0; i != length; i++) {
                                    // Hex dump for the log; for example, byte -1 appears as 0XFF.
                                    s += String.format(" 0X%X ", dataTemp[i]);
                                }
                                Log.d(TAG, "invalid packet: " + s);
                            }
                            readHeader = true;
                        }
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            // Closing the socket makes the writer's isClosed check fire. The
                            // handler then reports the drop, clears the queue and notifies the
                            // writer, which ends its wait and breaks out to reconnect.
                            socket.shutdownInput();
                            socket.shutdownOutput();
                            socket.close();
                            if (hostStatusListener != null) {
                                hostStatusListener.onDisconnected();
                            }
                            synchronized (SocketClient.this) {
                                yhPacketArrayList.clear();
                                SocketClient.this.notify();
                            }

                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        Log.d(TAG, "read exception", e);
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, so 20000 bytes need at least three
     * reads. An early end of stream throws EOFException, which the reader handles as a disconnect.
     */
    private byte[] readPayload(DataInputStream in, int length) throws IOException {
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, chunk.length));
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        return buffer.toByteArray();
    }

    /**
     * True from the first successful connect onward, even after close, because Socket.isConnected
     * does not reset.
     */
    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected();
    }
}
