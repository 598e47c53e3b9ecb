/*
 * Base type for address variants, holding the predefined flag shared by its subclasses; the
 * subclasses shown here override clone and equals.
 */
package com.oblato.vpm.data.fromto;

public class WFSAddr implements Cloneable, WFSAddressFamily
{
    private boolean predefined = false;

    
    public Object clone()
    {
        return null;
    }
    public boolean equals(Object obj)
    {
        return false;
    }
    public boolean isPredefined()
    {
        return predefined;
    }
    public void setPredefined(boolean predefined)
    {
        this.predefined = predefined;
    }
    
}
