/*
 * Tests the score types and scorers that rank firewall policy parts, along with the sorter that
 * compares sets of scores. JUnit runs setUp before each test method. It builds the fixtures in
 * this order: a property manager holding two interfaces, three devices and three device groups;
 * the named scores; two empty score sets; schedules; services; and aliases. Most tests give a
 * scorer one input, call score(), and compare results with compareTo, where a negative value means
 * the first ranks lower. The scorer is often reused, so an earlier score is kept while the input
 * changes. The service-set test instead fills WgrdScoreSet objects and compares whole sets with a
 * ServiceSorter.
 */
package com.oblato.vpm.config.score;

import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.sort.ServiceSorter;
import com.oblato.vpm.config.sort.WgrdSorter;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;
import com.oblato.vpm.util.AliasIntersection;
import com.oblato.vpm.util.ServiceUnion;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * This is a JUnit 3 TestCase. Each public void method whose name starts with test runs on a fresh
 * instance after setUp, so the fixture fields are rebuilt for every test. Changes made in one
 * test, such as clearing set1, do not reach another.
 */
public class ScorerTest extends TestCase {

    /**
     * Holds the interfaces, devices and device groups registered in setUpPropertyManager. The
     * interface, device and mixed aliases are built against it. It is left null if that
     * registration throws.
     */
    private VPMPropertyManager propMgr = null;
    /**
     * Single-byte scores of 1 and 2, used in testScores for plain ordering in both directions.
     */
    private ByteScore byteScore1 = null;
    private ByteScore byteScore2 = null;
    /**
     * Byte arrays for the array-score ordering checks. The assertions expect element-by-element
     * comparison on unsigned bytes. b1 {0,1} is below b2 {0,2} because index 1 differs. b1 is
     * below b3 {0,1,2} because b1 is a shorter shared prefix. b3 is below b2 because 1 < 2 at
     * index 1 decides before length does. b4 {0,-1} is above b1 because -1 must rank above 1.
     */
    private byte[] b1 = new byte[]{0, 1};
    private byte[] b2 = new byte[]{0, 2};
    private byte[] b3 = new byte[]{0, 1, 2};
    private byte[] b4 = new byte[]{0, -1};
    /**
     * Int counterparts of the byte arrays, with the same expected order: i1 < i3 < i2 and i1 < i4.
     * The -1 in i4 has to rank above 1.
     */
    private int[] i1 = new int[]{0, 1};
    private int[] i2 = new int[]{0, 2};
    private int[] i3 = new int[]{0, 1, 2};
    private int[] i4 = new int[]{0, -1};
    private ByteArrayScore byteArrayScore1 = null;
    private ByteArrayScore byteArrayScore2 = null;
    private ByteArrayScore byteArrayScore3 = null;
    private ByteArrayScore byteArrayScore4 = null;
    private IntScore intScore1 = null;
    private IntScore intScore2 = null;
    /**
     * Non-zero-int scores. testScores expects the zero-valued one to compare equal to the score
     * holding 1, while 1 and 2 keep their normal order.
     */
    private NonZeroIntScore zeroIntScore0 = null;
    private NonZeroIntScore zeroIntScore1 = null;
    private NonZeroIntScore zeroIntScore2 = null;
    private IntArrayScore intArrayScore1 = null;
    private IntArrayScore intArrayScore2 = null;
    private IntArrayScore intArrayScore3 = null;
    private IntArrayScore intArrayScore4 = null;
    /**
     * String scores. "one" and "ONE" must compare equal, so the comparison ignores case. "one"
     * must rank below "two".
     */
    private StringScore stringScore1 = null;
    private StringScore stringScoreOne = null;
    private StringScore stringScore2 = null;
    /**
     * Filled by ServiceScorerSet in testServiceSet. testScoreSet also uses set1 as a lookup keyed
     * by score name.
     */
    private WgrdScoreSet set1 = null;
    private WgrdScoreSet set2 = null;
    /**
     * Prebuilt schedules: always on, always off, and a business-hours schedule that serves as the
     * partial case.
     */
    private ScheduleObj scheduleOn = null;
    private ScheduleObj scheduleOff = null;
    private ScheduleObj schedulePartial = null;
    /**
     * Each service is a list of protocol and port settings. In the expected scores, a port of "0"
     * counts like a full port range.
     */
    private ServiceObj serviceAny = null;
    private ServiceObj serviceAnyTCP = null;
    private ServiceObj serviceAnyTCPUDP = null;
    private ServiceObj serviceAnyTCPSingleUDP = null;
    private ServiceObj serviceSingleTCPUDP = null;
    /**
     * AliasIntersection fixtures for the address, user, interface and device-group scorers, all
     * filled in setUpAliases.
     */
    private AliasIntersection host1 = null;
    private AliasIntersection range1 = null;
    private AliasIntersection net1 = null;
    private AliasIntersection host2 = null;
    private AliasIntersection range2 = null;
    private AliasIntersection net2 = null;
    private AliasIntersection rangeMix1 = null;
    private AliasIntersection rangeMix2 = null;
    private AliasIntersection netMix1 = null;
    private AliasIntersection netMix2 = null;
    private AliasIntersection user1 = null;
    private AliasIntersection user2 = null;
    private AliasIntersection group1 = null;
    private AliasIntersection group2 = null;
    private AliasIntersection iface1 = null;
    private AliasIntersection iface2 = null;
    private AliasIntersection deviceGrp1 = null;
    private AliasIntersection deviceGrp2 = null;
    private AliasIntersection deviceGrpAnyDevice = null;
    private AliasIntersection deviceGrpAnyMobile = null;
    private AliasIntersection deviceGrpAnyAndroid = null;
    private AliasIntersection deviceGrpAnyiOS = null;
    private AliasIntersection deviceGrp1Dev = null;
    private AliasIntersection deviceGrp2Dev = null;
    private AliasIntersection deviceGrpinGrp = null;
    private AliasIntersection ifaceGroup1 = null;
    private AliasIntersection ifaceGroup2 = null;
    private AliasIntersection aliasMix1 = null;
    private AliasIntersection aliasMix2 = null;
    private AliasIntersection aliasMix3 = null;
    private AliasIntersection aliasMix4 = null;
    private AliasIntersection any = null;

    public ScorerTest() {
    }

    public ScorerTest(String name) {
        super(name);
    }

    /**
     * The property manager must be set up first. setUpAliases passes propMgr to the interface,
     * device and mixed aliases, and the interfaces and device groups they name are registered only
     * in that manager.
     */
    @Override
    public void setUp() {
        setUpPropertyManager();
        setUpScores();
        setUpSets();
        setUpSchedules();
        setUpServices();
        setUpAliases();
    }

    public void setUpAliases() {
        // One-entry host, range and network aliases for testAddress. The second alias of each kind
        // covers more addresses: range1 spans two and range2 twenty-one, net1 is a /28 of sixteen
        // and net2 a /24 of 256.
        host1 = new AliasIntersection();
        host1.addAddress("1.1.1.1");
        range1 = new AliasIntersection();
        range1.addAddress("1.1.1.1-1.1.1.2");
        net1 = new AliasIntersection();
        net1.addAddress("1.1.1.0/28");
        host2 = new AliasIntersection();
        host2.addAddress("2.2.2.2");
        range2 = new AliasIntersection();
        range2.addAddress("2.2.2.2-2.2.2.22");
        net2 = new AliasIntersection();
        net2.addAddress("2.2.2.0/24");

        // Mixed aliases combine a host with ranges or networks, so the address scorer must rank
        // aliases that hold several entry kinds at once.
        rangeMix1 = new AliasIntersection();
        rangeMix1.addAddress("1.1.1.1");
        rangeMix1.addAddress("11.1.1.1-11.1.1.2");
        rangeMix2 = new AliasIntersection();
        rangeMix2.addAddress("2.2.2.2");
        rangeMix2.addAddress("222.2.2.0/28");
        rangeMix2.addAddress("22.2.2.2-22.2.2.22");

        // netMix1 holds a host, a range entry and a /28 network. netMix2 holds a host, a range and
        // a /24, so its network part is the wider one.
        netMix1 = new AliasIntersection();
        netMix1.addAddress("1.1.1.1");
        netMix1.addAddress("11.1.1.1-11.4");
        netMix1.addAddress("111.1.1.0/28");
        netMix2 = new AliasIntersection();
        netMix2.addAddress("2.2.2.2");
        netMix2.addAddress("11.1.1.1-11.1.1.2");
        netMix2.addAddress("111.111.1.0/24");

        // User aliases hold one user. Group aliases hold a user plus a group, and testUser expects
        // that combination to rank above a lone user. Every entry names the same authentication
        // source string.
        user1 = new AliasIntersection();
        user1.addUser(new WFSAddrAuthUsrObj("user1", "Firebox-DB"));
        user2 = new AliasIntersection();
        user2.addUser(new WFSAddrAuthUsrObj("user2", "Firebox-DB"));
        group1 = new AliasIntersection();
        group1.addUser(new WFSAddrAuthUsrObj("user1", "Firebox-DB"));
        group1.addUser(new WFSAddrAuthGrpObj("group1", "Firebox-DB"));
        group2 = new AliasIntersection();
        group2.addUser(new WFSAddrAuthUsrObj("user2", "Firebox-DB"));
        group2.addUser(new WFSAddrAuthGrpObj("group2", "Firebox-DB"));

        // External and Trusted are the two interfaces registered in propMgr. Any-External and
        // Any-Trusted are interface group names. ifaceGroup2 mixes one interface with one group.
        iface1 = new AliasIntersection(propMgr);
        iface1.addIface("External");
        iface2 = new AliasIntersection(propMgr);
        iface2.addIface("Trusted");
        ifaceGroup1 = new AliasIntersection(propMgr);
        ifaceGroup1.addIface("Any-External");
        ifaceGroup2 = new AliasIntersection(propMgr);
        ifaceGroup2.addIface("External");
        ifaceGroup2.addIface("Any-Trusted");

        //Device Groups
        deviceGrp1 = new AliasIntersection(propMgr);
        // addDevice receives names that the manager registered as device groups: group1 covers one
        // device and group2 covers two.
        deviceGrp1.addDevice("group1");
        deviceGrp2 = new AliasIntersection(propMgr);
        deviceGrp2.addDevice("group2");

        //Single Device
        deviceGrp1Dev = new AliasIntersection(propMgr);
        // Plain device names rather than groups: one device here against two below, for the count
        // comparison in testDeviceGrp.
        deviceGrp1Dev.addDevice("device1");

        deviceGrp2Dev = new AliasIntersection(propMgr);
        deviceGrp2Dev.addDevice("device2");
        deviceGrp2Dev.addDevice("device3");

        //Nested
        deviceGrpinGrp = new AliasIntersection(propMgr);
        // groupIn is registered as a device group whose only item is group2, so it reaches device2
        // and device3 through nesting.
        deviceGrpinGrp.addDeviceGroup("groupIn");


        //All
        deviceGrpAnyDevice = new AliasIntersection(propMgr);
        // Built-in wildcard device names. testDeviceGrp expects Any above Any-Mobile, Any-Mobile
        // above Any-Android, and Any-Android equal to Any-iOS.
        deviceGrpAnyDevice.addDevice("Any");

        //Any-mobile
        deviceGrpAnyMobile = new AliasIntersection(propMgr);
        deviceGrpAnyMobile.addDevice("Any-Mobile");

        //Any-Android
        deviceGrpAnyAndroid = new AliasIntersection(propMgr);
        deviceGrpAnyAndroid.addDevice("Any-Android");

        //Any-iOS
        deviceGrpAnyiOS = new AliasIntersection(propMgr);
        deviceGrpAnyiOS.addDevice("Any-iOS");

        // Each mixed alias combines an address entry, a user or group, and an interface or
        // interface group in one intersection, all bound to propMgr.
        aliasMix1 = new AliasIntersection(propMgr);
        aliasMix1.addAddress("1.1.1.1");
        aliasMix1.addUser(new WFSAddrAuthGrpObj("group1", "Firebox-DB"));
        aliasMix1.addIface("External");
        aliasMix2 = new AliasIntersection(propMgr);
        aliasMix2.addAddress("2.2.2.2");
        aliasMix2.addUser(new WFSAddrAuthUsrObj("user2", "Firebox-DB"));
        aliasMix2.addIface("External");
        aliasMix3 = new AliasIntersection(propMgr);
        aliasMix3.addAddress("3.3.3.3");
        aliasMix3.addUser(new WFSAddrAuthGrpObj("group3", "Firebox-DB"));
        aliasMix3.addIface("Any");
        aliasMix4 = new AliasIntersection(propMgr);
        aliasMix4.addAddress("4.4.4.4-4.4.4.44");
        aliasMix4.addUser(new WFSAddrAuthUsrObj("user1", "Firebox-DB"));
        aliasMix4.addIface("Any-External");
        // Flagged with setGroupAny and also given the all-addresses network and the Any interface.
        // The address, user and interface tests expect it to rank above every alias they compare
        // it with.
        any = new AliasIntersection();
        any.setGroupAny();
        any.addAddress("0.0.0.0/0");
        any.addIface("Any");
    }

    public void setUpPropertyManager() {

        // Creates a manager on a new configuration and then stores the objects that the aliases
        // refer to by name.
        propMgr = new VPMPropertyManager();
        try {
            // Starts a new configuration named unittest.xml; this must happen before any putProp
            // call stores objects in it.
            propMgr.blockingNewFile("unittest.xml");

            // Two interfaces, External at index 0 and Trusted at index 1. iface1, iface2 and the
            // mixed aliases refer to them by name.
            InterfaceObj iobj = InterfaceObj.newExternalInterface("External", "10.0.0.1", "255.255.255.0", 0);
            propMgr.putProp(iobj);
            iobj = InterfaceObj.newTrustedInterface("Trusted", "10.0.1.1", "255.255.255.0", 1);
            propMgr.putProp(iobj);

            // Registers three plain devices so that device groups and single-device aliases can
            // name them.
            DeviceObj pro = new DeviceObj("device1");
            propMgr.putProp(pro);
            pro = new DeviceObj("device2");
            propMgr.putProp(pro);
            pro = new DeviceObj("device3");
            propMgr.putProp(pro);

            // group1 holds exactly one DEVICE item, device1.
            DeviceGroupObj deviceGroup = new DeviceGroupObj("group1");
            DeviceGroupObj.DeviceGroupItemObj item = new DeviceGroupObj.DeviceGroupItemObj();
            item.setName("device1");
            item.setType(DeviceGroupObj.ItemType.DEVICE);
            deviceGroup.getItems().add(item);
            propMgr.putProp(deviceGroup);

            // group2 holds two DEVICE items, device2 and device3, one device more than group1.
            deviceGroup = new DeviceGroupObj("group2");
            item = new DeviceGroupObj.DeviceGroupItemObj();
            item.setName("device2");
            item.setType(DeviceGroupObj.ItemType.DEVICE);
            deviceGroup.getItems().add(item);

            item = new DeviceGroupObj.DeviceGroupItemObj();
            item.setName("device3");
            item.setType(DeviceGroupObj.ItemType.DEVICE);
            deviceGroup.getItems().add(item);
            propMgr.putProp(deviceGroup);

            // groupIn holds a single DEVICE_GROUP item pointing at group2; this is the nesting
            // case scored in testDeviceGrp.
            deviceGroup = new DeviceGroupObj("groupIn");
            item = new DeviceGroupObj.DeviceGroupItemObj();
            item.setName("group2");
            item.setType(DeviceGroupObj.ItemType.DEVICE_GROUP);
            deviceGroup.getItems().add(item);
            propMgr.putProp(deviceGroup);
        } catch (Exception ex) {
            // On any exception, propMgr becomes null, and setUpAliases then passes that null to
            // every alias constructed with a manager.
            propMgr = null;
        }
    }

    /**
     * Each score takes a label and a value. testScoreSet reads a score back through getName, and
     * the differing labels keep the entries apart in a set.
     */
    public void setUpScores() {
        byteScore1 = new ByteScore("byte.one", (byte) 0x01);
        byteScore2 = new ByteScore("byte.two", (byte) 0x02);
        byteArrayScore1 = new ByteArrayScore("bytearray.one", b1);
        byteArrayScore2 = new ByteArrayScore("bytearray.two", b2);
        byteArrayScore3 = new ByteArrayScore("bytearray.three", b3);
        byteArrayScore4 = new ByteArrayScore("bytearray.four", b4);
        intScore1 = new IntScore("int.one", (int) 0x01);
        intScore2 = new IntScore("int.two", (int) 0x02);
        // The zero value is the case that testScores expects to compare equal to another score.
        zeroIntScore0 = new NonZeroIntScore("zeroint.zero", (int) 0x00);
        zeroIntScore1 = new NonZeroIntScore("zeroint.one", (int) 0x01);
        zeroIntScore2 = new NonZeroIntScore("zeroint.two", (int) 0x02);
        intArrayScore1 = new IntArrayScore("intarray.one", i1);
        intArrayScore2 = new IntArrayScore("intarray.two", i2);
        intArrayScore3 = new IntArrayScore("intarray.three", i3);
        intArrayScore4 = new IntArrayScore("intarray.four", i4);
        stringScore1 = new StringScore("string.one", "one");
        stringScoreOne = new StringScore("string.one.caps", "ONE");
        stringScore2 = new StringScore("string.two", "two");
    }

    public void setUpSets() {
        // Empty sets; ServiceScorerSet.score adds entries to them during testServiceSet.
        set1 = new WgrdScoreSet();
        set2 = new WgrdScoreSet();
    }

    public void setUpServices() {
        // Expected per-service contents: TCP-Any has one protocol at port 0, TCPUDP-Any has two,
        // TCP-Any_UDP-80 has one at port 0 and one single port, and TCP-80_UDP-80 has two single
        // ports.
        serviceAny = new ServiceObj("Any");
        serviceAny.addSettingObj(new ServiceSettingObj("Any", "0"));
        serviceAnyTCP = new ServiceObj("TCP-Any");
        serviceAnyTCP.addSettingObj(new ServiceSettingObj("TCP", "0"));
        serviceAnyTCPUDP = new ServiceObj("TCPUDP-Any");
        serviceAnyTCPUDP.addSettingObj(new ServiceSettingObj("TCP", "0"));
        serviceAnyTCPUDP.addSettingObj(new ServiceSettingObj("UDP", "0"));
        serviceAnyTCPSingleUDP = new ServiceObj("TCP-Any_UDP-80");
        serviceAnyTCPSingleUDP.addSettingObj(new ServiceSettingObj("TCP", "0"));
        serviceAnyTCPSingleUDP.addSettingObj(new ServiceSettingObj("UDP", "80"));
        serviceSingleTCPUDP = new ServiceObj("TCP-80_UDP-80");
        serviceSingleTCPUDP.addSettingObj(new ServiceSettingObj("TCP", "80"));
        serviceSingleTCPUDP.addSettingObj(new ServiceSettingObj("UDP", "80"));
    }

    public void setUpSchedules() {
        scheduleOn = PreBuiltObjs.createOnSchedule();
        scheduleOff = PreBuiltObjs.createOffSchedule();
        schedulePartial = PreBuiltObjs.createBusinessSchedule();
    }

    /**
     * Covers self-equality, the zero wildcard, case-insensitive strings, null-valued scores, and
     * ordering checked in both directions.
     */
    public void testScores() {
        WgrdScore score1 = null;
        WgrdScore score2 = null;

        assertTrue("ByteScore is not equal to itself", byteScore1.compareTo(byteScore1) == 0);
        assertTrue("IntScore is not equal to itself", intScore1.compareTo(intScore1) == 0);
        assertTrue("ZeroIntScore 0 is not equal to itself", zeroIntScore0.compareTo(zeroIntScore0) == 0);
        assertTrue("ZeroIntScore 1 is not equal to itself", zeroIntScore1.compareTo(zeroIntScore1) == 0);
        assertTrue("ZeroIntScore 0 should be equal to anything", zeroIntScore0.compareTo(zeroIntScore1) == 0);
        assertTrue("IntArrayScore is not equal to itself", intArrayScore1.compareTo(intArrayScore1) == 0);
        assertTrue("ByteArrayScore is not equal to itself", byteArrayScore1.compareTo(byteArrayScore1) == 0);
        assertTrue("StringScore is not equal to itself", stringScore1.compareTo(stringScore1) == 0);
        assertTrue("StringScore is not case insensitive", stringScore1.compareTo(stringScoreOne) == 0);

        // A score built with a null label and null value must still compare equal to itself, so
        // compareTo has to handle a null array or string without failing.
        score1 = new ByteArrayScore(null, null);
        assertTrue("ByteArrayScore does not handle nulls properly", score1.compareTo(score1) == 0);

        score1 = new IntArrayScore(null, null);
        assertTrue("IntArrayScore does not handle nulls properly", score1.compareTo(score1) == 0);

        score1 = new StringScore(null, null);
        assertTrue("StringArrayScore does not handle nulls properly", score1.compareTo(score1) == 0);

        assertTrue("Byte score of 1 should be less than 2", byteScore1.compareTo(byteScore2) < 0);
        assertTrue("Int score of 1 should be less than 2", intScore1.compareTo(intScore2) < 0);
        assertTrue("ZeroIntScore 1 should be less than 2", zeroIntScore1.compareTo(zeroIntScore2) < 0);
        assertTrue("String score of 1 should be less than 2", stringScore1.compareTo(stringScore2) < 0);

        // As Java bytes, (byte)0xff is -1 and (byte)0xfe is -2. Both must still rank above 1, so
        // ByteScore has to compare them as the unsigned 255 and 254.
        assertTrue("Byte score of 1 should be less than 0xff", byteScore1.compareTo(new ByteScore("", (byte) 0xff)) < 0);
        assertTrue("Byte score of 1 should be less than 0xfe", byteScore1.compareTo(new ByteScore("", (byte) 0xfe)) < 0);

        // As ints, 0xffffffff is -1 and 0xfffffffe is -2. Ranking them above 1 requires an
        // unsigned comparison.
        assertTrue("Int score of 1 should be less than 0xffffffff", intScore1.compareTo(new IntScore("", 0xffffffff)) < 0);
        assertTrue("Int score of 1 should be less than 0xfffffffe", intScore1.compareTo(new IntScore("", 0xfffffffe)) < 0);

        assertTrue("Byte array 1 should be less than 2", byteArrayScore1.compareTo(byteArrayScore2) < 0);
        assertTrue("Byte array 1 should be less than 3", byteArrayScore1.compareTo(byteArrayScore3) < 0);
        // {0,1,2} ranks below {0,2}: the first differing element decides, and length only settles
        // a shared prefix.
        assertTrue("Byte array 3 should be less than 2", byteArrayScore3.compareTo(byteArrayScore2) < 0);
        assertTrue("Byte array 1 should be less than 4", byteArrayScore1.compareTo(byteArrayScore4) < 0);
        assertTrue("Int array 1 should be less than 2", intArrayScore1.compareTo(intArrayScore2) < 0);
        assertTrue("Int array 1 should be less than 3", intArrayScore1.compareTo(intArrayScore3) < 0);
        assertTrue("Int array 3 should be less than 2", intArrayScore3.compareTo(intArrayScore2) < 0);
        assertTrue("Int array 1 should be less than 4", intArrayScore1.compareTo(intArrayScore4) < 0);

        assertTrue("Byte score of 2 should be greater than 1", byteScore2.compareTo(byteScore1) > 0);
        assertTrue("Int score of 2 should be greater than 1", intScore2.compareTo(intScore1) > 0);
        assertTrue("String score of 2 should be greater than 1", stringScore2.compareTo(stringScore1) > 0);

        // Reverse-direction checks: 0xff and 0xfe must rank above 1 from this side too, so
        // compareTo stays antisymmetric for unsigned values.
        assertTrue("Byte score of 1 should be greater than 0xff", new ByteScore("", (byte) 0xff).compareTo(byteScore1) > 0);
        assertTrue("Byte score of 1 should be greater than 0xff", new ByteScore("", (byte) 0xfe).compareTo(byteScore1) > 0);

        assertTrue("Int score of 1 should be greater than 0xffffffff", new IntScore("", 0xffffffff).compareTo(intScore1) > 0);
        assertTrue("Int score of 1 should be greater than 0xfffffffe", new IntScore("", 0xfffffffe).compareTo(intScore1) > 0);

        assertTrue("Byte array 2 should be greater than 1", byteArrayScore2.compareTo(byteArrayScore1) > 0);
        assertTrue("Byte array 3 should be greater than 1", byteArrayScore3.compareTo(byteArrayScore1) > 0);
        assertTrue("Byte array 2 should be greater than 3", byteArrayScore2.compareTo(byteArrayScore3) > 0);
        assertTrue("Byte array 4 should be greater than 1", byteArrayScore4.compareTo(byteArrayScore1) > 0);

        assertTrue("Int array 2 should be greater than 1", intArrayScore2.compareTo(intArrayScore1) > 0);
        assertTrue("Int array 3 should be greater than 1", intArrayScore3.compareTo(intArrayScore1) > 0);
        assertTrue("Int array 2 should be greater than 3", intArrayScore2.compareTo(intArrayScore3) > 0);
        assertTrue("Int array 4 should be greater than 1", intArrayScore4.compareTo(intArrayScore1) > 0);
    }

    /**
     * A score added to the set and read back by its name must be the same object, which the
     * identity check enforces.
     */
    public void testScoreSet() {
        set1.add(byteScore1);
        WgrdScore score = set1.get(byteScore1.getName());
        assertNotNull("Unable to retrieve a valid table entry", score);
        assertTrue("ScoreSet did not return the same object!", score == byteScore1);
    }

    /**
     * score1 keeps the result for the first generated policy name while the name changes. It must
     * rank strictly below the second, so a score taken earlier must not follow later setPolicyName
     * calls.
     */
    public void testGeneratedPolicy() {
        GeneratedPolicyScorer s1 = new GeneratedPolicyScorer();
        s1.setPolicyName("Any-From-Firebox");
        WgrdScore score1 = s1.score();
        s1.setPolicyName("Unhandled External Packet");
        assertTrue("Any-From-Firebox should have higher precedence than Unhandled External Packet", score1.compareTo(s1.score()) < 0);
    }

    /**
     * Policy names compare ignoring case. "one" equals "One", is below "Two", and is below
     * "OneOne" because it is a shorter prefix once case is ignored.
     */
    public void testPolicyName() {
        PolicyNameScorer s1 = new PolicyNameScorer();
        PolicyNameScorer s2 = new PolicyNameScorer();
        PolicyNameScorer s3 = null;
        PolicyNameScorer s4 = null;

        s1.setPolicyName("one");
        WgrdScore score1 = s1.score();
        s2.setPolicyName("One");

        assertTrue("PolicyNameScorer: 'one' should be equal to 'One'", score1.compareTo(s2.score()) == 0);
        s2.setPolicyName("Two");
        assertTrue("PolicyNameScorer: 'one' should be less than 'Two'", score1.compareTo(s2.score()) < 0);
        s2.setPolicyName("OneOne");
        assertTrue("PolicyNameScorer: 'one' should be less than 'OneOne'", score1.compareTo(s2.score()) < 0);
    }

    /**
     * Same expectations as testPolicyName, applied to service names.
     */
    public void testServiceName() {
        ServiceNameScorer s1 = new ServiceNameScorer();
        ServiceNameScorer s2 = new ServiceNameScorer();
        ServiceNameScorer s3 = null;
        ServiceNameScorer s4 = null;

        s1.setServiceName("one");
        WgrdScore score1 = s1.score();
        s2.setServiceName("One");

        assertTrue("ServiceNameScorer: 'one' should be equal to 'One'", score1.compareTo(s2.score()) == 0);
        s2.setServiceName("Two");
        assertTrue("ServiceNameScorer: 'one' should be less than 'Two'", score1.compareTo(s2.score()) < 0);
        s2.setServiceName("OneOne");
        assertTrue("ServiceNameScorer: 'one' should be less than 'OneOne'", score1.compareTo(s2.score()) < 0);
    }

    /**
     * Expected action order: Allow above Proxy, Proxy above both Block and Reject, and Block equal
     * to Reject. score2 and score3 store results from s2 before s1 or s2 is changed again.
     */
    public void testFirewallAction() {
        FirewallActionScorer s1 = new FirewallActionScorer();
        FirewallActionScorer s2 = new FirewallActionScorer();
        FirewallActionScorer s3 = null;
        FirewallActionScorer s4 = null;

        s1.setFirewallAction("Allow");
        WgrdScore score1 = s1.score();
        s2.setFirewallAction("Block");
        assertTrue("FirewallActionScorer: pass should be greater than block", score1.compareTo(s2.score()) > 0);
        s2.setFirewallAction("Reject");
        assertTrue("FirewallActionScorer: pass should be greater than block", score1.compareTo(s2.score()) > 0);
        s2.setFirewallAction("Proxy");
        WgrdScore score2 = s2.score();
        assertTrue("FirewallActionScorer: pass should be greater than block", score1.compareTo(score2) > 0);
        s1.setFirewallAction("Block");
        score1 = s1.score();
        assertTrue("FirewallActionScorer: proxy should be greater than block", score1.compareTo(score2) < 0);
        s2.setFirewallAction("Reject");
        WgrdScore score3 = s2.score();
        assertTrue("FirewallActionScorer: reject should be equal to block", score1.compareTo(score3) == 0);
        s1.setFirewallAction("Proxy");
        assertTrue("FirewallActionScorer: proxy should be greater than reject", s1.score().compareTo(score3) > 0);
    }

    /**
     * A null schedule must score the same as the always-on schedule. The expected order is Off
     * below Partial below On.
     */
    public void testScheduleScorer() {
        ScheduleScorer s1 = new ScheduleScorer();
        ScheduleScorer s2 = new ScheduleScorer();
        ScheduleScorer s3 = null;
        ScheduleScorer s4 = null;

        s1.setSchedule(scheduleOn);
        WgrdScore score1 = s1.score();
        s2.setSchedule(null);
        assertTrue("The null schedule should be equal to the On schedule", score1.compareTo(s2.score()) == 0);
        s2.setSchedule(scheduleOff);
        assertTrue("Off schedule should be less than the On schedule", score1.compareTo(s2.score()) > 0);
        s2.setSchedule(schedulePartial);
        WgrdScore score2 = s2.score();
        assertTrue("Partial schedule should be less than the On schedule", score1.compareTo(score2) > 0);
        s1.setSchedule(scheduleOff);
        assertTrue("Off schedule should be less than the Partial schedule", s1.score().compareTo(score2) < 0);

    }

    /**
     * Expected byte values: 0xff for the Any service. Otherwise the value matches the count of
     * protocols with port "0": one for TCP-Any and for TCP-Any with UDP 80, two for TCP and UDP
     * both at 0, and zero when both ports are 80.
     */
    public void testServiceAnyProtocol() {
        ServiceAnyProtocolScorer s1 = new ServiceAnyProtocolScorer();
        ServiceAnyProtocolScorer s2 = null;
        WgrdScore score = null;

        // The byte 0xff, which is -1 as a signed byte.
        score = new ByteScore("", (byte) 0xff);
        s1.setService(new ServiceUnion(serviceAny));
        assertTrue("Any service should be -1", s1.score().compareTo(score) == 0);

        s1.setService(new ServiceUnion(serviceAnyTCP));
        assertTrue("Any TCP service should be 1", s1.score().compareTo(new ByteScore("", (byte) 0x01)) == 0);

        s1.setService(new ServiceUnion(serviceAnyTCPSingleUDP));
        assertTrue("Any TCP, 80 UDP service should be 1", s1.score().compareTo(new ByteScore("", (byte) 0x01)) == 0);

        s1.setService(new ServiceUnion(serviceAnyTCPUDP));
        assertTrue("Any TCP/UDP service should be 2", s1.score().compareTo(new ByteScore("", (byte) 0x02)) == 0);

        s1.setService(new ServiceUnion(serviceSingleTCPUDP));
        assertTrue("Single TCP/UDP service should be 0", s1.score().compareTo(new ByteScore("", (byte) 0x00)) == 0);

    }

    /**
     * Expected counts: each protocol at port "0" adds 0x10000 (65536) and each single port adds 1.
     * TCP-Any gives 65536, adding UDP 80 gives 65537, TCP and UDP at port 0 give 0x20000 (131072),
     * and two port-80 settings give 2. The Any service is expected to give 0xffffffff.
     */
    public void testServiceUniquePorts() {
        ServiceUniquePortsScorer s1 = new ServiceUniquePortsScorer();
        ServiceUniquePortsScorer s2 = null;
        WgrdScore score = null;

        score = new IntScore("", 0xffffffff);
        s1.setService(new ServiceUnion(serviceAny));
        assertTrue("Any service should be 2^32", s1.score().compareTo(score) == 0);

        s1.setService(new ServiceUnion(serviceAnyTCP));
        assertTrue("Any TCP service should be 2^16", s1.score().compareTo(new IntScore("", 0x00010000)) == 0);

        s1.setService(new ServiceUnion(serviceAnyTCPSingleUDP));
        assertTrue("Any TCP, 80 UDP service should be 2^16 + 1", s1.score().compareTo(new IntScore("", 0x00010001)) == 0);

        s1.setService(new ServiceUnion(serviceAnyTCPUDP));
        assertTrue("Any TCP/UDP service should be 2^17", s1.score().compareTo(new IntScore("", 0x00020000)) == 0);

        s1.setService(new ServiceUnion(serviceSingleTCPUDP));
        assertTrue("Single TCP/UDP service should be 2", s1.score().compareTo(new IntScore("", 0x00000002)) == 0);

    }

    /**
     * Any TCP with UDP 80 is expected below TCP 80 with UDP 80.
     */
    public void testServiceSumPorts() {
        ServiceSumPortsScorer s1 = new ServiceSumPortsScorer();
        ServiceSumPortsScorer s2 = new ServiceSumPortsScorer();

        s1.setService(new ServiceUnion(serviceAnyTCPSingleUDP));
        s2.setService(new ServiceUnion(serviceSingleTCPUDP));

        assertTrue("Any TCP, Single UDP service should be less than Single TCP/UDP", s1.score().compareTo(s2.score()) < 0);
    }

    /**
     * One protocol, TCP, is expected to score below two, TCP and UDP.
     */
    public void testServiceProtocol() {
        ServiceProtocolScorer s1 = new ServiceProtocolScorer();
        ServiceProtocolScorer s2 = new ServiceProtocolScorer();

        s1.setService(new ServiceUnion(serviceAnyTCP));
        s2.setService(new ServiceUnion(serviceAnyTCPUDP));

        assertTrue("TCP service should be less than TCP/UDP", s1.score().compareTo(s2.score()) < 0);
    }

    /**
     * ServiceScorerSet writes its scores into a WgrdScoreSet, and ServiceSorter compares two whole
     * sets. Both sets are cleared before scoring so each comparison sees only the current
     * services' entries.
     */
    public void testServiceSet() {
        ServiceScorerSet s1 = new ServiceScorerSet();
        ServiceScorerSet s2 = new ServiceScorerSet();
        WgrdSorter sorter = new ServiceSorter();

        s1.setService(new ServiceUnion(serviceAnyTCP));
        s2.setService(new ServiceUnion(serviceAnyTCPUDP));

        this.set1.clear();
        this.set2.clear();
        s1.score(set1);
        s2.score(set2);
        assertTrue("Any TCP service should be less than Any TCP/UDP", sorter.compare(set1, set2) < 0);

        s2.setService(new ServiceUnion(serviceAny));
        // set2 is cleared before each rescoring of s2, while set1 keeps the TCP-Any entries from
        // the first scoring.
        set2.clear();
        s2.score(set2);
        assertTrue("Any TCP service should be less than Any", sorter.compare(set1, set2) < 0);

        s2.setService(new ServiceUnion(serviceAnyTCPSingleUDP));
        set2.clear();
        s2.score(set2);
        assertTrue("Any TCP service should be less than Any TCP, Single UDP", sorter.compare(set1, set2) < 0);

        // Here the order flips. The service with only two single ports is expected to rank below
        // the any-port TCP service, which is consistent with its unique-port count of 2 against
        // 65536.
        s2.setService(new ServiceUnion(serviceSingleTCPUDP));
        set2.clear();
        s2.score(set2);
        assertTrue("Any TCP service should be greater than Single TCP/UDP", sorter.compare(set1, set2) > 0);
    }

    public void testAddress() {
        AddressScorer s1 = new AddressScorer();
        WgrdScore score1, score2;
        // These first two scores are taken with no alias set and then overwritten. They only
        // require that scoring an empty scorer does not throw.
        score1 = s1.score();
        score2 = s1.score();
        // Test Host
        s1.setAlias(host1);
        score2 = s1.score();
        assertTrue("A host should be equal to itself", score2.compareTo(score2) == 0);
        s1.setAlias(host2);
        // Two different single hosts compare equal; the expected result depends only on both being
        // one-address aliases.
        assertTrue("A host should be equal to another host", score2.compareTo(s1.score()) == 0);

        s1.setAlias(range1);
        assertTrue("A host should be less than a range", score2.compareTo(s1.score()) < 0);

        s1.setAlias(net1);
        assertTrue("A host should be less than a network", score2.compareTo(s1.score()) < 0);

        s1.setAlias(any);
        assertTrue("A host should be less than Any", score2.compareTo(s1.score()) < 0);

        // Test Address Range
        s1.setAlias(range1);
        score2 = s1.score();
        assertTrue("range 1 should be equal to itself", score2.compareTo(score2) == 0);

        s1.setAlias(range2);
        // The expected order is consistent with address counts: range1 (2) < net1 (16) < range2
        // (21). A network can therefore rank below a range that covers more addresses.
        assertTrue("range 1 should be less than range 2", score2.compareTo(s1.score()) < 0);

        s1.setAlias(net1);
        score1 = s1.score();
        assertTrue("range 1 should be less than net 1", score2.compareTo(score1) < 0);

        s1.setAlias(range2);
        score2 = s1.score();
        assertTrue("net 1 should be less than range 2", score1.compareTo(score2) < 0);

        s1.setAlias(any);
        assertTrue("A range should be less than Any", score2.compareTo(s1.score()) < 0);

        // Test Network
        s1.setAlias(net1);
        score2 = s1.score();
        assertTrue("net 1 should be equal to itself", score2.compareTo(score2) == 0);

        s1.setAlias(net2);
        // net2 is a /24 of 256 addresses, against net1's 16.
        assertTrue("net 1 should be less than net 2", score2.compareTo(s1.score()) < 0);

        s1.setAlias(range2);
        assertTrue("net 1 should be less than range 2", score2.compareTo(s1.score()) < 0);

        s1.setAlias(any);
        assertTrue("A network should be less than Any", score2.compareTo(s1.score()) < 0);

        // Test Range Mix
        s1.setAlias(rangeMix1);
        score2 = s1.score();
        assertTrue("Range mix 1 should be equal to itself", score2.compareTo(score2) == 0);

        // rangeMix2 adds a /28 and a longer range to its host, so it is expected to rank above
        // rangeMix1.
        s1.setAlias(rangeMix2);
        assertTrue("Range mix 1 should be less than range mix 2", score2.compareTo(s1.score()) < 0);

        // netMix1 adds a /28 network to its host and range and is expected to rank above
        // rangeMix1.
        s1.setAlias(netMix1);
        assertTrue("Range mix 1 should be less than net mix 1", score2.compareTo(s1.score()) < 0);

        // Test Net Mix
        s1.setAlias(netMix1);
        score2 = s1.score();
        assertTrue("Net mix 1 should be equal to itself", score2.compareTo(score2) == 0);

        s1.setAlias(netMix2);
        // netMix2 carries a /24 against netMix1's /28 and is expected to rank above it.
        assertTrue("Net mix 1 should be less than net mix 2", score2.compareTo(s1.score()) < 0);

        s1.setAlias(rangeMix2);
        assertTrue("Net mix 1 should be less than range mix 2", score2.compareTo(s1.score()) < 0);

    }

    /**
     * Expected order: two single users equal each other, a user-plus-group alias ranks above a
     * lone user, and the any alias ranks above both.
     */
    public void testUser() {
        UserScorer s1 = new UserScorer();
        WgrdScore score1, score2, score3;
        score1 = s1.score();
        score2 = s1.score();
        // Test User

        s1.setAlias(user1);
        score2 = s1.score();
        assertTrue("A user should be equal to itself", score2.compareTo(score2) == 0);

        s1.setAlias(user2);
        assertTrue("User 1 should be equal to user 2", score2.compareTo(s1.score()) == 0);

        s1.setAlias(group1);
        assertTrue("User 1 should be less than group 1", score2.compareTo(s1.score()) < 0);

        s1.setAlias(any);
        score3 = s1.score();
        assertTrue("User 1 should be less than any", score2.compareTo(score3) < 0);

        s1.setAlias(group1);
        assertTrue("Group 1 should be less than any", s1.score().compareTo(score3) < 0);
    }

    /**
     * Single interfaces score equal to each other and below interface groups, and everything here
     * ranks below the any alias.
     */
    public void testInterface() {
        InterfaceScorer s1 = new InterfaceScorer();
        WgrdScore score1, score2, score3, score4;
        score1 = s1.score();
        score2 = s1.score();
        // Test Interface

        s1.setAlias(iface1);
        score2 = s1.score();
        assertTrue("An interface should be equal to itself", score2.compareTo(score2) == 0);

        s1.setAlias(iface2);
        assertTrue("interface 1 should be equal to interface 2", score2.compareTo(s1.score()) == 0);

        s1.setAlias(ifaceGroup1);
        assertTrue("interface 1 should be less than interface group 1", score2.compareTo(s1.score()) < 0);

        s1.setAlias(ifaceGroup2);
        assertTrue("interface 1 should be less than interface group 2", score2.compareTo(s1.score()) < 0);

        s1.setAlias(any);
        score3 = s1.score();
        assertTrue("interface 1 should be less than Any", score2.compareTo(score3) < 0);

        s1.setAlias(ifaceGroup1);
        score4 = s1.score();
        assertTrue("interface group 1 should be less than Any", score4.compareTo(score3) < 0);

        s1.setAlias(ifaceGroup2);
        // ifaceGroup1 (one interface group) and ifaceGroup2 (an interface plus an interface group)
        // are expected to score equal.
        assertTrue("interface 1 should be equal to interface group 2", score4.compareTo(s1.score()) == 0);

    }

    /**
     * Expected order: group1 (one device) below group2 (two devices), and a single device below
     * two devices or below the nested group reaching two. Custom aliases rank below every
     * wildcard, and the wildcards rank Android and iOS equal, then Mobile, then Any.
     */
    public void testDeviceGrp() {
        DeviceGrpScorer s1 = new DeviceGrpScorer();
        WgrdScore score1, score2, score3, score4, score5, score6;
        score1 = s1.score();
        score2 = s1.score();
        // Test Device Group
        s1.setAlias(deviceGrp1);
        score2 = s1.score();
        assertTrue("An Device Group should be equal to itself", score2.compareTo(score2) == 0);

        s1.setAlias(deviceGrp2);
        assertTrue("Device Group1 should be less than Deivce Group2", score2.compareTo(s1.score()) < 0);

        s1.setAlias(deviceGrp1Dev);
        score3 = s1.score();

        s1.setAlias(deviceGrp2Dev);
        assertTrue("Device Group1 should be less than Device Group2 (add single devices)", score3.compareTo(s1.score()) < 0);

        s1.setAlias(deviceGrpinGrp);
        assertTrue("Device Group1 should be less than Nested Group (with two device)", score3.compareTo(s1.score()) < 0);

        s1.setAlias(deviceGrpAnyDevice);
        score4 = s1.score();
        assertTrue("Customer Device group should be less than Any Device Group", score3.compareTo(score4) < 0);

        s1.setAlias(deviceGrpAnyMobile);
        score5 = s1.score();
        assertTrue("Any mobile group should be less than Any Device group", score5.compareTo(score4) < 0);

        s1.setAlias(deviceGrpAnyAndroid);
        score6 = s1.score();
        assertTrue("Any Android group should be less than Any mobile group", score6.compareTo(score5) < 0);

        s1.setAlias(deviceGrpAnyiOS);
        assertTrue("Any Android group should be equal to Any iOS group", s1.score().compareTo(score6) == 0);

        s1.setAlias(deviceGrp1);
        // group1 must rank below Any-Android, the lowest of the wildcard scores.
        assertTrue("Custom Device group should be less than Any Android group", s1.score().compareTo(score6) < 0);

    }

    public void testAlias() {
    }

    public void testScorerFactory() {
    }

    public void testPandoraPolicySorter() {
    }

    /**
     * Collects every test method of this class into one suite for JUnit 3 runners.
     */
    public static TestSuite suite() {
        return new TestSuite(ScorerTest.class);
    }

    public static void main(String[] args) {
        TestRunner mainRunner = new TestRunner();
        // Opens the Swing-based JUnit runner on this class.
        TestRunner.run(ScorerTest.class);
    }
}
