/*
 * Tests ServiceUnion, which turns a ServiceObj's protocol settings into an Any check, protocol
 * counts, port counts, port sums, bit scores and protocol scores. JUnit runs setUp before every
 * test method: it loads unittest.xml into a fresh VPMPropertyManager, wraps that manager in a
 * PolicySorter, and fills the ServiceObj fields. Some come from the manager by name, and the rest
 * are built in code from ServiceSettingObj protocol and port pairs. Each test wraps these fixtures
 * in new ServiceUnion objects and checks the results against hand-worked numbers.
 * testScoreProtocols also passes pairs of score arrays to PolicySorter.compareProtocols.
 */
package com.oblato.vpm.util;

import com.oblato.vpm.config.PolicySorter;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

public class ServiceIntersectionTest extends TestCase {
	/**
	 * Replaced in every setUp, so each test starts from a freshly loaded manager; every
	 * ServiceUnion and the sorter are built on it.
	 */
	VPMPropertyManager propMgr = null;
	PolicySorter sorter = null;

	/**
	 * Filled in setUp either by name lookup in the manager or by hand-built settings; the field
	 * names are labels only, and the results depend on the settings added.
	 */
	ServiceObj any = null;
	ServiceObj tcp = null;
	ServiceObj http = null;
	ServiceObj ping = null;
	ServiceObj ipZero = null;
	ServiceObj ip52 = null;
	ServiceObj udp = null;
	ServiceObj anyTcpUdp = null;
	
	ServiceObj tcpZeroUdp80 = null;
	ServiceObj tcpZeroUdp60to80 = null;
	ServiceObj udp60to80 = null;
	ServiceObj udp60to80and82 = null;
	ServiceObj udp60to80and70to81 = null;
	ServiceObj udp60to80and90to98 = null;

	ServiceObj tcp60Udp60Ip60 = null;

	ServiceObj udp100 = null;
	ServiceObj udp100Tcp100 = null;
	
	ServiceObj tcp1to65535 = null;

	ServiceObj ip255 = null;
	ServiceObj ip33 = null;
	ServiceObj pingTcp80 = null;

	
	public ServiceIntersectionTest() {
	}

	/**
	 * Rebuilds every fixture, so no test can see changes another test made to the shared fields.
	 */
	public void setUp() {
		propMgr = new VPMPropertyManager();
		
		// Any exception from the load is swallowed, so setUp goes on with whatever the manager
		// holds and never fails here itself.
		try {
			//If this fails, so be it.
			propMgr.blockingNewFile("unittest.xml");
		}
		catch(Exception caught) { }
		
		sorter = new PolicySorter(propMgr);
		
		any = (ServiceObj)propMgr.getProp("service", "Any");
		ping = (ServiceObj)propMgr.getProp("service", "Ping");
		tcp = (ServiceObj)propMgr.getProp("service", "TCP");
		udp = (ServiceObj)propMgr.getProp("service", "UDP");
		anyTcpUdp = (ServiceObj)propMgr.getProp("service", "TCP-UDP");
		http = (ServiceObj)propMgr.getProp("service", "HTTP");

		// A single IP setting of 0; testIsAny expects this to count as Any, just like the Any
		// service.
		ipZero = new ServiceObj("IP:0");
		ipZero.addSettingObj(new ServiceSettingObj("IP", "0"));

		ip255 = new ServiceObj("IP:255");
		ip255.addSettingObj(new ServiceSettingObj("IP", "255"));

		ip33 = new ServiceObj("IP:33");
		ip33.addSettingObj(new ServiceSettingObj("IP", "33"));

		tcp1to65535 = new ServiceObj("IP:1-65535");
		tcp1to65535.addSettingObj(new ServiceSettingObj("TCP", "1-65535"));

		// testSize expects a TCP setting of port 0 to cover all 65536 TCP ports, so this service
		// counts 65536 + 1 UDP port = 65537.
		tcpZeroUdp80 = new ServiceObj("TCP:0 UDP:80");
		tcpZeroUdp80.addSettingObj(new ServiceSettingObj("TCP", "0"));
		tcpZeroUdp80.addSettingObj(new ServiceSettingObj("UDP", "80"));
		
		tcpZeroUdp60to80 = new ServiceObj("TCP:0 UDP:60-80");
		tcpZeroUdp60to80.addSettingObj(new ServiceSettingObj("TCP", "0"));
		tcpZeroUdp60to80.addSettingObj(new ServiceSettingObj("UDP", "60-80"));

		tcp60Udp60Ip60 = new ServiceObj("TCP:60 UDP:60 IP:60");
		tcp60Udp60Ip60.addSettingObj(new ServiceSettingObj("TCP", "60"));
		tcp60Udp60Ip60.addSettingObj(new ServiceSettingObj("UDP", "60"));
		tcp60Udp60Ip60.addSettingObj(new ServiceSettingObj("IP", "60"));


		udp60to80 = new ServiceObj("UDP:60-80");
		udp60to80.addSettingObj(new ServiceSettingObj("UDP", "60-80"));

		udp100 = new ServiceObj("UDP:100");
		udp100.addSettingObj(new ServiceSettingObj("UDP", "100"));

		udp100Tcp100 = new ServiceObj("UDP:100 TCP:100");
		udp100Tcp100.addSettingObj(new ServiceSettingObj("UDP", "100"));
		udp100Tcp100.addSettingObj(new ServiceSettingObj("TCP", "100"));


		udp60to80and82 = new ServiceObj("UDP:60-80 UDP:82");
		udp60to80and82.addSettingObj(new ServiceSettingObj("UDP", "60-80"));
		udp60to80and82.addSettingObj(new ServiceSettingObj("UDP", "82"));

		// Overlapping ranges: testSize expects 60 to 81 to be counted once, giving 22 ports rather
		// than 21 + 12.
		udp60to80and70to81 = new ServiceObj("UDP:60-80 UDP:70-81");
		udp60to80and70to81.addSettingObj(new ServiceSettingObj("UDP", "60-80"));
		udp60to80and70to81.addSettingObj(new ServiceSettingObj("UDP", "70-81"));

		udp60to80and90to98 = new ServiceObj("UDP:60-80 UDP:90-97");
		udp60to80and90to98.addSettingObj(new ServiceSettingObj("UDP", "60-80"));
		udp60to80and90to98.addSettingObj(new ServiceSettingObj("UDP", "90-98"));

		ip52 = new ServiceObj("IP:52");
		ip52.addSettingObj(new ServiceSettingObj("IP", "52"));

		pingTcp80 = new ServiceObj("Ping TCP:80");
		pingTcp80.addSettingObj(new ServiceSettingObj("IP", "1"));
		pingTcp80.addSettingObj(new ServiceSettingObj("TCP", "80"));
	} // setUp()
	
	public static TestSuite suite() {
		return new TestSuite(ServiceIntersectionTest.class);
	}
	
	public void testIsAny() {
		// isAny is expected to hold for the Any service and for IP 0, but not for a single IP
		// number such as 52.
		assertTrue("The Any service should be considered Any", new ServiceUnion(any, propMgr).isAny() == true);
		assertTrue("The Any service should be considered Any", new ServiceUnion(ipZero, propMgr).isAny() == true);
		assertTrue("IP:52 service should NOT be considered Any", new ServiceUnion(ip52, propMgr).isAny() == false);
	}

	public void testCountAnyProtocols() {
		// Expected counts: one per protocol that covers its whole range (TCP 1, TCP-UDP 2), zero
		// for single-port services such as HTTP and Ping, and 255 for Any.
		assertTrue("The TCP service should count as 1 protocol Any service", new ServiceUnion(tcp, propMgr).countAnyProtocols() == 1);
		assertTrue("The TCP-UDP service should count as 2 protocol Any services", new ServiceUnion(anyTcpUdp, propMgr).countAnyProtocols() == 2);
		assertTrue("The HTTP service should not be counted as a protocol Any service", new ServiceUnion(http, propMgr).countAnyProtocols() == 0);
		assertTrue("The Ping service should not be counted as a protocol Any service", new ServiceUnion(ping, propMgr).countAnyProtocols() == 0);
		assertTrue("The Any service should not be counted as a protocol-specific Any service", new ServiceUnion(any, propMgr).countAnyProtocols() == 255);
	}
	
	public void testSize() {
		ServiceUnion union = null;

		union = new ServiceUnion(any, propMgr);
		// Any has no finite size, so size() is expected to return -1 for it.
		assertTrue("The size of the " + any.getName() + " service should be -1", union.size() == -1);

		union = new ServiceUnion(tcp, propMgr);
		assertTrue("The size of the " + tcp.getName() + " service should be 65536", union.size() == 65536);
		
		union = new ServiceUnion(tcpZeroUdp80, propMgr);
		assertTrue("The size of the " + tcpZeroUdp80.getName() + " service should be 65537", union.size() == 65537);

		// 65536 for the whole of TCP plus 21 UDP ports (60 to 80 inclusive) gives 65557.
		union = new ServiceUnion(tcpZeroUdp60to80, propMgr);
		assertTrue("The size of the " + tcpZeroUdp60to80.getName() + " service should be 65557", union.size() == 65557);

		union = new ServiceUnion(anyTcpUdp, propMgr);
		assertTrue("The size of the " + anyTcpUdp.getName() + " service should be 65536*2", union.size() == 65536 * 2);
		
		union = new ServiceUnion(http, propMgr);
		assertTrue("The size of the " + http.getName() + " service should be 1", union.size() == 1);
		
		union = new ServiceUnion(ip52, propMgr);
		assertTrue("The size of the " + ip52.getName() + " service should be 1", union.size() == 1);

		union = new ServiceUnion(udp60to80,propMgr);
		assertTrue("The size of the " + udp60to80.getName() + " service should be 21", union.size() == 21);

		union = new ServiceUnion(udp60to80and70to81,propMgr);
		assertTrue("The size of the " + udp60to80and70to81.getName() + " service should be 22", union.size() == 22);

		union = new ServiceUnion(udp60to80and82,propMgr);
		assertTrue("The size of the " + udp60to80and82.getName() + " service should be 22", union.size() == 22);

		// 60 to 80 holds 21 ports and 90 to 98 holds 9, and the two ranges are disjoint, so the
		// total is 30.
		union = new ServiceUnion(udp60to80and90to98,propMgr);
		assertTrue("The size of the " + udp60to80and90to98.getName() + " service should be 30", union.size() == 30);

		// Three protocols with one port each add up to 3, so the same port under different
		// protocols is not merged.
		union = new ServiceUnion(tcp60Udp60Ip60,propMgr);
		assertTrue("The size of the " + tcp60Udp60Ip60.getName() + " service should be 3", union.size() == 3);
	}

	public void testAddPorts() {
		ServiceUnion union = new ServiceUnion(propMgr);

		// Any bound outside 0 to 65535 makes addPorts return -1.
		assertTrue("addPorts(-1,0) should be -1", union.addPorts(-1, 0) == -1);
		assertTrue("addPorts(0,-1) should be -1", union.addPorts(0, -1) == -1);
		assertTrue("addPorts(65536,0) should be -1", union.addPorts(65536, 0) == -1);
		assertTrue("addPorts(0,65536) should be -1", union.addPorts(0, 65536) == -1);

		// addPorts(a, b) is expected to sum every port number between the two bounds inclusive, in
		// either order: 0+1 = 1, 1+2+3+4+5 = 15, 2+3+4+5 = 14, and 5 alone = 5.
		assertTrue("addPorts(1,0) should be 1", union.addPorts(1, 0) == 1);
		assertTrue("addPorts(0,0) should be 0", union.addPorts(0, 0) == 0);
		assertTrue("addPorts(0,1) should be 1", union.addPorts(0, 1) == 1);

		assertTrue("addPorts(1,1) should be 1", union.addPorts(1, 1) == 1);

		assertTrue("addPorts(1,5) should be 15", union.addPorts(1, 5) == 15);
		assertTrue("addPorts(2,5) should be 14", union.addPorts(2, 5) == 14);
		assertTrue("addPorts(5,5) should be 5", union.addPorts(5, 5) == 5);

		// The sum over the full range is 65535 * 65536 / 2 = 2147450880 = 0x7FFF8000. This is just
		// below Integer.MAX_VALUE, so it still fits in an int, and since port 0 adds nothing,
		// starting at 1 gives the same value.
		assertTrue("addPorts(0,65535) should be 0x7FFF8000", union.addPorts(0, 65535) == 0x7FFF8000);

		assertTrue("addPorts(65535,0) should be 0x7FFF8000", union.addPorts(0, 65535) == 0x7FFF8000);

		assertTrue("addPorts(1,65535) should be 0x7FFF8000", union.addPorts(1, 65535) == 0x7FFF8000);

		// A range sum equals the difference of two prefix sums: 1000 to 1100 is the sum of 1 to
		// 1100 minus the sum of 1 to 999.
		assertTrue("addPorts(1000,1100) should be addPorts(1, 1100) – addPorts(1, 999)",
				union.addPorts(1000, 1100) == (union.addPorts(1, 1100) - union.addPorts(1, 999)));

		// The no-argument addPorts sums over the service's own settings: UDP 100 gives 100, and
		// adding TCP 100 gives 200.
		union = new ServiceUnion(udp100, propMgr);
		assertTrue("addPorts(" + udp100.getName() + ") should be 100", union.addPorts() == 100);

		union = new ServiceUnion(udp100Tcp100, propMgr);
		assertTrue("addPorts(" + udp100Tcp100.getName() + ") should be 200", union.addPorts() == 200);

		// The whole-TCP service is expected to sum to 0, and the Any-like IP 0 service to -1.
		union = new ServiceUnion(tcp, propMgr);
		assertTrue("addPorts(" + tcp.getName() + ") should be 0", union.addPorts() == 0);

		union = new ServiceUnion(ipZero, propMgr);
		assertTrue("addPorts(" + ipZero.getName() + ") should be -1", union.addPorts() == -1);

		union = new ServiceUnion(tcp1to65535, propMgr);
		assertTrue("addPorts(" + tcp1to65535.getName() + ") should be 0x7FFF8000", union.addPorts() == 0x7FFF8000);

		// Two disjoint UDP ranges add up as two separate prefix-sum differences.
		union = new ServiceUnion(udp60to80and90to98, propMgr);
		assertTrue("addPorts(" + udp60to80and90to98.getName() +
				") should be addPorts(1, 80) – addPorts(1, 59) + addPorts(1, 98) – addPorts(1, 89)",
				union.addPorts() == (union.addPorts(1, 80)-union.addPorts(1, 59)+union.addPorts(1, 98)-union.addPorts(1, 89)));
	}

	/**
	 * flipBit maps bit index n to word n / 32, counting from the most significant bit: 0 gives
	 * 0x80000000, 31 gives 1, and 32 sets the top bit of the second word. On a one-word array,
	 * indices 32 and 33 leave the word at zero.
	 */
	public void testFlipBits() {
		ServiceUnion union = new ServiceUnion(propMgr);

		int[] score1 = new int[1];
		int[] score2 = new int[2];

		// The array is cleared before each check, because set bits build up across calls, as the 0
		// and 31 case shows with 0x80000001.
		zero(score1);
		union.flipBit(score1, 0);
		assertTrue("flipBit(int[1] score, 0), score[0] should be 0x80000000", score1[0] == 0x80000000);

		zero(score1);
		union.flipBit(score1, 1);
		assertTrue("flipBit(int[1] score, 1), score[0] should be 0x40000000", score1[0] == 0x40000000);

		zero(score1);
		union.flipBit(score1, 31);
		assertTrue("flipBit(int[1] score, 31), score[0] should be 0x00000001", score1[0] == 0x00000001);

		zero(score1);
		union.flipBit(score1, 32);
		assertTrue("flipBit(int[1] score, 32), score[0] should be 0", score1[0] == 0);

		zero(score1);
		union.flipBit(score1, 33);
		assertTrue("flipBit(int[1] score, 33), score[0] should be 0", score1[0] == 0);

		zero(score1);
		union.flipBit(score1, 0);
		union.flipBit(score1, 31);
		assertTrue("flipBit(int[1] score, 0 & 31), score[0] should be 0x80000001", score1[0] == 0x80000001);

		zero(score2);
		union.flipBit(score2, 32);
		assertTrue("flipBit(int[2] score, 32), score[0] should be 0", score2[0] == 0);
		assertTrue("flipBit(int[2] score, 32), score[1] should be 0x80000000", score2[1] == 0x80000000);
	
		zero(score2);
		// The end index is inclusive: 0 to 32 is 33 bits, which fills word 0 (-1) and the top bit
		// of word 1. On two words, 0 to 65 fills both words, and bits 64 and 65 fall off the end.
		union.flipBits(score2, 0, 32);
		assertTrue("flipBits(int[2] score, 0, 32), score[0] should be -1", score2[0] == -1);
		assertTrue("flipBits(int[2] score, 0, 32), score[1] should be 0x80000000", score2[1] == 0x80000000);

		zero(score2);
		union.flipBits(score2, 0, 65);
		assertTrue("flipBits(int[2] score, 0, 32), score[0] should be -1", score2[0] == -1);
		assertTrue("flipBits(int[2] score, 0, 32), score[1] should be 0x80000000", score2[1] == -1);
	}

	public void testScoreProtocols() {
		ServiceUnion union_1 = null;
		ServiceUnion union_2 = null;

		union_1 = new ServiceUnion(any, propMgr);
		boolean is_all_negative_one = true;
		// Any is expected to score -1 in every element of the returned array.
		int scores [] = union_1.scoreProtocols();
		for(int i = 0; i < scores.length && is_all_negative_one; i++) {
			if(scores[i] != -1)
				is_all_negative_one = false;
		}
		assertTrue("scoreProtocols(" + any.getName() + ") should be all -1", is_all_negative_one);

		// Going by these messages, compareProtocols returns a negative value when the first score
		// is less specific than the second, zero when both are equal, and a positive value when
		// the first is more specific.
		union_1 = new ServiceUnion(ping, propMgr);
		union_2 = new ServiceUnion(ip255, propMgr);
		assertTrue(ping.getName() + " should be less specfic than " + ip255.getName(),
						sorter.compareProtocols(union_1.scoreProtocols(), union_2.scoreProtocols()) < 0
				);

		union_1 = new ServiceUnion(ping, propMgr);
		union_2 = new ServiceUnion(ping, propMgr);
		assertTrue(ping.getName() + " should be equal to itself",
						sorter.compareProtocols(union_1.scoreProtocols(), union_2.scoreProtocols()) == 0
				);

		union_1 = new ServiceUnion(ping, propMgr);
		union_2 = new ServiceUnion(http, propMgr);
		assertTrue(ping.getName() + " should be less specfic than " + http.getName(),
						sorter.compareProtocols(union_1.scoreProtocols(), union_2.scoreProtocols()) < 0
				);

		union_1 = new ServiceUnion(ping, propMgr);
		union_2 = new ServiceUnion(pingTcp80, propMgr);
		assertTrue(ping.getName() + " should be more specfic than " + pingTcp80.getName(),
						sorter.compareProtocols(union_1.scoreProtocols(), union_2.scoreProtocols()) > 0
				);

		union_1 = new ServiceUnion(ping, propMgr);
		union_2 = new ServiceUnion(ip33, propMgr);
		assertTrue(ping.getName() + " should be more specfic than " + ip33.getName(),
						sorter.compareProtocols(union_1.scoreProtocols(), union_2.scoreProtocols()) < 0
				);

		union_1 = new ServiceUnion(ping, propMgr);
		union_2 = new ServiceUnion(any, propMgr);
		assertTrue(ping.getName() + " should be more specfic than " + any.getName(),
						sorter.compareProtocols(union_1.scoreProtocols(), union_2.scoreProtocols()) > 0
				);
	}

	/**
	 * reset values of array to zero
	 */
	private void zero(int[] values) {
		for(int i = 0; i < values.length; i++)
			values[i] = 0;
	}
	
	/**
	 * Runs this suite in the JUnit Swing TestRunner.
	 */
	public static void main(String[] args) {
		new TestRunner();
		TestRunner.run(ServiceIntersectionTest.class);
	}
}
