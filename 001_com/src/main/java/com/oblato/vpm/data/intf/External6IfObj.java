/*
 * Stores the external IPv6 settings of an interface: an external type number, an autoconf switch,
 * and two optional parts, a DHCPv6ClientObj and a DHCPv6ClientPDObj, either of which may be null.
 * copyContentTo makes dest point at the same two part objects, so later changes to those parts
 * show through both. clone keeps null parts null and clones the others, giving a copy with parts
 * of its own.
 */
package com.oblato.vpm.data.intf;

import org.apache.log4j.Logger;

// Handles only the external IPv6 side of an interface.

public class External6IfObj implements Cloneable {
    static Logger logger = Logger.getLogger(External6IfObj.class);

    /**
     * Starts at 1; setExternalType stores any int.
     */
    private int externalType = 1;
    /**
     * Both parts start null and their setters accept null, so callers of the getters must check
     * for null before use.
     */
    private DHCPv6ClientObj dhcpv6Client = null;
    private boolean autoconf = false;
    private DHCPv6ClientPDObj dhcpv6ClientPD = null;

    public External6IfObj() {
    }

    public int getExternalType() {
        return this.externalType;
    }
    public void setExternalType(int type) {
        this.externalType = type;
    }

    public DHCPv6ClientObj getDHCPv6Client() {
        return this.dhcpv6Client;
    }
    public void setDHCPv6Client(DHCPv6ClientObj dhcpv6Client) {
        this.dhcpv6Client = dhcpv6Client;
    }

    public boolean getAutoConf() {
        return this.autoconf;
    }
    public void setAutoConf(boolean b) {
        this.autoconf = b;
    }

    public DHCPv6ClientPDObj getDHCPv6ClientPD() {
        return this.dhcpv6ClientPD;
    }
    public void setDHCPv6ClientPD(DHCPv6ClientPDObj dhcpv6ClientPD) {
        this.dhcpv6ClientPD = dhcpv6ClientPD;
    }

    public void copyContentTo(External6IfObj dest) {
        dest.setExternalType(this.getExternalType());
        dest.setDHCPv6Client(this.getDHCPv6Client());
        dest.setDHCPv6ClientPD(this.getDHCPv6ClientPD());
        dest.setAutoConf(this.getAutoConf());
    }

    public Object clone() {
        External6IfObj copy = new External6IfObj();

        copy.setExternalType(this.getExternalType());
        if (this.getDHCPv6Client() == null) {
            copy.setDHCPv6Client(null);
        } else {
            copy.setDHCPv6Client((DHCPv6ClientObj)(this.getDHCPv6Client().clone()));
        }
        if (this.getDHCPv6ClientPD() == null) {
            copy.setDHCPv6ClientPD(null);
        } else {
            copy.setDHCPv6ClientPD((DHCPv6ClientPDObj)(this.getDHCPv6ClientPD().clone()));
        }
        copy.setAutoConf(this.getAutoConf());
        return copy;
    }

}
