/*
 * A DataContainer that also holds configuration XML text, which stays null until setConfigXMLStr
 * is called. The copying constructor takes the source's element list, image header and
 * bytes-to-skip value.
 */
package com.oblato.vpm.comm;

import com.oblato.util.comm.cmm.DataContainer;

/**
 * A data container that also carries the configuration XML text sent to or read from the appliance.
 */
public class ConfigXMLStrDataContainer extends DataContainer {
    private String configXMLStr;

    public ConfigXMLStrDataContainer() {
    }

    /** Takes over the elements and image data of the given container. */
    public ConfigXMLStrDataContainer(DataContainer dc) {
        // The list reference is shared, not copied, so later changes to the list through either
        // container show in both.
        list = dc.list;
        setImageHeader(dc.getImageHeader());
        setBytesToSkip(dc.getBytesToSkip());
    }

    public String getConfigXMLStr() {
        return configXMLStr;
    }

    public void setConfigXMLStr(String configXMLStr) {
        this.configXMLStr = configXMLStr;
    }
}
