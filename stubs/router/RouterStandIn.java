/*
 * Stand-in for the router device, which the app manages over TCP port 48800. It speaks the app's
 * framing (0x3F72, 0x1FB5, length, JSON packet), keeps its state in memory, seeded from
 * router.json beside this file, answers a get-request from that state and stores what a
 * set-request sends.
 */
package router;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class RouterStandIn implements AutoCloseable {
    public static final int PORT = 48800;
    private static final String DATA = "stubs/router/router.json";
    private final JsonObject data;
    private final ServerSocket server;
    private final List<Socket> clients = new ArrayList<>();
    private JsonObject state;
    private final List<Integer> requests = new ArrayList<>();

    public RouterStandIn(String address) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(DATA)), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        state = data.getAsJsonObject("state").deepCopy();
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(address), PORT));
        Thread accept = new Thread(this::accept, "router-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * The live state: what a get answers and a set changes.
     */
    public synchronized JsonObject state() {
        return state;
    }

    /**
     * The action numbers received so far, in order.
     */
    public synchronized List<Integer> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * The connections that are still open.
     */
    public synchronized int connections() {
        return clients.size();
    }

    /**
     * Ends the open connections, as a router whose link drops does, and goes on listening.
     */
    public synchronized void drop() throws IOException {
        for (Socket client : clients) {
            client.close();
        }
    }

    @Override
    public synchronized void close() throws IOException {
        server.close();
        drop();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                synchronized (this) {
                    clients.add(client);
                }
                Thread serve = new Thread(() -> serve(client), "router-client");
                serve.setDaemon(true);
                serve.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                if (in.readShort() != 0x3F72 || in.readShort() != 0x1FB5) {
                    return;
                }
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                JsonObject request = new Gson().fromJson(new String(payload, StandardCharsets.UTF_8), JsonObject.class);
                byte[] reply = answer(request).toString().getBytes(StandardCharsets.UTF_8);
                synchronized (out) {
                    out.writeShort(0x3F72);
                    out.writeShort(0x1FB5);
                    out.writeInt(reply.length);
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException closed) {
            // the app or close() ended the connection
        }
        synchronized (this) {
            clients.remove(client);
        }
    }

    synchronized JsonObject answer(JsonObject request) {
        int action = request.get("actionNum").getAsInt();
        requests.add(action);
        JsonObject reply = new JsonObject();
        reply.addProperty("actionNum", action);
        JsonArray fields = data.getAsJsonObject("get").getAsJsonArray(String.valueOf(action));
        if (fields != null) {
            for (JsonElement field : fields) {
                reply.add(field.getAsString(), state.get(field.getAsString()));
            }
            return reply;
        }
        boolean ok = true;
        switch (action) {
            case 0: // bind: only this router's MAC
                ok = text(request, "mac").equalsIgnoreCase(text(state, "mac"));
                break;
            case 1: // login
                ok = text(request, "username").equals(text(state, "login_name"))
                        && text(request, "password").equals(text(state, "login_password"));
                break;
            case 4: // factory reset
                state = data.getAsJsonObject("state").deepCopy();
                break;
            case 17: // admin login, only with the old password
                ok = text(request, "login_password_old").equals(text(state, "login_password"));
                if (ok) {
                    store(request);
                }
                break;
            case 31: // drop a device
                JsonObject drop = new JsonObject();
                drop.addProperty("mac", text(request, "dropmac"));
                drop.addProperty("name", text(request, "dropname"));
                state.getAsJsonArray("mac_list").add(drop);
                break;
            case 32: // take a device off the drop list
                ok = remove(state.getAsJsonArray("mac_list"), text(request, "dropmac"));
                break;
            case 41: // bind carries the chosen state: 1 binds, 0 unbinds
                if (request.get("bind").getAsInt() == 0) {
                    ok = remove(state.getAsJsonArray("bind_list"), text(request, "mac"));
                } else {
                    JsonObject bind = new JsonObject();
                    bind.add("name", request.get("name"));
                    bind.add("mac", request.get("mac"));
                    bind.add("ip", request.get("ip"));
                    bind.addProperty("binded", true);
                    state.getAsJsonArray("bind_list").add(bind);
                }
                break;
            default:
                ok = data.getAsJsonArray("set").contains(request.get("actionNum"));
                if (ok) {
                    store(request);
                }
        }
        reply.addProperty("result", ok ? "OK" : "NOK");
        return reply;
    }

    /**
     * Keeps every field of the request that the state knows.
     */
    private void store(JsonObject request) {
        for (String key : request.keySet()) {
            if (state.has(key) && !state.get(key).isJsonArray()) {
                state.add(key, request.get(key));
            }
        }
    }

    private static boolean remove(JsonArray list, String mac) {
        for (int i = 0; i != list.size(); ++i) {
            if (text(list.get(i).getAsJsonObject(), "mac").equalsIgnoreCase(mac)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
