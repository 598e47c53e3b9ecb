/*
 * Exercises AliasIntersection, which merges interface names into a union through addIface and
 * intersects two such objects through xand, against a property manager filled in setUp. setUp
 * stores six physical interfaces, five two-member interface groups, two end-user accounts and two
 * user groups, then builds three AliasIntersection objects on that one manager: a1 and a2 as
 * operands and aX to receive xand results. Each case inside a test method resets the objects it
 * uses before adding names, because the same instances are reused case after case. The assertions
 * pin down how the Any names absorb narrower ones, how groups expand to members, what
 * intersections yield and what getOrder reports.
 */
package com.oblato.vpm.util;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.fromto.GroupAuthFireboxInfoObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;

import java.util.ArrayList;

import junit.framework.TestCase;
import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * JUnit 3 test case: the framework finds the public void test methods by reflection and calls
 * setUp before each one, so every test method starts from a freshly populated property manager and
 * three new AliasIntersection instances.
 */
public class AliasIntersectionTest extends TestCase
{
   /**
    * Holds the interface, account and group definitions; it is handed to all three
    * AliasIntersection constructors, and the group names used by the tests are defined only
    * through it.
    */
   private VPMPropertyManager propMgr = null;
   /**
    * Left operand for xand, and also the sole object under test in the union and order tests.
    */
   private AliasIntersection  a1 = null;
   /**
    * Right operand for xand; it is only filled in testXandInterfaces.
    */
   private AliasIntersection  a2 = null;
   /**
    * Receives the intersection computed by xand; many cases call xand twice with the operands
    * swapped to check that the result does not depend on argument order.
    */
   private AliasIntersection  aX = null;

   /**
    * Interface names used both to define the physical interfaces in setUp and as the strings
    * expected back from getIfaces; group names are built by joining two of them with a hyphen, for
    * example TRUSTED + "-" + OPTIONAL_1 gives Trusted-Optional-1.
    */
   public final String EXTERNAL   = "External";
   public final String TRUSTED    = "Trusted";
   public final String OPTIONAL_1 = "Optional-1";
   public final String OPTIONAL_2 = "Optional-2";
   public final String OPTIONAL_3 = "Optional-3";
   public final String OPTIONAL_4 = "Optional-4";

/////////////////////////////////////////////////////////////////////////////

   public void setUp()
   {
      // A new manager on every setUp call keeps definitions added while one test runs from
      // reaching the next test.
      this.propMgr = new VPMPropertyManager ();

      // Loads unittest.xml as the base configuration; any exception is caught and dropped, so
      // setup goes on to add the definitions below whether or not the file loads.
      try {                 propMgr.blockingNewFile ("unittest.xml");} catch (Exception e) {}

      // The real products have External, Trusted, and Optional interfaces.
      // Most of these tests use only interfaces for our tests; however, a few 
      // use actual alias defintiions.
      InterfaceObj            ifobj = new InterfaceObj (EXTERNAL);
      // Each physical interface is stored as an InterfaceObj holding one Item of type Physical
      // whose payload is a PhysicalIfObj; the three variables are pointed at new objects for every
      // interface, so no two stored definitions share an Item or PhysicalIfObj instance.
      InterfaceObj.Item       item  = new InterfaceObj.Item ();
      PhysicalIfObj           phyo  = new PhysicalIfObj ();

      phyo.setIfNum     (0);
      phyo.setIfDevName ("eth0");
      // The property marks the zone: External here, Trusted for eth1 and Optional for eth2 through
      // eth5; the tests expect Any-External to absorb External and Any-Optional to absorb
      // Optional-1, matching these markings.
      phyo.setIfProp    (ConfigConst.IF_PROP_EXTERNAL);
      phyo.setIP        ("10.0.0.1");
      // Only the external interface is given a gateway; the others carry just an address and a
      // netmask.
      phyo.setGateway   ("10.0.0.254");
      phyo.setNetmask   ("255.255.255.0");
      item.setType      ("Physical");
      item.setItemObj   (phyo);
      ifobj.addItem     (item);
      // Stores the finished External definition in the manager that the AliasIntersection objects
      // are later built on.
      this.propMgr.putProp (ifobj);
      ifobj = new InterfaceObj (TRUSTED);
      item  = new InterfaceObj.Item ();
      phyo  = new PhysicalIfObj ();
      phyo.setIfNum     (1);
      phyo.setIfDevName ("eth1");
      phyo.setIfProp    (ConfigConst.IF_PROP_TRUSTED);
      phyo.setIP        ("10.0.1.1");
      phyo.setNetmask   ("255.255.255.0");
      item.setType      ("Physical");
      item.setItemObj   (phyo);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);
      ifobj = new InterfaceObj (OPTIONAL_1);
      item  = new InterfaceObj.Item ();
      phyo  = new PhysicalIfObj ();
      phyo.setIfNum     (2);
      phyo.setIfDevName ("eth2");
      phyo.setIfProp    (ConfigConst.IF_PROP_OPTIONAL);
      phyo.setIP        ("10.0.2.1");
      phyo.setNetmask   ("255.255.255.0");
      item.setType      ("Physical");
      item.setItemObj   (phyo);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);
      ifobj = new InterfaceObj (OPTIONAL_2);
      item  = new InterfaceObj.Item ();
      phyo  = new PhysicalIfObj ();
      phyo.setIfNum     (3);
      phyo.setIfDevName ("eth3");
      phyo.setIfProp    (ConfigConst.IF_PROP_OPTIONAL);
      phyo.setIP        ("10.0.3.1");
      phyo.setNetmask   ("255.255.255.0");
      item.setType      ("Physical");
      item.setItemObj   (phyo);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);
      ifobj = new InterfaceObj (OPTIONAL_3);
      item  = new InterfaceObj.Item ();
      phyo  = new PhysicalIfObj ();
      phyo.setIfNum     (4);
      phyo.setIfDevName ("eth4");
      phyo.setIfProp    (ConfigConst.IF_PROP_OPTIONAL);
      phyo.setIP        ("10.0.4.1");
      phyo.setNetmask   ("255.255.255.0");
      item.setType      ("Physical");
      item.setItemObj   (phyo);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);
      ifobj = new InterfaceObj (OPTIONAL_4);
      item  = new InterfaceObj.Item ();
      phyo  = new PhysicalIfObj ();
      phyo.setIfNum     (5);
      phyo.setIfDevName ("eth5");
      phyo.setIfProp    (ConfigConst.IF_PROP_OPTIONAL);
      phyo.setIP        ("10.0.5.1");
      phyo.setNetmask   ("255.255.255.0");
      item.setType      ("Physical");
      item.setItemObj   (phyo);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);

      // Interface groups follow: each Item has type Interface Group and carries a member's name as
      // a plain String rather than a PhysicalIfObj. This name is written as a literal but equals
      // EXTERNAL + "-" + OPTIONAL_1, the form the tests pass to addIface; adding it yields the two
      // members External and Optional-1.
      ifobj = new InterfaceObj ("External-" + OPTIONAL_1);
      item  = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (EXTERNAL);
      ifobj.addItem     (item);
      item = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (OPTIONAL_1);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);

      // Shares the member Optional-1 with External-Optional-1, which lets the tests check that an
      // overlapping member appears only once in a union and is the only survivor of an
      // intersection.
      ifobj = new InterfaceObj (TRUSTED + "-" + OPTIONAL_1);
      item  = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (TRUSTED);
      ifobj.addItem     (item);
      item = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (OPTIONAL_1);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);

      // Has no member in common with External-Optional-1, so a union of the two gives four
      // entries.
      ifobj = new InterfaceObj (TRUSTED + "-" + OPTIONAL_2);
      item  = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (TRUSTED);
      ifobj.addItem     (item);
      item = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (OPTIONAL_2);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);

      // Has no member in common with External-Optional-1, which testXandInterfaces uses to get an
      // empty intersection, while intersecting it with itself or with Any keeps both members.
      ifobj = new InterfaceObj (OPTIONAL_3 + "-" + OPTIONAL_4);
      item  = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (OPTIONAL_3);
      ifobj.addItem     (item);
      item = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (OPTIONAL_4);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);

      // A group listing Trusted twice; testUnionInterfaces expects adding this name to produce a
      // single Trusted entry, so duplicate members inside one group collapse.
      ifobj = new InterfaceObj (TRUSTED + "-" + TRUSTED);
      item  = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (TRUSTED);
      ifobj.addItem     (item);
      item = new InterfaceObj.Item ();
      item.setType      ("Interface Group");
      item.setItemObj   (TRUSTED);
      ifobj.addItem     (item);
      this.propMgr.putProp (ifobj);

      // Two end-user accounts whose password equals their name, then two user groups: group1 holds
      // user1 and group2 holds user1 and user2, so user1 belongs to both groups.
      AccountObj acct = new AccountObj ("user1", "user1");
      acct.addEndUserRole ();
      acct.setPassword    ("user1");
      this.propMgr.putProp (acct);
      acct = new AccountObj ("user2", "user2");
      acct.addEndUserRole ();
      acct.setPassword    ("user2");
      this.propMgr.putProp (acct);

      GroupAuthFireboxInfoObj group = new GroupAuthFireboxInfoObj ("group1");
      group.addFireboxUser           ("user1");
      this.propMgr.putProp (group);
      group = new GroupAuthFireboxInfoObj ("group2");
      group.addFireboxUser           ("user1");
      group.addFireboxUser           ("user2");
      this.propMgr.putProp (group);

      // All three instances share propMgr and are built only after every definition has been
      // stored in it.
      a1 = new AliasIntersection (this.propMgr);
      a2 = new AliasIntersection (this.propMgr);
      aX = new AliasIntersection (this.propMgr);
   }

/////////////////////////////////////////////////////////////////////////////

   public void tearDown()
   {
   }

/////////////////////////////////////////////////////////////////////////////

   public TestResult run()
   {
      // Runs this case into a new TestResult and returns it, so a caller can inspect failures and
      // errors without supplying a result object itself.
      TestResult tresult = new TestResult ();
      this.run (tresult);
      return tresult;
   }

/////////////////////////////////////////////////////////////////////////////

   public void testUnionInterfaces ()
   {
      WFSAddrAliasName tmp_ref = null;
      ArrayList lstaliases = null;

      // A single name added once comes back as the only entry.
      this.a1.reset ();
      this.a1.addIface       (EXTERNAL);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL));

      // Adding the same interface twice keeps one entry, so addIface acts like a set insert; the
      // next two cases confirm the same for Any-External and Any.
      this.a1.reset ();
      this.a1.addIface       (EXTERNAL);
      this.a1.addIface       (EXTERNAL);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL));

      this.a1.reset ();
      this.a1.addIface       ("Any-External");
      this.a1.addIface       ("Any-External");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-External"));

      this.a1.reset ();
      this.a1.addIface       ("Any");
      this.a1.addIface       ("Any");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any"));

      // Two distinct interfaces both remain. The assertions accept either order and only require
      // each entry to be one of the two and the entries to differ, so the order of getIfaces is
      // not pinned and can change without breaking these tests.
      this.a1.reset ();
      this.a1.addIface       (EXTERNAL);
      this.a1.addIface       (TRUSTED);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            ((((String) lstaliases.get(0)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(0)).equals (TRUSTED)) &&
                            (((String) lstaliases.get(1)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(1)).equals (TRUSTED)));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));

      // The same pair added in reverse order must give the same two-entry set.
      this.a1.reset ();
      this.a1.addIface       (TRUSTED);
      this.a1.addIface       (EXTERNAL);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            ((((String) lstaliases.get(0)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(0)).equals (TRUSTED)) &&
                            (((String) lstaliases.get(1)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(1)).equals (TRUSTED)));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));

      // A zone-wide name absorbs a member interface: Any-External plus External leaves only
      // Any-External, and the next case checks the absorption also happens when the broader name
      // is added second.
      this.a1.reset ();
      this.a1.addIface       ("Any-External");
      this.a1.addIface       (EXTERNAL);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-External"));

      this.a1.reset ();
      this.a1.addIface       (EXTERNAL);
      this.a1.addIface       ("Any-External");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-External"));

      // Any-Optional absorbs Optional-1 whichever is added first, just as Any-Trusted absorbs
      // Trusted in the two cases after.
      this.a1.reset ();
      this.a1.addIface       ("Any-Optional");
      this.a1.addIface       (OPTIONAL_1);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-Optional"));

      this.a1.reset ();
      this.a1.addIface       (OPTIONAL_1);
      this.a1.addIface       ("Any-Optional");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-Optional"));

      this.a1.reset ();
      this.a1.addIface       ("Any-Trusted");
      this.a1.addIface       (TRUSTED);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-Trusted"));

      this.a1.reset ();
      this.a1.addIface       (TRUSTED);
      this.a1.addIface       ("Any-Trusted");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-Trusted"));

      // A zone-wide name does not absorb an interface of another zone: Any-External and Trusted
      // both remain, whichever is added first.
      this.a1.reset ();
      this.a1.addIface       ("Any-External");
      this.a1.addIface       (TRUSTED);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            ((((String) lstaliases.get(0)).equals ("Any-External") ||
                             ((String) lstaliases.get(0)).equals (TRUSTED)) &&
                            (((String) lstaliases.get(1)).equals ("Any-External") ||
                             ((String) lstaliases.get(1)).equals (TRUSTED)));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));

      this.a1.reset ();
      this.a1.addIface       (TRUSTED);
      this.a1.addIface       ("Any-External");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            ((((String) lstaliases.get(0)).equals ("Any-External") ||
                             ((String) lstaliases.get(0)).equals (TRUSTED)) &&
                            (((String) lstaliases.get(1)).equals ("Any-External") ||
                             ((String) lstaliases.get(1)).equals (TRUSTED)));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));

      // Two different zone-wide names stay side by side; they are not merged into Any.
      this.a1.reset ();
      this.a1.addIface       ("Any-External");
      this.a1.addIface       ("Any-Trusted");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            ((((String) lstaliases.get(0)).equals ("Any-External") ||
                             ((String) lstaliases.get(0)).equals ("Any-Trusted")) &&
                            (((String) lstaliases.get(1)).equals ("Any-External") ||
                             ((String) lstaliases.get(1)).equals ("Any-Trusted")));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));

      // Any absorbs a single interface in either order, and the two cases after show it also
      // absorbs Any-External, leaving only Any.
      this.a1.reset ();
      this.a1.addIface       ("Any");
      this.a1.addIface       (EXTERNAL);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any"));

      this.a1.reset ();
      this.a1.addIface       (EXTERNAL);
      this.a1.addIface       ("Any");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any"));

      this.a1.reset ();
      this.a1.addIface       ("Any");
      this.a1.addIface       ("Any-External");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any"));

      this.a1.reset ();
      this.a1.addIface       ("Any-External");
      this.a1.addIface       ("Any");
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any"));

      this.a1.reset ();
      // A group name is not kept as one entry but replaced by its members: External-Optional-1
      // yields External and Optional-1, two entries.
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL) ||
                            ((String) lstaliases.get(0)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(1)).equals (EXTERNAL) ||
                            ((String) lstaliases.get(1)).equals (OPTIONAL_1));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));

      // Adding a member that the group already supplies, after or before the group, leaves the
      // count at 2.
      this.a1.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a1.addIface       (EXTERNAL);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL) ||
                            ((String) lstaliases.get(0)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(1)).equals (EXTERNAL) ||
                            ((String) lstaliases.get(1)).equals (OPTIONAL_1));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));

      this.a1.reset ();
      this.a1.addIface       (EXTERNAL);
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL) ||
                            ((String) lstaliases.get(0)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(1)).equals (EXTERNAL) ||
                            ((String) lstaliases.get(1)).equals (OPTIONAL_1));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));

      // Group plus an outside interface: two members plus Trusted gives 3 entries; the three
      // pairwise inequality checks rule out a duplicate hiding behind a count of 3.
      this.a1.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a1.addIface       (TRUSTED);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 3);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(0)).equals (TRUSTED) ||
                             ((String) lstaliases.get(0)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(1)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(1)).equals (TRUSTED) ||
                             ((String) lstaliases.get(1)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(2)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(2)).equals (TRUSTED) ||
                             ((String) lstaliases.get(2)).equals (OPTIONAL_1));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));
      assertTrue            (!((String) lstaliases.get(1)).equals (((String) lstaliases.get(2))));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(2))));

      this.a1.reset ();
      this.a1.addIface       (TRUSTED);
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 3);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(0)).equals (TRUSTED) ||
                             ((String) lstaliases.get(0)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(1)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(1)).equals (TRUSTED) ||
                             ((String) lstaliases.get(1)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(2)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(2)).equals (TRUSTED) ||
                             ((String) lstaliases.get(2)).equals (OPTIONAL_1));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));
      assertTrue            (!((String) lstaliases.get(1)).equals (((String) lstaliases.get(2))));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(2))));

      // Adding the same group twice still gives just its 2 members.
      this.a1.reset ();
      this.a1.addIface       (TRUSTED + "-" + OPTIONAL_1);
      this.a1.addIface       (TRUSTED + "-" + OPTIONAL_1);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            (((String) lstaliases.get(0)).equals (TRUSTED) ||
                            ((String) lstaliases.get(0)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(1)).equals (TRUSTED) ||
                            ((String) lstaliases.get(1)).equals (OPTIONAL_1));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));

      // Groups sharing a member merge: Trusted and Optional-1 joined with External and Optional-1
      // gives 3 entries, with Optional-1 counted once.
      this.a1.reset ();
      this.a1.addIface       (TRUSTED + "-" + OPTIONAL_1);
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 3);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(0)).equals (TRUSTED) ||
                             ((String) lstaliases.get(0)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(1)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(1)).equals (TRUSTED) ||
                             ((String) lstaliases.get(1)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(2)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(2)).equals (TRUSTED) ||
                             ((String) lstaliases.get(2)).equals (OPTIONAL_1));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));
      assertTrue            (!((String) lstaliases.get(1)).equals (((String) lstaliases.get(2))));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(2))));

      // Groups with no shared member: Trusted-Optional-2 and External-Optional-1 keep all four
      // members, and the six pairwise checks cover every pair of the four entries.
      this.a1.reset ();
      this.a1.addIface       (TRUSTED + "-" + OPTIONAL_2);
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      lstaliases = this.a1.getIfaces ();
      assertTrue            (lstaliases.size() == 4);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(0)).equals (TRUSTED) ||
                             ((String) lstaliases.get(0)).equals (OPTIONAL_2) ||
                             ((String) lstaliases.get(0)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(1)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(1)).equals (TRUSTED) ||
                             ((String) lstaliases.get(1)).equals (OPTIONAL_2) ||
                             ((String) lstaliases.get(1)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(2)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(2)).equals (TRUSTED) ||
                             ((String) lstaliases.get(2)).equals (OPTIONAL_2) ||
                             ((String) lstaliases.get(2)).equals (OPTIONAL_1));
      assertTrue            (((String) lstaliases.get(3)).equals (EXTERNAL) ||
                             ((String) lstaliases.get(3)).equals (TRUSTED) ||
                             ((String) lstaliases.get(3)).equals (OPTIONAL_2) ||
                             ((String) lstaliases.get(3)).equals (OPTIONAL_1));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(1))));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(2))));
      assertTrue            (!((String) lstaliases.get(0)).equals (((String) lstaliases.get(3))));
      assertTrue            (!((String) lstaliases.get(1)).equals (((String) lstaliases.get(2))));
      assertTrue            (!((String) lstaliases.get(1)).equals (((String) lstaliases.get(3))));
      assertTrue            (!((String) lstaliases.get(2)).equals (((String) lstaliases.get(3))));

      // Trusted-Trusted expands to two identical members, which collapse to one Trusted entry.
      this.a1.reset ();
      this.a1.addIface       (TRUSTED + "-" + TRUSTED);
      lstaliases = this.a1.getIfaces ();
      assertTrue (lstaliases.size() == 1);
      assertTrue(((String) lstaliases.get(0)).equals (TRUSTED));
   }

   /**
    * Checks xand, which leaves in aX the interfaces common to its two arguments; most cases run
    * twice with the arguments swapped to show the result is the same either way, and empty results
    * are read with size() directly, so an empty list rather than null is expected.
    */
   public void testXandInterfaces ()
   {
      WFSAddrAliasName tmp_ref = null;
      ArrayList lstaliases = null;

      // All three objects are reset, aX included, so the result of the previous case cannot carry
      // into this one.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      // Identical single interfaces intersect to that same interface.
      this.a1.addIface       (EXTERNAL);
      this.a2.addIface       (EXTERNAL);
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL));

      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      // Different interfaces share nothing, so the intersection is empty.
      this.a1.addIface       (EXTERNAL);
      this.a2.addIface       (TRUSTED);
      this.aX.xand           (this.a1, this.a2);
      assertTrue            (this.aX.getIfaces().size() == 0);

      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      // The narrower side wins: Any-External intersected with External gives External, not
      // Any-External.
      this.a1.addIface       ("Any-External");
      this.a2.addIface       (EXTERNAL);
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL));
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any-External");
      this.a2.addIface       (EXTERNAL);
      this.aX.xand           (this.a2, this.a1);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL));
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      // Same rule for the Trusted zone: Any-Trusted with Trusted gives Trusted in both argument
      // orders.
      this.a1.addIface       ("Any-Trusted");
      this.a2.addIface       (TRUSTED);
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (TRUSTED));
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any-Trusted");
      this.a2.addIface       (TRUSTED);
      this.aX.xand           (this.a2, this.a1);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (TRUSTED));

      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      // A zone-wide name and an interface from another zone share nothing, so the result is empty
      // in both orders.
      this.a1.addIface       ("Any-External");
      this.a2.addIface       (TRUSTED);
      this.aX.xand           (this.a1, this.a2);
      assertTrue            (this.aX.getIfaces().size() == 0);
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any-External");
      this.a2.addIface       (TRUSTED);
      this.aX.xand           (this.a2, this.a1);
      assertTrue            (this.aX.getIfaces().size() == 0);

      // Identical zone-wide names intersect to that name unchanged.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any-External");
      this.a2.addIface       ("Any-External");
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-External"));

      // Different zone-wide names have nothing in common, giving an empty result in both orders.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any-External");
      this.a2.addIface       ("Any-Trusted");
      this.aX.xand           (this.a1, this.a2);
      assertTrue            (this.aX.getIfaces().size() == 0);
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any-External");
      this.a2.addIface       ("Any-Trusted");
      this.aX.xand           (this.a2, this.a1);
      assertTrue            (this.aX.getIfaces().size() == 0);

      // The group acts as its member set: External-Optional-1 intersected with External keeps only
      // External.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       (EXTERNAL);
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL));
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       (EXTERNAL);
      this.aX.xand           (this.a2, this.a1);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (EXTERNAL));

      // Neither member of External-Optional-1 is Trusted, so the result is empty.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       (TRUSTED);
      this.aX.xand           (this.a1, this.a2);
      assertTrue            (this.aX.getIfaces().size() == 0);
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       (TRUSTED);
      this.aX.xand           (this.a2, this.a1);
      assertTrue            (this.aX.getIfaces().size() == 0);

      // The group with Any-Optional keeps only its optional member, Optional-1, and drops
      // External.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       ("Any-Optional");
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (OPTIONAL_1));
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       ("Any-Optional");
      this.aX.xand           (this.a2, this.a1);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (OPTIONAL_1));

      // Any-Trusted covers neither member of the group, so the result is empty.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       ("Any-Trusted");
      this.aX.xand           (this.a1, this.a2);
      assertTrue            (this.aX.getIfaces().size() == 0);
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       ("Any-Trusted");
      this.aX.xand           (this.a2, this.a1);
      assertTrue            (this.aX.getIfaces().size() == 0);

      // A group intersected with itself gives both members, Optional-3 and Optional-4, as separate
      // entries rather than the group name.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (OPTIONAL_3 + "-" + OPTIONAL_4);
      this.a2.addIface       (OPTIONAL_3 + "-" + OPTIONAL_4);
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            (((String) lstaliases.get(0)).equals (OPTIONAL_3) ||
                            ((String) lstaliases.get(0)).equals (OPTIONAL_4));
      assertTrue            (((String) lstaliases.get(1)).equals (OPTIONAL_3) ||
                            ((String) lstaliases.get(1)).equals (OPTIONAL_4));
      assertTrue            (!((String) lstaliases.get(0)).equals ((String) lstaliases.get(1)));

      // Two groups overlapping in one member: External and Optional-1 against Trusted and
      // Optional-1 leaves only Optional-1.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       (TRUSTED + "-" + OPTIONAL_1);
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (OPTIONAL_1));
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.a2.addIface       (TRUSTED + "-" + OPTIONAL_1);
      this.aX.xand           (this.a2, this.a1);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (OPTIONAL_1));

      // Groups with no common member give an empty result in both orders.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (OPTIONAL_3 + "-" + OPTIONAL_4);
      this.a2.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.aX.xand           (this.a1, this.a2);
      assertTrue            (this.aX.getIfaces().size() == 0);
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       (OPTIONAL_3 + "-" + OPTIONAL_4);
      this.a2.addIface       (EXTERNAL + "-" + OPTIONAL_1);
      this.aX.xand           (this.a2, this.a1);
      assertTrue            (this.aX.getIfaces().size() == 0);

      // Any leaves the other side unchanged: Any with Optional-1 gives Optional-1.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any");
      this.a2.addIface       (OPTIONAL_1);
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (OPTIONAL_1));
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any");
      this.a2.addIface       (OPTIONAL_1);
      this.aX.xand           (this.a2, this.a1);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals (OPTIONAL_1));

      // Any with Any-External keeps Any-External, the narrower name.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any");
      this.a2.addIface       ("Any-External");
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-External"));
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any");
      this.a2.addIface       ("Any-External");
      this.aX.xand           (this.a2, this.a1);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any-External"));

      // Any with a group yields the group's two members, not the group name.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any");
      this.a2.addIface       (OPTIONAL_3 + "-" + OPTIONAL_4);
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            (((String) lstaliases.get(0)).equals (OPTIONAL_3) ||
                            ((String) lstaliases.get(0)).equals (OPTIONAL_4));
      assertTrue            (((String) lstaliases.get(1)).equals (OPTIONAL_3) ||
                            ((String) lstaliases.get(1)).equals (OPTIONAL_4));
      assertTrue            (!((String) lstaliases.get(0)).equals ((String) lstaliases.get(1)));
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any");
      this.a2.addIface       (OPTIONAL_3 + "-" + OPTIONAL_4);
      this.aX.xand           (this.a2, this.a1);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 2);
      assertTrue            (((String) lstaliases.get(0)).equals (OPTIONAL_3) ||
                            ((String) lstaliases.get(0)).equals (OPTIONAL_4));
      assertTrue            (((String) lstaliases.get(1)).equals (OPTIONAL_3) ||
                            ((String) lstaliases.get(1)).equals (OPTIONAL_4));
      assertTrue            (!((String) lstaliases.get(0)).equals ((String) lstaliases.get(1)));

      // Any with Any stays Any.
      this.a1.reset ();
      this.a2.reset ();
      this.aX.reset ();
      this.a1.addIface       ("Any");
      this.a2.addIface       ("Any");
      this.aX.xand           (this.a1, this.a2);
      lstaliases = this.aX.getIfaces ();
      assertTrue            (lstaliases.size() == 1);
      assertTrue            (((String) lstaliases.get(0)).equals ("Any"));
   }

   public void testUnionAliases ()
   {
   }

   public void testXandAliases ()
   {
   }

   /**
    * Checks getOrder, which per these assertions ranges from -1 for empty contents up to 7 for a
    * single host; each case resets a1 first because the order depends on everything added since
    * the last reset.
    */
   public void testOrder ()
   {
      // Built as an alias object and passed to add, so this case feeds Any in through a different
      // method than addIface.
      WFSAddrAliasName any_alias = new WFSAddrAliasName ("Any");

      // An "Any" alias has order 0; "Any-Optional" or an interface group
      // has order 1.
      this.a1.reset ();
      this.a1.add              (any_alias);
      assertTrue              (this.a1.getOrder() == 0);
      this.a1.reset ();
      this.a1.addIface         ("Any-Optional");
      assertTrue              (this.a1.getOrder() == 1);
      this.a1.reset ();
      // A group name gets order 1 even though getIfaces would list its two members separately.
      this.a1.addIface         (TRUSTED + "-" + OPTIONAL_1);
      assertTrue              (this.a1.getOrder() == 1);

      // We should return an order of -1 if there's nothing in the intersection
      this.a1.reset ();
      assertTrue              (this.a1.getOrder() == -1);

      // We should return an order of 2 if the intersection consists of only
      // a single interface
      this.a1.reset ();
      this.a1.addIface         (TRUSTED);
      assertTrue              (this.a1.getOrder() == 2);

      // We should return an order of 6 if the intersection consists of only
      // a single address range (be it subnet or non subnet)
      this.a1.reset ();
      // Both CIDR notation and a dash-separated start-end range count as one range.
      this.a1.addAddress       ("10.0.0.1/24");
      assertTrue              (this.a1.getOrder() == 6);
      this.a1.reset ();
      this.a1.addAddress       ("10.0.0.1-10.0.0.100");
      assertTrue              (this.a1.getOrder() == 6);

      // We should return an order of 7 if the intersection consists of only
      // a single host
      this.a1.reset ();
      // A bare address with no mask or range is treated as a single host, one step above a range.
      this.a1.addAddress       ("10.0.0.1");
      assertTrue              (this.a1.getOrder() == 7);

      // With user and address orders set to 0, combining "Any" with other
      // interfaces should give an order of 0.

      // ***TODO: Write tests for more than 2
      this.a1.reset ();
      // The setters follow each reset so the zero values apply to the case being checked; each
      // pair is then added in both orders to show the result does not depend on which name comes
      // first.
      this.a1.setUserOrder    (0);
      this.a1.setAddressOrder (0);
      this.a1.addIface         ("Any-Optional");
      this.a1.addIface         ("Any");
      assertTrue              (this.a1.getOrder() == 0);
      this.a1.reset ();
      this.a1.setUserOrder    (0);
      this.a1.setAddressOrder (0);
      this.a1.addIface         ("Any");
      this.a1.addIface         ("Any-Optional");
      assertTrue              (this.a1.getOrder() == 0);
      this.a1.reset ();
      this.a1.setUserOrder    (0);
      this.a1.setAddressOrder (0);
      this.a1.addIface         (TRUSTED + "-" + OPTIONAL_1);
      this.a1.addIface         ("Any");
      assertTrue              (this.a1.getOrder() == 0);
      this.a1.reset ();
      this.a1.setUserOrder    (0);
      this.a1.setAddressOrder (0);
      this.a1.addIface         ("Any");
      this.a1.addIface         (TRUSTED + "-" + OPTIONAL_1);
      assertTrue              (this.a1.getOrder() == 0);
      this.a1.reset ();
      this.a1.setUserOrder    (0);
      this.a1.setAddressOrder (0);
      // An interface on its own gives order 2, as the Trusted case above shows, yet combined with
      // Any the result is still 0.
      this.a1.addIface         (OPTIONAL_3);
      this.a1.addIface         ("Any");
      assertTrue              (this.a1.getOrder() == 0);
      this.a1.reset ();
      this.a1.setUserOrder    (0);
      this.a1.setAddressOrder (0);
      this.a1.addIface         ("Any");
      this.a1.addIface         (OPTIONAL_3);
      assertTrue              (this.a1.getOrder() == 0);
   }

   /**
    * Builds a JUnit 3 suite of every public test method of this class, found by reflection, for
    * use by external runners.
    */
   public static TestSuite suite()
   {
      return new TestSuite (AliasIntersectionTest.class);
   }

   /**
    * Starts the Swing-based JUnit runner on this class, so the tests can be run in a window
    * without another harness.
    */
   public static void main(String[] args)
   {
      TestRunner runner = new TestRunner ();
      runner.run(AliasIntersectionTest.class);
   }
}
