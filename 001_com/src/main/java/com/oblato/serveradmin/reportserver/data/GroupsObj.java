/*
 * Describes a named group with a numeric ID and a string-to-string appliance map. The group name
 * alone decides equality, hashing and the string form.
 */
package com.oblato.serveradmin.reportserver.data;

import java.util.HashMap;

public class GroupsObj {
	
	private int groupID;
	private String groupName;
	private HashMap<String, String> applianceList;
    
	public GroupsObj() {
        
		// -1 marks an ID that has not been assigned yet; the name and the appliance map stay null
		// until their setters run.
		groupID = -1;

	}
	
	public boolean equals(Object arg0) {

		// When this name is set, arg0 must be a non-null GroupsObj, because it is cast and read
		// before any type check.
		if( (this.getGroupName() != null) && (((GroupsObj)arg0).getGroupName() != null)) {
		    
			// the group name identifies the uniqueness of this obj
			GroupsObj schObj = (GroupsObj)arg0;
			return( this.getGroupName().equals(schObj.getGroupName()) );
		}
		else
		    return(super.equals(arg0));
	}

	public int hashCode() {
		// Consistent with equals: by group name when it is non-null.
		if( this.getGroupName() != null )
			return( this.getGroupName().hashCode() );
		else
			return(super.hashCode());
	}

	public int getGroupID() {
	    
		return(this.groupID);
	}
	
	public void setGroupID(int groupID) {
	    
		this.groupID = groupID;
	}
	
	public String getGroupName() {
	    
		return(this.groupName);
	}
	
	public void setGroupName(String groupName) {
	    
		this.groupName = groupName;
	}
	
    public HashMap<String, String> getApplianceList() {
        return applianceList;
    }
    
    public String toString() {
        
        return( (this.groupName) );
    }   
    
    /**
     * Takes a raw HashMap and stores that object as is, so getApplianceList hands back the same
     * map the caller passed in.
     */
    public void setApplianceList(HashMap applianceList) {
        this.applianceList = applianceList;
    }
	
	
}
