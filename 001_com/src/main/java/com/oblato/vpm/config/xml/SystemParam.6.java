package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static helpers that map between the cluster element of the system XML and FireClusterObj in both
 * directions.
 */
public class SystemParam {

    static Logger logger = Logger.getLogger(SystemParam.class);

    /**
     * Reads the optional cluster element of the system XML into a new FireClusterObj on sys. If
     * there is no cluster element, sys is left unchanged.
     */
    static void parseFireCluster(SystemParamsObj sys, Element system) {
        try {
            Element cluster = system.getChild("cluster");
            if (null == cluster)
                return;

            FireClusterObj clusterObj = new FireClusterObj();
            // The object is attached before its fields are read. If parsing fails partway, the
            // fields set so far stay on sys, because the catch below does not rethrow.
            sys.setFireClusterObj(clusterObj);

            Element me = null;

            // A missing child leaves that field at the FireClusterObj default rather than clearing
            // it.
            me = cluster.getChild("enabled");
            if (me != null)
                clusterObj.setEnabled(MappingUtils.toOnOffFlag(me.getTextTrim()));

            me = cluster.getChild("mode");
            if (me != null)
                clusterObj.setMode(MappingUtils.toOnOffFlag(me.getTextTrim()));

            me = cluster.getChild("ha-auto-address-enabled");
            if (me != null)
                clusterObj.setHAAutoAddressEnabled(MappingUtils.toOnOffFlag(me.getTextTrim()));

            me = cluster.getChild("lb-algorithm");
            if (me != null)
                clusterObj.setLoadBalanceMethod(MappingUtils.intValue("lb-algorithm", me.getTextTrim()));

            me = cluster.getChild("hb-threshold");
            if (me != null)
                clusterObj.setHbThreshold(MappingUtils.intValue("hb-threshold", me.getTextTrim()));

            me = cluster.getChild("ha1-if-num");
            if (me != null)
                clusterObj.setHA1(MappingUtils.intValue("ha1-if-num", me.getTextTrim()));
            me = cluster.getChild("ha1-dev-name");
            if (me != null)
                clusterObj.setHA1IfDevName(me.getTextTrim());

            me = cluster.getChild("ha2-if-num");
            if (me != null)
                clusterObj.setHA2(MappingUtils.intValue("ha2-if-num", me.getTextTrim()));
            me = cluster.getChild("ha2-dev-name");
            if (me != null)
                clusterObj.setHA2IfDevName(me.getTextTrim());

            me = cluster.getChild("mgmt-if-num");
            if (me != null)
                clusterObj.setManagement(MappingUtils.intValue("mgmt-if-num", me.getTextTrim()));
            me = cluster.getChild("mgmt-dev-name");
            if (me != null)
                clusterObj.setManagementIfDevName(me.getTextTrim());

            me = cluster.getChild("ha2-enabled");
            if (me != null)
                clusterObj.setHA2Enabled(MappingUtils.toOnOffFlag(me.getTextTrim()));

            me = cluster.getChild("hhi-enabled");
            if (me != null)
                clusterObj.setHhiEnabled(MappingUtils.toOnOffFlag(me.getTextTrim()));

            me = cluster.getChild("cluster-id");
            if (me != null)
                clusterObj.setClusterID(MappingUtils.intValue("cluster-id", me.getTextTrim()));

            me = cluster.getChild("shared-secret");
            if (me != null)
                clusterObj.setSharedSecret(me.getTextTrim());

            me = cluster.getChild("progressive-vmac");
            // Stored as a Boolean so that absence stays null, and the writer then omits the
            // element.
            if (null != me) {
                boolean val = MappingUtils.toOnOffFlag(me.getTextTrim());
                clusterObj.setProgressiveVmac(new Boolean(val));
            }

            me = cluster.getChild("monitor-interface-list");
            if (me != null) {
                List list = me.getChildren("monitor-interface");
                Element child;
                for (Iterator itr = list.iterator(); itr.hasNext();) {
                    child = (Element) itr.next();
                    // Each monitor-interface becomes one port entry, in document order.
                    clusterObj.addMonitorIntfPort(new Integer(MappingUtils.intValue("monitor-interface", child.getTextTrim())));
                }
            }
            me = cluster.getChild("monitor-dev-list");
            if (me != null) {
                List list = me.getChildren("monitor-dev");
                Element child;
                for (Iterator itr = list.iterator(); itr.hasNext();) {
                    child = (Element) itr.next();
                    clusterObj.addMonitorIntfDevName(child.getTextTrim());
                }
            }

            Element memberList = cluster.getChild("member-list");
            if (memberList != null) {
                Element memberE = null;
                FireClusterObj.Member member = null;
                for (Iterator itr = memberList.getChildren("member").iterator(); itr.hasNext();) {
                    memberE = (Element) itr.next();

                    member = new FireClusterObj.Member();
                    // Members are added in document order before their fields are filled.
                    // Duplicate names or ids are kept as separate members.
                    clusterObj.addMember(member);

                    Element field;

                    field = memberE.getChild("name");
                    if (field != null)
                        member.setName(field.getTextTrim());

                    field = memberE.getChild("ha1-ip");
                    if (field != null)
                        member.setHa1IP(MappingUtils.inIPString(field.getTextTrim()));
                    field = memberE.getChild("ha1-netmask");
                    if (field != null)
                        member.setHa1Mask(MappingUtils.inIPString(field.getTextTrim()));

                    field = memberE.getChild("ha2-ip");
                    if (field != null)
                        member.setHa2IP(MappingUtils.inIPString(field.getTextTrim()));
                    field = memberE.getChild("ha2-netmask");
                    if (field != null)
                        member.setHa2Mask(MappingUtils.inIPString(field.getTextTrim()));

                    field = memberE.getChild("mgmt-ip");
                    if (field != null)
                        member.setManIP(MappingUtils.inIPString(field.getTextTrim()));
                    field = memberE.getChild("mgmt-ip6");
                    if (field != null)
                        member.setManIP6(field.getTextTrim());
                    field = memberE.getChild("mgmt-netmask");
                    if (field != null)
                        member.setManMask(MappingUtils.inIPString(field.getTextTrim()));
                    field = memberE.getChild("priority");
                    if (field != null)
                        member.setPriority(MappingUtils.intValue("priority", field.getTextTrim()));
                    field = memberE.getChild("member-id");
                    if (field != null)
                        member.setMemberID(field.getTextTrim());
                }
            }

        } catch (Throwable t) {
            // Any error ends parsing at that point without reaching the caller.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Writes the cluster settings as a cluster element under system. prop chooses whether
     * interfaces are written as device names or only as numbers. With a null bs, nothing is
     * written.
     */
    static void xmlFireCluster(SystemParamsObj bs, Element system, VPMPropertyManager prop) {

        if (null == bs)
            return;

        try {
            FireClusterObj cluster = bs.getFireClusterObj();
            // A disabled cluster writes no cluster element at all, so reading the file back leaves
            // the system object without a FireClusterObj.
            if (!cluster.getEnabled())
                return;

            Element e = null;

            Element cluster_e = new Element("cluster");
            // The cluster element is attached before its children are built, so a failure caught
            // below leaves a partial cluster element in the output.
            system.addContent(cluster_e);

            e = new Element("enabled");
            e.setText(MappingUtils.fromOnOffFlag(cluster.getEnabled()));
            cluster_e.addContent(e);

            e = new Element("mode");
            e.setText(MappingUtils.fromOnOffFlag(cluster.getMode()));
            cluster_e.addContent(e);

            // Null means unset, and the element is then omitted, so a round trip keeps it absent.
            if (null != cluster.getHAAutoAddressEnabled()) {
                e = new Element("ha-auto-address-enabled");
                e.setText(MappingUtils.fromOnOffFlag(cluster.getHAAutoAddressEnabled()));
                cluster_e.addContent(e);
            }

            e = new Element("lb-algorithm");
            // The load-balance method is always written, even when it was never read from a file.
            e.setText(String.valueOf(cluster.getLoadBalanceMethod()));
            cluster_e.addContent(e);

            if (null != cluster.getHbThreshold()) {
                e = new Element("hb-threshold");
                e.setText(cluster.getHbThreshold().toString());
                cluster_e.addContent(e);
            }

            // output cluster interface assignments
            if (prop.getWriteIfDevNameFlag()) {
                // a missing device name falls back to a default physical interface
                String HA1IfDevName = cluster.getHA1IfDevName();
                // The device-name getters must not return null: isEmpty would throw, and the catch
                // below would end the output midway.
                if (HA1IfDevName.isEmpty()) {
                    HA1IfDevName = ConfigUtils.ifDevNamePhysicalIf(3);
                    // This also changes the caller's cluster object, so the written number matches
                    // the fallback name and later reads see interface 3.
                    cluster.setHA1(3);
                }
                // -1 marks an unset number. The number is optional here because the device name is
                // always written next.
                if (cluster.getHA1() != -1) {
                    cluster_e.addContent(new Element("ha1-if-num").setText(String.valueOf(cluster.getHA1())));
                }
                // always output the device name
                cluster_e.addContent((new Element("ha1-dev-name")).setText(HA1IfDevName));
                String HA2IfDevName = cluster.getHA2IfDevName();
                if (HA2IfDevName.isEmpty()) {
                    // HA2 and management both fall back to physical interface 2.
                    HA2IfDevName = ConfigUtils.ifDevNamePhysicalIf(2);
                    cluster.setHA2(2);
                }
                if (cluster.getHA2() != -1) {
                    cluster_e.addContent(new Element("ha2-if-num").setText(String.valueOf(cluster.getHA2())));
                }
                // always output the device name
                cluster_e.addContent((new Element("ha2-dev-name")).setText(HA2IfDevName));
                String managementIfDevName = cluster.getManagementIfDevName();
                if (managementIfDevName.isEmpty()) {
                    managementIfDevName = ConfigUtils.ifDevNamePhysicalIf(2);
                    cluster.setManagement(2);
                }
                if (cluster.getManagement() != -1) {
                    cluster_e.addContent(new Element("mgmt-if-num").setText(String.valueOf(cluster.getManagement())));
                }
                // always output the device name
                cluster_e.addContent((new Element("mgmt-dev-name")).setText(managementIfDevName));
            } else {    // !prop.getWriteIfDevNameFlag() 
                // always output the interface numbers
                //    if the interface number was NOT set, check passed in interface name, else default interface number to 2 or 3
                int value = cluster.getHA1();
                if (value == -1) {
                    value = ConfigUtils.extractIfNumFromIfDevName(cluster.getHA1IfDevName(), "eth");
                }
                if (value == -1) {
                    value = 3;  // if device name is also not set, then default to 3
                }
                cluster_e.addContent((new Element("ha1-if-num")).setText(String.valueOf(value)));

                //    if the interface number was NOT set, check passed in interface name, else default interface number to 2 or 3
                value = cluster.getHA2();
                if (value == -1) {
                    value = ConfigUtils.extractIfNumFromIfDevName(cluster.getHA2IfDevName(), "eth");
                }
                if (value == -1) {
                    value = 2;  // if device name is also not set, then default to 2
                }
                cluster_e.addContent((new Element("ha2-if-num")).setText(String.valueOf(value)));

                //    if the interface number was NOT set, check passed in interface name, else default interface number to 2 or 3
                value = cluster.getManagement();
                if (value == -1) {
                    value = ConfigUtils.extractIfNumFromIfDevName(cluster.getManagementIfDevName(), "eth");
                }
                if (value == -1) {
                    value = 2;  // if device name is also not set, then default to 2
                }
                cluster_e.addContent((new Element("mgmt-if-num")).setText(String.valueOf(value)));

            }

            e = new Element("ha2-enabled");
            e.setText(MappingUtils.fromOnOffFlag(cluster.getHA2Enabled()));
            cluster_e.addContent(e);

            if (null != cluster.getHhiEnabled()) {
                e = new Element("hhi-enabled");
                e.setText(MappingUtils.fromOnOffFlag(cluster.getHhiEnabled()));
                cluster_e.addContent(e);
            }

            e = new Element("cluster-id");
            e.setText(String.valueOf(cluster.getClusterID()));
            cluster_e.addContent(e);

            e = new Element("shared-secret");
            e.setText(cluster.getSharedSecret());
            cluster_e.addContent(e);

            // only output progressive vmac when it is set
            Boolean progressiveVmac = cluster.getProgressiveVmac();
            // The on/off text for a Boolean is written only when a value was read or set.
            if (null != progressiveVmac) {
                e = new Element("progressive-vmac");
                e.setText(MappingUtils.fromOnOffFlag(progressiveVmac));
                cluster_e.addContent(e);
            }

            // output cluster interface assignments
            if (prop.getWriteIfDevNameFlag()) {
                // In device-name mode, ports and names are written as separate lists, each only
                // when non-empty.
                Integer[] intf_ports = cluster.getMonitorIntfPorts();
                if (intf_ports.length > 0) {
                    Element intfs = new Element("monitor-interface-list");
                    cluster_e.addContent(intfs);
                    for (int i = 0; i < intf_ports.length; i++) {
                        intfs.addContent((new Element("monitor-interface")).setText(intf_ports[i].toString()));
                    }
                }
                String[] monitorIntfDevNames = cluster.getMonitorIntfDevNames();
                if (monitorIntfDevNames.length > 0) {
                    Element intfs = new Element("monitor-dev-list");
                    cluster_e.addContent(intfs);
                    for (int i = 0; i < monitorIntfDevNames.length; i++) {
                        intfs.addContent((new Element("monitor-dev")).setText(monitorIntfDevNames[i]));
                    }
                }
            } else {
                // always output the interface numbers
                Integer[] intf_ports = cluster.getMonitorIntfPorts();
                String[] monitorIntfDevNames = cluster.getMonitorIntfDevNames();

                // without port numbers, derive them from the monitored IF device names
                if ((intf_ports.length == 0) && (monitorIntfDevNames.length > 0)) {
                    ArrayList ports = new ArrayList();
                    for (int i = 0; i < monitorIntfDevNames.length; i++) {
                        int monitorInterface = ConfigUtils.extractIfNumFromIfDevName(monitorIntfDevNames[i], "eth");
                        if (monitorInterface != -1) {
                            ports.add(monitorInterface);
                        }
                    }
                    // The typed array makes this cast valid, and the ints added above were boxed
                    // to Integer.
                    intf_ports = (Integer[]) ports.toArray(new Integer[0]);
                }

                if (intf_ports.length > 0) {
                    Element intfs = new Element("monitor-interface-list");
                    cluster_e.addContent(intfs);
                    for (int i = 0; i < intf_ports.length; i++) {
                        intfs.addContent((new Element("monitor-interface")).setText(intf_ports[i].toString()));
                    }
                }
            }

            // The member list is always written, even when it has no members.
            Element member_list_e = new Element("member-list");
            cluster_e.addContent(member_list_e);
            Element member_e, field;
            for (Iterator itr = cluster.getMembers().iterator(); itr.hasNext();) {
                FireClusterObj.Member member = (FireClusterObj.Member) itr.next();

                member_e = new Element("member");
                member_list_e.addContent(member_e);

                member_e.addContent(new Element("name").setText(member.getName()));

                field = new Element("ha1-ip");
                field.setText(MappingUtils.outIPString(member.getHa1IP()));
                member_e.addContent(field);
                field = new Element("ha1-netmask");
                field.setText(MappingUtils.outIPString(member.getHa1Mask()));
                member_e.addContent(field);

                field = new Element("ha2-ip");
                field.setText(MappingUtils.outIPString(member.getHa2IP()));
                member_e.addContent(field);
                field = new Element("ha2-netmask");
                field.setText(MappingUtils.outIPString(member.getHa2Mask()));
                member_e.addContent(field);

                field = new Element("mgmt-ip");
                field.setText(MappingUtils.outIPString(member.getManIP()));
                member_e.addContent(field);
                field = new Element("mgmt-netmask");
                field.setText(MappingUtils.outIPString(member.getManMask()));
                member_e.addContent(field);
                // An empty or null IPv6 address is omitted rather than written as an empty
                // element.
                if (member.getManIP6() != null && !member.getManIP6().isEmpty()) {
                    member_e.addContent(new Element("mgmt-ip6").setText(member.getManIP6()));
                }

                field = new Element("priority");
                field.setText(String.valueOf(member.getPriority()));
                member_e.addContent(field);

                member_e.addContent(new Element("member-id").setText(member.getMemberID()));
            }

        } catch (Throwable t) {
            // Any error stops output at that point without reaching the caller.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
