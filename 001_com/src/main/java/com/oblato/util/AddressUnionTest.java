/*
 * Exercises AddressUnion, which keeps a set of IPv4 entries written as single hosts, CIDR nets or
 * dash ranges and, judging by these expectations, folds each new entry into any entry it overlaps,
 * contains or is contained by. The typed adders addNet, addRange and addHost are expected to
 * ignore input of any other form, while addAddress takes every form. One shared instance is
 * cleared with reset before each scenario, then built up step by step, and each assertion pairs
 * contains with size so it pins the exact set of strings, not just membership. Results are
 * rewritten in whichever form still describes the merged span exactly.
 */
package com.oblato.util;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.swingui.TestRunner;

public class AddressUnionTest extends TestCase {

    /**
     * Shared across every scenario in a test method; each scenario depends on reset having emptied
     * it first.
     */
    private AddressUnion au;

    /**
     * Creates the instance once here rather than in setUp, so each test method relies on its own
     * reset calls for a clean start.
     */
    public AddressUnionTest() {
        au = new AddressUnion();
    }

    /**
     * Builds the suite by reflection from every public testXxx method of this class.
     */
    public static TestSuite suite() {
        return new TestSuite(com.oblato.util.AddressUnionTest.class);
    }

    /**
     * Covers net handling: nested nets collapse into the widest, and a net that covers hosts or
     * ranges replaces them or is merged into them.
     */
    public void testAddNet() {
        // Make sure that only nets can be added.
        au.reset();
        // A bare host, a range and a non-address are all expected to leave the set empty when
        // passed to addNet.
        au.addNet("10.0.0.1");
        assertTrue(au.getAddresses().isEmpty());
        au.addNet("10.0.0.1-10.0.0.10");
        assertTrue(au.getAddresses().isEmpty());
        au.addNet("ajsdajfd");
        assertTrue(au.getAddresses().isEmpty());

        au.reset();
        au.addAddress("10.0.0.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0/24") && au.getAddresses().size() == 1);
        au.addAddress("10.0.0.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0/24") && au.getAddresses().size() == 1);
        au.addAddress("10.0.0.0/28");
        assertTrue(au.getAddresses().contains("10.0.0.0/24") && au.getAddresses().size() == 1);
        au.addAddress("10.0.0.16/28");
        assertTrue(au.getAddresses().contains("10.0.0.0/24") && au.getAddresses().size() == 1);
        // Adjacent /24 nets are expected to stay separate rather than join into a /23.
        au.addAddress("10.0.1.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0/24")
                && au.getAddresses().contains("10.0.1.0/24")
                && au.getAddresses().size() == 2);
        au.addAddress("10.0.0.0/23");
        assertTrue(au.getAddresses().contains("10.0.0.0/23") && au.getAddresses().size() == 1);

        au.reset();
        au.addAddress("10.0.0.1");
        assertTrue(au.getAddresses().contains("10.0.0.1") && au.getAddresses().size() == 1);

        au.addAddress("10.0.1.1");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                && au.getAddresses().contains("10.0.1.1")
                && au.getAddresses().size() == 2);

        au.addAddress("10.0.2.1");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                && au.getAddresses().contains("10.0.1.1")
                && au.getAddresses().contains("10.0.2.1")
                && au.getAddresses().size() == 3);

        au.addAddress("10.0.0.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0/24")
                && au.getAddresses().contains("10.0.1.1")
                && au.getAddresses().contains("10.0.2.1")
                && au.getAddresses().size() == 3);

        au.addNet("10.0.1.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0/24")
                && au.getAddresses().contains("10.0.1.0/24")
                && au.getAddresses().contains("10.0.2.1")
                && au.getAddresses().size() == 3);

        au.addAddress("10.0.0.0/23");
        assertTrue(au.getAddresses().contains("10.0.0.0/23")
                && au.getAddresses().contains("10.0.2.1")
                && au.getAddresses().size() == 2);

        au.reset();
        au.addAddress("10.0.0.1-10.0.0.100");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.100")
                && au.getAddresses().size() == 1);

        // The range .1 to .100 lies wholly inside the /24, so the net replaces it and the result
        // keeps net form.
        au.addAddress("10.0.0.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0/24")
                && au.getAddresses().size() == 1);

        au.reset();
        au.addAddress("10.0.0.0-10.0.2.100");
        assertTrue(au.getAddresses().contains("10.0.0.0-10.0.2.100")
                && au.getAddresses().size() == 1);

        // Here the net lies inside the wider range, so the range string is kept unchanged.
        au.addAddress("10.0.0.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0-10.0.2.100")
                && au.getAddresses().size() == 1);

        au.reset();
        au.addAddress("10.0.0.200-10.0.1.100");
        assertTrue(au.getAddresses().contains("10.0.0.200-10.0.1.100")
                && au.getAddresses().size() == 1);

        au.addAddress("10.0.1.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.200-10.0.1.255")
                && au.getAddresses().size() == 1);

        au.reset();
        au.addAddress("10.0.0.0-10.0.1.0");
        assertTrue(au.getAddresses().contains("10.0.0.0-10.0.1.0")
                && au.getAddresses().size() == 1);

        au.addAddress("10.0.1.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0-10.0.1.255")
                && au.getAddresses().size() == 1);

        au.reset();
        au.addAddress("10.0.0.255-10.0.1.0");
        assertTrue(au.getAddresses().contains("10.0.0.255-10.0.1.0")
                && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0-10.0.1.0")
                && au.getAddresses().size() == 1);
    }

    /**
     * Covers ranges merging with other ranges, with hosts and with nets, including touching spans
     * that share no address.
     */
    public void testAddRange() {
        // Make sure that only ranges can be added.
        au.reset();
        // A host, a net and a non-address are all expected to be ignored by addRange.
        au.addRange("10.0.0.1");
        assertTrue(au.getAddresses().isEmpty());
        au.addRange("10.0.0.0/24");
        assertTrue(au.getAddresses().isEmpty());
        au.addRange("ajsdajfd");
        assertTrue(au.getAddresses().isEmpty());

        // Check that ranges are correctly merged when they overlap.
        au.reset();
        au.addAddress("10.0.0.1-10.0.0.10");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.10")
                   && au.getAddresses().size() == 1);

        // Adding an identical range is expected to leave a single entry.
        au.addAddress("10.0.0.1-10.0.0.10");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.10")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.20-10.0.0.30");
        assertTrue(au.getAddresses().contains("10.0.0.20-10.0.0.30")
                   && au.getAddresses().contains("10.0.0.1-10.0.0.10")
                   && au.getAddresses().size() == 2);

        // .5 to .12 overlaps .1 to .10, extending it to .12; it stops short of .20, so the other
        // range stays apart.
        au.addAddress("10.0.0.5-10.0.0.12");
        assertTrue(au.getAddresses().contains("10.0.0.20-10.0.0.30")
                   && au.getAddresses().contains("10.0.0.1-10.0.0.12")
                   && au.getAddresses().size() == 2);

        // Shares only .12 with the existing range, enough to extend it to .15.
        au.addAddress("10.0.0.12-10.0.0.15");
        assertTrue(au.getAddresses().contains("10.0.0.20-10.0.0.30")
                   && au.getAddresses().contains("10.0.0.1-10.0.0.15")
                   && au.getAddresses().size() == 2);

        // .16 to .18 shares no address with .1 to .15 but starts right after .15, and is still
        // merged, so touching ranges join.
        au.addAddress("10.0.0.16-10.0.0.18");
        assertTrue(au.getAddresses().contains("10.0.0.20-10.0.0.30")
                   && au.getAddresses().contains("10.0.0.1-10.0.0.18")
                   && au.getAddresses().size() == 2);

        // Host .19 is adjacent to both .18 and .20, so it bridges the two ranges into one .1 to
        // .30.
        au.addAddress("10.0.0.19");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.30")
                   && au.getAddresses().size() == 1);

        // Lies wholly inside .1 to .30, so nothing changes.
        au.addAddress("10.0.0.2-10.0.0.16");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.30")
                   && au.getAddresses().size() == 1);

        // Covers the existing range, so the wider one replaces it.
        au.addAddress("10.0.0.1-10.0.0.40");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.40")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.30-10.0.0.50");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.50")
                   && au.getAddresses().size() == 1);

        // Starts at .51, right after .50, so it extends the range by adjacency.
        au.addAddress("10.0.0.51-10.0.0.60");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.60")
                   && au.getAddresses().size() == 1);

        au.addAddress("9.255.255.200-10.0.0.0");
        assertTrue(au.getAddresses().contains("9.255.255.200-10.0.0.60")
                   && au.getAddresses().size() == 1);

        // Check that singles are correctly merged to form ranges when
        // they overlap.
        au.reset();
        au.addAddress("10.0.0.1");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                   && au.getAddresses().size() == 1);

        // Unlike ranges, two adjacent single hosts are expected to stay as separate entries.
        au.addAddress("10.0.0.2");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                   && au.getAddresses().contains("10.0.0.2")
                   && au.getAddresses().size() == 2);

        au.addAddress("10.0.0.11");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                   && au.getAddresses().contains("10.0.0.2")
                   && au.getAddresses().contains("10.0.0.11")
                   && au.getAddresses().size() == 3);

        au.addAddress("10.0.0.12");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                   && au.getAddresses().contains("10.0.0.2")
                   && au.getAddresses().contains("10.0.0.11")
                   && au.getAddresses().contains("10.0.0.12")
                   && au.getAddresses().size() == 4);

        // Host .7 is not adjacent to .2 or .11, so it is kept alone.
        au.addAddress("10.0.0.7");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                   && au.getAddresses().contains("10.0.0.2")
                   && au.getAddresses().contains("10.0.0.7")
                   && au.getAddresses().contains("10.0.0.11")
                   && au.getAddresses().contains("10.0.0.12")
                   && au.getAddresses().size() == 5);

        // The range .3 to .10 contains .7, touches .2 below and .11 above; merging those chains on
        // to .1 and .12, leaving one range .1 to .12.
        au.addAddress("10.0.0.3-10.0.0.10");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.12")
                   && au.getAddresses().size() == 1);

        // Check that nets that are subsets of a range are
        // correctly merged.
        au.reset();
        au.addAddress("10.0.0.16/28");
        assertTrue(au.getAddresses().contains("10.0.0.16/28")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.64/28");
        assertTrue(au.getAddresses().contains("10.0.0.16/28")
                   && au.getAddresses().contains("10.0.0.64/28")
                   && au.getAddresses().size() == 2);

        au.addAddress("10.0.0.128/28");
        assertTrue(au.getAddresses().contains("10.0.0.16/28")
                   && au.getAddresses().contains("10.0.0.64/28")
                   && au.getAddresses().contains("10.0.0.128/28")
                   && au.getAddresses().size() == 3);

        // .17 to .20 fits inside .16 to .31, so the net absorbs it.
        au.addAddress("10.0.0.17-10.0.0.20");
        assertTrue(au.getAddresses().contains("10.0.0.16/28")
                   && au.getAddresses().contains("10.0.0.64/28")
                   && au.getAddresses().contains("10.0.0.128/28")
                   && au.getAddresses().size() == 3);

        // .20 to .35 runs past the net end at .31, so the union .16 to .35 is no longer a net and
        // is written as a range.
        au.addAddress("10.0.0.20-10.0.0.35");
        assertTrue(au.getAddresses().contains("10.0.0.16-10.0.0.35")
                   && au.getAddresses().contains("10.0.0.64/28")
                   && au.getAddresses().contains("10.0.0.128/28")
                   && au.getAddresses().size() == 3);

        // .60 to .70 overlaps the net .64 to .79, giving .60 to .79 as a range.
        au.addAddress("10.0.0.60-10.0.0.70");
        assertTrue(au.getAddresses().contains("10.0.0.16-10.0.0.35")
                   && au.getAddresses().contains("10.0.0.60-10.0.0.79")
                   && au.getAddresses().contains("10.0.0.128/28")
                   && au.getAddresses().size() == 3);

        // .100 to .150 covers the whole net .128 to .143, so the net disappears and the range is
        // kept as given.
        au.addAddress("10.0.0.100-10.0.0.150");
        assertTrue(au.getAddresses().contains("10.0.0.16-10.0.0.35")
                   && au.getAddresses().contains("10.0.0.60-10.0.0.79")
                   && au.getAddresses().contains("10.0.0.100-10.0.0.150")
                   && au.getAddresses().size() == 3);
    }

    /**
     * Covers hosts: duplicates collapse, hosts inside nets or ranges vanish, and hosts touching a
     * range extend it.
     */
    public void testAddHost() {
        // Make sure that only hosts can be added.
        au.reset();
        // A net, a range and a non-address are all expected to be ignored by addHost.
        au.addHost("10.0.0.0/24");
        assertTrue(au.getAddresses().isEmpty());
        au.addHost("10.0.0.1-10.0.0.10");
        assertTrue(au.getAddresses().isEmpty());
        au.addHost("ajsdajfd");
        assertTrue(au.getAddresses().isEmpty());

        // Check that hosts are correctly merged when the duplicate.
        au.reset();
        au.addAddress("10.0.0.1");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.1");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.2");
        assertTrue(au.getAddresses().contains("10.0.0.1")
                   && au.getAddresses().contains("10.0.0.2")
                   && au.getAddresses().size() == 2);

        au.reset();
        au.addAddress("10.0.0.0/24");
        assertTrue(au.getAddresses().contains("10.0.0.0/24")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.1");
        assertTrue(au.getAddresses().contains("10.0.0.0/24")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.2");
        assertTrue(au.getAddresses().contains("10.0.0.0/24")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.1.1");
        assertTrue(au.getAddresses().contains("10.0.0.0/24")
                   && au.getAddresses().contains("10.0.1.1")
                   && au.getAddresses().size() == 2);

        au.reset();
        au.addAddress("10.0.0.1-10.0.0.100");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.100")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.1");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.100")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.0.2");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.100")
                   && au.getAddresses().size() == 1);

        au.addAddress("10.0.1.1");
        assertTrue(au.getAddresses().contains("10.0.0.1-10.0.0.100")
                   && au.getAddresses().contains("10.0.1.1")
                   && au.getAddresses().size() == 2);

        au.addAddress("10.0.0.0");
        assertTrue(au.getAddresses().contains("10.0.0.0-10.0.0.100")
                   && au.getAddresses().contains("10.0.1.1")
                   && au.getAddresses().size() == 2);

        au.addAddress("10.0.0.101");
        assertTrue(au.getAddresses().contains("10.0.0.0-10.0.0.101")
                   && au.getAddresses().contains("10.0.1.1")
                   && au.getAddresses().size() == 2);
    }

    /**
     * Runs the suite in the JUnit Swing graphical runner instead of through a build tool.
     */
    public static void main(String[] args)  {
        new TestRunner();
        TestRunner.run(com.oblato.util.AddressUnionTest.class);
    }
}
