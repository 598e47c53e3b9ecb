/*
 * Address variant naming a user group on an authentication server, shown as "group (server)". The
 * constructor trims both values and leaves null as empty. The setters also replace null with empty
 * but do not trim. equals compares the group and the server only, ignoring the predefined flag.
 */
package com.oblato.vpm.data.fromto;

import org.apache.log4j.Logger;

public class WFSAddrGroup extends WFSAddr {
	static Logger				logger					= Logger
	.getLogger(WFSAddrPptpGrpObj.class);
    
	protected String group = "";
    protected String authServer = "";
    
    public WFSAddrGroup(String group, String authServer) 
    {
        super();
        if (group != null)
            this.group = group.trim();
        if (authServer != null)
            this.authServer = authServer.trim();
    }
    
    public String toString()
    {
        // Example: group "Sales" and server "RADIUS" give "Sales (RADIUS)".
        return group + " (" + authServer + ")";
    }
    
    /**
     * @return Returns the group.
     */
    public String getGroup()
    {
        return group;
    }
    /**
     * @param group The group to set.
     */
    public void setGroup(String group)
    {
        // Null becomes the empty string so toString and equals never see null.
        if (group == null)
            this.group = "";
        else
            this.group = group;
    }

    /**
     * @return Returns the authServer.
     */
    public String getAuthServer()
    {
        return authServer;
    }
    /**
     * @param authServer The authServer to set.
     */
    public void setAuthServer(String authServer)
    {
        if (authServer == null)
            this.authServer = "";
        else
            this.authServer = authServer;
    }
    
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        
        if (!(obj instanceof WFSAddrGroup)) return false;
        
        WFSAddrGroup x =
            (WFSAddrGroup) obj;

        // Comparison is exact and case-sensitive, so values set untrimmed through the setters,
        // such as " Sales", do not match "Sales".
        if (!this.getGroup().equals(x.getGroup())) return false;
        if (!this.getAuthServer().equals(x.getAuthServer())) return false;
        
        return true;
    }

}
