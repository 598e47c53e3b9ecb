/*
 * Maps an IPS configuration between a JDOM element tree and an IpsObj. The parse methods read the
 * ips child of a given parent element into an IpsObj, and the xml methods append the same shape
 * back under a parent. Both directions share the tag constants below, so the written layout is the
 * one the import expects: an enabled flag; a threat-level block with critical, high, medium, low
 * and info children, each holding action, log and alarm; and an exceptions block of sig entries
 * that also carry an id. Every method catches Throwable, logs it and does not rethrow.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.IpsObj.IpsException;
import com.oblato.vpm.data.IpsObj.IpsThreatLevel;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Ips {
    
    static Logger logger = Logger.getLogger(Ips.class);

    // ips
    public static final String IPS_XML                      = "ips";
    /**
     * These tag names are used for both reading and writing, so renaming one changes the files
     * written and also stops existing files with the old name from being read back.
     */
    public static final String THREAT_LEVL_XML              = "threat-level";
    public static final String EXCEPTIONS_XML               = "exceptions";
    public static final String CRITICAL_XML                 = "critical";
    public static final String HIGH_XML                     = "high";
    public static final String MEDIUM_XML                   = "medium";
    public static final String LOW_XML                      = "low";
    public static final String INFO_XML                     = "info";
    public static final String ACTION_XML                   = "action";
    public static final String LOG_XML                      = "log";
    public static final String ALARM_XML                    = "alarm";
    public static final String SIG_XML                      = "sig";
    public static final String ID_XML                       = "id";
    
    /*---import-*/

    /**
     * Work on IPS xml tag
     */
    private static IpsObj parseIPS(Element aaa_accounting_xml){
        
        // Returns null when the parent or its ips child is absent. Otherwise it returns an IpsObj
        // that may be only partly filled: an exception midway is logged, and the object built so
        // far is still returned.
        IpsObj ret      = null;
        try{
            if(aaa_accounting_xml == null) return null;
            
            Element ips_xml     = aaa_accounting_xml.getChild(IPS_XML);
            if(ips_xml == null) return null;
  
            ret     = new IpsObj();
            // enabled
            Element on_off_xml = ips_xml.getChild("enabled");            
            // enabled is set only when the tag exists, so a file without it keeps whatever default
            // IpsObj starts with.
            if(on_off_xml != null){
                ret.setEnabled(MappingUtils.booleanValue(on_off_xml.getTextTrim()));
            }

            // threat-level
            Element tl_xml     = ips_xml.getChild(THREAT_LEVL_XML);
            // Each level is looked up on its own, so a file that lists only some levels leaves the
            // setters for the missing ones uncalled. Those levels keep the IpsObj defaults rather
            // than being cleared.
            if(tl_xml != null){
                // critical
                Element critical_xml   = tl_xml.getChild(CRITICAL_XML);
                if(critical_xml != null){
                    IpsThreatLevel critical = parseIpsThreatLevel(critical_xml);
                    if(critical != null){
                        ret.setCritical(critical);
                    }
                }
                // high
                Element high_xml   = tl_xml.getChild(HIGH_XML);
                if(high_xml != null){
                    IpsThreatLevel high = parseIpsThreatLevel(high_xml);
                    if(high != null){
                        ret.setHigh(high);
                    }
                }                
                // medium
                Element medium_xml   = tl_xml.getChild(MEDIUM_XML);
                if(medium_xml != null){
                    IpsThreatLevel medium = parseIpsThreatLevel(medium_xml);
                    if(medium != null){
                        ret.setMedium(medium);
                    }
                }                
                // low
                Element low_xml   = tl_xml.getChild(LOW_XML);
                if(low_xml != null){
                    IpsThreatLevel low = parseIpsThreatLevel(low_xml);
                    if(low != null){
                        ret.setLow(low);
                    }
                }                
                // info
                Element info_xml   = tl_xml.getChild(INFO_XML);
                if(info_xml != null){
                    IpsThreatLevel info = parseIpsThreatLevel(info_xml);
                    if(info != null){
                        ret.setInfo(info);
                    }
                }
            }
            
            // exception
            Element exc_xml     = ips_xml.getChild(EXCEPTIONS_XML);
            if(exc_xml != null){
                // Each sig child becomes one IpsException appended through getExceptionList() in
                // document order. Nothing here checks for repeated ids, so duplicate entries are
                // all added.
                List<Element> sig_xmls  = exc_xml.getChildren(SIG_XML);
                for(Element sig_xml : sig_xmls){
                    IpsException exc    = parseIpsException(sig_xml);
                    if(exc != null){
                        ret.getExceptionList().add(exc);
                    }
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return ret;
    }
    
    private static IpsThreatLevel parseIpsThreatLevel(Element tl_xml){
        
        IpsThreatLevel ret  = null;
        
        try{
            if(tl_xml == null) return null;
            
            // The fields are filled independently, so a level carrying only some of action, log
            // and alarm keeps defaults for the rest. action and alarm are stored as trimmed text,
            // while log goes through MappingUtils.booleanValue.
            ret     = new IpsThreatLevel();
            // action
            Element action_xml      = tl_xml.getChild(ACTION_XML);
            if(action_xml != null){
                ret.setAction(action_xml.getTextTrim());
            }
            // log
            Element log_xml      = tl_xml.getChild(LOG_XML);
            if(log_xml != null){
                ret.setLog(MappingUtils.booleanValue(log_xml.getTextTrim()));
            }
            // alarm
            Element alarm_xml     = tl_xml.getChild(ALARM_XML);
            if(alarm_xml != null){
                ret.setAlarm(alarm_xml.getTextTrim());
            }
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return ret;
    }
    
    private static IpsException parseIpsException(Element exc_xml){
        
        IpsException ret    = null;
        
        try{
            if(exc_xml == null) return null;
            
            // Read the same way as a threat level, with the id kept as trimmed text. A sig without
            // an id still yields an object, which parseIPS adds to the list.
            ret     = new IpsException();
            // id
            Element id_xml      = exc_xml.getChild(ID_XML);
            if(id_xml != null){
                ret.setID(id_xml.getTextTrim());
            }
            
            // action
            Element action_xml      = exc_xml.getChild(ACTION_XML);
            if(action_xml != null){
                ret.setAction(action_xml.getTextTrim());
            }
            // log
            Element log_xml      = exc_xml.getChild(LOG_XML);
            if(log_xml != null){
                ret.setLog(MappingUtils.booleanValue(log_xml.getTextTrim()));
            }
            // alarm
            Element alarm_xml     = exc_xml.getChild(ALARM_XML);
            if(alarm_xml != null){
                ret.setAlarm(alarm_xml.getTextTrim());
            }
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return ret;
    }

    /*---export-*/

    /**
     * Work on IPS xml tag
     */
    private static void xmIPS(Element aaa_accounting_xml, IpsObj ips){
        
        try{
            // sanity
            if(ips == null || aaa_accounting_xml == null) return;

            Element ips_xml     = new Element(IPS_XML);
            aaa_accounting_xml.addContent(ips_xml);
            // enabled is always written as true or false. The rule-set export writes its enabled
            // tag only when it is false.
            ips_xml.addContent(new Element("enabled").setText(String.valueOf(ips.isEnabled())));
            
            // threat-level 
            Element tl_xml      = new Element(THREAT_LEVL_XML);
            ips_xml.addContent(tl_xml);
            
            // critical
            Element critical_xml   = new Element(CRITICAL_XML);
            tl_xml.addContent(critical_xml);
            xmlIpsThreatLevel(critical_xml, ips.getCritical());
            // high
            Element high_xml   = new Element(HIGH_XML);
            tl_xml.addContent(high_xml);
            xmlIpsThreatLevel(high_xml, ips.getHigh());
            // medium
            Element medium_xml   = new Element(MEDIUM_XML);
            tl_xml.addContent(medium_xml);
            xmlIpsThreatLevel(medium_xml, ips.getMedium());
            // low
            Element low_xml   = new Element(LOW_XML);
            tl_xml.addContent(low_xml);
            xmlIpsThreatLevel(low_xml, ips.getLow());
            // info
            Element info_xml   = new Element(INFO_XML);
            tl_xml.addContent(info_xml);
            xmlIpsThreatLevel(info_xml, ips.getInfo());
            
            // exception
            List<IpsException> exc_list     = ips.getExceptionList();
            int exc_size                    = exc_list.size();
            // The exceptions element is created only for a non-empty list. An empty list is
            // written as no element, and parseIPS reads that back as no additions.
            if(exc_size > 0){
                Element exc_xml      = new Element(EXCEPTIONS_XML);
                ips_xml.addContent(exc_xml);
                // each exception 
                for(IpsException exc : exc_list){
                    xmlIpsException(exc_xml, exc);
                }
            }
            
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    private static void xmlIpsThreatLevel(Element aaa_accounting_xml, IpsThreatLevel tl){        
        // action, log and alarm are written unconditionally, so reading this output back through
        // parseIpsThreatLevel sets all three fields of the level.
        try{
            // action
            aaa_accounting_xml.addContent(new Element(ACTION_XML).setText(tl.getAction()));
            // log            
            aaa_accounting_xml.addContent(new Element(LOG_XML).setText(String.valueOf(tl.getLog())));
            // alarm
            aaa_accounting_xml.addContent(new Element(ALARM_XML).setText(tl.getAlarm()));
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    private static void xmlIpsException(Element exceptionsXml, IpsException exc){        
        try{
            // The sig element is attached to its parent before its children are filled in. A
            // failure partway therefore leaves a partially filled sig in the output rather than
            // dropping it.
            Element sigXml    = new Element(SIG_XML);
            exceptionsXml.addContent(sigXml);
            // id
            sigXml.addContent(new Element(ID_XML).setText(exc.getID()));
            // action
            sigXml.addContent(new Element(ACTION_XML).setText(exc.getAction()));
            // log            
            sigXml.addContent(new Element(LOG_XML).setText(String.valueOf(exc.getLog())));
            // alarm
            sigXml.addContent(new Element(ALARM_XML).setText(exc.getAlarm()));
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
