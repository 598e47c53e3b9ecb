/*
 * Converts a configuration to the saturn release (8.2) by converting the proxies, then the proxy
 * helpers, then the WebBlocker settings, while DefaultConverter.convert supplies the range check
 * and version stamping.
 */
package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.conversion.ConfigConversionUtils;

public class SaturnConverter extends DefaultConverter {

    public SaturnConverter(WGEventNotifier reporter) {
        // The logger is not replaced, so messages log under DefaultConverter.
        super(reporter);
    }

    public void convertImpl(IPropertyManager propertyMgr) {

        // Three progress ticks follow, one before each conversion step.
        propertyMgr.notifyUIEvent(this,"file.open.total.progress",new Integer(3));
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Convert the proxies
        ConfigConversionUtils.proxies_82(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Convert the proxy helpers
        ConfigConversionUtils.proxyHelpers_82(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);

        // Convert the WebBlocker settings
        ConfigConversionUtils.webBlocker_82(propertyMgr);
    }

    public String release() {
        return SATURN;
    }
}
