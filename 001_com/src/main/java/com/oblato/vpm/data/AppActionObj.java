/*
 * Models an application action: an allow list and a block list of application type entries, a
 * fallthrough action that starts as Global, and an optional fallthrough traffic-management string.
 * AppTypeObj.equals matches entries by category, application and behavior ids. copyContentTo
 * passes the list references to another object, so both share the same lists. clone instead builds
 * new lists holding a clone of each entry.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AppActionObj extends DefaultProperty implements Cloneable {
    static Logger logger = Logger.getLogger(AppActionObj.class);
    
    /**
     * Passed as the tag argument of the DefaultProperty constructor by every constructor here.
     */
    public static final String TAG = "app-action";
    public static final String ACTION_ALLOW = "Allow";
    public static final String ACTION_DROP = "Drop";
    public static final String ACTION_GLOBAL = "Global";

    
    /**
     * Both lists start empty, so the loops in clone can run without a null check unless a setter
     * has stored null.
     */
    private ArrayList<AppTypeObj> allowList = new ArrayList();
    private ArrayList<AppTypeObj> blockList = new ArrayList();
    /**
     * The setter does not check the value, so any string can end up here.
     */
    private String fallthrough = "Global";      // Allow, Drop, Global
	private String fallthroughTrafficMgmt = null;
	
	// {{{ constructors
	public AppActionObj(String name, String descr, boolean predefined){
		super(TAG, name, descr, predefined);
	}

	public AppActionObj(String name){
		// Gives an empty description and marks the object as not predefined.
		this(name, "", false);
	}
	// }}}
	
	// {{{ setters and getters
    public ArrayList<AppTypeObj> getAllowList() {
        return allowList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show here.
     */
    public void setAllowList(ArrayList<AppTypeObj> allowList) {
        this.allowList = allowList;
    }

    public ArrayList<AppTypeObj> getBlockList() {
        return blockList;
    }

    public void setBlockList(ArrayList<AppTypeObj> blockList) {
        this.blockList = blockList;
    }

    public String getFallthrough() {
        return fallthrough;
    }

    public void setFallthrough(String fallthrough) {
        this.fallthrough = fallthrough;
    }

    public String getFallthroughTrafficMgmt() {
		return fallthroughTrafficMgmt;
	}

	public void setFallthroughTrafficMgmt(String fallthroughTrafficMgmt) {
		this.fallthroughTrafficMgmt = fallthroughTrafficMgmt;
	}
	
	// }}}

    // {{{ public functions
	public void copyContentTo(AppActionObj obj) {
        
        obj.setName(getName());
        obj.setDescr(getDescr());
        obj.setPredefined(isPredefined());
        obj.setProperty(super.getProperty());

        obj.setAllowList(getAllowList());
        obj.setBlockList(getBlockList());
        obj.setFallthrough(getFallthrough());
        obj.setFallthroughTrafficMgmt(getFallthroughTrafficMgmt());
	}
	
	// defined in Object.java
	public Object clone() {

        // Goes through the constructor rather than super.clone, so the new object starts with its
        // own empty lists that the loops below fill.
        AppActionObj obj = new AppActionObj(getName(), getDescr(), isPredefined());

        obj.setProperty(super.getProperty());

        // Each entry is cloned, so editing an entry in the copy leaves this object's entry
        // unchanged.
        for (AppTypeObj appType: getAllowList()){
            obj.getAllowList().add((AppTypeObj)appType.clone());
        }

        for (AppTypeObj appType: getBlockList()){
            obj.getBlockList().add((AppTypeObj)appType.clone());
        }
       
        obj.setFallthrough(getFallthrough());
        obj.setFallthroughTrafficMgmt(getFallthroughTrafficMgmt());
        
		return obj;
	}
	// }}}
	
	// {{{ inner class
	public static class AppTypeObj {

		private Integer cat_id = 0;
		private Integer app_id = null;
		private Integer beh_id = null;
        private String name = null;
		private String trafficMgmt = null;

        public AppTypeObj() {
        }

        public AppTypeObj(Integer cat_id, Integer app_id){
            this.cat_id = cat_id;
            this.app_id = app_id;
        }

        public Integer getCat_ID() {
            return this.cat_id;
        }

        public void setCat_ID(Integer cat_id) {
            this.cat_id = cat_id;
        }

        public Integer getApp_ID() {
            return this.app_id;
        }

        public void setApp_ID(Integer app_id) {
            this.app_id = app_id;
        }

        public Integer getBeh_ID() {
            return this.beh_id;
        }

        public void setBeh_ID(Integer beh_id) {
            this.beh_id = beh_id;
        }

        public String getName() {
            return this.name;
        }
		
		public void setName(String name){
            this.name = name;
        }

        public String getTrafficMgmt() {
            return this.trafficMgmt;
        }

        public void setTrafficMgmt(String trafficMgmt) {
            this.trafficMgmt = trafficMgmt;
        }

        /**
         * Shows cat_id always and app_id only when it is set; behavior id, name and traffic
         * management are left out, so two unequal entries can print alike.
         */
        public String toString() {
            StringBuffer buffer = new StringBuffer();

            buffer.append("cat_id: " + cat_id);
            if(app_id != null)
                buffer.append(", app_id: " + app_id);

            return buffer.toString();
        }

        public boolean equals(Object o) {
            if (o == null) return false;
            if (!(o instanceof AppTypeObj)) return false;

            int app_id1 = -1;
            int app_id2 = -1;
            int beh_id1 = -1;
            int beh_id2 = -1;

            // A null id is turned into -1 before comparing, so two entries that both lack an
            // application id, or both lack a behavior id, still count as equal on that field.
            if(this.getApp_ID() != null)
                app_id1 = this.getApp_ID().intValue();
            
            if(((AppTypeObj)o).getApp_ID() != null)
                app_id2 = ((AppTypeObj)o).getApp_ID().intValue();
            
            if(this.getBeh_ID() != null)
                beh_id1 = this.getBeh_ID().intValue();
           
            if(((AppTypeObj)o).getBeh_ID() != null)
                beh_id2 = ((AppTypeObj)o).getBeh_ID().intValue();
            

            // Name and trafficMgmt play no part, so entries with the same three ids but different
            // names are equal.
            return (this.getCat_ID().intValue() == ((AppTypeObj)o).getCat_ID().intValue())
                && app_id1 == app_id2
                && beh_id1 == beh_id2;
        }

		// defined in Object.java
		public Object clone() {

            // Copying the field references is enough here, since Integer and String values cannot
            // be changed.
            AppTypeObj obj = new AppTypeObj();

            obj.setCat_ID(this.getCat_ID());
            obj.setApp_ID(this.getApp_ID());
            obj.setBeh_ID(this.getBeh_ID());
            obj.setName(this.getName());
            obj.setTrafficMgmt(this.getTrafficMgmt());

            return obj;
		}
	}
	// }}}
}
