package com.oblato.vpm.config;

import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import org.jdom.Document;

public class VPMPropertyManager extends DefaultPropertyManager
                                implements UIEventListener {

   /**
    * Last "for" version seen on the config header; it starts null, so the first non-null version
    * read after an open or save fires a change event.
    */
   private String configVersion = null;

   /**
    * Respond to UI events, dispatching them to file, template and policy operations.
    */
   @Override
   public void uiEvent(UIEvent e) {
      // Event names must match exactly; an unmatched event is ignored.
      if (e.getEvent().equals("open.file")) {
         Object obj = e.getEventObj();
         // The payload is either an Object[] of {name, Document} or a bare name String; the early
         // return keeps the single-argument open from also running.
         if (obj instanceof Object[]) {
            Object[] objs = (Object[])obj;
            openFile((String)objs[ 0 ], (Document)objs[ 1 ]);
            return;
         }
         openFile((String)obj);
      }
      else if (e.getEvent().equals("open.template")) {
         Object obj = e.getEventObj();
         // Same two payload shapes as "open.file".
         if (obj instanceof Object[]) {
            Object[] objs = (Object[])obj;
            openTemplate((String)objs[ 0 ], (Document)objs[ 1 ]);
            return;
         }
         openTemplate((String)obj);
      }
      else if (e.getEvent().equals("file.save")) {
         // The flag is true for a plain save and false for "save as version"; both take the file
         // name as the payload.
         saveFile((String)e.getEventObj(), true);
      }
      else if (e.getEvent().equals("file.save.as.version")) {
         saveFile((String)e.getEventObj(), false);
      }
      else if (e.getEvent().equals("new.file"))
         newFile((String[])e.getEventObj());
      else if (e.getEvent().equals("new.template"))
         newTemplate((String)e.getEventObj());
      else if (e.getEvent().equals("template.save"))
         saveTemplate((String)e.getEventObj());
      else if (e.getEvent().equals("firebox.open.done") || e.getEvent().equals("file.open.done") ||
               e.getEvent().equals("template.open.done") || e.getEvent().equals("firebox.save.done"))
      {
         ConfigHeaderObj hdr = (ConfigHeaderObj)getProp(ConfigHeaderObj.TAG, "");
         String ver = hdr.getForVersion();
         // A null version neither fires nor clears the stored value, and reopening a config with
         // the same version fires nothing.
         if (ver != null && !ver.equals(configVersion)) {
            configVersion = ver;
            // fire version changed event:
            notifyUIEvent(this, "config.versionChanged");
         }
      }

      // Policy templates:
      else if (e.getEvent().equals("policy.wg_auth.create")) {
         PolicyUtils.createWGAuthService(this);
      }
      else if (e.getEvent().equals("policy.pptp.create")) {
         // Checked first so that repeated create events never add a second PPTP service.
         if (!PolicyUtils.hasPPTPService(this)) {
            PolicyUtils.createPPTPService(this);
         }
      }
      else if (e.getEvent().equals("policy.sslvpn.create")) {
         PolicyUtils.createSslVpnServices(this);
      }
      else if (e.getEvent().equals("policy.access.portal.create")) {
         PolicyUtils.createAccessPortalServices(this);
      }
      else if (e.getEvent().equals("policy.l2tp.create")) {
         PolicyUtils.createL2tpVpnServices(this, e.getEventObj());
      }
      else if (e.getEvent().equals("policy.ikev2.create")) {
         PolicyUtils.createIkev2VpnUsersServices(this, e.getEventObj());
      }
      else if (e.getEvent().equals("policy.ipsec.create")) {
         // Checked first so that repeated create events never add a second IPSec service.
         if (!PolicyUtils.hasIPSecService(this)) {
            PolicyUtils.createIPSecService(this);
         }
      }
      else if (e.getEvent().equals("policy.wg_auth.delete")) {
         if (PolicyUtils.hasWGAuthService(this)) {
            // The policy is found by its display name; if no policy has that name, nothing is
            // deleted.
            ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "OblaTo Authentication");
            if (svc != null)
               (new PolicyObjUI(this, svc)).deletePolicyFromDB();
         }
      }
      else if (e.getEvent().equals("policy.pptp.delete")) {
         if (PolicyUtils.hasPPTPService(this)) {
            ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "OblaTo PPTP");
            if (svc != null)
               (new PolicyObjUI(this, svc)).deletePolicyFromDB();
         }
      }
      else if (e.getEvent().equals("policy.sslvpn.delete")) {
         PolicyUtils.deleteSslvpnPolicy(this, true);
      }
      else if (e.getEvent().equals("policy.sslvpnusers.delete")) {
         ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "Allow SSLVPN-Users");
         if (svc != null)
            (new PolicyObjUI(this, svc)).deletePolicyFromDB();
      }
      else if (e.getEvent().equals("policy.l2tp.delete")) {
         ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "OblaTo L2TP");
         if (svc != null)
            (new PolicyObjUI(this, svc)).deletePolicyFromDB();
         // The L2TP service and the L2TP users policy are removed independently, so either one may
         // be missing.
         ServiceIconObj usersPolicy = (ServiceIconObj)getProp("service-icon", "Allow L2TP-Users");
         if (usersPolicy != null)
            (new PolicyObjUI(this, usersPolicy)).deletePolicyFromDB();
      }
      else if (e.getEvent().equals("policy.ikev2.delete")) {
         ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "Allow IKEv2-Users");
         if (svc != null)
            (new PolicyObjUI(this, svc)).deletePolicyFromDB();
      }
      else if (e.getEvent().equals("policy.ipsec.delete")) {
         if (PolicyUtils.hasIPSecService(this)) {
            ServiceIconObj svc = (ServiceIconObj)getProp("service-icon", "OblaTo IPSec");
            if (svc != null)
               (new PolicyObjUI(this, svc)).deletePolicyFromDB();
         }
      }
      else if (e.getEvent().equals("dvcp.all.delete")) {
         // The policy view is reloaded only after the DVCP objects are gone, so it does not show
         // removed entries.
         deleteDVCPObjects();
         notifyUIEvent(this, "cmd.reload.policies", null);
      }
      else if (e.getEvent().equals("policy.l2tp.update")) {
         PolicyUtils.updateL2tpVpnServices(this, e.getEventObj());
      }
      else if (e.getEvent().equals("policy.ikev2.update")) {
         PolicyUtils.updateIkev2VpnUsersServices(this, e.getEventObj());
      }

      // Adding/deleting new policies:
      else if (e.getEvent().equals("policy.gwc.create")) {
         PolicyUtils.createGWCPolicy(this);
      }
      else if (e.getEvent().equals("policy.gwc.delete")) {
         PolicyUtils.deleteGWCPolicy(this);
      }
      else if (e.getEvent().equals("policy.endpoint_security.create")) {
         PolicyUtils.createWGEndpointSecurityPolicy(this);
      }
      else if (e.getEvent().equals("policy.endpoint_security.delete")) {
         PolicyUtils.deleteWGEndpointSecurityPolicy(this);
      }
      else if (e.getEvent().equals("policy.tdr.create")) {
         PolicyUtils.createTDRPolicy(this);
      }
      else if (e.getEvent().equals("policy.tdr.delete")) {
         PolicyUtils.deleteTDRPolicy(this);
      }
      else if (e.getEvent().equals("policy.wg.dns.create")) {
         PolicyUtils.createWgDnsPolicy(this);
      }
      else if (e.getEvent().equals("policy.wg.dns.delete")) {
         PolicyUtils.deleteWgDnsPolicy(this);
      }
   }

}
