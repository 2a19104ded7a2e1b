// Stand-in for the game's server (login and game connection): not part of the client.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain loopback TCP server standing in for the game's login and game server. One port serves
 * both connections. Frames are those of the client's Packet: int length (header plus body), the
 * header {type, subType, flags}, then the big-endian body (strings as writeUTF). Each request is
 * answered by the World it holds; a connection is one Session.
 */
public class GameServer {

    private final ServerSocket socket;
    private final World world = new World();
    private final List clients = new ArrayList();

    private GameServer(int port) throws IOException {
        socket = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "GameServer");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server on port (0 = any free port). */
    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Closes every open connection (a server break); the world keeps its state. */
    public void drop() {
        synchronized (clients) {
            for (int i = 0; i < clients.size(); i++) {
                try {
                    ((Socket) clients.get(i)).close();
                } catch (IOException e) {
                    // gone
                }
            }
        }
    }

    /** Runs the server on the port given (default 7086) until the process ends. */
    public static void main(String[] args) throws Exception {
        GameServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7086);
        System.out.println("game server on port " + server.getPort());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(client);
                    }
                }, "GameServer-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Session session = null;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            session = new Session(new DataOutputStream(client.getOutputStream()));
            while (true) {
                int length = in.readInt();
                byte[] header = new byte[3];
                byte[] body = new byte[length - 3];
                in.readFully(header);
                in.readFully(body);
                world.handle(session, header[0], header[1], body);
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (IOException e) {
            System.out.println("game server: " + e);
        } finally {
            world.leave(session);
            synchronized (clients) {
                clients.remove(client);
            }
            try {
                client.close();
            } catch (IOException e) {
                // gone
            }
        }
    }

    /** One client connection: the account logged in on it and the way back to the client. */
    static class Session {
        private final DataOutputStream out;
        World.Account account;

        Session(DataOutputStream out) {
            this.out = out;
        }

        /** Sends one frame: type, subType, no error flag, the body that reply holds. */
        synchronized void send(int type, int subType, Body reply) throws IOException {
            byte[] body = reply.toByteArray();
            out.writeInt(3 + body.length);
            out.write(new byte[] { (byte) type, (byte) subType, 0 });
            out.write(body);
            out.flush();
        }

        /** An error reply (flags bit 0): the request's type and subType, then the message. */
        synchronized void sendError(int type, int subType, String message) throws IOException {
            Body body = new Body();
            body.writeByte(type);
            body.writeByte(subType);
            body.writeUTF(message);
            byte[] data = body.toByteArray();
            out.writeInt(3 + data.length);
            out.write(new byte[] { (byte) type, (byte) subType, 1 });
            out.write(data);
            out.flush();
        }
    }

    /** A reply body (or a blob inside one), written as the client's readers read it. */
    static class Body extends DataOutputStream {
        Body() {
            super(new ByteArrayOutputStream());
        }

        byte[] toByteArray() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }

        /** A blob (Packet.readBytes): int length, then the bytes. */
        Body blob(Body inner) throws IOException {
            byte[] data = inner.toByteArray();
            writeInt(data.length);
            write(data);
            return this;
        }

        /** An int array (Packet.readIntArray): int count, then the ints. */
        Body ints(int... values) throws IOException {
            writeInt(values.length);
            for (int i = 0; i < values.length; i++) {
                writeInt(values[i]);
            }
            return this;
        }
    }
}
