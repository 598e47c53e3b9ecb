/*
 * Holds two DHCPv6 client switches, enabled and rapid commit, both false by default. copyContentTo
 * writes them into an existing object, clone writes them into a new one, and debugPrint prints
 * both to standard output.
 */
package com.oblato.vpm.data.intf;

public class DHCPv6ClientObj {
    private boolean enabled = false;
    private boolean rapidCommit = false;

    public DHCPv6ClientObj() {
    }

    /**
     * The enabled getter is named isEnabled while rapid commit uses getRapidCommit; both copy
     * methods and debugPrint go through these names.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public boolean getRapidCommit() {
        return this.rapidCommit;
    }

    public void setRapidCommit(boolean b) {
        this.rapidCommit = b;
    }

    public void copyContentTo(DHCPv6ClientObj dest) {
        dest.setEnabled(this.isEnabled());
        dest.setRapidCommit(this.getRapidCommit());
    }

    public Object clone() {
        DHCPv6ClientObj copy = new DHCPv6ClientObj();
        copy.setEnabled(this.isEnabled());
        copy.setRapidCommit(this.getRapidCommit());
        return copy;
    }

    // for debugging
    public void debugPrint() {
        System.out.println("  DHCPv6ClientObj - enabled = " + this.isEnabled());
        System.out.println("  DHCPv6ClientObj - Rapid Commit = " + this.getRapidCommit());
    }
}
