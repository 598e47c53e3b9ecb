package com.oblato.vpm.convert;

import com.oblato.vpm.config.IPropertyManager;

/**
 * version() must use the digits-and-dots form, or ConfigConverter never selects the converter.
 */
public interface Converter {
    // convert a XTM to match the version specified
    public void convert(IPropertyManager propertyMgr);

    // return the release name (ex. fife) that the convert is for
    public String release();

    // return the version number that the convert is for
    public String version();
}
