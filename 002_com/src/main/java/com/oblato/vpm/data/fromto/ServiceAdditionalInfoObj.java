/*
 * Holds extra settings for one service: built-in, hidden and proxy flags, plus a proxy type. The
 * service name doubles as the property name. setProxyType trims its input, maps one legacy keyword
 * to its replacement and accepts only a fixed set of values. Unknown values are logged and the
 * previous type is kept. Equality is by service name, so two objects for the same service compare
 * equal whatever their flags.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.DefaultProperty;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class ServiceAdditionalInfoObj extends DefaultProperty implements
        Cloneable, Serializable
{
    public static final String      TAG           = "service-additional-info";

    static Logger                   logger        = Logger
                                                          .getLogger(ServiceAdditionalInfoObj.class);

    private String                  service       = "";

    private boolean                 builtInService = false;

    private boolean                 hidden = false;

    private boolean                 proxyService  = false;
    private String                  proxyType     = "";

    /**
     * Used both by the public constructor and by clone, which needs to carry over the description
     * and predefined flag.
     */
    private ServiceAdditionalInfoObj(String name, String descr,
            boolean predefined)
    {
        super(TAG, name, descr, predefined);
    }

    public ServiceAdditionalInfoObj(String service)
    {
        // The service name is passed as the property name and also stored in the service field.
        this(service, "", false);
        setService(service);
    }

    /**
     * Private, so the service is set only through the constructor, clone and copyContentTo.
     */
    private void setService(String service)
    {
        this.service = service;
    }

    public String getService()
    {
        return this.service;
    }

    public void setHidden(boolean val)
    {
        hidden = val;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public void setBuiltInService(boolean builtInService)
    {
        this.builtInService = builtInService;
    }

    public boolean isBuiltInService()
    {
        return this.builtInService;
    }

    public void setProxyService(boolean proxyService)
    {
        this.proxyService = proxyService;
    }

    public boolean isProxyService()
    {
        return this.proxyService;
    }

    public void setProxyType(String proxyType)
    {
        // A null argument is ignored and the current type is kept.
        if (proxyType == null) return;

        // Trimming happens before validation, so " HTTP " is stored as "HTTP".
        proxyType = proxyType.trim();

        // replace old proxy-type-keyword with the new proxy-type-keyword
        if (proxyType.equals("Outgoing")) proxyType = "TCP-UDP";

        // Matching is exact and case-sensitive, so "http" is rejected. The empty string is
        // accepted and clears the type.
        if (!(proxyType.equals("DNS") || proxyType.equals("FTP")
                || proxyType.equals("HTTP") || proxyType.equals("Explicit")
                || proxyType.equals("SMTP") || proxyType.equals("TCP-UDP")
                || proxyType.equals("AV") || proxyType.equals("IPS")
                || proxyType.equals("POP3") || proxyType.equals("H323")
                || proxyType.equals("SIP") || proxyType.equals("HTTPS")
                || proxyType.equals("TFTP") || proxyType.equals("IMAP")
                || proxyType.equals("TCP") || proxyType.equals("")))
        {
            logger.warn("Invalid proxy type: " + proxyType);
            // Leaves the stored type unchanged rather than resetting it.
            return;
        }

        this.proxyType = proxyType;
    }

    public String getProxyType()
    {
        return proxyType;
    }

    public void copyContentTo(ServiceAdditionalInfoObj copyToObj)
    {
        if (copyToObj == null) return;

        copyToObj.setName(this.getName());
        copyToObj.setDescr(this.getDescr());
        copyToObj.setPredefined(this.isPredefined());

        copyToObj.setService(this.getService());
        copyToObj.setBuiltInService(this.isBuiltInService());
        copyToObj.setHidden(this.isHidden());

        copyToObj.setProxyService(this.isProxyService());

        // This goes through validation again. The source value already passed validation or is the
        // default empty string, so it is accepted.
        copyToObj.setProxyType(this.getProxyType());
    }

    public Object clone()
    {
        ServiceAdditionalInfoObj copyToObj = new ServiceAdditionalInfoObj(
                getName(), getDescr(), isPredefined());
        // setService is called separately because the private constructor does not set the service
        // field.
        copyToObj.setService(this.getService());
        copyToObj.setBuiltInService(this.isBuiltInService());
        copyToObj.setHidden(this.isHidden());
        copyToObj.setProxyService(this.isProxyService());
        copyToObj.setProxyType(this.getProxyType());

        return copyToObj;
    }

    /**
     * Equal by service name when both names are non-null, otherwise, and for null or another
     * class, falls back to the superclass.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof ServiceAdditionalInfoObj && this.getService() != null && ((ServiceAdditionalInfoObj)obj).getService() != null)
            return this.getService().equals(((ServiceAdditionalInfoObj)obj).getService());

        return super.equals(obj);
    }
}
