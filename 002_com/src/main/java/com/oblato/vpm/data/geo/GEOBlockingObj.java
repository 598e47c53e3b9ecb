/*
 * Holds the geolocation blocking settings: an enabled flag, a list of country strings, and a list
 * of GEOActionObj actions, one of which, named "Global", mirrors the country list.
 * syncGlobalActionValue reconciles the two. It either builds the Global action from the countries
 * or copies the Global action's countries back, and it leaves that action first in a freshly built
 * action list. clone produces a deep copy with fresh lists and cloned actions, so changes to the
 * copy do not reach the original.
 */
package com.oblato.vpm.data.geo;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.Tag;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GEOBlockingObj
    implements
    Cloneable,
    Tag
{
    static Logger logger = Logger.getLogger(GEOBlockingObj.class);

    public static final String TAG = "geolocation-blocking";

    private boolean enabled = true;

    private List<String> countryList = new ArrayList<String>();

    private List<GEOActionObj> geoActionList = new ArrayList<GEOActionObj>();

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void clearCountryList()
    {
        countryList = new ArrayList<String>();
    }

    public List<String> getCountryList()
    {
        return countryList;
    }

    public void setCountryList(List<String> countryList)
    {
        this.countryList = countryList;
    }

    public void clearGeoActionList()
    {
        geoActionList = new ArrayList<GEOActionObj>();
    }

    public List<GEOActionObj> getGeoActionList()
    {
        return geoActionList;
    }

    public void setGeoActionList(List<GEOActionObj> geoActionList)
    {
        this.geoActionList = geoActionList;
    }

    /**
     * Name matching ignores case, and if several actions are named Global only the last one found
     * is kept, while the others are dropped from the new list. Example: actions [A, global(X), B]
     * end as [global(X), A, B] with countryList replaced by [X]; actions [A] with countryList [Y]
     * end as [Global(Y), A].
     */
    public void syncGlobalActionValue()
    {
        GEOActionObj globalAction = null;
        List<GEOActionObj> otherActionList = new ArrayList<GEOActionObj>();

        if (geoActionList == null)
        {
            geoActionList = new ArrayList<GEOActionObj>();
        }
        else if (geoActionList.size() > 0)
        {
            for (GEOActionObj action : geoActionList)
            {
                if (action.getName() != null
                    && action.getName().equalsIgnoreCase("Global"))
                {
                    globalAction = action;
                }
                else
                {
                    otherActionList.add(action);
                }
            }
        }

        if (globalAction == null)
        {
            // There is no global action, we will create it
            globalAction = new GEOActionObj();
            globalAction.setName("Global");
            globalAction.setDescription("Default-Global-Action");
            globalAction.setProperty(ConfigConst.DEFAULT_GLOBAL_ACTION_PROPERTY);
            if (countryList != null)
            {
                for (String country : countryList)
                {
                    globalAction.getCountryList().add(country);
                }
            }
        }
        else if (globalAction.getCountryList() != null)
        {
            // Copy global countries to default group
            clearCountryList();
            for (String country : globalAction.getCountryList())
            {
                countryList.add(country);
            }
        }

        otherActionList.add(0, globalAction);
        setGeoActionList(otherActionList);
    }

    public GEOBlockingObj clone()
    {
        GEOBlockingObj obj = new GEOBlockingObj();

        obj.setEnabled(this.isEnabled());
        obj.getCountryList().clear();
        // A null source list comes out as an empty list in the copy.
        if (this.getCountryList() != null)
        {
            for (String country : this.getCountryList())
            {
                obj.countryList.add(country);
            }
        }

        obj.getGeoActionList().clear();
        if (this.getGeoActionList() != null)
        {
            // Let's make a deep copy
            for (GEOActionObj action : this.getGeoActionList())
            {
                obj.geoActionList.add(action.clone());
            }
        }

        return obj;
    }
}
