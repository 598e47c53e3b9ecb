package com.oblato.vpm.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.util.NameGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ConfigUtils {
	
	static Logger logger = Logger.getLogger(ConfigUtils.class);
	

	/**
	 * Returns true if STP is on
	 */	
	public static boolean isStpEnabled(IPropertyManager propManager){

		boolean isStpON = false;
		
		// When the parameters or the bridge object are missing, STP counts as off.
		SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
		if(sysParams != null){
			BridgeProtocolsObj bridge = sysParams.getBridgeProtocolsObj();
			isStpON = (bridge == null) ? false : bridge.isEnabled();
		}
		
		return isStpON;
	}
	
	private static boolean interfaceListContains(List<PhysicalIfObj> ifs, SystemParamsObj.TransparentMember member){
		// A null or empty interface list, or a null member, gives false, so the caller removes
		// that member.
		if (ifs != null && !ifs.isEmpty() && member != null) {
			for (PhysicalIfObj phys : ifs) {
				// Members match on device name only. Every physical interface must have a non-null
				// device name.
				if (phys.getIfDevName().equals(member.getIfDevName())) {
					return true;
				}	
			}	
		}
	
		return false;
	}	
	
	// removes transparent members whose interface no longer exists
	public static boolean updateMemberlist(IPropertyManager propManager, SystemParamsObj sysParams) {
		// Pruning only happens when STP is on and the model supports swapping interfaces.
		if (isStpEnabled(propManager)) {
			String model = sysParams.getForModel();
			boolean swapSupport = false;
			try {
				// If the model lookup throws, it is logged and swapping is treated as unsupported,
				// which leaves the list untouched.
				swapSupport = ModelInfo.supportSwapIntfs(model);
			} catch (Exception e) {
				ConfigUtils.logger.error(e.getMessage(), e);
			}
			if (swapSupport) {
				InterfaceObj[] ifs = (InterfaceObj[])propManager.getPropList("interface");
				List<PhysicalIfObj> phyIfs = new ArrayList<PhysicalIfObj>(ifs.length);
				for (InterfaceObj interfaceObj : ifs) {
					PhysicalIfObj physIf = interfaceObj.getPhysicalIfObj();
					if (physIf != null) {
						phyIfs.add(physIf);
					}
				}	
				
				// The list is edited in place, so sysParams itself changes.
				List<SystemParamsObj.TransparentMember> memberList = sysParams.getMemberList();
				if(memberList != null && !memberList.isEmpty()){
					try {
						// Removal goes through the iterator so the list can shrink while it is
						// walked without a concurrent modification error.
						for (Iterator<SystemParamsObj.TransparentMember> it = memberList.iterator(); it.hasNext();) {
							SystemParamsObj.TransparentMember member = it.next();
							if (!interfaceListContains(phyIfs, member)) {
								it.remove();
							}
						}
					}
					catch(Exception e) {
					    ConfigUtils.logger.error(e.getMessage(), e);
						// Returns true only when removing members throws. A normal run returns
						// false even if members were removed.
						return true;
					}
				}
			}
		}	
		return false;
	}
	
	public static boolean hasDaasClientFeature(IPropertyManager propManager) {
		boolean hasDaaSFeature = false;
		// The cast sits outside the try, so a failure here reaches the caller instead of returning
		// false.
		VPMLicenseManager licenseManager = (VPMLicenseManager)propManager.getLicenseManager();
		
		try {
			// Expired licences count the same as active ones. Any throwable from the licence
			// manager gives false.
			if (licenseManager.getFeatureByType(Feature.FEATURE_V_LIVESECURITY) != null) {
				hasDaaSFeature = true;
			} else if (licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_LIVESECURITY) != null) {
				hasDaaSFeature = true;
			} else if (licenseManager.getFeatureByType(Feature.FEATURE_V_SUPPORT) != null) {
				hasDaaSFeature = true;
			} else if (licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_SUPPORT) != null) {
				hasDaaSFeature = true;
			} else {
				hasDaaSFeature = false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ConfigUtils.logger.error(e.getMessage(), e);
			hasDaaSFeature = false;			
		}	
		
		return hasDaaSFeature;
	}
	
	public static boolean hasCloudFeature(IPropertyManager propManager) {
		boolean hasCloudFeature = false;
		VPMLicenseManager licenseManager = (VPMLicenseManager)propManager.getLicenseManager();
		
		try {
			// Any one of the seven feature types, active or expired, is enough. The order only
			// decides how soon the checks stop.
			if (licenseManager.getFeatureByType(Feature.FEATURE_V_CLOUD_VISIBILITY) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_CLOUD_VISIBILITY) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getFeatureByType(Feature.FEATURE_V_CLOUD_VISIBILITY_TRIAL) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_CLOUD_VISIBILITY_TRIAL) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getFeatureByType(Feature.FEATURE_V_CLOUD_CONNECT) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_CLOUD_CONNECT) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getFeatureByType(Feature.FEATURE_V_DIMENSION_BASIC) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_BASIC) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getFeatureByType(Feature.FEATURE_V_DIMENSION_BASIC_TRIAL) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_BASIC_TRIAL) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getFeatureByType(Feature.FEATURE_V_DIMENSION_TOTAL) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_TOTAL) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getFeatureByType(Feature.FEATURE_V_DIMENSION_TOTAL_TRIAL) != null) {
				hasCloudFeature = true;
			} else if (licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_TOTAL_TRIAL) != null) {
				hasCloudFeature = true;
			} else {
				hasCloudFeature = false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ConfigUtils.logger.error(e.getMessage(), e);
			hasCloudFeature = false;			
		}	
		
		return hasCloudFeature;
	}
	
	public static String findExpiredDaasClientFeature(IPropertyManager propManager) {
		String featureName = null;
		VPMLicenseManager licenseManager = (VPMLicenseManager)propManager.getLicenseManager();
		
		try {
			// Only expired features are searched. The first one found in this order is reported,
			// and null means none expired.
			Feature featureDaaS = licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_LIVESECURITY);
			if (featureDaaS != null) {
				featureName = featureDaaS.name;
			} else {
				Feature featureVSupport = licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_SUPPORT);
				if (featureVSupport != null) {
					featureName = featureVSupport.name;
				}
			}							
		} catch (Throwable e) {
			e.printStackTrace();
			ConfigUtils.logger.error(e.getMessage(), e);
			featureName = null;			
		}	
		return featureName;
	}

	public static String findExpiredCloudFeature(IPropertyManager propManager) {
		String featureName = null;
		VPMLicenseManager licenseManager = (VPMLicenseManager)propManager.getLicenseManager();
		
		try {
			// The priority order is the same as in hasCloudFeature. Null means none of the types
			// has expired.
			Feature featureCloud = licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_CLOUD_VISIBILITY);
			if (featureCloud != null) {
				featureName = featureCloud.name;
			} else {
				featureCloud = licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_CLOUD_VISIBILITY_TRIAL);
				if (featureCloud != null) {
					featureName = featureCloud.name;
				} else {
					featureCloud = licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_CLOUD_CONNECT);
					if (featureCloud != null) {
						featureName = featureCloud.name;
					} else {
						featureCloud = licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_BASIC);
						if (featureCloud != null) {
							featureName = featureCloud.name;
						} else {
							featureCloud = licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_BASIC_TRIAL);
							if (featureCloud != null) {
								featureName = featureCloud.name;
							} else {
								featureCloud = licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_TOTAL);
								if (featureCloud != null) {
									featureName = featureCloud.name;
								} else {
									featureCloud = licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_TOTAL_TRIAL);
									if (featureCloud != null) {
										featureName = featureCloud.name;
									}
								}
							}
						}
					}
				}
			}							
		} catch (Throwable e) {
			e.printStackTrace();
			ConfigUtils.logger.error(e.getMessage(), e);
			featureName = null;			
		}	
		return featureName;
	}
	
	public static boolean isValidApplianceVersion(String version) {
		if (version == null || version.isEmpty()) {
			return false;
		}
		
		// Empty fields between dots are skipped, so "1..2" and "..." both pass.
		StringTokenizer st = new StringTokenizer(version, ".");
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			try {
				// For example, "12.5.4" and " 12 . 5 " pass, "12.a" fails, "-1" fails on the sign
				// check, and "+5" passes because parseInt accepts a plus sign.
				int val = Integer.parseInt(token);
				if (val < 0) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		
		return true;
	}
	
	// adds TLS Profile and modifies proxy actions
    public static void setupTLSProfileRelatedObjs(IPropertyManager propManager) {
		// Everything runs under one catch. A failure partway leaves earlier proxy actions already
		// updated and later ones untouched.
		try {
		    //load the predefined TLS profiles if any of them is missing
		    if (propManager.getProp("tls-profile", "TLS-Client.Standard") == null || propManager.getProp("tls-profile", "TLS-Server.Standard") == null
		        		|| propManager.getProp("tls-profile", "TLS-Client-HTTPS.Standard") == null || propManager.getProp("tls-profile", "TLS-Server-HTTPS.Standard") == null) {
			    // The predefined profiles are loaded before the default names are read, so the
			    // lookups below can find them.
			    loadPredefinedTLSProfile(propManager);
		    }
		    
		    //validate IMAPS Port
		    addIMAPSPortToIMAPProxyServices(propManager);
		    //validate POP3S Port
		    addPOP3SPortToPOP3ProxyServices(propManager);    
		    //validate SMTPS Port
		    addSMTPSPortToSMTPProxyServices(propManager);    
		    
		    // The names are resolved once and shared by every proxy action in the loop.
		    String clientTLSProfileName = getDefaultTLSProfileClientName(propManager);
		    String serverTLSProfileName = getDefaultTLSProfileServerName(propManager);
		    
		    //set the TLSProfile, TLSAction, STARTTLSProfile when missing for following proxy actions:
		    //IMAPProxyActionObj, Pop3ProxyActionObj, SmtpProxyActionObj
            ProxyActionObj[] proxyActions = (ProxyActionObj[])propManager.getPropList("proxy-action");
//Step1 set the TLSProfile and TLSAction properties with the predefined values
//Step2 For SMTPProxyAction, manually set the STARTTLSProfile value by calling the method convertSmtpSTARTTLSSettingstoTLSProfile()
		    for (ProxyActionObj proxyAction : proxyActions) {
                //set the default IMAP/PoP3/SMTP Proxy Action for OutgoingProxyAction
                 if (proxyAction instanceof OutgoingProxyActionObj) {
                     OutgoingProxyActionObj outgoingProxyAction = (OutgoingProxyActionObj) proxyAction;
// Only null is replaced here. An empty string is kept as it is.
if(outgoingProxyAction.getIMAPProxyAction() == null)
	outgoingProxyAction.setIMAPProxyAction("IMAP-Client.Standard");
if(outgoingProxyAction.getPOP3ProxyAction() == null)
	outgoingProxyAction.setPOP3ProxyAction("POP3-Client.Standard");
if(outgoingProxyAction.getSMTPProxyAction() == null)
	outgoingProxyAction.setSMTPProxyAction("SMTP-Outgoing.Standard");
                 } else if (proxyAction instanceof ImapProxyActionObj) {
                     ImapProxyActionObj imapProxyAction = (ImapProxyActionObj) proxyAction;
                     
                     // Null and empty both count as unset. The type is compared
                     // case-insensitively, and anything other than "server", including null, gets
                     // the client profile.
                     if (imapProxyAction.getTLSProfile() == null || imapProxyAction.getTLSProfile().isEmpty()) {
                    	 if ("server".equalsIgnoreCase(imapProxyAction.getTypeAttribute())) {
                    		 imapProxyAction.setTLSProfile(serverTLSProfileName);
                    	 } else {
                    		 imapProxyAction.setTLSProfile(clientTLSProfileName);
                    	 }
                     }
                     
                     // A missing TLS action defaults to allow, the same for IMAP, POP3 and SMTP.
                     if (imapProxyAction.getTLSAction() == null) {
                    	 ActionSetting actionObj = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
                    	 imapProxyAction.setTLSAction(actionObj);
                     }
                     
                     if (imapProxyAction.getSTARTTLSProfile() == null || imapProxyAction.getSTARTTLSProfile().isEmpty()) {
                    	 if ("server".equalsIgnoreCase(imapProxyAction.getTypeAttribute())) {
                    		 imapProxyAction.setSTARTTLSProfile(serverTLSProfileName);
                    	 } else {
                    		 imapProxyAction.setSTARTTLSProfile(clientTLSProfileName);
                    	 }
                     }
                     
                 } else if (proxyAction instanceof Pop3ProxyActionObj) {
                     Pop3ProxyActionObj pop3ProxyAction = (Pop3ProxyActionObj) proxyAction;
                     
                     if (pop3ProxyAction.getTLSProfile() == null || pop3ProxyAction.getTLSProfile().isEmpty()) {
                    	 if ("server".equalsIgnoreCase(pop3ProxyAction.getTypeAttribute())) {
                    		 pop3ProxyAction.setTLSProfile(serverTLSProfileName);
                    	 } else {
                    		 pop3ProxyAction.setTLSProfile(clientTLSProfileName);
                    	 }
                     }    
                     
                     if (pop3ProxyAction.getTLSAction() == null) {
                    	 ActionSetting actionObj = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
                    	 pop3ProxyAction.setTLSAction(actionObj);
                     }                     
                     
                 } else if (proxyAction instanceof SmtpProxyActionObj) {
                     SmtpProxyActionObj smtpProxyAction = (SmtpProxyActionObj) proxyAction;
                     
                     if (smtpProxyAction.getTLSProfile() == null || smtpProxyAction.getTLSProfile().isEmpty()) {
                    	 // For SMTP the server profile goes to the "incoming" type, not "server".
                    	 if ("incoming".equalsIgnoreCase(smtpProxyAction.getTypeAttribute())) {
                    		 smtpProxyAction.setTLSProfile(serverTLSProfileName);
                    	 } else {
                    		 smtpProxyAction.setTLSProfile(clientTLSProfileName);
                    	 }
                     }  
                     
                     if (smtpProxyAction.getTLSAction() == null) {
                    	 ActionSetting actionObj = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
                    	 smtpProxyAction.setTLSAction(actionObj);
                     }                          
                     
                     // The SMTP STARTTLS profile is derived from the action's existing settings
                     // instead of the shared defaults. POP3 gets no STARTTLS profile in this loop.
                     if (smtpProxyAction.getSTARTTLSProfile() == null || smtpProxyAction.getSTARTTLSProfile().isEmpty()) {
                    	 //convert the existing STARTTLSSettings to TLS profiles
                    	 String existingPredefinedTLSProfile = convertSmtpSTARTTLSSettingstoTLSProfile(propManager, smtpProxyAction);                    	 
                    	 smtpProxyAction.setSTARTTLSProfile(existingPredefinedTLSProfile);
                     }                          
                     
                 }  else if (proxyAction instanceof HttpsProxyActionObj) {
            		
                     HttpsProxyActionObj httpsProxyAction = (HttpsProxyActionObj) proxyAction;
                     
                     String httpsTLSProfileName = httpsProxyAction.getTLSProfile();
                     // Conversion may create and store a new TLS profile, so later HTTPS actions
                     // can match it instead of making another copy.
                     if (httpsTLSProfileName == null || httpsTLSProfileName.isEmpty()) {
                    //convert the existing SSL filter settings to TLS profiles
                    httpsTLSProfileName = convertHttpsTlsProfile(propManager, (HttpsProxyActionObj)httpsProxyAction); 
                    httpsProxyAction.setTLSProfile(httpsTLSProfileName);
                     } 
                 }
            }
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}    
    }
   
   public static String convertHttpsTlsProfile(IPropertyManager propManager, HttpsProxyActionObj httpsObj) {

       try {
           String proxy_client_sslconfig_type = "";
           String proxy_server_sslconfig_type = "";
           
           if(httpsObj.getSSLFilter() != null){
              if(httpsObj.getSSLFilter().getClient() != null)
                  proxy_client_sslconfig_type = httpsObj.getSSLFilter().getClient().getType();
              if(httpsObj.getSSLFilter().getServer() != null)
                  proxy_server_sslconfig_type = httpsObj.getSSLFilter().getServer().getType();
           }
           
           // True only when client and server agree on SSL_V23i, or both on SSL_V3. A mixed pair
           // such as SSL_V3 with SSL_V23i gives false, which later yields TLS_V1 on both sides of
           // a generated profile.
           boolean sslv3_check_bak = ("SSL_V23i".equals(proxy_client_sslconfig_type) && "SSL_V23i".equals(proxy_server_sslconfig_type)) || ("SSL_V3".equals(proxy_client_sslconfig_type) && "SSL_V3".equals(proxy_server_sslconfig_type));
           
           boolean ocspenable_default = false;
           // Server actions need OCSP explicitly true. Every other type, including a null type,
           // treats an unset value as enabled.
           if ("server".equals(httpsObj.getTypeAttribute())) {
               // get the old ocspenable field value
               ocspenable_default = ((httpsObj.getOCSPActive() != null) && (httpsObj.getOCSPActive()));
           } else {
               // keep the previous ocspenable field value
               ocspenable_default = ((httpsObj.getOCSPActive() == null) || (httpsObj.getOCSPActive()));
           }
           
           boolean ocspunknown = ((httpsObj.getOCSPUnknownHandling() != null) && (httpsObj.getOCSPUnknownHandling()));           
           
           String ecdhe_field_value = "allowed";
           SSLFilterObj.SSL_ECDHE_VAL ECDHE  = null;
           if (httpsObj.getSSLFilter() != null && httpsObj.getSSLFilter().getClient() != null && httpsObj.getSSLFilter().getServer() != null)
               ECDHE =  httpsObj.getSSLFilter().getClient().getEcdhe();
           // A missing filter, a missing client or server side, or an unset value all map to
           // "none", not "allowed". Only values other than NO and REQUIRED keep "allowed".
           if(ECDHE == null || ECDHE == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO)
               ecdhe_field_value ="none";
           else if(ECDHE == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED)
               ecdhe_field_value ="required";
              
           boolean allowCompliantTraffic = ((httpsObj.getAllowSSLCompliantTraffic() != null) && (httpsObj.getAllowSSLCompliantTraffic()));
           
           //try to match with one of the defined profile and return the matched profile name
           TLSProfileObj[] profiles = (TLSProfileObj[]) propManager.getPropList("tls-profile");
           TLSProfileObj matchedProfile = null;
           for (TLSProfileObj profile : profiles) {
        	   
        	   if (profile.getTypeAttribute().equals(httpsObj.getTypeAttribute())) {
        		   // On the profile side only SSL_V3 on both sides counts; SSL_V23i is not matched
        		   // here. Every listed profile needs an SSL filter with client and server set, or
        		   // the outer catch makes the method return an empty string.
        		   boolean sslv3_check_profile = ("SSL_V3".equals(profile.getSSLFilter().getClient().getType()) && "SSL_V3".equals(profile.getSSLFilter().getServer().getType()));

        		   boolean ocspenable_profile = ((profile.getOCSPActive() != null) && (profile.getOCSPActive()));
        		   
        		   boolean ocspunknown_profile = ((profile.getOCSPUnknownHandling() != null) && (profile.getOCSPUnknownHandling()));
        		   
                   String client_ecdhe_field_value_profile = "allowed";
                   SSLFilterObj.SSL_ECDHE_VAL client_ECDHE_profile  = profile.getSSLFilter().getClient().getEcdhe();
                   if(client_ECDHE_profile == null || client_ECDHE_profile == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO)
                       client_ecdhe_field_value_profile ="none";
                   else if(client_ECDHE_profile == SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED)
                       client_ecdhe_field_value_profile ="required";
                   
                   boolean allowCompliantTragic_profile = ((profile.getAllowSSLCompliantTraffic() != null) && (profile.getAllowSSLCompliantTraffic()));

            	   // The first profile of the same type that equals all five derived values wins,
            	   // so the order returned by getPropList decides between equal profiles.
            	   if (sslv3_check_bak == sslv3_check_profile
	        			   && ocspenable_default == ocspenable_profile
	        			   && ocspunknown == ocspunknown_profile
	        			   && ecdhe_field_value.equals(client_ecdhe_field_value_profile)
	        			   && allowCompliantTraffic == allowCompliantTragic_profile) {
        		   
        		   	matchedProfile = profile;
        		   	break;
        	   } 
        	   }	   
          } 
           
           if (matchedProfile != null)
           {  
        	   return matchedProfile.getName();
           }
       
        // With no match and DPI off, the predefined HTTPS profile is used by name. A type other
        // than "client", including null, gets the server profile.
        if (!httpsObj.isDPIEnabled()) {    
             if ("client".equalsIgnoreCase(httpsObj.getTypeAttribute())) {
                 return "TLS-Client-HTTPS.Standard";
             } else {
                 return "TLS-Server-HTTPS.Standard";
             }
         }
           
           TLSProfileObj tlsProfile = null;
           
           if ("client".equalsIgnoreCase(httpsObj.getTypeAttribute())) {
               tlsProfile = (TLSProfileObj)propManager.getProp("tls-profile", "TLS-Client-HTTPS.Standard");
           } else {
               tlsProfile = (TLSProfileObj)propManager.getProp("tls-profile", "TLS-Server-HTTPS.Standard");
           }
           
           if (tlsProfile != null)
           {
               // Work on a copy so the stored predefined profile is left unchanged when the
               // converted one is added.
               tlsProfile = (TLSProfileObj)tlsProfile.clone();
               tlsProfile.setProperty(0);
               
               //the converted profile is not treated as predefined
               tlsProfile.setPredefined(false);
               
               if (tlsProfile.getSSLFilter() == null) {
            	   tlsProfile.setSSLFilter(new SSLFilterObj());
               }
               
               if (tlsProfile.getSSLFilter().getClient() == null) {
            	   tlsProfile.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
               }
               
               if (tlsProfile.getSSLFilter().getServer() == null) {
            	   tlsProfile.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());
               }
        	   
               if (sslv3_check_bak) {
                   tlsProfile.getSSLFilter().getClient().setType("SSL_V3");
                   tlsProfile.getSSLFilter().getServer().setType("SSL_V3");
               } else {
            	   tlsProfile.getSSLFilter().getClient().setType("TLS_V1");
            	   tlsProfile.getSSLFilter().getServer().setType("TLS_V1");
               }
               
               if (ecdhe_field_value.equals("none")) {
            	   tlsProfile.getSSLFilter().getClient().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO);
            	   tlsProfile.getSSLFilter().getServer().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_NO);
               } else if (ecdhe_field_value.equals("required")) {
                   tlsProfile.getSSLFilter().getClient().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED);
                   tlsProfile.getSSLFilter().getServer().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED);
               } else {
            	   tlsProfile.getSSLFilter().getClient().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
            	   tlsProfile.getSSLFilter().getServer().setEcdhe(SSLFilterObj.SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
               }
               
               tlsProfile.setOCSPActive(ocspenable_default);
               tlsProfile.setOCSPUnknownHandling(ocspunknown);
               tlsProfile.setAllowSSLCompliantTraffic(allowCompliantTraffic);
               
               // The new name must be unique among the profiles read at the start of this call.
               // Profiles added since then are not in this list.
               ArrayList list = new ArrayList<TLSProfileObj>(Arrays.asList(profiles));
               String tlsprofileName = tlsProfile.getName();
               tlsprofileName = NameGenerator.getSizedUniqueName(tlsprofileName, "", 
            		   42, list);
               tlsProfile.setName(tlsprofileName);
               
               logger.info("Creating a new TLS profile for HTTPS ... " + tlsprofileName);
               //add the TLS profile to the list
               propManager.putProp(tlsProfile);
           }
           
           return tlsProfile.getName();
       } catch (Throwable t ) {
           t.printStackTrace();
           logger.error(t.getMessage(), t);
       }
       // Any failure during conversion ends here, and callers store the empty string as the
       // profile name.
       return "";
   }    
}
