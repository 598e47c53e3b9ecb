package com.oblato.cpm_vclass.client.appliance;

import static org.junit.jupiter.api.Assertions.*;

import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;
import com.oblato.cpm_vclass.rmi.AgentCommandUtil;
import com.oblato.cpm_vclass.rmi.DAgentManagerCommand;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.welnofen.cpm.client.ManagerCenter;
import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.console.Top;
import com.welnofen.cpm.rmi.DApplianceBasicInfo;
import com.welnofen.cpm.rmi.DApplianceMgmtSettings;
import com.welnofen.cpm.server.LightServer;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

import standin.device.DeviceStandIn;

/** System Manager tree action: log off a Mobile VPN user through the plug-in, against the device stand-in. */
class SystemManagerJobsTest {
    // the System Manager talks to port 4117, so the stand-in takes an address of its own
    static final String IP = "127.0.0.117";

    @Test
    void loggedOffUserLeavesTheUserList() throws Exception {
        DeviceStandIn.main(new String[] {"-ip", IP, "-state", "stubs/data/device-status.xml"});
        LightServer.init(false, null, null, null, null, null, null, false, null);
        VclassClientPlugin plugin = VclassClientPlugin.getInstance();
        Appliance appl = plugin.createNewAppliance(new DApplianceBasicInfo(1L, IP, IP, plugin.getApplianceTypes()[0]));
        DApplianceMgmtSettings settings = plugin.createDApplianceMgmtSettings();
        settings.mgmtIp = IP;
        plugin.setMgmtInfo(settings, "status", "readonly", "");
        appl.setMgmtSettings(settings);
        appl.connect();
        assertEquals(List.of("alice"), users(appl));

        ManagerCenter.getPluginManager().sendPluginCommand(Top.getSid(), DAgentManagerCommand.getActionCommand(appl.id,
            "/user/logoff", DAgentManagerCommand.params("type", "muvpn", "name", "alice")), "admin", "readwrite", "", true);
        assertEquals(List.of(), users(appl));
    }

    static List<String> users(Appliance appl) throws Exception {
        WgXmlRpcResponse r = (WgXmlRpcResponse) AgentCommandUtil.sendCommand(appl, DAgentManagerCommand.getXmlRpcMessageCommand(
            appl.id, WgXmlRpcRequest.createStatusRequest("/muvpn/user/list"))).getData();
        List<String> names = new ArrayList<>();
        for (Object u : r.getList("/muvpn/user/list/user")) names.add(((Element) u).getChildText("name"));
        return names;
    }
}
