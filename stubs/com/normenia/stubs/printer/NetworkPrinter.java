// Stand-in for a network receipt printer (a device): a TCP server on a loopback port that takes
// ESC/POS bytes, keeps what it received and answers the automatic status back.
package com.normenia.stubs.printer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class NetworkPrinter implements Closeable {
    private static final byte[] IDLE = {0x14, 0x00, 0x00, 0x0F};
    private static final byte[] PRINTING = {0x14, 0x00, 0x40, 0x0F};

    private final ServerSocket mServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
    private volatile Socket mClient;

    public NetworkPrinter() throws IOException {
        Thread thread = new Thread(this::serve, "network-printer-" + getPort());
        thread.setDaemon(true);
        thread.start();
    }

    public String getHost() {
        return mServer.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /** Every byte received so far, over all connections. */
    public synchronized byte[] getReceived() {
        return mReceived.toByteArray();
    }

    /** Closes the current connection, as a printer that loses its link. */
    public void dropConnection() throws IOException {
        if (mClient != null) mClient.close();
    }

    @Override
    public void close() throws IOException {
        mServer.close();
        dropConnection();
    }

    private void serve() {
        while (!mServer.isClosed()) {
            try (Socket socket = mServer.accept()) {
                mClient = socket;
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                boolean statusBack = false;
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (this) {
                        mReceived.write(buffer, 0, n);
                    }
                    int asb = indexOfStatusBack(buffer, n);
                    if (asb >= 0) {
                        // GS a n: automatic status back, on for any n but 0; it answers the idle status at once
                        statusBack = buffer[asb + 2] != 0;
                        if (statusBack) out.write(IDLE);
                    } else if (statusBack) {
                        // a job: printing, then idle again
                        out.write(PRINTING);
                        out.write(IDLE);
                    }
                    out.flush();
                }
            } catch (IOException e) {
                // the connection or the server closed
            }
        }
    }

    private static int indexOfStatusBack(byte[] buffer, int length) {
        for (int i = 0; i + 2 < length; i++) {
            if (buffer[i] == 0x1D && buffer[i + 1] == 0x61) return i;
        }
        return -1;
    }
}
