/*
 * IPS settings for HTTP traffic: adds a spyware-protection flag, on by default, to IpsConfigObj
 * and turns body-scan display on at construction. equals checks that flag before the parent
 * fields, and copyContentTo and clone carry it over.
 */
package com.oblato.vpm.data.proxy;

import org.apache.log4j.Logger;

public class HttpIpsConfigObj extends IpsConfigObj
{
    static Logger logger =
            Logger.getLogger(HttpIpsConfigObj.class);
    private boolean enableSpywareProtection = true;
    public HttpIpsConfigObj()
    {
        super();
        this.setShowBodyScan(true);
    }

    public boolean isEnableSpywareProtection()
    {
        return enableSpywareProtection;
    }
    public void setEnableSpywareProtection(boolean yes)
    {
        enableSpywareProtection = yes;
    }
    public boolean equals(Object obj)
    {
        if (! (obj instanceof  HttpIpsConfigObj))
            return false;
        HttpIpsConfigObj httpIps = (HttpIpsConfigObj) obj;
        // A differing spyware flag settles the result before the parent comparison runs.
        if (enableSpywareProtection != httpIps.enableSpywareProtection)
            return false;
        return super.equals(obj);
    }
    public void copyContentTo (HttpIpsConfigObj obj)
    {
        if (obj == null)
            return;
        super.copyContentTo(obj);
        obj.setEnableSpywareProtection(isEnableSpywareProtection());
    }

    public Object clone()
    {
        // Sets IPS state, protection type, body scan and the spyware flag, then calls the parent
        // copyContentTo for the remaining parent fields.
        HttpIpsConfigObj obj = new HttpIpsConfigObj();
        obj.setIpsEnabled(this.isIpsEnabled());
        obj.setProtectionType(this.getProtectionType());
        obj.setBodyScan(getBodyScan());
        obj.setEnableSpywareProtection(isEnableSpywareProtection());
        super.copyContentTo(obj);
        return obj;
    }

}
