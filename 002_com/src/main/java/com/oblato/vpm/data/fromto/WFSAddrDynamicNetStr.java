/*
 * Network address string whose predefined flag is always set at creation.
 */
package com.oblato.vpm.data.fromto;

public class WFSAddrDynamicNetStr extends WFSAddrNetIpStr
{
    public WFSAddrDynamicNetStr(String value)
    {
        this.value = value;
        this.setPredefined(true);
    }
}
