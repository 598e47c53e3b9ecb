/*
 * Serializable record filled in while discovering an Edge appliance. The fields are public, and
 * the string fields start empty rather than null. wgCfg stays null until it is set directly or
 * through setWgCfg.
 */
package com.oblato.util.comm.devdisc;

import com.oblato.util.WgCfg;

import java.io.Serializable;

/**
 * Used to store information about a discovered Edge appliance: its serial number, model and
 * firmware version, and the wg.cfg configuration read from it.
 */
public class DEdgeApplianceInfo implements Serializable {
    public String  sn          = "";
    public String  model       = "";
    public String  version     = "";
    /**
     * 0 unless the Edge runs sysB firmware.
     */
    public int     sysBVersion = 0;

    public WgCfg   wgCfg;

    public void setWgCfg(WgCfg wgCfg) {
        this.wgCfg = wgCfg;
    }

    public WgCfg getWgCfg() {
        return wgCfg;
    }
}
