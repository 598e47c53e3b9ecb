/*
 * Checks AliasTripletObj equality and how aliases are stored in VPMPropertyManager: put, lookup by
 * the type key alias and a name, deletion, and a save to and reload from aliastest.xml. setUp runs
 * before each test and builds a fresh manager and three aliases, one of which lists another alias
 * by name as a member. Every test therefore starts from the same unsaved state.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.VPMPropertyManager;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

//------------------------------------------------------------------------------
// 	Class:      AliasTripletTest
//	Superclass: TestCase
//------------------------------------------------------------------------------
public class AliasTripletTest extends TestCase
{

	/**
	 * Rebuilt in setUp; any is created there but only compared with itself.
	 */
	private AliasTripletObj alias1, alias2, any;
	private VPMPropertyManager propMgr;
	

	public AliasTripletTest()
	{

	}

	//------------------------------------------------------------------------------
	public AliasTripletTest(String name)
	{
		
		super(name);
	}
	
	//------------------------------------------------------------------------------
	public void setUp()
	{
		this.propMgr = new VPMPropertyManager();
		try {
			// Exceptions from this call are ignored, so the tests still run on the manager even if
			// it fails.
			propMgr.blockingNewFile("aliastest.xml");
		}
		catch(Exception e) {
			// nothing
		}
		
		//
		// Create Alias 1
		//
		alias1 = new AliasTripletObj("Alias 1");
		alias1.addMember(new AliasTripletMember("Any", "Any", "Any-Trusted"));
		
		//
		// Create Alias 2
		// 
		alias2 = new AliasTripletObj("Alias 2");
		alias2.addMember(new AliasTripletMember("Any", "Any", "Any-Optional"));
		// Besides its triplet member, Alias 2 adds Alias 1 as a member by its name string.
		alias2.addMember("Alias 1");
		
		//
		// Create 'any'
		//
		this.any = new AliasTripletObj("Any");
		any.addMember(new AliasTripletMember("Any", "Any", "Any"));
	}
	
	//------------------------------------------------------------------------------
	public void testEquals()
	{
		// Only self-equality is checked, so these asserts require equals to be reflexive for each
		// alias.
		assertTrue("Alias 1 is not equal to itself",  alias1.equals(alias1));
		assertTrue("Alias 2 is not equal to itself", alias2.equals(alias2));
		assertTrue("The Any alias is not equal to itself", any.equals(any));
	}
	
	//------------------------------------------------------------------------------
	public void testPutProp()
	{
		this.propMgr.putProp(this.alias1);
		this.propMgr.putProp(this.alias2);
		
		AliasTripletObj tempAlias1;
		AliasTripletObj tempAlias2;
		
		// Lookup is by the type key alias plus the alias name; the checks below use ==, so the
		// manager must return the very objects that were put.
		tempAlias1 = (AliasTripletObj)this.propMgr.getProp("alias", "Alias 1");
		tempAlias2 = (AliasTripletObj)this.propMgr.getProp("alias", "Alias 2");
		assertTrue("Could not retrieve the Any alias", tempAlias1 != null);
		assertTrue("Could not retrieve the Any alias", tempAlias2 != null);
		assertTrue("The \'Alias 1\' alias changed", tempAlias1 == alias1);
		assertTrue("The \'Alias 2\' alias changed", tempAlias2 == alias2);
	}

	//------------------------------------------------------------------------------
	public void testDelProp()
	{
		this.propMgr.putProp(this.alias1);
		this.propMgr.putProp(this.alias2);
		
		// Deleting by object must remove both entries so that lookup by name returns null.
		this.propMgr.delProp(this.alias1);
		this.propMgr.delProp(this.alias2);
		
		assertTrue("Alias 1 was not deleted", propMgr.getProp("alias", "Alias 1") == null);
		assertTrue("Alias 2 was not deleted", propMgr.getProp("alias", "Alias 2") == null);
	}
	
	//------------------------------------------------------------------------------
	public void testSaveConfig()
	{
		this.propMgr.putProp(this.alias1);
		this.propMgr.putProp(this.alias2);
		
		try {
			// Any exception from the save fails the test with the exception text.
			this.propMgr.blockingSaveFile("aliastest.xml");
		}
		catch (Exception e) {
			fail(e.toString());
		}

		// A second, separate manager reads the file back, so the loaded aliases are compared with
		// equals rather than by identity.
		VPMPropertyManager pm = new VPMPropertyManager();
		AliasTripletObj tempAlias1;
		AliasTripletObj tempAlias2;
		try {
			pm.blockingOpenFile("aliastest.xml");
		}
		catch (Exception e) {
			fail("Could not open file aliastest.xml");
		}
		
		tempAlias1 = (AliasTripletObj)pm.getProp("alias", "Alias 1");
		tempAlias2 = (AliasTripletObj)pm.getProp("alias", "Alias 2");
		assertTrue("Could not retrieve Alias 1", tempAlias1 != null);
		assertTrue("Could not retrieve Alias 2", tempAlias2 != null);
		assertTrue("The \'Alias 1\' alias changed", tempAlias1.equals(alias1));
		assertTrue("The \'Alias 2\' alias changed", tempAlias2.equals(alias2));
	}

	//------------------------------------------------------------------------------
	public static TestSuite suite()
	{

		return new TestSuite(AliasTripletTest.class);
	}

	//------------------------------------------------------------------------------
	// 	Function:   main
	//------------------------------------------------------------------------------
	public static void main(String[] args)
	{
		// Launches the Swing JUnit runner on this class.
		TestRunner runner = new TestRunner();
		runner.run(AliasTripletTest.class);
	}
}
