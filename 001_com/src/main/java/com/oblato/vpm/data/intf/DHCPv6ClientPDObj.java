/*
 * Holds two switches, enabled and rapid commit, both false by default, and copies them through
 * copyContentTo or clone. It has the same shape as DHCPv6ClientObj but no debugPrint.
 */
package com.oblato.vpm.data.intf;

public class DHCPv6ClientPDObj {
    private boolean enabled = false;
    private boolean rapidCommit = false;

    public DHCPv6ClientPDObj() {
    }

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

    public void copyContentTo(DHCPv6ClientPDObj dest) {
        dest.setEnabled(this.isEnabled());
        dest.setRapidCommit(this.getRapidCommit());
    }

    /**
     * Booleans copy by value, so the new object shares no state with this one.
     */
    public Object clone() {
        DHCPv6ClientPDObj copy = new DHCPv6ClientPDObj();
        copy.setEnabled(this.isEnabled());
        copy.setRapidCommit(this.getRapidCommit());
        return copy;
    }
}
