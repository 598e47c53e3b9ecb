/*
 * Checks CommonUtils.isUsableIP, which returns null for a usable IPv4 host given with a prefix or
 * a dotted mask and an error text otherwise. It also checks AddressUnion, which merges hosts,
 * ranges and networks into as few entries as it can.
 */
package com.oblato.util;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.serveradmin.util.CommonUtils;

import org.junit.jupiter.api.Test;

/** IpHelper's IPv4 rules as the server admin address check and the address union apply them. */
class IpHelperTest {

	@Test
	void addressChecksAndUnion() {
		assertNull(CommonUtils.isUsableIP("192.168.1.10/24"));
		assertNull(CommonUtils.isUsableIP("192.168.1.10/255.255.255.0"));
		// Under /24 the host bits of .255 are all ones, so it is the broadcast address and is
		// refused.
		assertTrue(CommonUtils.isUsableIP("192.168.1.255/24").contains("broadcast"));
		assertTrue(CommonUtils.isUsableIP("192.168.1.256").contains("invalid"));
		assertTrue(CommonUtils.isUsableIP("10.1.1.1/255.0.255.0").contains("invalid"));

		AddressUnion u = new AddressUnion();
		u.addAddress("10.0.0.1-10.0.0.10");
		u.addAddress("10.0.0.11");
		u.addAddress("10.0.1.0/24");
		u.addAddress("10.0.1.77");
		assertEquals(2, u.getAddresses().size());
		assertTrue(u.getAddresses().contains("10.0.0.1-10.0.0.11"));
		assertTrue(u.getAddresses().contains("10.0.1.0/24"));
	}

	@Test
	void rangeWrittenHighToLowOverAHostIsKept() {
		AddressUnion u = new AddressUnion();
		u.addAddress("10.0.0.5");
		u.addAddress("10.0.0.10-10.0.0.1");
		assertEquals(1, u.getAddresses().size());
		assertTrue(u.getAddresses().contains("10.0.0.1-10.0.0.10"));
	}

	@Test
	void rangeAtTheEdgeOfANetKeepsTheNet() {
		AddressUnion u = new AddressUnion();
		u.addAddress("10.0.1.0/24");
		// Both ranges lie within .0 to .255, so the net stays as it is.
		u.addAddress("10.0.1.0-10.0.1.20");
		u.addAddress("10.0.1.200-10.0.1.255");
		assertEquals(1, u.getAddresses().size());
		assertTrue(u.getAddresses().contains("10.0.1.0/24"));
	}
}
