/*
 * Holds DNS forwarding settings: an enabled flag, a logging flag that may be null, and a list of
 * DNSParamObj entries. clone copies each entry through DNSParamObj.clone. equals and hashCode both
 * work from the flags and the entries.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.List;

public class DNSForwardingParamObj {

    /**
     * Starts as null, not as an empty list; clone, hashCode and equals each check for null before
     * using it.
     */
    private List<DNSParamObj> m_dnsServersList;
    /**
     * Has three states: null for unset, otherwise true or false.
     */
    private Boolean m_dnsLogging = null;
    private boolean m_dnsEnabled = false;

    public List<DNSParamObj> getDnsServersList() {
        return m_dnsServersList;
    }

    public void setDnsServersList(List<DNSParamObj> dnsServersList) {
        this.m_dnsServersList = dnsServersList;
    }

    public Boolean isDnsLogging() {
        return m_dnsLogging;
    }

    public void setDnsLogging(Boolean dnsLogging) {
        this.m_dnsLogging = dnsLogging;
    }

    public boolean isDnsEnabled() {
        return m_dnsEnabled;
    }

    public void setDnsEnabled(boolean dnsEnabled) {
        this.m_dnsEnabled = dnsEnabled;
    }

    @Override
    protected Object clone() {
        DNSForwardingParamObj obj = new DNSForwardingParamObj();
        obj.setDnsEnabled(isDnsEnabled());
        obj.setDnsLogging(isDnsLogging());

        // A null list stays null in the copy, while a non-null one, even an empty one, becomes a
        // new list of cloned entries.
        if (m_dnsServersList != null) {
            List<DNSParamObj> list = new ArrayList<DNSParamObj>(m_dnsServersList.size());
            for (DNSParamObj dnsObj : m_dnsServersList) {
                list.add((DNSParamObj) dnsObj.clone());
            }
            obj.setDnsServersList(list);
        }
        else {
            obj.setDnsServersList(null);
        }

        return obj;
    }

    @Override
    public int hashCode() {
        // Example: enabled true, logging null and a null list give 27 + 51 = 78. After each server
        // name is added, the sum is multiplied by 31, so the result depends on the order of
        // servers within an entry.
        int hash = 27;
        hash += (m_dnsEnabled) ? 51 : 0;
        if (m_dnsLogging != null) {
            hash += (m_dnsLogging) ? 51 : 0;
        }
        if (m_dnsServersList != null) {
            for (DNSParamObj obj : m_dnsServersList) {
                hash += obj.getDomainName().hashCode();
                for (String serv : obj.getDNSServers()) {
                    hash += serv.hashCode();
                    hash *= 31;
                }
            }
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof DNSForwardingParamObj) {
            DNSForwardingParamObj toBeCompared = (DNSForwardingParamObj) obj;
            if (toBeCompared.isDnsEnabled() != this.isDnsEnabled()) {
                return false;
            }
            if (m_dnsLogging != toBeCompared.isDnsLogging()) {
                return false;
            }
            else if (m_dnsLogging != null && !m_dnsLogging.equals(toBeCompared.isDnsLogging())) {
                return false;
            }
            else if (m_dnsServersList != null
                    && toBeCompared.getDnsServersList() != null
                    && m_dnsServersList.size() == toBeCompared.getDnsServersList().size()) {
                // Reached when both lists exist and have equal sizes; each entry of the other list
                // must be found in this list through contains, so entry order does not matter.
                for (DNSParamObj objDns : toBeCompared.m_dnsServersList) {
                    if (m_dnsServersList.contains(objDns)) {
                        continue;
                    }
                    return false;
                }
            }
            else if (m_dnsServersList != null || toBeCompared.getDnsServersList() != null) {
                // Lists of different sizes, or one null and one not, end here; for example, sizes
                // 2 and 3 fail the branch above and return false. Two null lists skip this branch
                // and count as equal.
                return false;
            }
            return true;
        }
        return false;
    }

    public String toString() {
        // Returns only the class name, "DNSForwardingParamObj", with no field values.
        return this.getClass().getSimpleName();
    }
}
