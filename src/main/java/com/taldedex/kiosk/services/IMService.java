/*
 * Keeps an XMPP connection to the kiosk messaging server alive and reacts to messages on it.
 * onCreate builds the connection from the host and resource in the "imenu" preferences and adds a
 * connection listener that logs in once connected. Five seconds later it adds a message listener.
 * onStartCommand starts a thread that pings the server every 15 seconds and reconnects on failure.
 * Incoming JSON goes to FcmMessagingService's static handler for app alerts and to onMessage,
 * which confirms order alerts to the server. The connection, ping manager and ping thread are
 * shared fields, and onDestroy stops the thread and disconnects.
 */
package com.taldedex.kiosk.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.taldedex.kiosk.helper.Helper;

import java.io.IOException;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.PresenceBuilder;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.Jid;
import org.jxmpp.stringprep.XmppStringprepException;

public class IMService extends Service {
    /**
     * Created once in createConfig and reused by every reconnect. If createConfig throws, it stays
     * null, startConListen then throws, and the outer catch in onCreate ends it before the chat
     * listener is scheduled.
     */
    AbstractXMPPConnection connection;
    String username;
    String password;
    /**
     * Ping thread. Its loop runs only while this field still points to it, so clearing or
     * replacing the field stops the old thread after its current pass.
     */
    Thread conT;
    PingManager pm;
    XMPPTCPConnectionConfiguration.Builder configBuilder;
    String deviceId;

    public IMService() {
    }

    public void createConfig() throws XmppStringprepException {
        Log.d("msg", "####creating config");
        Context context = getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences("imenu", Context.MODE_PRIVATE);

        // Read only here, so a config update saved later by ConfigFetcher takes effect only when
        // the service is created again.
        final String IMResource = prefs.getString("IMResource", "");
        prefs.getString("IMServiceName", "");
        final String IMHost = prefs.getString("IMHost", "");

        SASLAuthentication.getRegisterdSASLMechanisms();


        // This static flag turns on Smack's debug output for every connection in the process.
        SmackConfiguration.DEBUG = true;
        configBuilder = XMPPTCPConnectionConfiguration.builder();
        configBuilder.setResource(IMResource);
        // Connect timeout is 10000 ms, and 5222 is the standard XMPP client port. Because TLS is
        // required, a server that doesn't offer it fails the connect.
        configBuilder.setConnectTimeout(10000);
        configBuilder.setHost(IMHost);
        configBuilder.setPort(5222);
        configBuilder.setSendPresence(true);
        configBuilder.setXmppDomain("im2.kioskvendor.example");
        Log.d("msg", "####creating config2");
        configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);


        connection = new XMPPTCPConnection(configBuilder.build());
        pm = PingManager.getInstanceFor(connection);
        Log.d("msg", "####creating config 3 ");
        // PingManager's own failed pings also trigger a full disconnect and reconnect, in addition
        // to the manual pings in startReconnect.
        pm.registerPingFailedListener(new PingFailedListener() {
            @Override
            public void pingFailed() {

                OrderUtil.logToServer("ping failed" + connection.isConnected(), getApplicationContext());
                IMConnect();
            }
        });
        OrderUtil.logToServer("CreateConfig-connection created" + connection.isConnected(), getApplicationContext());

        Log.d("msg", "####creating config 4 completed");
    }

    /**
     * Binding always throws, so the service can only be started, not bound.
     */
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        Log.d("msg", "####onCreate");
        try {
            OrderUtil.logToServer("On-create", getApplicationContext());
            super.onCreate();

            try {
                createConfig();
            } catch (Exception ex) {
                Log.d("msg", "####createConfig e " + ex.toString());

            }

            // The listener is added before any connect, so the first connected event already
            // triggers IMLogin.
            startConListen();
            // The no-argument Handler uses the main looper, since onCreate runs on the main
            // thread. Messages that arrive in the first five seconds find no message listener yet.
            new Handler().postDelayed(this::startChat, 5000);
            Log.d("msg", "####onCreate end");
        } catch (Exception ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("msg", "####onStartCommand  ");
        OrderUtil.logToServer("On-startCommand", getApplicationContext());

        try {
            // A start command launches the ping thread only if it isn't already running.
            startReconnect();
            Log.d("msg", "####onStartCommand end");
        } catch (Exception ignored) {
        }

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    private void startChat() {
        OrderUtil.logToServer("startChat", getApplicationContext());

        // Only Message stanzas pass the filter. The body must be JSON with "alertType" and
        // "Massage" keys (spelled as sent) to reach the alert handler; a missing key throws there.
        // Every JSON body also goes to onMessage, which handles order alerts.
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza packet) {
                // Smack calls async listeners on its own worker threads, so both handlers below
                // run off the main thread.
                if (packet instanceof Message) {
                    Message msgpacket = (Message) packet;
                    Log.i("tapmessage", "Stanza received: " + msgpacket.getBody());
                    JSONObject js = null;
                    try {
                        js = new JSONObject(msgpacket.getBody());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        FcmMessagingService.onMessageReceived(js.getString("alertType"), js.getString("Massage"), getApplicationContext(), "OpenFire");
                    } catch (Exception ignored) {

                    }
                    // onMessage still runs when the alert handler threw, and it gets the raw body
                    // rather than the parsed object.
                    onMessage(msgpacket.getBody(), msgpacket.getTo());
                }
            }
        }, new StanzaTypeFilter(Message.class));
    }

    private void startConListen() {
        OrderUtil.logToServer("startConListen", getApplicationContext());

        connection.addConnectionListener(new ConnectionListener() {
            public void connected(org.jivesoftware.smack.XMPPConnection connection) {
                Log.i("ImConnection", "connected");
                OrderUtil.logToServer("connected", getApplicationContext());

                // Checks the service's field and skips login when already authenticated, so
                // repeated connected events don't log in twice.
                if (!IMService.this.connection.isAuthenticated()) {
                    IMLogin();
                }
            }

            public void authenticated(org.jivesoftware.smack.XMPPConnection connection, boolean resumed) {
                OrderUtil.logToServer("authenticated", getApplicationContext());

                Log.i("ImConnection", "authenticated");
                // An unavailable presence is sent right after each login, and any send failure is
                // ignored.
                PresenceBuilder builder = PresenceBuilder.buildPresence().ofType(Presence.Type.unavailable);
                try {
                    connection.sendStanza(builder.build());
                } catch (Exception e) {

                }
            }

            // Closing is only logged; reconnecting is left to the ping thread and the ping-failed
            // listener.
            public void connectionClosed() {
                OrderUtil.logToServer("connectionClosed", getApplicationContext());
                Log.i("ImConnection", "closed");
            }

            public void connectionClosedOnError(Exception arg0) {
                OrderUtil.logToServer("connectionClosedOnError", getApplicationContext());
                Log.i("ImConnection", "closedonerror");
            }
        });
    }

    private void startReconnect() {
        OrderUtil.logToServer("startReconnect", getApplicationContext());
        // This guard keeps a single ping thread across repeated start commands; a thread that has
        // exited is replaced.
        if (conT != null && conT.isAlive()) {
            return;
        }

        conT = new Thread(new Runnable() {
            @Override
            public void run() {

                // The connection is null when createConfig failed; the thread then exits at once,
                // and a later start command creates a new one.
                if (connection == null) {
                    return;
                }
                OrderUtil.logToServer("startReconnect-thread isconnected=" + connection.isConnected() + "islogin=" + connection.isAuthenticated(), getApplicationContext());

                // Ping the server every 15 seconds and reconnect whenever the ping fails
                while (Thread.currentThread() == conT) {
                    try {
                        // Passing true notifies the ping-failed listener when a ping gets no
                        // answer, and that listener reconnects; a thrown exception reconnects in
                        // the catches below.
                        pm.pingMyServer(true);
                    } catch (SmackException.NotConnectedException e) {

                        OrderUtil.logToServer("startReconnect-thread error1" + OrderUtil.exceptionToString(e), getApplicationContext());
                        IMConnect();

                    } catch (Exception e) {
                        OrderUtil.logToServer("startReconnect-thread error2" + OrderUtil.exceptionToString(e), getApplicationContext());
                        e.printStackTrace();
                        IMConnect();

                    }

                    try {
                        // The 15 s pause counts from after the ping and any reconnect, so the real
                        // interval grows when those block. An interrupt ends the loop.
                        Thread.sleep(15000);

                    } catch (Exception ignored) {
                        return;
                    }
                }
            }
        });
        conT.start();
    }

    @Override
    public void onDestroy() {
        // Clearing conT before the interrupt makes the loop condition false, so the thread also
        // stops when the interrupt lands outside sleep.
        Thread t = conT;
        conT = null;
        if (t != null) {
            t.interrupt();
        }
        if (connection != null) {
            try {
                // Errors from this disconnect are ignored so super.onDestroy still runs.
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    /**
     * Disconnects first so connect starts from a closed state. Each step logs its own failure, and
     * connect still runs after a failed disconnect. A successful connect fires the listener's
     * connected callback, which logs in.
     */
    private void IMConnect() {
        try {
            connection.disconnect();
        } catch (Exception ex) {
            OrderUtil.logToServer("IMconnect-disconnect" + OrderUtil.exceptionToString(ex), getApplicationContext());
        }

        try {
            connection.connect();
        } catch (Exception ex) {
            OrderUtil.logToServer("IMconnect-connect" + OrderUtil.exceptionToString(ex), getApplicationContext());
        }
    }

    /**
     * Credentials are read from preferences at every login, so changed values apply on the next
     * reconnect. If either is empty, login is skipped and the connection stays unauthenticated.
     */
    private void IMLogin() {
        Context context = getApplicationContext();

        SharedPreferences prefs = context.getSharedPreferences("imenu", Context.MODE_PRIVATE);

        username = prefs.getString("IMusername", "");
        password = prefs.getString("IMpassword", "");
        try {
            if (!username.equals("") && !password.equals(""))
                connection.login(username, password);
        } catch (XMPPException e) {
            e.printStackTrace();
            OrderUtil.logToServer("IMLogin error1" + OrderUtil.exceptionToString(e), getApplicationContext());
        } catch (SmackException e) {
            e.printStackTrace();
            OrderUtil.logToServer("IMLogin error2" + OrderUtil.exceptionToString(e), getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
            OrderUtil.logToServer("IMLogin error3" + OrderUtil.exceptionToString(e), getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            OrderUtil.logToServer("IMLogin error4" + OrderUtil.exceptionToString(e), getApplicationContext());
        }
    }


    /**
     * "foreground" is added to the local JSON only. For alertType "1" the order number is
     * confirmed to TAPConfirmURL; a missing orderNumber throws and is logged as error1.
     */
    protected void onMessage(String MsgBody, Jid MsgTo) {
        try {
            JSONObject js = new JSONObject(MsgBody);

            Context context = getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("imenu", Context.MODE_PRIVATE);
            // Refreshes the shared username field, which this method uses only for the log line
            // below.
            username = prefs.getString("IMusername", "");

            Log.i("onMessage username", username);


            // Only the exact stored text "1" marks the message as foreground; null or any other
            // value leaves the JSON unchanged.
            String isNotificationdisplay = context.getSharedPreferences("imenu", Context.MODE_PRIVATE).getString("isRegister", null);
            if ("1".equals(isNotificationdisplay)) {
                js.put("foreground", true);
            }

            Log.d("IMService", "RECIEVED: " + js);
            // A missing alertType makes getString throw, and that is logged as error1 like the
            // other JSON errors.
            if (js.getString("alertType").equals("1")) {
                Log.d("IMService", "RECIEVED orderNumber: " + js.getString("orderNumber"));
                OrderUtil.notifyToServer(js.getString("orderNumber"), "", Helper.getDeviceId(context), context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            OrderUtil.logToServer("onMessage error1" + OrderUtil.exceptionToString(e), getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            OrderUtil.logToServer("onMessage error2" + OrderUtil.exceptionToString(e), getApplicationContext());
        }
    }

}
