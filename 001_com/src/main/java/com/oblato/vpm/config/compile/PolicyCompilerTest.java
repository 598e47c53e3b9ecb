/*
 * Exercises PolicyCompiler against five interfaces registered in a VPMPropertyManager. JUnit runs
 * setUp before every test method. setUp builds a fresh manager with one external, one trusted and
 * three optional physical interfaces, then creates alias-name addresses matching those interface
 * names and two host addresses. Each test builds a ServiceIconObj from those addresses, hands it
 * to a new PolicyCompiler bound to the same manager, and gets back a list of PolicyObj. The tests
 * can run through suite(), through run(), or in the Swing runner started by main.
 */
package com.oblato.vpm.config.compile;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;

import java.util.ArrayList;

import junit.framework.TestCase;
import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

/**
 * <p>Title: PolicyCompilerTest</p>
 * <p>Description: Test case for the policy compiler</p>
 */

public class PolicyCompilerTest extends TestCase {
	
	/**
	 * Shared result that run() records into; because it is a field, repeated run() calls on one
	 * instance add to the same counts.
	 */
	private TestResult testResult = new TestResult();
	private VPMPropertyManager propMgr = null;
	
	/**
	 * Alias-name addresses whose names match the interface names registered in setUp; they are
	 * rebuilt before each test.
	 */
	WFSAddrAliasName trusted    = null;
	WFSAddrAliasName optional1  = null;
	WFSAddrAliasName optional2  = null;
	WFSAddrAliasName optional3  = null;
	WFSAddrAliasName external   = null;
	WFSAddrHostIpStr host1		= null;
	WFSAddrHostIpStr host2		= null;

	public PolicyCompilerTest() {
		
	}

	//----------------------------------------------------------------------------
	public void setUp() {

		propMgr = new VPMPropertyManager();
		try {
			// Any exception here becomes a test failure through assertTrue with false, so the test
			// body does not run against a half-built manager.
			propMgr.blockingNewFile("testcase.xml");
		}
		catch (Exception e) {
			assertTrue("Could not create property manager", false);
		}
		InterfaceObj iface;
		InterfaceObj.Item item;
		PhysicalIfObj physIf;

		//
		// Create, set properties, and register the external
		//
		iface = new InterfaceObj("External");
		item = new InterfaceObj.Item();
		item.setType("Physical");
		physIf = new PhysicalIfObj();
		physIf.setIfNum(0);
		physIf.setIfDevName("eth0");
		physIf.setIfProp(ConfigConst.IF_PROP_EXTERNAL);
		physIf.setIP("192.0.0.1");
		physIf.setNetmask("255.255.255.0");
		item.setItemObj(physIf);
		iface.addItem(item);
		propMgr.putProp(iface);

		//
		// Create, set properties, and register the trusted
		//
		iface = new InterfaceObj("Trusted");
		item = new InterfaceObj.Item();
		item.setType("Physical");
		physIf = new PhysicalIfObj();
		physIf.setIfNum(1);
		physIf.setIfDevName("eth1");
		physIf.setIfProp(ConfigConst.IF_PROP_TRUSTED);
		physIf.setIP("10.0.0.1");
		physIf.setNetmask("255.255.255.0");
		item.setItemObj(physIf);
		iface.addItem(item);
		propMgr.putProp(iface);

		//
		// Create, set properties, and register the first optional
		//
		iface = new InterfaceObj("Optional-1");
		item = new InterfaceObj.Item();
		item.setType("Physical");
		physIf = new PhysicalIfObj();
		physIf.setIfNum(2);
		physIf.setIfDevName("eth2");
		physIf.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
		physIf.setIP("1.1.1.1");
		physIf.setNetmask("255.255.255.0");
		item.setItemObj(physIf);
		iface.addItem(item);
		propMgr.putProp(iface);

		//
		// Create, set properties, and register the second optional
		//
		iface = new InterfaceObj("Optional-2");
		item = new InterfaceObj.Item();
		item.setType("Physical");
		physIf = new PhysicalIfObj();
		physIf.setIfNum(3);
		physIf.setIfDevName("eth3");
		physIf.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
		physIf.setIP("2.2.2.2");
		physIf.setNetmask("255.255.255.0");
		item.setItemObj(physIf);
		iface.addItem(item);
		propMgr.putProp(iface);

		//
		// Create, set properties, and register the third optional
		//
		iface = new InterfaceObj("Optional-3");
		item = new InterfaceObj.Item();
		item.setType("Physical");
		physIf = new PhysicalIfObj();
		physIf.setIfNum(4);
		physIf.setIfDevName("eth4");
		physIf.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
		physIf.setIP("3.3.3.3");
		physIf.setNetmask("255.255.255.0");
		item.setItemObj(physIf);
		iface.addItem(item);
		propMgr.putProp(iface);

		//
		// Create the address aliases
		//
		trusted		= new WFSAddrAliasName("Trusted");
		optional1	= new WFSAddrAliasName("Optional-1");
		optional2	= new WFSAddrAliasName("Optional-2");
		optional3	= new WFSAddrAliasName("Optional-3");
		external	= new WFSAddrAliasName("External");
		
		try {
			// The WFSAddrHostIpStr constructor declares WFSAddrException, which is turned into a
			// test failure here and again for host2.
			host1 = new WFSAddrHostIpStr("1.1.1.1");
		}
		catch (WFSAddrException e) {
			assertTrue("Could not create host ip address", false);
		}
		
		try {
			host2 = new WFSAddrHostIpStr("2.2.2.2");
		}
		catch (WFSAddrException e) {
			assertTrue("Could not create host ip address", false);
		}
	}

	//----------------------------------------------------------------------------
	public void tearDown() {

	}

	public TestResult run() {

		// Records into the testResult field instead of a new TestResult, so the caller gets back
		// the object the run filled.
		run(testResult);

		return testResult;
	}

	public static TestSuite suite() {

		// JUnit collects each public method whose name begins with test into the suite.
		return new TestSuite(PolicyCompilerTest.class);
	}
	
	//----------------------------------------------------------------------------
	public void testIfaceIface() {
		
		WFSAddrAliasName	from = null;
		WFSAddrAliasName	to = null;

		PolicyCompiler					compiler = null;
		ArrayList<Object>				aliases = null;
		ArrayList<PolicyObj> 			policies = null;
		PolicyObj						policy = null;
		String							msg = "Interface to Interface: ";

		compiler = new PolicyCompiler(propMgr);
		aliases = new ArrayList<Object>();
		

		// The source list holds only the Trusted alias and the destination list only the External
		// alias.
		ServiceIconObj	scnObj = new ServiceIconObj("AliasAlias", "Any");
		scnObj.addFromAddr(trusted);
		scnObj.addToAddr(external);

		// compile returns the list of PolicyObj entries generated for this icon.
		policies = compiler.compile(scnObj);
	}
	
	//----------------------------------------------------------------------------
	public void testMultipleSingle() {

		WFSAddrAliasName	from = null;
		WFSAddrAliasName	to = null;

		PolicyCompiler					compiler = null;
		ArrayList<Object>				aliases = null;
		ArrayList<PolicyObj> 			policies = null;
		PolicyObj						policy = null;
		String							msg = "Interface, Address to Interface: ";

		compiler = new PolicyCompiler(propMgr);
		aliases = new ArrayList<Object>();
		

		ServiceIconObj	scnObj = new ServiceIconObj("AliasAddress-Alias", "Any");
		scnObj.addFromAddr(trusted);
		scnObj.addFromAddr(host1);
		scnObj.addToAddr(external);

		// The check below requires exactly 2 policies for these two sources and one destination;
		// on failure its message reports the size actually returned, for example "1 was found".
		policies = compiler.compile(scnObj);

		//
		// There should be 2 policies
		//
		assertTrue(msg + "There should be 2 policies generated.  " + policies.size() + " was found.", 
											policies.size() == 2);

		// policies.size() is 2 once the check above passes, so index 0 exists.
		policy = policies.get(0);
	}

	//------------------------------------------------------------------------------
	// 	Function:   main
	//------------------------------------------------------------------------------
	public static void main(String[] args) {
		// Opens the Swing JUnit runner on this class so the tests can be run by hand.
		TestRunner runner = new TestRunner();
		runner.run(PolicyCompilerTest.class);
	}

}
