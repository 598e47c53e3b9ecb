/*
 * Upgrades a configuration's default proxies and then their proxy helpers, first posting a
 * total-progress figure to the property manager and then a progress tick before each step; it
 * reports its release as saturn.
 */
package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.conversion.ConfigConversionUtils;

public class SaturnConverter extends DefaultConverter {
	public SaturnConverter(WGEventNotifier w) {
		super(w);
	}

	@Override
	public void convertImpl(IPropertyManager pm) {
		// 3 progress points
        pm.notifyUIEvent(
			this,
			"file.open.total.progress",
			new Integer(3)
		);

		// Convert the default proxies.
        pm.notifyUIEvent(
			this,
			"file.open.progress",
			null
		);
		ConfigConversionUtils.proxies_82(pm);
        pm.notifyUIEvent(
			this,
			"file.open.progress",
			null
		);
		ConfigConversionUtils.proxyHelpers_82(pm);
	}

	@Override
	public String release() {
		return "saturn";
	}
}
