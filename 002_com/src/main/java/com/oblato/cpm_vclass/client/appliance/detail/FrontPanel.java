/*
 * Shows an appliance's live status as a tree. refresh() reads every status list on the calling
 * thread, then applies the results to the tree on the event thread. Reading goes through status(),
 * which wraps one XML-RPC request in an agent command, and through list() and fill(), which use
 * reflection to turn the returned elements into the public-field info classes nested here. read()
 * fills a map keyed by part ("basic", "ifs", "gws" and so on), and apply() updates only the parts
 * whose keys are there. Tunnels of expanded gateways are re-read in the same pass, and their
 * counts go into gwNumTunnels under its own lock.
 */
package com.oblato.cpm_vclass.client.appliance.detail;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.appliance.detail.AbstractADPanel;
import com.welnofen.cpm.client.appliance.detail.ApplianceDetailFrame;
import com.welnofen.cpm.rmi.DApplianceActiveFeature;
import com.welnofen.cpm.util.EZLogger;
import com.welnofen.cpm.util.Utils;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import com.oblato.cpm_vclass.rmi.AgentCommandUtil;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;

import java.awt.BorderLayout;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdom.Element;

/**
 * The front panel of an appliance: its status tree, filled from the appliance's status on each
 * refresh. A status list is read from the XML-RPC status path named below; each of its items is
 * an element whose children are named like the fields of the matching info class, in lower case
 * with underscores ("recv_bytes" fills recvBytes; dates as "yyyy-MM-dd HH:mm:ss", flags as 1 or
 * true); a list field holds one child element per item. A path the appliance does not answer
 * leaves its part of the tree out.
 */
public class FrontPanel extends AbstractADPanel {
	/**
	 * Each pair is a child name under /signatures/version and a tag that apply() switches on to
	 * pick the tree setter; a missing child is skipped, so no setter is called for it.
	 */
	private static final String[][] SIGNATURES = {
		{"gav_version", "AV"}, {"iav_version", "IAV"}, {"ips_version", "IPS"}, {"spam_version", "SPAM"},
		{"wb_version", "WB"}, {"ra_version", "RA"}, {"geolocation_version", "GEO"}, {"dlp_version", "DLP"},
		{"apt_version", "APT"}, {"app_control_version", "APP"}, {"botnet_version", "BOTNET"}};

	/**
	 * Texts of the log server connection states of a cluster member; other states show the server.
	 */
	public static final Map<Integer, String> LOG_STATUS_MAP = new HashMap<Integer, String>();
	static {
		LOG_STATUS_MAP.put(0, Resource.getString("FrontPanel.logStatus.disabled"));
		LOG_STATUS_MAP.put(2, Resource.getString("FrontPanel.logStatus.connecting"));
		LOG_STATUS_MAP.put(3, Resource.getString("FrontPanel.logStatus.disconnected"));
	}

	/**
	 * A feature that expires within this many days is warned of.
	 */
	private static final int EXPIRING_DAYS = 30;

	/**
	 * Created once in the constructor and given this panel; every part of the display is set
	 * through it from apply().
	 */
	private final FrontPanelTreePanel treePanel;
	/**
	 * Maps gateway id to tunnel count. All access here locks the map itself, because
	 * refreshTunnelListData runs on whatever thread calls refresh().
	 */
	private final Map<Long, Integer> gwNumTunnels = new HashMap<Long, Integer>();
	/**
	 * The gateway list last handed to the tree; it stays empty until a refresh reads "gws", and it
	 * keeps its old value when a later read fails.
	 */
	private BovpnGwInfo[] bovpnGws = new BovpnGwInfo[0];

	public FrontPanel(Appliance appl, ApplianceDetailFrame parentFrame) {
		super(appl, parentFrame);
		setLayout(new BorderLayout());
		treePanel = new FrontPanelTreePanel(this, null);
		add(treePanel, BorderLayout.CENTER);
		// refreshButton comes from the base class; it is created here but not added to this
		// panel's layout.
		refreshButton = new JButton(Resource.getString("FrontPanel.refresh"));
	}

	public Appliance getAppliance() {
		return appl;
	}

	public ApplianceDetailFrame getParentFrame() {
		return parentFrame;
	}

	@Override
	public JPanel getTopPane() {
		return null;
	}

	/**
	 * The code of an address assignment name: 1 static, 2 DHCP, 3 PPPoE, 0 for any other.
	 */
	public int getIfAssignTypeFromStr(String s) {
		String[] names = {"", "Static", "DHCP", "PPPoE"};
		// The loop starts at 1, so index 0 never matches; "dhcp" gives 2, and null or "Manual"
		// gives 0.
		for (int i = 1; i < names.length; i++)
			if (names[i].equalsIgnoreCase(s))
				return i;
		return 0;
	}

	/**
	 * The name of an interface type: 0 disabled, 1 trusted, 2 external, 3 optional, 4 custom, then
	 * HA, VLAN, bridge and link aggregation.
	 */
	public String getInfTypeStr(int type) {
		// Type 6 looks up the text "FrontPanel.ifType.6"; a negative type, or one above TYPE_LA
		// (8), gives an empty string.
		return type >= 0 && type <= InterfaceInfo.TYPE_LA ? Resource.getString("FrontPanel.ifType." + type) : "";
	}

	/**
	 * Remembers how many tunnels a gateway showed when it was last expanded; -1 forgets it.
	 */
	public void setBovpnGwNumTunnels(long gwId, int numTunnels) {
		synchronized (gwNumTunnels) {
			// Any negative count, not only -1, removes the entry.
			if (numTunnels < 0)
				gwNumTunnels.remove(gwId);
			else
				gwNumTunnels.put(gwId, numTunnels);
		}
	}

	/**
	 * Reads the gateway's tunnels from the appliance into gw.lrPairInfos; on failure they stay as
	 * they were.
	 */
	public void refreshTunnelListData(BovpnGwInfo gw) {
		try {
			// The request's parameters name the gateway whose tunnels are wanted.
			Hashtable<String, String> p = new Hashtable<String, String>();
			p.put("gateway", gw.gwName);
			WgXmlRpcResponse r = status(WgXmlRpcRequest.createStatusRequest("/bovpn/tunnel/list", p));
			// Replaces the whole array; a successful read of zero pairs leaves an empty array,
			// which refreshTunnelListUI still treats as read.
			gw.lrPairInfos = list(r, "/bovpn/tunnel/list/pair", LRPairInfo.class);
			setBovpnGwNumTunnels(gw.id, gw.lrPairInfos.length);
		} catch (Exception e) {
			EZLogger.println("FrontPanel", "Unable to read the tunnels of " + gw.gwName + ": " + e);
		}
	}

	public void refreshTunnelListUI(BovpnGwInfo gw) {
		// Null means this gateway object's tunnels were never read, so no tunnel list is set.
		if (gw.lrPairInfos != null)
			treePanel.setTunnelList(gw.lrPairInfos, gw.id);
	}

	/**
	 * Must not run on the event thread. Reading blocks on the appliance, and invokeAndWait throws
	 * an Error there, which the catch below does not take. The method returns only after apply()
	 * has finished.
	 */
	public void refresh() {
		// Keys are present only for the parts that were read; apply() tests them with containsKey.
		final Map<String, Object> s = new HashMap<String, Object>();
		String error = null;
		try {
			read(s);
		} catch (Exception e) {
			// Only failures not caught inside read() get here, above all a failed /system/info
			// request; apply() then shows only this message.
			error = Resource.getString("FrontPanel.refreshError", appl.manageViaIp, e.getMessage());
			EZLogger.println("FrontPanel", error);
		}
		// The lambda needs an effectively final copy.
		final String err = error;
		try {
			SwingUtilities.invokeAndWait(() -> apply(s, err));
		} catch (Exception e) {
			EZLogger.printStackTrace(e);
		}
	}

	/**
	 * Reads each status list; only the system information must be there.
	 */
	private void read(Map<String, Object> s) throws Exception {
		// The one request that is not optional: if it fails, read() throws and the refresh becomes
		// an error.
		WgXmlRpcResponse info = status(WgXmlRpcRequest.createStatusRequest("/system/info"));
		BasicInfo b = new BasicInfo();
		// Falls back to the name the appliance object already has when the answer lacks one.
		b.name = info.hasString("/system/info/name") ? info.getString("/system/info/name") : appl.name;
		// Model and version come from the appliance object, not from this answer.
		b.model = appl.rt_model;
		b.version = appl.rt_version;
		if (info.hasString("/system/info/cluster_name"))
			b.clusterName = info.getString("/system/info/cluster_name");
		s.put("basic", b);
		// apply() shows VLANs only together with "ifs", and substitutes an empty array when
		// "vlans" is missing.
		optional(s, "ifs", "/network/interface/list/interface", InterfaceInfo.class);
		optional(s, "vlans", "/network/vlan_bridge_la/list/interface", VlanBridgeLaInfo.class);
		optional(s, "certs", "/certificate/list/cert", CertInfo.class);
		optional(s, "gws", "/bovpn/gateway/list/gateway", BovpnGwInfo.class);
		optional(s, "ras", "/muvpn/user/list/user", RasVpnUserInfo.class);
		optional(s, "ssl", "/sslvpn/user/list/user", SslVpnUserInfo.class);
		optional(s, "pptp", "/pptp/user/list/user", PPTPVpnUserInfo.class);
		optional(s, "l2tp", "/l2tp/user/list/user", L2TPUserInfo.class);
		optional(s, "cluster", "/cluster/status/member", ClusterInfo.MemberInfo.class);
		// The modem answer is read as a list; apply() uses only its first item.
		optional(s, "modem", "/network/modem/status", LteModemInfo.class);
		try {
			// The whole answer is kept, and apply() picks out each version named in SIGNATURES.
			s.put("sigs", status(WgXmlRpcRequest.createStatusRequest("/signatures/version")));
		} catch (Exception e) {
			EZLogger.println("FrontPanel", "/signatures/version: " + e.getMessage());
		}
		try {
			Vector<WarningData> expired = new Vector<WarningData>(), expiring = new Vector<WarningData>();
			// Feature licences come through a separate agent command, not through XML-RPC.
			for (Object o : (Vector<?>) AgentCommandUtil.sendCommand(appl,
					DAgentManagerCommand.getGetActiveFeatureCommand(appl.id)).getData()) {
				DApplianceActiveFeature f = (DApplianceActiveFeature) o;
				String name = DApplianceActiveFeature.getStringByType(f.feature);
				// Status 0 counts as expired whatever the days left. Otherwise 12 days left gives
				// a near-expiry warning, while 31 days or a negative count gives none.
				if (f.status == 0)
					expired.add(new WarningData(WarningData.WARN_TYPE_FEATURE_EXPIRED, Resource.getString("FrontPanel.featureExpired", name)));
				else if (f.expiresInDays >= 0 && f.expiresInDays <= EXPIRING_DAYS)
					expiring.add(new WarningData(WarningData.WARN_TYPE_FEATURE_EXPIRED_ALMOST,
							Resource.getString("FrontPanel.featureExpiring", name, f.expiresInDays), Boolean.FALSE));
			}
			// Both vectors are put only after the whole loop, so apply() may read "expiring"
			// whenever "expired" is there.
			s.put("expired", expired);
			s.put("expiring", expiring);
		} catch (Exception e) {
			EZLogger.println("FrontPanel", "/license/get: " + e.getMessage());
		}
		// Tunnels of the gateways expanded in the tree are re-read into the fresh gateway objects
		// so apply() can show them; with no "gws", the empty default skips this loop.
		for (long id : treePanel.getExpandedBovpnGws())
			for (BovpnGwInfo gw : (BovpnGwInfo[]) s.getOrDefault("gws", new BovpnGwInfo[0]))
				if (gw.id == id)
					refreshTunnelListData(gw);
	}

	private void optional(Map<String, Object> s, String key, String xpath, Class<?> c) {
		try {
			// The request goes to the parent of the item path: "/certificate/list/cert" requests
			// "/certificate/list" and reads its "cert" items.
			WgXmlRpcResponse r = status(WgXmlRpcRequest.createStatusRequest(xpath.substring(0, xpath.lastIndexOf('/'))));
			s.put(key, list(r, xpath, c));
		} catch (Exception e) {
			EZLogger.println("FrontPanel", xpath + ": " + e.getMessage());
		}
	}

	/**
	 * Hands what was read to the tree; runs on the event thread.
	 */
	private void apply(Map<String, Object> s, String error) {
		// On error only the connection state and the message are set; no other setter is called.
		treePanel.setConnected(error == null);
		if (error != null) {
			treePanel.setRefreshError(error);
			return;
		}
		// Always present here, since any failure before it was put would have set error.
		treePanel.setBasicInfo((BasicInfo) s.get("basic"));
		if (s.containsKey("ifs"))
			treePanel.setInterfaceList((InterfaceInfo[]) s.get("ifs"), (VlanBridgeLaInfo[]) s.getOrDefault("vlans", new VlanBridgeLaInfo[0]));
		if (s.containsKey("certs"))
			treePanel.setCertList((CertInfo[]) s.get("certs"));
		if (s.containsKey("gws")) {
			bovpnGws = (BovpnGwInfo[]) s.get("gws");
			treePanel.setBovpnGwList(null, bovpnGws);
			// read() put the expanded gateways' tunnels into these same objects.
			for (long id : treePanel.getExpandedBovpnGws())
				for (BovpnGwInfo gw : bovpnGws)
					if (gw.id == id)
						refreshTunnelListUI(gw);
		}
		if (s.containsKey("modem"))
			treePanel.setLteModemInfo(((LteModemInfo[]) s.get("modem")).length == 0 ? null : ((LteModemInfo[]) s.get("modem"))[0]);
		if (s.containsKey("ras"))
			treePanel.setRasUserList((RasVpnUserInfo[]) s.get("ras"));
		// SSL, PPTP and L2TP users are shown only when the appliance supports them; appl is taken
		// to be a VclassAppliance.
		if (s.containsKey("ssl") && ((VclassAppliance) appl).hasSslVpn())
			treePanel.setSslUserList((SslVpnUserInfo[]) s.get("ssl"));
		if (s.containsKey("pptp") && ((VclassAppliance) appl).supportsPPTP())
			treePanel.setPptpUserList((PPTPVpnUserInfo[]) s.get("pptp"));
		if (s.containsKey("l2tp") && ((VclassAppliance) appl).supportsL2TP())
			treePanel.setL2tpUserList((L2TPUserInfo[]) s.get("l2tp"));
		if (s.containsKey("cluster")) {
			// A new ClusterInfo is built each time. It is enabled exactly when at least one member
			// was read, and its mode stays 0.
			ClusterInfo c = new ClusterInfo();
			for (ClusterInfo.MemberInfo m : (ClusterInfo.MemberInfo[]) s.get("cluster"))
				c.memberInfo.add(m);
			c.enabled = !c.memberInfo.isEmpty();
			treePanel.setClusterInfo(c);
		}
		if (s.containsKey("expired")) {
			// parentFrame is taken to be a VclassApplianceDetailFrame; its licence state gets one
			// flag for each vector that is not empty.
			Vector<?> expired = (Vector<?>) s.get("expired"), expiring = (Vector<?>) s.get("expiring");
			((VclassApplianceDetailFrame) parentFrame).setLicenseState(!expired.isEmpty(), !expiring.isEmpty());
			treePanel.setWarnings(expiring, WarningData.WARN_TYPE_FEATURE_EXPIRED_ALMOST);
			treePanel.setWarnings(expired, WarningData.WARN_TYPE_FEATURE_EXPIRED);
		}
		WgXmlRpcResponse sigs = (WgXmlRpcResponse) s.get("sigs");
		// Null when the /signatures/version request failed.
		if (sigs != null)
			for (String[] sig : SIGNATURES) {
				String xpath = "/signatures/version/" + sig[0];
				if (!sigs.hasString(xpath))
					continue;
				String v;
				// A version that cannot be read is skipped without ending the loop.
				try {
					v = sigs.getString(xpath);
				} catch (Exception e) {
					continue;
				}
				switch (sig[1]) {
				case "AV": treePanel.setAVInfo(v); break;
				case "IAV": treePanel.setIAVInfo(v); break;
				case "IPS": treePanel.setIPSInfo(v); break;
				case "SPAM": treePanel.setSpamInfo(v); break;
				case "WB": treePanel.setWbInfo(v); break;
				case "RA": treePanel.setRaInfo(v); break;
				case "GEO": treePanel.setGeoInfo(v); break;
				case "DLP": treePanel.setDlpInfo(v); break;
				case "APT": treePanel.setAptInfo(v); break;
				case "APP": treePanel.setAppControlInfo(v); break;
				// Only BOTNET reaches the default, because every other tag has its own case.
				default: treePanel.setBotnetInfo(v);
				}
			}
	}

	/**
	 * Shows warnings of the given WarningData type in the tree.
	 */
	void setWarnings(Vector warnings, int warningType) {
		treePanel.setWarnings(warnings, warningType);
	}

	void refreshExpiredServiceWarnings(boolean hide) {
		treePanel.refreshExpiredServiceWarnings(hide);
	}

	private WgXmlRpcResponse status(WgXmlRpcRequest req) throws Exception {
		// Wraps one XML-RPC request in an agent command for this appliance and returns the
		// command's data; any failure is thrown to the caller.
		return (WgXmlRpcResponse) AgentCommandUtil.sendCommand(appl, DAgentManagerCommand.getXmlRpcMessageCommand(appl.id, req)).getData();
	}

	/**
	 * The items at the xpath, each filled into a new object of the class.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T[] list(WgXmlRpcResponse r, String xpath, Class<T> c) throws Exception {
		List<Element> items = r.getList(xpath);
		// The array's runtime type is c, so callers can cast it, for example to CertInfo[]; no
		// items give a zero-length array.
		T[] a = (T[]) Array.newInstance(c, items.size());
		for (int i = 0; i < a.length; i++)
			a[i] = fill(c, items.get(i));
		return a;
	}

	/**
	 * One format is shared, and SimpleDateFormat is not thread-safe, so every parse below locks
	 * it.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Makes an object of the class and sets each public field from the child element of the same
	 * name; a child of a list field holds the list's items.
	 */
	static <T> T fill(Class<T> c, Element e) throws Exception {
		// Needs a no-argument constructor; the nested classes here have the default public one.
		T o = c.getDeclaredConstructor().newInstance();
		// getFields includes inherited public fields, so Item's id and name are filled too.
		for (Field f : c.getFields()) {
			// Skips constants such as LINK_UP.
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			// Each capital gets an underscore before it, except at the start: recvBytes becomes
			// recv_bytes, ipv6Addr becomes ipv6_addr, and VifRoutesInfo becomes vif_routes_info.
			Element child = e.getChild(f.getName().replaceAll("(?<!^)([A-Z])", "_$1").toLowerCase());
			// A missing child leaves the field's initial value, so wanStatus stays LINK_NA and
			// upTime stays -1.
			if (child == null)
				continue;
			Class<?> t = f.getType();
			String v = child.getTextTrim();
			// Arrays of objects, such as members, get one filled item per child element, filled
			// recursively.
			if (t.isArray() && !t.getComponentType().isPrimitive()) {
				List<Element> kids = child.getChildren();
				Object a = Array.newInstance(t.getComponentType(), kids.size());
				for (int i = 0; i < kids.size(); i++)
					Array.set(a, i, fill(t.getComponentType(), kids.get(i)));
				f.set(o, a);
			} else if (t == long[].class) {
				List<Element> kids = child.getChildren();
				long[] a = new long[kids.size()];
				for (int i = 0; i < a.length; i++)
					a[i] = Long.parseLong(kids.get(i).getTextTrim());
				f.set(o, a);
			} else if (t == Vector.class) {
				// The element class comes from the field's declared type argument: for
				// Vector<String> each child's text is taken, and any other class is filled
				// recursively.
				Class<?> ec = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
				Vector<Object> vs = new Vector<Object>();
				for (Object k : child.getChildren())
					vs.add(ec == String.class ? ((Element) k).getTextTrim() : fill(ec, (Element) k));
				f.set(o, vs);
			} else if (t == int.class)
				f.setInt(o, Integer.parseInt(v));
			else if (t == long.class)
				f.setLong(o, Long.parseLong(v));
			else if (t == boolean.class)
				f.setBoolean(o, "1".equals(v) || "true".equalsIgnoreCase(v));
			else if (t == Date.class)
				synchronized (DATE_FORMAT) {
					// Text not in the yyyy-MM-dd HH:mm:ss form throws ParseException.
					f.set(o, DATE_FORMAT.parse(v));
				}
			else if (t.isEnum())
				f.set(o, Enum.valueOf(t.asSubclass(Enum.class), v.toUpperCase()));
			else if (t == String.class)
				f.set(o, v);
		}
		// Fields of any other type, such as a single nested object, keep their initial value.
		return o;
	}

	/**
	 * Copies every public field of from into to; both are of the same class.
	 */
	static void copyFields(Object from, Object to) {
		try {
			// References are copied, so arrays and vectors end up shared by both objects; static
			// and final fields are left alone.
			for (Field f : from.getClass().getFields())
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
					f.set(to, f.get(from));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An item of a status list, matched to its tree node by id.
	 */
	public static class Item implements Utils.HasIdName {
		public long id;
		public String name;

		public long getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}
	}

	public static class BasicInfo {
		public String name;
		public String model;
		public String version;
		/**
		 * Null unless the appliance is a cluster member.
		 */
		public String clusterName;

		public String toString() {
			// Name "fw", model "m1" and version "2.0" give "fw (m1, 2.0)"; with no version the
			// result is "fw (m1)", and with no model just "fw".
			return name + (model == null ? "" : " (" + model + (version == null ? "" : ", " + version) + ")");
		}
	}

	public static class HaInfo {
		public boolean isEnabled;
		public boolean isPrimary;
		public String peerConStatus;
		public String peerFailReason;
		public Date primaryDbTs;
		public Date secondaryDbTs;
	}

	/**
	 * Mode 0 routed, 1 drop-in, 2 bridge; the system address applies to the last two.
	 */
	public static class SystemMode {
		public int mode;
		public int externalType;
		public String systemIp;
		public String systemNetmask;
		public String gateway;
	}

	public static class InterfaceInfo extends Item {
		public static final int LINK_DOWN = 0;
		public static final int LINK_UP = 1;
		public static final int LINK_FAULTY = 2;
		public static final int LINK_NA = 3;
		public static final int TYPE_EXTERNAL = 2;
		public static final int TYPE_HA = 5;
		public static final int TYPE_VLAN = 6;
		public static final int TYPE_BRIDGE = 7;
		/**
		 * Upper bound of the types that getInfTypeStr names.
		 */
		public static final int TYPE_LA = 8;

		public int type;
		public int mode;
		public int status;
		/**
		 * Keeps LINK_NA when the list has no wan_status child.
		 */
		public int wanStatus = LINK_NA;
		public int assignType;
		public int iconState;
		public boolean enabled;
		/**
		 * Stays true when the list has no licensed child.
		 */
		public boolean licensed = true;
		public boolean isModem;
		public String ip;
		public String netmask;
		public String gateway;
		public String macAddr;
		public String ipv6AssignType;
		public String ipv6Prefix;
		public Vector<IPv6Address> ipv6Addr;
		public Vector<String> secondaryNets;
		public long sentBytes;
		public long recvBytes;
		public long sentPackets;
		public long recvPackets;

		public static class IPv6Address {
			public String ipAddr;
			public String scope;
		}
	}

	/**
	 * A wireless interface; its id is WIRELESS_ID_OFFSET plus the radio number.
	 */
	public static class WirelessInterfaceInfo extends InterfaceInfo {
		/**
		 * Radio 2 gets id 102.
		 */
		public static final int WIRELESS_ID_OFFSET = 100;
	}

	public enum VlanBridgeLaType { VLAN, BRIDGE, LA }

	public static class VlanBridgeLaInfo extends Item {
		public static final int TYPE_EXTERNAL = InterfaceInfo.TYPE_EXTERNAL;

		public int type;
		public int wanStatus = InterfaceInfo.LINK_NA;
		public int assignType;
		public int iconState;
		public String ifName;
		public String ip;
		public String netmask;
		public String gateway;
		public String ipv6AssignType;
		public String ipv6Prefix;
		public Vector<InterfaceInfo.IPv6Address> ipv6Addr;
		public Vector<String> secondaryNets;
		public Member[] members;
		public long sentBytes;
		public long recvBytes;
		public long sentPackets;
		public long recvPackets;

		/**
		 * A VLAN, bridge or link aggregation, after the interface type.
		 */
		public VlanBridgeLaType getIfType() {
			// Type 7 is a bridge and 8 a link aggregation; every other type, not only 6, counts as
			// a VLAN.
			return type == InterfaceInfo.TYPE_BRIDGE ? VlanBridgeLaType.BRIDGE
					: type == InterfaceInfo.TYPE_LA ? VlanBridgeLaType.LA : VlanBridgeLaType.VLAN;
		}

		public static class Member {
			public String ifName;
			public boolean tagged;
			public boolean bridge;
			public boolean la;
		}
	}

	/**
	 * A PPPoE link on top of an interface.
	 */
	public static class SecPPPoEInfo extends VlanBridgeLaInfo {
		public String associatedIntfName;
		public int status;
	}

	/**
	 * The channel is a number, or CHANNEL_AUTO.
	 */
	public static class WirelessRadioInfo {
		public static final String CHANNEL_AUTO = "auto";

		public boolean enabled;
		public boolean isConfig;
		public String band;
		public String channel;
		public String country;
		public int mode;
	}

	public static class LteModemInfo {
		public boolean enabled;
		public int status;
		public int connection;
		public int signalStrength;
		public String signalType;
		public String provider;
		public String apn;
		public String imeiNumber;
		public String firmwareVer;
	}

	public static class CertInfo extends Item {
		public boolean pending;
		public String fingerprint;
		public Date validFrom;
		public Date validTo;
		/**
		 * The appliance's time when the list was read.
		 */
		public Date sysTime;

		/**
		 * Valid, expired or not yet valid at the given time; a null time counts as now.
		 */
		public String getCertStatus(Date time) {
			// A missing bound is not checked, so with both bounds null the certificate counts as
			// valid; expiry is tested before the start.
			Date t = time == null ? new Date() : time;
			if (validTo != null && t.after(validTo))
				return Resource.getString("FrontPanel.cert.expired");
			if (validFrom != null && t.before(validFrom))
				return Resource.getString("FrontPanel.cert.notYetValid");
			return Resource.getString("FrontPanel.cert.valid");
		}
	}

	public static class ErrorMessageInfo {
		public enum Severity { ERROR, WARNING, INFO }

		public Severity severity = Severity.ERROR;
		public String gwName;
		public String tunnelName;
		public String idStr;
		public String rawMsgStr;

		public String toString() {
			return rawMsgStr;
		}
	}

	public static class BovpnGwInfo extends Item {
		public String gwName;
		public String version;
		public boolean enabled;
		public int numActiveTunnels;
		public int numConfTunnels;
		public boolean vifEnabled;
		public String vifName;
		public int vifProto;
		public RouteTableInfo[] VifRoutesInfo;
		public ErrorMessageInfo[] errMsgList;
		/**
		 * Set by refreshTunnelListData; fill leaves it null unless the gateway list has an
		 * lr_pair_infos child.
		 */
		public LRPairInfo[] lrPairInfos;

		public String toString() {
			return gwName;
		}
	}

	public static class RouteTableInfo {
		public String name;

		public String getName() {
			return name;
		}
	}

	/**
	 * A local/remote address pair of a gateway, with its tunnels.
	 */
	public static class LRPairInfo extends Item {
		public boolean active;
		public boolean showId;
		public int iconState;
		public String localIp;
		public String localMask;
		public String localPort;
		public String remoteIp;
		public String remoteMask;
		public String remotePort;
		public String protocol;
		public long[] tunnelIds;
		public TunnelInfo[] tunnelInfos;
		public ErrorMessageInfo[] errMsgList;
		public long totalSentBytes;
		public long totalRecvBytes;
		public long totalSentPackets;
		public long totalRecvPackets;
	}

	public static class TunnelInfo extends Item {
		public boolean active;
		public boolean isHwAccelerationSupported;
		public String hwAcceleration;
		public String ipsecName;
		public String spiIn;
		public String spiOut;
		public String localGwAddr;
		public String remoteGwAddr;
		public String remoteGwDomainName;
		public String security;
		public String expiration;
		public long createTime;
		public String createTimeStr;
		public long numRekey;
		public long totalSentBytes;
		public long totalRecvBytes;
		public long totalSentPackets;
		public long totalRecvPackets;
	}

	public static class RouteInfo extends Item {
		public String ip;
		public String mask;
		public String metric;
	}

	/**
	 * A BOVPN over TLS tunnel; mode is "Client Mode" or "Server Mode", status 1 when up.
	 */
	public static class BovpnTlsInfo extends Item {
		public boolean enabled;
		public int status;
		public long tunnelId;
		public String mode;
		public String server;
		public String backupServer;
		public String proto;
		public String port;
		public String auth;
		public String cipher;
		public String realIp;
		public String virtualIp;
		public String createTimeStr;
		public RouteInfo[] localRouteList;
		public RouteInfo[] remRouteList;
		public long sentBytes;
		public long recvBytes;

		public boolean isEnabled() {
			return enabled;
		}

		public boolean isActive() {
			return status == 1;
		}

		public boolean isClientMode() {
			// Exact, case-sensitive match: "client mode" does not count.
			return "Client Mode".equals(mode);
		}

		public void copy(BovpnTlsInfo from) {
			// Shallow: the route arrays are then shared with from.
			copyFields(from, this);
		}
	}

	public static class BovpnWireguardInfo extends Item {
		public boolean enabled;
		public String interfaceName;
		public String interfaceObjName;
		public String interfaceAddress;
		public String port;
		public WireguardPeerInfo[] peerInfos;

		public void copy(BovpnWireguardInfo from) {
			copyFields(from, this);
		}
	}

	public static class WireguardPeerInfo extends Item {
		public boolean enabled;
		public String peerName;
		public String peerIp;
		public String peerPort;
		public String tunnelAddress;
		public String lastHandShakeTime;
		public AllowedResources[] routeList;
		public long sentBytes;
		public long receivedBytes;

		public void copy(WireguardPeerInfo from) {
			copyFields(from, this);
		}
	}

	public static class AllowedResources extends Item {
		public String ip;
		public String distance;
	}

	/**
	 * A Mobile VPN user; type TYPE_IKEV2 for IKEv2 users.
	 */
	public static class RasVpnUserInfo extends Item {
		public static final int TYPE_IKEV2 = 2;

		public int type;
		public int iconState;
		public String fromIp;
		public String assignedIp;
		public String serverIp;
		public String serverIfName;
		public boolean isServerIpSupported;
		public boolean isHwAccelerationSupported;
		public String hwAcceleration;
		public long sentBytes;
		public long recvBytes;
		public long sentPackets;
		public long recvPackets;
	}

	public static class SslVpnUserInfo extends Item {
		public int iconState;
		public String fromIp;
		public int fromPort;
		public String assignedIp;
		public String serverIp;
		public String serverIfName;
		public boolean isServerIpSupported;
		public long sentBytes;
		public long recvBytes;
	}

	public static class PPTPVpnUserInfo extends Item {
		public int iconState;
		public String fromIp;
		public String assignedIp;
		public long sentBytes;
		public long recvBytes;
		public long sentPackets;
		public long recvPackets;
	}

	public static class L2TPUserInfo extends Item {
		public int iconState;
		public String fromIp;
		public String assignedIp;
		public String serverIp;
		public String serverIfName;
		public boolean isServerIpSupported;
		public long sentBytes;
		public long recvBytes;
	}

	public static class MgmtSslVpnServerInfo {
		public String primaryServer;
		public String backupServer;
		public String security;
		public Vector<MgmtSslVpnNetworkInfo> networkInfoList;
		public Vector<MgmtSslVpnTunnelInfo> tunnelInfoList;
	}

	public static class MgmtSslVpnClientInfo {
		public String serverIP;
		public String security;
		public Vector<MgmtSslVpnNetworkInfo> networkInfoList;
		public MgmtSslVpnTunnelInfo tunnelInfo;
	}

	public static class MgmtSslVpnNetworkInfo {
		public String ip;
		public String mask;
	}

	public static class MgmtSslVpnTunnelInfo extends Item {
		public boolean active;
		public int iconState;
		public String realIp;
		public String virtualIp;
		public String createTimeStr;
		public long totalSentBytes;
		public long totalRecvBytes;
	}

	/**
	 * A FireCluster: mode 0 active/passive, 1 active/active, and its members.
	 */
	public static class ClusterInfo {
		public boolean enabled;
		public int mode;
		/**
		 * Never null, so apply() can add members to a new instance.
		 */
		public Vector<MemberInfo> memberInfo = new Vector<MemberInfo>();

		public static class MemberInfo extends Item {
			public String mgmtIp;
			public String serialNumber;
			public String model;
			public String version;
			public int role;
			public int status;
			public boolean isStandby;
			/**
			 * Stays -1 when the list has no up_time child.
			 */
			public long upTime = -1;
			public String logServer;
			public String logHostname;
			public int logStatus;
			public String logDisconnectReason;
			public String logServer2;
			public String logHostname2;
			public int logStatus2;
			public String logDisconnectReason2;
			public int dimStatus;
			public String dimServerName;
			public String dimServerAddr;
			public String dimServerDisconnectReason;
			public String tdrStatus;
			public String tdrDisconnectReason;
			public String dnswatchStatus;
			public String wgcStatus;
			public String wgcDisconnectReason;
			public int wgcManagementStatus;
			public int wgcLoggingStatus;

			public String getMgmtIpStr() {
				// Null becomes an empty string.
				return mgmtIp == null ? "" : mgmtIp;
			}
		}
	}
}
