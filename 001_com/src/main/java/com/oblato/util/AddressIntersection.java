/*
 * Builds the intersection of address values into this object by way of the add methods it
 * inherits. Each pair of inputs is first sorted into host, net or range by the IpHelper checks. It
 * is then sent to one of six pairwise helpers, which add only the overlapping part. Results build
 * up across calls and nothing here clears them, so callers reset between separate intersections.
 */
package com.oblato.util;

import java.util.Iterator;

public class AddressIntersection extends AddressUnion {

    /**
     * Intersects every address of set1 with every address of set2, so an empty set on either side
     * adds nothing.
     */
    public void xand(AddressSet set1, AddressSet set2) {
        String address1;

        String address2 = null;

        for (Iterator i = set1.getAddresses().iterator(); i.hasNext();) {
            address1 = (String) i.next();
            for (Iterator j = set2.getAddresses().iterator(); j.hasNext();) {
                address2 = (String) j.next();
                xand(address1, address2);
            }
        }
    }

    /**
     * Intersects each address of set1 with the single address2.
     */
    public void xand(AddressSet set1, String address2) {
        String address1;

        for (Iterator i = set1.getAddresses().iterator(); i.hasNext();) {
            address1 = (String) i.next();
            xand(address1, address2);
        }
    }

    /**
     * Array form of the pairwise product: each of the aset1.length × aset2.length pairs goes
     * through xand(String, String).
     */
    public void xand(String[] aset1, String[] aset2) {
        for (int i = 0; i < aset1.length; i++) {
            for (int j = 0; j < aset2.length; j++) {
                xand(aset1[i], aset2[j]);
            }
        }
    }

    /**
     * Dispatches on the kinds of both values, tested as host, then IP/net, then range, so the
     * first check that passes decides the kind. Mixed pairs are passed with the narrower kind
     * first, which is why some calls swap their arguments. A pair where either value fits no kind
     * is dropped without notice.
     */
    public void xand(String address1, String address2) {

        if (IpHelper.isValidHost(address1)) {

            if (IpHelper.isValidHost(address2)) {
                xandHostHost(address1, address2);
            }

            else if (IpHelper.isValidIp(address2)) {
                xandHostNet(address1, address2);
            } else if (IpHelper.isValidRange(address2)) {
                xandHostRange(address1, address2);
            }

        } else if (IpHelper.isValidIp(address1)) {

            if (IpHelper.isValidHost(address2)) {
                xandHostNet(address2, address1);
            } else if (IpHelper.isValidIp(address2)) {
                xandNetNet(address1, address2);
            } else if (IpHelper.isValidRange(address2)) {
                xandNetRange(address1, address2);
            }

        } else if (IpHelper.isValidRange(address1)) {

            if (IpHelper.isValidHost(address2)) {
                xandHostRange(address2, address1);
            } else if (IpHelper.isValidIp(address2)) {
                xandNetRange(address2, address1);
            } else if (IpHelper.isValidRange(address2)) {
                xandRangeRange(address1, address2);
            }

        }
    }

    /**
     * Two hosts intersect only when their strings are exactly equal; spelling differences count as
     * different.
     */
    public void xandHostHost(String address1, String address2) {
        if (address1.equals(address2)) {
            addHost(address1);
        }
    }

    /**
     * Adds the host when IpHelper reports it overlapping the net; a helper failure is swallowed
     * and the pair adds nothing.
     */
    public void xandHostNet(String address1, String address2) {
        try {
            if (IpHelper.netOverlaps(address1, address2)) {
                addHost(address1);
            }
        } catch (IpHelperException ihe) {
        }
    }

    /**
     * The range string must split into exactly two endpoints, or nothing is added.
     */
    public void xandHostRange(String address1, String address2) {
        String tmp[] = IpHelper.fromRangeIPs(address2);

        if ((tmp != null) && (tmp.length == 2)) {
            try {
                int endpt1 = IpHelper.toInt(tmp[0]);
                int endpt2 = IpHelper.toInt(tmp[1]);
                int ip = IpHelper.toInt(address1);

                // Endpoints may arrive in either order, so they are swapped until endpt1 is not
                // greater than endpt2.
                if (IpHelper.compare(endpt1, endpt2) > 0) {
                    int temp = endpt1;

                    endpt1 = endpt2;
                    endpt2 = temp;
                }

                if ((IpHelper.compare(ip, endpt1) >= 0) && (IpHelper.compare(ip, endpt2) <= 0)) {
                    addHost(address1);
                }

            } catch (IpHelperException ihe) {
            }
        }
    }

    /**
     * For two overlapping nets, keeps whichever net's getNetmask value compares greater, and
     * address1 on a tie.
     */
    public void xandNetNet(String address1, String address2) {
        try {
            if (IpHelper.netOverlaps(address1, address2)) {
                if (IpHelper.compare(IpHelper.getNetmask((String) address1), IpHelper.getNetmask((String) address2)) >= 0) {
                    addNet(address1);
                } else {
                    addNet(address2);
                }
            }
        } catch (IpHelperException ihe) {
        }
    }

    /**
     * Intersects a net with a range, using the net's network and broadcast values as its bounds.
     */
    public void xandNetRange(String address1, String address2) {
        String tmp[] = IpHelper.fromRangeIPs(address2);

        if ((tmp != null) && (tmp.length == 2)) {
            try {
                int endpt1 = IpHelper.toInt(tmp[0]);
                int endpt2 = IpHelper.toInt(tmp[1]);
                int networkaddress = IpHelper.getNetwork((String) address1);
                int broadcastaddress = IpHelper.getBroadcast((String) address1);
                int tempint1;

                if (IpHelper.compare(endpt1, endpt2) > 0) {
                    int temp = endpt1;

                    endpt1 = endpt2;
                    endpt2 = temp;
                }

                // A range reaching from at or below the network value to at or above the broadcast
                // value covers the whole net, so the net itself is added.
                if ((IpHelper.compare(endpt1, networkaddress) <= 0) && (IpHelper.compare(endpt2, broadcastaddress) >= 0)) {
                    addNet(address1);
                } else {
                    // Otherwise the range start inside the net is clipped at the broadcast value;
                    // a single remaining address is added as a host.
                    if (IpHelper.netOverlaps(tmp[0], address1)) {

                        tempint1 = IpHelper.min(endpt2, broadcastaddress);

                        if (endpt1 == tempint1) {
                            addHost(tmp[0]);
                        } else {
                            addRange(IpHelper.toString(endpt1) + "-" + IpHelper.toString(tempint1));
                        }
                    } else if (IpHelper.netOverlaps(tmp[1], address1)) {

                        tempint1 = IpHelper.max(endpt1, networkaddress);
                        if (tempint1 == endpt2) {
                            addHost(tmp[1]);
                        } else {
                            addRange(IpHelper.toString(tempint1) + "-" + IpHelper.toString(endpt2));
                        }
                    }

                }

            } catch (IpHelperException ihe) {
            }
        }

    }

    /**
     * Both values must parse into two endpoints each, and each pair is put in order before
     * comparing.
     */
    public void xandRangeRange(String address1, String address2) {

        String tmp1[] = IpHelper.fromRangeIPs(address1);
        String tmp2[] = IpHelper.fromRangeIPs(address2);

        if ((tmp1 != null) && (tmp2 != null) && (tmp1.length == 2) && (tmp2.length == 2)) {
            try {
                int endpt1a = IpHelper.toInt(tmp1[0]);
                int endpt1b = IpHelper.toInt(tmp1[1]);
                int endpt2a = IpHelper.toInt(tmp2[0]);
                int endpt2b = IpHelper.toInt(tmp2[1]);
                int tempint;

                if (IpHelper.compare(endpt1a, endpt1b) > 0) {
                    int temp = endpt1a;

                    endpt1a = endpt1b;
                    endpt1b = temp;
                }

                if (IpHelper.compare(endpt2a, endpt2b) > 0) {
                    int temp = endpt2a;

                    endpt2a = endpt2b;
                    endpt2b = temp;
                }

                if ((IpHelper.compare(endpt2a, endpt1a) >= 0) && (IpHelper.compare(endpt2a, endpt1b) <= 0)) {

                    tempint = IpHelper.min(endpt1b, endpt2b);
                    if (tempint == endpt2a) {
                        addHost(tmp2[0]);
                    } else {
                        addRange(IpHelper.toString(endpt2a) + "-" + IpHelper.toString(tempint));
                    }
                }

                // The mirror case, where range 1 starts inside range 2, uses the same smaller-end
                // clipping.
                if ((IpHelper.compare(endpt1a, endpt2a) >= 0) && (IpHelper.compare(endpt1a, endpt2b) <= 0)) {

                    tempint = IpHelper.min(endpt1b, endpt2b);
                    if (tempint == endpt1a) {
                        addHost(tmp1[0]);
                    } else {
                        addRange(IpHelper.toString(endpt1a) + "-" + IpHelper.toString(tempint));
                    }

                }

            } catch (IpHelperException ihe) {
            }
        }
    }
}
