package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

// This file is one section of the Proxy class. It writes the XML for DNS and SMTP proxy
// actions, and the POP3 entry point, using members that other sections of the class declare:
//   private static void xmlSSLFilter(SmtpProxyActionObj obj, Element element)
//   private static void xmlProxyCommon(ProxyActionObj obj, Element element)
//   private static void xmlProxyDLP(ProxyActionObj obj, Element element, VPMPropertyManager manager)
//   private static void xmlProxyAPT(ProxyActionObj obj, Element element)
//   private static void xmlProxyIPS(ProxyActionObj obj, Element element)
//   private static void xmlPop3Proxy(Element element, Pop3ProxyActionObj obj, boolean z)
//   public static void xmlCategory(Element element, RulesCategoryObj obj)
public class Proxy{
  /**
   * Shared by every section of the class. The writers report failures here instead of throwing.
   */
  static Logger logger = Logger.getLogger(Proxy.class);

  

  /**
   * Appends one <proxy-action> to elem. Common settings come first, then <dns> holding IPS,
   * request, response, transaction and zones in that order. Output child order follows the order
   * of the addContent calls, so reordering steps reorders the XML.
   */
  private static void xmlDnsProxy( Element elem, DnsProxyActionObj obj ) {
    try{
      Element actionElem = new Element("proxy-action");
      elem.addContent(actionElem);
      
      xmlProxyCommon( obj, actionElem );
      
      // DNS settings 
      Element dnsElem = new Element("dns");
      actionElem.addContent(dnsElem);    

      // IPS
      xmlProxyIPS( obj, dnsElem );

      // Request 
      Element requestElem = new Element("request");
      dnsElem.addContent(requestElem);   
      
      // -- Timeout 
      Element reqTimeoutElem = new Element("timeout");
      requestElem.addContent(reqTimeoutElem);   
      reqTimeoutElem.addContent(new Element("value").setText(String.valueOf(obj.getReqTimeout())));
      
      Element timeoutActionElem = new Element("action");
      reqTimeoutElem.addContent(timeoutActionElem);
      ActionSettingXML.xmlActionSetting(timeoutActionElem, obj.getReqTimeoutActn());

      // -- Errors         
      Element reqErrorsElem = new Element("errors");
      requestElem.addContent(reqErrorsElem);    
      ActionSettingXML.xmlActionSetting(reqErrorsElem, obj.getErrorsActn());
            
      // -- non inet class 
      Element nonInetClassElem = new Element("non-inet-class");
      requestElem.addContent(nonInetClassElem);    
      ActionSettingXML.xmlActionSetting(nonInetClassElem, obj.getNonInetActn());
            
      // -- recursion 
      Element recursionElem = new Element("recursion");
      requestElem.addContent(recursionElem);    
      ActionSettingXML.xmlActionSetting(recursionElem, obj.getRecursionActn());
            
      // __ op code  
      Element opcodeElem = new Element("opcodes");
      requestElem.addContent(opcodeElem);
      xmlCategory(opcodeElem, obj.getOpCodesRules());
            
      // __ Query Types 
      Element queryTypesElem = new Element("query-types");
      requestElem.addContent(queryTypesElem);    
      xmlCategory(queryTypesElem, obj.getQueryTypeRules());
            
      // __ Query Names 
      Element queryNamesElem = new Element("query-names");
      requestElem.addContent(queryNamesElem);    
      xmlCategory(queryNamesElem, obj.getQueryNamesRules());
            
      // Response 
      Element responseElem = new Element("response");
      dnsElem.addContent(responseElem);   
      
      // -- Timeout
      Element respTimeoutElem = new Element("timeout");
      responseElem.addContent(respTimeoutElem);   
      respTimeoutElem.addContent(new Element("value").setText(String.valueOf(obj.getRespTimeout())));
      
      Element respTimeoutAction = new Element("action");
      respTimeoutElem.addContent(respTimeoutAction);
      ActionSettingXML.xmlActionSetting( respTimeoutAction, obj.getRespTimeoutActn() );
              
      // Transaction 
      Element transactionElem = new Element("transaction");
      dnsElem.addContent(transactionElem);   
      ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());
      
      // Zones 
      Element zonesClonedElem = null;
     
      Element zonesElem = obj.getZonesElement();              
      if( zonesElem == null ) {
        // With no stored zones an empty <zones> is written, so the DNS section always ends with
        // this element.
        zonesClonedElem = new Element("zones");
      }
      else {
        // A stored zones element may already have a parent, and JDOM lets an element have only one
        // parent, so a clone is attached. This also leaves the element held by obj untouched for
        // later writes.
        zonesClonedElem = (Element)zonesElem.clone();
      }
      dnsElem.addContent(zonesClonedElem);
    } catch (Throwable th){
      // Any failure is logged and swallowed, and the caller gets no signal. Every element is
      // attached to its parent before it is filled, so whatever was written before the failure
      // stays in the tree as a partial <proxy-action>.
      th.printStackTrace();
      logger.error( th.getMessage(), th );
    }
  }

  /**
   * Appends one <proxy-action> holding the common settings and an <smtp> element.
   * perModelScanLimit chooses between a single anti-virus scan limit and a per-model list, and
   * vpmPropertyManager is used only by the DLP writer.
   */
  private static void xmlSmtpProxy( Element element, 
                                    SmtpProxyActionObj obj,
                                    boolean perModelScanLimit,
                                    VPMPropertyManager vpmPropertyManager ) {
    try{
      // Obj is the SMTP Proxy Action object 
      
      // Proxy Action settings 
      Element actionElem = new Element("proxy-action");
      element.addContent(actionElem);
      
      xmlProxyCommon( obj, actionElem );
      
      // SMTP settings 
      Element smtpElem = new Element("smtp");
      actionElem.addContent(smtpElem);
      
      // __ debug settings 
      smtpElem.addContent(new Element("debug").setText(String.valueOf(obj.getDebugFlag())));
      
      // __ idle timeout 
      smtpElem.addContent(new Element("timeout").setText(String.valueOf(obj.getGenConnIdleTimeout())));
      
      
      // DLP settings 
      xmlProxyDLP( obj, smtpElem, vpmPropertyManager );

      // IPS 
      xmlProxyIPS( obj, smtpElem );

      // APT 
      xmlProxyAPT( obj, smtpElem );

      // __ Masquerading 
      Element masqueradeElem = new Element("masquerading");
      smtpElem.addContent(masqueradeElem); 
      // If any of these getters returns a null reference, String.valueOf writes the literal text
      // "null" rather than leaving the element empty.
      masqueradeElem.addContent(new Element("message-id").setText(String.valueOf(obj.getMessageID())));
      masqueradeElem.addContent(new Element("server-replies").setText(String.valueOf(obj.getServerReplies())));
      masqueradeElem.addContent(new Element("helo-name").setText(String.valueOf(obj.getHeloName())));
      masqueradeElem.addContent(new Element("banner-name").setText(String.valueOf(obj.getBannerName())));
      
      // Envelope 
      Element envelopeElem = new Element("envelope");
      smtpElem.addContent(envelopeElem);    
      
      // -- Pad 
      Element padElem = new Element("pad");
      envelopeElem.addContent(padElem);
      Element padActionElem = new Element("action");
      padElem.addContent(padActionElem);
      ActionSettingXML.xmlActionSetting( padActionElem, obj.getPadAction() );
      
      // Log commands flag 
      if( obj.getLogCmdEnable() != null )
         envelopeElem.addContent(new Element("log-deny").setText(String.valueOf(obj.getLogCmdEnable())));
      
      // -- Greeting
      Element greetingElem = new Element("greeting");
      envelopeElem.addContent(greetingElem);
      xmlCategory( greetingElem, obj.getGreetingRules() );
      
      // -- ESMTP Options 
      Element esmtpElem = new Element("esmtp-options");
      envelopeElem.addContent(esmtpElem); 
      esmtpElem.addContent(new Element("enabled").setText(String.valueOf(obj.isEsmtpEnabled())));
      Element esmtpOptionAuth = new Element("auth");
      esmtpElem.addContent(esmtpOptionAuth);
      xmlCategory( esmtpOptionAuth, obj.getAuthenticationRules() );
      esmtpElem.addContent(new Element("chunking").setText(String.valueOf(obj.getEsmtpAllowBDAT())));
      esmtpElem.addContent(new Element("binarymime").setText(String.valueOf(obj.getEsmtpAllowBinMIME())));
      esmtpElem.addContent(new Element("etrn").setText(String.valueOf(obj.getEsmtpAllowETRN())));
      esmtpElem.addContent(new Element("eightbitmime").setText(String.valueOf(obj.getEsmtpAllow8BitMIME())));
      
      // -- Unknown Options 
      Element unknownElem = new Element("unknown-options");
      esmtpElem.addContent(unknownElem);
      // The unknown-options action is always strip, whatever obj holds. Only the log flag below
      // comes from obj.
      ActionSettingXML.xmlActionTxt( unknownElem, ConfigConst.PROXY_RULE_ACTION_STRIP, null );
      unknownElem.addContent(new Element("log").setText(String.valueOf(obj.getLogUnknownESMTP())));
      
      // -- Addresses
      Element addressesElem = new Element("addresses");
      envelopeElem.addContent(addressesElem);   

      // -- Mail From
      Element senderElem = new Element("from");
      addressesElem.addContent(senderElem);       
      xmlCategory( senderElem, obj.getAddrPatnMailFromRules() );
      
      // -- Mail To
      Element mailToElem = new Element("to");
      addressesElem.addContent(mailToElem);       
      xmlCategory( mailToElem, obj.getAddrPatnMailToRules() );
 
      
      // -- Max recipients 
      addressesElem.addContent( new Element("maximum-to").setText(String.valueOf(obj.getGenMaxRecipients()))); 
      addressesElem.addContent( new Element("maximum-length").setText(String.valueOf(obj.getGenMaxAddressLen()))); 
      
      // Message 
      Element messageElem = new Element("message");
      smtpElem.addContent(messageElem);
      
      // -- Headers
      Element headersElem = new Element("headers");
      messageElem.addContent(headersElem);        
      xmlCategory( headersElem, obj.getHeaderRules() );
      
      // -- Content Checking 
      Element ccrElem = new Element("content-checking");
      messageElem.addContent(ccrElem);  
      
      // --- Messages 
      Element msgsSettingElem = new Element("messages");
      ccrElem.addContent(msgsSettingElem);  
      msgsSettingElem.addContent(new Element("deny").setText( obj.getDenyMsg() ));
       
      // <actions> is written only when at least one of deny, lock or strip is set, and each child
      // appears only for a non-null value. When all three are null there is no <actions> element
      // at all, not an empty one.
      if(obj.getActionsDeny() !=null 
              || obj.getActionsLock()!=null
              || obj.getActionsStrip()!=null){
        Element msgsActionsElem = new Element("actions");
        msgsSettingElem.addContent(msgsActionsElem);  
        
        String actionsDeny = obj.getActionsDeny();
        if( actionsDeny != null ){
          msgsActionsElem.addContent( new Element("deny").setText(actionsDeny) );
        }

        String actionsLock = obj.getActionsLock();
        if( actionsLock != null ){
          msgsActionsElem.addContent( new Element("lock").setText(actionsLock) );
        }

        String actionsStrip = obj.getActionsStrip();
        if( actionsStrip != null ){
          msgsActionsElem.addContent( new Element("strip").setText(actionsStrip) );
        }
      }    
      
      // Same rule as <actions>: <reasons> and each of its seven children appear only for non-null
      // values.
      if(obj.getReasonsContent() !=null 
              || obj.getReasonsFilename()!=null 
              || obj.getReasonsFormat()!=null
              || obj.getReasonsGavUnable()!=null
              || obj.getReasonsGavNoscan()!=null
              || obj.getReasonsGavNovirus()!=null
              || obj.getReasonsGavVirus()!=null){
        Element msgsReasonElem = new Element("reasons");
        msgsSettingElem.addContent(msgsReasonElem);  
        
        String reasonsContent = obj.getReasonsContent();
        if( reasonsContent != null ) {
          msgsReasonElem.addContent( new Element("content").setText(reasonsContent) );
        }

        String reasonsFilename = obj.getReasonsFilename();
        if( reasonsFilename != null ) {
          msgsReasonElem.addContent( new Element("filename").setText(reasonsFilename) );
        }

        String reasonsFormat = obj.getReasonsFormat();
        if( reasonsFormat != null ) {
          msgsReasonElem.addContent( new Element("format").setText(reasonsFormat) );
        }

        String reasonsGavUnable = obj.getReasonsGavUnable();
        if( reasonsGavUnable != null) {
          msgsReasonElem.addContent( new Element("gav_unable").setText( reasonsGavUnable ));
        }

        String reasonsGavNoscan = obj.getReasonsGavNoscan();
        if( reasonsGavNoscan != null) {
          msgsReasonElem.addContent( new Element("gav_noscan").setText( reasonsGavNoscan ));
        }

        String reasonsGavNovirus = obj.getReasonsGavNovirus();
        if( reasonsGavNovirus != null) {
          msgsReasonElem.addContent( new Element("gav_novirus").setText( reasonsGavNovirus ));
        }

        String reasonsGavVirus = obj.getReasonsGavVirus();
        if( reasonsGavVirus != null) {
          msgsReasonElem.addContent( new Element("gav_virus").setText( reasonsGavVirus ));
        }
      }  
         

      // __ Content type
      ccrElem.addContent(new Element("uuencode").setText(String.valueOf(obj.isUUEncodeEnabled())));
      ccrElem.addContent(new Element("binhex").setText(String.valueOf(obj.getAllowBinHex())));
      ccrElem.addContent(new Element("autodetect").setText(String.valueOf(obj.getContentTypeAutoDetection())));

      // __ Content Type list 
      Element chkingTypesElem = new Element("content-types");
      ccrElem.addContent(chkingTypesElem);  

      xmlCategory( chkingTypesElem, obj.getContChkingContentTypeRules() );
      
      
      // __ File Patterns content type
      Element fileTypesElem = new Element("file-patterns");
      ccrElem.addContent(fileTypesElem);  
      
      xmlCategory( fileTypesElem, obj.getContChkingAtchmtFilenamesRules() );
      
      
      // __ Maximum message size 
      messageElem.addContent(new Element("maximum-size").setText(String.valueOf(obj.getGenMaxMsgSize()))); 
      messageElem.addContent(new Element("maximum-line-length").setText(String.valueOf(obj.getGenMaxLineLen())));

      // maximum-header-size, and format, outbreak and contagion below, are written only when set.
      // The other message limits and spam actions are always written.
      if( obj.getGenMaxHeaderSize() != null ) {
        messageElem.addContent(new Element("maximum-header-size").setText(String.valueOf(obj.getGenMaxHeaderSize()))); 
      }
      
      Element msgLimitsElem = new Element("limits");
      messageElem.addContent( msgLimitsElem );  
      ActionSettingXML.xmlActionSetting( msgLimitsElem, obj.getLimits() );      

      // __ Format      
      if( obj.getFormat() != null ){
        Element formatElem = new Element("format");
        messageElem.addContent(formatElem);
        ActionSettingXML.xmlActionSetting( formatElem, obj.getFormat() );      
      }
            
      // __ Spam Settings 
      Element spamElem = new Element("spam");
      messageElem.addContent(spamElem);
      spamElem.addContent(new Element("enabled").setText(String.valueOf(obj.getMailSpamSettings().isEnabled())));
      spamElem.addContent(new Element("helper").setText(obj.getMailSpamSettings().getHelper()));
      
      Element spamConfElem = new Element("confirmed");
      spamElem.addContent(spamConfElem);      
      ActionSettingXML.xmlActionSetting( spamConfElem, obj.getMailSpamSettings().getSpam() );
      
      Element bulkElem = new Element("bulk");
      spamElem.addContent(bulkElem);      
      ActionSettingXML.xmlActionSetting(bulkElem, obj.getMailSpamSettings().getBulk());
      
      Element suspectElem = new Element("suspect");
      spamElem.addContent(suspectElem);      
      ActionSettingXML.xmlActionSetting(suspectElem, obj.getMailSpamSettings().getSuspect());
      
      Element followElem = new Element("clean");
      spamElem.addContent(followElem);      
      ActionSettingXML.xmlActionSetting(followElem, obj.getMailSpamSettings().getNonSpam());

      Element scoreElem = new Element("not-scored");
      spamElem.addContent(scoreElem);      
      ActionSettingXML.xmlActionSetting(scoreElem, obj.getMailSpamSettings().getNotScored());

      if( obj.getMailSpamSettings().getOutbreak() != null ) {
        Element outbreakElem = new Element("outbreak");
        spamElem.addContent(outbreakElem);
        ActionSettingXML.xmlActionSetting( outbreakElem, obj.getMailSpamSettings().getOutbreak() );      
      }

      if( obj.getMailSpamSettings().getContagion() != null ) {
        Element contagionElem = new Element("contagion");
        spamElem.addContent(contagionElem);
        ActionSettingXML.xmlActionSetting( contagionElem, obj.getMailSpamSettings().getContagion() );      
      }
      
      
      // Spam Log Settings      
      Element spamLogSettingElem = new Element("log-exception");
      spamElem.addContent(spamLogSettingElem);
      ActionSettingXML.xmlActionSetting( spamLogSettingElem, obj.getMailSpamSettings().getExceptionLog() ); 
            
      // Spam Exception Rules 
      Element spamExpRulesElem = new Element("exceptions");
      spamElem.addContent(spamExpRulesElem);

      String action;
      SpamExceptionRule[] spamExceptionRules = obj.getMailSpamSettings().getExceptionRules();      
      // An empty rule array leaves <exceptions> present but empty.
      for( int i=0; i<spamExceptionRules.length; i++ ){
        Element rElem = new Element("rule");
        spamExpRulesElem.addContent(rElem);
        rElem.addContent(new Element("sender").setText(spamExceptionRules[i].getSender()));
        rElem.addContent(new Element("recipient").setText(spamExceptionRules[i].getRecipient()));
        
        action = spamExceptionRules[i].getAction();
        // A missing action becomes an empty string so the equals checks below cannot throw. Any
        // value that matches none of the four constants, null included, is written as <deny>.
        if( action == null ) action = "";
        
        if( action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) ){
          Element allowElem = new Element("allow");
          rElem.addContent(allowElem);
        }
        else if( action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE) ){
          Element replaceElem = new Element("replace");
          rElem.addContent(replaceElem);
          // Only replace carries content, the tag value. The other action elements are empty
          // markers.
          replaceElem.setText(spamExceptionRules[i].getTagVal());
        }
        else if( action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE) ){
          Element quarantineElem = new Element("quarantine");
          rElem.addContent(quarantineElem);
        }
        else if( action.equals(ConfigConst.PROXY_RULE_ACTION_DROP) ){        
          Element dropElem = new Element("drop");
          rElem.addContent(dropElem);
        }
        else{
          Element denyElem = new Element("deny");
          rElem.addContent(denyElem);
        }
      }
      
      // Anti-Virus Settings 
      Element avElem = new Element("anti-virus");
      smtpElem.addContent(avElem);
      avElem.addContent(new Element("enabled").setText(String.valueOf(obj.getAvEnabledFlag())));

      Element virusElem = new Element("virus-found");
      avElem.addContent(virusElem);
      ActionSettingXML.xmlActionSetting( virusElem, obj.getVirusFound() ); 

      Element avErrElem = new Element("error");
      avElem.addContent(avErrElem);
      ActionSettingXML.xmlActionSetting( avErrElem, obj.getAvError() );

      // When perModelScanLimit is false, a single numeric <scan-limit> is written. When it is
      // true, getAvFileScanLimit is not used and <scan-limit-list> holds one model/value pair per
      // map entry, so an empty map gives an empty list.
      if( !perModelScanLimit ) 
        avElem.addContent(new Element("scan-limit").setText(String.valueOf(obj.getAvFileScanLimit())));
      else {
        Element limitListElem = new Element("scan-limit-list");
        avElem.addContent(limitListElem);

        // HashMap iteration order is unspecified, so the same map can give <scan-limit> entries in
        // a different order between runs. Keys are cast to String, so a key of another type throws
        // ClassCastException and ends the write through the catch below.
        HashMap limitList = obj.getAvFileScanLimitPerModel();
        Iterator keySetIter = limitList.keySet().iterator();
        while( keySetIter.hasNext() ) {
          Element limitElem = new Element("scan-limit");
          limitListElem.addContent( limitElem );

          String key = (String)keySetIter.next();
          limitElem.addContent(new Element("model").setText(key));
          limitElem.addContent(new Element("value").setText(String.valueOf(limitList.get(key))));
        }
      }
      
      avElem.addContent(new Element("buffer-size").setText(String.valueOf(obj.getAvBufferSize())));

      // __ Transaction         
      Element transElem = new Element("transaction");
      smtpElem.addContent(transElem);      
      ActionSettingXML.xmlActionSetting( transElem, obj.getTransaction() );      
      
      // SSL filter settings follow <transaction> and come before any <ocsp> or <encryption> under
      // <smtp>.
      xmlSSLFilter( obj, smtpElem );

      // Encryption settings 
      SmtpProxyActionObj.EncryptionSettingsObj encryptObj = obj.getEncryptionSettings();
      if( encryptObj != null ) {
        Element encryptionElem = new Element("encryption");

        // OCSP Section
        Element ocspElem = new Element("ocsp");
        ocspElem.addContent( new Element("active")
                                .setText( MappingUtils.fromOCSPActiveValue(obj.getUseOcsp()) ));
        ocspElem.addContent( new Element("unknown_handling")
                                .setText( MappingUtils.fromOCSPUnknownHandlingValue(obj.getOcspUnknown()) ));
        // <ocsp> is attached directly to <smtp>, not inside <encryption>, and takes its values
        // from obj rather than encryptObj. It is written only when encryption settings exist, and
        // it comes before <encryption> because that element is attached last.
        smtpElem.addContent( ocspElem );

        Element transportElem = new Element("transport");

        // Transport TLS rules
        Iterator ruleIter = encryptObj.getTLSRules().getRules().iterator();
        while( ruleIter.hasNext() ) {
          Element ruleElem = new Element("rule");
          SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule rule = 
                                        (SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule)ruleIter.next();
          ruleElem.addContent( new Element("enabled")
                                    .setText( String.valueOf(rule.getEnabled()) ));
          ruleElem.addContent( new Element("client-option")
                                    .setText( MappingUtils.fromSmtpClientOption(rule.getClientEncryption())));
          ruleElem.addContent( new Element("from-domain")
                                    .setText( rule.getFromDomain() ));
          ruleElem.addContent( new Element("server-option")
                                    .setText( MappingUtils.fromSmtpServerOption(rule.getServerEncryption())));
          ruleElem.addContent( new Element("to-domain")
                                    .setText( rule.getToDomain() ));
          transportElem.addContent( ruleElem );
        }

        // The fallthrough options are added after the loop, so in <transport> every <rule> comes
        // before client-fallthrough-option and server-fallthrough-option.
        Element clientOption = new Element("client-fallthrough-option");
        clientOption.setText( MappingUtils.fromSmtpClientOption(encryptObj.getTLSRules().getDefaultClientOption()));
        transportElem.addContent( clientOption );

        Element serverOption = new Element("server-fallthrough-option");
        serverOption.setText( MappingUtils.fromSmtpServerOption(encryptObj.getTLSRules().getDefaultServerOption()));
        transportElem.addContent( serverOption );

        // Body settings
        Element bodyElem = new Element("body");
        ruleIter = encryptObj.getBodyEncryptRules().iterator();
        while( ruleIter.hasNext() ) {
          Element ruleElem = new Element("rule");

          SmtpProxyActionObj.EncryptionSettingsObj.BodyEncryptRule rule =
                                                (SmtpProxyActionObj.EncryptionSettingsObj.BodyEncryptRule)ruleIter.next();
          ruleElem.addContent( new Element("enabled")
                                   .setText( String.valueOf(rule.getEnabled()) ));
          ruleElem.addContent( new Element("from-address")
                                   .setText( rule.getFromAddress() ));
          ruleElem.addContent( new Element("to-address")
                                   .setText( rule.getToAddress() ));
          ruleElem.addContent( new Element("action")
                                   .setText( MappingUtils.fromSmtpBodyEncrAction(rule.getAction()) ));

          bodyElem.addContent( ruleElem );
        }

        // Auth section
        Element authElem = new Element("auth");
        ruleIter = encryptObj.getAuthProtectRules().iterator();
        while( ruleIter.hasNext() ) {
          Element ruleElem = new Element("rule");

          SmtpProxyActionObj.EncryptionSettingsObj.AuthProtectRule rule = 
                                         (SmtpProxyActionObj.EncryptionSettingsObj.AuthProtectRule)ruleIter.next();
          ruleElem.addContent( new Element("email")
                                   .setText( rule.getAddress() ));
          authElem.addContent( ruleElem );
        }

        // The transport, body and auth elements are built detached and attached only here. A
        // failure while reading the encryption rules therefore leaves no <encryption> element at
        // all, while <ocsp> above is already in place.
        encryptionElem.addContent( transportElem );
        encryptionElem.addContent( bodyElem );
        encryptionElem.addContent( authElem );

        smtpElem.addContent( encryptionElem );
      }       
    } catch (Throwable th){
      // Same handling as the DNS writer: errors are only logged, and the partly built
      // <proxy-action> stays attached to element.
      th.printStackTrace();
      logger.error( th.getMessage(), th );
    }
  }
  
  /**
   * Two-argument form. It passes false as the third argument of the three-argument writer.
   */
  private static void xmlPop3Proxy( Element element, Pop3ProxyActionObj obj ) {
      xmlPop3Proxy( element, obj, false );
  }
  
  
}
