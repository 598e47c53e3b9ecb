/*
 * Numeric codes and limits for this appliance family, kept next to the values inherited from
 * Const. Some groups are plain sequence codes and one group is bit flags, so the same number can
 * mean different things in different groups.
 */
package com.oblato.cpm_vclass.rmi;

import com.welnofen.cpm.rmi.Const;

public class VclassConst implements Const {

	/**
	 * Site types and the reason code are separate code sets: REASON_ADMIN is 2, the same value as
	 * TYPE_EXCEPTION.
	 */
	public static final int BLOCKED_SITE_TYPE_BLOCKED=1;
	public static final int BLOCKED_SITE_TYPE_EXCEPTION=2;
	public static final int BLOCKED_SITE_ASSIGNED_BY_ADMIN=3;
	public static final int BLOCKED_SITE_REASON_ADMIN=2;

	/**
	 * Plain protocol selectors; RIP is 1 here but 4 as a module status flag.
	 */
	public static final int DYNAMIC_ROUTING_RIP = 1;
	public static final int DYNAMIC_ROUTING_OSPF = 2;
	public static final int DYNAMIC_ROUTING_BGP = 3;

	/**
	 * Powers of two so statuses can be combined into one mask, e.g. NTP | RIP = 1 | 4 = 5.
	 */
	public static final int MODULE_STATUS_NTP = 1;
	public static final int MODULE_STATUS_DROUTE = 2;
	public static final int MODULE_STATUS_RIP = 4;
	public static final int MODULE_STATUS_OSPF = 8;
	public static final int MODULE_STATUS_BGP = 16;

	public static final int MIN_MTU = 68;
	public static final int MAX_MTU = 1500;
	
	public static final int POWER_FAN_STATUS_FAIL = 0;
	public static final int POWER_FAN_STATUS_OK = 1;
	public static final int POWER_FAN_STATUS_NA = 2;
	
	public static final int MAX_PPPOE_IDLE_TIMEOUT = 60;
	/**
	 * Written as 60*60, which is 3600.
	 */
	public static final int MAX_PPPOE_RETRY_DELAY = 60*60;

	/**
	 * Declared long, unlike the int limits above.
	 */
	public static final long MIN_BANDWIDTH_CUSTOM_SCALE = 10;
	public static final long MAX_BANDWIDTH_CUSTOM_SCALE = 100000000;
	public static final long MIN_SERVICE_CUSTOM_SCALE = 5;
	public static final long MAX_SERVICE_CUSTOM_SCALE = 100000;

}
