package com.oblato.vpm.data.intf;

/**
 * The STP settings of an interface.
 */
public class SpanningTreeProtocolObj {

    /**
     * Sixteen values in steps of 16 from 0 to 240, and the default 128 is one of them.
     * setPortPriority does not check against this list.
     */
    private static final String[] PORT_PRIORITIES = {
            "0", "16", "32", "48", "64", "80", "96", "112", "128", "144", "160", "176", "192", "208", "224", "240" };

    private static final int DEFAULT_PORT_PRIORITY = 128;
    private static final int DEFAULT_PATH_COST = 0;

    private int m_portPriority = DEFAULT_PORT_PRIORITY;
    private int m_pathCost = DEFAULT_PATH_COST;

    /**
     * Get whether the specified <code>SpanningTreeProtocolObj</code> object is
     * default.
     * 
     * @param obj A <code>SpanningTreeProtocolObj</code> object.
     * 
     * @return True if the specified <code>SpanningTreeProtocolObj</code> object is
     *         default.
     */
    public static boolean isDefault(SpanningTreeProtocolObj obj) {
        if (obj == null) {
            // Consider a NULL STP object as default.
            return true;
        } // if

        // An object counts as default only when the path cost is 0 and the priority is 128.
        return (DEFAULT_PATH_COST == obj.getPathCost()) && (DEFAULT_PORT_PRIORITY == obj.getPortPriority());
    }

    /**
     * Get the port priorities.
     * 
     * @return An array that holds the supported port priorities through a
     *         <code>String[]</code>.
     */
    public static String[] getPortPriorities() {
        // Returns the shared array itself, so a caller writing into it changes the list for every
        // later caller.
        return PORT_PRIORITIES;
    }

    /**
     * Get the port priority.
     * 
     * @return The port priority.
     */
    public int getPortPriority() {
        return m_portPriority;
    }

    /**
     * Set the port priority.
     * 
     * @param portPriority The port priority.
     */
    public void setPortPriority(int portPriority) {
        m_portPriority = portPriority;
    }

    /**
     * Get the path cost.
     * 
     * @return The path cost.
     */
    public int getPathCost() {
        return m_pathCost;
    }

    /**
     * Set the path cost.
     * 
     * @param pathCost The path cost.
     */
    public void setPathCost(int pathCost) {
        m_pathCost = pathCost;
    }

    @Override
    public Object clone() {
        SpanningTreeProtocolObj obj = new SpanningTreeProtocolObj();
        obj.setPathCost(getPathCost());
        obj.setPortPriority(getPortPriority());
        return obj;
    }

    @Override
    public int hashCode() {
        // Equal objects get equal hashes. Any path cost of 0 hashes to 0, including the default. A
        // cost of 4 with priority 128 gives 31*4*128 = 15872.
        return 31 * m_pathCost * m_portPriority;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SpanningTreeProtocolObj obj)) {
            return false;
        }

        return (m_pathCost == obj.m_pathCost) && (m_portPriority == obj.m_portPriority);
    }

    @Override
    public String toString() {
        // Gives only the class name, never the field values.
        return getClass().getSimpleName();
    }
}
