/*
 * Keeps the inherited addresses collection as a merged union of IPv4 hosts, networks and
 * hyphenated ranges, plus IPv6 entries. Each incoming string is classified by addAddress and
 * handed to addHost, addNet or addRange. Each of these scans the existing entries and drops the
 * new item when something already covers it; otherwise it deletes covered entries or widens the
 * new item before storing it. Removals are collected during a scan and applied after it. A host or
 * net that meets a range becomes a range passed to addRange, which re-merges itself until its
 * bounds stop growing. IPv6 hosts and nets are only checked for exact duplicates, and IPv6 ranges
 * are stored as given.
 */
package com.oblato.util;

import java.util.ArrayList;
import java.util.Iterator;

public class AddressUnion extends AddressSet {
	
	/**
	 * Every element must be a String, or the cast throws ClassCastException; addresses are merged
	 * one at a time in iterator order, so each later one is merged against the result of the
	 * earlier ones.
	 */
	public void addAddresses(ArrayList addresses) {
		
		Iterator it = addresses.iterator();
		while(it.hasNext()) {
			String address = (String)it.next();
			addAddress(address);
		}
		
	}
	
	public void addAddress(String address) {
		// A string is tried as a host first, then as a network, then as a range; a string matching
		// none of these is ignored without error.
		if(isHost4(address) || IpHelper.isValidIPv6(address)) {
			addHost(address);
		} else if(isNet4(address) || IpHelper.isValidIPv6NetCDIR(address)) {
			addNet(address);
		} else if(IpHelper.isValidRange(address) || IpHelper.isValidIPv6Range(address)) {
			addRange(address);
		}
	}
	
	public void addHost(String ip) {
		
		// Cleared as soon as an existing entry covers the host or absorbs it into a range, which
		// also ends the scan.
		boolean addHost = true;
		
		if(!isHost4(ip) && !IpHelper.isValidIPv6(ip)) {
			return;
		}
		
		if(addresses.contains(ip)) {
			return;
		}
		
		Iterator it = addresses.iterator();
		while(it.hasNext() && addHost) {
			String next = (String)it.next();
			
			try {
				// Only IPv4 hosts are compared with existing entries; an IPv6 host skips this
				// block and is stored unless it is an exact duplicate.
				if(isHost4(ip)) {
					if(IpHelper.isValidRange(next)) {
						String[] range = IpHelper.fromRangeIPs(next);
						int hIp = IpHelper.toInt(ip);
						int start = IpHelper.toInt(range[0]);
						int end = IpHelper.toInt(range[1]);
						
						// Range ends are normalised so that start <= end even when the stored
						// range was written high-low.
						if(IpHelper.compare(start,end) > 0) {
							int temp = start;
							start = end;
							end = temp;
						}
						
						if((IpHelper.compare(start, hIp) <= 0) && (IpHelper.compare(end, hIp) >= 0)) {	// host is in range
							addHost = false;
						} else if(hIp == start - 1) {	// 1 less than low end of range	
							addHost = false;
							// addRange changes the collection being iterated; addHost is already
							// false, so the loop condition fails and it.next() is not called again
							// on the changed collection.
							addRange(IpHelper.toString(hIp)+"-"+IpHelper.toString(end));
						} else if(hIp == end + 1) {
							addHost = false;
							addRange(IpHelper.toString(start)+"-"+IpHelper.toString(hIp));
						}
					} else {
						// Any non-range entry that netOverlaps the host, whether an equal host or
						// a containing net, makes the host redundant.
						if(IpHelper.netOverlaps(ip,next)) {
							addHost = false;
						}
					}
				}
			} catch (IpHelperException e) {
				// A parse failure on one entry is printed and that entry is skipped; the scan goes
				// on.
				e.printStackTrace();
			}
		}
		
		if(addHost)
			addresses.add(ip);
	}
	
	public void addNet(String address) {

		boolean addNet = true;
		String additionalRange = null;
		// Entries the new net makes redundant are collected here and removed only after the scan,
		// so the collection is not changed while it is being iterated.
		ArrayList removeThese = new ArrayList();
		
		if(!isNet4(address) && !IpHelper.isValidIPv6NetCDIR(address)) {
			return;
		}
		
		if(addresses.contains(address)) {
			return;
		}
		
		Iterator it = addresses.iterator();
		while(it.hasNext() && addNet) {
			String next = (String)it.next();
			try {
				if(isNet4(address)) {
					if(IpHelper.isValidRange(next)) {
						String[] range = IpHelper.fromRangeIPs(next);
						
						if(IpHelper.netOverlaps(range[0],address) && IpHelper.netOverlaps(range[1],address)) {
							// existing range lies inside the new net, so remove existing range
							removeThese.add(next);
						} else {
						
							// Network and broadcast are the lowest and highest addresses of the
							// new net and are compared with the range ends.
							int start = IpHelper.toInt(range[0]);
							int end = IpHelper.toInt(range[1]);
							int network = IpHelper.getNetwork(address);
							int broadcast = IpHelper.getBroadcast(address);
							
							if((IpHelper.compare(start, network) <= 0) && (IpHelper.compare(end, broadcast) >= 0)) {	// net is in range
								addNet = false;
								
							} else if(IpHelper.netOverlaps(range[0],address)) {	
								
								// range low is inside net
								removeThese.add(next);
								addNet = false;
								additionalRange = IpHelper.toString(network) + "-" + range[1];
								
							} else if(IpHelper.netOverlaps(range[1],address)) {
								// range high is inside net
								removeThese.add(next);
								addNet = false;
								additionalRange = range[0] + "-" + IpHelper.toString(broadcast);
								
							}
						}
					} else {
						// Net-to-net comparison; existing /32 entries are hosts and fall to the
						// last branch.
						if((IpHelper.netmaskToSlash(IpHelper.getNetmask(next)) != 32) && IpHelper.netOverlaps(address,next)) {	
							int networkAddr = IpHelper.getNetwork(address);
							int networkNext = IpHelper.getNetwork(next);
							int netmaskAddr = IpHelper.getNetmask(address);
							int netmaskNext = IpHelper.getNetmask(next);
							
							if(networkAddr == networkNext) {	// same network
								
								// With equal network addresses the larger netmask value is the
								// narrower net, and the narrower one is discarded: the new net if
								// its mask is larger, otherwise the existing entry.
								if(IpHelper.compare(netmaskAddr, netmaskNext) > 0) {	// address has smaller net than next
									addNet = false;
								} else {
									removeThese.add(next);	// next is the smaller net
								}
							} else if(IpHelper.compare(networkAddr,networkNext) < 0) {
								// remove 'next', because address is less
								removeThese.add(next);
							} else {
								// remove address
								addNet = false;
							}
						} else if(IpHelper.netOverlaps(next,address)){		// existing host lies inside the new net
							removeThese.add(next);
						}
					}
				}
			} catch (IpHelperException e) {
				e.printStackTrace();
			}
		}
		
		// Removals are applied even when the new net itself is not added, for example when
		// additionalRange replaces it.
		Iterator itRemove = removeThese.iterator();
		while(itRemove.hasNext()) {
			String next = (String)itRemove.next();
			addresses.remove(next);
		}
		
		if(addNet) {
			addresses.add(address);
		} else {
			// additionalRange is set only in the partial-overlap cases; any other false addNet
			// means an existing entry already covers the net.
			if(additionalRange != null) {
				addRange(additionalRange);
			}
		}
	}
	
	public void addRange(String address) {
		
		boolean addRange = true;
		ArrayList removeThese = new ArrayList();
		// low and high grow as neighbours are merged, while origLow and origHigh keep the parsed
		// bounds so the end of the method can tell whether the range widened.
		int low = 0;
		int high = 0;
		int origLow = 0;
		int origHigh = 0;
		
		if(!IpHelper.isValidRange(address) && !IpHelper.isValidIPv6Range(address)) {
			return;
		}
		
		if(IpHelper.isValidRange(address)) {
			String[] range = IpHelper.fromRangeIPs(address);
			
			if(range == null) {
				return;
			}
			
			// The duplicate check is on the exact string, so the same range written high-low still
			// goes through the merge.
			if(addresses.contains(address)) {
				return;
			}
			
			try {
				low = IpHelper.toInt(range[0]);
				high = IpHelper.toInt(range[1]);
				if(IpHelper.compare(low,high) > 0) {
					int temp = low;
					low = high;
					high = temp;
				}
				origLow = low;
				origHigh = high;
			} catch (IpHelperException e) {
				// An unparsable endpoint abandons the whole add.
				return;
			}
			
			Iterator it = addresses.iterator();
			while(it.hasNext() && addRange) {
				String next = (String)it.next();
				try {
					if(IpHelper.isValidRange(next)) {
						String[] range1 = IpHelper.fromRangeIPs(next);
						int start = IpHelper.toInt(range1[0]);
						int end = IpHelper.toInt(range1[1]);
						
						if(IpHelper.compare(start,end) > 0) {
							int temp = start;
							start = end;
							end = temp;
						}
													
						
						// Range cases are tested in order: containment either way, overlap at
						// either end, then adjacency.
						if((IpHelper.compare(low, start) <= 0) && (IpHelper.compare(high, end) >= 0)) {
							// new range is bigger than existing range...remove existing range
							removeThese.add(next);
						} else if((IpHelper.compare(low,start) >= 0) && (IpHelper.compare(high, end) <= 0)) {
							// new range is strictly inside of an existing range
							addRange = false;
						} else if((IpHelper.compare(low,start) <= 0) && (IpHelper.compare(high, start) >= 0) && (IpHelper.compare(high, end) <= 0)) {
							// new range partially overlaps with the low endpoint of an existing range
							high = end;
							removeThese.add(next);
						} else if((IpHelper.compare(start,low) <= 0) && (IpHelper.compare(end, low) >= 0) && (IpHelper.compare(end, high) <= 0)) { 
							// new range partially overlaps with the high endpoint of an existing range
							low = start;
							removeThese.add(next);
						} else if(start == high + 1) {
							high = end;
							removeThese.add(next);
						} else if(low == end + 1) {
							low = start;
							removeThese.add(next);
						}
					} else if(IpHelper.isValidIp(next)){
						// A /32 entry is a host: one inside the range is absorbed, and one just
						// outside extends the range by one address.
						if(IpHelper.netmaskToSlash(IpHelper.getNetmask(next)) == 32) {
							
							int nextInt = IpHelper.toInt(next);
							
							if(IpHelper.compare(nextInt,low) >= 0 && IpHelper.compare(nextInt,high) <= 0) {		// ip is in range
								removeThese.add(next);
							} else if(nextInt == low-1) {		// ip is 1 less than range low end
								removeThese.add(next);
								low = nextInt;
							} else if(nextInt == high+1) {		// ip is 1 more than range high end
								removeThese.add(next);
								high = nextInt;
							} 
						} else {	// next is a net
							
							int network = IpHelper.getNetwork(next);
							int broadcast = IpHelper.getBroadcast(next);
							
							// Whole-net cases come first; the checks below run only while the
							// range is still to be added.
							if((IpHelper.compare(low,network) >= 0) && (IpHelper.compare(high,broadcast) <= 0)) {	// range is within net
								addRange = false;
							} else if((IpHelper.compare(low,network) <= 0) && (IpHelper.compare(high,broadcast) >= 0)) {		// range contains net
								removeThese.add(next);
							}
							
							if(addRange && (IpHelper.compare(low, network) <= 0) && (IpHelper.compare(high, network) >= 0) && (IpHelper.compare(high, broadcast) <= 0)) {	// high end of range is in net
								high = broadcast;
								removeThese.add(next);
							} else if(addRange && (IpHelper.compare(low, network) >= 0) && 
									  (IpHelper.compare(low, broadcast) <= 0) && 
									  (IpHelper.compare(high, broadcast) >= 0)) {	// low end of range is in net
								low = network;
								removeThese.add(next);
							}
						}
					}
				} catch (IpHelperException e) {
					e.printStackTrace();
				}
			}
		}
		
		Iterator itRemove = removeThese.iterator();
		while(itRemove.hasNext()) {
			String next = (String)itRemove.next();
			addresses.remove(next);
		}
		
		if(addRange) {
			if(IpHelper.isValidRange(address)) {
				String newRange = IpHelper.toString(low) + "-" + IpHelper.toString(high);
				if(low == origLow && high == origHigh) {
					addresses.add(newRange);
				} else {
					// the range grew, so merge again against the remaining addresses
					addRange(newRange);
				}
			} else {		// IPv6
				// IPv6 ranges skip the merge and are stored as given.
				addresses.add(address);
			}
		}

	}
	
	/**
	 * True only for a string that IpHelper.isValidIp accepts and whose netmask converts to /32;
	 * any thrown error is printed and yields false.
	 */
	private boolean isHost4(String ip) {
		
		boolean itIs = false;
		
		try {
			if(IpHelper.isValidIp(ip)) {	
				if(IpHelper.netmaskToSlash(IpHelper.getNetmask(ip)) == 32) {
					itIs = true;
				}
			} else {
				itIs = false;
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
		return itIs;
	}
	
	/**
	 * True for a string that IpHelper.isValidIp accepts and IpHelper.isValidHost rejects; any
	 * thrown error is printed and yields false.
	 */
	private boolean isNet4(String ip) {
		boolean itIs = false;
		
		try {
			if(IpHelper.isValidIp(ip)) {
				if(IpHelper.isValidHost(ip) == false) { 	// not a host...so it's a net
					itIs = true;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		return itIs;
	}
	
	public static void main(String[] args) {
		AddressUnion u = new AddressUnion();
	}

}
