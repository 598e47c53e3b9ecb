/*
 * Wraps configuration text in WfsCfg, which parses it in the superclass constructor. On each call,
 * enumProps builds a new WgCfgEnumerator from the inherited keys() enumeration and the caller's
 * mask.
 */
package com.oblato.util;

import com.oblato.vpm.util.WfsCfg;

import java.util.Enumeration;

/**
 * The "key: value" / here-document config text of a device or management server record. Parsing,
 * get/put and toString (the text written back) are those of WfsCfg; enumProps filters the keys
 * with this package's WgCfgEnumerator.
 */
public class WgCfg extends WfsCfg
{
    public WgCfg(String cfg)
    {
        super(cfg);
    }

    public Enumeration enumProps(String mask)
    {
        return new WgCfgEnumerator(this.keys(), mask);
    }
}
