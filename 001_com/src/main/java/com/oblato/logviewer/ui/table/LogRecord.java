/*
 * A mutable, serializable holder for the fields of one log entry. Type, disposition and direction
 * are kept as int codes; string setters map text to those codes, and the display getters map the
 * codes back to text. The display getters use entries of LogViewerConsts.ENG_HASH when the locale
 * is JAPAN or PRC and use LogViewerConsts constants otherwise. Most string getters turn null or
 * blank into "" so callers need no null checks. The combined additional-info and detail-info
 * strings are built on the first get and cached in their fields, so values set after that call are
 * not reflected until the cache is cleared by passing null to setAddInfo or setDetailInfo.
 */
package com.oblato.logviewer.ui.table;

import com.oblato.logviewer.LogViewerConsts;

import java.io.Serializable;
import java.util.Locale;

public class LogRecord implements Serializable
{
	private int  sID = 0;
	private int  tagID = -1;
	private String dateTime = null;
	/**
	 * type and typeStr start as the code 4 and "db" pair that setType also links, so a new record
	 * reads as that type until a setter changes it.
	 */
	private int  type = 4;
	private String typeStr = "db";
	/**
	 * disp starts at 1, the code getDisposition shows as allow; setDisposition(String) stores -1
	 * for text it does not recognise.
	 */
	private int disp = 1;
	private String srcIP = null;
	private int srcPort = 0;
	private String srcIntf = null;
	private String srcIPNAT = null;
	private int srcPortNAT = 0;
	private String destIP = null;
	private int destPort = 0;
	private String destIntf = null;
	private String destIPNAT = null;
	private int destPortNAT = 0;
	private String policy = null;
	private String proxyAction = null;
	private String msg = null;
	private String protocol = null;
	/**
	 * dir starts at 0, which getDirectionString treats like the -1 that setDirection(String)
	 * stores for unrecognised text: both give the unknown text.
	 */
	private int    dir = 0;
	/**
	 * Cache for getAddInfo: null means the next get rebuilds it from info, and any non-null value
	 * is returned as is.
	 */
	private String addInfo = null;
	/**
	 * Six slots filled by setInfo1 through setInfo6. getAddInfo calls trim on each slot when it
	 * builds, so every slot must hold a non-null string at that point.
	 */
	private String[] info = new String[6];
	private String procID = null;
	private String msgID = null;
	private String alarmID = null;
	private String alarmName = null;
	private String alarmType = null;
	/**
	 * Cache for getDetailInfo, with the same null-means-rebuild rule as addInfo.
	 */
	private String detailInfo = null;
	private int    priority = 0;
	private int    rc = 0;
	private int    pktLen = 0;
	private int    ttl = 0;
	private String tcpInfo = null;
	private String device = null;
	private String inOctets = null, outOctets = null;
	private String unixTime = null;
	private boolean found = false;
	private int     connID = 0;
	private int     reqID = 0;
	private int     mc = 0;
	private String  app = null;
        /**
         * Starts as "" rather than null, so getClusterID returns "" until it is set; that getter
         * does not replace null the way most string getters here do.
         */
        private String  clusterID = "";

	/**
	 * Fills every info slot with "" so getAddInfo can trim slots that were never set.
	 */
	public LogRecord() {
		for (int i=0; i<info.length; i++) {
			info[i] = "";
		}
	}

	public boolean getFound() {
		return found;
	}
	public void setFound(boolean f) {
		found = f;
	}

	public void setSID(int i) {
		sID = i;
	}

	public int getSID() {
		return sID;
	}

	public void setTagID(int i) {
		tagID = i;
	}

	public int getTagID() {
		return tagID;
	}

	public String getDateTime() {
		return (dateTime != null) ? dateTime : "";
	}

	public void setDateTime(String s) {
		dateTime = s;
	}

	public int getLogType() {
		return type;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public String getType() {
		return getType(null);
	}

	/**
	 * Maps codes 1 to 6 to display text and any other code to the unknown text. For JAPAN or PRC
	 * it looks up ENG_HASH with the same short key that setType(int) stores for that code, and the
	 * result is null if the key is absent. Locale.equals compares language, country and variant,
	 * so Locale.JAPANESE (no country) does not match Locale.JAPAN and gets the default constants.
	 */
	public String getType(Locale a_locale) {
		String retval = null;

		switch (type) {
			case 1:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("tr");
				} else {
					retval = LogViewerConsts.TRAFFIC;
				}
				break;
			case 2:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("al");
				} else {
					retval = LogViewerConsts.ALARM;
				}
				break;
			case 3:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("ev");
				} else {
					retval = LogViewerConsts.EVENT;
				}
				break;
			case 4:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("db");
				} else {
					retval = LogViewerConsts.DEBUG;
				}
				break;
			case 5:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("pe");
				} else {
					retval = LogViewerConsts.STATS;
				}
				break;
			case 6:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("srv");
				} else {
					retval = LogViewerConsts.SRV;
				}
				break;
			default:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("unknown");
				} else {
					retval = LogViewerConsts.UNKNOWN;
				}
				break;
		}

		return retval;
	}

	/**
	 * Codes outside 1 to 6 are stored, but typeStr keeps its previous value. For example,
	 * setType(2) then setType(9) leaves type 9 with typeStr "al", and getType then returns the
	 * unknown text.
	 */
	public void setType(int iType) {
		type = iType;
		switch (type) {
			case 1:
				typeStr = "tr";
				break;
			case 2:
				typeStr = "al";
				break;
			case 3:
				typeStr = "ev";
				break;
			case 4:
				typeStr = "db";
				break;
			case 5:
				typeStr = "pe";
				break;
			case 6:
				typeStr = "srv";
				break;
			default:
				break;
		}
	}

	/**
	 * Matching ignores case, but typeStr keeps the caller's spelling, so "TR" sets type 1 and
	 * typeStr "TR". Null or unrecognised text matches nothing and leaves both fields unchanged.
	 */
	public void setType(String sType) {
		if ("tr".equalsIgnoreCase(sType)) {
			type = 1;
			typeStr = sType;
		} else if ("al".equalsIgnoreCase(sType)) {
			type = 2;
			typeStr = sType;
		} else if ("ev".equalsIgnoreCase(sType)) {
			type = 3;
			typeStr = sType;
		} else if ("db".equalsIgnoreCase(sType)) {
			type = 4;
			typeStr = sType;
		} else if ("pe".equalsIgnoreCase(sType)) {
			type = 5;
			typeStr = sType;
		} else if ("srv".equalsIgnoreCase(sType)) {
			type = 6;
			typeStr = sType;
		}
	}

	public String getDisposition() {
		return getDisposition(null);
	}

	/**
	 * Unlike getType, the default branch returns LogViewerConsts.UNKNOWN in every locale and does
	 * no ENG_HASH lookup.
	 */
	public String getDisposition(Locale a_locale) {
		String retval = null;

		switch (disp) {
			case 1:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("allow");
				} else {
					retval = LogViewerConsts.DISPLAY_DISP_ALLOW;
				}
				break;
			case 2:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("deny");
				} else {
					retval = LogViewerConsts.DISPLAY_DISP_DENY;
				}
				break;
			case 3:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("log");
				} else {
					retval = LogViewerConsts.DISPLAY_DISP_LOG;
				}
				break;
			default:
				retval = LogViewerConsts.UNKNOWN;
				break;
		}

		return retval;
	}

	public int getDisp() {
		return disp;
	}

	public void setDisposition(int iDisp) {
		disp = iDisp;
	}

	/**
	 * Compares against the display constants, not short keys like getType's. Anything else, null
	 * included, gives -1, which getDisposition reports as unknown.
	 */
	public void setDisposition(String sDisp) {
		if (LogViewerConsts.DISPLAY_DISP_ALLOW.equalsIgnoreCase(sDisp)) {
			disp = 1;
		} else if (LogViewerConsts.DISPLAY_DISP_DENY.equalsIgnoreCase(sDisp)) {
			disp = 2;
		} else if (LogViewerConsts.DISPLAY_DISP_LOG.equalsIgnoreCase(sDisp)) {
			disp = 3;
		} else {
			disp = -1;
		}
	}

	/**
	 * srcIP is returned as stored, null included, unlike the interface and NAT getters.
	 */
	public String getSrcIP() {
		return srcIP;
	}

	public void setSrcIP(String sIP) {
		srcIP = sIP;
	}

	public int getSrcPort() {
		return srcPort;
	}

	public void setSrcPort(int iPort) {
		srcPort = iPort;
	}

	public String getSrcIntf() {
		return (srcIntf != null) ? srcIntf : "";
	}

	public void setSrcIntf(String sIntf) {
		srcIntf = sIntf;
	}

	public String getSrcIPNAT() {
		return (srcIPNAT != null) ? srcIPNAT : "";
	}

	public int getSrcPortNAT() {
		return srcPortNAT;
	}

	public void setSrcIPNAT(String sIP) {
		srcIPNAT = sIP;
	}

	public void setSrcPortNAT(int iPort) {
		srcPortNAT = iPort;
	}

	public String getSrcNAT() {
		String retval = "";

		if (srcIPNAT != null) {
			retval = srcIPNAT + "(" + srcPortNAT + ")";
		}

		return retval;
	}

	public String getDestIP() {
		return destIP;
	}

	public void setDestIP(String dIP) {
		destIP = dIP;
	}

	public int getDestPort() {
		return destPort;
	}

	public void setDestPort(int iPort) {
		destPort = iPort;
	}

	public String getDestIntf() {
		return (destIntf != null) ? destIntf : "";
	}

	public void setDestIntf(String sIntf) {
		destIntf = sIntf;
	}

	public String getDestIPNAT() {
		return (destIPNAT != null) ? destIPNAT : "";
	}

	public int getDestPortNAT() {
		return destPortNAT;
	}

	public void setDestIPNAT(String dIP) {
		destIPNAT = dIP;
	}

	public void setDestPortNAT(int iPort) {
		destPortNAT = iPort;
	}

	/**
	 * Same format as getSrcNAT, using the destination NAT fields.
	 */
	public String getDestNAT() {
		String retval = "";

		if (destIPNAT != null) {
			retval = destIPNAT + "(" + destPortNAT + ")";
		}

		return retval;
	}

	public String getPolicy() {
		// The blank test trims, but a non-blank value is returned untrimmed, so " p1 " comes back
		// with its spaces. The same rule applies in the other getters written this way.
		return (policy != null && policy.trim().length() > 0) ? policy : "";
	}

	public void setPolicy(String p) {
		policy = p;
	}

	public String getProxyAction() {
		return (proxyAction != null && proxyAction.trim().length() > 0) ? proxyAction : "";
	}

	public void setProxyAction(String pa) {
		proxyAction = pa;
	}

	/**
	 * A null message reads as "NONE" rather than "", and an empty string is returned unchanged.
	 */
	public String getMsg() {
		return (msg != null) ? msg : "NONE";
	}

	public void setMsg(String m) {
		msg = m;
	}

	public String getProtocol() {
		return (protocol != null && protocol.trim().length() > 0) ? protocol : "";
	}

	public void setProtocol(String sProto) {
		protocol = sProto;
	}

	public String getDirectionString() {
		return getDirectionString(null);
	}

	/**
	 * Code 1 is in, code 2 is out, and everything else, including the initial 0 and the -1 from
	 * setDirection(String), is unknown.
	 */
	public String getDirectionString(Locale a_locale) {
		String retval = null;

		switch (dir) {
			case 1:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("in");
				} else {
					retval = LogViewerConsts.DISPLAY_DIR_IN;
				}
				break;
			case 2:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("out");
				} else {
					retval = LogViewerConsts.DISPLAY_DIR_OUT;
				}
				break;
			default:
				if (a_locale != null &&
				    (a_locale.equals(Locale.JAPAN) || a_locale.equals(Locale.PRC)))
				{
					retval = (String)LogViewerConsts.ENG_HASH.get("unknown");
				} else {
					retval = LogViewerConsts.UNKNOWN;
				}
				break;
		}

		return retval;
	}

	public int getDirection() {
		return dir;
	}

	public void setDirection(int iDir) {
		dir = iDir;
	}

	/**
	 * Matches the display constants ignoring case; null or other text gives -1.
	 */
	public void setDirection(String sDir) {
		if (LogViewerConsts.DISPLAY_DIR_IN.equalsIgnoreCase(sDir)) {
			dir = 1;
		} else if (LogViewerConsts.DISPLAY_DIR_OUT.equalsIgnoreCase(sDir)) {
			dir = 2;
		} else {
			dir = -1;
		}
	}

	/**
	 * Appends each non-blank slot in order followed by "; ". For example, slots "a", "", "b" and
	 * three empty slots give "a; b; " with the trailing separator. The result is cached, so
	 * setInfoN calls after the first get do not change it until setAddInfo(null) clears the cache.
	 */
	public String getAddInfo() {
		if (addInfo == null) {
			addInfo = "";
			addInfo += (info[0].trim().length() > 0) ? (info[0] + "; ") : "";
			addInfo += (info[1].trim().length() > 0) ? (info[1] + "; ") : "";
			addInfo += (info[2].trim().length() > 0) ? (info[2] + "; ") : "";
			addInfo += (info[3].trim().length() > 0) ? (info[3] + "; ") : "";
			addInfo += (info[4].trim().length() > 0) ? (info[4] + "; ") : "";
			addInfo += (info[5].trim().length() > 0) ? (info[5] + "; ") : "";
			if (addInfo.trim().length() == 0) {
				addInfo = "";
			}
		}

		return addInfo;
	}

	public void setAddInfo(String sAI) {
		addInfo = sAI;
	}

	public void setInfo1(String s1) {
		info[0] = s1;
	}

	public void setInfo2(String s2) {
		info[1] = s2;
	}

	public void setInfo3(String s3) {
		info[2] = s3;
	}

	public void setInfo4(String s4) {
		info[3] = s4;
	}

	public void setInfo5(String s5) {
		info[4] = s5;
	}

	public void setInfo6(String s6) {
		info[5] = s6;
	}

	public String getProcID() {
		return (procID != null && procID.trim().length() > 0) ? procID : "";
	}

	public void setProcID(String s) {
		procID = s;
	}

	public String getMsgID() {
		return (msgID != null && msgID.trim().length() > 0) ? msgID : "";
	}

	public void setMsgID(String s) {
		msgID = s;
	}

	public String getAlarmID() {
		return (alarmID != null && alarmID.trim().length() > 0) ? alarmID : "";
	}

	public void setAlarmID(String s) {
		alarmID = s;
	}

	public String getAlarmType() {
		return (alarmType != null && alarmType.trim().length() > 0) ? alarmType : "";
	}

	public void setAlarmType(String s) {
		alarmType = s;
	}

	public String getAlarmName() {
		return (alarmName != null && alarmName.trim().length() > 0) ? alarmName : "";
	}

	public void setAlarmName(String s) {
		alarmName = s;
	}

	public String getDetailInfo() {
		return getDetailInfo(null);
	}

	/**
	 * Built once and cached in detailInfo. Labels come from ENG_HASH for every locale. For
	 * example, type 1, priority 3, rc 0, pktLen 60 and ttl 64 give the priority label "=3; ", then
	 * the rc label "=0; ", the packet length label "=60; " and the ttl label "=64", with "; " and
	 * the tcp label and tcpInfo added only when tcpInfo is non-blank. Setters called after the
	 * first get, setType included, do not change the cached text until setDetailInfo(null).
	 */
	public String getDetailInfo(Locale a_locale) {
		if (detailInfo == null) {
			detailInfo = "";
			if (type == 1) {
				// Assigns rather than appends, which is fine because detailInfo was just set to
				// ""; the priority part appears only for type code 1.
				detailInfo = (String)LogViewerConsts.ENG_HASH.get("pri") + "=" + priority + "; ";
			}
			detailInfo += (String)LogViewerConsts.ENG_HASH.get("rc_abbrev") + "=" + rc + "; " +
				      (String)LogViewerConsts.ENG_HASH.get("pkt_len") + "=" + pktLen + "; " +
				      (String)LogViewerConsts.ENG_HASH.get("ttl") + "=" + ttl;
			if (tcpInfo != null && tcpInfo.trim().length() > 0) {
				detailInfo += "; " + (String)LogViewerConsts.ENG_HASH.get("tcp_info") +
					      "=" + tcpInfo;
			}
			if (detailInfo.trim().length() == 0) {
				detailInfo = (String)LogViewerConsts.ENG_HASH.get("none");
			}
		}

		return detailInfo;
	}

	public void setDetailInfo(String sDI) {
		detailInfo = sDI;
	}

	public void setPriority(int i) {
		priority = i;
	}

	public int getPriority() {
		return priority;
	}

	public void setTTL(int i) {
		ttl = i;
	}

	public void setRC(int i) {
		rc = i;
	}

	public int getRC() {
		return rc;
	}

	public void setPktLen(int i) {
		pktLen = i;
	}

	public void setTcpInfo(String sTI) {
		tcpInfo = sTI;
	}

	public String getDevice() {
		return (device != null && device.trim().length() > 0) ? device : "";
	}

	public void setDevice(String s) {
		device = s;
	}

	/**
	 * The octet counts are returned as stored strings, null included, with no blank-to-"" rule.
	 */
	public String getInOctets() {
		return inOctets;
	}

	public void setInOctets(String in) {
		inOctets = in;
	}

	public String getOutOctets() {
		return outOctets;
	}

	public void setOutOctets(String out) {
		outOctets = out;
	}

	/**
	 * Unix time is kept as text and passed through, so no parsing or range checks happen here.
	 */
	public String getUnixTime() {
		return (unixTime != null && unixTime.trim().length() > 0) ? unixTime : "";
	}

	public void setUnixTime(String ut) {
		unixTime = ut;
	}

	public void setConnID(int id) {
		connID = id;
	}

	public int getConnID() {
		return connID;
	}

	public void setReqID(int id) {
		reqID = id;
	}

	public int getReqID() {
		return reqID;
	}

	public void setMessageCode(int id) {
		mc = id;
	}

	public int getMessageCode() {
		return mc;
	}

	public String getAppProvider() {
		return (app != null && app.trim().length() > 0) ? app : "";
	}

	public void setAppProvider(String s) {
		app = s;
	}

        /**
         * Returns the stored value, which can be null after setClusterID(null).
         */
        public String getClusterID() {
            return clusterID;
        }

        public void setClusterID(String clusVal) {
            clusterID = clusVal;
        }
}
