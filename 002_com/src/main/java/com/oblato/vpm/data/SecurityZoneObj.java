/*
 * Groups interface numbers under a named security zone; additions and reads lock on the list
 * object, and clone copies the numbers into a new list.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class SecurityZoneObj extends DefaultProperty implements Cloneable{
    
    public static final String TAG = "security-zone";
    
    private ArrayList ifNumList = new ArrayList();
    
    public SecurityZoneObj(String name, String descr, boolean predefined){
        super(TAG, name, descr, predefined);
    }
    
    public SecurityZoneObj(String name){
        this(name, "", false);
    }
    
    public void clearIfNumList(){
	// Replaces the list instead of clearing it, so later locks are taken on the new list object.
	ifNumList = new ArrayList();
    }

    public boolean addIfNum(Integer key){
        boolean result = false;
        // A null key is ignored and reported as false; duplicates are kept, because ArrayList
        // accepts them.
        if (key != null){
            synchronized(ifNumList){ result = ifNumList.add(key); }
        }
        return result;
    }

    public Integer[] getIfNums(){
        synchronized(ifNumList){
            return (Integer[])ifNumList.toArray(new Integer[0]);
        }
    }
    
    public Object clone(){
        SecurityZoneObj obj = new SecurityZoneObj(getName(), getDescr(), isPredefined());
        obj.setProperty(super.getProperty());
	    obj.ifNumList = new ArrayList();
        Iterator itr = ifNumList.iterator();
        while (itr.hasNext()){
            obj.ifNumList.add((Integer)itr.next());
        }
        return obj;
    }
}
