/*
 * Runs a background thread that listens for multicast DNS packets on the first Wi-Fi or Ethernet
 * interface and passes each parsed packet to the service's ipc. Other threads steer it only
 * through commandQueue: submitQuery and submitQuit queue a command and close the socket, which
 * makes the blocked receive in run throw. run then polls the queue; a command means a deliberate
 * wake-up, so it reopens the socket and handles it, while an empty queue means a real failure that
 * ends the loop. A Wi-Fi multicast lock is held from setup until the loop exits.
 */
package com.garvenor.android.vlcremote_usfree;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.cafbit.netlib.NetUtil;
import com.cafbit.netlib.dns.DNSMessage;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetThread extends Thread
{
    public static final String TAG = "*** bonjour ***";

    /**
     * The standard multicast DNS group address and port.
     */
    private static final byte[] MDNS_ADDR = { (byte) 224, 0, 0, (byte) 251 };
    private static final int MDNS_PORT = 5353;
    /**
     * Each datagram is read into this many bytes; a longer one is truncated by receive.
     */
    private static final int BUFFER_SIZE = 4096;

    private MulticastSocket multicastSocket;
    private InetAddress groupAddress;
    private NetworkInterface networkInterface;
    private NetUtil netUtil;

    private BackgroundService activity;

    /**
     * Lock-free queue, so submitQuery and submitQuit can add commands from other threads while run
     * polls it.
     */
    private Queue<Command> commandQueue = new ConcurrentLinkedQueue<Command>();

    public NetThread(BackgroundService activity)
    {
        super("net");
        this.activity = activity;
        this.netUtil = new NetUtil(activity);
    }

    private void openSocket() throws IOException
    {
        // Binds port 5353; address reuse lets this socket share the port with other listeners, and
        // the TTL of 2 limits how far sent queries travel.
        multicastSocket = new MulticastSocket(MDNS_PORT);
        multicastSocket.setTimeToLive(2);
        multicastSocket.setReuseAddress(true);
        // networkInterface must already be set by run, so this is only called after the interface
        // lookup succeeds.
        multicastSocket.setNetworkInterface(networkInterface);
        multicastSocket.joinGroup(groupAddress);
    }

    @Override
    public void run()
    {
        Log.v(TAG, "starting network thread");

        // Taken once at start and used to drop packets this device sent itself, including its own
        // queries.
        Set<InetAddress> localAddresses = NetUtil.getLocalAddresses();

        WifiManager.MulticastLock lock;

        try {

            networkInterface = netUtil.getFirstWifiOrEthernetInterface();
            if (networkInterface == null) {
                throw new IOException("Your WiFi is not enabled.");
            }

            groupAddress = InetAddress.getByAddress(MDNS_ADDR);

            lock = netUtil.getWifiManager()
                    .createMulticastLock("unmote");
            // The lock must be held, or the Wi-Fi driver may filter out multicast packets. It is
            // released when the loop ends, on QuitCommand or an error.
            lock.acquire();

            openSocket();
        }

        catch (IOException e1) {
            // Any setup failure is reported as a status and an error, and the thread ends before
            // the loop, so no lock or socket is left open by the loop.
            activity.ipc.setStatus("cannot initialize network.");
            Log.v(TAG, "dbg: err 1");
            activity.ipc.error(e1);
            return;
        }

        // the main loop
        byte[] buf = new byte[BUFFER_SIZE];
        for (;;) {
            // Clears leftovers so a shorter packet never carries bytes from the one before it.
            Arrays.fill(buf, (byte) 0);

            // A fresh packet each round restores the full buffer length, which the previous
            // receive may have shrunk.
            DatagramPacket p = new DatagramPacket(buf, BUFFER_SIZE);
            try {
                multicastSocket.receive(p);
            } catch (IOException e) {
                // if a Command item is found in the queue, process it;
                // otherwise, an error has occurred.

                Command command = commandQueue.poll();
                if (command == null) {
                    Log.v(TAG, "dbg: err 2");
                    activity.ipc.error(e);
                    break;
                } else {
                    try {
                        // The socket is reopened before the command runs because the command's
                        // close left it unusable, and query sends on it.
                        openSocket();
                    } catch (IOException e1) {
                        Log.v(TAG, "dbg: err 3");
                        activity.ipc.error(new RuntimeException("socket reopen: "
                            + e1.getMessage()));
                        break;
                    }
                    if (command instanceof QueryCommand) {
                        try {
                            // A failed send is reported but does not stop the thread, which goes
                            // back to listening.
                            query(((QueryCommand) command).host);
                        } catch (IOException e1) {
                            Log.v(TAG, "dbg: err 4");
                            activity.ipc.error(e1);
                        }
                    } else if (command instanceof QuitCommand) {
                        Log.v(TAG, "stopping network thread");
                        break;
                    }
                    continue;
                }
            }

            // reject packets coming from the local machine.
            if (localAddresses.contains(p.getAddress())) {
                continue;
            }

            DNSMessage message;

            try {
                // A packet that does not parse as DNS is reported and skipped, and listening
                // continues.
                message = new DNSMessage(p.getData(), p.getOffset(), p.getLength());
            } catch (Exception e) {
                Log.v(TAG, "dbg: err 5");
                activity.ipc.error(e);
                continue;
            }

            // The parsed message's trimmed text becomes the packet's description before it is
            // handed to the service.
            Packet packet = new Packet(p, multicastSocket);
            packet.description = message.toString().trim();
            activity.ipc.addPacket(packet);
        }
        // Reached on QuitCommand or a fatal error; the lock is released only if still held, then
        // the socket is closed.
        if (lock.isHeld()) lock.release();
        multicastSocket.close();

    }

    /**
     * Builds a DNS query for the given name and sends it to the multicast group on the open
     * socket.
     */
    private void query(String service) throws IOException
    {
        byte[] data;

        DNSMessage message = new DNSMessage(service);
        data = message.serialize();

        DatagramPacket datagramPacket = new DatagramPacket(data, data.length,
            InetAddress.getByAddress(MDNS_ADDR), MDNS_PORT);

        multicastSocket.send(datagramPacket);
    }

    /**
     * Safe to call from any thread; before the socket exists the command only waits in the queue
     * until the next receive failure wakes the loop.
     */
    public void submitQuery(String service)
    {
        commandQueue.offer(new QueryCommand(service));
        if (multicastSocket != null) {
            multicastSocket.close();
        }
    }

    /**
     * Queues a quit and closes the socket so the blocked receive wakes and the loop exits after
     * cleanup.
     */
    public void submitQuit()
    {
        commandQueue.offer(new QuitCommand());
        if (multicastSocket != null) {
            multicastSocket.close();
        }
    }

    /**
     * Marker base for queued commands; run tells them apart with instanceof.
     */
    private static abstract class Command {
    }

    private static class QueryCommand extends Command {
        public String host;

        public QueryCommand(String host)
        {
            super();
            this.host = host;
        }
    }

    private static class QuitCommand extends Command {
    }
}
