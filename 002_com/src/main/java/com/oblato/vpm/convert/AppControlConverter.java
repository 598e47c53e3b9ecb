/*
 * Converts category and application IDs in each allow and block entry of the "app-action" list
 * between two numbering schemes, then writes the list back. Going to TDTS, categories 18, 19 and
 * 20 all become category 19, with application IDs offset by 0, 256 or 512, and other categories
 * move up one. Going to IDP reverses this.
 */
package com.oblato.vpm.convert;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AppActionObj;

public class AppControlConverter {
	
	/**
	 * If the manager has no list, nothing is written back.
	 */
	public static void convertToTDTS(IPropertyManager pm) {
		AppActionObj[] objs = (AppActionObj[]) pm.getPropList("app-action");
    	if(null == objs){
    		return;
    	}
		convertToTDTS(objs);
    	pm.putPropList(objs);
	}
	
	public static void convertToTDTS(AppActionObj[] objs) {
    	if (null == objs) {
    		return;
    	}
    	for (AppActionObj obj : objs) {
    		obj.getAllowList().forEach((t) -> {converToTDTS(t);});
    		obj.getBlockList().forEach((t) -> {converToTDTS(t);});
    	}
    }

    /**
     * For example, category 20 with app 3 becomes category 19 with app 515, and category 7 becomes
     * 8. A null category is left unchanged.
     */
    private static void converToTDTS(AppActionObj.AppTypeObj obj) {
    	if (null == obj.getCat_ID()) {
    		return;
    	}
    	switch (obj.getCat_ID()) {
		case 18:
			obj.setCat_ID(19);
			break;
		case 19:
			if (obj.getApp_ID() != null) {
				obj.setApp_ID(obj.getApp_ID() + 256);
			}
			break;
		case 20:
			obj.setCat_ID(19);
			if (obj.getApp_ID() != null) {
				obj.setApp_ID(obj.getApp_ID() + 512);
			}
			break;
		default:
			obj.setCat_ID(obj.getCat_ID() + 1);
			break;
		}
    }

	public static void convertToIDP(IPropertyManager pm) {
		AppActionObj[] objs = (AppActionObj[]) pm.getPropList("app-action");
    	if(null == objs){
    		return;
    	}
    	convertToIDP(objs);
    	pm.putPropList(objs);
	}
	
	public static void convertToIDP(AppActionObj[] objs) {
    	if (null == objs) {
    		return;
    	}
    	for (AppActionObj obj : objs) {
    		obj.getAllowList().forEach((t) -> {convertToIDP(t);});
    		obj.getBlockList().forEach((t) -> {convertToIDP(t);});
    	}
    }

	private static void convertToIDP(AppActionObj.AppTypeObj obj) {
		if (null == obj.getCat_ID()) {
    		return;
    	}
		// The offsets are tested from largest down, so app 515 returns to category 20 with app 3.
		// An app below 256, or null, means category 18.
		if (19 == obj.getCat_ID()) {
			if (obj.getApp_ID() != null && obj.getApp_ID() >= 512) {
				obj.setCat_ID(20);
				obj.setApp_ID(obj.getApp_ID() - 512);
			} else if (obj.getApp_ID() != null && obj.getApp_ID() >= 256) {
				obj.setCat_ID(19);
				obj.setApp_ID(obj.getApp_ID() - 256);
			} else {
				obj.setCat_ID(18);
			}
		} else {
			// This undoes the default up-shift in converToTDTS.
			obj.setCat_ID(obj.getCat_ID() - 1);
		}
	}
}
