/*
 * Accepts TCP clients on a given server socket and hands each one to an EnterpriseTCPIPManager.
 * The accept loop in run() keeps going until the socket is closed. Every accepted socket gets its
 * own Timer, whose single task runs the manager's run() immediately and then cancels that Timer.
 * This lets clients be served concurrently while the loop goes back to accepting.
 */
package com.dorterio.tcp;

import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Run once on its own Timer thread; run() loops until the server socket is closed, so that
 * thread stays busy accepting clients.
 */
public class AESDKServiceThread extends TimerTask implements Runnable {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(AESDKServiceThread.class.getSimpleName());
    private Socket socket;
    private IntrManager manager = null;
    private String logKey = "";
    private ServerSocket serverSocket;

    public AESDKServiceThread(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {

                LOG.info(logKey +"Waiting for CCT Client for making communication");
                // Blocks until a client connects; once the server socket is closed, accept()
                // throws, the exception is caught and logged, and the loop condition then ends the
                // loop.
                socket = serverSocket.accept();
                if (socket.isConnected()) {
                    LOG.info("Client Connected with socket id :: " + socket);
                    final Timer time = new Timer(); // Instantiate Timer Object
                    final EnterpriseTCPIPManager st = new EnterpriseTCPIPManager(socket);
                    time.schedule(new TimerTask() {
                        public void run() {
                            try {
                                st.run();
                            } finally {
                                // Cancelling in finally lets this Timer's thread end once the
                                // handler returns or throws, rather than leaving one idle thread
                                // per client.
                                time.cancel();
                            }
                        }
                    }, Calendar.getInstance().getTime()); // Run the client handler once, immediately

                }

            } catch (IOException e) {
                LOG.info(logKey +"Unable to instantiate a ServerSocket on port: " + serverSocket.getLocalPort() + e.getMessage());

            } catch (Exception e) {
                e.printStackTrace();
                LOG.info(logKey +"Unable to bind to port " + serverSocket.getLocalPort() + e.getMessage());
            }
        }
    }
}
