/*
 * Plain serializable carrier: every field is public, unset fields stay null or 0, and no value is
 * checked here.
 */
package com.welnofen.cpm.rmi;

import java.io.Serializable;

/**
 * The fields of a certificate signing request to be made on the appliance.
 */
public class DCertificateRequest implements Serializable {
	public String subject;
	public String dnsName;
	public String ipAddr;
	public String rfcName;
	public int algorithm;
	public int keyLen;
	public String curve;
	public String keyUsage;
	public String certPurpose;
}
