/*
 * Named property tagged https-exception-override that holds a list of integer IDs; DefaultObjName
 * names the default instance. copyContentTo gives the target the same ID list object, while clone
 * gives the copy a list of its own.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;

public class HttpsExceptionOverrideObj extends DefaultProperty
        implements Cloneable
{
    public static final String TAG = "https-exception-override";
    public static final String DefaultObjName = "DPIExceptionOverrides";
    private ArrayList<Integer> idList = new ArrayList<Integer>();
    public HttpsExceptionOverrideObj(String name, String descr,
                                     boolean predefined)
    {
        super (TAG, name, descr, predefined);
    }

    public ArrayList<Integer> getIDList()
    {
        return idList;
    }
    public void setIDList(ArrayList<Integer> ids)
    {
        // A null list is ignored, so this setter never leaves idList null.
        if (ids == null)
            return;
        idList = ids;
    }

    public void copyContentTo(HttpsExceptionOverrideObj obj)
    {
        if (obj == null)
            return;
        obj.setName(getName());
        obj.setDescr(getDescr());
        obj.setProperty(super.getProperty());
        obj.setIDList(getIDList());
    }

    public Object clone()
    {
        HttpsExceptionOverrideObj obj = new HttpsExceptionOverrideObj(getName(),
                getDescr(),
                isPredefined());
        obj.setProperty(getProperty());
        // ArrayList.clone is shallow, but Integer values are immutable, so the two lists can be
        // edited apart.
        obj.setIDList( (ArrayList<Integer>)getIDList().clone());
        return obj;
    }
}
