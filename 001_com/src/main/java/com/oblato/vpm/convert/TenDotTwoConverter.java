/*
 * Upgrades a 10.2.x configuration by revisiting each outgoing proxy action and recomputing its
 * per-protocol logging flags. convertImpl announces a total, sends one progress event, then runs
 * tcpUpdProxy. tcpUpdProxy applies the same rule to HTTP, HTTPS, SIP and FTP, and then sets
 * logging on the TCP default action. Any Throwable in the pass is caught and logged, so the
 * conversion itself completes, but proxy actions after the failing one are left untouched.
 */
package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;

import org.apache.log4j.Logger;

/**
 * Converts a config from 10.2.x
 *
 */
public class TenDotTwoConverter extends DefaultConverter {
    /**
     * This declares a new field instead of assigning the inherited logger as SaukConverter does,
     * so the inherited field is hidden rather than replaced and only this class's own code writes
     * through this logger.
     */
    Logger   logger = Logger.getLogger(TenDotTwoConverter.class);

    public TenDotTwoConverter(WGEventNotifier aNotifier) {
        super(aNotifier);
    }

    public String release() {
        return "tenDotTwo";
    }

    public void convertImpl(IPropertyManager aPrpMgr) {
        aPrpMgr.notifyUIEvent(this, "file.open.total.progress", new Integer(2)); // there are a total of n major methods to convert 10.2.x
        aPrpMgr.notifyUIEvent(this, "file.open.progress", null);
        tcpUpdProxy(aPrpMgr);
    }
    
    /**
     * Each protocol action is read as a two-element array and written back through the matching
     * setter. When element 1 is the allow action and element 0 is empty, logging is turned off and
     * the action is kept. When element 1 is allow and element 0 is non-empty, the action becomes
     * replace and logging stays on. Any other action is kept with logging on. Example: {"", allow}
     * keeps allow with log false, while {"x", allow} becomes {"x", replace} with log true.
     */
    private void tcpUpdProxy(IPropertyManager aPrpMgr) {
        try {
            // go through the proxies
            ProxyActionObj[] pxA = (ProxyActionObj[]) aPrpMgr.getPropList("proxy-action");
            for (ProxyActionObj pa : pxA) {
                // Only outgoing proxy actions are converted; every other proxy-action type is
                // skipped.
                if (pa instanceof OutgoingProxyActionObj) {
                    OutgoingProxyActionObj opa = (OutgoingProxyActionObj) pa;

                    boolean http_log = true;
                    String[] ap = opa.getHttpProxyAction();
                    if (ap[1].equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                        if (ap[0].equals(""))
                            http_log = false;
                        else
                            ap[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                    }
                    opa.setHttpProxyAction(ap[0], ap[1]);
                    opa.setHttpProxyLog(http_log);

                    boolean https_log = true;
                    ap = opa.getHttpsProxyAction();
                    if (ap[1].equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                        if (ap[0].equals(""))
                            https_log = false;
                        else
                            ap[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                    }
                    opa.setHttpsProxyAction(ap[0], ap[1]);
                    opa.setHttpsProxyLog(https_log);

                    boolean sip_log = true;
                    ap = opa.getSipProxyAction();
                    if (ap[1].equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                        if (ap[0].equals(""))
                            sip_log = false;
                        else
                            ap[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                    }
                    opa.setSipProxyAction(ap[0], ap[1]);
                    opa.setSipProxyLog(sip_log);

                    boolean ftp_log = true;
                    ap = opa.getFtpProxyAction();
                    if (ap[1].equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                        if (ap[0].equals(""))
                            ftp_log = false;
                        else
                            ap[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                    }
                    opa.setFtpProxyAction(ap[0], ap[1]);
                    opa.setFtpProxyLog(ftp_log);

                    // The TCP default action itself is never rewritten: its logging is off exactly
                    // when its action is allow, and on otherwise.
                    boolean tcp_log = true;
                    if (opa.getProtocols().getDefActionSetting().getAction().equals(
                            ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                        tcp_log = false;
                    }
                    opa.getProtocols().getDefActionSetting().setLog(tcp_log);
                }
            }
        }
        catch (Throwable t) {
            // The error is both printed to standard error and logged, and it is not rethrown, so
            // convertImpl returns normally.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
