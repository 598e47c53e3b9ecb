/*
 * Identifies one radio of an access point by serial and radio value, compares entries by those two
 * strings, and maps the radio value to a description from ConfigConst.
 */
package com.oblato.vpm.data.gwc;

import com.oblato.vpm.config.ConfigConst;

public class APEntry
    implements
    Cloneable
{
    private String apSerial = "";
    
    private String apRadio = "";
    
    public String getApSerial()
    {
        return apSerial;
    }
    
    public void setApSerial(String apSerial)
    {
        this.apSerial = apSerial;
    }
    
    public String getApRadio()
    {
        return apRadio;
    }
    
    public void setApRadio(String apRadio)
    {
        this.apRadio = apRadio;
    }
    
    /**
     * Returns null for any radio value other than the two ConfigConst radio constants.
     */
    public String getApRadioDesc()
    {
        if (ConfigConst.AP_RADIO1.equals(apRadio))
            return ConfigConst.AP_RADIO1_DESC;
        else if (ConfigConst.AP_RADIO2.equals(apRadio))
            return ConfigConst.AP_RADIO2_DESC;
        
        return null;
    }
    
    /**
     * Two entries are equal when both serial and radio match exactly; for an object of any other
     * type it falls back to identity comparison.
     */
    public boolean equals(Object o)
    {
        if (o instanceof APEntry)
        {
            APEntry apObj = (APEntry)o;
            
            return apSerial.equals(apObj.getApSerial())
                && apRadio.equals(apObj.getApRadio());
        }
        
        return super.equals(o);
    }
    
    public Object clone()
    {
        APEntry apEntry = new APEntry();
        
        apEntry.setApSerial(this.getApSerial());
        apEntry.setApRadio(this.getApRadio());
        
        return apEntry;
    }
}
