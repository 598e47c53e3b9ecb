/*
 * Holds one named service with global and edge flags. The flag setters take integers and treat any
 * positive number as set, and ordering compares names as text.
 */
package com.oblato.wgreports.data.bum;

public class BUMServiceData implements Comparable {

    private String name;
    private boolean global = false;
    private boolean edge = false;

    public void setName(String v)
    {
        name = v;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Null, zero or negative input clears the flag; for example 2 gives true and 0 gives false.
     */
    public void setGlobal(Integer v)
    {
        global = (v == null) ? false : (v > 0);
    }

    public Boolean getIsGlobal()
    {
        return global;
    }

    public void setEdge(Integer v)
    {
        edge = (v == null) ? false : (v > 0);
    }

    public Boolean getIsEdge()
    {
        return edge;
    }

    public String toString()
    {
        return name != null ? name : "";
    }

    public int compareTo(Object o)
    {
        return name.compareTo(o.toString());
    }

    public BUMServiceData() {};
}
