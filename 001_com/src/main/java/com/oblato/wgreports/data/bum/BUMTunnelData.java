/*
 * Holds a named tunnel's firewall policy, its security text and two policy/resource pairs that are
 * addressed by index. Instances are ordered by comparing the name as text against the other
 * object's toString.
 */
package com.oblato.wgreports.data.bum;

public class BUMTunnelData implements Comparable {

    private String name;
    private String fwpolicy;    // firewall policy
    private String policy0;
    private String resource0;
    private String policy1;
    private String resource1;
    private String security;

    public void setName(String v)
    {
        name = v;
    }

    public String getName()
    {
        return name;
    }

    public void setFirewallPolicy(String v)
    {
        fwpolicy = v;
    }

    public String getFirewallPolicy()
    {
        return fwpolicy;
    }

    public void setSecurity(String v)
    {
        security = v;
    }

    public String getSecurity()
    {
        return security;
    }

    /**
     * Index 0 fills the first slot; every other index, not only 1, writes the second slot.
     */
    public void setPolicy(String v, int i)
    {
        if (i == 0) {
            policy0 = v;
        }
        else {
            policy1 = v;
        }
    }

    public String getPolicy0()
    {
        return policy0;
    }

    public String getPolicy1()
    {
        return policy1;
    }

    /**
     * A space is added after each comma before the value is stored, so "a,b,c" becomes "a, b, c".
     * Null is stored as null, and the index picks the slot the same way as in setPolicy.
     */
    public void setResource(String v, int i)
    {
        if (v != null) {
            // add a space after each comma
            v = v.replaceAll(",", ", ");
        }

        if (i == 0) {
            resource0 = v;
        }
        else {
            resource1 = v;
        }
    }

    public String getResource0()
    {
        return resource0;
    }

    public String getResource1()
    {
        return resource1;
    }

    public String toString()
    {
        return name != null ? name : "";
    }

    public int compareTo(Object o)
    {
        return name.compareTo(o.toString());
    }

    public BUMTunnelData() {};
}
