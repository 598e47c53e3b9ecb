/*
 * Checks that AddressIntersection intersects two address specs, each a single host, a CIDR network
 * or an inclusive dash range, and reports the overlap through getAddresses(). Each test method
 * drives one shared instance, calling reset() before every call so that each assertion sees only
 * the result of the call just before it. The typed methods such as xandHostNet expect their
 * arguments in a fixed kind and order. xand accepts either order. The expected strings show the
 * result form: a whole network in CIDR form, a single address bare, and anything else as a dash
 * range.
 */
package com.oblato.util;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestResult;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

public class AddressIntersectTest extends TestCase {
	
	/**
	 * Shared by every call in a test method, which is why each check is preceded by reset(); JUnit
	 * 3 builds a fresh test-case object per test method, so state does not cross methods.
	 */
	private AddressIntersection ai = new AddressIntersection();
	/**
	 * Collects outcomes for the no-argument run() below; repeated calls add to the same result
	 * object.
	 */
	private TestResult testResult = new TestResult();

	@Override
	public void setUp() {
	}

	@Override
	public void tearDown() {
	}
	
    /**
     * Runs this case into the stored TestResult and hands it back, so a caller can inspect
     * failures without supplying its own result.
     */
    public TestResult run()
    {
      run(testResult);
      return testResult;
    }

	/**
	 * A host paired with a malformed string or a non-host spec must leave the result empty rather
	 * than throw.
	 */
	public void testHostHost() {
		// invalid input
		ai.reset();
		ai.xandHostHost("asdf", "10.1.1.1");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandHostHost("asdf", "asd");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandHostHost("10.1.1.1", "asdf");
		assertTrue(ai.getAddresses().isEmpty());

		// not host addresses
		ai.reset();
		ai.xandHostHost("10.1.1.0/24", "10.1.1.1");
		assertTrue(ai.getAddresses().isEmpty());
		
		ai.reset();
		ai.xandHostHost("10.1.1.0/24", "10.1.1.11-10.1.1.100");
		assertTrue(ai.getAddresses().isEmpty());
		
		ai.reset();
		// Identical hosts intersect to that host, reported in its bare form.
		ai.xand("10.1.1.1", "10.1.1.1");
		Assert.assertTrue("xand(10.1.1.1, 10.1.1.1) failed to add 10.1.1.1",
						   ai.getAddresses().contains("10.1.1.1"));
		
		// disjunct hosts
		ai.reset();
		ai.xand("10.1.1.1", "10.1.1.2");
		Assert.assertTrue("xand(10.1.1.1, 10.1.1.2) result in " + ai.toString(),
					   ai.getAddresses().isEmpty());
	}
	
	/**
	 * Host-in-network checks: xandHostNet needs the host first, while xand must give the same
	 * answer in both orders.
	 */
	public void testHostNet() {
		// invalid input
		ai.reset();
		ai.xandHostNet("asdf", "10.1.1.0/24");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandHostNet("asdf", "asd");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandHostNet("10.1.1.0/24", "asdf");
		assertTrue(ai.getAddresses().isEmpty());

		// reverse order
		ai.reset();
		// The network placed where the host is expected counts as a mismatch, so nothing is added.
		ai.xandHostNet("10.1.1.0/24", "10.1.1.1");
		assertTrue(ai.getAddresses().isEmpty());
		
		// xand
		ai.reset();
		ai.xand("10.1.1.1", "10.1.1.0/24");
		Assert.assertTrue(ai.getAddresses().contains("10.1.1.1"));
		
		// disjunct hosts
		ai.reset();
		ai.xand("10.1.1.1", "10.1.2.0/24");
		Assert.assertTrue("xand(10.1.1.1, 10.1.2.0/24) result in " + ai.toString(),
				   ai.getAddresses().isEmpty());

		// xand
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.1.1");
		Assert.assertTrue(ai.getAddresses().contains("10.1.1.1"));
		
		// disjunct hosts
		ai.reset();
		ai.xand("10.1.2.0/24", "10.1.1.1");
		Assert.assertTrue("xand(10.1.2.0/24, 10.1.1.1) result in " + ai.toString(),
				   ai.getAddresses().isEmpty());
	}
	
	public void testHostRange() {
		// invalid input
		ai.reset();
		ai.xandHostRange("asdf", "10.1.1.1-10.1.1.11");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandHostRange("asdf", "asd");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandHostRange("10.1.1.1-10.1.1.11", "asdf");
		assertTrue(ai.getAddresses().isEmpty());

		// reverse order
		ai.reset();
		ai.xandHostRange("10.1.1.1-10.1.1.11", "10.1.1.1");
		assertTrue(ai.getAddresses().isEmpty());
		
		// xand
		ai.reset();
		ai.xand("10.1.1.1", "10.1.0.250-10.1.1.10");
		Assert.assertTrue(ai.getAddresses().contains("10.1.1.1"));
		
		// disjunct hosts
		ai.reset();
		ai.xand("10.1.1.1", "10.1.1.255-10.1.2.10");
		Assert.assertTrue("xand(10.1.1.1, 10.1.1.255-10.1.2.10) result in " + ai.toString(),
					   ai.getAddresses().isEmpty());
		
		// xand
		ai.reset();
		ai.xand("10.1.0.250-10.1.1.10", "10.1.1.1");
		Assert.assertTrue(ai.getAddresses().contains("10.1.1.1"));
		
		// disjunct hosts
		ai.reset();
		ai.xand("10.1.1.255-10.1.2.10", "10.1.1.1");
		Assert.assertTrue("xand(10.1.1.255-10.1.2.10, 10.1.1.1) result in " + ai.toString(),
					   ai.getAddresses().isEmpty());
	}
	
	public void testNetNet() {
		// invalid input
		ai.reset();
		ai.xandNetNet("asdf", "10.1.1.0/24");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandNetNet("asdf", "asd");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandNetNet("10.1.1.0/24", "asdf");
		assertTrue(ai.getAddresses().isEmpty());

		// disjunct
		ai.reset();
		// A bare host given to xandNetNet is not a network, so the result stays empty.
		ai.xandNetNet("10.1.1.11", "10.0.0.0/24");
		assertTrue(ai.getAddresses().isEmpty());
		
		// isect
		ai.reset();
		// The /28 lies wholly inside the /24, so the smaller network is the intersection, kept in
		// CIDR form.
		ai.xand("10.1.1.0/24", "10.1.1.16/28");
		assertTrue(ai.getAddresses().contains("10.1.1.16/28"));
		ai.reset();
		// The /23 covers all of the /24, so the /24 itself is expected.
		ai.xand("10.1.1.0/24", "10.1.1.0/23");
		assertTrue(ai.getAddresses().contains("10.1.1.0/24"));
		
		// disjunct
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.2.0/24");
		assertTrue(ai.getAddresses().isEmpty());
	}
	
	/**
	 * Network-and-range overlaps: the result is CIDR when it covers the whole network, bare when
	 * it is one address, and a range otherwise.
	 */
	public void testNetRange() {
		// invalid input
		ai.reset();
		ai.xandNetRange("asdf", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandNetRange("asdf", "asd");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandNetRange("10.1.1.0/24", "asdf");
		assertTrue(ai.getAddresses().isEmpty());

		// disjunct
		ai.reset();
		ai.xandNetRange("10.1.1.11-10.1.1.100", "10.0.0.0/24");
		assertTrue(ai.getAddresses().isEmpty());
		
		// isect
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.0.250-10.1.1.0");
		assertTrue(ai.getAddresses().contains("10.1.1.0"));
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.0.250-10.1.1.10");
		assertTrue(ai.getAddresses().contains("10.1.1.0-10.1.1.10"));
		
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.0.250-10.1.2.0");
		assertTrue(ai.getAddresses().contains("10.1.1.0/24"));
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.1.0-10.1.1.10");
		assertTrue(ai.getAddresses().contains("10.1.1.0-10.1.1.10"));
		ai.reset();
		// A range exactly matching the network's bounds is still reported as the network.
		ai.xand("10.1.1.0/24", "10.1.1.0-10.1.1.255");
		assertTrue(ai.getAddresses().contains("10.1.1.0/24"));
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.1.0-10.1.2.0");
		assertTrue(ai.getAddresses().contains("10.1.1.0/24"));
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.1.255-10.1.2.10");
		assertTrue(ai.getAddresses().contains("10.1.1.255"));
		
		// disjunct
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.2.0-10.1.2.10");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xand("10.1.1.0/24", "10.1.0.0-10.1.0.255");
		assertTrue(ai.getAddresses().isEmpty());
	
		// isect, reverse order
		ai.reset();
		// Same cases with the range first, which xand must resolve to the same results.
		ai.xand("10.1.0.250-10.1.1.0", "10.1.1.0/24");
		assertTrue(ai.getAddresses().contains("10.1.1.0"));
		ai.reset();
		ai.xand("10.1.0.250-10.1.1.10", "10.1.1.0/24");
		assertTrue(ai.getAddresses().contains("10.1.1.0-10.1.1.10"));
		
		ai.reset();
		ai.xand("10.1.0.250-10.1.2.0", "10.1.1.0/24");
		assertTrue(ai.getAddresses().contains("10.1.1.0/24"));
		ai.reset();
		ai.xand("10.1.1.0-10.1.1.10", "10.1.1.0/24");
		assertTrue(ai.getAddresses().contains("10.1.1.0-10.1.1.10"));
		ai.reset();
		ai.xand("10.1.1.0-10.1.1.255", "10.1.1.0/24");
		assertTrue(ai.getAddresses().contains("10.1.1.0/24"));
		ai.reset();
		ai.xand("10.1.1.0-10.1.2.0", "10.1.1.0/24");
		assertTrue(ai.getAddresses().contains("10.1.1.0/24"));
		ai.reset();
		ai.xand("10.1.1.255-10.1.2.10", "10.1.1.0/24");
		assertTrue(ai.getAddresses().contains("10.1.1.255"));
		
		// disjunct, reverse order
		ai.reset();
		ai.xand("10.1.2.0-10.1.2.10", "10.1.1.0/24");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xand("10.1.0.0-10.1.0.255", "10.1.1.0/24");
		assertTrue(ai.getAddresses().isEmpty());
	}
	
	/**
	 * Range-range overlap is the span from the larger start to the smaller end, both inclusive.
	 */
	public void testRangeRange() {
		// invalid input
		ai.reset();
		ai.xandRangeRange("asdf", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandRangeRange("asdf", "asd");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xandRangeRange("10.1.1.11-10.1.1.20", "asdf");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		// Arguments that are not ranges give an empty result from xandRangeRange.
		ai.xandRangeRange("10.1.1.11", "10.0.0.0/24");
		assertTrue(ai.getAddresses().isEmpty());

		// disjunct
		ai.reset();
		// Adjacent ranges, ending at .10 and starting at .11, share no address.
		ai.xand("10.1.1.1-10.1.1.10", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().isEmpty());
		ai.reset();
		ai.xand("10.2.1.1-10.2.1.10", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().isEmpty());
		
		// isect
		ai.reset();
		ai.xand("10.1.1.1-10.1.1.11", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.11"));
		ai.reset();
		ai.xand("10.1.1.1-10.1.1.16", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.11-10.1.1.16"));
		ai.reset();
		ai.xand("10.1.1.1-10.1.1.20", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.11-10.1.1.20"));
		ai.reset();
		ai.xand("10.1.1.1-10.1.1.25", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.11-10.1.1.20"));

		ai.reset();
		ai.xand("10.1.1.11-10.1.1.16", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.11-10.1.1.16"));
		ai.reset();
		ai.xand("10.1.1.11-10.1.1.20", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.11-10.1.1.20"));
		ai.reset();
		ai.xand("10.1.1.11-10.1.1.25", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.11-10.1.1.20"));
		
		ai.reset();
		ai.xand("10.1.1.16-10.1.1.18", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.16-10.1.1.18"));
		ai.reset();
		ai.xand("10.1.1.16-10.1.1.20", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.16-10.1.1.20"));
		ai.reset();
		ai.xand("10.1.1.16-10.1.1.25", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.16-10.1.1.20"));
		
		ai.reset();
		// Start .20 and end .20 coincide, so the one-address overlap is bare.
		ai.xand("10.1.1.20-10.1.1.25", "10.1.1.11-10.1.1.20");
		assertTrue(ai.getAddresses().contains("10.1.1.20"));
	}
	
	/**
	 * Builds a suite from every public test* method of this class by reflection.
	 */
	public static TestSuite suite()
	  {
	    return new TestSuite(AddressIntersectTest.class);
	  }
	  
	  public static void main(String[] args)
	  {
	    new TestRunner();
	    // Opens the Swing runner on this class.
	    TestRunner.run(AddressIntersectTest.class);
	  }

}
