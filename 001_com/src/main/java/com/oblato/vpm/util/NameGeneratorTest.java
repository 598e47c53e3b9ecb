package com.oblato.vpm.util;

import java.util.ArrayList;

import junit.framework.TestCase;
import junit.framework.TestSuite;

/** Unit tests for NameGenerator
 */
public class NameGeneratorTest extends TestCase {
	/** c'tor */
	public NameGeneratorTest() {
		super();
	}

	/** c'tor
	 * @param name use this name as a heading for the test
	 */
	public NameGeneratorTest(String name) {
		super(name);
	}

	/** Tests the features of NameGenerator.
	 * 
	 */
	public void testRuleNameGenerator() {
		// Each generated name must fit in MAX_LENGTH-1, at most 31 characters, though the base
		// name alone is already 29.
		final int num_letters = 28;
	  final String base_name = "Test567890123456789012345-789"; 
		
	  final int MAX_LENGTH = 32;
	  ArrayList<String> name_list = new ArrayList<String>(2048);
		
		String found_namehandle = NameGenerator.getRuleName(base_name, num_letters, name_list);

		int  	result_counter = 0;
		final int MAX_ITERATIONS = 1296;
		// The bound allows one step past MAX_ITERATIONS, so a generator yielding too many names
		// ends at 1297 and fails the final check.
		while(found_namehandle != null && result_counter <= MAX_ITERATIONS) {
			++result_counter;
		  assertTrue("Created a rule name larger than the allowed length", found_namehandle.length() <= MAX_LENGTH-1);
		  name_list.add(found_namehandle);
		  found_namehandle = NameGenerator.getRuleName(base_name, name_list);
		}

    assertTrue("Rule name generation did not create the proper number of unique names", result_counter == MAX_ITERATIONS && found_namehandle == null);
	}
	/** Gets the unit tests */
	public static TestSuite suite() {
		return new TestSuite(NameGeneratorTest.class);
	}

}
