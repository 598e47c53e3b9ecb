/*
 * JUnit 3 tests that check ModelInfo's static lookups against fixed expectations. They cover four
 * areas: product-name lists per device type, serial-number lookups (unique id, product code and
 * the two FireboxV checks), per-family IPS settings, and cloud detection by model name. Each test
 * queries ModelInfo directly and shares no state with the others, and setUp does nothing. main
 * sets two system properties before starting the Swing runner on this class.
 */
package com.oblato.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

public class ModelInfoTest extends TestCase {

	public ModelInfoTest() {
		super();
	}

	protected void setUp() {
	}

	public void testNoDuplicatedModelNames() {
		/* check for duplicates in user-visible product names */
		DeviceType[] deviceList = ModelInfo.getAllDeviceTypes();
		for (int i = 0; i < deviceList.length; i++) {
			String[] names = ModelInfo.getProductNameList(deviceList[i].getId());

			// Putting the names into a set drops repeats, so the two lengths match only when every
			// name is distinct; for example {"A","B","A"} gives a set of size 2 against an array
			// of 3, and the test fails.
			HashSet set = new HashSet(Arrays.asList(names));

			String[] uniqueNames = (String[])set.toArray(new String[0]);

			assertTrue(names.length == uniqueNames.length);
		}
	}

	public void testGetProductUniqueId() {
		final String BEASTIE_E1_SN = "FVE1000000000";
		final String BEASTIE_E1_ID = "E1";

		final String ALT_E1_SN = "FVE50006C4E97";
		final String ALT_E1_ID = "E5";

		// First try with a normal Beastie serial number.
		String uniqueId = ModelInfo.getProductUniqueId(BEASTIE_E1_SN);
		// The arguments are passed expected-second here, so a failure message shows the two values
		// swapped.
		assertEquals(uniqueId, BEASTIE_E1_ID);

		// Then, try with an alternate Beastie serial number.
		uniqueId = ModelInfo.getProductUniqueId(ALT_E1_SN);
		assertEquals(uniqueId, ALT_E1_ID);

		// Here, try with an unknown device.
		final String UNKNOWN_SN = "D0FD02731C102";
		final String UNKNOWN_ID = "0FD";
		uniqueId = ModelInfo.getProductUniqueId(UNKNOWN_SN);
		// The unknown serial is expected to give "0FD", while testGetProductInfoBySN expects the
		// product code "FD" for the same serial, so the two lookups are held to different results.
		assertEquals(uniqueId, UNKNOWN_ID);
	}

	public void testIsGenericFireboxV() {
		final String BEASTIE_E1_SN = "FVE1000000000";
		assertTrue(ModelInfo.isGenericFireboxV(BEASTIE_E1_SN));

		final String ALT_E1_SN = "FVE50006C4E97";
		// The alternate serial must not count as generic even though testIsFireboxV requires it to
		// count as FireboxV.
		assertFalse(ModelInfo.isGenericFireboxV(ALT_E1_SN));
	}

	public void testIsFireboxV() {
		final String BEASTIE_E1_SN = "FVE1000000000";
		assertTrue(ModelInfo.isFireboxV(BEASTIE_E1_SN));

		final String ALT_E1_SN = "FVE50006C4E97";
		assertTrue(ModelInfo.isFireboxV(ALT_E1_SN));
	}

	public void testGetProductInfoBySN() {
		final String BEASTIE_E1_SN = "FVE1000000000";
		ProductInfo beastieInfo = ModelInfo.getProductInfoBySN(BEASTIE_E1_SN);
		assertNotNull(beastieInfo);
		assertEquals(beastieInfo.getProductCode(), "E1");

		final String ALT_E1_SN = "FVE50006C4E97";
		ProductInfo alternateInfo = ModelInfo.getProductInfoBySN(ALT_E1_SN);
		assertNotNull(alternateInfo);
		assertEquals(alternateInfo.getProductCode(), "E5");

		final String DUMMY_SN = "D0FD02731C102";
		ProductInfo dummyInfo = ModelInfo.getProductInfoBySN(DUMMY_SN);
		assertNotNull(dummyInfo);
		assertEquals(dummyInfo.getProductCode(), "FD");
	}

	public void testFamilyInfoGetPreferredIPSMode() {
		List families = ModelInfo.getFamilyList();
		assertNotNull(families);

		for (Iterator it = families.iterator(); it.hasNext(); ) {
			FamilyInfo family = (FamilyInfo)it.next();

			assertNotNull(family);

			final String NL = "|";
			final String familyType = family.getFamilyType();
			// Families named in this pipe-joined list must prefer "full"; every other family must
			// prefer "fast". The same list appears in testFamilyInfoSupportsFullIPSScan, so a
			// change to one list needs the same change in the other for the two tests to agree.
			if ((NL + "Westport|Monroe1|Monroe2|Winthrop1|Winthrop2|Kirkland1|Kirkland2|Seattle|Colfax1|Colfax2|Bodie|Liberty" + NL).contains(familyType)) {
				assertEquals(family.getPreferredIPSMode(), "full");
			}
			else {
				assertEquals(family.getPreferredIPSMode(), "fast");
			}
		}
	}

	public void testFamilyInfoSupportsFullIPSScan() {
		List families = ModelInfo.getFamilyList();
		assertNotNull(families);

		for (Iterator it = families.iterator(); it.hasNext(); ) {
			FamilyInfo family = (FamilyInfo)it.next();

			assertNotNull(family);

			final String NL = "|";
			final String familyType = family.getFamilyType();
			if ((NL + "Westport|Monroe1|Monroe2|Winthrop1|Winthrop2|Kirkland1|Kirkland2|Seattle|Colfax1|Colfax2|Bodie|Liberty" + NL).contains(familyType)) {
				assertTrue(family.supportsFullIPSScan());
			}
			else {
				assertFalse(family.supportsFullIPSScan());
			}
		}
	}

	public void testIsCloud() {
		List products = ModelInfo.getProductList();
		assertNotNull(products);

		for (Iterator it = products.iterator(); it.hasNext(); ) {
			ProductInfo product = (ProductInfo)it.next();

			assertNotNull(product);

			final String NL = "|";
			final String modelName = product.getModelName();
			// Only model names in this list may be reported as cloud; every other product in the
			// list must make isCloud return false.
			if ((NL + "FireboxCloud|FireboxCloud-MC|FireboxCloud-SM|FireboxCloud-MED|FireboxCloud-LG|FireboxCloud-XLG" + NL).contains(modelName)) {
				assertTrue(ModelInfo.isCloud(modelName));
			}
			else {
				assertFalse(ModelInfo.isCloud(modelName));
			}
		}
	}

	/**
	 * Returns every test method of this class as one suite, for runners that ask for suite().
	 */
	public static TestSuite suite() {
		return new TestSuite(ModelInfoTest.class);
	}

	public static void main(String[] args) {
		// set COMMON_TOP and PRODUCT_KEY from the arguments, or use defaults
		if (args.length == 2) {
			System.setProperty("COMMON_TOP", args[0]);
			System.setProperty("PRODUCT_KEY", args[1]);
		}
		else {
			System.setProperty("COMMON_TOP", "C:\\Program Files (x86)\\Common Files\\OblaTo\\wsm11");
			System.setProperty("PRODUCT_KEY", "wsm\\11");
		}

		// The properties are set before this line so they are already in place when the Swing
		// runner starts the tests.
		TestRunner runner = new TestRunner();
		runner.run(ModelInfoTest.class);
	}
}
