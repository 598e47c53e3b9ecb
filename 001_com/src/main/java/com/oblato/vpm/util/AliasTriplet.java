/*
 * Holds the user, address and interface of one alias entry as strings; the no-argument constructor
 * sets each of them to "Any".
 */
package com.oblato.vpm.util;

/** This class is to hold an Alias element contained within a FW ACL
 *
 */
public class AliasTriplet
{
    private String address;    
    private String user;    
    private String iface;
    
    public AliasTriplet()
    {
        address = "Any";
        user = "Any";
        iface = "Any";
    }
    
    /**
     * The arguments come in the order user, address, interface, which differs from the field
     * order. Unlike setAddress, this constructor stores the address exactly as given.
     */
    public AliasTriplet(String u, String a, String i)
    {
        user = u;
        address = a;
        iface = i;
    }

    public String getAddress()
    {
        return address;
    }
    
    public String getUser()
    {
        return user;
    }
    
    public String getIface()
    {
        return iface;
    }
    
    public void setUser(String u)
    {
        user = u;
        return;
    }
    
    public void setAddress(String a)
    {
        if (a.equals("0.0.0.0/0"))
        	address = "Any";
        else
        	address = a;
        return;
    }
    
    public void setIface(String i)
    {
        iface = i;
        return;
    }
}
