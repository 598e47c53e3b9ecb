/*
 * Holds a geolocation action's name, description, numeric property and country list. The name
 * drives both the display and the global check, which ignores case. clone builds a new object
 * whose country list is a separate ArrayList with the same entries.
 */
package com.oblato.vpm.data.geo;

import java.util.ArrayList;

/**
 * A geolocation action: a named list of blocked countries that policies refer to by name. The
 * action named "Global" holds the countries of the default group.
 */
public class GEOActionObj
    implements
    Cloneable
{
    private String name;
    private String description;
    /**
     * Boxed, but the setter takes an int, so after starting at 0 it can never be set to null.
     */
    private Integer property = 0;
    private ArrayList<String> countryList = new ArrayList<String>();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Integer getProperty()
    {
        return property;
    }

    public void setProperty(int property)
    {
        this.property = property;
    }

    public ArrayList<String> getCountryList()
    {
        // Returns the live list, so edits made by the caller change this action.
        return countryList;
    }

    public void setCountryList(ArrayList<String> countryList)
    {
        // Keeps the caller's list itself rather than a copy.
        this.countryList = countryList;
    }

    /**
     * The global action stands for the default group and is not user created.
     */
    public boolean isGlobalAction()
    {
        // A null name means not global; "GLOBAL" and "global" both count as global.
        return name != null && name.equalsIgnoreCase("Global");
    }

    public String toString()
    {
        return name;
    }

    /**
     * The copy has its own country list.
     */
    public GEOActionObj clone()
    {
        GEOActionObj obj = new GEOActionObj();
        obj.name = name;
        obj.description = description;
        obj.property = property;
        obj.countryList = new ArrayList<String>(countryList);
        return obj;
    }
}
