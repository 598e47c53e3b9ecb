/*
 * Describes link monitoring for one interface, identified by name or by number. It holds a single
 * legacy ping probe and a single legacy TCP probe, an AND/OR operator, a probe interval,
 * deactivate and reactivate counts, and a list of Target probes. A Target is a self-contained
 * probe description built from a type string, a ProbeType, or the legacy ping/TCP fields of a
 * LinkMonitorObj. Equality and ordering depend only on the interface name, so two monitors with
 * the same name count as the same entry whatever their settings. clone makes a deep copy of the
 * target list.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.List;

public class LinkMonitorObj implements Cloneable, Comparable
{

    /**
     * Each constant keeps a display text that toString returns. Because getProbeTypeFromString
     * upper-cases its input and looks the constant up by name, text from toString maps back to the
     * same constant, e.g. "Null" to NULL.
     */
    public enum ProbeType
    {
        PING("Ping"),
        TCP("TCP"),
        DNS("DNS"),
        NULL("Null")
        ;

        final String m_probedType;

        ProbeType(String probedType)
        {
            m_probedType = probedType;

        }

        /**
         * Matching ignores case, so "tcp", "Tcp" and "TCP" all give TCP. A string that names no
         * constant, such as "icmp" or "", falls back to NULL instead of throwing.
         */
        public static ProbeType getProbeTypeFromString(String type)
        {
            try
            {
                return valueOf(type.toUpperCase());
            }
            catch (IllegalArgumentException ex)
            {
                return NULL;
            }
        }

        public String toString()
        {
            return m_probedType;
        }
    }

    public static class Target
    {
        private ProbeType m_type;
        private String m_target;
        private String m_queryDomain;
        private int m_port;
        private boolean m_measured;

        /**
         * Takes the probe type as text and resolves it with getProbeTypeFromString, so an unknown
         * type is stored as NULL.
         */
        public Target(String type, String target, int port, String domain, boolean measured)
        {
            m_type = ProbeType.getProbeTypeFromString(type);
            m_target = target;
            m_port = port;
            m_queryDomain = domain;
            m_measured = measured;
        }

        public Target(ProbeType type, String target, int port, String domain, boolean measured)
        {
            m_type = type;
            m_target = target;
            m_port = port;
            m_queryDomain = domain;
            m_measured = measured;
        }

        // Builds a target from the object's TCP or ping settings
        public Target(LinkMonitorObj obj)
        {
            // TCP wins when both legacy probes are enabled. When neither is enabled, type and
            // target stay null and the port stays 0. The query domain is always empty here and
            // measured stays false.
            Assert.isTrue(obj != null);
            m_queryDomain = "";
            if(obj.isTcpEnabled())
            {
                m_type = ProbeType.TCP;
                m_target = obj.getTcpAddr();
                m_port = obj.getTcpPort();
            }
            else if(obj.isPingEnabled())
            {
                m_type = ProbeType.PING;
                m_target = obj.getPingAddr();
                m_port = obj.getTcpPort();
            }
        }

        /**
         * Defaults to a ping probe with an empty target, port 80, no query domain and not
         * measured.
         */
        public Target()
        {
            this(ProbeType.PING, "", 80, "", false);
        }

        public ProbeType getType()
        {
            return m_type;
        }

        public void setType(ProbeType type)
        {
            m_type = type;
        }

        public String getTarget()
        {
            return m_target;
        }

        public void setTarget(String target)
        {
            m_target = target;
        }

        public int getPort()
        {
            return m_port;
        }

        public void setPort(int port)
        {
            m_port = port;
        }

        public String getQueryDomain()
        {
            return m_queryDomain;
        }

        public void setQueryDomain(String queryDomain)
        {
            m_queryDomain = queryDomain;
        }


        public boolean isMeasured() {
            return m_measured;
        }

        public void setMeasured(boolean measured)
        {
            m_measured = measured;
        }

        /**
         * Two targets are equal only when type, target, port, query domain and measured flag all
         * match.
         */
        public boolean equals(Object obj)
        {
            if (!(obj instanceof Target))
            {
                return false;
            }

            Target rhs = (Target)obj;

            return
                    getTarget().equals(rhs.getTarget()) &&
                     getType().equals(rhs.getType()) &&
                     isMeasured() == rhs.isMeasured() &&
                     getPort() == rhs.getPort() &&
                     getQueryDomain().equals(rhs.getQueryDomain());
        }

        /**
         * Copies all five fields into a new instance. The strings and the enum constant are
         * immutable, so sharing them still leaves the two copies independent.
         */
        public Object clone()
        {
            return new Target(m_type, m_target, m_port, m_queryDomain, m_measured);
        }
    }

    public static final String PING_TEXT = "Ping";
    public static final String TCP_TEXT = "TCP";
    public static final String DNS_TEXT = "DNS";
    public static final int PRE_12_0_PROBE_VALUE = 15;
    public static final int POST_12_0_PROBE_VALUE = 5;
    public static final int OP_AND = 1;
    public static final int OP_OR = 2;
    /**
     * These codes match the IP protocol numbers for ICMP (1), TCP (6) and UDP (17).
     */
    public static final int PROTOCOL_PING = 1;
    public static final int PROTOCOL_TCP = 6;
    public static final int PROTOCOL_DOMAIN = 17;
    public static final int DEFAULT_OP = OP_OR;
    public static final int DEFAULT_PORT = 80;
    public static final int DEFAULT_PROBE_INTERVAL = -1;
    public static final int DEFAULT_DEACTIVATE_COUNT = 3;
    public static final int DEFAULT_REACTIVATE_COUNT = 3;

    /**
     * Each constructor sets only one of the two identities. The other keeps its default, -1 for
     * the number or "" for the name, until its setter is called.
     */
    private int intfNumber = -1;
    private String intfName = "";
    private boolean pingEnabled = false;
    private int pingProtocol = PROTOCOL_PING;
    private String pingAddr = "";
    private boolean tcpEnabled = false;
    private int tcpProtocol = PROTOCOL_TCP;
    private String tcpAddr = "";
    private int tcpPort = DEFAULT_PORT;
    private int logicalOP = DEFAULT_OP;
    private int probeInterval = DEFAULT_PROBE_INTERVAL;
    private int deactivateCount = DEFAULT_DEACTIVATE_COUNT;
    private int reactivateCount = DEFAULT_REACTIVATE_COUNT;
    private boolean linkMonitorEnabled = true;
    /**
     * clone copies this list deeply, but setTargetList stores the given list itself, so the caller
     * keeps sharing it.
     */
    private List<Target> m_targetList = new ArrayList<Target>();
    private boolean m_isInternal;
    private boolean m_isVif;

    public LinkMonitorObj(String intfName)
    {
        this.intfName = intfName;
    }

    public LinkMonitorObj(int intfNumber)
    {
        this.intfNumber = intfNumber;
    }

    public String getIntfName()
    {
        return intfName;
    }

    public void setIntfName(String intfName)
    {
        this.intfName = intfName;
    }

    public int getIntfNumber()
    {
        return intfNumber;
    }

    public void setIntfNumber(int intfNumber)
    {
        this.intfNumber = intfNumber;
    }

    public boolean isPingEnabled()
    {
        return pingEnabled;
    }

    public void setPingEnabled(boolean pingEnabled)
    {
        this.pingEnabled = pingEnabled;
    }

    public String getPingAddr()
    {
        return pingAddr;
    }

    public void setPingAddr(String pingAddr)
    {
        this.pingAddr = pingAddr;
    }

    public boolean isTcpEnabled()
    {
        return tcpEnabled;
    }

    public void setTcpEnabled(boolean tcpEnabled)
    {
        this.tcpEnabled = tcpEnabled;
    }

    public String getTcpAddr()
    {
        return tcpAddr;
    }

    public void setTcpAddr(String tcpAddr)
    {
        this.tcpAddr = tcpAddr;
    }

    public int getTcpPort()
    {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort)
    {
        this.tcpPort = tcpPort;
    }

    public int getLogicalOP()
    {
        return logicalOP;
    }

    public void setLogicalOP(int logicalOP)
    {
        this.logicalOP = logicalOP;
    }

    public int getProbeInterval()
    {
        return probeInterval;
    }

    public void setProbeInterval(int probeInterval)
    {
        this.probeInterval = probeInterval;
    }

    public int getDeactivateCount()
    {
        return deactivateCount;
    }

    public void setDeactivateCount(int deactivateCount)
    {
        this.deactivateCount = deactivateCount;
    }

    public int getReactivateCount()
    {
        return reactivateCount;
    }

    public void setReactivateCount(int reactivateCount)
    {
        this.reactivateCount = reactivateCount;
    }

    public boolean isLinkMonitorEnabled()
    {
        return linkMonitorEnabled;
    }

    public void setLinkMonitorEnabled(boolean linkMonitorEnabled)
    {
        this.linkMonitorEnabled = linkMonitorEnabled;
    }

    //internal network properties
    public boolean isInternal()
    {
        return m_isInternal;
    }
    public void setInternal(boolean isInternal)
    {
        m_isInternal = isInternal;
    }

    public boolean isVif()
    {
        return m_isVif;
    }
    public void setVif(boolean isVif)
    {
        m_isVif = isVif;
    }

    public List<Target> getTargetList()
    {
        return m_targetList;
    }

    public void setTargetList(List<Target> targetList)
    {
        m_targetList = targetList;
    }



    /**
     * Builds a fresh object rather than using Object.clone. Each non-null target is cloned into
     * the copy's own list, and null entries are dropped.
     */
    public Object clone()
    {
        LinkMonitorObj obj = new LinkMonitorObj(getIntfName());

        obj.setIntfNumber(getIntfNumber());
        obj.setPingEnabled(isPingEnabled());
        obj.setPingAddr(getPingAddr());
        obj.setTcpEnabled(isTcpEnabled());
        obj.setTcpAddr(getTcpAddr());
        obj.setTcpPort(getTcpPort());

        obj.setLogicalOP(getLogicalOP());

        obj.setProbeInterval(getProbeInterval());
        obj.setDeactivateCount(getDeactivateCount());
        obj.setReactivateCount(getReactivateCount());
        obj.setLinkMonitorEnabled(linkMonitorEnabled);
        for(Target t : m_targetList)
        {
            if(t == null)
            {
                continue;
            }
            obj.m_targetList.add((Target)t.clone());
        }
        obj.setVif(m_isVif);
        obj.setInternal(m_isInternal);

        return obj;
    }

    /**
     * Only the interface name is compared. So monitors built with the number constructor all have
     * name "" and compare equal until setIntfName gives them distinct names.
     */
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof LinkMonitorObj))
        {
            return false;
        }

        LinkMonitorObj rhs = (LinkMonitorObj) obj;
        return this.getIntfName().equals(rhs.getIntfName()); //sufficient
    }

    /**
     * Orders by interface name with String.compareTo, which agrees with equals; "eth0" sorts
     * before "eth1". The argument must be a LinkMonitorObj, or the cast throws ClassCastException.
     */
    public int compareTo(Object obj)
    {
        LinkMonitorObj rhs = (LinkMonitorObj) obj;
        String rhsIntf = rhs.intfName;
        return this.intfName.compareTo(rhsIntf);
    }
}
