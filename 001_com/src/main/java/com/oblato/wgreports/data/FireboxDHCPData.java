/*
 * Holds one DHCP lease (leased IP, MAC, start and end) together with the name, IP and serial of
 * the issuing device. It answers filter rules on MAC and leased IP for
 * BaseData.matchObjectFilterRule.
 */
package com.oblato.wgreports.data;

import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.Date;

public class FireboxDHCPData implements FilterMatchInterface {
    public String fbName = null;
    public String fbIP = null;
    public String fbSN = null;

    private String dhcpIp = null;
    private String mac = null;
    private Date start = null;
    private Date end = null;

    public String getDhcpIp() {
        return dhcpIp;
    }

    public void setDhcpIp(String dhcpIp) {
        this.dhcpIp = dhcpIp;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(String date) {
        start = ReportDBClient.convertDate(date);
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(String date) {
        end = ReportDBClient.convertDate(date);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public String getFirebox() {
        String firebox = " ";
        // Name
        if (fbName == null || fbName.isEmpty()) {
            firebox = " " + fbIP;
        } else if (fbIP == null || fbIP.isEmpty() || fbName.equals(fbIP)) {
            firebox += fbName;
        } else {
            firebox += fbName + " (" + fbIP + ")";
        }
        // SN
        if (fbSN != null && !fbSN.isEmpty() && !fbSN.equalsIgnoreCase(fbName)) {
            firebox += " " + fbSN + " ";
        }
        return firebox;
    }

    public boolean matchFilterRule(ReportFilter filter) {
        return BaseData.matchObjectFilterRule(filter, this);
    }

    /**
     * FilterMatchInterface
     */
    @Override
    public boolean matchRule(ReportFilterRule rule, String value) {
        boolean match = false;
        switch (rule.type) {
            case 0:
                // The MAC is a case-sensitive substring check, so part of a MAC also matches. The
                // leased IP must match exactly, ignoring case.
                if (mac != null && mac.contains(value)) {
                    match = true;
                }
                break;
            case 1:
                if (dhcpIp != null && dhcpIp.equalsIgnoreCase(value)) {
                    match = true;
                }
                break;
        }
        return match;
    }
}
