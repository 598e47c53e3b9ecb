/*
 * Wraps a single Boolean enabled flag, false by default and nullable through setEnabled. Equals
 * and hashCode depend on that flag alone, clone copies it into a new object, and toString gives
 * only the simple class name.
 */
package com.oblato.vpm.data;

import java.util.Objects;

public class MulticastObj
{
    private Boolean m_enabled = false;

//*****************************************************************************

    public Boolean isEnabled()
    {
        return m_enabled;
    }

    public void setEnabled(Boolean flag)
    {
        m_enabled = flag;
    }

//*****************************************************************************

    @Override
    public int hashCode()
    {
        return Objects.hash(m_enabled);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if ((obj == null) || (getClass() != obj.getClass()))
            return false;

        MulticastObj ele = (MulticastObj)obj;
        return Objects.equals(m_enabled, ele.m_enabled);
    }

    /**
     * Being protected, this clone is callable only from this package, subclasses or the class
     * itself.
     */
    @Override
    protected Object clone()
    {
        MulticastObj newObj = new MulticastObj();
        newObj.setEnabled(isEnabled());
        return newObj;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName();
    }
}


//*****************************************************************************
