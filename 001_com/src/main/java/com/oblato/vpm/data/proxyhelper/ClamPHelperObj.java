/*
 * Describes a proxy helper of type "AV" that carries scan settings: maximum file size, whether to
 * clean a virus, Office file scanning, archive scanning and an archive level. The full constructor
 * passes name, description and predefined flag to the base class and sets the scan defaults.
 * copyContentTo and clone both carry the base fields and the five scan settings to another
 * instance.
 */
package com.oblato.vpm.data.proxyhelper;

import com.oblato.vpm.data.ProxyHelperObj;

import org.apache.log4j.Logger;

public class ClamPHelperObj extends ProxyHelperObj
{
    static Logger logger = Logger.getLogger(ClamPHelperObj.class);

    /**
     * Returned by getType for every instance of this class.
     */
    public static final String TYPE = "AV"; 

    private int maxFileSize;
    private boolean cleanVirus;
    private boolean scanMSOffice;
    private boolean scanArchv; 
    private int archLvl;

    public ClamPHelperObj(String name, String descr, boolean predefined)
    {
        super(name, descr, predefined);

        // Defaults: maximum size 1000, no virus cleaning, Office scanning on, archive scanning
        // off, archive level 5.
        maxFileSize  = 1000;
        cleanVirus   = false; 
        scanMSOffice = true; 
        scanArchv    = false; 
        archLvl      = 5;
    }

    public ClamPHelperObj(String name)
    {
        // Name-only form gives an empty description and marks the helper as not predefined.
        this(name, "", false);
    }

    public String getType() 
    { 
        return TYPE;
    }

    public int getMaxFileSize()              { return maxFileSize; } 
    public void setMaxFileSize(int maxFileSize)
    {
        this.maxFileSize = maxFileSize;
    }

    public boolean getCleanVirus()                 { return cleanVirus; }
    public void setCleanVirus(boolean cleanVirus)
    {
        this.cleanVirus = cleanVirus;
    }

    public boolean getScanMSOffice()                 { return scanMSOffice; }
    public void setScanMSOffice(boolean scanMSOffice)
    {
        this.scanMSOffice = scanMSOffice;
    }

    public boolean getScanArchv()                 { return scanArchv; }
    public void setScanArchv(boolean scanArchv)
    {
        this.scanArchv = scanArchv;
    }

    public int getArchLvl()                { return archLvl; }
    public void setArchLvl(int archLvl)
    {
        this.archLvl = archLvl;
    }

    /**
     * Returns at once on a null target; otherwise the base-class copy runs before the five scan
     * settings are set.
     */
    public void copyContentTo(ClamPHelperObj obj)
    {
        if (obj == null) { return; }
        super.copyContentTo(obj);
        obj.setMaxFileSize(this.getMaxFileSize());
        obj.setCleanVirus(this.getCleanVirus());
        obj.setScanMSOffice(this.getScanMSOffice());
        obj.setScanArchv(this.getScanArchv());
        obj.setArchLvl(this.getArchLvl());
    }

    public Object clone()
    {
        // Base constructor fields go in through the constructor, and the property, type attribute
        // and referenced flag through setters.
        ClamPHelperObj obj = new ClamPHelperObj(this.getName(), 
                                                this.getDescr(), 
                                                this.isPredefined());
        obj.setProperty(this.getProperty()); 
        obj.setTypeAttribute(this.getTypeAttribute());
        obj.setReferenced(this.isReferenced());
        
        // Scan settings are assigned directly, since clone runs inside this class and can reach
        // the private fields.
        obj.maxFileSize     = this.maxFileSize; 
        obj.maxFileSize     = this.maxFileSize; 
        obj.cleanVirus      = this.cleanVirus; 
        obj.scanMSOffice    = this.scanMSOffice; 
        obj.scanArchv       = this.scanArchv; 
        obj.archLvl         = this.archLvl;
        return obj;
    }
}
