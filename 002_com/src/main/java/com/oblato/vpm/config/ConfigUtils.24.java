package com.oblato.vpm.config;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.DefaultProperty;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.NATStaticMapObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOActionObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConfigUtils
{
    static Logger logger = Logger.getLogger(ConfigUtils.class);
    private static String[] OLD_TEMPLATE_OBJECT_TAGS;

    //
    // Clears the template bit (64) from template objects of the old tags
    //
    public static void removeTemplateProp(IPropertyManager manager)
    {
        for (String tag : OLD_TEMPLATE_OBJECT_TAGS) {
            DefaultProperty[] props = (DefaultProperty[])manager.getPropList(tag);
            if (props != null) {
                for (DefaultProperty prop : props) {
                    if (prop.isTemplateObj()) {
                        // Subtracts rather than masks, so it relies on isTemplateObj being true
                        // only when 64 is part of the value. A property of 65 becomes 1.
                        prop.setProperty(prop.getProperty() - 64);
                        logger.info("Converting object from template property: " + prop.getName());
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every inheritance map from the current objects. Most sections copy the old map,
     * clear it and refill it. A state saved for an object that still exists is kept, an object
     * that no longer exists drops out, and a new object gets a default: 1, or 0 for predefined
     * actions and profiles in some sections.
     */
    @SuppressWarnings("rawtypes")
    public static void updateInheritanceSettings(IPropertyManager manager)
    {
        HashMap it;
        InheritanceSettingsObj inhs;

        // The settings object is a single property, looked up with an empty name; the same applies
        // to geolocation blocking below.
        inhs = (InheritanceSettingsObj)manager.getProp("inheritance-settings", "");

        // These five maps are cleared without a saved copy because later sections refill them from
        // the state of an owning object (abs policy, alias, NAT, proxy action or helper). They
        // must be cleared here, before those sections run. Clearing them later would wipe what was
        // copied in.
        it = inhs.getSettings(InheritanceSettingsObj.Type.POLICY);
        it.clear();

        it = inhs.getSettings(InheritanceSettingsObj.Type.ALIAS_HIDDEN);
        it.clear();

        it = inhs.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP);
        it.clear();

        it = inhs.getSettings(InheritanceSettingsObj.Type.ALARM);
        it.clear();

        it = inhs.getSettings(InheritanceSettingsObj.Type.PROXY_ALARM);
        it.clear();

        //
        // Absolute policies order
        //
        HashMap absPolicies = inhs.getSettings(InheritanceSettingsObj.Type.ABS_POLICY);
        // The copy has to be taken before clear(), because getSettings hands back the live map.
        // Clearing first would lose every saved abs policy state.
        HashMap inhstoClonefpolicies = (HashMap)absPolicies.clone();
        absPolicies.clear();

        for (ServiceIconObj abs : (ServiceIconObj[])manager.getPropList("service-icon")) {
            // Only objects with property 0 or 64 are treated as local and recorded.
            if (abs.getProperty() == 0 || abs.getProperty() == 64) {
                Integer state = (Integer)inhstoClonefpolicies.get(abs.getName());
                if (state==null)
                    state = Integer.valueOf(1);

                absPolicies.put(abs.getName(), state);
                //
                // Policies
                //
                String [] policyNames = abs.getPolicyNames();
                for (int i=0; i<policyNames.length; i++) {
                    // Each policy name in an icon must resolve to a policy here, and its aliases
                    // must resolve below, since the results are used without a null check.
                    PolicyObj policy = (PolicyObj)manager.getProp("policy", policyNames[i]);

                    // A policy inherits the state of the abs policy that contains it.
                    inhs.getSettings(InheritanceSettingsObj.Type.POLICY).put(policy.getName(), state);
                    //
                    // Address groups
                    //
                    AliasTripletObj addrgroup = (AliasTripletObj)manager.getProp("alias", policy.getSrcAlias());
                    // Source and destination aliases take the abs policy's state. ADDRESS_GROUP
                    // and ALIAS_HIDDEN are also written by the alias and NAT sections below, so
                    // for a shared name the last section to write wins.
                    updateInheritanceSettingsAddrAlias(manager, addrgroup, state, inhs.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP), inhs.getSettings(InheritanceSettingsObj.Type.ALIAS_HIDDEN));
                    addrgroup = (AliasTripletObj)manager.getProp("alias", policy.getDstAlias());
                    updateInheritanceSettingsAddrAlias(manager, addrgroup, state, inhs.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP), inhs.getSettings(InheritanceSettingsObj.Type.ALIAS_HIDDEN));
                }

                //
                // Alarms
                //
                String apname = abs.getPolicyAlarmActionObjName(manager);
                // The abs policy's alarm action shares its state. A null or empty name means no
                // alarm entry is added.
                if (apname != null&&!apname.isEmpty())
                    inhs.getSettings(InheritanceSettingsObj.Type.ALARM).put(apname, state);
            }//is local

        }//for abs policies

        //
        // Services
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.SERVICE);
        HashMap tmpBService = (HashMap)it.clone();
        it.clear();

        for (ServiceObj srvs : (ServiceObj[])manager.getPropList("service")) {
            Integer state = null;
            // Local services are recorded, plus WG-PAC-File-Download whatever its property.
            if(srvs.getProperty() == 0 || srvs.getProperty() == 64){
                state = (Integer)tmpBService.get(srvs.getName());
                 if (state!=null)
                     it.put(srvs.getName(), state);
                 else
                     it.put(srvs.getName(), 1);
            }
            //add only the pac services
            else if("WG-PAC-File-Download".equals(srvs.getName())){
                state = (Integer)tmpBService.get(srvs.getName());
                 if (state!=null)
                     it.put(srvs.getName(), state);
                 else
                     it.put("WG-PAC-File-Download", 1);
            }
        }
        //
        // Proxy actions...
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.PROXY_ACTION);
        HashMap tmpAction = (HashMap)it.clone();
        it.clear();

        ProxyActionObj[] acts = (ProxyActionObj[])manager.getPropList("proxy-action");
        for (ProxyActionObj act : acts) {
            // HTTP content actions go only into CONTENT_ACTION below, so each proxy action lands
            // in exactly one of the two maps.
            if(isHttpContentAction(act)) {
                continue;
            }

            // A saved state wins; otherwise predefined actions default to 0 and the rest to 1.
            Integer state = (Integer)tmpAction.get(act.getName());
            if (state==null)
                state = Integer.valueOf(act.isPredefined()?0:1);
            it.put(act.getName(), state);

            // Companion alarm actions are found by name suffix (-px, -is, -av) and take the proxy
            // action's state. A suffix with no matching alarm action adds nothing.
            AlarmActionObj aAct = (AlarmActionObj)manager.getProp("alarm-action", act.getName()+"-px");
            if (aAct!=null)
                inhs.getSettings(InheritanceSettingsObj.Type.PROXY_ALARM).put(act.getName()+"-px", state);

            aAct = (AlarmActionObj)manager.getProp("alarm-action", act.getName()+"-is");
            if (aAct!=null)
                inhs.getSettings(InheritanceSettingsObj.Type.PROXY_ALARM).put(act.getName()+"-is", state);

            aAct = (AlarmActionObj)manager.getProp("alarm-action", act.getName()+"-av");
            if (aAct!=null)
                inhs.getSettings(InheritanceSettingsObj.Type.PROXY_ALARM).put(act.getName()+"-av", state);
        }

        //
        // Content actions...
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.CONTENT_ACTION);
        // The proxy-action array from above is reused, so both sections see the same set of
        // actions.
        tmpAction = (HashMap)it.clone();
        it.clear();

        for (ProxyActionObj act : acts) {
            if(isHttpContentAction(act)) {
                Integer state = (Integer)tmpAction.get(act.getName());
                if (state==null)
                    state = Integer.valueOf(act.isPredefined()?0:1);
                it.put(act.getName(), state);
            }
        }

        //
        // TLS Profiles
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.TLS_PROFILE);
        HashMap temp = (HashMap)it.clone();
        it.clear();

        TLSProfileObj[] profiles = (TLSProfileObj[])manager.getPropList("tls-profile");
        for (TLSProfileObj profile: profiles) {
            Integer state = (Integer)temp.get(profile.getName());
            if (state==null)
                state = Integer.valueOf(profile.isPredefined()?0:1);
            it.put(profile.getName(), state);
        }

        //
        // HTTPS Exception Override
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.HTTPS_EXCEPTION_OVERRIDE);
        temp = (HashMap)it.clone();
        it.clear();

        HttpsExceptionOverrideObj[] overrides = (HttpsExceptionOverrideObj[])manager.getPropList("https-exception-override");
        for (HttpsExceptionOverrideObj override: overrides) {
            Integer state = (Integer)temp.get(override.getName());
            if (state==null)
                state = Integer.valueOf(override.isPredefined()?0:1);
            it.put(override.getName(), state);
        }

        //
        // Local address aliases
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.ALIAS);
        tmpAction = (HashMap)it.clone();
        it.clear();

        AliasTripletObj[] aliases = (AliasTripletObj[])manager.getPropList("alias");
        for (AliasTripletObj alias : aliases) {
            //we consider only property 0 or 64.
            if (alias.getProperty() != 0 && alias.getProperty() != 64)
                continue;

            Integer state = (Integer)tmpAction.get(alias.getName());
            if (state==null)
                state = Integer.valueOf(1); //don't use isPredefined for this
            it.put(alias.getName(), state);

            //
            // Get address group members
            //
            ArrayList members = alias.getMembers();
            for (int i=0; i<members.size(); i++) {
                Object o = members.get(i);
                // Only AliasTripletMember entries contribute address groups here. Nested alias
                // names are not followed in this section.
                if (o instanceof AliasTripletMember) {
                    AddressGroupObj ag = (AddressGroupObj)manager.getProp("address-group", ((AliasTripletMember)o).getAddress());
                    if (!ag.isPredefined() && !ag.getName().equals("Any") && !ag.getName().equals("Firebox"))
                        inhs.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP).put(ag.getName(), state);
                }
            }
        }

        //
        // WebBlocker helpers
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.WEBBLOCKER);
        tmpAction = (HashMap)it.clone();
        it.clear();

        ProxyHelperObj[] ph = (ProxyHelperObj[])manager.getPropList("proxy-helper");
        for (ProxyHelperObj h : ph) {
            // Predefined WebBlocker helpers are never recorded. A helper's -ph alarm, if present,
            // goes into PROXY_ALARM with the helper's state.
            if (h instanceof WebBlockerPHelperObj&&!h.isPredefined()) {
                Integer state =(Integer)tmpAction.get(h.getName());
                if (state==null)
                    state = Integer.valueOf(1);
                it.put(h.getName(), state);

                AlarmActionObj aAct = (AlarmActionObj)manager.getProp("alarm-action", h.getName()+"-ph");
                if (aAct!=null)
                    inhs.getSettings(InheritanceSettingsObj.Type.PROXY_ALARM).put(h.getName()+"-ph", state);
            }
        }

        //
        // AppsControl helpers
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.APPBLOCKER);
        tmpAction = (HashMap)it.clone();
        it.clear();

        AppBlockerProfileObj[] appHs = (AppBlockerProfileObj[])manager.getPropList("apps-block-profile");
        for (AppBlockerProfileObj h : appHs) {
            if ((h.getProperty()==64||
                    h.getProperty()==0)) {
                Integer state =(Integer)tmpAction.get(h.getName());
                // In 114 mode a profile is forced to 0 and any saved state is ignored. Its
                // companion -im and -pp alarms go into ALARM, not PROXY_ALARM, and copy that
                // state.
                if (((VPMPropertyManager)manager).is114Mode()) {
                    state = 0;
                } else {
                    if (state==null) {
                        state = Integer.valueOf(1);
                    }
                }

                it.put(h.getName(), state);
                AlarmActionObj aAct = (AlarmActionObj)manager.getProp("alarm-action", h.getName()+"-im");
                if (aAct!=null)
                    inhs.getSettings(InheritanceSettingsObj.Type.ALARM).put(h.getName()+"-im", state);

                aAct = (AlarmActionObj)manager.getProp("alarm-action", h.getName()+"-pp");
                if (aAct!=null)
                    inhs.getSettings(InheritanceSettingsObj.Type.ALARM).put(h.getName()+"-pp", state);
            }
        }

        //
        // Apps helpers
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.APPCONTROL);
        tmpAction = (HashMap)it.clone();
        it.clear();
        // The APPCONTROL, GEOCONTROL, TRAFFIC_MGMT and DLP maps are refilled only in 114 mode.
        // Otherwise they stay empty after clear(). App and geo actions count with property 0 or 4,
        // traffic and DLP with 0 only.
        if (((VPMPropertyManager)manager).is114Mode()) {
            AppActionObj[] appActions = (AppActionObj[])manager.getPropList("app-action");
            for (AppActionObj action : appActions) {
                if (action.getProperty() == 0 || action.getProperty() == 4) {
                    Integer state =(Integer)tmpAction.get(action.getName());
                    if (state==null)
                        state = 1;

                    it.put(action.getName(), state);
                }
            }
        }

        //
        // Geolocation helpers
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.GEOCONTROL);
        tmpAction = (HashMap)it.clone();
        it.clear();
        if (((VPMPropertyManager)manager).is114Mode()) {

            GEOBlockingObj gbo = (GEOBlockingObj) manager.getProp("geolocation-blocking", "");
            //we add the geolocation actions with property 0 or 4
            if (gbo!=null && gbo.getGeoActionList()!=null) {
                for (GEOActionObj action : gbo.getGeoActionList()) {
                    if (action.getProperty() == 0 || action.getProperty() == 4) {
                        Integer state = (Integer) tmpAction.get(action.getName());
                    // With no saved state, the Global action takes the old "geolocation" value
                    // from the OTHER settings. Every other action defaults to 1.
                    if (state==null) {
                        //preserve the default behavior for global action.
                        if ("Global".equals(action.getName())) {
                            HashMap oldsettings = inhs.getSettings(InheritanceSettingsObj.Type.OTHER);
                            Integer oldSetting = (Integer) oldsettings.get("geolocation");
                            if (oldSetting!=null) {
                                state = oldSetting;
                            }
                        }
                        else{
                            state = 1;
                        }
                    }

                    it.put(action.getName(), state);
                    }
                }

            }
        }

        //
        // Traffic mgmt helpers
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.TRAFFIC_MGMT);
        tmpAction = (HashMap)it.clone();
        it.clear();

        if (((VPMPropertyManager)manager).is114Mode()) {
            TrafficMgmtObj[] trafficProfiles = (TrafficMgmtObj[])manager.getPropList("traffic-mgmt");
            for (TrafficMgmtObj trafficProfile : trafficProfiles) {
                // Only property 0 counts here, unlike the sections that also accept 64.
                if (trafficProfile.getProperty() == 0 ) {
                    Integer state = (Integer) tmpAction.get(trafficProfile.getName());
                    if (state == null) {
                        state = 1;
                    }

                    it.put(trafficProfile.getName(), state);
                }
            }
        }

        //
        // DLP helper
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.DLP);
        tmpAction = (HashMap)it.clone();
        it.clear();

        if (((VPMPropertyManager)manager).is114Mode()) {
            DLPSensorObj[] dlpSensors = (DLPSensorObj[])manager.getPropList("dlp-sensor");
            for (DLPSensorObj dlpSensor : dlpSensors) {
                if (dlpSensor.getProperty() == 0) {
                    Integer state = (Integer) tmpAction.get(dlpSensor.getName());
                    if (state == null) {
                        state = 1;
                    }

                    it.put(dlpSensor.getName(), state);
                }
            }
        }

        //
        // Schedule
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.SCHEDULE);
        tmpAction = (HashMap)it.clone();
        it.clear();

        ScheduleObj[] scheds = (ScheduleObj[])manager.getPropList("schedule");
        for (ScheduleObj schedule : scheds){
            if (schedule.getProperty() != 0 && schedule.getProperty() != 64) {
                continue;
            }

            Integer state = (Integer)tmpAction.get(schedule.getName());
            if (state==null)
                state = Integer.valueOf(1);

            it.put(schedule.getName(), state);
        }


        //
        // NAT
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.NAT);
        tmpAction = (HashMap)it.clone();
        it.clear();

        NATLoadBalObj[] nats = (NATLoadBalObj[])manager.getPropList("nat");
        for (NATLoadBalObj nat : nats) {
            if (nat.getProperty()!=0 && nat.getProperty()!=64)
                continue;

            Integer state = (Integer)tmpAction.get(nat.getName());
            if (state==null)
                state = Integer.valueOf(1);

            // The NAT's state is also copied to its address groups and, under "<name>.snat", to
            // ALIAS_HIDDEN.
            it.put(nat.getName(), state);

            //
            // Address groups
            //
            for (NATLBBaseMapObj map : nat.getItems()) {
                if (map instanceof NATPortForwMapObj) {
                    //don't include Firebox as an address group.
                    String extAG = ((NATPortForwMapObj)map).getExtAddressObjName();
                    // The external address is skipped when it is Firebox; the to/internal address
                    // is always recorded.
                    if (!"Firebox".equals(extAG))
                        inhs.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP).put(extAG, state);
                    //always include to address group
                    inhs.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP).put(((NATPortForwMapObj)map).getToAddressObjName(), state);
                } else if (map instanceof NATStaticMapObj) {
                    //don't include Firebox as an address group.
                    String extAG = ((NATStaticMapObj)map).getExtAddressGroup();
                    if (!"Firebox".equals(extAG))
                        inhs.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP).put(extAG, state);
                    //always include to address group
                    inhs.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP).put(((NATStaticMapObj)map).getIntAddressGroup(), state);
                }
            }

            //
            // carry NAT status to SNATs
            //
            inhs.getSettings(InheritanceSettingsObj.Type.ALIAS_HIDDEN).put(nat.getName()+".snat", state);
        }

        //
        // Enabled auth domains, except Firebox-DB and AuthPoint.
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.AUTH_DOMAIN);
        tmpAction = (HashMap)it.clone();
        it.clear();

        AuthDomainObj[] domains = (AuthDomainObj[])manager.getPropList("auth-domain");
        for (AuthDomainObj domain : domains) {
            String dname = domain.getName();
            // Disabled domains, Firebox-DB and AuthPoint are never recorded.
            if (domain.getEnabled()==false || dname.equals("Firebox-DB") || dname.equals("AuthPoint"))
                continue; //don't add to inheritance settings

            Integer state = (Integer)tmpAction.get(dname);
            if (state==null)
                state = Integer.valueOf(1);

            it.put(domain.getName(), state);
        }

        //
        // All groups : local db, external ones
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.AUTH_USER_GROUP);
        tmpAction = (HashMap)it.clone();
        it.clear();

        AccountObj[] accounts = (AccountObj[])manager.getPropList("account");
        for (AccountObj account : accounts) {
            Integer state = (Integer)tmpAction.get(account.getName());
            if (state==null)
                state = Integer.valueOf(1);

            // Entries are stored under the built user-group name, not the plain account name.
            it.put(InheritanceSettingsObj.buildUserGroupName(account), state);
        }
        // Groups are added after accounts, so a group whose built name matches an account's
        // overwrites that account's entry. A group with no saved state defaults to 1.
        for (AuthGroupObjUI ag : (ArrayList<AuthGroupObjUI>)AuthGroupObjUI.getAllUsersGroups(manager, false))
            it.put(InheritanceSettingsObj.buildUserGroupName(ag), (Integer)tmpAction.get(InheritanceSettingsObj.buildUserGroupName(ag))!=null?(Integer)tmpAction.get(InheritanceSettingsObj.buildUserGroupName(ag)):Integer.valueOf(1));

        //
        // Policy Tags
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.POLICY_TAGS);
        // One state is read from the empty tag before clear(), and every tag gets that same state.
        // Per-tag states are not kept: if the empty tag was 0, all tags become 0.
        Integer state = (Integer)it.get(PolicyTagObj.EMPTY_TAG.getName());
        if (state==null)
            state = Integer.valueOf(1);
        it.clear();

        it.put(PolicyTagObj.EMPTY_TAG.getName(), state);
        PolicyTagObj[] tags = (PolicyTagObj[])manager.getPropList("policy-tag");
        for (PolicyTagObj tag : tags) {
            it.put(tag.getName(), state);
        }

        //
        // Policy Filters
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.POLICY_FILTERS);
        // Same rule as policy tags: every filter takes the internal filter's saved state, default
        // 1.
        state = (Integer)it.get(PolicyFilterObj.INTERNAL_FILTER.getName());
        if (state==null)
            state = Integer.valueOf(1);
        it.clear();

        it.put(PolicyFilterObj.INTERNAL_FILTER.getName(), state);
        PolicyFilterObj[] filters = (PolicyFilterObj[])manager.getPropList("policy-filter");
        for (PolicyFilterObj filter : filters) {
            it.put(filter.getName(), state);
        }

        //
        // Quota rules
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.QUOTAS_RULE);
        tmpAction = (HashMap)it.clone();
        it.clear();

        QuotaRuleObj[] rules = (QuotaRuleObj[])manager.getPropList("quota-rule");
        for (QuotaRuleObj rule: rules) {
            // Quota rules and actions keep saved states and default to 1, with no property filter.
            Integer rstate = (Integer)tmpAction.get(rule.getName());
            if (rstate == null) {
                rstate = Integer.valueOf(1);
            }
            it.put(rule.getName(), rstate);
        }

        //
        // Quota actions
        //
        it = inhs.getSettings(InheritanceSettingsObj.Type.QUOTAS_ACTION);
        tmpAction = (HashMap)it.clone();
        it.clear();

        QuotaActionObj[] qactions = (QuotaActionObj[])manager.getPropList("quota-action");
        for (QuotaActionObj qaction: qactions) {
            Integer qstate = (Integer)tmpAction.get(qaction.getName());
            if (qstate == null) {
                qstate = Integer.valueOf(1);
            }
            it.put(qaction.getName(), qstate);
        }

        // Read-only defaults are applied after all maps are rebuilt, so they override restored
        // states for their keys. Model restrictions are computed last.
        updateInheritanceSettingsDefaults(inhs);
        updateInheritanceSettingsModelRestrictions(manager, inhs);
    }


    /**
     * Applies the read-only default states to the keys already present in the settings.
     */
    private static void updateInheritanceSettingsDefaults(InheritanceSettingsObj inhs){

        // Keyed by settings type; each value maps an object name to a fixed state. Only names
        // already present in the rebuilt map are overwritten, so this never adds entries.
        HashMap hiddensettings = InheritanceSettingsObj.getReadOnlySettings();

        //process in all the setting type.
        for (InheritanceSettingsObj.Type sttype :(InheritanceSettingsObj.Type[])hiddensettings.keySet().toArray(new InheritanceSettingsObj.Type[0])) {

            HashMap defaultHidden = (HashMap)hiddensettings.get(sttype);
            HashMap actualSettings = inhs.getSettings(sttype);

            //now check for options
            String[] optionKeys = (String[])defaultHidden.keySet().toArray(new String[0]);
            for (String optionKey : optionKeys){
                //don't touch unknown keys.
                if (actualSettings.containsKey(optionKey)){
                    actualSettings.put(optionKey, (Integer) defaultHidden.get(optionKey));
                }

            }
        }
    }

    //
    // Records a non-local alias, its nested aliases and their address groups
    //
    private static void updateInheritanceSettingsAddrAlias(IPropertyManager manager,
                                                           AliasTripletObj alias,
                                                           int state,
                                                           HashMap<String,Integer> members,
                                                           HashMap<String,Integer> hiddenAliases)
    {
        // Only aliases whose property is neither 0 nor 64 are handled here; local aliases are
        // covered by the ALIAS section. String members are nested alias names and are followed
        // recursively with the same state. The recursion stops at a nested local alias.
        if (alias.getProperty()!=0 &&
            alias.getProperty()!=64) {
            //add to hidden aliases
            hiddenAliases.put(alias.getName(), state);

            ArrayList amembers = alias.getMembers();
            for (int j=0; j<amembers.size(); j++) {

                Object element = amembers.get(j);
                if (element instanceof String) {
                    updateInheritanceSettingsAddrAlias(manager,
                            (AliasTripletObj)manager.getProp("alias", (String)element),
                            state,members,hiddenAliases);
                } else if (element instanceof AliasTripletMember) {
                    AddressGroupObj ag = (AddressGroupObj)manager.getProp("address-group",
                            ((AliasTripletMember)element).getAddress());
                    //don't include Firebox as an address group.
                    if (!ag.isPredefined() && !ag.getName().equals("Any") && !ag.getName().equals("Firebox")){
                        members.put(ag.getName(), state);
                    }
                }
            }
        }
    }

    private static void updateInheritanceSettingsModelRestrictions(IPropertyManager manager, InheritanceSettingsObj inhs) {
        // The restriction is reset first so that it is set only when a current helper needs it.
        // Otherwise a stale value would survive.
        inhs.setModelRestriction(null);

        ProxyHelperObj[] ph = (ProxyHelperObj[])manager.getPropList("proxy-helper");
        for (ProxyHelperObj h : ph) {
            if (h instanceof WebBlockerPHelperObj && !h.isPredefined()) {
                if (isTemplateModelRestrictionEnabled((WebBlockerPHelperObj)h)) {
                    // The first non-predefined WebBlocker helper with the restriction enabled is
                    // enough; the loop stops there.
                    inhs.setModelRestriction("wg_wb_server");
                    break;
                }
            }
        }
    }

	//
	// Rebuilds the abs policy and policy name orders from the given icons
	//
	public static void sortInheritanceSettingsPolicies(InheritanceSettingsObj inhs, ServiceIconObj[] icons)
	{
		// Both orders are cleared and refilled in icon order, with policies flattened per icon.
		// Icons A(p1,p2) and B(p3) give the abs order [A,B] and the policy order [p1,p2,p3].
		// Duplicates are not removed.
		Vector absPolicies = inhs.getAbsPolicyOrder();
		absPolicies.clear();

		Vector policies = inhs.getPolicyOrder();
		policies.clear();

		for (ServiceIconObj icon : icons) {
			absPolicies.add(icon.getName());

			// Now add all policies inside...
			String [] policyNames = icon.getPolicyNames();
			for (String policyName : policyNames) {
				policies.add(policyName);
			}
		}
	}
}
