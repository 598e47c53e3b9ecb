/*
 * Wraps a required table lookup entry together with an optional icon; its toString returns the
 * entry's own toString.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.TableLookupEntry;

import javax.swing.ImageIcon;

public class ObjectsGroupObj {

    private TableLookupEntry tableEntryObj;
    private ImageIcon icon;
    
    public ObjectsGroupObj(TableLookupEntry tableEntryObj) {
       // The entry is asserted non-null here so toString can call it without a check.
       Assert.isTrue(tableEntryObj != null);
       this.tableEntryObj = tableEntryObj;
    }

    public String toString() {
        return tableEntryObj.toString();
    }

    
    public TableLookupEntry getTableEntryObj() {
        return tableEntryObj;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

}
