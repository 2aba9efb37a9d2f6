/*
 * Starts the SDK's TCP server: initilisation() binds a ServerSocket on port 8030 and, if that
 * succeeds, schedules an AESDKServiceThread on a new Timer so the accept loop runs on that Timer's
 * thread. The bound socket is kept in a static field shared by all instances.
 */
package com.dorterio.tcp;

import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Timer;

import org.json.JSONObject;

public class DorterioEnterpriseService {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(DorterioEnterpriseService.class.getSimpleName());
    private static boolean flag = true;
    private static ServerSocket serverSocket = null;
    private AESDKServiceThread aesdkServiceThread = null;
    private HashSet<JSONObject> pedMaps = new HashSet<>();
    private IntrManager manager = null;
    private String logKey = "";


    private ServerSocket startSDKServer() {
        ServerSocket socket = null;
        try {
            // Port 8030 with a backlog of 500, the most pending connections the system queues
            // before accept() takes them.
            socket = new ServerSocket(8030, 500);
            LOG.info(logKey + "Connections accepting on PORT = " + 8030);
        } catch (UnknownHostException e) {
            LOG.info(logKey + "@startSDKServer UnknownHostException::" + e.getMessage());
        } catch (IOException e) {
            LOG.info(logKey + "@startSDKServer IOException::" + e.getMessage());
        } catch (Exception e) {
            LOG.info(logKey + "@startSDKServer Exception::" + e.getMessage());
        }
        // Stays null if binding failed, because every exception is only logged; initilisation()
        // checks for null before starting the accept loop.
        return socket;

    }

    private void processHandshake(ServerSocket serverSocket) {
        try {
            LOG.info(logKey+"Accepting Socket Connections at SDK on port: " + serverSocket.getLocalPort());
            aesdkServiceThread = new AESDKServiceThread(serverSocket);
            Timer time = new Timer(); // Instantiate Timer Object
            // The scheduled task does not return while the socket is open, so this Timer's thread
            // is given over to accepting clients.
            time.schedule(aesdkServiceThread, Calendar.getInstance().getTime()); // Start the accept loop immediately
        } catch (Exception e) {
            LOG.info(logKey +"Unable to bind to port " + e.getMessage());
        }
    }


    /**
     * The calling thread returns right after scheduling, since accepting happens on the Timer
     * thread.
     */
    public void initilisation() {
        serverSocket = startSDKServer();
        if (serverSocket != null){
            processHandshake(serverSocket);
        }else {
            LOG.info(logKey +"Error ..Server is not started");
        }


    }

}
