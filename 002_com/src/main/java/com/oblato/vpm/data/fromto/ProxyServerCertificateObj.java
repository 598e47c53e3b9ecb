/*
 * Represents a proxy server certificate as a named property with a separate display name, which is
 * also its string form. clone and copyContentTo both duplicate it. copyContentTo also copies the
 * base property value, which clone does not.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;

import java.io.Serializable;
import java.util.Comparator;

public class ProxyServerCertificateObj extends DefaultProperty implements
        Cloneable, Comparable, Comparator, Serializable
{
    public static final String      TAG         = "proxy-server-cert";

    private String                  displayName = "";

    /**
     * Kept private so the only public construction path fixes the description as empty and
     * predefined as false.
     */
    private ProxyServerCertificateObj(String name, String descr,
            boolean predefined)
    {
        super(TAG, name, descr, predefined);
    }

    public ProxyServerCertificateObj(String name, String displayName)
    {
        this(name, "", false);
        this.displayName = displayName;
    }

    /**
     * Returns the display name rather than the property name, so lists and combo boxes showing
     * this object show the display name.
     */
    public String toString()
    {
        return getDisplayName();
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayName()
    {
        return this.displayName;
    }

    public void copyContentTo(ProxyServerCertificateObj copyToObj)
    {
        if (copyToObj == null) return;

        copyToObj.setName(this.getName());
        copyToObj.setDescr(this.getDescr());
        copyToObj.setPredefined(this.isPredefined());
        copyToObj.setProperty(this.getProperty());

        copyToObj.setDisplayName(this.getDisplayName());
    }

    public Object clone()
    {
        ProxyServerCertificateObj copyToObj = new ProxyServerCertificateObj(getName(), getDescr(), isPredefined());
        copyToObj.setDisplayName(this.getDisplayName());

        return copyToObj;
    }

}
