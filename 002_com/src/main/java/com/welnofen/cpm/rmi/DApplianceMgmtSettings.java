/*
 * Serializable settings that start as mode 0 with null fields; the connect dialog sets only
 * mgmtIp.
 */
package com.welnofen.cpm.rmi;

import java.io.Serializable;

/**
 * How the appliance is managed: mgmtMode 0 by management IP, 1 by serial number.
 */
public class DApplianceMgmtSettings implements Serializable {
	public int mgmtMode = 0;
	public String mgmtIp;
	public String mgmtSn;
}
