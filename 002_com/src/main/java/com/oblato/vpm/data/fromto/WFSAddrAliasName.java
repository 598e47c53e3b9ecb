/*
 * An alias member that refers to another alias by name. It carries flags marking template-created
 * aliases and a TLS tunnel alias. Equality uses only the name and the template flag.
 * isDisabledTunnel treats a predefined alias as a tunnel and checks the ipsec-action property of
 * the same name.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.util.Assert;

import org.apache.log4j.Logger;

public class WFSAddrAliasName extends WFSAddr implements WFSAliasMemberItem
{
    static Logger                            logger      = Logger
                                                                 .getLogger(WFSAddrAliasName.class);

    private String                           value;
    private boolean                          isTemplateCreated = false;
    private boolean                          bovpnTLSTunnel = false;

    public WFSAddrAliasName(String name)
    {
        // A null name fails the assertion. The name is trimmed here, but setValue stores its
        // argument as given.
        Assert.isTrue(name != null);
        this.value = name.trim();
    }

    public String toString()
    {
        return this.value;
    }

    public String getValue()
    {
        return this.value;
    }

    public void setValue(String v)
    {
        this.value = v;
    }

    public boolean isTemplateCreated()
    {
        return this.isTemplateCreated;
    }

    public void setTemplateCreated(boolean val)
    {
        this.isTemplateCreated= val;
    }
    
    public boolean isBovpnTLSTunnel() {
        return bovpnTLSTunnel;
    }

    public void setBovpnTLSTunnel(boolean remoteMuvpnTLSAlias) {
        this.bovpnTLSTunnel = remoteMuvpnTLSAlias;
    }

    /**
     * Copies the name, the predefined flag and both flags. If construction throws, the exception
     * is swallowed and null is returned.
     */
    public Object clone()
    {
        WFSAddrAliasName copyToObj = null;
        try
        {
            copyToObj = new WFSAddrAliasName(this.getValue());
            copyToObj.setPredefined(this.isPredefined());
            copyToObj.setTemplateCreated(this.isTemplateCreated());
            copyToObj.setBovpnTLSTunnel(this.isBovpnTLSTunnel());
        }
        catch (Exception ex)
        {
        }

        return copyToObj;
    }

    public boolean equals(Object obj)
    {
        if (obj == null) return false;

        if (!(obj instanceof WFSAddrAliasName)) return false;

        WFSAddrAliasName addrAliasName = (WFSAddrAliasName) obj;

        if (!this.getValue().equals(addrAliasName.getValue())) return false;
        
        // The predefined flag and the TLS tunnel flag are not compared.
        if (addrAliasName.isTemplateCreated() != this.isTemplateCreated()) return false;

        return true;
    }

    public boolean isDisabledTunnel(IPropertyManager pm)
    {
        // Non-predefined aliases return false without any property lookup.
        if (!this.isPredefined()) return false;
        
        IPSecActionObj ipsecAction = 
            (IPSecActionObj) pm.getProp("ipsec-action", this.getValue());
        
        // Disabled only when the action exists, uses a virtual interface, and has enabled
        // explicitly false; a null Boolean in either check counts as not disabled.
        if (ipsecAction != null && ipsecAction.getUseVif() != null && ipsecAction.getUseVif().booleanValue() == true &&
            ipsecAction.isEnabled() != null && ipsecAction.isEnabled().booleanValue() == false)
            return true;
        return false;
    }
}
