/*
 * Serializable record of one appliance found during discovery. Its public fields are read and
 * written directly, and their defaults mean a new instance needs no further setup.
 */
package com.oblato.util.comm.devdisc;

import java.io.Serializable;

/**
 * Used to store information about a discovered appliance.
 */
public class DApplianceInfo implements Serializable {
    /**
     * Values for action; a new record starts at DD_ACTION_NONE.
     */
    public static final int DD_ACTION_NONE       = 1;
    public static final int DD_ACTION_SET_IP     = 2;
  public static final int DD_ACTION_DEPLOY     = 3;

    /**
     * Values for applMode; a new record starts at APP_INF_MODE_NA until a mode is assigned.
     */
    public static final int APP_INF_MODE_NA      = -1;
    public static final int APP_INF_MODE_ROUTER  = 0;
    public static final int APP_INF_MODE_TRANSP  = 1;

    public int     action        = DD_ACTION_NONE;
    public long    applianceId;
    public int     applianceType = 1;
    public String  applSn        = "";
    public String  applModel     = "";
    public String  applVersion   = "";
    public String  applBuild     = "";
    public String  tempIp        = "";
    public String  tempMask      = "";
    public int     applMode      = APP_INF_MODE_NA;
    public boolean isNewAppl     = false;
    public String  applName      = "";
    public boolean hasNewCpmPassword = false;
    public String  cpmPassword   = "";
    public String  message       = "Discovered";
    public int     sysBVersion   = 0;
    public boolean useMcast      = true;
    /**
     * Address the device was reached at by TCP discovery; null when found by multicast.
     */
    public String  deviceIP      = null;
}
