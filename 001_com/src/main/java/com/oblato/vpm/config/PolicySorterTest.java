/*
 * Tests PolicySorter's precedence comparison between services and VPMPropertyManager's automatic
 * ordering of service-icon policies. setUp builds a fresh manager from unittest.xml and removes
 * several default policies. It then adds three interfaces, creates ServiceObj filters from
 * protocol and port settings, and registers a set of firewall policies. testCompare calls
 * sorter.compare directly and checks only the sign of the result. testAutoOrder and testFlipFlop
 * run autoOrderServiceIcons, sort the policy list with Arrays.sort and compare it by name with
 * sameOrder.
 */
package com.oblato.vpm.config;

import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;

import java.util.Arrays;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

public class PolicySorterTest extends TestCase {
    /**
     * The manager holds the whole test configuration; setUp builds the sorter over it, so both are
     * rebuilt for every test.
     */
    VPMPropertyManager propMgr = null;
    PolicySorter sorter = null;
    /**
     * Filters used as compare() operands; some come from the loaded file, some exist only here,
     * and only the later masked and conflicting ones are put into the manager.
     */
    ServiceObj anyFilter = null;
    ServiceObj outFilter = null;
    ServiceObj httpFilter = null;
    ServiceObj pingFilter = null;
    ServiceObj mixFilter = null;
    ServiceObj twoFourFilter = null;
    ServiceObj threeFiveFilter = null;
    ServiceObj fourSixFilter = null;
    ServiceObj threeFiveSevenFilter = null;
    ServiceObj threeFiveSevenUdpFilter = null;
    ServiceObj sevenTCPAnyUDP = null;
    ServiceObj sevenUDPAnyTCP = null;
    ServiceObj ipAnyFilter = null;
    ServiceObj tcpZeroUdp50Filter = null;
    ServiceObj tcp50UdpZeroFilter = null;
    ServiceObj tcp50to60UdpZeroFilter = null;
    ServiceObj pingHttpFilter = null;
    ServiceObj ip40HttpFilter = null;

    /**
     * Policies whose expected positions after auto-ordering are fixed by hand in testAutoOrder.
     */
    ServiceIconObj tcpPolicy = null;
    ServiceIconObj udpPolicy = null;
    ServiceIconObj pingPolicy = null;
    ServiceIconObj httpPolicy = null;
    ServiceIconObj anyPolicy = null;
    ServiceIconObj tcpZeroUdp50Policy = null;
    ServiceIconObj tcp50UdpZeroPolicy = null;
    ServiceIconObj tcp50to60UdpZeroPolicy = null;
    ServiceIconObj pingHttpPolicy = null;
    ServiceIconObj ip40HttpPolicy = null;
    ServiceIconObj fireboxPolicy = null;
    ServiceIconObj unhandledExt = null;
    ServiceIconObj unhandledInt = null;

    public void tearDown() {
        // Dropping the manager means no state carries into the next test, because setUp assigns
        // every field again.
        propMgr = null;
    }

    public void setUp() {
        propMgr = new VPMPropertyManager();
        try {
            // Any exception from loading is caught and discarded, so the lookups below run against
            // whatever the manager holds.
            propMgr.blockingNewFile("unittest.xml");
        } catch (Exception e) {
        }

        // These three services are read from the loaded configuration by type "service" and name,
        // rather than built here.
        anyFilter = (ServiceObj)propMgr.getProp("service", "Any");
        outFilter = (ServiceObj)propMgr.getProp("service", "TCP-UDP");
        pingFilter = (ServiceObj)propMgr.getProp("service", "Ping");
        // Each ServiceSettingObj pairs a protocol with a port string, which may be a single port
        // such as "80", a range such as "2-4", or empty for ICMP.
        httpFilter = new ServiceObj("HTTP");
        httpFilter.addSettingObj(new ServiceSettingObj("TCP", "80"));
        // Mix will consist of TCP:80, ICMP to test mixed precedence
        mixFilter = new ServiceObj("Mix");
        mixFilter.addSettingObj(new ServiceSettingObj("TCP", "80"));
        mixFilter.addSettingObj(new ServiceSettingObj("ICMP", ""));
        ipAnyFilter = new ServiceObj("IPZero");
        ipAnyFilter.addSettingObj(new ServiceSettingObj("IP", "0"));
        // The overlapping TCP ranges 2-4, 3-5 and 4-6 exercise specificity between ranges of equal
        // width.
        twoFourFilter = new ServiceObj("TwoFour");
        twoFourFilter.addSettingObj(new ServiceSettingObj("TCP", "2-4"));
        threeFiveFilter = new ServiceObj("ThreeFive");
        threeFiveFilter.addSettingObj(new ServiceSettingObj("TCP", "3-5"));
        fourSixFilter = new ServiceObj("FourSix");
        fourSixFilter.addSettingObj(new ServiceSettingObj("TCP", "4-6"));
        threeFiveSevenFilter = new ServiceObj("ThreeFive and Seven");
        threeFiveSevenFilter.addSettingObj(new ServiceSettingObj("TCP", "3-5"));
        threeFiveSevenFilter.addSettingObj(new ServiceSettingObj("TCP", "7"));
        // This filter has the same name as the one above and differs only in using UDP for port 7,
        // so the comparison has to look at settings, not names.
        threeFiveSevenUdpFilter = new ServiceObj("ThreeFive and Seven");
        threeFiveSevenUdpFilter.addSettingObj(new ServiceSettingObj("TCP", "3-5"));
        threeFiveSevenUdpFilter.addSettingObj(new ServiceSettingObj("UDP", "7"));
        // These two filters mirror each other's TCP and UDP ports, and testCompare requires
        // compare() to return exactly 0 for them.
        sevenTCPAnyUDP = new ServiceObj("sevenTCPAnyUDP");
        sevenTCPAnyUDP.addSettingObj(new ServiceSettingObj("TCP", "7"));
        sevenTCPAnyUDP.addSettingObj(new ServiceSettingObj("UDP", "0"));
        sevenUDPAnyTCP = new ServiceObj("sevenUDPAnyTCP");
        sevenUDPAnyTCP.addSettingObj(new ServiceSettingObj("TCP", "0"));
        sevenUDPAnyTCP.addSettingObj(new ServiceSettingObj("UDP", "7"));
        // The sorter is created before any policies are registered; it receives only the manager.
        sorter = new PolicySorter(propMgr);

        // Three policies from the file are kept: preferredOrder expects the firebox policy first
        // and the two unhandled-packet policies last.
        fireboxPolicy = (ServiceIconObj) propMgr.getProp("service-icon", "Any From Firebox");
        unhandledExt = (ServiceIconObj) propMgr.getProp("service-icon", "Unhandled External Packet");
        unhandledInt = (ServiceIconObj) propMgr.getProp("service-icon", "Unhandled Internal Packet");

		//delete some extra default policies
		propMgr.delProp(propMgr.getProp("service-icon", "Outgoing"));
		propMgr.delProp(propMgr.getProp("service-icon", "OblaTo"));
		// The default Ping policy is deleted before the new pingPolicy of the same name is put, so
		// this delete cannot remove the new one.
		propMgr.delProp(propMgr.getProp("service-icon", "Ping"));
		propMgr.delProp(propMgr.getProp("service-icon", "FTP"));
		propMgr.delProp(propMgr.getProp("service-icon", "DNS"));
        
        // add some interfaces for better coverage
        propMgr.putProp(InterfaceObj.newExternalInterface("External", "10.0.0.1", "255.255.255.0", 0));
        // Three interfaces are registered, named External, Trusted and Optional-1, each with its
        // own address and mask.
        propMgr.putProp(InterfaceObj.newTrustedInterface("Trusted", "10.0.1.1", "255.255.255.0", 1));
        propMgr.putProp(InterfaceObj.newOptionalInterface("Optional-1", "10.0.2.1", "255.255.255.0", 2));

        // masked ip tests
        tcpZeroUdp50Filter = new ServiceObj("TCP:0 UDP:50");
        // These filters are put into the manager because the policies below name them through
        // getName().
        tcpZeroUdp50Filter.addSettingObj(new ServiceSettingObj("TCP", "0"));
        tcpZeroUdp50Filter.addSettingObj(new ServiceSettingObj("UDP", "50"));
        propMgr.putProp(tcpZeroUdp50Filter);
        tcp50UdpZeroFilter = new ServiceObj("TCP:50 UDP:0");
        tcp50UdpZeroFilter.addSettingObj(new ServiceSettingObj("TCP", "50"));
        tcp50UdpZeroFilter.addSettingObj(new ServiceSettingObj("UDP", "0"));
        propMgr.putProp(tcp50UdpZeroFilter);
        tcp50to60UdpZeroFilter = new ServiceObj("TCP:50-60 UDP:0");
        tcp50to60UdpZeroFilter.addSettingObj(new ServiceSettingObj("TCP", "50-60"));
        tcp50to60UdpZeroFilter.addSettingObj(new ServiceSettingObj("UDP", "0"));
        propMgr.putProp(tcp50to60UdpZeroFilter);

        // conflicting services
        pingHttpFilter = new ServiceObj("Ping HTTP");
        // Both filters pair an IP-protocol setting with TCP 80, so they test services that mix
        // setting types.
        pingHttpFilter.addSettingObj(new ServiceSettingObj("IP", "1"));
        pingHttpFilter.addSettingObj(new ServiceSettingObj("TCP", "80"));
        propMgr.putProp(pingHttpFilter);
        ip40HttpFilter = new ServiceObj("IP:40 HTTP");
        ip40HttpFilter.addSettingObj(new ServiceSettingObj("IP", "40"));
        ip40HttpFilter.addSettingObj(new ServiceSettingObj("TCP", "80"));
        propMgr.putProp(ip40HttpFilter);
        
        // firewall policies
        //
        // standard TCP policy
        tcpPolicy = new ServiceIconObj("TCP", "Default Packet Handling", "TCP", false);
        // Only the blocks that build a WFSAddrHostIpStr catch WFSAddrException; if it is thrown,
        // the field becomes null and that policy is never put.
        try {
            tcpPolicy.addFromAddr(new WFSAddrAliasName("Any"));
            tcpPolicy.addToAddr(new WFSAddrHostIpStr("1.1.1.1"));
            tcpPolicy.setFirewall("Allow");
            propMgr.putProp(tcpPolicy);
        } catch (WFSAddrException e) {
            tcpPolicy = null;
        }
        // match TCP End Points
        udpPolicy = new ServiceIconObj("UDP", "Default Packet Handling", "UDP", false);
        try {
            udpPolicy.addFromAddr(new WFSAddrAliasName("Any"));
            udpPolicy.addToAddr(new WFSAddrHostIpStr("1.1.1.1"));
            udpPolicy.setFirewall("Allow");
            propMgr.putProp(udpPolicy);
        } catch (WFSAddrException e) {
            udpPolicy = null;
        }
        // This policy gets two source aliases and no destination address.
        pingPolicy = new ServiceIconObj("Ping", "Default Packet Handling", "Ping", false);
        pingPolicy.addFromAddr(new WFSAddrAliasName("Any"));
        pingPolicy.addFromAddr(new WFSAddrAliasName("External"));
        pingPolicy.setFirewall("Allow");
        propMgr.putProp(pingPolicy);
        httpPolicy = new ServiceIconObj("HTTP", "Default Packet Handling", "HTTP", false);
        httpPolicy.addFromAddr(new WFSAddrAliasName("Any"));
        httpPolicy.addFromAddr(new WFSAddrAliasName("Any"));
        httpPolicy.setFirewall("Allow");
        propMgr.putProp(httpPolicy);
        anyPolicy = new ServiceIconObj("Any", "Default Packet Handling", "Any", false);
        try {
            // Unlike the other policies, anyPolicy uses a host address as both source and
            // destination.
            anyPolicy.addFromAddr(new WFSAddrHostIpStr("1.1.1.1"));
            anyPolicy.addToAddr(new WFSAddrHostIpStr("1.1.1.1"));
            anyPolicy.setFirewall("Allow");
            propMgr.putProp(anyPolicy);
        } catch (WFSAddrException e) {
            anyPolicy = null;
        }
        // masked ip policies
        tcpZeroUdp50Policy = new ServiceIconObj(tcpZeroUdp50Filter.getName(), "Default Packet Handling", tcpZeroUdp50Filter.getName(), false);
        tcpZeroUdp50Policy.addFromAddr(new WFSAddrAliasName("Any"));
        tcpZeroUdp50Policy.addFromAddr(new WFSAddrAliasName("External"));
        tcpZeroUdp50Policy.setFirewall("Allow");
        propMgr.putProp(tcpZeroUdp50Policy);
        tcp50UdpZeroPolicy = new ServiceIconObj(tcp50UdpZeroFilter.getName(), "Default Packet Handling", tcp50UdpZeroFilter.getName(), false);
        tcp50UdpZeroPolicy.addFromAddr(new WFSAddrAliasName("Any"));
        tcp50UdpZeroPolicy.addFromAddr(new WFSAddrAliasName("External"));
        tcp50UdpZeroPolicy.setFirewall("Allow");
        propMgr.putProp(tcp50UdpZeroPolicy);
        tcp50to60UdpZeroPolicy = new ServiceIconObj(tcp50to60UdpZeroFilter.getName(), "Default Packet Handling", tcp50to60UdpZeroFilter.getName(), false);
        tcp50to60UdpZeroPolicy.addFromAddr(new WFSAddrAliasName("Any"));
        tcp50to60UdpZeroPolicy.addFromAddr(new WFSAddrAliasName("External"));
        tcp50to60UdpZeroPolicy.setFirewall("Allow");
        propMgr.putProp(tcp50to60UdpZeroPolicy);

        pingHttpPolicy = new ServiceIconObj(pingHttpFilter.getName(), "Default Packet Handling", pingHttpFilter.getName(), false);
        pingHttpPolicy.addFromAddr(new WFSAddrAliasName("Any"));
        pingHttpPolicy.addFromAddr(new WFSAddrAliasName("External"));
        pingHttpPolicy.setFirewall("Allow");
        propMgr.putProp(pingHttpPolicy);
        ip40HttpPolicy = new ServiceIconObj(ip40HttpFilter.getName(), "Default Packet Handling", ip40HttpFilter.getName(), false);
        ip40HttpPolicy.addFromAddr(new WFSAddrAliasName("Any"));
        ip40HttpPolicy.addFromAddr(new WFSAddrAliasName("External"));
        ip40HttpPolicy.setFirewall("Allow");
        propMgr.putProp(ip40HttpPolicy);
    }

    public static TestSuite suite() {
        // The suite collects every public test method of this class.
        TestSuite suite = new TestSuite(PolicySorterTest.class);
        return suite;
    }

    public void testAutoOrder() {
        // Thirteen hand-ranked slots: the firebox policy first, then HTTP, Ping and the mixed
        // services, then UDP and TCP, the masked TCP/UDP services, Any, and finally the unhandled
        // internal and external policies.
        ServiceIconObj[] preferredOrder = new ServiceIconObj[13];
        ServiceIconObj[] shuffledOrder = new ServiceIconObj[13];
        preferredOrder[0] = fireboxPolicy;
        preferredOrder[1] = httpPolicy;
        preferredOrder[2] = pingPolicy;
        preferredOrder[3] = ip40HttpPolicy;
        preferredOrder[4] = pingHttpPolicy;
        preferredOrder[5] = udpPolicy;
        preferredOrder[6] = tcpPolicy;
        preferredOrder[7] = tcpZeroUdp50Policy;
        preferredOrder[8] = tcp50UdpZeroPolicy;
        preferredOrder[9] = tcp50to60UdpZeroPolicy;
        preferredOrder[10] = anyPolicy;
        preferredOrder[11] = unhandledInt;
        preferredOrder[12] = unhandledExt;
        // resort policies
        propMgr.autoOrderServiceIcons(false);
        ServiceIconObj organized[] = (ServiceIconObj[])propMgr.getPropList("service-icon");
        // Arrays.sort on an object array uses the elements' natural ordering, so ServiceIconObj
        // must be Comparable and is sorted by whatever it compares.
        Arrays.sort(organized);
        String sName[] = getNames(organized);
        sName = getNames(preferredOrder);
        // For example, organized[0] must be named "Any From Firebox" and organized[12] "Unhandled
        // External Packet"; sameOrder checks only as many positions as the shorter array has.
        assertTrue("The static policy ordering does not match the auto-ordered list", sameOrder(preferredOrder, organized));
    }

    // test that setting the order to -1 does not reorder the policy once the list
    // is sorted.
    public void testFlipFlop() {
        // The array entries are changed in place, so organized keeps the -1 orders; sameOrder
        // still compares only names.
        Object countPing = null;
        Object countAny = null;
        propMgr.autoOrderServiceIcons(false);
        ServiceIconObj[] organized = (ServiceIconObj[])propMgr.getPropList("service-icon");
        Arrays.sort(organized);
        // erm, don't mess with 'unhandled' policies
        for (int i = 0; i < (organized.length - 1); i++) {
            organized[i].setOrder(-1);
            propMgr.putProp(organized[i]);
            ServiceIconObj[] setOrganized = (ServiceIconObj[])propMgr.getPropList("service-icon");
            Arrays.sort(setOrganized);
            assertTrue("Policy " + organized[i].getName() + " flip-flopped", sameOrder(organized, setOrganized));
        }
    }

    public void printList(ServiceIconObj[] list) {
        for (int i = 0; i < list.length; i++) {
            // Prints one "order: name" line per entry, for example "3: Ping".
            System.out.println(list[i].getOrder() + ": " + list[i].getName());
        }
    }

    public boolean sameOrder(ServiceIconObj[] one, ServiceIconObj[] two) {
        boolean match = true;
        // The loop stops at the first name mismatch or at the end of the shorter array, so
        // trailing extra entries are ignored: [A,B,C] against [A,B] is true, and two empty arrays
        // also match. A null entry throws NullPointerException.
        for (int k = 0; (k < one.length) && (k < two.length) && match; k++) {
            if (!one[k].getName().equals(two[k].getName())) {
                match = false;
            }
        }
        return match;
    }

    /**
     * Each assertion checks only whether compare() returns a positive, negative or zero result for
     * an ordered pair, never its size.
     */
    public void testCompare() {
        // more specific filter wins
        assertTrue("The Filtered-Outgoing should have higher precedence than Any", (sorter.compare(outFilter, anyFilter) > 0));
        // single setting service wins
        assertTrue("The Ping should have higher precedence than Any", (sorter.compare(pingFilter, anyFilter) > 0));
        assertTrue("The HTTP service should have higher precedence than Any", (sorter.compare(httpFilter, anyFilter) > 0));
        // single setting service wins
        assertTrue("The HTTP service should have higher precedence than Filtered-Outgoing", (sorter.compare(httpFilter, outFilter) > 0));
        // TCP wins over ICMP
        assertTrue("HTTP should have precedence over Ping", (sorter.compare(pingFilter, httpFilter) < 0));
        assertTrue("Ping and Outgoing should be considered equal services", (sorter.compare(pingFilter, outFilter) > 0));
        assertTrue("Mixed ICMP/TCP should have higher precedence than TCP-UDP Any", (sorter.compare(mixFilter, outFilter) > 0));
        // Both ranges cover three ports, so this case depends on where the ranges start rather
        // than on how many ports they span.
        assertTrue("TCP 2-4 should be less specific than TCP 3-5", (sorter.compare(twoFourFilter, threeFiveFilter) > 0));
        // 3-5 wins
        assertTrue("TCP 3-5 should have higher precedence than TCP 3-5,7", (sorter.compare(threeFiveFilter, threeFiveSevenFilter) > 0));
        assertTrue("TCP 3-5 should have higher precedence than TCP 3-5, UDP:7", (sorter.compare(threeFiveFilter, threeFiveSevenUdpFilter) > 0));
        // The same ports with port 7 moved from TCP to UDP must give a negative result against the
        // all-TCP filter.
        assertTrue("TCP 3-5, UDP:7 should be less specific than TCP 3-5,7", (sorter.compare(threeFiveSevenUdpFilter, threeFiveSevenFilter) < 0));
        assertTrue("TCP:0, UDP:7 should be equal to TCP:7, UDP:0", (sorter.compare(sevenTCPAnyUDP, sevenUDPAnyTCP) == 0));
    }

    // dev tool
    public String[] getNames(ServiceIconObj list[]) {
        // The result is a parallel array of the same length, holding each entry's name at the same
        // index; a null entry throws NullPointerException.
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].getName();
        }
        return names;
    }

    public static void main (String[] args) {
        // This runs the class in JUnit's Swing runner, which shows a window rather than printing
        // results to the console.
        TestRunner aTestRunner = new TestRunner();
        aTestRunner.run(PolicySorterTest.class);
    }
}
