/*
 * Parses one raw traffic log line into connection fields: disposition, policy, addresses, ports,
 * protocol, interfaces, NAT, TCP and packet data, and proxy, application and file data. It serves
 * a subset as table columns, an allow check and an HTML-tinted summary. parseRawLog must run
 * first, because get and getFullMessage read the parsed fields and get calls toString on the two
 * address objects. Source and destination addresses are wrapped in CIPString, and every other
 * value stays the text returned by getLogField.
 */
package com.oblato.cpm_vclass.client.appliance.detail.lv;

import com.welnofen.cpm.client.common.CIPString;
import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;

import javax.swing.ImageIcon;

public class TrafficLogEntry extends LogEntry {
    private final static ImageIcon icon = VclassClientPlugin.getInstance()
            .getImageIcon("TrafficMonitor/traffic_small.png");
    
    /**
     * These are the keys as they appear in the raw line, looked up by getLogField; being
     * protected, they let subclasses look up the same keys.
     */
    protected final static String FIELD_DISPOSITION = "disp";
    protected final static String FIELD_POLICY = "policy";
    protected final static String FIELD_SRC_IP = "src_ip";
    protected final static String FIELD_SRC_PORT = "src_port";
    protected final static String FIELD_DST_IP = "dst_ip";
    protected final static String FIELD_DST_PORT = "dst_port";
    protected final static String FIELD_PROTOCOL = "pr";
    protected final static String FIELD_SRC_INTF = "src_intf";
    protected final static String FIELD_DST_INTF = "dst_intf";
    protected final static String FIELD_SRC_IP_NAT = "src_ip_nat";
    protected final static String FIELD_DST_IP_NAT = "dst_ip_nat";
    protected final static String FIELD_TCPINFO = "tcpinfo";
    protected final static String FIELD_RETURN_CODE = "rc";
    protected final static String FIELD_PACKET_LENGTH = "pckt_len";
    protected final static String FIELD_TTL = "ttl";
    protected final static String FIELD_MSG = "msg";
    protected final static String FIELD_PROXY_ACTION = "proxy_act";
    protected final static String FIELD_RULE_NAME = "rule_name";
    protected final static String FIELD_CONTENT_TYPE = "content_type";
    protected final static String FIELD_SIGNATURE_ID = "signature_id";
    protected final static String FIELD_APP_ID = "app_id";
    protected final static String FIELD_APP_CAT_ID = "app_cat_id";
    protected final static String FIELD_APP_SIG_VERS = "sig_vers";
    protected final static String FIELD_MD5 = "md5";
    protected final static String FIELD_TASK_UUID = "task_uuid";
    protected final static String FIELD_PATH = "path";
    protected final static String FIELD_FILE = "file";
    protected final static String FIELD_FILENAME = "filename";
    protected final static String FIELD_THREAT_LEVEL = "threat_level";

    /**
     * This is the exact, case-sensitive disposition value that isAllow treats as allowed.
     */
    private final static String ALLOW_STR = "Allow";

    public String disposition;
    public String policy;
    public CIPString srcIP;
    public String srcPort;
    public CIPString dstIP;
    public String dstPort;
    public String protocol;
    public String srcIntf;
    public String dstIntf;
    public String srcIpNat;
    public String dstIpNat;
    public String tcpInfo;
    public String returnCode;
    public String packetLen;
    public String ttl;
    public String msg;
    public String proxyAction;
    public String ruleName;
    public String contentType;
    public String signatureId;
    public String appId;
    public String appCatId;
    public String appSigVers;
    public String aptMd5;
    public String taskUuid;
    public String filepath;
    public String threatLevel;
    
    

    public TrafficLogEntry() {
        super();
        type = LogType.TRAFFIC;
    }

    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    @Override
    public void parseRawLog(String rawLE) {
        super.parseRawLog(rawLE);
        disposition = getLogField(FIELD_DISPOSITION, rawLE);
        policy = getLogField(FIELD_POLICY, rawLE);
        srcIP = new CIPString(getLogField(FIELD_SRC_IP, rawLE));
        srcPort = getLogField(FIELD_SRC_PORT, rawLE);
        dstIP = new CIPString(getLogField(FIELD_DST_IP, rawLE));
        dstPort = getLogField(FIELD_DST_PORT, rawLE);
        protocol = getLogField(FIELD_PROTOCOL, rawLE);
        srcIntf = getLogField(FIELD_SRC_INTF, rawLE);
        dstIntf = getLogField(FIELD_DST_INTF, rawLE);
        srcIpNat = getLogField(FIELD_SRC_IP_NAT, rawLE);
        dstIpNat = getLogField(FIELD_DST_IP_NAT, rawLE);
        tcpInfo = getLogField(FIELD_TCPINFO, rawLE);
        returnCode = getLogField(FIELD_RETURN_CODE, rawLE);
        packetLen = getLogField(FIELD_PACKET_LENGTH, rawLE);
        ttl = getLogField(FIELD_TTL, rawLE);
        msg = getLogField(FIELD_MSG, rawLE);
        appCatId = getLogField(FIELD_APP_CAT_ID, rawLE);
        appId = getLogField(FIELD_APP_ID, rawLE);
        appSigVers = getLogField(FIELD_APP_SIG_VERS, rawLE);
        aptMd5 = getLogField(FIELD_MD5, rawLE);
        taskUuid = getLogField(FIELD_TASK_UUID, rawLE);
        // md5 and task uuid are only kept for proxy match entries
        if (!rawLE.startsWith("<ProxyMatch ")) {
            aptMd5 = "";
            taskUuid = "";
        }
        threatLevel = getLogField(FIELD_THREAT_LEVEL, rawLE);
        // The file location falls back from path to filename to file, and the first non-empty one
        // wins; a line with only the file key ends with that key's value. This relies on
        // getLogField returning a non-null string, since isEmpty is called on the result.
        filepath = getLogField(FIELD_PATH, rawLE);
        if (filepath.isEmpty()) {
            filepath = getLogField(FIELD_FILENAME, rawLE);
        }
        if (filepath.isEmpty()){
            filepath = getLogField(FIELD_FILE, rawLE);
        }
        proxyAction = getLogField(FIELD_PROXY_ACTION, rawLE);
        ruleName = getLogField(FIELD_RULE_NAME, rawLE);
        contentType = getLogField(FIELD_CONTENT_TYPE, rawLE);
        signatureId = getLogField(FIELD_SIGNATURE_ID, rawLE);
        // Extra fields named in the viewer's traffic field-name list go into the inherited details
        // text.
        details = getOptionalFields(LogViewerPanel.TRAFFIC_FIELD_NAMES, rawLE);
    }

    @Override
    public String get(int fieldId) {
        // Columns 0 to 14 are timestamp, disposition, source and destination address, protocol,
        // both ports, both interfaces, message, packet length, ttl, policy, proxy action and
        // repeat count; other indexes give an empty string. Columns 2 and 3 call toString on the
        // address objects, so they throw a NullPointerException if parseRawLog has not run.
        switch (fieldId) {
        case 0:
            return timestamp;
        case 1:
            return disposition;
        case 2:
            return srcIP.toString();
        case 3:
            return dstIP.toString();
        case 4:
            return protocol;
        case 5:
            return srcPort;
        case 6:
            return dstPort;
        case 7:
            return srcIntf;
        case 8:
            return dstIntf;
        case 9:
            return msg;
        case 10:
            return packetLen;
        case 11:
            return ttl;
        case 12:
            return policy;
        case 13:
            return proxyAction;
        case 14:
            return String.valueOf(repeat);
        default:
            return "";
        }
    }

    /**
     * This is an exact match against "Allow", so a null or differently cased disposition gives
     * false.
     */
    public boolean isAllow() {
        return ALLOW_STR.equals(disposition);
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String getFullMessage() {
        // The text carries HTML: after the disposition it closes one font tag and opens a white
        // one that is left open, so it reads correctly only when rendered as HTML after an opening
        // font tag. Application, file and threat fields are not included, and the repeat suffix is
        // added only when repeat is above zero.
        return  "disposition=" + disposition + "</font><font color=white>, " + 
                FIELD_POLICY + "=" + policy + ", " +
                "srcIP=" + srcIP + ", " + 
                "dstIP=" + dstIP + ", " +
                "protocol=" + protocol + ", " +
                "srcPort=" + srcPort + ", " +
                "dstPort=" + dstPort + ", " +
                "srcIntf=" + srcIntf + ", " +
                "dstIntf=" + dstIntf + ", " +
                "tcpInfo=" + tcpInfo + ", " +
                FIELD_RETURN_CODE + "=" + returnCode + ", " +
                "packetLen=" + packetLen + ", " +
                FIELD_TTL + "=" + ttl + ", " +
                "proxyAction=" + proxyAction + 
                (repeat > 0 ? ", repeat= " + repeat : "");
    }
}
