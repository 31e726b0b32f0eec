// Stand-in for the app's backend server: the live room's chat WebSocket.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The app connects to ws://127.0.0.1:port/chat?version=2&username=u.<userId>_<mediaId or shopId>/android&password=<sessionId>,
 * sends {"a":"join","p":{"room":"<liveId>"}} and {"a":"ping"}, and reads ImSendMsg packets: join_ack, pong, joined,
 * and what the HTTP side relays (text, img, reward, mute, unmute, mute_g, unmute_g, talk_on, talk_off, sell, sellout,
 * suspend, resume, end, and the link-mic steps rtc_connect, rtc_cancel, rtc_disconnect, rtc_mute, rtc_unmute).
 */
class ChatSocket extends WebSocketServer {
    private final StandInServer server;
    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    private final Map<WebSocket, String> rooms = new ConcurrentHashMap<>();
    private final Set<WebSocket> silent = ConcurrentHashMap.newKeySet();
    private final CountDownLatch started = new CountDownLatch(1);

    ChatSocket(StandInServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
    }

    void begin() {
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    String url() {
        return "ws://127.0.0.1:" + getPort() + "/chat";
    }

    /** Sends the packet to every socket that joined the room. */
    void send(String room, String packet) {
        send(room, null, packet);
    }

    /** Sends the packet to the sockets of that user (of every user when null) in the room. */
    void send(String room, String userId, String packet) {
        rooms.forEach((conn, r) -> {
            if (r.equals(room) && conn.isOpen() && (userId == null || userId.equals(users.get(conn)))) {
                try {
                    conn.send(packet);
                } catch (WebsocketNotConnectedException closedMeanwhile) {
                    // the client left between the check and the send: like a gone client, it misses the packet
                }
            }
        });
    }

    /** The room's present sockets answer no more pings, as if their connection had gone dead. */
    void silence(String room) {
        rooms.forEach((conn, r) -> {
            if (r.equals(room)) {
                silent.add(conn);
            }
        });
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String resource = handshake.getResourceDescriptor();
        String password = StandInServer.parse(resource.substring(resource.indexOf('?') + 1)).get("password");
        StandInServer.Session session = password == null ? null : server.sessions.get(password);
        if (session == null) {
            conn.close(CloseFrame.POLICY_VALIDATION, "unknown session");
        } else {
            users.put(conn, session.userId);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject packet = JsonParser.parseString(message).getAsJsonObject();
        String action = packet.get("a").getAsString();
        if ("ping".equals(action) && !silent.contains(conn)) {
            conn.send("{\"type\":\"pong\"}");
        } else if ("join".equals(action) && users.containsKey(conn)) {
            String room = packet.getAsJsonObject("p").get("room").getAsString();
            rooms.put(conn, room);
            conn.send("{\"type\":\"join_ack\"}");
            synchronized (server) {
                String nick = server.user(users.get(conn)).nick;
                send(room, StandInServer.GSON.toJson(StandInServer.obj("type", "joined", "payload", StandInServer.obj("nick", nick))));
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
        rooms.remove(conn);
        silent.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
