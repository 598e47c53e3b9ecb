/*
 * Holds a spyware-blocking switch and a list of category entries, each pairing a type kept within
 * 1 to 5 with its own enabled flag. Entries are added through addCategory and read back as an
 * array snapshot. clone copies each entry, so changing entries on the copy leaves the original
 * alone.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class SpywareBlockListObj implements Cloneable {
    
    /**
     * Spyware Categories settings.
     */
    private boolean enabled = false;
    
    /**
     * Category inner class.
     */
    public static class CategoryEntry implements Cloneable {
        private int type;
        boolean enabled = false;
        
        /**
         * Goes through setType, so out-of-range types are clamped here too.
         */
        public CategoryEntry(int type, boolean enabled) {
            setType( type);
            this.enabled = enabled;
        }
        
        /**
         * Clamps rather than rejecting: 0 becomes 1, 9 becomes 5, 3 stays 3.
         */
        public void setType(int type) {
            if (type < 1)
                type = 1;
            else if (type > 5)
                type = 5;
            
            this.type = type;
        }
        
        public int getType() {
            return this.type;
        }
        
        public void setEnabled(boolean val) { this.enabled = val; }
        public boolean isEnabled() { return this.enabled; }
        
        public Object clone() {
            return new CategoryEntry(type, enabled);
        }
    }
    
    /**
     * Raw list; only CategoryEntry objects are expected, since clone and noEnabledCategories cast
     * each element.
     */
    ArrayList categoryList = new ArrayList();
    
    
    public SpywareBlockListObj() {}
    
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean val) { enabled = val; }
    
    public void clearCategories() {
        categoryList = new ArrayList();
    }
    
    public CategoryEntry[] getCategories() {
        synchronized( categoryList) {
            return (CategoryEntry[]) categoryList.toArray( new CategoryEntry[0]);
        }
    }
    
    /**
     * Duplicate types are not checked, so two entries with the same type can both be stored.
     */
    public boolean addCategory(CategoryEntry item) {
        if (item == null)
            return false;
        
        synchronized ( categoryList) {
            return categoryList.add( item);
        }    
    }
    
    public Object clone() {
        SpywareBlockListObj obj = new SpywareBlockListObj();
        obj.setEnabled( isEnabled());
        
        obj.categoryList = new ArrayList();
        for (Iterator itr = categoryList.iterator(); itr.hasNext();) {
            CategoryEntry itm = (CategoryEntry)itr.next();
            obj.categoryList.add( (CategoryEntry)itm.clone());
        }
        return obj;
    }
    
    /**
     * Counts entries whose flag is set, one per entry even when types repeat; an empty list gives
     * 0.
     */
    public int noEnabledCategories() {
        int cnt = 0;
        for (Iterator itr = categoryList.iterator(); itr.hasNext();) {
            CategoryEntry itm = (CategoryEntry)itr.next();
            if (itm.isEnabled())
                cnt++;
        }
        return cnt;
    }
}
