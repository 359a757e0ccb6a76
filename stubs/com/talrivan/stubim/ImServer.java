// 替身：应用的 IM 长连接服务（真 IM 服务拿不到）。
// 在 127.0.0.1 上用 java.net.ServerSocket 实现最小的 WebSocket（RFC 6455：握手、文本帧、客户端掩码帧、ping/close），
// 说 im/IMUtilsWebsocket.kt 与 im/WsManager.kt 的协议。每一帧是一个 ActionMessageV2 的 json：
//   {"id","seq","type","conversationId","userId","userMessageSeq","timestamp","content","extra"}，type 是频道名（WsChannel）。
//   登录   客户端 → {type:"SYSTEM", content:"LOGIN",  userId:账号, userMessageSeq:s}   此连接记为该账号；回 ACK
//   退出   客户端 → {type:"SYSTEM", content:"LOGOUT", userId:账号, userMessageSeq:s}   此连接不再属于该账号；回 ACK
//   消息   客户端 → {type:"CHAT", conversationId:接收账号, userId:发送账号, userMessageSeq:s, content:ActionMessage 的 json}
//          服务器给消息分配 id 和 seq，原样（带 id、seq，userId 为此连接登录的账号）转给接收账号的每条连接，
//          再回发送方 ACK
//   回执   服务器 → {type:"SYSTEM", content:"ACK", userMessageSeq:s（发送方给的）, id:服务器给的消息 id, seq}
// 其它频道（如 TEST）同 CHAT 一样按 conversationId 转发。未登录的连接发来的消息不转发，也不回 ACK。
// 启动：ImServer.start(port)（port 为 0 时任选空闲端口），url() 是应用要连的地址（系统属性 action.im）；
// 也可单独运行：java com.talrivan.stubim.ImServer [port]，与接口替身服务器 ActionServer 并行。
package com.talrivan.stubim;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ImServer {

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final ServerSocket serverSocket;
    private final String url;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final AtomicLong seq = new AtomicLong();
    private volatile boolean running = true;

    private ImServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        url = "ws://127.0.0.1:" + serverSocket.getLocalPort() + "/im";
        Thread acceptor = new Thread(this::acceptLoop, "ImServer-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** 在 127.0.0.1:port 上启动（port 为 0 时任选空闲端口） */
    public static ImServer start(int port) {
        try {
            return new ImServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the IM stand-in on port " + port, e);
        }
    }

    /** 长连接地址：ws://127.0.0.1:端口/im */
    public String url() {
        return url;
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Connection c : connections) {
            c.close();
        }
        connections.clear();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9997;
        ImServer server = start(port);
        System.out.println(server.url());
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Connection c = new Connection(socket);
                Thread t = new Thread(c::run, "ImServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    // ------------------------------------------------------------------ 协议

    private void onFrame(Connection from, String text) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = str(frame, "type");
        String content = str(frame, "content");
        String userMessageSeq = str(frame, "userMessageSeq");
        if ("SYSTEM".equals(type)) {
            if ("LOGIN".equals(content)) {
                from.user = str(frame, "userId");
            } else if ("LOGOUT".equals(content)) {
                from.user = null;
            }
            from.send(ack(userMessageSeq, "", 0));
            return;
        }
        if (from.user == null) {
            return;
        }
        long messageSeq = seq.incrementAndGet();
        String id = "im-" + messageSeq;
        frame.addProperty("id", id);
        frame.addProperty("seq", messageSeq);
        frame.addProperty("userId", from.user);
        fill(frame);
        String relayed = GSON.toJson(frame);
        String receiver = str(frame, "conversationId");
        for (Connection c : connections) {
            if (c != from && receiver.equals(c.user)) {
                c.send(relayed);
            }
        }
        from.send(ack(userMessageSeq, id, messageSeq));
    }

    private String ack(String userMessageSeq, String id, long messageSeq) {
        JsonObject ack = new JsonObject();
        ack.addProperty("id", id);
        ack.addProperty("seq", messageSeq);
        ack.addProperty("type", "SYSTEM");
        ack.addProperty("userMessageSeq", userMessageSeq);
        ack.addProperty("timestamp", System.currentTimeMillis());
        ack.addProperty("content", "ACK");
        fill(ack);
        return GSON.toJson(ack);
    }

    /** 帧的字段都不为 null（应用把它们读成非空的 Kotlin 字段），extra 除外 */
    private static void fill(JsonObject frame) {
        for (String key : new String[]{"id", "type", "conversationId", "userId", "userMessageSeq", "content"}) {
            if (!frame.has(key) || frame.get(key).isJsonNull()) {
                frame.addProperty(key, "");
            }
        }
        for (String key : new String[]{"seq", "timestamp"}) {
            if (!frame.has(key) || frame.get(key).isJsonNull()) {
                frame.addProperty(key, 0);
            }
        }
        if (!frame.has("extra")) {
            frame.add("extra", null);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ------------------------------------------------------------------ WebSocket

    private class Connection {
        private final Socket socket;
        private InputStream in;
        private OutputStream out;
        volatile String user;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
                if (!handshake()) {
                    socket.close();
                    return;
                }
                connections.add(this);
                readFrames();
            } catch (IOException ignored) {
            } finally {
                connections.remove(this);
                close();
            }
        }

        /**
         * Only the Sec-WebSocket-Key header is required here; the GET request line and the
         * Upgrade, Connection and Sec-WebSocket-Version headers, which RFC 6455 has a server
         * check, are not looked at.
         */
        private boolean handshake() throws IOException {
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = readLine()) != null && !line.isEmpty()) {
                lines.add(line);
            }
            String key = null;
            for (String h : lines) {
                int colon = h.indexOf(':');
                if (colon > 0 && h.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("sec-websocket-key")) {
                    key = h.substring(colon + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return false;
            }
            String accept;
            try {
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                accept = Base64.getEncoder().encodeToString(sha1.digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1)));
            } catch (NoSuchAlgorithmException e) {
                throw new IOException(e);
            }
            String response = "HTTP/1.1 101 Switching Protocols\r\n"
                    + "Upgrade: websocket\r\n"
                    + "Connection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n";
            synchronized (this) {
                out.write(response.getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            return true;
        }

        private String readLine() throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                if (b == '\n') {
                    break;
                }
                if (b != '\r') {
                    buf.write(b);
                }
            }
            if (b == -1 && buf.size() == 0) {
                return null;
            }
            return buf.toString("ISO-8859-1");
        }

        private void readFrames() throws IOException {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = readByte();
                int b1 = readByte();
                boolean fin = (b0 & 0x80) != 0;
                int opcode = b0 & 0x0F;
                boolean masked = (b1 & 0x80) != 0;
                long len = b1 & 0x7F;
                if (len == 126) {
                    len = (readByte() << 8) | readByte();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | readByte();
                    }
                }
                byte[] mask = new byte[4];
                // Frames without a mask are accepted too, whereas RFC 6455 has a server close the
                // connection when a client frame is unmasked.
                if (masked) {
                    readFully(mask);
                }
                byte[] payload = new byte[(int) len];
                readFully(payload);
                if (masked) {
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                }
                switch (opcode) {
                    case 0x0: // 续帧
                    case 0x1: // 文本
                        message.write(payload);
                        if (fin) {
                            // Text is decoded without validation, so malformed UTF-8 turns into
                            // replacement characters; RFC 6455 has the endpoint fail the
                            // connection instead.
                            String text = message.toString("UTF-8");
                            message.reset();
                            onFrame(this, text);
                        }
                        break;
                    case 0x8: // 关闭：回关闭帧后结束
                        writeFrame(0x8, payload);
                        return;
                    case 0x9: // ping
                        writeFrame(0xA, payload);
                        break;
                    default: // pong、二进制：不用
                        break;
                }
            }
        }

        private int readByte() throws IOException {
            int b = in.read();
            if (b == -1) {
                throw new EOFException();
            }
            return b;
        }

        private void readFully(byte[] buf) throws IOException {
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n == -1) {
                    throw new EOFException();
                }
                off += n;
            }
        }

        void send(String text) {
            try {
                writeFrame(0x1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        /** 服务器发出的帧不加掩码 */
        private synchronized void writeFrame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >>> 8);
                frame.write(payload.length & 0xFF);
            } else {
                frame.write(127);
                for (int i = 7; i >= 0; i--) {
                    frame.write((int) (((long) payload.length >>> (8 * i)) & 0xFF));
                }
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
