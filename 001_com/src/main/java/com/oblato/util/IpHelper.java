package com.oblato.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.math.BigInteger;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Address helpers for IPv4 and IPv6 text. An IPv4 address is held as an int (its 32 bits), a
 * netmask as an int with its leading bits set. Slash form is "a.b.c.d/nn" (a dotted mask after the
 * slash is also read). A range is "start-end". IPv6 addresses are held as BigInteger.
 * The is... methods that return a String give null when the value passes and otherwise the
 * message to show.
 */
public class IpHelper {

	static Logger logger = Logger.getLogger(IpHelper.class);

	final static String resourceFile = "com.oblato.util.Resource";
	static ResourceBundle res = null;

	static String invalidIPMsg, zeroNetMsg, loopbackMsg, multicastMsg, reservedMsg, networkMsg,
			broadcastMsg, prefix31or32Msg, invalidIPv6Msg, unspecifiedIPv6Msg, loopbackIPv6Msg,
			multicastIPv6Msg, specialPrefixIPv6Msg, invalidDomainMsg, invalidHostNameMsg,
			nameTooLongMsg, numericTopLevelMsg, invalidAddrMsg;

	static {
		// Defaults first, so every message has English text if the bundle is missing.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable x) {
			logger.debug("IpHelper resources: " + x.getMessage());
		}
	}

	private static void resourceDefaults() {
		invalidIPMsg = "{0} is not a valid IP address.";
		zeroNetMsg = "{0} is in the 0.0.0.0/8 network and cannot be used as a host address.";
		loopbackMsg = "{0} is a loopback address and cannot be used as a host address.";
		multicastMsg = "{0} is a multicast address and cannot be used as a host address.";
		reservedMsg = "{0} is a reserved address and cannot be used as a host address.";
		networkMsg = "{0} is a network address and cannot be used as a host address.";
		broadcastMsg = "{0} is a broadcast address and cannot be used as a host address.";
		prefix31or32Msg = "{0}: a /31 or /32 subnet is not supported.";
		invalidIPv6Msg = "{0} is not a valid IPv6 address.";
		unspecifiedIPv6Msg = "{0} is the unspecified IPv6 address and cannot be used as a host address.";
		loopbackIPv6Msg = "{0} is the IPv6 loopback address and cannot be used as a host address.";
		multicastIPv6Msg = "{0} is an IPv6 multicast address and cannot be used as a host address.";
		specialPrefixIPv6Msg = "{0} starts with the reserved IPv6 prefix {1}.";
		invalidDomainMsg = "{0} is not a valid domain name.";
		invalidHostNameMsg = "{0} is not a valid host name.";
		nameTooLongMsg = "{0} is too long. A name can have at most 255 characters, and each part between dots at most 63.";
		numericTopLevelMsg = "{0} is not a valid domain name. The last part of the name cannot be a number.";
		invalidAddrMsg = "{0} is not a valid IP address, network or range.";
	}

	private static void initLocalization() {
		invalidIPMsg = loc("invalidIPMsg", invalidIPMsg);
		zeroNetMsg = loc("zeroNetMsg", zeroNetMsg);
		loopbackMsg = loc("loopbackMsg", loopbackMsg);
		multicastMsg = loc("multicastMsg", multicastMsg);
		reservedMsg = loc("reservedMsg", reservedMsg);
		networkMsg = loc("networkMsg", networkMsg);
		broadcastMsg = loc("broadcastMsg", broadcastMsg);
		prefix31or32Msg = loc("prefix31or32Msg", prefix31or32Msg);
		invalidIPv6Msg = loc("invalidIPv6Msg", invalidIPv6Msg);
		unspecifiedIPv6Msg = loc("unspecifiedIPv6Msg", unspecifiedIPv6Msg);
		loopbackIPv6Msg = loc("loopbackIPv6Msg", loopbackIPv6Msg);
		multicastIPv6Msg = loc("multicastIPv6Msg", multicastIPv6Msg);
		specialPrefixIPv6Msg = loc("specialPrefixIPv6Msg", specialPrefixIPv6Msg);
		invalidDomainMsg = loc("invalidDomainMsg", invalidDomainMsg);
		invalidHostNameMsg = loc("invalidHostNameMsg", invalidHostNameMsg);
		nameTooLongMsg = loc("nameTooLongMsg", nameTooLongMsg);
		numericTopLevelMsg = loc("numericTopLevelMsg", numericTopLevelMsg);
		invalidAddrMsg = loc("invalidAddrMsg", invalidAddrMsg);
	}

	/** A missing key keeps the default text. */
	private static String loc(String key, String def) {
		String s = LocalizeUtils.getResStr(res, "IpHelper.msg." + key);
		return s != null ? s : def;
	}

	private static String msg(String pattern, Object... args) {
		return MessageFormat.format(pattern, args);
	}

	// ------------------------------------------------------------------ IPv4 parsing

	/** The address as 0..2^32-1, or -1 when s is not a dotted quad. */
	private static long parse4(String s) {
		if (s == null)
			return -1;
		String[] p = s.trim().split("\\.", -1);
		if (p.length != 4)
			return -1;
		long v = 0;
		for (String o : p) {
			if (!o.matches("\\d{1,3}") || Integer.parseInt(o) > 255)
				return -1;
			v = (v << 8) | Integer.parseInt(o);
		}
		return v;
	}

	/** Prefix length of a mask given as "nn" or as a dotted contiguous mask, or -1. */
	private static int parsePrefix(String m) {
		if (m == null)
			return -1;
		m = m.trim();
		if (m.matches("\\d{1,2}"))
			return Integer.parseInt(m) <= 32 ? Integer.parseInt(m) : -1;
		long v = parse4(m);
		return v < 0 ? -1 : prefixOf((int) v);
	}

	/** Prefix length of a contiguous mask, or -1. */
	private static int prefixOf(int mask) {
		int n = Integer.bitCount(mask);
		return mask == maskOf(n) ? n : -1;
	}

	private static int maskOf(int prefix) {
		return prefix == 0 ? 0 : (int) (0xFFFFFFFFL << (32 - prefix));
	}

	/** {address, prefix, 1 when written with a slash} for "ip" or "ip/mask", or null. */
	private static long[] parseNet(String s) {
		if (s == null)
			return null;
		s = s.trim();
		int i = s.indexOf('/');
		long ip = parse4(i < 0 ? s : s.substring(0, i));
		int prefix = i < 0 ? 32 : parsePrefix(s.substring(i + 1));
		if (ip < 0 || prefix < 0)
			return null;
		return new long[] { ip, prefix, i < 0 ? 0 : 1 };
	}

	private static long[] net(String s) throws IpHelperException {
		long[] n = parseNet(s);
		if (n == null)
			throw new IpHelperException(msg(invalidIPMsg, s));
		return n;
	}

	/** The two ends of an IPv4 range "a-b", or null. */
	private static long[] parseRange(String s) {
		if (s == null)
			return null;
		String[] p = s.trim().split("-", -1);
		if (p.length != 2)
			return null;
		long a = parse4(p[0]), b = parse4(p[1]);
		return a < 0 || b < 0 ? null : new long[] { a, b };
	}

	// ------------------------------------------------------------------ IPv4 conversion

	public static int toInt(String ip) throws IpHelperException {
		long[] v = parseNet(ip);
		if (v == null)
			throw new IpHelperException(msg(invalidIPMsg, ip));
		return (int) v[0];
	}

	public static long toLong(String ip) throws IpHelperException {
		return toInt(ip) & 0xFFFFFFFFL;
	}

	public static String toString(int ip) {
		return (ip >>> 24) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
	}

	/** "a.b.c.d/nn"; a mask that is not contiguous is written dotted. */
	public static String toString(int ip, int mask) {
		int p = prefixOf(mask);
		return toString(ip) + "/" + (p < 0 ? toString(mask) : String.valueOf(p));
	}

	/** "ip/nn" from an address and a dotted mask (or prefix length); "" when either is blank or invalid. */
	public static String toSlashIP(String ip, String mask) {
		int p = parsePrefix(mask);
		if (parse4(ip) < 0 || p < 0)
			return "";
		return ip.trim() + "/" + p;
	}

	/** {address, dotted mask} of "ip/nn", or null when s is not in slash form. */
	public static String[] fromSlashIP(String s) {
		long[] n = parseNet(s);
		if (n == null || n[2] == 0)
			return null;
		return new String[] { toString((int) n[0]), toString(maskOf((int) n[1])) };
	}

	/** {start, end} of an IPv4 range, or null when s is not one. */
	public static String[] fromRangeIPs(String s) {
		if (parseRange(s) == null)
			return null;
		String[] p = s.trim().split("-");
		return new String[] { p[0].trim(), p[1].trim() };
	}

	/** {start, end} of an IPv6 range, or null when s is not one. */
	public static String[] fromRangeIPv6s(String s) {
		if (!isValidIPv6Range(s))
			return null;
		String[] p = s.trim().split("-");
		return new String[] { p[0].trim(), p[1].trim() };
	}

	/** {address, mask}; a plain address gets the host mask. */
	public static int[] splitIp(String s) throws IpHelperException {
		long[] n = net(s);
		return new int[] { (int) n[0], maskOf((int) n[1]) };
	}

	/** Removes all white space, including inside the text. */
	public static String trimSpaces(String s) {
		return s == null ? null : s.replaceAll("\\s+", "");
	}

	public static int getNetmask(String s) throws IpHelperException {
		return maskOf((int) net(s)[1]);
	}

	public static int getNetwork(String s) throws IpHelperException {
		long[] n = net(s);
		return (int) n[0] & maskOf((int) n[1]);
	}

	public static int getNetwork(int ip, int mask) throws IpHelperException {
		return ip & mask;
	}

	public static int getBroadcast(String s) throws IpHelperException {
		long[] n = net(s);
		return (int) n[0] | ~maskOf((int) n[1]);
	}

	public static int netmaskToSlash(int mask) throws IpHelperException {
		int p = prefixOf(mask);
		if (p < 0)
			throw new IpHelperException(msg(invalidIPMsg, toString(mask)));
		return p;
	}

	public static int slashToNetmask(int prefix) throws IpHelperException {
		if (prefix < 0 || prefix > 32)
			throw new IpHelperException(msg(invalidIPMsg, "/" + prefix));
		return maskOf(prefix);
	}

	// ------------------------------------------------------------------ IPv4 tests

	/** A single IPv4 address without mask. */
	public static boolean isValidHost(String s) {
		return parse4(s) >= 0;
	}

	/** An IPv4 address with or without a mask. */
	public static boolean isValidIp(String s) {
		return parseNet(s) != null;
	}

	/** An IPv4 address that carries a mask. */
	public static boolean isValidIPWithSlash(String s) {
		long[] n = parseNet(s);
		return n != null && n[2] == 1;
	}

	public static boolean isValidRange(String s) {
		return parseRange(s) != null;
	}

	/** Any IPv4 address string: host, network or range. */
	public static boolean validAddrStr(String s) {
		return isValidIp(s) || isValidRange(s);
	}

	/** Any IPv6 address string: host, network or range. */
	public static boolean validAddrv6Str(String s) {
		return isValidIPv6(s) || isValidIPv6NetCDIR(s) || isValidIPv6Range(s);
	}

	/** An address and a netmask that need not be contiguous, such as 10.0.0.1/255.0.255.255. */
	public static boolean isValidWildcardIpStr(String s) {
		String[] p = s == null ? new String[0] : s.trim().split("/", -1);
		return p.length == 2 && parse4(p[0]) >= 0 && parse4(p[1]) >= 0;
	}

	public static boolean isNetmask(String s) {
		long v = parse4(s);
		return v >= 0 && prefixOf((int) v) >= 0;
	}

	/** The address is the network address of its own mask ("10.0.0.0/8"). A plain address is not. */
	public static boolean isNetwork(String s) {
		long[] n = parseNet(s);
		return n != null && n[2] == 1 && ((int) n[0] & maskOf((int) n[1])) == (int) n[0];
	}

	public static boolean isNetwork(int ip, int mask) throws IpHelperException {
		return (ip & mask) == ip;
	}

	/** The address is the broadcast address of its own mask; a plain address only if 255.255.255.255. */
	public static boolean isBroadcast(String s) {
		long[] n = parseNet(s);
		return n != null && ((int) n[0] | ~maskOf((int) n[1])) == (int) n[0] && (n[2] == 1 || n[0] == 0xFFFFFFFFL);
	}

	public static boolean isMulticast(String s) {
		long[] n = parseNet(s);
		return n != null && (n[0] >>> 28) == 0xE;
	}

	public static boolean isLoopbackAddr(String s) throws IpHelperException {
		return (net(s)[0] >>> 24) == 127;
	}

	/** 10.0.0.0/8, 172.16.0.0/12 or 192.168.0.0/16. */
	public static boolean isHostIpInPrivateIpV4Range(String s) throws IpHelperException {
		long ip = net(s)[0];
		return (ip >>> 24) == 10 || (ip >>> 20) == 0xAC1 || (ip >>> 16) == 0xC0A8;
	}

	public static boolean is31or32PrefixSubnet(String s) {
		long[] n = parseNet(s);
		return n != null && n[2] == 1 && n[1] >= 31;
	}

	public static boolean is31or32PrefixSubnetMask(int prefix) {
		return prefix == 31 || prefix == 32;
	}

	/** a lies in the network of net and mask. */
	public static boolean isRangeInSubnet(String a, String net, String mask) throws IpHelperException {
		return isRangeInSubnet(toInt(a), toInt(net), toInt(mask));
	}

	public static boolean isRangeInSubnet(int a, int net, int mask) {
		return (a & mask) == (net & mask);
	}

	/** The network (or range) a lies inside the network subnet, both "ip/nn". */
	public static boolean isRangeInSubnet(String a, String subnet) throws IpHelperException {
		long[] s = net(subnet);
		int mask = maskOf((int) s[1]);
		long[] r = parseRange(a);
		if (r != null)
			return isRangeInSubnet((int) r[0], (int) s[0], mask) && isRangeInSubnet((int) r[1], (int) s[0], mask);
		long[] n = net(a);
		return n[1] >= s[1] && isRangeInSubnet((int) n[0], (int) s[0], mask);
	}

	/** Two addresses or networks overlap when the shorter prefix holds both. */
	public static boolean netOverlaps(String a, String b) throws IpHelperException {
		long[] x = net(a), y = net(b);
		return netOverlaps((int) x[0], maskOf((int) x[1]), (int) y[0], maskOf((int) y[1]));
	}

	public static boolean netOverlaps(int ip1, int mask1, int ip2, int mask2) {
		int m = mask1 & mask2;
		return (ip1 & m) == (ip2 & m);
	}

	/** Unsigned order of two addresses or masks: -1, 0 or 1. */
	public static int compare(int a, int b) {
		return Integer.signum(Integer.compareUnsigned(a, b));
	}

	public static int min(int a, int b) {
		return compare(a, b) <= 0 ? a : b;
	}

	public static int max(int a, int b) {
		return compare(a, b) >= 0 ? a : b;
	}

	/** Orders two IPv4 addresses; text that is not one compares as text. */
	public static int compareAddrV4(String a, String b) {
		long x = parse4(a), y = parse4(b);
		if (x < 0 || y < 0)
			return Integer.signum(String.valueOf(a).compareTo(String.valueOf(b)));
		return Long.signum(x - y);
	}

	/** Orders two addresses (a mask after a slash is ignored); IPv4 sorts before IPv6. */
	public static int compareAddr(String a, String b) throws IpHelperException {
		String x = a == null ? null : a.trim().split("/")[0], y = b == null ? null : b.trim().split("/")[0];
		long x4 = parse4(x), y4 = parse4(y);
		if (x4 >= 0 && y4 >= 0)
			return Long.signum(x4 - y4);
		BigInteger x6 = parse6(x), y6 = parse6(y);
		if ((x4 < 0 && x6 == null) || (y4 < 0 && y6 == null))
			throw new IpHelperException(msg(invalidIPMsg, x4 < 0 && x6 == null ? a : b));
		return x4 >= 0 ? -1 : y4 >= 0 ? 1 : x6.compareTo(y6);
	}

	/**
	 * Orders two IPv4 address strings by kind (host, then range, then network) and, for the same
	 * kind, by the number of addresses. 0 means the same kind and size.
	 */
	public static int compareTypes(String a, String b) throws IpHelperException {
		int ka = kind(a), kb = kind(b);
		if (ka != kb)
			return ka < kb ? -1 : 1;
		return sizeOf(a).compareTo(sizeOf(b));
	}

	private static int kind(String s) throws IpHelperException {
		if (isValidHost(s))
			return 0;
		if (isValidRange(s))
			return 1;
		if (isValidIp(s))
			return 2;
		throw new IpHelperException(msg(invalidAddrMsg, s));
	}

	/** Orders two address strings by the number of addresses they hold. */
	public static int compareSize(String a, String b) {
		return sizeOf(a).compareTo(sizeOf(b));
	}

	/** Number of addresses in an IPv4 or IPv6 host, network or range; 0 for anything else. */
	public static BigInteger sizeOf(String s) {
		if (s == null)
			return BigInteger.ZERO;
		s = s.trim();
		long[] r = parseRange(s);
		if (r != null)
			return BigInteger.valueOf(Math.abs(r[1] - r[0]) + 1);
		long[] n = parseNet(s);
		if (n != null)
			return BigInteger.ONE.shiftLeft(32 - (int) n[1]);
		if (isValidIPv6(s))
			return BigInteger.ONE;
		if (isValidIPv6NetCDIR(s))
			return sizeOfNetworkIPv6(s);
		return isValidIPv6Range(s) ? sizeOfRangeIPv6(s) : BigInteger.ZERO;
	}

	/** Addresses in an IPv4 host, network or range, at most Integer.MAX_VALUE; 0 if invalid. */
	public static int sizeOfIPv4(String s) {
		return sizeOf(s).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
	}

	public static int sizeOfNetworkIPv4(String s) {
		return isValidIp(s) ? sizeOfIPv4(s) : 0;
	}

	public static int sizeOfRangeIPv4(String s) {
		return isValidRange(s) ? sizeOfIPv4(s) : 0;
	}

	/** -1 for neither, 0 for IPv4, 1 for IPv6. */
	public static int getIpType(String s) {
		if (isValidIp(s))
			return 0;
		return isValidIPv6(s) || isValidIPv6NetCDIR(s) ? 1 : -1;
	}

	// ------------------------------------------------------------------ usable host checks

	/**
	 * Checks an IPv4 host address, optionally "ip/mask". The flags: allowMulticast lets 224/4 pass;
	 * allowLoopback lets 127/8 pass;
	 * allowHostMask lets a /32 pass; reject31or32 refuses /31 and /32; allowNet31or32 and
	 * allowBcast31or32 let the network and broadcast address of a /31 or /32 pass.
	 */
	private static String checkHost(String s, boolean allowMulticast, boolean allowLoopback, boolean allowHostMask,
			boolean reject31or32, boolean allowNet31or32, boolean allowBcast31or32) {
		long[] n = parseNet(s);
		if (n == null)
			return msg(invalidIPMsg, s);
		int ip = (int) n[0], p = (int) n[1], mask = maskOf(p);
		int first = ip >>> 24;
		if (first == 0)
			return msg(zeroNetMsg, s);
		if (first == 127 && !allowLoopback)
			return msg(loopbackMsg, s);
		if (first >= 224 && first < 240 && !allowMulticast)
			return msg(multicastMsg, s);
		if (first >= 240)
			return msg(reservedMsg, s);
		if (n[2] == 0 || (p == 32 && allowHostMask))
			return null;
		if (p >= 31 && reject31or32)
			return msg(prefix31or32Msg, s);
		if ((ip & mask) == ip && !(p >= 31 && allowNet31or32))
			return msg(networkMsg, s);
		if ((ip | ~mask) == ip && !(p >= 31 && allowBcast31or32))
			return msg(broadcastMsg, s);
		return null;
	}

	public static String isUsableHostIP(String s) {
		return checkHost(s, false, false, false, false, false, false);
	}

	public static String isUsableHostIP(String s, boolean allowLoopback, boolean allowHostMask) {
		return checkHost(s, false, allowLoopback, allowHostMask, false, false, false);
	}

	public static String isUsableHostIP(String s, boolean allowLoopback, boolean allowHostMask,
			boolean reject31or32, boolean allowNet31or32, boolean allowBcast31or32) {
		return checkHost(s, false, allowLoopback, allowHostMask, reject31or32, allowNet31or32, allowBcast31or32);
	}

	/** An external interface address: /31 and /32 subnets are allowed. */
	public static String isUsableExtHostIP(String s) {
		return checkHost(s, false, false, false, false, true, true);
	}

	public static String isUsableExtHostIP(String s, boolean reject31or32, boolean allowNet31or32, boolean allowBcast31or32) {
		return checkHost(s, false, false, false, reject31or32, allowNet31or32, allowBcast31or32);
	}

	/** A legal host address: not in 0/8, 127/8 or 224/3, and not the network or broadcast address of its mask. */
	public static String isValidHostIP(String s) {
		return checkHost(s, false, false, true, false, true, true);
	}

	/** A host address for a policy, where multicast addresses are allowed. */
	public static String isUsablePolicyHostIP(String s) {
		return checkHost(s, true, false, true, false, true, true);
	}

	// ------------------------------------------------------------------ IPv6

	/** The address as a number, or null; a "/len" suffix is not accepted here. */
	private static BigInteger parse6(String s) {
		if (s == null || (s = s.trim()).isEmpty() || !s.matches("[0-9A-Fa-f:.]+"))
			return null;
		int dc = s.indexOf("::");
		if (dc != s.lastIndexOf("::") || s.contains(":::"))
			return null;
		String[] head = (dc < 0 ? s : s.substring(0, dc)).split(":", -1);
		String[] tail = dc < 0 ? new String[0] : s.substring(dc + 2).split(":", -1);
		if (head.length == 1 && head[0].isEmpty())
			head = new String[0];
		if (tail.length == 1 && tail[0].isEmpty())
			tail = new String[0];
		int[] h = groups(head, dc < 0), t = groups(tail, true);
		if (h == null || t == null)
			return null;
		int n = h.length + t.length;
		if (dc < 0 ? n != 8 : n > 7)
			return null;
		BigInteger v = BigInteger.ZERO;
		for (int i = 0; i < 8; i++) {
			int g = i < h.length ? h[i] : i >= 8 - t.length ? t[i - 8 + t.length] : 0;
			v = v.shiftLeft(16).or(BigInteger.valueOf(g));
		}
		return v;
	}

	/** Hex groups; the last may be a dotted IPv4 address (two groups) when lastMayBe4 is set. */
	private static int[] groups(String[] p, boolean lastMayBe4) {
		boolean v4 = p.length > 0 && p[p.length - 1].contains(".");
		if (v4 && !lastMayBe4)
			return null;
		int[] g = new int[p.length + (v4 ? 1 : 0)];
		for (int i = 0; i < p.length; i++) {
			if (v4 && i == p.length - 1) {
				long ip = parse4(p[i]);
				if (ip < 0)
					return null;
				g[i] = (int) (ip >>> 16);
				g[i + 1] = (int) (ip & 0xFFFF);
			} else if (p[i].matches("[0-9A-Fa-f]{1,4}")) {
				g[i] = Integer.parseInt(p[i], 16);
			} else {
				return null;
			}
		}
		return g;
	}

	/** {address, prefix length (128 without a slash), 1 when written with a slash}, or null. */
	private static Object[] parseNet6(String s) {
		if (s == null)
			return null;
		s = s.trim();
		int i = s.indexOf('/');
		BigInteger a = parse6(i < 0 ? s : s.substring(0, i));
		String p = i < 0 ? "128" : s.substring(i + 1).trim();
		if (a == null || !p.matches("\\d{1,3}") || Integer.parseInt(p) > 128)
			return null;
		return new Object[] { a, Integer.parseInt(p), i < 0 ? 0 : 1 };
	}

	private static Object[] net6(String s) throws IpHelperException {
		Object[] n = parseNet6(s);
		if (n == null)
			throw new IpHelperException(msg(invalidIPv6Msg, s));
		return n;
	}

	private static BigInteger mask6(int prefix) {
		return BigInteger.ONE.shiftLeft(128).subtract(BigInteger.ONE.shiftLeft(128 - prefix));
	}

	/** Compressed lower-case text (RFC 5952): the longest run of two or more zero groups becomes "::". */
	private static String format6(BigInteger v) {
		int[] g = new int[8];
		for (int i = 7; i >= 0; i--, v = v.shiftRight(16))
			g[i] = v.intValue() & 0xFFFF;
		int best = -1, bestLen = 1;
		for (int i = 0; i < 8; i++) {
			int j = i;
			while (j < 8 && g[j] == 0)
				j++;
			if (j - i > bestLen) {
				best = i;
				bestLen = j - i;
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			if (i == best) {
				sb.append("::");
				i += bestLen - 1;
				continue;
			}
			if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ':')
				sb.append(':');
			sb.append(Integer.toHexString(g[i]));
		}
		return sb.toString();
	}

	public static boolean isValidIPv6(String s) {
		return parse6(s) != null;
	}

	/** "address/len" with len 0..128; the host bits need not be zero. */
	public static boolean isValidIPv6NetCDIR(String s) {
		Object[] n = parseNet6(s);
		return n != null && (Integer) n[2] == 1;
	}

	/** "address/len" whose host bits are all zero. */
	public static boolean isIPv6NetworkAddr(String s) {
		Object[] n = parseNet6(s);
		return n != null && (Integer) n[2] == 1 && ((BigInteger) n[0]).andNot(mask6((Integer) n[1])).signum() == 0;
	}

	public static boolean isValidIPv6Range(String s) {
		String[] p = s == null ? new String[0] : s.trim().split("-", -1);
		return p.length == 2 && parse6(p[0]) != null && parse6(p[1]) != null;
	}

	/** "::/0", the default route. */
	public static boolean isIpv6DefaultUnicastRoute(String s) {
		Object[] n = parseNet6(s);
		return n != null && (Integer) n[2] == 1 && (Integer) n[1] == 0 && ((BigInteger) n[0]).signum() == 0;
	}

	public static boolean isIPv6LinkLocal(String s) {
		Object[] n = parseNet6(s);
		return n != null && ((BigInteger) n[0]).shiftRight(118).intValue() == 0x3FA;
	}

	public static BigInteger IPv6AddrToBigInteger(String s) throws IpHelperException {
		return (BigInteger) net6(s)[0];
	}

	/** Compares two addresses by value; text that is not IPv6 compares as text. */
	public static int compareIPv6Addrs(String a, String b) {
		BigInteger x = parse6(a), y = parse6(b);
		if (x == null || y == null)
			return Integer.signum(String.valueOf(a).compareToIgnoreCase(String.valueOf(b)));
		return x.compareTo(y);
	}

	/** Same address (and same prefix length when given), however each is written. */
	public static boolean isSameIPv6Addr(String a, String b) {
		Object[] x = parseNet6(a), y = parseNet6(b);
		if (x == null || y == null)
			return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
		return x[0].equals(y[0]) && x[1].equals(y[1]);
	}

	/** Canonical text of an address, keeping a "/len" suffix; null when invalid. */
	public static String getFormatedIPv6Address(String s) {
		Object[] n = parseNet6(s);
		if (n == null)
			return null;
		return format6((BigInteger) n[0]) + ((Integer) n[2] == 1 ? "/" + n[1] : "");
	}

	/** The prefix length of "address/len", or -1 when invalid or without one. */
	public static int getFormatedIPv6Slash(String s) {
		Object[] n = parseNet6(s);
		return n == null || (Integer) n[2] == 0 ? -1 : (Integer) n[1];
	}

	/** The network of "address/len" as "network/len" (a plain address counts as /64). */
	public static String getIPv6NetworkAddr(String s) throws IpHelperException {
		Object[] n = net6(s);
		int p = (Integer) n[2] == 1 ? (Integer) n[1] : 64;
		return getIPv6NetworkAddr(format6((BigInteger) n[0]), p) + "/" + p;
	}

	/** The network address of an address under a prefix length, or null when either is invalid. */
	public static String getIPv6NetworkAddr(String addr, int prefix) {
		BigInteger a = parse6(addr);
		return a == null || prefix < 0 || prefix > 128 ? null : format6(a.and(mask6(prefix)));
	}

	/** The gateway lies in the subnet of "address/len". */
	public static boolean isOnIPv6Subnet(String addrWithPrefix, String gateway) {
		Object[] n = parseNet6(addrWithPrefix);
		BigInteger g = parse6(gateway);
		if (n == null || g == null)
			return false;
		BigInteger m = mask6((Integer) n[1]);
		return ((BigInteger) n[0]).and(m).equals(g.and(m));
	}

	public static boolean netOverlapsIPv6(String a, String b) throws IpHelperException {
		Object[] x = net6(a), y = net6(b);
		BigInteger m = mask6(Math.min((Integer) x[1], (Integer) y[1]));
		return ((BigInteger) x[0]).and(m).equals(((BigInteger) y[0]).and(m));
	}

	/** Two ranges overlap. An end given as "prefix/len" stands for the last address of that prefix. */
	public static boolean isIPv6RangeOverlap(String start1, String end1, String start2, String end2) {
		Object[] s1 = parseNet6(start1), e1 = parseNet6(end1), s2 = parseNet6(start2), e2 = parseNet6(end2);
		if (s1 == null || e1 == null || s2 == null || e2 == null)
			return false;
		return ((BigInteger) s1[0]).compareTo(last6(e2)) <= 0 && ((BigInteger) s2[0]).compareTo(last6(e1)) <= 0;
	}

	private static BigInteger last6(Object[] n) {
		return ((BigInteger) n[0]).or(BigInteger.ONE.shiftLeft(128 - (Integer) n[1]).subtract(BigInteger.ONE));
	}

	public static BigInteger sizeOfNetworkIPv6(String s) {
		Object[] n = parseNet6(s);
		return n == null ? BigInteger.ZERO : BigInteger.ONE.shiftLeft(128 - (Integer) n[1]);
	}

	public static BigInteger sizeOfRangeIPv6(String s) {
		if (!isValidIPv6Range(s))
			return BigInteger.ZERO;
		String[] p = s.trim().split("-");
		return parse6(p[1]).subtract(parse6(p[0])).abs().add(BigInteger.ONE);
	}

	/** The eight groups of an address as four hex digits each, or null when invalid. */
	public static String[] ipv6AddrStrTo8Groups(String s) {
		BigInteger v = s == null ? null : parse6(s.split("/")[0]);
		if (v == null)
			return null;
		String[] g = new String[8];
		for (int i = 7; i >= 0; i--, v = v.shiftRight(16))
			g[i] = String.format("%04X", v.intValue() & 0xFFFF);
		return g;
	}

	/** The IPv4 address in bits 17-48 (groups 2 and 3), as in 2002:C0A8:0101:: for 192.168.1.1; "" if none. */
	public static String getIPv4AddressFrom17To48Bit(String[] groups) {
		if (groups == null || groups.length < 3)
			return "";
		try {
			return toString((Integer.parseInt(groups[1], 16) << 16) | Integer.parseInt(groups[2], 16));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** A message when the address starts with a reserved or special prefix, otherwise null. */
	public static String isStartsWithSpecialPrefixIpv6Addr(String s) {
		BigInteger v = parse6(s);
		if (v == null)
			return msg(invalidIPv6Msg, s);
		String[][] special = { { "::", "128" }, { "::1", "128" }, { "::ffff:0:0", "96" }, { "fe80::", "10" },
				{ "fec0::", "10" }, { "ff00::", "8" } };
		for (String[] sp : special) {
			BigInteger m = mask6(Integer.parseInt(sp[1]));
			if (v.and(m).equals(parse6(sp[0])))
				return msg(specialPrefixIPv6Msg, s, sp[0] + "/" + sp[1]);
		}
		return null;
	}

	/** A usable IPv6 host, with or without "/len": not ::, ::1 or multicast. */
	public static String isUsableHostIPv6(String s) {
		Object[] n = parseNet6(s);
		if (n == null)
			return msg(invalidIPv6Msg, s);
		BigInteger v = (BigInteger) n[0];
		if (v.signum() == 0)
			return msg(unspecifiedIPv6Msg, s);
		if (v.equals(BigInteger.ONE))
			return msg(loopbackIPv6Msg, s);
		if (v.shiftRight(120).intValue() == 0xFF)
			return msg(multicastIPv6Msg, s);
		return null;
	}

	/** The address lies in the delegated prefix "prefix/len". */
	public static boolean isIncludeDelegatedPrefix(String addr, String delegatedPrefix) {
		Object[] p = parseNet6(delegatedPrefix);
		if (p == null || addr == null)
			return false;
		BigInteger a = parse6(addr.split("/")[0]);
		BigInteger m = mask6((Integer) p[1]);
		return a != null && a.and(m).equals(((BigInteger) p[0]).and(m));
	}

	// ------------------------------------------------------------------ names

	/** Null when s is dot-separated labels of letters, digits and hyphens, otherwise the message. */
	private static String checkName(String s, String badMsg, boolean needDot, boolean numericTopOk, boolean wildcard) {
		if (s == null || s.trim().isEmpty())
			return msg(badMsg, s);
		s = s.trim();
		if (s.endsWith("."))
			s = s.substring(0, s.length() - 1);
		if (wildcard && s.startsWith("*."))
			s = s.substring(2);
		if (s.length() > 255)
			return msg(nameTooLongMsg, s);
		String[] labels = s.split("\\.", -1);
		if (needDot && labels.length < 2)
			return msg(badMsg, s);
		for (String l : labels) {
			if (l.length() > 63)
				return msg(nameTooLongMsg, s);
			if (!l.matches("[A-Za-z0-9_]([A-Za-z0-9_-]*[A-Za-z0-9_])?"))
				return msg(badMsg, s);
		}
		if (!numericTopOk && labels[labels.length - 1].matches("\\d+"))
			return msg(numericTopLevelMsg, s);
		return null;
	}

	/** A domain name of two or more labels whose last label is not a number (so not an IP address). */
	public static String isValidDomainName(String s) {
		return checkName(s, invalidDomainMsg, true, false, false);
	}

	/** An Active Directory domain name; a single label is allowed. */
	public static String isValidAdDomainName(String s) {
		return checkName(s, invalidDomainMsg, false, false, false);
	}

	/** A host name: labels of letters, digits and hyphens; a dotted IPv4 address also passes. */
	public static String isValidHostName(String s) {
		return checkName(s, invalidHostNameMsg, false, true, false);
	}

	public static boolean isValidDomainNameSyntax(String s) {
		return checkName(s, invalidDomainMsg, false, false, false) == null;
	}

	/** A fully qualified name (two or more labels), "*.name" when wildcard is allowed. */
	public static boolean isValidFqdnDomainName(String s, boolean allowWildcard) {
		return checkName(s, invalidDomainMsg, true, false, allowWildcard) == null;
	}

	/** A well-formed domain name that resolves through DNS. */
	public static boolean isValidDomain(String s) {
		if (!isValidDomainNameSyntax(s))
			return false;
		try {
			InetAddress.getAllByName(s.trim());
			return true;
		} catch (Exception e) {
			logger.debug("Cannot resolve " + s + ": " + e.getMessage());
			return false;
		}
	}
}
