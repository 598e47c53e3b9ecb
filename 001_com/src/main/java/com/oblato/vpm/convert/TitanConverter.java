package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;

/**
 * Please see the DefaultConverter class for descriptions of each method
 */
public class TitanConverter extends DefaultConverter {
    public TitanConverter(WGEventNotifier aNotifier) {
        super(aNotifier);
    }

    public String release() {
        return "titan";
    }

    /**
     * This release needs no conversion steps, so the config passes through unchanged.
     */
    public void convertImpl(IPropertyManager aPrpMgr) {
    }
}
