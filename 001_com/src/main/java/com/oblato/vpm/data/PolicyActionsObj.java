package com.oblato.vpm.data;

/**
 * Policy Actions
 *
 */
public class PolicyActionsObj implements Cloneable {

    /**
     * An empty name means the policy is not an IPSec tunnel policy.
     */
    private String ipSec = "";
    private boolean gwToGw = false;

    // Management
    private String trafficMgmt = "";
    /**
     * TOS marking and ICMP error handling are mutable objects. Each instance starts with its own
     * fresh pair.
     */
    private TOSMarkingObj tosMarking = new TOSMarkingObj();
    /**
     * "DYNAMIC_NAT" is the name that stands for dynamic NAT rather than a named NAT/LB entry.
     */
    private String natLB = "DYNAMIC_NAT";
    private String schedule = "";
    private ICMPErrorHandlingObj icmpErrorHandling = new ICMPErrorHandlingObj();
    private boolean logging = false;

    /**
     * Sets the policy actions with default values.
     */
    public PolicyActionsObj() {
    }

    // IPSec

    /**
     * Gets the IPSec tunnel name.
     *
     * @return The IPSec (tunnel) name or null/empty when this is not a IPSec
     *         tunnel policy.
     */
    public String getIPSec() {
        return ipSec;
    }

    /**
     * Sets the IPSec tunnel name.
     *
     * @param ipSec The name of the IPSec tunnel.
     */
    public void setIPSec(String ipSec) {
        this.ipSec = ipSec;
    }

    /**
     * Indicates if the policy is a gateway to gateway tunnel.
     *
     * @return True indicates the IPSec policy is for a gateway to gateway tunnel.
     *         False otherwise.
     */
    public boolean isGwToGw() {
        return gwToGw;
    }

    /**
     * Sets the gateway-to-gateway IPSec indicator.
     */
    public void setGwToGw(boolean gwToGw) {
        this.gwToGw = gwToGw;
    }


    // Management

    /**
     * Get the name of the traffic management profile.
     *
     * @return Name of the traffic management profile associated with the
     *         policy.
     */
    public String getTrafficMgmt() {
        return trafficMgmt;
    }

    /**
     * Sets the name of the traffic management profile in the policy.
     *
     * @param trafficMgmt The name of the traffic management profile
     */
    public void setTrafficMgmt(String trafficMgmt) {
        this.trafficMgmt = trafficMgmt;
    }

    /**
     * Gets the TOSMarkingObj object used in the policy.
     *
     * @return The TOSMarkingObj of this policy.
     * @see TOSMarkingObj
     */
    public TOSMarkingObj getTOSMarkingObj() {
        return tosMarking;
    }

    /**
     * Sets the TOSMarking object in this policy.
     * Setting this attribute with a new object will overwrite the existing setting.
     *
     * @param tosMarking A TOSMarkingObj.
     * @see TOSMarkingObj
     */
    public void setTOSMarkingObj(TOSMarkingObj tosMarking) {
        // The given reference is stored as is. Later changes to that object show up in this
        // policy. Null is accepted, but clone would then throw NullPointerException.
        this.tosMarking = tosMarking;
    }

    /**
     * Gets the name of the current NAT/LB configuration for this policy.
     *
     * @return The NAT/LB name of this policy; dynamic NAT is indicated by
     *         the string "DYNAMIC_NAT", which is also the default.
     */
    public String getNATLB() {
        return natLB;
    }

    /**
     * Sets the name of the NAT/LB in the policy.
     *
     * @param natLB The name of the NAT/LB to use in this policy.
     * @see #getNATLB
     */
    public void setNATLB(String natLB) {
        this.natLB = natLB;
    }

    /**
     * Gets the name of the schedule for this policy.
     *
     * @return The name of the schedule for this policy.
     */
    public String getSchedule() {
        return schedule;
    }

    /**
     * Sets the polciy schedule.
     *
     * @param schedule The name of the schedule to use in this policy.
     */
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    /**
     * Indicates if logging is enabled for this policy.
     *
     * @return true if logging is allowed.
     */
    public boolean allowLogging() {
        return logging;
    }

    /**
     * Enables/disabled logging on this policy.
     *
     * @param logging Set whether logging is enabled/disabled.
     */
    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * Gets the ICMP error handling configuration for this policy.
     * @return ICMP error handling for this policy.
     */
    public ICMPErrorHandlingObj getICMPErrorHandlingObj() {
        return icmpErrorHandling;
    }

    /**
     * Sets the ICMP error handling action for this policy.
     * @param icmpErrorHandling A ICMPErrorHandlingObj object specifying the action
     *        to take on this policy when a certain ICMP message is encountered.
     */
    public void setICMPErrorHandlingObj(ICMPErrorHandlingObj icmpErrorHandling) {
        // Stores the reference without copying. Null has the same effect on clone as above.
        this.icmpErrorHandling = icmpErrorHandling;
    }

    /**
     * Copies the state of this object into the argument object.
     *
     * @param to The object receiving the state of this object
     */
    public void copyContentTo(PolicyActionsObj to) {
        to.setIPSec(this.getIPSec());
        to.setGwToGw(this.isGwToGw());
        to.setTrafficMgmt(this.getTrafficMgmt());
        // Like clone, copyContentTo gives the target its own copy of the TOSMarkingObj.
        to.setTOSMarkingObj(this.getTOSMarkingObj() == null ? null
                : (TOSMarkingObj) this.getTOSMarkingObj().clone());
        to.setNATLB(this.getNATLB());
        to.setSchedule(this.getSchedule());
        // The ICMP error handling object is copied the same way.
        to.setICMPErrorHandlingObj(this.getICMPErrorHandlingObj() == null ? null
                : (ICMPErrorHandlingObj) this.getICMPErrorHandlingObj().clone());
        to.setLogging(this.allowLogging());
    }

    /**
     * Return a clone
     */
    public Object clone() {
        PolicyActionsObj clone = new PolicyActionsObj();
        clone.setIPSec(this.getIPSec());
        clone.setGwToGw(this.isGwToGw());
        clone.setTrafficMgmt(this.getTrafficMgmt());
        // clone gives the copy its own TOS marking and ICMP objects. Both must be non-null here.
        clone.setTOSMarkingObj((TOSMarkingObj) this.getTOSMarkingObj().clone());
        clone.setNATLB(this.getNATLB());
        clone.setSchedule(this.getSchedule());
        clone.setICMPErrorHandlingObj((ICMPErrorHandlingObj)this.getICMPErrorHandlingObj().clone());
        clone.setLogging(this.allowLogging());
        return clone;
    }

}
