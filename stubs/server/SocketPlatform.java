// Stand-in for the platform's TCP socket service (port 9999), which relays commands to the vehicle devices.
// It is not the platform: a plain server speaking the app's 7A-framed protocol (socket/DSEncoder, DSDecoder):
// frame = 7a | type(2) body length(2) device type(1) BCD login name(6) serial(2) | body | XOR of header+body | 7a,
// with 7d -> 7d 01 and 7a -> 7d 02 inside. It answers authentication 0x0102 and heartbeats 0x0002 with the
// general reply 0x8001, the one-key check 0x4001 with 0x4002 computed from the car states it keeps (every item
// OK until setFault), and pushes a text message 0x8300 on pushText. main reads "push <type> <text>" and
// "fault <carId> <item 1-8> <value>" lines from stdin.
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketPlatform {
    private static final Charset GBK = Charset.forName("GBK");
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** Car id -> the eight check items (0 = OK). */
    private final Map<Integer, int[]> cars = new ConcurrentHashMap<>();
    /** Message ids received, in order. */
    private final List<Integer> received = new CopyOnWriteArrayList<>();
    private int serial;

    private SocketPlatform(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "socket-platform");
        t.setDaemon(true);
        t.start();
    }

    /** Starts a server on port (0 = a free port). */
    public static SocketPlatform start(int port) throws IOException {
        return new SocketPlatform(port);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Conn c : conns) c.socket.close();
    }

    /** How many messages of this id the server has received. */
    public int count(int msgId) {
        int n = 0;
        for (int id : received) if (id == msgId) n++;
        return n;
    }

    /** Sets check item 1..8 of a car (0 = OK, else a fault code). */
    public void setFault(int carId, int item, int value) {
        cars.computeIfAbsent(carId, k -> new int[8])[item - 1] = value;
    }

    /** Pushes a text message (0x8300) to every authenticated app; returns how many got it. */
    public int pushText(int type, String text) throws IOException {
        byte[] t = text.getBytes(GBK);
        byte[] body = new byte[t.length + 1];
        body[0] = (byte) type;
        System.arraycopy(t, 0, body, 1, t.length);
        int n = 0;
        for (Conn c : conns) {
            if (c.authenticated) {
                c.send(0x8300, body);
                n++;
            }
        }
        return n;
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                conns.add(c);
                Thread t = new Thread(c::read, "socket-platform-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized int nextSerial() {
        serial = serial % 65535 + 1;
        return serial;
    }

    private class Conn {
        final Socket socket;
        byte[] login = new byte[6];
        volatile boolean authenticated;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try (InputStream in = socket.getInputStream()) {
                ByteArrayOutputStream frame = null;
                int b;
                while ((b = in.read()) != -1) {
                    if (b != 0x7a) {
                        if (frame != null) frame.write(b);
                    } else if (frame == null || frame.size() == 0) {
                        frame = new ByteArrayOutputStream(); // start flag (or end flag followed by a start flag)
                    } else {
                        handle(unescape(frame.toByteArray()));
                        frame = null;
                    }
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                conns.remove(this);
            }
        }

        void handle(byte[] f) throws IOException {
            if (f.length < 14) return;
            byte check = 0;
            for (int i = 0; i < f.length - 1; i++) check ^= f[i];
            int len = u16(f, 2);
            if (check != f[f.length - 1] || len != f.length - 14) return;
            int type = u16(f, 0);
            int seq = u16(f, 11);
            System.arraycopy(f, 5, login, 0, 6);
            byte[] body = new byte[len];
            System.arraycopy(f, 13, body, 0, len);
            received.add(type);
            switch (type) {
                case 0x0102: { // authentication: the auth code, GBK, 0x00-terminated
                    String code = new String(body, GBK).replace("\u0000", "").trim();
                    authenticated = !code.isEmpty();
                    reply(seq, type, authenticated ? 0 : 1);
                    break;
                }
                case 0x0002: // heartbeat
                    reply(seq, type, 0);
                    break;
                case 0x4001: { // one-key check of a car (4-byte id, network order)
                    int carId = body.length >= 4 ? (int) (u16(body, 0) << 16 | u16(body, 2)) : -1;
                    int[] items = cars.computeIfAbsent(carId, k -> new int[8]);
                    byte[] r = new byte[15];
                    String time = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
                    for (int i = 0; i < 6; i++) {
                        r[i] = (byte) ((time.charAt(2 * i) - '0') << 4 | (time.charAt(2 * i + 1) - '0'));
                    }
                    r[6] = (byte) (carId < 0 ? 1 : 0); // 1 = failed: the app had no car to check
                    for (int i = 0; i < 8; i++) r[7 + i] = (byte) items[i];
                    send(0x4002, r);
                    break;
                }
                default:
                    reply(seq, type, 3); // 3: not supported
            }
        }

        /** General reply 0x8001: the request's serial and id, and the result. */
        void reply(int seq, int msgId, int result) throws IOException {
            send(0x8001, new byte[]{(byte) (seq >> 8), (byte) seq, (byte) (msgId >> 8), (byte) msgId, (byte) result});
        }

        synchronized void send(int type, byte[] body) throws IOException {
            int s = nextSerial();
            byte[] raw = new byte[14 + body.length];
            raw[0] = (byte) (type >> 8);
            raw[1] = (byte) type;
            raw[2] = (byte) (body.length >> 8);
            raw[3] = (byte) body.length;
            raw[4] = 1;
            System.arraycopy(login, 0, raw, 5, 6);
            raw[11] = (byte) (s >> 8);
            raw[12] = (byte) s;
            System.arraycopy(body, 0, raw, 13, body.length);
            byte check = 0;
            for (int i = 0; i < raw.length - 1; i++) check ^= raw[i];
            raw[raw.length - 1] = check;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x7a);
            for (byte x : raw) {
                if (x == 0x7d) {
                    out.write(0x7d);
                    out.write(0x01);
                } else if (x == 0x7a) {
                    out.write(0x7d);
                    out.write(0x02);
                } else {
                    out.write(x);
                }
            }
            out.write(0x7a);
            OutputStream os = socket.getOutputStream();
            os.write(out.toByteArray());
            os.flush();
        }
    }

    private static byte[] unescape(byte[] f) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < f.length; i++) {
            if (f[i] == 0x7d && i + 1 < f.length && (f[i + 1] == 1 || f[i + 1] == 2)) {
                out.write(f[++i] == 1 ? 0x7d : 0x7a);
            } else {
                out.write(f[i]);
            }
        }
        return out.toByteArray();
    }

    private static int u16(byte[] b, int off) {
        return (b[off] & 0xff) << 8 | (b[off + 1] & 0xff);
    }

    public static void main(String[] args) throws IOException {
        SocketPlatform p = start(args.length > 0 ? Integer.parseInt(args[0]) : 9999);
        System.out.println("socket platform on port " + p.getPort());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, Charset.defaultCharset()));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].equals("push") && w.length == 3) {
                System.out.println("pushed to " + p.pushText(Integer.parseInt(w[1]), w[2]));
            } else if (w[0].equals("fault") && w.length == 3) {
                String[] v = w[2].split("\\s+");
                p.setFault(Integer.parseInt(w[1]), Integer.parseInt(v[0]), Integer.parseInt(v[1]));
            }
        }
        // stdin closed (e.g. started in the background): keep serving
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            p.stop();
        }
    }
}
