package com.oblato.util.comm.devdisc;

import com.oblato.util.ModelInfo;
import com.oblato.util.comm.CommLogger;

import java.io.IOException;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

public class DevDiscovery {

    public static final int DEFAULT_MCAST_PORT = 3456;
    public static final String GROUP_NAME = "224.0.0.3";

    public static final int SERIAL_NUMBER_BYTE = 32;
    public static final int MODEL_BYTE = 32;
    public static final int SN_OFFSET = 22;
    public static final int VERSION_BYTE = 16;

    // search result
    public static final int RETURN_STATUS_BYTE = 560;

    public static final int TIMEOUT = 60000;
    public static final int TEMP_IP_RETURN_TIMEOUT = 60000;
    public static final int WAIT_PERIOD = 1000;
    public static final int REBOOT_TIMEOUT = 200000;
    public static final int IS_UP_TIMEOUT = 5000;

    public static final int FAILED_REASON_BYTE = 128;

    public static final int CONFIGURE_IP_BYTE = 560;
    public static final int IP_BYTE = 16;
    public static final int MASK_BYTE = 16;

    public static final int SEARCH_RESULT_BYTE = 560;

    public static final int SYSB_VERSION_OFFSET = 102;
    public static final int SYSB_VERSION_LENGTH = 4;

    public static final byte LOCAL_RESEND_HEADER = (byte) 'E';
    public static final byte SEARCH_HEADER = (byte) 'D';
    public static final byte CONFIGURE_IP_HEADER = (byte) 'C';
    public static final byte SEARCH_RESULT_HEADER = (byte) 'A';
    public static final byte RESPONSE_HEADER = (byte) 'R';
    public static final byte SUCCESS = (byte) 'S';
    public static final byte FAILED = (byte) 'F';

    public static final byte PORT_ID = (byte) '0';

    public static final int DO_NOTHING = 1;
    public static final int SET_IP = 2;
    public static final int IMPORT_PROFILE = 3;

    public static final String LOGIN = "rsadmin";
    public static final String PASSWORD = "<password>";

    public static final long DISC_MIN_WAIT_TIME = 10000;
    public static final long DISC_MAX_WAIT_TIME = 40000;
    public static final long DISC_RECV_DELAY = 2000;
    public static final long DISC_RECV_DELTA = 0;
    private LinkedList tempIpResponseList;

    private int localMcastPort = DEFAULT_MCAST_PORT;
    private long minWaitTime = DISC_MIN_WAIT_TIME;
    private long maxWaitTime = DISC_MAX_WAIT_TIME;
    private WaitResultThread waitThread = null; // Waiting for temp ip responses
    // from devices.
    private InetAddress netInterface = null;
    // Searching only the device whose serial numver is deviceSn.
    private String deviceSn = null;

    public static DevDiscovery instance = null;

    public static byte[] charsToBytes(char[] c) {
        byte[] b = new byte[c.length];
        for (int i = 0; i < c.length; i++)
            b[i] = (byte) c[i];

        return b;
    }

    public static char[] bytesToChars(byte[] b) {
        char[] c = new char[b.length];
        for (int i = 0; i < b.length; i++)
            c[i] = (char) b[i];

        return c;
    }

    // Remove '\u0000' from the string.
    public static String toRealString(String s) {
        return charsToString(s.toCharArray());
    }

    /*
     * Construct java.lang.String from char array. Remove '\u0000'.
     */
    public static String charsToString(char[] ch) {
        int len = 0;
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] != 0)
                len += 1;
        }

        if (len == 0)
            return "unknown";

        char[] ch2 = new char[len];
        int index = 0;
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] != 0) {
                ch2[index] = ch[i];
                index++;
            }
        }

        return new String(ch2);
    }

    public DevDiscovery() {
        this(DEFAULT_MCAST_PORT, DISC_MIN_WAIT_TIME, DISC_MAX_WAIT_TIME);
    }

    public DevDiscovery(int localMcastPort, long minWaitTime, long maxWaitTime) {
        if (localMcastPort > 0) {
            // specify local multicast port
            this.localMcastPort = localMcastPort;
        } else {
            this.localMcastPort = DEFAULT_MCAST_PORT;
        }
        this.minWaitTime = minWaitTime;
        this.maxWaitTime = maxWaitTime;
    }

    public DevDiscovery(String deviceSn, long minWaitTime) {
        localMcastPort = DEFAULT_MCAST_PORT;
        this.minWaitTime = minWaitTime;
        this.maxWaitTime = minWaitTime;
        this.deviceSn = deviceSn;
    }

    public void setInterface(InetAddress netInterface) {
        this.netInterface = netInterface;
    }

    public Vector searchDevice(InetAddress interface_) {
        CommLogger.println("Start searching for devices");
        Vector devices = new Vector();
        SearchDeviceThread sdt = new SearchDeviceThread(devices, interface_);
        Thread t = new Thread(sdt);
        t.start();
        try {
            t.join(2 * TIMEOUT);
        } catch (Exception e) {
            CommLogger.printStackTrace(e);
        }
        sdt.closeSocket();

        removeDuplicates(devices);
        removeGenericXtmv(devices);

        CommLogger.println("Finish searching for devices ("
                + devices.size() + " found)");

        return devices;
    }

    private boolean containsApp(Vector devices, DApplianceInfo app1) {
        Enumeration e = devices.elements();
        while (e.hasMoreElements()) {
            DApplianceInfo app2 = (DApplianceInfo) e.nextElement();
            if (app1.applSn.equals(app2.applSn) &&
                    app1.applModel.equals(app2.applModel) &&
                    app1.applVersion.equals(app2.applVersion)) {
                return true;
            }
        }
        return false;
    }

    private Vector removeDuplicates(Vector devices) {
        for (int i = 0; i < devices.size(); ++i) {
            DApplianceInfo app1 = (DApplianceInfo) devices.elementAt(i);
            boolean containsDup = false;
            for (int j = i+1; j < devices.size(); ++j) {
                DApplianceInfo app2 = (DApplianceInfo) devices.elementAt(j);
                if (app1.applSn.equals(app2.applSn) &&
                        app1.applModel.equals(app2.applModel) &&
                        app1.applVersion.equals(app2.applVersion)) {
                    devices.remove(j--);
                }
            }
        }
        return devices;
    }

    private Vector removeGenericXtmv(Vector devices) {
        int i = devices.size()-1;
        while (i >= 0) {
            DApplianceInfo app1 = (DApplianceInfo) devices.elementAt(i);
            if (ModelInfo.isGenericXtmV(app1.applSn)) {
                devices.remove(i);
            }
            i--;
        }

        return devices;
    }

    private DApplianceInfo convertToDevice(byte[] data) {
        if (data.length < 560)
            return null;

        if (data[0] == SEARCH_RESULT_HEADER) {
            DApplianceInfo dev = new DApplianceInfo();

            // rs uses sn(bit3) and model(bit4), it does not care about bit1 and
            // bit2
            byte[] snByte = new byte[SERIAL_NUMBER_BYTE];
            byte[] modelNameByte = new byte[MODEL_BYTE];
            byte[] versionByte = new byte[VERSION_BYTE];
            byte[] sysBVersionByte = new byte[SYSB_VERSION_LENGTH];

            boolean sBExists = false;
            for (int i = 0; i < SERIAL_NUMBER_BYTE; i++)
                snByte[i] = data[SN_OFFSET + i];
            for (int i = 0; i < MODEL_BYTE; i++)
                modelNameByte[i] = data[SN_OFFSET + SERIAL_NUMBER_BYTE + i];
            for (int i = 0; i < VERSION_BYTE; i++)
                versionByte[i] = data[SN_OFFSET + SERIAL_NUMBER_BYTE + MODEL_BYTE + i];

            for (int i = 0; i < SYSB_VERSION_LENGTH; i++) {
                sysBVersionByte[i] = data[SYSB_VERSION_OFFSET + i];
                if (sysBVersionByte[i] != 0) {
                    sBExists = true;
                }
            }
            char[] sn = bytesToChars(snByte);
            char[] modelName = bytesToChars(modelNameByte);

            dev.applSn = (new String(sn)).trim();
            dev.applModel = (new String(modelName)).trim();
            if (sBExists)
                dev.sysBVersion = Integer.parseInt((new String(sysBVersionByte)).substring(2, 4));

            String versionStr = new String(versionByte).trim();
            if (versionStr != null && versionStr.length() > 0) {
                int bIndex = versionStr.indexOf("B");
                if (bIndex >= 0) {
                    dev.applVersion = versionStr.substring(0, bIndex - 1);
                    dev.applBuild = versionStr.substring(bIndex, versionStr.length());
                }
                else {
                    dev.applVersion = versionStr;
                }
                dev.applMode = 0;	// device boot in BOOT mode for search response
            }

            CommLogger.println("Found device: "
                    + dev.applModel + "/" + dev.applVersion + dev.applBuild + " "
                    + dev.applSn + " (sB" + dev.sysBVersion + ")");

            return dev;
        }

        return null;
    }

    public void setTempIpAndWait(Vector devices, InetAddress interface_) {
        CommLogger.println("Begin setting temporary IP");
        tempIpResponseList = new LinkedList();
        waitThread = new WaitResultThread();
        waitThread.start(); // Start the thread for listening

        try {
            MulticastSocket s = new MulticastSocket(4444);
            InetAddress g = InetAddress.getByName(GROUP_NAME);

            s.joinGroup(g);
            if (interface_ != null)
                s.setInterface(interface_);

            for (int i = 0; i < devices.size(); i++)
                setTempIp((DApplianceInfo) devices.elementAt(i), g, s);

            s.close();
            CommLogger.println("Finish setting temporary IP");
        } catch (IOException e) {
            CommLogger.printStackTrace(e);
        } catch (Exception e) {
            CommLogger.printStackTrace(e);
        }
    }

    public void setTempIp(DApplianceInfo dev, InetAddress g,
            MulticastSocket s) {
        byte[] data = getConfigIpData(dev);
        DatagramPacket p = null;

        try {
            p = new DatagramPacket(data, data.length, g, DEFAULT_MCAST_PORT);
            s.send(p);
            CommLogger.println("Setting temp ip " + dev.tempIp + " for "
                    + toRealString(dev.applSn));
        } catch (IOException e) {
            CommLogger.printStackTrace(e);
        }
    }

    public boolean receiveTempIpSucceed(String sn) {
        boolean result = false;
        if (tempIpResponseList != null) {
            result = tempIpResponseList.contains(sn);
        }
        return result;
    }

    private byte[] getConfigIpData(DApplianceInfo dev) {
        // build form payload 560 bytes
        byte[] data = new byte[560];

        char[] serialNumber = dev.applSn.toCharArray();
        char[] tempIp = dev.tempIp.toCharArray();
        char[] tempMask = dev.tempMask.toCharArray();

        int serialNumberByteLen = serialNumber.length > SERIAL_NUMBER_BYTE ? SERIAL_NUMBER_BYTE
                : serialNumber.length;
        int ipLen = tempIp.length > IP_BYTE ? IP_BYTE : tempIp.length;
        int maskLen = tempMask.length > MASK_BYTE ? MASK_BYTE : tempMask.length;

        for (int i = 0; i < serialNumberByteLen; i++)
            data[i + SN_OFFSET] = (byte) serialNumber[i];

        for (int i = 0; i < ipLen; i++)
            data[SN_OFFSET + SERIAL_NUMBER_BYTE + i] = (byte) tempIp[i];

        for (int i = 0; i < maskLen; i++)
            data[SN_OFFSET + SERIAL_NUMBER_BYTE + IP_BYTE + i] = (byte) tempMask[i];

        // ip and mask are written a second time further in the payload
        for (int i = 0; i < ipLen; i++)
            data[90 + i] = (byte) tempIp[i];

        for (int i = 0; i < maskLen; i++)
            data[122 + i] = (byte) tempMask[i];

        if (1 == dev.applMode) {
            data[218] = (byte) '1'; // administration port
        } else {
            data[218] = PORT_ID; // bootbox port
        }

        data[0] = CONFIGURE_IP_HEADER;
        data[2] = PORT_ID; // Use default interface index 0

        return data;
    }

    public void stopWaitThread() {
        if (waitThread != null)
            waitThread.closeSocket();

        waitThread = null;
    }

    private void printArray(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            System.out.print(b[i] + " ");
        }
    }

    public class WaitResultThread extends Thread {

        MulticastSocket s = null;
        InetAddress g = null;
        boolean socketClosed = false;

        Thread t_closeSocket = new Thread() {
            public void run() {
                try {
                    Thread.currentThread().sleep(TEMP_IP_RETURN_TIMEOUT);
                } catch (Exception e) {
                    CommLogger.printStackTrace(e);
                }
                closeSocket();
            };
        };

        public WaitResultThread() { // whack the ip, wait for results
        }

        public void run() {
            try {
                s = new MulticastSocket(localMcastPort);
                g = InetAddress.getByName(GROUP_NAME);
                s.joinGroup(g);

                t_closeSocket.start();

                while (true) {
                    byte[] buff = new byte[560];
                    DatagramPacket p = new DatagramPacket(buff, buff.length);

                    CommLogger.println("Begin to wait a new message");
                    s.receive(p); // Socket is closed here, an IOException will be thrown.
                    CommLogger.println("One new message was received");

                    if (isSucceed(p.getData())) {
                        // Add the response to LinkedList.
                        tempIpResponseList.addLast(getSn(p.getData()));

                        CommLogger.println(
                                toRealString(getSn(p.getData())) + " has been set temp ip successfully.");
                    }
                }
            } catch (IOException e) {
                CommLogger.println("Waiting socket closed!");
            }
        }

        public void closeSocket() {
            if (socketClosed)
                return;

            try {
                s.leaveGroup(g);
            } catch (Exception e) {}
            s.close();

            socketClosed = true;
        }

        private boolean isSucceed(byte[] data) {
            if (data[0] != RESPONSE_HEADER) {
                return false;
            }

            if (data[SN_OFFSET + SERIAL_NUMBER_BYTE] == SUCCESS) { // Response indicates success
                return true;
            }
            return false;
        }

        private String getSn(byte[] data) {
            char[] sn = new char[SERIAL_NUMBER_BYTE];

            for (int i = 0; i < SERIAL_NUMBER_BYTE; i++) {
                sn[i] = (char) data[SN_OFFSET + i];
            }

            return (new String(sn)).trim();
        }
    }

    public class SearchDeviceThread implements Runnable {
        private Vector devices;
        private MulticastSocket s = null;
        private InetAddress g = null;
        private InetAddress netInterface;
        private long minWaitTime;
        private long maxWaitTime;
        private long recvTime;
        private long recvDelta;
        private String deviceSn;

        public SearchDeviceThread(Vector devices, InetAddress netInterface) {
            this(devices, netInterface, DevDiscovery.this.deviceSn, DevDiscovery.this.minWaitTime,
                    DevDiscovery.this.maxWaitTime, DISC_RECV_DELAY, DISC_RECV_DELTA);
        }

        public SearchDeviceThread(Vector devices,
                InetAddress netInterface,
                String deviceSn,
                long minWaitTime,
                long maxWaitTime,
                long recvTime,
                long recvDelta) {
            this.deviceSn = deviceSn;
            this.devices = devices;
            this.netInterface = netInterface;
            this.minWaitTime = minWaitTime;
            this.maxWaitTime = maxWaitTime;
            this.recvTime = recvTime;
            this.recvDelta = recvDelta;
        }

        public void run() {
            try {

                long newRecvTime = recvTime;

                try {
                    s = new MulticastSocket(localMcastPort);
                } catch (BindException ee) {
                    s = new MulticastSocket();
                }
                localMcastPort = s.getLocalPort();
                s.setSoTimeout((int) DISC_RECV_DELAY);
                g = InetAddress.getByName(GROUP_NAME);
                if (netInterface != null) {
                    s.setInterface(netInterface);
                    s.setNetworkInterface(NetworkInterface.getByInetAddress(netInterface));
                    CommLogger.println("Using multicast interface: " + s.getInterface().getHostAddress() + " (local port: " + localMcastPort + ")");
                }
                s.joinGroup(g);

                // build form payload 560 bytes
                byte[] data = new byte[560];
                data[0] = SEARCH_HEADER;
                data[2] = PORT_ID; // Use default interface index 0

                long sendTime = System.currentTimeMillis();

                while (true) {
                    // send inquire message
                    DatagramPacket p = new DatagramPacket(data, data.length, g, DEFAULT_MCAST_PORT);
                    s.send(p);

                    // Vector for storing replies - for this send cycle.
                    Vector reply = new Vector();
                    while (true) {
                        // wait for reply
                        byte[] buff = new byte[560];
                        p = new DatagramPacket(buff, buff.length);
                        try {
                            s.receive(p);
                            DApplianceInfo dev = convertToDevice(p.getData());

                            if (dev != null) {
                                if (deviceSn == null ||
                                        dev.applSn.equals(deviceSn)) {
                                    reply.addElement(dev);
                                }

                            }
                            continue;   // Try another receive.
                        } catch (SocketTimeoutException te) {
                            // Receive timed out
                        } catch (Exception e) {
                            CommLogger.printStackTrace(e);
                        }

                        long deltaTime = System.currentTimeMillis() - sendTime;
                        newRecvTime += recvDelta;

                        boolean newDevice = false;
                        Enumeration e = reply.elements();
                        while (e.hasMoreElements()) {
                            DApplianceInfo app = (DApplianceInfo)e.nextElement();
                            if (!containsApp(devices, app)) {
                                newDevice = true;
                            }
                        }
                        devices.addAll(reply);
                        // minimum search time exhausted, no new devices
                        // maximum search time exhausted
                        if (deltaTime >= maxWaitTime ||
                                    (deltaTime >= minWaitTime && !newDevice && !devices.isEmpty())) {
                            closeSocket();
                            return;
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                CommLogger.printStackTrace(e);
                closeSocket();
            } catch (Throwable e) {
                CommLogger.printStackTrace(e);
                closeSocket();
            }
        }

        public void closeSocket() {
            try {
                s.leaveGroup(g);
            } catch (Exception e) {}
            if (s != null)
                s.close();
        }
    }
}
