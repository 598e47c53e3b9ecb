/*
 * Holds two nullable Boolean flags, enabled and rpCandidate, both false by default. Equals and
 * hashCode compare both flags with null-tolerant checks, so two objects whose flags are both null
 * are equal. Clone builds a new object with the same flag values.
 */
package com.oblato.vpm.data;

import java.util.Objects;

public class MulticastIfObj
{
    private Boolean m_enabled = false;
    private Boolean m_rpCandidate = false;

    public MulticastIfObj()
    {
    }

    /**
     * Stores the arguments as given, so either flag can end up null.
     */
    public MulticastIfObj(Boolean enable, Boolean rpCandidate)
    {
        m_enabled = enable;
        m_rpCandidate = rpCandidate;
    }

//*****************************************************************************

    public Boolean isEnabled()
    {
        return m_enabled;
    }

    public void setEnabled(Boolean flag)
    {
        m_enabled = flag;
    }

    public Boolean isRpCandidate()
    {
        return m_rpCandidate;
    }

    public void setRpCandidate(Boolean flag)
    {
        m_rpCandidate = flag;
    }

//*****************************************************************************

    @Override
    public int hashCode()
    {
        return Objects.hash(m_enabled, m_rpCandidate);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if ((obj == null) || (getClass() != obj.getClass()))
            return false;

        MulticastIfObj ele = (MulticastIfObj)obj;
        return (Objects.equals(m_enabled, ele.m_enabled) && Objects.equals(m_rpCandidate, ele.m_rpCandidate));
    }

    @Override
    public Object clone()
    {
        MulticastIfObj newObj = new MulticastIfObj();
        newObj.setEnabled(isEnabled());
        newObj.setRpCandidate(isRpCandidate());
        return newObj;
    }

    @Override
    public String toString()
    {
        // Only the simple class name is returned, so objects with different flags print the same
        // text.
        return getClass().getSimpleName();
    }
}


//*****************************************************************************
