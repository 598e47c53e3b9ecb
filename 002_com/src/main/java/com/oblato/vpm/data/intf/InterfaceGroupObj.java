/*
 * A named set of interface numbers with a description, a list of allowed interface types and a
 * predefined flag. Each member is kept once, in the order it was added, and null or empty numbers
 * are ignored.
 */
package com.oblato.vpm.data.intf;

import com.oblato.vpm.config.ConfigConst;

import java.util.ArrayList;

public class InterfaceGroupObj implements Cloneable {

    /**
     * Raw list holding member interface numbers as strings; addMember keeps it free of duplicates.
     */
    ArrayList list = new ArrayList();
    String name = "";
    String description = "";
    /**
     * Starts as the ConfigConst array itself; setTypes also stores the given array without
     * copying, so later changes to that array show here.
     */
    String[] types = ConfigConst.IF_PROP_NO_HA_LIST;
    boolean predefined = false;


    public InterfaceGroupObj(){};

    public InterfaceGroupObj(String name, String description) {
        setName(name);
        setDescription(description);
    }

    public boolean isPredefined() {
        return predefined;
    }

    public void setPredefined(boolean predefined) {
        this.predefined = predefined;
    }

    public void setTypes(String[] types) {
        // null becomes the empty list, so includeType can loop without a null check; a group with
        // no types includes none.
        if (types==null) {
            this.types = ConfigConst.EMPTY_STRING_LIST;
        }
        else {
            this.types = types;
        }
    }

    public String[] getTypes() {
        return types;
    }

    public boolean includeType(String type) {
        for (int i=0; i<types.length; i++) {
            if (types[i].equals(type)) return true;
        }
        return false;
    }

    public void setName(String name) {
        this.name = (name==null)? "" : name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = (description==null)? "" : description;
    }

    public String getDescription() {
        return description;
    }

    public void addMember(String ifNum) {
        if (ifNum==null || ifNum.length()==0) return;
        if (!list.contains(ifNum)) {
            list.add(ifNum);
        }
    }

    public void removeMember(String ifNum) {
        if (ifNum==null || ifNum.length()==0) return;
        if (list.contains(ifNum)) {
            list.remove(ifNum);
        }
    }

    public boolean hasMember(String ifNum) {
        return list.contains(ifNum);
    }

    public String[] getMembers() {
        // Returns a new array on each call, so changing it does not affect the group.
        return (String[])list.toArray(new String[0]);
    }

    public void clearMembers() {
        list.clear();
    }

    /**
     * Copies the name and description and re-adds each member into the copy's own list. The types
     * array is shared rather than copied, and predefined is not carried over, so the clone starts
     * with it false.
     */
    public Object clone() {
	InterfaceGroupObj ig = new InterfaceGroupObj(getName(), getDescription());
        ig.setTypes(getTypes());

	String[] mems = getMembers();
	for (int i=0; i<mems.length; i++) {
            ig.addMember( mems[i] );
	}

	return ig;
    }

    public String toString() {
        return name;
    }
}
