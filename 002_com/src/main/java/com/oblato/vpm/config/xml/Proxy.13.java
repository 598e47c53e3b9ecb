package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.ConnPortsRule;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proxy {
	static Logger logger = Logger.getLogger(Proxy.class);
	
    /**
     * Short form with isTdf defaulting to false.
     */
    public static void xmlSurfControlCategorySmall( Element rootRecECat, RulesCategoryObj obj ) { xmlSurfControlCategorySmall( rootRecECat, obj, false ); }

    /**
     * Writes the compact form of a category into rootRecECat and omits the "Uncategorized" rule. A
     * null category writes nothing.
     */
    public static void xmlSurfControlCategorySmall( Element rootRecECat, RulesCategoryObj obj, boolean isTdf ) {
        if( obj == null ) return;

        IRule[] rules = obj.getRules();
        for( int i=0; i<rules.length; i++ ) {
            // The match is exact and case-sensitive, so only a rule named exactly "Uncategorized"
            // is dropped. Every other rule, and the fallthrough, is still written.
            if( rules[i].getName().equals( "Uncategorized" ) ) continue; // No need to be stored...

            xmlRuleSmall( rootRecECat, rules[i], isTdf );
        }

        // Output order is all rules, then fallthrough, then match-length for HTTP categories. The
        // same order is used in every category writer here.
        Element fallthrough = new Element( "fallthrough" );
        rootRecECat.addContent( fallthrough );
        ActionSettingXML.xmlActionSettingSmall( fallthrough, obj.getDefActionSetting(), isTdf );

        if( obj instanceof HttpRulesCategoryObj ) {
          HttpRulesCategoryObj hobj = (HttpRulesCategoryObj)obj;

          Element ml = new Element( "match-length" );
          ml.setText( String.valueOf( hobj.getMatchLen() ) );

          rootRecECat.addContent( ml );
        }
    }

    public static void xmlCategorySmall( Element rootRecECat, RulesCategoryObj obj ) { xmlCategorySmall( rootRecECat, obj, false );  }

    /**
     * Same as xmlSurfControlCategorySmall, but every rule is written, including one named
     * "Uncategorized".
     */
    public static void xmlCategorySmall( Element rootRecECat, RulesCategoryObj obj, boolean isTdf ) {
        if( obj == null ) return;

        IRule[] rules = obj.getRules();
        for( int i=0; i<rules.length; i++ ) {
            xmlRuleSmall( rootRecECat, rules[i], isTdf );
        }

        Element fallthrough = new Element( "fallthrough" );
        rootRecECat.addContent( fallthrough );
        ActionSettingXML.xmlActionSettingSmall(fallthrough, obj.getDefActionSetting(), isTdf);

        if( obj instanceof HttpRulesCategoryObj ) {
          HttpRulesCategoryObj hobj = (HttpRulesCategoryObj)obj;

          Element ml = new Element( "match-length" );
          ml.setText( String.valueOf( hobj.getMatchLen() ) );

          rootRecECat.addContent( ml );
        }
    }

    /**
     * The compact form without the isTdf flag; it uses the two-argument action-setting writer for
     * both the rules and the fallthrough.
     */
    public static void xmlWbSurfControlCategorySmall( Element rootRecECat, RulesCategoryObj obj ) {
        if( obj == null ) return;

        IRule[] rules = obj.getRules();

        obj.getDefActionSetting().getAction();

        for( int i=0; i<rules.length; i++ ) xmlWbSurfControlRuleSmall( rootRecECat, rules[i] );

        Element fallthrough = new Element( "fallthrough" );
        rootRecECat.addContent( fallthrough );
        ActionSettingXML.xmlActionSettingSmall( fallthrough, obj.getDefActionSetting() );

        if( obj instanceof HttpRulesCategoryObj ) {
            HttpRulesCategoryObj hobj = (HttpRulesCategoryObj)obj;

            Element ml = new Element( "match-length" );
            ml.setText( String.valueOf( hobj.getMatchLen() ) );

            rootRecECat.addContent( ml );
        }
    }

    /**
     * Only GeneralRule instances are written in this form; content, op-code, query-type and port
     * rules add nothing.
     */
    private static void xmlWbSurfControlRuleSmall( Element p, IRule r ) {
        if( r == null ) return;

        if( r instanceof GeneralRule ) xmlWbSurfControlGeneralRuleSmall( p, (GeneralRule)r );

    }

    public static void xmlCategory(Element rootRecECat, RulesCategoryObj obj) { xmlCategory(rootRecECat, obj, false); }

    /**
     * Full form. isHTTPS is passed to each rule as isTGP and also controls how the fallthrough
     * action is written.
     */
    public static void xmlCategory(Element rootRecECat, RulesCategoryObj obj, boolean isHTTPS) {
        if (obj == null) return;
        IRule[] rules = obj.getRules();
        for (int i = 0; i < rules.length; ++i) {
            xmlRule(rootRecECat, rules[i],isHTTPS);
        }

        Element fallthrough = new Element("fallthrough");
        rootRecECat.addContent(fallthrough);
        ActionSettingXML.xmlActionSetting(fallthrough, obj.getDefActionSetting(),isHTTPS);

        if (obj instanceof HttpRulesCategoryObj) {
            HttpRulesCategoryObj hobj = (HttpRulesCategoryObj)obj;
            Element ml = new Element("match-length");
              ml.setText(String.valueOf(hobj.getMatchLen()));
            rootRecECat.addContent(ml);
        } 
        else if (obj instanceof ContentRulesCategoryObj) {
        		// This branch runs only when the category is not an HTTP category, so match-length
        		// and the fallthrough content actions never appear together.
        		Boolean fallthroughOffloadtls = ((ContentRulesCategoryObj)obj).getFallthroughSslOffload();
        		String fallthroughAddress = ((ContentRulesCategoryObj)obj).getFallthroughAddress();
        		String fallthroughAddress6 = ((ContentRulesCategoryObj)obj).getFallthroughAddress6();
        		Integer fallthroughDestPort = ((ContentRulesCategoryObj)obj).getFallthroughDestPort();
				Integer fallthroughTlsDestPort = ((ContentRulesCategoryObj)obj).getFallthroughTlsDestPort();
				
				// content-actions is written only when at least one of its children is set
				if (fallthroughOffloadtls != null 
		    		|| fallthroughAddress != null && ! fallthroughAddress.equals("0.0.0.0") && IpHelper.isValidIp(fallthroughAddress) 
		    		|| fallthroughAddress6 != null && IpHelper.isValidIPv6(fallthroughAddress6)
		    		|| fallthroughDestPort != null && fallthroughDestPort > 0
		    		|| fallthroughTlsDestPort != null && fallthroughTlsDestPort > 0) {
		    		
		    		Element contentActions = new Element("content-actions");
		    		fallthrough.addContent(contentActions);
		    		
		        if (fallthroughOffloadtls != null) contentActions.addContent(new Element("ssl-offload").setText(String.valueOf(fallthroughOffloadtls)));
		        // The IPv4 address is written only if it is valid and not 0.0.0.0. The IPv6
		        // address has no such placeholder check; it only has to be valid.
		        if (fallthroughAddress != null 
		    		&& ! fallthroughAddress.equals("0.0.0.0")
		    		&& IpHelper.isValidIp(fallthroughAddress))
					contentActions.addContent(new Element("ipv4-dest").setText(fallthroughAddress));
				

				if (fallthroughAddress6 != null 
		    		&& IpHelper.isValidIPv6(fallthroughAddress6))
					contentActions.addContent(new Element("ipv6-dest").setText(fallthroughAddress6));
					
				// Ports of 0 or below count as unset and are left out, both here and in the outer
				// test that decides whether content-actions is created.
				if (fallthroughDestPort != null && fallthroughDestPort > 0)
					contentActions.addContent(new Element("dest-port").setText(String.valueOf(fallthroughDestPort)));
				if (fallthroughTlsDestPort != null && fallthroughTlsDestPort > 0)
		        		contentActions.addContent(new Element("tls-dest-port").setText(String.valueOf(fallthroughTlsDestPort)));
		    	}
        		// This is written only when the flag is true, so its text is always "true"; false
        		// is expressed by leaving the tag out.
        		if (((ContentRulesCategoryObj)obj).getFallthroughContentActionReplace()) {
        			fallthrough.addContent(new Element("content-action-replace").setText(
        				String.valueOf(((ContentRulesCategoryObj)obj).getFallthroughContentActionReplace())));
        		}
        		// No server-cert tag is written when the value is null, empty or exactly
        		// "selfsignedServer", so that name behaves the same as having no certificate set.
        		if (((ContentRulesCategoryObj)obj).getFallthroughServerCert() != null
        			&& ! ((ContentRulesCategoryObj)obj).getFallthroughServerCert().isEmpty()
        			&& ! ((ContentRulesCategoryObj)obj).getFallthroughServerCert().equals("selfsignedServer")) {
        			fallthrough.addContent(new Element("server-cert").setText(((ContentRulesCategoryObj)obj).getFallthroughServerCert()));
        		}
        }
    }
    
    /**
     * ContentRule is tested before GeneralRule, so a rule that is an instance of both is written
     * as a content rule; rules of any other type are skipped without output.
     */
    private static void xmlRuleSmall( Element p, IRule r, boolean isTGP ) {
        if( r == null ) return;
        
        if( r instanceof ContentRule )    xmlContentRule( p, (ContentRule)r, isTGP );
        else if( r instanceof GeneralRule ) xmlGeneralRuleSmall( p, (GeneralRule)r, isTGP );
        else if( r instanceof OpCodesRule ) xmlOpCodesRule( p, (OpCodesRule)r, isTGP );
        else if( r instanceof QueryTypeRule ) xmlQueryTypeRule( p, (QueryTypeRule)r, isTGP );
        else if( r instanceof ConnPortsRule ) xmlConnPortsRule( p, (ConnPortsRule)r, isTGP );
    }

    private static void xmlRule( Element p, IRule r) { xmlRule(p, r, false); }

    /**
     * Same dispatch as xmlRuleSmall, except that general rules go through the full writer, which
     * ignores the value match type and uses the full action-setting writer.
     */
    private static void xmlRule( Element p, IRule r, boolean isTGP ) {
        if( r == null ) return;

        if( r instanceof ContentRule )    xmlContentRule( p, (ContentRule)r, isTGP );
        else if( r instanceof GeneralRule ) xmlGeneralRule( p, (GeneralRule)r, isTGP );
        else if( r instanceof OpCodesRule ) xmlOpCodesRule( p, (OpCodesRule)r, isTGP );
        else if( r instanceof QueryTypeRule ) xmlQueryTypeRule( p, (QueryTypeRule)r, isTGP );
        else if( r instanceof ConnPortsRule ) xmlConnPortsRule( p, (ConnPortsRule)r, isTGP );
    }

    private static void xmlWbSurfControlGeneralRuleSmall( Element p, GeneralRule r ) {
        try {
        // The rule element is attached to the parent before its children are added. If a later
        // step throws, a partly filled rule stays in the output, the error is logged, and the
        // caller carries on with the next rule.
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();
          // The enabled tag is written only when the rule is disabled, so a missing tag means
          // enabled. The same rule holds in every rule writer here.
          if( ! actSetting.isEnabled() ) rule.addContent( new Element( "enabled" ).setText( String.valueOf( actSetting.isEnabled() ) ) );

          xmlMatchTypeTxtValue( rule, r.getMatchType(), r.getMatchVal() );
          ActionSettingXML.xmlActionSettingSmall( rule, r.getActionSetting() );
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    private static void xmlGeneralRuleSmall(Element p, GeneralRule r, boolean isTGP) {
        try {
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();
          if( ! actSetting.isEnabled() ) rule.addContent( new Element( "enabled" ).setText( String.valueOf( actSetting.isEnabled() ) ) );

          // The compact general rule carries its name, unlike the rules written by
          // xmlWbSurfControlGeneralRuleSmall.
          rule.addContent(new Element("name").setText(r.getName()));
          xmlMatchTypeTxtValue(rule, r.getMatchType(), r.getMatchVal());
          ActionSettingXML.xmlActionSettingSmall(rule, r.getActionSetting(), isTGP);
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    /**
     * Full form of a general rule. It writes pattern, regexp or string match text, but not the
     * value match type.
     */
    public static void xmlGeneralRule(Element p, GeneralRule r, boolean isTGP) {
        try {
            Element rule = new Element("rule");
            p.addContent(rule);

            ActionSetting actSetting = r.getActionSetting();
            if (!actSetting.isEnabled())
                rule.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));

            rule.addContent(new Element("name").setText(r.getName()));
            xmlMatchTypeTxt(rule, r.getMatchType(), r.getMatchVal());
            ActionSettingXML.xmlActionSetting(rule, actSetting, isTGP);
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    private static void xmlOpCodesRule(Element p, OpCodesRule r, boolean isTGP) {
        try {
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();
        if (!actSetting.isEnabled())
            rule.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));

        rule.addContent(new Element("name").setText(r.getName()));
        // The op codes are written through String.valueOf, so their text is whatever that gives
        // for the returned value.
        rule.addContent(new Element("value").setText(String.valueOf(r.getOpCodes())));
        ActionSettingXML.xmlActionSetting(rule, r.getActionSetting(), isTGP);
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    private static void xmlQueryTypeRule(Element p, QueryTypeRule r, boolean isTGP) {
        try {
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();
        if (!actSetting.isEnabled())
            rule.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));

        rule.addContent(new Element("name").setText(r.getName()));
        rule.addContent(new Element("value").setText(String.valueOf(r.getQueryTypeValue())));
        ActionSettingXML.xmlActionSetting(rule, r.getActionSetting(), isTGP);
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    private static void xmlConnPortsRule(Element p, ConnPortsRule r, boolean isTGP) {
      try {
        Element rule = new Element("rule");
        p.addContent(rule);

        ActionSetting actSetting = r.getActionSetting();

        // Unlike the other rule writers, name comes before enabled here.
        rule.addContent(new Element("name").setText(r.getName()));

        if (!actSetting.isEnabled())
            rule.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));
        // port type 1 is a range (lower/upper), anything else a single port
        if (r.getPortType() == 1) {
        	// For a range, port1 is written as lower and port2 as upper, with no check on their
        	// order.
        	rule.addContent(new Element("lower").setText(String.valueOf(r.getPort1())));
        	rule.addContent(new Element("upper").setText(String.valueOf(r.getPort2())));
        }
        else rule.addContent(new Element("value").setText(String.valueOf(r.getPort1())));
        ActionSettingXML.xmlActionSetting(rule, r.getActionSetting(), isTGP);
      } catch( Throwable e ) {
        e.printStackTrace(); logger.error(e.getMessage(), e);
      }
    }

    private static void xmlContentRule(Element p, ContentRule cr,boolean isTGP) {
        try {
        Element r = new Element("rule");
        p.addContent(r);

        ActionSetting actSetting = cr.getActionSetting();

        if (!actSetting.isEnabled())
            r.addContent(new Element("enabled").setText(String.valueOf(actSetting.isEnabled())));

        r.addContent(new Element("name").setText(cr.getName()));
        xmlMatchTypeTxt(r, cr.getMatchType(), cr.getMatchVal());
        ActionSettingXML.xmlActionSetting(r, actSetting, isTGP);
        		// content-actions is written only when at least one of its children is set
        		if (cr.getSslOffload() != null 
    				|| cr.getAddress() != null && ! cr.getAddress().equals("0.0.0.0") && IpHelper.isValidIp(cr.getAddress()) 
    				|| cr.getAddress6() != null && IpHelper.isValidIPv6(cr.getAddress6())
    				|| cr.getDestPort() != null && cr.getDestPort() > 0
    				|| cr.getTlsDestPort() != null && cr.getTlsDestPort() > 0) {
    				
    				Element contentActions = new Element("content-actions");
    				r.addContent(contentActions);
    				
            if (cr.getSslOffload() != null) contentActions.addContent(new Element("ssl-offload").setText(String.valueOf(cr.getSslOffload())));
            // These conditions must match the outer test. Otherwise an empty content-actions
            // element could be written, or a set value could be dropped.
            if (cr.getAddress() != null 
    			&& ! cr.getAddress().equals("0.0.0.0")
    			&& IpHelper.isValidIp(cr.getAddress()))
			contentActions.addContent(new Element("ipv4-dest").setText(cr.getAddress()));

		if (cr.getAddress6() != null 
    			&& IpHelper.isValidIPv6(cr.getAddress6()))
			contentActions.addContent(new Element("ipv6-dest").setText(cr.getAddress6()));
			
		if (cr.getDestPort() != null && cr.getDestPort() > 0)
			contentActions.addContent(new Element("dest-port").setText(String.valueOf(cr.getDestPort())));
		if (cr.getTlsDestPort() != null && cr.getTlsDestPort() > 0)
            	contentActions.addContent(new Element("tls-dest-port").setText(String.valueOf(cr.getTlsDestPort())));
            }
            // rule-source is written whenever it is non-null, and its text comes from
            // String.valueOf.
            if (cr.getRuleSource() != null) {
            		r.addContent(new Element("rule-source").setText(String.valueOf(cr.getRuleSource())));
            }
            if (cr.getContentActionReplace()) {
            		r.addContent(new Element("content-action-replace").setText(String.valueOf(cr.getContentActionReplace())));
            }
            if (cr.getServerCert() != null
    			&& ! cr.getServerCert().isEmpty()
    			&& ! cr.getServerCert().equals("selfsignedServer")) {
    			r.addContent(new Element("server-cert").setText(cr.getServerCert()));
    		}
        } catch( Throwable e ) {
          e.printStackTrace(); logger.error(e.getMessage(), e);
        }
    }

    /**
     * Same mapping as xmlMatchTypeTxt, plus the value match type, which is written as a value tag.
     * A null or unknown type adds nothing.
     */
    public static void xmlMatchTypeTxtValue(Element rNd, String type, String txt) {
        if (type == null) return;

        if (type.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN))
            rNd.addContent(new Element("pattern").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP))
            rNd.addContent(new Element("regexp").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT))
            rNd.addContent(new Element("string").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_VALUE))
            rNd.addContent(new Element("value").setText(txt));
    }

    /**
     * The value match type is not handled here, so full-form general and content rules with that
     * type are written with no match text.
     */
    public static void xmlMatchTypeTxt(Element rNd, String type, String txt) {
        if (type == null) return;

        if (type.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN))
            rNd.addContent(new Element("pattern").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP))
            rNd.addContent(new Element("regexp").setText(txt));
        else if (type.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT))
            rNd.addContent(new Element("string").setText(txt));
    }

    /**
     * Writes override records under the document root's https-exception-override-list, creating
     * the list if it is absent. Repeated calls append to the same list.
     */
    public static void xmlHTTPSExceptionOverrides( Element root, HttpsExceptionOverrideObj[] ao ) {
        // Only the document root is accepted; any other element is logged as a warning and nothing
        // is written.
        if( ! root.isRootElement() ) { logger.warn( "xmlHTTPSExceptionOverrides(), top node is not root node" ); return; }
        // An empty or null array returns before the list element is created, so no empty list tag
        // ever appears.
        if( ao == null || ao.length == 0) return;

        Element httpsExceptionOverrideListTag = root.getChild( "https-exception-override-list" );

        if( httpsExceptionOverrideListTag == null ) {
          httpsExceptionOverrideListTag = new Element( "https-exception-override-list" );
          root.addContent( httpsExceptionOverrideListTag );
        }

        for( HttpsExceptionOverrideObj o : ao ) {
          Element httpsExceptionOverrideRec = new Element( "https-exception-override" );
          httpsExceptionOverrideListTag.addContent( httpsExceptionOverrideRec );

          httpsExceptionOverrideRec.addContent( new Element( "name" ).setText( o.getName() ) );
          httpsExceptionOverrideRec.addContent( new Element( "description" ).setText( o.getDescr() ) );
          httpsExceptionOverrideRec.addContent( new Element( "property" ).setText( String.valueOf( o.getProperty() ) ) );


          	// override-id-list is left out when there are no IDs. With IDs [3, 7], it gets two id
          	// children, "3" and "7", in list order.
          	if( o.getIDList().size() > 0 ) {
            			Element overrideIdListTag = new Element( "override-id-list" );
            			httpsExceptionOverrideRec.addContent( overrideIdListTag );
  
		            for( Integer i : o.getIDList() ) overrideIdListTag.addContent( new Element( "id" ).setText( String.valueOf( i ) ) );
		        }
          	}
        }
}
