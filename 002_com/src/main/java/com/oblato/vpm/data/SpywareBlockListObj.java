/*
 * Holds an enabled flag and a list of CategoryEntry items, each with a type clamped to 1..5 and
 * its own enabled flag. clone builds a new list of cloned entries. noEnabledCategories counts the
 * entries whose flag is set, whatever the object's own enabled flag is.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class SpywareBlockListObj implements Cloneable {

    private boolean enabled = false;
    ArrayList categoryList = new ArrayList();

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void clearCategories()
    {
        // Swaps in a new list instead of emptying the old one, so arrays already returned by
        // getCategories are unaffected.
        this.categoryList = new ArrayList();
    }

    public CategoryEntry[] getCategories()
    {
        synchronized (this.categoryList)
        {
            // Returns a snapshot array; changing the array does not change the list, but its
            // entries are the same objects.
            return (CategoryEntry[]) this.categoryList
                    .toArray(new CategoryEntry[0]);
        }
    }

    public boolean addCategory(CategoryEntry category)
    {
        if (category == null)
        {
            return false;
        }

        synchronized (this.categoryList)
        {
            return this.categoryList.add(category);
        }
    }

    public Object clone()
    {
        SpywareBlockListObj s = new SpywareBlockListObj();

        s.setEnabled(this.isEnabled());

        s.categoryList = new ArrayList();
        Iterator ite = this.categoryList.iterator();
        while (ite.hasNext())
        {
            // Each entry is cloned, so toggling one in the copy leaves the original untouched.
            s.categoryList.add(((CategoryEntry) ite.next()).clone());
        }

        return s;
    }

    // counts the enabled categories
    public int noEnabledCategories()
    {
        int counter = 0;
        Iterator ite = this.categoryList.iterator();
        while (ite.hasNext())
        {
            // Example: entries that are enabled, disabled and enabled give 2; an empty list gives
            // 0.
            if (((CategoryEntry) ite.next()).isEnabled())
            {
                counter++;
            }
        }

        return counter;
    }

    public static class CategoryEntry implements Cloneable {

        private int type;
        boolean enabled = false;

        public CategoryEntry(int type, boolean enabled) {
            // Goes through setType, so constructed entries are clamped too.
            this.setType(type);
            this.enabled = enabled;
        }

        // type is clamped to the range 1..5
        public void setType(int type)
        {
            // Example: 0 or -3 become 1, 9 becomes 5, and 3 stays 3.
            if (type < 1)
            {
                type = 1;
            }
            else if (type > 5)
            {
                type = 5;
            }
            
            this.type = type;
        }

        public int getType()
        {
            return type;
        }

        public void setEnabled(boolean enabled)
        {
            this.enabled = enabled;
        }

        public boolean isEnabled()
        {
            return this.enabled;
        }

        public Object clone()
        {
            // getType is already in range, so the constructor's clamp leaves the value unchanged.
            return new CategoryEntry(this.getType(), this.isEnabled());
        }

    }
}
