/*
 * Converts a configuration to the fife release (8.3) by fixing the MF schedule name and then
 * adding the AV engine update settings, inside the range check and version stamping that
 * DefaultConverter.convert provides.
 */
package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.conversion.ConfigConversionUtils;

import org.apache.log4j.Logger;

public class FifeConverter extends DefaultConverter {

    public FifeConverter(WGEventNotifier reporter) {
        super(reporter);
        logger = Logger.getLogger(FifeConverter.class);
    }

    public void convertImpl(IPropertyManager propertyMgr) {
        // first fix the MF Schedule name
        propertyMgr.notifyUIEvent(this,"file.open.total.progress",new Integer(2));
        // Two progress ticks match the total of 2, one before and one after the schedule fix.
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);           
        ConfigConversionUtils.fixMFScheduleName_83(propertyMgr);
        propertyMgr.notifyUIEvent(this,"file.open.progress",null);    
        
		// add the AV engine update settings
        ConfigConversionUtils.AvEngineUpdate_83(propertyMgr);
    }

    public String release() {
        return FIFE;
    }
}
