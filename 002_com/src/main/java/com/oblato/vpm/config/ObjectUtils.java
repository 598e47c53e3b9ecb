/*
 * Checks reference integrity across a configuration held by an IPropertyManager. For each kind of
 * object (aliases, address groups, auth groups, interfaces, NAT, policy routing, proxy actions and
 * web blockers), a buildUsed...Table method scans every object type that can refer to that kind
 * and collects the referenced names into a HashMap whose key and value are the same name. Report
 * methods compare these tables with what pm.getPropList returns and log unused or missing names
 * through log4j. Remove methods delete unreferenced objects in one batch through pm.delPropList.
 * The check methods return a user-facing message, or null when there is nothing to report.
 */
package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.LoadBalVirtualIPMapObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.NATDynamicMapObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.NATStaticMapObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Every member is static and the class holds no instance state. Callers pass the IPropertyManager
 * on each call, and each method reads its lists from it again with getPropList instead of caching
 * them, so a removal made by one method is visible to any method called after it.
 */
public class ObjectUtils {
    /**
     * Shared by every method: reports and deletion notices go out at info level, stray alias
     * members at warn, and caught exceptions at error with the stack trace.
     */
    static Logger logger = Logger.getLogger(ObjectUtils.class);

    // Returns a message listing the policies that have no aliases or refer to a missing or empty alias.
    public static String checkEmptyAliasMemberOfPolicies(IPropertyManager pm) {
        // Stays null when every policy passes, and also when an exception is thrown during the
        // scan, because it is assigned only after the scan finishes; callers can take null to mean
        // there is nothing to report.
        String msg = null;

        try {
            ArrayList invalidPolicyNames = new ArrayList();

            // Each "service-icon" entry carries lists of from and to alias names; the cast expects
            // pm to return that array type for this key, and any other type raises a
            // ClassCastException that the catch below logs.
            ServiceIconObj[] policyObjs = (ServiceIconObj[]) pm.getPropList("service-icon");
            for (int i = 0; i < policyObjs.length; i++) {
                // A policy with a null or empty list on either side is invalid without any alias
                // being looked up; continue skips the member checks, so its name is added here
                // once.
                if( policyObjs[i].getFromAliases() == null || policyObjs[i].getFromAliases().size() == 0 ||
                   policyObjs[i].getToAliases() == null || policyObjs[i].getToAliases().size() == 0 ) {
                    invalidPolicyNames.add(policyObjs[i].getName());
                    continue;
                }

                // Set when a from-side alias fails, so the to-side check below is skipped and each
                // policy name is added at most once; a policy whose aliases fail on both sides
                // still shows once.
                boolean foundEmptyAlias = false;
                Iterator it = policyObjs[i].getFromAliases().iterator();
                while( it.hasNext() ) {
                    String alname = (String) it.next();
                    // Looks the alias up by the name stored in the policy; a null result, meaning
                    // no alias has that name, is reported the same way as an alias with zero
                    // members.
                    AliasTripletObj alObj = (AliasTripletObj) pm.getProp("alias", alname);
                    if( alObj == null ) {
                        invalidPolicyNames.add(policyObjs[i].getName());
                        foundEmptyAlias = true;
                        break;
                    }
                    else if( alObj.getMembers().size() == 0 ) {
                        invalidPolicyNames.add(policyObjs[i].getName());
                        foundEmptyAlias = true;
                        break;
                    }
                }
                if( foundEmptyAlias ) {
                    continue;
                }

                // The to-side check needs no flag because it is the last step for this policy, and
                // break ends it after the first failing alias.
                it = policyObjs[i].getToAliases().iterator();
                while( it.hasNext() ) {
                    String alname = (String) it.next();
                    AliasTripletObj alObj = (AliasTripletObj) pm.getProp("alias", alname);
                    if( alObj == null ) {
                        invalidPolicyNames.add(policyObjs[i].getName());
                        break;
                    }
                    else if( alObj.getMembers().size() == 0 ) {
                        invalidPolicyNames.add(policyObjs[i].getName());
                        break;
                    }
                }
            }

            // Exactly one name gives a one-line sentence; two or more give a header followed by
            // one indented name per line.
            if( invalidPolicyNames.size() == 1 ) {
                msg = "The policy: " + (String)invalidPolicyNames.get(0) + " does not contain any alias member.";
            }
            else if( invalidPolicyNames.size() > 1 ) {
                StringBuffer buf = new StringBuffer();
                buf.append("The following policies do not contain any alias member,");
                // Caps how many names are listed. With 3 names the lines end "a," "b," "c."; with
                // 12 names the first ten all end with a comma, since none of them is the last
                // element, and "..." then marks the two that were left out.
                int max = 10;
                for( int i=0; i<max && i<invalidPolicyNames.size(); i++ ) {
                    String polname = (String)invalidPolicyNames.get(i);
                    if( i == invalidPolicyNames.size() - 1 ) {
                        buf.append( "\n  " + polname + ".");
                    }
                    else {
                        buf.append( "\n  " + polname + ",");
                    }
                }
                if( invalidPolicyNames.size() > max ) {
                    buf.append("...\n");
                }

                msg = buf.toString();
            }
        }
        catch(Exception ex) {
            // A failure is logged rather than thrown, so this check never breaks its caller; the
            // caller only loses the message.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return msg;
    }

	// Returns a message listing the non-predefined aliases that have no members.
    public static String checkEmptyAliasMemberOfAliases(IPropertyManager pm) {
        // Read before the try block, so a failure here reaches the caller instead of being logged
        // like the later steps.
        AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
        boolean foundEmptyAlias = false;
        // This first pass only decides whether a cleanup is worth running; it stops at the first
        // empty alias that is not predefined and collects no names.
        for( int i=0; i<aliases.length; i++ ) {
            if( !aliases[i].isPredefined() &&  aliases[i].getMembers().size() == 0 ) {
                foundEmptyAlias = true;
                break;
            }
        }

        if( foundEmptyAlias ) {
        	removeUnusedAliases(pm);  // remove the unreferenced auto-generated alias objects
            // Re-read the aliases in case empty alias groups are removed.
            aliases = (AliasTripletObj[]) pm.getPropList("alias");
        }

        String msg = null;
        try {
            ArrayList invalidAliasNames = new ArrayList();

            // Works on the re-read list, so aliases removed above no longer appear; predefined
            // aliases are never reported, even when empty.
            for( int i=0; i<aliases.length; i++ ) {
                if( aliases[i].isPredefined() ) {
                    continue;
                }
                if( aliases[i].getMembers().size() == 0 ) {
                    invalidAliasNames.add(aliases[i].getName());
                }
            }

            // Same wording scheme and ten-name cap as the policy message in
            // checkEmptyAliasMemberOfPolicies.
            if( invalidAliasNames.size() == 1 ) {
                msg = "The alias: " + (String)invalidAliasNames.get(0) + " does not contain any member.";
            }
            else if( invalidAliasNames.size() > 1 ) {
                StringBuffer buf = new StringBuffer();
                buf.append("The following aliases do not contain any member,");
                int max = 10;
                for( int i=0; i<max && i<invalidAliasNames.size(); i++ ) {
                    String alname = (String)invalidAliasNames.get(i);
                    if( i == invalidAliasNames.size() - 1 ) {
                        buf.append( "\n  " + alname + ".");
                    }
                    else {
                        buf.append( "\n  " + alname + ",");
                    }
                }
                if( invalidAliasNames.size() > max ) {
                    buf.append( "...\n");
                }

                msg = buf.toString();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        return msg;
    }

    // Logs the reports on unused and missing objects.
    public static void objectReports(IPropertyManager pm) {
        // The reports only read pm and write to the log, so their order sets only the order of the
        // log sections; they share one try, so an exception in one report skips every report after
        // it.
        try {
        	aliasesUsedReport(pm);
        	aliasMissingReport(pm);

        	addrGrpsUsedReport(pm);
        	addrGrpsMissingReport(pm);

        	authGroupUsedReport(pm);
        	interfaceUsedReport(pm);
        	natUsedReport(pm);
        	proxiesReport(pm);
        	wbReport(pm);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    // Warns about invalid alias members and reports the auto-generated aliases that are not in use.
    public static void aliasesUsedReport(IPropertyManager pm) {
        // This report has no try block of its own; objectReports catches whatever it throws.
        AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");

        // Make sure all of complex alias group members are valid
        ArrayList validAliasNames = new ArrayList();
        // Every alias name counts as valid, predefined ones included, so nested references to
        // predefined aliases raise no warning.
        for( int i=0; i<aliases.length; i++ ) {
        	validAliasNames.add(aliases[i].getName()); // predefined aliases are also valid.
        }
        // Alias members are mixed: a String member names another alias, while member objects such
        // as AliasTripletMember hold address, user and interface fields; only String members are
        // checked here.
        for( int i=0; i<aliases.length; i++ ) {
        	Iterator it = aliases[i].getMembers().iterator();
        	while( it != null && it.hasNext() ) {
        		Object mem = it.next();
        		// contains() on an ArrayList is a linear scan, so this pass costs aliases times
        		// members times names; a bad member is only warned about and is never removed.
        		if( mem instanceof String && !validAliasNames.contains(mem) ) {
        			logger.warn( "Alias: " + aliases[i] + " contains an invalid alias member: " + mem );
        		}
        	}
        }

		// Build a table containing the names of used aliases
		HashMap usedAliases = buildUsedAliasTable(pm);
		ArrayList notUsedUserAliases = new ArrayList();
		ArrayList notUsedAutoAliases = new ArrayList();
    	for( int i=0; i < aliases.length; i++ ) {
    		if( aliases[i].isUserCreatedObj() ) {
				if( !usedAliases.containsKey(aliases[i].getName()) ) {
    				notUsedUserAliases.add(aliases[i].getName());
				}
    		}
    		else if( aliases[i].isAutoGeneratedObj() ) {
				if( !usedAliases.containsKey(aliases[i].getName()) ) {
    				notUsedAutoAliases.add(aliases[i].getName());
				}
    		}
    	}

		if( notUsedAutoAliases.size() == 0 ) {
			logger.info("No unused (autogenerated) aliases to report.");
			return;
		}

		logger.info("");
		logger.info("************************************************************");
		logger.info( "Report on aliases that are not used");
		logger.info("************************************************************");

		logger.info("Auto-generated aliases:");
		logger.info("----------------------");
    	Iterator it = notUsedAutoAliases.iterator();
    	while( it != null && it.hasNext() ) {
    		logger.info( "  " + (String) it.next() );
    	}

		logger.info("************************************************************");
		logger.info("");
    }
    
    public static void addrGrpsUsedReport(IPropertyManager pm) {
		// Build a table containing the names of used address-groups
		HashMap usedAddrGrps = buildUsedAddressGroupsTable(pm);
    	AddressGroupObj[] addressGroups = (AddressGroupObj[]) pm.getPropList("address-group");
		ArrayList notUsedUserAddrGrps = new ArrayList();
		ArrayList notUsedAutoAddrGrps = new ArrayList();
    	for( int i=0; i < addressGroups.length; i++ ) {
    		if( addressGroups[i].isUserCreatedObj() ) {
				if( !usedAddrGrps.containsKey(addressGroups[i].getName()) ) {
    				notUsedUserAddrGrps.add(addressGroups[i].getName());
				}
    		}
    		else if( addressGroups[i].isAutoGeneratedObj() ) {
				if( !usedAddrGrps.containsKey(addressGroups[i].getName()) ) {
    				notUsedAutoAddrGrps.add(addressGroups[i].getName());
				}
    		}
    	}

		// Logs one summary line and returns early when neither list has names; otherwise the
		// banner frames whichever sections follow.
		if( notUsedUserAddrGrps.size() == 0 && notUsedAutoAddrGrps.size() == 0 ) {
			logger.info("No unused address groups to report.");
			return;
		}

		logger.info("");
		logger.info("***********************************************************");
		logger.info( "Report on address groups that are not used");
		logger.info("***********************************************************");
		
		if( notUsedUserAddrGrps.size() > 0 ) {
			logger.info("User-created address groups:");
			logger.info("----------------------------");
	    	Iterator it = notUsedUserAddrGrps.iterator();
	    	while( it != null && it.hasNext() ) {
	    		logger.info( "  " + (String) it.next() );
	    	}
		}

		if( notUsedAutoAddrGrps.size() > 0 ) {
			logger.info("Auto-generated address groups:");
			logger.info("------------------------------");
	    	Iterator it = notUsedAutoAddrGrps.iterator();
	    	while( it != null && it.hasNext() ) {
	    		logger.info( "  " + (String) it.next() );
	    	}
		}

		logger.info("***********************************************************");
		logger.info("");
	}

    /**
     * Works in the opposite direction from the unused report: it collects names that other objects
     * refer to but that match no existing address group. Every field scanned here is also recorded
     * by buildUsedAddressGroupsTable, so any name found missing here is one that the table would
     * count as used.
     */
    public static void addrGrpsMissingReport(IPropertyManager pm) {
    	ArrayList missingAddrGrps = new ArrayList();
    	AddressGroupObj[] addressGroups = (AddressGroupObj[]) pm.getPropList("address-group");
    	// Existing names go into a HashMap for constant-time lookup; missing names go into an
    	// ArrayList whose contains() check keeps each name once and in first-seen order, which is
    	// the order the report prints them.
    	HashMap existingAddrGrps = new HashMap();
    	for( int i=0; i < addressGroups.length; i++ ) {
    		existingAddrGrps.put(addressGroups[i].getName(), addressGroups[i].getName());
    	}
    	
    	// Check the address groups for the missing member.
    	for( int i=0; i < addressGroups.length; i++ ) {
	    	AddressGroupMembObj[] members = addressGroups[i].getAddressGroupMembObjs();
	    	for( int mi=0; mi < members.length; mi++ ) {
		    	// A member whose type is "Address Group" names a nested group; members of other
		    	// types are not name references and are skipped.
		    	if( members[mi].getType().equals("Address Group") ) {
		    		String missingName = members[mi].getAddressGroup();
		    		if( missingName != null && !missingName.equals("") ) {
		    			if( !existingAddrGrps.containsKey(missingName) ) {
		    				if( !missingAddrGrps.contains(missingName) ) {
		    					missingAddrGrps.add(missingName);
		    				}
		    			}
		    		}
		    	}
	    	}
    	}

    	// NAT items come from several map classes, and the instanceof chain reads the group-name
    	// fields of each one: two for static maps, one for virtual-IP and port-forwarding maps,
    	// and none for dynamic maps, whose branch is empty.
    	NATLoadBalObj[] nats = (NATLoadBalObj[]) pm.getPropList("nat");
    	for( int i=0; i < nats.length; i++ ) {
    		NATLBBaseMapObj[] items = nats[i].getItems();
    		for( int j=0; j < items.length; j++ ) {
    			NATLBBaseMapObj nat = items[j];

                if( (nat instanceof NATStaticMapObj ) ) {
                	String missingName = ((NATStaticMapObj)nat).getExtAddressGroup();
            		if( missingName != null && !missingName.equals("") ) {
            			if( !existingAddrGrps.containsKey(missingName) ) {
            				if( !missingAddrGrps.contains(missingName) ) {
            					missingAddrGrps.add(missingName);
            				}
            			}
            		}

                	missingName = ((NATStaticMapObj)nat).getIntAddressGroup();
            		if( missingName != null && !missingName.equals("") ) {
            			if( !existingAddrGrps.containsKey(missingName) ) {
            				if( !missingAddrGrps.contains(missingName) ) {
            					missingAddrGrps.add(missingName);
            				}
            			}
            		}
                }
                else if( nat instanceof LoadBalVirtualIPMapObj ) {
                	String missingName = ((LoadBalVirtualIPMapObj)nat).getAddressGroup();
            		if( missingName != null && !missingName.equals("") ) {
            			if( !existingAddrGrps.containsKey(missingName) ) {
            				if( !missingAddrGrps.contains(missingName) ) {
            					missingAddrGrps.add(missingName);
            				}
            			}
            		}
                }
                else if( nat instanceof NATDynamicMapObj ) {
                }
                else if( nat instanceof NATPortForwMapObj ) {
                	String missingName = ((NATPortForwMapObj)nat).getToAddressObjName();
            		if( missingName != null && !missingName.equals("") ) {
            			if( !existingAddrGrps.containsKey(missingName) ) {
            				if( !missingAddrGrps.contains(missingName) ) {
            					missingAddrGrps.add(missingName);
            				}
            			}
            		}
                }
    		}
    	}

    	IPSecActionObj[] ipsecActions = (IPSecActionObj[]) pm.getPropList("ipsec-action");
        for( int i=0; i < ipsecActions.length; i++ ) {
        	String missingName = ipsecActions[i].getPeerTunnelAddressName();
    		// "Any" in the peer tunnel field is treated as a keyword rather than a group name, so
    		// it is never reported as missing.
    		if( missingName != null && !missingName.equals("") && !missingName.equals("Any")) {
    			if( !existingAddrGrps.containsKey(missingName) ) {
    				if( !missingAddrGrps.contains(missingName) ) {
    					missingAddrGrps.add(missingName);
    				}
    			}
    		}

    		// Each local/remote pair can name up to three groups (local, remote and NAT address),
    		// and each is checked the same way.
    		LocalRemotePairAddrGroupsObj[] members = ipsecActions[i].getLocalRemotePairs();
            for( int j=0; j < members.length; j++ ) {
            	missingName = members[j].getLocalAddr();
	    		if( missingName != null && !missingName.equals("") ) {
	    			if( !existingAddrGrps.containsKey(missingName) ) {
	    				if( !missingAddrGrps.contains(missingName) ) {
	    					missingAddrGrps.add(missingName);
	    				}
	    			}
	    		}
	
            	missingName = members[j].getRemoteAddr();
	    		if( missingName != null && !missingName.equals("") ) {
	    			if( !existingAddrGrps.containsKey(missingName) ) {
	    				if( !missingAddrGrps.contains(missingName) ) {
	    					missingAddrGrps.add(missingName);
	    				}
	    			}
	    		}
	
            	missingName = members[j].getNatAddr();
	    		if( missingName != null && !missingName.equals("") ) {
	    			if( !existingAddrGrps.containsKey(missingName) ) {
	    				if( !missingAddrGrps.contains(missingName) ) {
	    					missingAddrGrps.add(missingName);
	    				}
	    			}
	    		}
            }
        }
        
    	IKEPolicyObj[] ikePolicies = (IKEPolicyObj[]) pm.getPropList("ike-policy");
        for( int i=0; i < ikePolicies.length; i++ ) {
        	String missingName = ikePolicies[i].getPeerAddr();
    		if( missingName != null && !missingName.equals("") ) {
    			if( !existingAddrGrps.containsKey(missingName) ) {
    				if( !missingAddrGrps.contains(missingName) ) {
    					missingAddrGrps.add(missingName);
    				}
    			}
    		}

        	missingName = ikePolicies[i].getAddressGrp();
    		if( missingName != null && !missingName.equals("") ) {
    			if( !existingAddrGrps.containsKey(missingName) ) {
    				if( !missingAddrGrps.contains(missingName) ) {
    					missingAddrGrps.add(missingName);
    				}
    			}
    		}
        }
        
        InterfaceObj[] interfaces = (InterfaceObj[]) pm.getPropList("interface");
        for( int i=0; i < interfaces.length; i++ ) {
        	// An interface with no physical part has no login address fields and is skipped.
        	PhysicalIfObj ifObj = interfaces[i].getPhysicalIfObj();
        	if( ifObj != null ) {
	        	String missingName = ifObj.getLoginAddr();
	    		if( missingName != null && !missingName.equals("") ) {
	    			if( !existingAddrGrps.containsKey(missingName) ) {
	    				if( !missingAddrGrps.contains(missingName) ) {
	    					missingAddrGrps.add(missingName);
	    				}
	    			}
	    		}
	
	        	missingName = ifObj.getNoLoginAddr();
	    		if( missingName != null && !missingName.equals("") ) {
	    			if( !existingAddrGrps.containsKey(missingName) ) {
	    				if( !missingAddrGrps.contains(missingName) ) {
	    					missingAddrGrps.add(missingName);
	    				}
	    			}
	    		}
        	}
        }

        RASUserGroupObj[] rasUserGroups = (RASUserGroupObj[]) pm.getPropList("ras-user-group");
        for( int i=0; i < rasUserGroups.length; i++ ) {
        	String missingName = rasUserGroups[i].getAddrGrpName();
    		if( missingName != null && !missingName.equals("") ) {
    			if( !existingAddrGrps.containsKey(missingName) ) {
    				if( !missingAddrGrps.contains(missingName) ) {
    					missingAddrGrps.add(missingName);
    				}
    			}
    		}
        }

        // Only AliasTripletMember members carry an address field that names a group; String
        // members name aliases and are ignored here.
        AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
    	for( int i=0; i < aliases.length; i++ ) {
    		Iterator it = aliases[i].getMembers().iterator();
    		while( it != null && it.hasNext() ) {
    			Object mem = it.next();
    			if( mem instanceof AliasTripletMember ) {
    				String missingName = ((AliasTripletMember)mem).getAddress();
    	    		if( missingName != null && !missingName.equals("") ) {
	        			if( !existingAddrGrps.containsKey(missingName) ) {
	        				if( !missingAddrGrps.contains(missingName) ) {
	        					missingAddrGrps.add(missingName);
	        				}
	        			}
    	    		}
    			}
    		}
    	}

        OneToOneRuleEntryObj[] oneToOneNats = (OneToOneRuleEntryObj[]) pm.getPropList("one-to-one-nat-rule");
        for( int i=0; i < oneToOneNats.length; i++ ) {
        	String missingName = oneToOneNats[i].getNatAddress();
    		if( missingName != null && !missingName.equals("") ) {
    			if( !existingAddrGrps.containsKey(missingName) ) {
    				if( !missingAddrGrps.contains(missingName) ) {
    					missingAddrGrps.add(missingName);
    				}
    			}
    		}
        	missingName = oneToOneNats[i].getRealAddress();
    		if( missingName != null && !missingName.equals("") ) {
    			if( !existingAddrGrps.containsKey(missingName) ) {
    				if( !missingAddrGrps.contains(missingName) ) {
    					missingAddrGrps.add(missingName);
    				}
    			}
    		}
        }

    	// With nothing missing, one summary line is logged and the banner is skipped.
    	if( missingAddrGrps.size() == 0 ) {
    		logger.info("No missing address groups to report.");
    		return;
    	}
    	
		logger.info("");
		logger.info("***********************************************************");
		logger.info( "Report on address groups that are missing");
		logger.info("***********************************************************");
		Iterator it = missingAddrGrps.iterator();
		while( it != null && it.hasNext() ) {
			logger.info( "  " + (String) it.next() );
		}

		logger.info("***********************************************************");
		logger.info("");
    }

    /**
     * Deletes unreferenced address groups in one batch, but only when the config holds at least
     * nAddrGroupMintoTriggerDelete groups. Every failure, including Errors, is logged and
     * swallowed. The delete is the last step, so a failure during the scan leaves the config
     * unchanged.
     */
    public static void removeUnusedAddressGrps(IPropertyManager pm, int nAddrGroupMintoTriggerDelete) {
		logger.info("removeUnusedAddressGrps ...");
		try {
	    	AddressGroupObj[] addressGroups = (AddressGroupObj[]) pm.getPropList("address-group");
	
	        // Skip the cleanup if the total number is less than the min required to trigger it
	        if( addressGroups.length < nAddrGroupMintoTriggerDelete ) {
	            // Example: 40 groups with a threshold of 50 logs this line and returns without
	            // deleting; with a threshold of 0 or less the cleanup always runs.
	            logger.info("Skip the cleanup of unused address groups because the total number of address groups is " + addressGroups.length + 
	            		         " (less than the min required to trigger: "+ nAddrGroupMintoTriggerDelete + ").");
	            return;
	        }

			// Build a table containing the names of used address-groups
			HashMap usedAddrGrps = buildUsedAddressGroupsTable(pm);
		
	    	ArrayList unusedAddrGrps = new ArrayList();
	    	for( int i=0; i < addressGroups.length; i++ ) {
	    		if( !usedAddrGrps.containsKey(addressGroups[i].getName()) ) {
	    			if(addressGroups[i].isAutoGeneratedObj()) {
	    				logger.info("Deleting unreferenced auto-generated address group: " + addressGroups[i].getName());
		    			unusedAddrGrps.add(addressGroups[i]);
	    			}
	    			else if(addressGroups[i].isUserCreatedObj()) {
	    				String nm = addressGroups[i].getName();
	    				// Both patterns must match the whole name. The first takes names ending in
	    				// '.' or '_' plus one of the listed suffixes, such as "web.from" or
	    				// "srv_snat"; the second takes names ending in '.' and digits, such as
	    				// "host.12". Because && binds tighter than ||, the IpHelper.isValidIp test
	    				// applies only to the second pattern and keeps digit-ended names that the
	    				// helper accepts as an address. Other user-created groups are never
	    				// deleted.
	    				if( nm.matches(".*[._](from|to|1nat|dnat|snat|rem|loc|trm|tlc)") ||
	    					   nm.matches(".*[.][0-9]+") && !IpHelper.isValidIp(nm) ) {
	        				logger.info("Deleting unreferenced user-created address group: " + addressGroups[i].getName());
		    			    unusedAddrGrps.add(addressGroups[i]);    
	    				}
	    			}
	    		}
	    	}
	
			if( unusedAddrGrps.size() > 0 ) {
				// The typed toArray gives delPropList an AddressGroupObj[]; the call is skipped
				// when nothing qualified.
				pm.delPropList( (AddressGroupObj[]) unusedAddrGrps.toArray(new AddressGroupObj[0]) );
			}
		}
		catch( Throwable t ) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
		}
    }

    // Return value: hashmap containing the names of used address groups.
    public static HashMap buildUsedAddressGroupsTable(IPropertyManager pm) {
		// Used as a set: each key maps to itself and callers only test containsKey, so a name
		// referenced many times is stored once. Names are recorded whether or not a group with
		// that name exists.
		HashMap usedAddrGrps = new HashMap();

    	// Read from pm on each call, so the table reflects the current config even after a cleanup
    	// earlier in the same run.
    	AddressGroupObj[] addressGroups = (AddressGroupObj[]) pm.getPropList("address-group");
	    // Logged on every call, so each report or cleanup that builds this table adds these count
	    // lines to the log.
	    logger.info("The total number of address groups: " + addressGroups.length);

	    // Collect the address groups referenced by other address groups.
	    for( int i=0; i < addressGroups.length; i++ ) {
		   	AddressGroupMembObj[] members = addressGroups[i].getAddressGroupMembObjs();
		   	for( int j=0; j < members.length; j++ ) {
			   	if( members[j].getType().equals("Address Group") ) {
			   		String name = members[j].getAddressGroup();
			   		if( name != null && !name.equals("") ) {
		    			usedAddrGrps.put(name, name);
			   		}
			   	}
		   	}
	    }
	
	    // Reads the same NAT item fields as addrGrpsMissingReport; dynamic maps name no group.
	    NATLoadBalObj[] nats = (NATLoadBalObj[]) pm.getPropList("nat");
	    for( int i=0; i < nats.length; i++ ) {
	    	NATLBBaseMapObj[] items = nats[i].getItems();
	    	for( int j=0; j < items.length; j++ ) {
	    		NATLBBaseMapObj nat = items[j];
	
	            if( (nat instanceof NATStaticMapObj ) ) {
	            	String name = ((NATStaticMapObj)nat).getExtAddressGroup();
	        		if( name != null && !name.equals("") ) {
	        			usedAddrGrps.put(name, name);
	        		}
	
	            	name = ((NATStaticMapObj)nat).getIntAddressGroup();
	        		if( name != null && !name.equals("") ) {
	        			usedAddrGrps.put(name, name);
	        		}
	            }
	            else if( nat instanceof LoadBalVirtualIPMapObj ) {
	            	String name = ((LoadBalVirtualIPMapObj)nat).getAddressGroup();
	        		if( name != null && !name.equals("") ) {
	        			usedAddrGrps.put(name, name);
	        		}
	            }
	            else if( nat instanceof NATDynamicMapObj ) {
	            }
	            else if( nat instanceof NATPortForwMapObj ) {
	            	String name = ((NATPortForwMapObj)nat).getToAddressObjName();
	        		if( name != null && !name.equals("") ) {
	        			usedAddrGrps.put(name, name);
	        		}
	            }
	    	}
	    }
	
	    IPSecActionObj[] ipsecActions = (IPSecActionObj[]) pm.getPropList("ipsec-action");
	    for( int i=0; i < ipsecActions.length; i++ ) {
	    	String tunnelPeerAddrObjectName = ipsecActions[i].getPeerTunnelAddressName();
	    	// The peer tunnel name is recorded as it is, keyword values included; only null and
	    	// empty names are skipped.
	    	if( tunnelPeerAddrObjectName != null && !tunnelPeerAddrObjectName.equals("") ) {
	    		usedAddrGrps.put(tunnelPeerAddrObjectName, tunnelPeerAddrObjectName);
	    	}
	
	    	LocalRemotePairAddrGroupsObj[] members = ipsecActions[i].getLocalRemotePairs();
	        for( int j=0; j < members.length; j++ ) {
	        	String name = members[j].getLocalAddr();
	    		if( name != null && !name.equals("") ) {
	    			usedAddrGrps.put(name, name);
	    		}
	
	        	name = members[j].getRemoteAddr();
	    		if( name != null && !name.equals("") ) {
	    			usedAddrGrps.put(name, name);
	    		}
	
	        	name = members[j].getNatAddr();
	    		if( name != null && !name.equals("") ) {
	    			usedAddrGrps.put(name, name);
	    		}
	        }
	    }
	    
    	IKEPolicyObj[] ikePolicies = (IKEPolicyObj[]) pm.getPropList("ike-policy");
        for( int i=0; i < ikePolicies.length; i++ ) {
        	String title = ikePolicies[i].getPeerAddr();
    		if( title != null && !title.equals("") ) {
    			usedAddrGrps.put(title, title);
    		}
    		
        	title = ikePolicies[i].getAddressGrp();
    		if( title != null && !title.equals("") ) {
    			usedAddrGrps.put(title, title);
    		}
        }
	
	    InterfaceObj[] interfaces = (InterfaceObj[]) pm.getPropList("interface");
	    for( int i=0; i < interfaces.length; i++ ) {
	    	// Same physical-interface guard as in the missing report: an interface without one
	    	// adds no names.
	    	PhysicalIfObj ifObj = interfaces[i].getPhysicalIfObj();
	    	if( ifObj != null ) {
	        	String name = ifObj.getLoginAddr();
	    		if( name != null && !name.equals("") ) {
	    			usedAddrGrps.put(name, name);
	    		}
	
	    		name = ifObj.getNoLoginAddr();
	    		if( name != null && !name.equals("") ) {
	    			usedAddrGrps.put(name, name);
	    		}
	    	}
	    }

        RASUserGroupObj[] rasUserGroups = (RASUserGroupObj[]) pm.getPropList("ras-user-group");
        for( int i=0; i < rasUserGroups.length; i++ ) {
        	String name = rasUserGroups[i].getAddrGrpName();
    		if( name != null && !name.equals("") ) {
    			usedAddrGrps.put(name, name);
    		}
        }

		AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
    	for( int i=0; i < aliases.length; i++ ) {
    		Iterator it = aliases[i].getMembers().iterator();
    		while( it != null && it.hasNext() ) {
    			Object mem = it.next();
    			if( mem instanceof AliasTripletMember ) {
    				String name = ((AliasTripletMember)mem).getAddress();
    	    		if( name != null && !name.equals("") ) {
	        			usedAddrGrps.put(name, name);
    	    		}
    			}
    		}
    	}

        OneToOneRuleEntryObj[] oneToOneNats = (OneToOneRuleEntryObj[]) pm.getPropList("one-to-one-nat-rule");
        for( int i=0; i < oneToOneNats.length; i++ ) {
        	String name = oneToOneNats[i].getNatAddress();
    		if( name != null && !name.equals("") ) {
    			usedAddrGrps.put(name, name);
    		}
        	name = oneToOneNats[i].getRealAddress();
    		if( name != null && !name.equals("") ) {
    			usedAddrGrps.put(name, name);
    		}
        }

        // Keep the L2TP virtual IP pool while L2TP is enabled.
        L2TPObj[] l2tpObjs = (L2TPObj[]) pm.getPropList("l2tp");
        // A pool counts as used only while its L2TP object is enabled, so disabling L2TP lets
        // removeUnusedAddressGrps delete the pool when its other rules allow it.
        for( int i=0; i < l2tpObjs.length; i++ ) {
        	String name = l2tpObjs[i].getVirtualIpPool();
    		if( l2tpObjs[i].isEnabled() && name != null ) {
    			usedAddrGrps.put(name, name);
    		}
        }    	

	    // Counts distinct referenced names, including those with no matching group, so this number
	    // can exceed the number of groups.
	    logger.info("The number of used address groups: " + usedAddrGrps.size());
		return usedAddrGrps;
    }

    // ************************************************************
    // Auth Group Report
    // ************************************************************
    public static void authGroupUsedReport(IPropertyManager pm) {
		// Build a table containing the names of used auth-group objects
		HashMap usedObjs = buildUsedAuthGroupTable(pm);
		ArrayList notUsedUserObjs = new ArrayList();
		ArrayList notUsedAutoObjs = new ArrayList();
    	AuthGroupObj[] objs = (AuthGroupObj[]) pm.getPropList("auth-group");
    	for( int i=0; i < objs.length; i++ ) {
    		if( objs[i].isUserCreatedObj() ) {
				if( !usedObjs.containsKey(objs[i].getName()) ) {
    				notUsedUserObjs.add(objs[i].getName());
				}
    		}
    		else if( objs[i].isAutoGeneratedObj() ) {
				if( !usedObjs.containsKey(objs[i].getName()) ) {
    				notUsedAutoObjs.add(objs[i].getName());
				}
    		}
    	}

		// Unlike the alias and interface reports, this method does not return early: the
		// missing-object section below runs either way.
		if( notUsedAutoObjs.size() == 0 ) {
			logger.info("No unused autogenerated auth-group objects to report.");
		}
		else {
			logger.info("");
			logger.info("***********************************************************");
			logger.info( "Report on autogenerated auth-group objects that are not used");
			logger.info("***********************************************************");
			
            if( notUsedAutoObjs.size() > 0 ) {
                logger.info("Auto-generated auth-group:");
                logger.info("--------------------------");
                Iterator it = notUsedAutoObjs.iterator();
                while( it != null && it.hasNext() ) {
                    logger.info( "  " + (String) it.next() );
                }
            }
	
			logger.info("***********************************************************");
			logger.info("");
		}

        // Report the missing groups.
        ArrayList notExistingObjs = new ArrayList();
        // Missing auth groups are names referenced by auth-group items or by alias members' user
        // fields that match no auth-group object. Example: an alias member whose user is "Sales",
        // with no auth group named "Sales", is listed.
        ArrayList allObjNames = new ArrayList();
        for( AuthGroupObj obj: objs ) {
            allObjNames.add(obj.getName());
        }
        // Iterates the map's values, which equal its keys; HashMap order is unspecified, so the
        // listed order is not sorted or stable.
        for( Object name: usedObjs.values() ) {
            if( !allObjNames.contains(name) ) {
                notExistingObjs.add((String)name);
            }
        }
        
        if( notExistingObjs.size() == 0 ) {
            logger.info("No missing auth-group objects to report.");
        }
        else {
            logger.info("");
            logger.info("***********************************************************");
            logger.info( "Report on missing auth-group objects");
            logger.info("***********************************************************");
            
            if( notExistingObjs.size() > 0 ) {
                Iterator it = notExistingObjs.iterator();
                while( it != null && it.hasNext() ) {
                    logger.info( "  " + (String) it.next() );
                }
            }
    
            logger.info("***********************************************************");
            logger.info("");
        }
    }

    public static void removeUnusedAuthGrps(IPropertyManager pm, int nAuthGroupMintoTriggerDelete) {
		logger.info("removeUnusedAuthGrps ...");
		try {
	    	AuthGroupObj[] objs = (AuthGroupObj[]) pm.getPropList("auth-group");
	
	        // Skip the cleanup if the total number is less than the min required to trigger it
	        if( objs.length < nAuthGroupMintoTriggerDelete ) {
	            logger.info("Skip the cleanup of unused auth groups because the total number of auth groups is " + objs.length + 
	            		         " (less than the min required to trigger: "+ nAuthGroupMintoTriggerDelete + ").");
	            return;
	        }

			// Build a table containing the names of used auth-group objects
			HashMap usedObjs = buildUsedAuthGroupTable(pm);
		
	    	ArrayList notUsedAutoObjs = new ArrayList();
	    	for( int i=0; i < objs.length; i++ ) {
	    		if( objs[i].isAutoGeneratedObj() ) {
					if( !usedObjs.containsKey(objs[i].getName()) ) {
	                    logger.info("Deleting unreferenced auto-generated auth group: " + objs[i].getName());
	    				notUsedAutoObjs.add(objs[i]);
	    			}
	    		}
	    	}
	
			if( notUsedAutoObjs.size() > 0 ) {
				pm.delPropList( (AuthGroupObj[]) notUsedAutoObjs.toArray(new AuthGroupObj[0]) );
			}
		}
		catch( Throwable t ) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
		}
    }

    // Return value: hashmap containing the actual names of the used auth-group objects.
    private static HashMap buildUsedAuthGroupTable(IPropertyManager pm) {
    	HashMap usedObjs = new HashMap();

        AuthGroupObj[] objs = (AuthGroupObj[]) pm.getPropList("auth-group");
        logger.info("The total number of auth-group objects: " + objs.length);

    	// Collect the auth groups referenced by other auth-group objects.
    	for( int i=0; i < objs.length; i++ ) {
	    	// Items of type "Authorized Group" name another auth group; items of other types are
	    	// not counted.
	    	AuthGroupObj.Item[] items = objs[i].getItems();
	    	for( int j=0; j < items.length; j++ ) {
		    	if( items[j].getType().equals("Authorized Group") ) {
		    		String name = items[j].getName();
		    		if( name != null && !name.equals("") ) {
                            usedObjs.put(name, name);
		    		}
		    	}
	    	}
    	}

        AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
        for( int i=0; i < aliases.length; i++ ) {
            Iterator it = aliases[i].getMembers().iterator();
            while( it != null && it.hasNext() ) {
                Object mem = it.next();
                if( mem instanceof AliasTripletMember ) {
                    // The user field of an alias triplet member is taken as a reference to an auth
                    // group by name.
                    String name = ((AliasTripletMember)mem).getUser();
                    if( name != null && !name.equals("") ) {
                        usedObjs.put(name, name);
                    }
                }
            }
        }
        logger.info("The number of used auth-group objects: " + usedObjs.size());
		return usedObjs;
    }

    /**
     * Renames references, not the auth group itself: in every non-predefined alias, triplet
     * members whose user equals originalName get newName. It edits the member objects and the list
     * returned by getMembers and makes no pm call to store them. Null, empty and "Any" users are
     * never matched, so passing "Any" as originalName changes nothing.
     */
    public static void changeAuthGroupObj(IPropertyManager pm, String originalName, String newName) {
        try {
        	AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
        	for( int i=0; i < aliases.length; i++ ) {
        		if( aliases[i].isPredefined() ) {
        			continue;
        		}
        		
        		// Records whether this alias was edited, so the dedup pass runs only where a
        		// rename could have made two members equal.
        		boolean changed = false;
        		ArrayList members = aliases[i].getMembers(); 
        		Iterator it = members.iterator();
        		while( it != null && it.hasNext() ) {
        			Object mem = it.next();
        			if( mem instanceof AliasTripletMember ) {
        				String name = ((AliasTripletMember)mem).getUser();
        				if( name != null && !name.equals("") && !name.equals("Any") ) {
            				if( name.equals(originalName) ) {
            					((AliasTripletMember)mem).setUser(newName);
            					changed = true;
            				}
        				}
        			}
        		}

        		// Remove the dup entries if any.
        		if( changed ) {
                    // Walks backwards so that removing index n does not shift elements still to be
                    // visited. indexOf returns the first element equal to mem under its equals();
                    // if that element sits before n, the later copy is removed. Example: [A, B,
                    // A2] where A2 now equals A: n=2 finds 0 and removes A2, while n=1 and n=0
                    // find themselves and stay.
                    for( int n=members.size() - 1; n >= 0; n-- ) {
                    	Object mem = members.get(n);
                    	int idx = members.indexOf(mem);
                        if( idx != -1 && idx != n ) {
                            logger.info( "alias: "+ aliases[i] +", remove duplicate entry: " + mem );
                            members.remove(n);
                        }
                    }            		
        		}
        	}
        }
        catch(Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    public static void removeUnusedAliases(IPropertyManager pm) {
        logger.info("removeUnusedAliases ...");
		try {
	        HashMap usedAliases = buildUsedAliasTable(pm);

	        ArrayList unusedAliases = new ArrayList();
	    	AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
	        for( int i=0; i < aliases.length; i++ ) {
	        	// Keep usedAliases and non-auto-generated aliases.
	        	if( aliases[i].isAutoGeneratedObj() ) {
		        	if( !usedAliases.containsKey(aliases[i].getName()) ) {
		        		logger.info("Deleting unreferenced alias: " + aliases[i].getName());
		        		unusedAliases.add(aliases[i]);  // delete this alias
		        	}
	        	}
	        }
	
	        // One batched delete; failures are logged here and the caller is not told.
	        if( unusedAliases.size() > 0 ) {
	            pm.delPropList((AliasTripletObj[]) unusedAliases.toArray(new AliasTripletObj[0]));
	        }
        }
        catch(Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    // Return value: hashmap containing the names of used aliases
    private static HashMap buildUsedAliasTable(IPropertyManager pm) {
        // Keys are the alias names referenced anywhere: as a String member of any alias, in a
        // service-icon policy's from or to list, in a DNAT rule, or as a policy's source or
        // destination alias.
        HashMap usedAliases = new HashMap();

        // Build a HashMap that contains the used alias names
        AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
        // Any String member counts, even when the alias holding it is itself unreferenced, so an
        // alias nested only inside an unused alias still counts as used.
        for( int i=0; i < aliases.length; i++ ) {
        	Iterator it = aliases[i].getMembers().iterator();
        	while( it != null && it.hasNext() ) {
        		Object mem = it.next();
        		if( mem instanceof String ) {
        			usedAliases.put((String)mem, (String)mem);
        		}
        	}
        }

        ServiceIconObj[] policyObjs = (ServiceIconObj[]) pm.getPropList("service-icon");
        for( int i=0; i < policyObjs.length; i++ ) {
            Iterator it = policyObjs[i].getFromAliases().iterator();
            while( it != null && it.hasNext() ) {
                String alName = (String)it.next();
                usedAliases.put( alName, alName );

                // Linear search for the alias the policy names; when none matches, alObj stays
                // null and only the name itself is recorded.
                AliasTripletObj alObj = null;
                for( int j=0; j < aliases.length; j++ ) {
                    if( aliases[j].getName().equals(alName) ) {
                        alObj = aliases[j];
                        break;
                    }
                }
                if( alObj != null ) {
                    // Records the aliases nested directly inside the named alias; deeper levels
                    // are already covered by the first pass over every alias's members.
                    Iterator subIt = alObj.getMembers().iterator();
                    while( subIt != null && subIt.hasNext() ) {
                        Object mem = subIt.next();
                        if( mem instanceof String ) {
                            usedAliases.put((String)mem, (String)mem);
                        }
                    }
                }
            }

            it = policyObjs[i].getToAliases().iterator();
            while( it != null && it.hasNext() ) {
                String alName = (String)it.next();
                usedAliases.put( alName, alName );

                AliasTripletObj alObj = null;
                for( int j=0; j < aliases.length; j++ ) {
                    if( aliases[j].getName().equals(alName) ) {
                        alObj = aliases[j];
                        break;
                    }
                }
                if( alObj != null ) {
                    Iterator subIt = alObj.getMembers().iterator();
                    while( subIt != null && subIt.hasNext() ) {
                        Object mem = subIt.next();
                        if( mem instanceof String ) {
                            usedAliases.put((String)mem, (String)mem);
                        }
                    }
                }
            }
        }

    	DnatRuleEntryObj[] dnats = (DnatRuleEntryObj[]) pm.getPropList("dnat-rule");
        for( int i=0; i < dnats.length; i++ ) {
        	String fromAlias = dnats[i].getFromAlias();
        	if( fromAlias != null && !fromAlias.equals("") ) {
        		usedAliases.put(fromAlias, fromAlias);
        	}
        	
        	String toAlias = dnats[i].getToAlias();
        	if( toAlias != null && !toAlias.equals("") ) {
        		usedAliases.put(toAlias, toAlias);
        	}
        }

    	// Only null is filtered for policy source and destination aliases, while the DNAT fields
    	// above also skip empty names.
    	PolicyObj[] policyobjs =  (PolicyObj[]) pm.getPropList("policy");
    	for( int i=0; i < policyobjs.length; i++ ) {
    		String alias = policyobjs[i].getSrcAlias();
    		if( alias != null ) {
    			usedAliases.put(alias, alias);
    		}

    		alias = policyobjs[i].getDstAlias();
    		if( alias != null ) {
    			usedAliases.put(alias, alias);
    		}
    	}

    	logger.info("The number of used alias objects: " + usedAliases.size());
        return usedAliases;
    }


    /**
     * Answers for one alias name without building the full table. It searches each service-icon
     * policy's from and to addresses through a PolicyObjUI wrapper, then asks each alias whether
     * it has a member of that name, and returns true at the first hit. DNAT rules and "policy"
     * objects are not searched.
     */
    public static boolean isAliasUsed( IPropertyManager pm, String aliasName ) {
    	// Wrapped so that List.contains below compares the name with the wrapper's address entries
    	// through WFSAddrAliasName.equals.
    	WFSAddrAliasName alias = new WFSAddrAliasName(aliasName);
        ServiceIconObj[] policyObjs = (ServiceIconObj[]) pm.getPropList("service-icon");
        for( ServiceIconObj policy: policyObjs ) {
            // A wrapper is built for each policy on every call, so the cost grows with the number
            // of policies scanned before a hit.
            PolicyObjUI ui = new PolicyObjUI(pm, policy);
            if( Arrays.asList(ui.getTmpFromAddrs()).contains(alias) ) {
                return true;
            }
            else if( Arrays.asList(ui.getTmpToAddrs()).contains(alias) ) {
                return true;
            }
        }
        
    	AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
        for( AliasTripletObj al: aliases ) {
        	if( al.containsMemberName(aliasName) ) {
        		return true;
        	}
        }
        
        return false;
    }

    /**
     * Lists alias names referenced from alias members, service-icon policies, "policy" objects and
     * DNAT rules that match no existing alias, each once and in first-seen order; the references
     * scanned are the ones buildUsedAliasTable records.
     */
    public static void aliasMissingReport(IPropertyManager pm) {
    	ArrayList missingAliasNames = new ArrayList();
        // Build a table containing the missing aliases.
		AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
    	// Holds the existing alias names, predefined ones included, so references to predefined
    	// aliases are never reported as missing.
    	HashMap existingAliases = new HashMap();
    	for( int i=0; i<aliases.length; i++ ) {
    		existingAliases.put(aliases[i].getName(), aliases[i].getName());
    	}
    	for( int i=0; i < aliases.length; i++ ) {
	        Iterator it = aliases[i].getMembers().iterator();
	        while( it != null && it.hasNext() ) {
	            Object mem = it.next();
	            if( mem instanceof String ) {
	            	String name = (String) mem;
	        		if( name != null && !name.equals("") ) {
	        			if( !existingAliases.containsKey(name) ) {
	        				if( !missingAliasNames.contains(name) ) {
	        					missingAliasNames.add(name);
	        				}
	        			}
	        		}
	            }
	        }
    	}

        // Checks the names on both sides of each service-icon policy; null and empty entries are
        // skipped.
        ServiceIconObj[] policyobjs = (ServiceIconObj[]) pm.getPropList("service-icon");
        for( int i=0; i < policyobjs.length; i++ ) {
            Iterator it = policyobjs[i].getFromAliases().iterator();
            while( it != null && it.hasNext() ) {
	            String name = (String) it.next();
        		if( name != null && !name.equals("") ) {
        			if( !existingAliases.containsKey(name) ) {
        				if( !missingAliasNames.contains(name) ) {
        					missingAliasNames.add(name);
        				}
        			}
        		}
            }
            it = policyobjs[i].getToAliases().iterator();
            while( it != null && it.hasNext() ) {
	            String name = (String) it.next();
        		if( name != null && !name.equals("") ) {
        			if( !existingAliases.containsKey(name) ) {
        				if( !missingAliasNames.contains(name) ) {
        					missingAliasNames.add(name);
        				}
        			}
        		}
            }
        }

    	// Source and destination aliases of "policy" objects use the same test and the same dedup
    	// list.
    	PolicyObj[] policyobjs2 =  (PolicyObj[]) pm.getPropList("policy");
    	for( int i=0; i < policyobjs2.length; i++ ) {
    		String name = policyobjs2[i].getSrcAlias();
    		if( name != null && !name.equals("") ) {
    			if( !existingAliases.containsKey(name) ) {
    				if( !missingAliasNames.contains(name) ) {
    					missingAliasNames.add(name);
    				}
    			}
    		}

    		name = policyobjs2[i].getDstAlias();
    		if( name != null && !name.equals("") ) {
    			if( !existingAliases.containsKey(name) ) {
    				if( !missingAliasNames.contains(name) ) {
    					missingAliasNames.add(name);
    				}
    			}
    		}
    	}

    	// The DNAT from and to aliases are checked last, so their missing names follow those found
    	// above in the printed order.
    	DnatRuleEntryObj[] dnats = (DnatRuleEntryObj[]) pm.getPropList("dnat-rule");
        for( int i=0; i < dnats.length; i++ ) {
        	String name = dnats[i].getFromAlias();
        	if( name != null && !name.equals("") ) {
    			if( !existingAliases.containsKey(name) ) {
    				if( !missingAliasNames.contains(name) ) {
    					missingAliasNames.add(name);
    				}
    			}
        	}
        	
        	String toAlias = dnats[i].getToAlias();
        	if( toAlias != null && !toAlias.equals("") ) {
    			if( !existingAliases.containsKey(toAlias) ) {
    				if( !missingAliasNames.contains(toAlias) ) {
    					missingAliasNames.add(toAlias);
    				}
    			}
        	}
        }
        
    	// With nothing missing, one summary line is logged and the banner is skipped.
    	if( missingAliasNames.size() == 0 ) {
    		logger.info("No missing aliases to report.");
    		return;
    	}
    	
		logger.info("");
		logger.info("***********************************************************");
		logger.info( "Report on aliases that are missing");
		logger.info("***********************************************************");
		Iterator it = missingAliasNames.iterator();
		while( it != null && it.hasNext() ) {
			logger.info( "  " + (String) it.next() );
		}

		logger.info("***********************************************************");
		logger.info("");
    }

    // ************************************************************
    // Interface Report
    // ************************************************************
    public static void interfaceUsedReport(IPropertyManager pm) {
		// Build a table containing the names of used interface
		HashMap usedObjs = buildUsedInterfaceTable(pm);
		ArrayList notUsedUserObjs = new ArrayList();
		ArrayList notUsedAutoObjs = new ArrayList();
    	InterfaceObj[] objs = (InterfaceObj[]) pm.getPropList("interface");
    	for( int i=0; i < objs.length; i++ ) {
    		if( objs[i].isUserCreatedObj() ) {
				if( !usedObjs.containsKey(objs[i].getName()) ) {
    				notUsedUserObjs.add(objs[i].getName());
				}
    		}
    		else if( objs[i].isAutoGeneratedObj() ) {
				if( !usedObjs.containsKey(objs[i].getName()) ) {
    				notUsedAutoObjs.add(objs[i].getName());
				}
    		}
    	}

		if( notUsedAutoObjs.size() == 0 ) {
			logger.info("No unused interface objects to report.");
			return;
		}

		logger.info("");
		logger.info("***********************************************************");
		logger.info( "Report on autogenerated interface objects that are not used");
		logger.info("***********************************************************");

		if( notUsedAutoObjs.size() > 0 ) {
			logger.info("Auto-generated interfaces:");
			logger.info("-------------------------");
			Iterator it = notUsedAutoObjs.iterator();
			while( it != null && it.hasNext() ) {
				logger.info( "  " + (String) it.next() );
			}
		}

		logger.info("***********************************************************");
		logger.info("");
	}

    // Return value: hashmap containing the actual names of the used interface objects.
    private static HashMap buildUsedInterfaceTable(IPropertyManager pm) {
    	// An interface name counts as used when it is named by a port-forwarding NAT's external
    	// interface, by an "Interface Group" item of another interface, by an alias triplet
    	// member's interface field, or by a one-to-one NAT rule.
    	HashMap usedObjs = new HashMap();

    	NATLoadBalObj[] nats = (NATLoadBalObj[]) pm.getPropList("nat");
    	for( int i=0; i < nats.length; i++ ) {
    		NATLBBaseMapObj[] items = nats[i].getItems();
    		for( int j=0; j < items.length; j++ ) {
    			// Only port-forwarding maps carry an external interface here; other NAT map kinds
    			// add nothing.
    			if( items[j] instanceof NATPortForwMapObj ) {
    				String name = ((NATPortForwMapObj)items[j]).getExtIntf();
    				if( name != null && !name.equals("") ) {
    					usedObjs.put(name, name);
    				}
    			}
    		}
    	}
    	
	    InterfaceObj[] objs = (InterfaceObj[]) pm.getPropList("interface");
	    for( int i=0; i < objs.length; i++ ) {
	    	InterfaceObj.Item[] items = objs[i].getItems();
	    	for( int j=0; j < items.length; j++ ) {
	    		if( items[j].getType().equals("Interface Group") ) {
	    			// The item object of an interface-group entry is taken as a name only when it
	    			// is a String; other object types are skipped.
	    			Object iFace = items[j].getItemObj();
		    		if( iFace instanceof String ) {
		    			String name = (String)iFace;
		    			if( name != null && !name.equals("") ) {
		    				usedObjs.put(name, name);
		    			}
		    		}
	    		}
	    	}
	    }

        AliasTripletObj[] aliases = (AliasTripletObj[]) pm.getPropList("alias");
        for( int i=0; i < aliases.length; i++ ) {
            Iterator it = aliases[i].getMembers().iterator();
            while( it != null && it.hasNext() ) {
                Object mem = it.next();
                if( mem instanceof AliasTripletMember ) {
                    String name = ((AliasTripletMember)mem).getIface();
                    if( name != null && !name.equals("") ) {
                        usedObjs.put(name, name);
                    }
                }
            }
        }

        // One-to-one NAT rules name their interface directly; empty names are skipped as
        // elsewhere.
        OneToOneRuleEntryObj[] oneToOneNats = (OneToOneRuleEntryObj[]) pm.getPropList("one-to-one-nat-rule");
        for( int i=0; i < oneToOneNats.length; i++ ) {
        	String name = oneToOneNats[i].getIntf();
    		if( name != null && !name.equals("") ) {
    			usedObjs.put(name, name);
    		}
        }

        logger.info("The number of used interface objects: " + usedObjs.size());
		return usedObjs;
    }

    // ************************************************************
    // NAT Report
    // ************************************************************
    public static void natUsedReport(IPropertyManager pm) {
		// Build a table containing the names of used nat
		HashMap usedObjs = buildUsedNatTable(pm);
		// Unlike the interface report, both lists are printed, user-created first, each only when
		// non-empty.
		ArrayList notUsedUserObjs = new ArrayList();
		ArrayList notUsedAutoObjs = new ArrayList();
    	NATLoadBalObj[] objs = (NATLoadBalObj[]) pm.getPropList("nat");
    	for( int i=0; i < objs.length; i++ ) {
    		if( objs[i].isUserCreatedObj() ) {
				if( !usedObjs.containsKey(objs[i].getName()) ) {
    				notUsedUserObjs.add(objs[i].getName());
				}
    		}
    		else if( objs[i].isAutoGeneratedObj() ) {
				if( !usedObjs.containsKey(objs[i].getName()) ) {
    				notUsedAutoObjs.add(objs[i].getName());
				}
    		}
    	}

		if( notUsedUserObjs.size() == 0 && notUsedAutoObjs.size() == 0 ) {
			logger.info("No unused NAT objects to report.");
			return;
		}

		logger.info("");
		logger.info("***********************************************************");
		logger.info( "Report on autogenerated NAT objects that are not used");
		logger.info("***********************************************************");
		
		if( notUsedUserObjs.size() > 0 ) {
			logger.info("User-created NATs:");
			logger.info("-----------------------");
			Iterator it = notUsedUserObjs.iterator();
			while( it != null && it.hasNext() ) {
				logger.info( "  " + (String) it.next() );
			}
		}

		if( notUsedAutoObjs.size() > 0 ) {
			logger.info("Auto-generated NATs:");
			logger.info("-------------------------");
			Iterator it = notUsedAutoObjs.iterator();
			while( it != null && it.hasNext() ) {
				logger.info( "  " + (String) it.next() );
			}
		}

		logger.info("***********************************************************");
		logger.info("");
	}


    /**
     * A NAT name is used when referenced by a "policy" NAT/load-balancing field, a service-icon
     * policy's NAT, a BOVPN tunnel pair's NAT action or an IPSec action pair's NAT action.
     * natUsedReport and removeUnusedNats both depend on this table.
     */
    public static HashMap buildUsedNatTable(IPropertyManager pm) {
        HashMap usedObjs = new HashMap();
        
        PolicyObj[] policyobjs =  (PolicyObj[]) pm.getPropList("policy");
    	for( int i=0; i < policyobjs.length; i++ ) {
            String nat = policyobjs[i].getNatLB();
            if( nat != null && !nat.equals("") ) {
                usedObjs.put(nat, nat);
            }
    	}

        ServiceIconObj[] policyobjs2 =  (ServiceIconObj[]) pm.getPropList("service-icon");
    	for( int i=0; i < policyobjs2.length; i++ ) {
            String nat = policyobjs2[i].getPolicyNAT();
            if( nat != null && !nat.equals("") ) {
                usedObjs.put(nat, nat);
            }
    	}

        BovpnTunnelObj[] tunnels = (BovpnTunnelObj[]) pm.getPropList("bovpn-tunnel");
        // Null tunnel lists and null pair arrays are skipped, so an absent section adds no names
        // instead of throwing.
        if( tunnels != null ) {
            for( int i=0; i < tunnels.length; i++ ) {
                LocalRemotePairObj[] members = tunnels[i].getLocalRemotePairs();
                if( members != null ) {
                    for( int j=0; j < members.length; j++ ) {
                        String natName = members[j].getNatAction();
                        if( natName != null && !"".equals(natName) ) {
                            usedObjs.put(natName, natName);
                        }
                    }
                }
            }
        }

        IPSecActionObj[] ipsecActions = (IPSecActionObj[]) pm.getPropList("ipsec-action");
        if( ipsecActions != null ) {
            for( int i=0; i < ipsecActions.length; i++ ) {
                LocalRemotePairAddrGroupsObj[] members = ipsecActions[i].getLocalRemotePairs();
                if( members != null ) {
                    for( LocalRemotePairAddrGroupsObj pair: members ) {
                        String natName = pair.getNatAction();
                        if( natName != null && !natName.equals("") ) {
                            usedObjs.put(natName, natName);
                        }
                    }
                }
            }
        }

        logger.info("The number of used NAT objects: " + usedObjs.size());
		return usedObjs;
    }

    public static void removeUnusedNats(IPropertyManager pm) {
		logger.info("removeUnusedNats ...");
		try {
	    	// Build a HashMap that contains the used nat names
	        HashMap usedNats = buildUsedNatTable(pm);
	    	
	        ArrayList unusedNats = new ArrayList();
	    	NATLoadBalObj[] objs = (NATLoadBalObj[]) pm.getPropList("nat");
	        for( int i=0; i < objs.length; i++ ) {
	        	String name = objs[i].getName();

	        	if( name != null && !usedNats.containsKey(name) ) {
	        		
	        		if( objs[i].isAutoGeneratedObj() ) {
		        		logger.info("1-Deleting unreferenced NAT: " + name);
		        		unusedNats.add(objs[i]);  // delete this object
	        		}

	        		// User-created NATs are kept in 11.4 mode; otherwise the generated-looking ones are removed.
	        		else if( objs[i].isUserCreatedObj() ) {
	        			// The mode is read only when pm is a VPMPropertyManager; any other manager
	        			// goes on to the pattern rule.
	        			if( pm instanceof VPMPropertyManager && ((VPMPropertyManager)pm).is114Mode() ) {
	        				;
	        			}
	        			else {
	        				// Uses the same suffix pattern as for address groups plus "vip", and
	        				// the digit form has no address test here. Example: a user-created
	        				// "web.dnat" of type "Static NAT" is deleted, while the same name with
	        				// another type, or "web" with any type, is kept.
	        				if( name.matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc)") || 
	        						name.matches(".*[.][0-9]+") ) { 
	        					String type = objs[i].getType();
	        					// A null type never matches, so a NAT without a type is kept.
	        					if( type != null && (type.equals("Port Forwarding NAT") ||
	        	        			                    type.equals("Load Balancing") ||
	        	        			                    type.equals("Static NAT")) ) {
	        				        logger.info("2-Deleting unreferenced NAT: " + name);
	        				        unusedNats.add(objs[i]);  // delete this object
	        					}
	        				}
	        			}
	        		}
	        	}
	        }
	
	        if( unusedNats.size() > 0 ) {
	            pm.delPropList((NATLoadBalObj[]) unusedNats.toArray(new NATLoadBalObj[0]));
	        }
		}
		catch(Exception ex) {
	        ex.printStackTrace();
	        logger.error(ex.getMessage(), ex);
		}
    }
    
    // ************************************************************
    // Policy Routing
    // ************************************************************
    // Return value: hashmap containing the names of used policyRoutings
    public static HashMap buildUsedPolicyRoutingTable(IPropertyManager pm) {
        // Collects policy-routing names referenced from "policy" and service-icon policies; null
        // and empty names are skipped.
        HashMap usedObjs = new HashMap();
        
        PolicyObj[] policyobjs =  (PolicyObj[]) pm.getPropList("policy");
    	for( int i=0; i < policyobjs.length; i++ ) {
            String policyRouting = policyobjs[i].getPolicyRouting();
            if( policyRouting != null && !policyRouting.equals("") ) {
            	usedObjs.put(policyRouting, policyRouting);
            }
    	}

        ServiceIconObj[] policyobjs2 =  (ServiceIconObj[]) pm.getPropList("service-icon");
    	for( int i=0; i < policyobjs2.length; i++ ) {
            String policyRouting = policyobjs2[i].getPolicyRouting();
            if( policyRouting != null && !policyRouting.equals("") ) {
            	usedObjs.put(policyRouting, policyRouting);
            }
    	}

	    logger.info("The number of used Policy Routing objects: " + usedObjs.size());
		return usedObjs;
    }

    /**
     * Deletes every non-predefined policy-routing object that no policy references, with no
     * auto/user split and no size threshold; failures are logged, not thrown.
     */
    public static void removeUnusedPolicyRoutingObjs(IPropertyManager pm) {
		logger.info("removeUnusedNats ...");
		try {
	    	// Build a HashMap that contains the used policyRouting names
	        HashMap usedObjs = buildUsedPolicyRoutingTable(pm);
	    	
	        ArrayList unusedObjs = new ArrayList();
	    	PolicyRoutingObj[] objs = (PolicyRoutingObj[]) pm.getPropList("policy-routing");
	        for( int i=0; i < objs.length; i++ ) {
	        	// Keep used and predefined objs.
	        	if( !objs[i].isPredefined() && !usedObjs.containsKey(objs[i].getName()) ) {
	        		logger.info("Deleting unused Policy Routing object: " + objs[i].getName());
	        		unusedObjs.add(objs[i]);  // delete this object
	        	}
	        }
	
	        if( unusedObjs.size() > 0 ) {
	            pm.delPropList((PolicyRoutingObj[]) unusedObjs.toArray(new PolicyRoutingObj[0]));
	        }
		}
		catch(Exception ex) {
	        ex.printStackTrace();
	        logger.error(ex.getMessage(), ex);
		}
    }
    
    // ************************************************************
    // Proxy Actions Report
    // ************************************************************
    public static void proxiesReport(IPropertyManager pm) {
        // Builds the set of referenced proxy action names once and uses it for both sections:
        // actions nothing uses, and referenced names that have no action object.
        HashMap usedObjs = buildUsedProxiesTable(pm);

        // Report the unused proxies
        ArrayList unusedActions = new ArrayList();
        ProxyActionObj[] objs = (ProxyActionObj[]) pm.getPropList("proxy-action");
        for( ProxyActionObj obj: objs ) {
            // Predefined actions are never reported as unused.
            if( !usedObjs.containsKey(obj.getName()) && !obj.isPredefined() ) {
                unusedActions.add(obj.getName());
            }
        }
        
        // Unlike the other reports, nothing at all is logged when the list is empty.
        if( unusedActions.size() > 0 ) {
            logger.info("");
            logger.info("***********************************************************");
            logger.info( "Report on unused proxies");
            logger.info("***********************************************************");
            for( String name: (ArrayList<String>) unusedActions ) {
                logger.info( "  " + name );
            }
            logger.info("***********************************************************");
            logger.info("");
        }

        // Report the missing proxies
        ArrayList missingActions = new ArrayList();
        // The casts are needed because the map is a raw type; each key is one referenced name. A
        // linear scan over all actions decides existence, so the cost is names times actions; a
        // referenced name that no action has is listed as missing.
        for( Map.Entry entry : (Set<Map.Entry>) usedObjs.entrySet() ) {
            String actionName = (String) entry.getKey();
            if( actionName == null || actionName.equals("") ) {
                continue;
            }
            
            boolean exists = false;
            for( ProxyActionObj obj: objs ) {
                if( actionName.equals(obj.getName()) ) {
                    exists = true;
                    break;
                }
            }
            if( !exists ) {
                missingActions.add(actionName);
            }
        }
        if( missingActions.size() > 0 ) {
            logger.info("");
            logger.info("***********************************************************");
            logger.info( "Report on mising proxies");
            logger.info("***********************************************************");
            for( String name: (ArrayList<String>) missingActions ) {
                logger.info( "  " + name);
            }
            logger.info("***********************************************************");
            logger.info("");
        }
    }

    /**
     * Collects proxy action names referenced from "policy" and service-icon proxy fields, plus the
     * per-protocol actions that each outgoing proxy action points to.
     */
    public static HashMap buildUsedProxiesTable(IPropertyManager pm) {
        HashMap usedObjs = new HashMap();
        
        PolicyObj[] policyobjs =  (PolicyObj[]) pm.getPropList("policy");
        for( PolicyObj policy: policyobjs ) {
            String proxy = policy.getProxy();
            if( proxy != null && !proxy.equals("") ) {
                usedObjs.put(proxy, proxy);
            }                
        }

        ServiceIconObj[] policyIcons =  (ServiceIconObj[]) pm.getPropList("service-icon");
        for( ServiceIconObj policyIcon: policyIcons ) {
            String proxy = policyIcon.getProxy();
            if( proxy != null && !proxy.equals("") ) {
                usedObjs.put(proxy, proxy);
            }                
        }

        // Proxy actions referenced by outgoing proxy actions.
        ProxyActionObj[] actions = (ProxyActionObj[]) pm.getPropList("proxy-action");
        for( ProxyActionObj action: actions ) {
        	
            if( action instanceof OutgoingProxyActionObj ) {
                OutgoingProxyActionObj obj = (OutgoingProxyActionObj) action;
            
                // Element 0 of each per-protocol array holds the action name. These four arrays
                // are indexed directly, so they must be non-null with at least one element; the
                // IMAP, POP3 and SMTP arrays below may be null and are then skipped.
                String httpProxy = obj.getHttpProxyAction()[0];
                if( httpProxy != null && !httpProxy.equals("") ) {
                	usedObjs.put(httpProxy, httpProxy);
                }
            
                String httpsProxy = obj.getHttpsProxyAction()[0];
                if( httpsProxy != null && !httpsProxy.equals("") ) {
                	usedObjs.put(httpsProxy, httpsProxy);
                }
            
                String sipProxy = obj.getSipProxyAction()[0];
                if( sipProxy != null && !sipProxy.equals("") ) {
                	usedObjs.put(sipProxy, sipProxy);
                }
            
                String ftpProxy = obj.getFtpProxyAction()[0];
                if( ftpProxy != null && !ftpProxy.equals("") ) {
                	usedObjs.put(ftpProxy, ftpProxy);
                }
            
                String[] imapStrs = obj.getIMAPProxyAction();
                if( imapStrs != null ) {
                    String imapProxy = imapStrs[0];
                    if( imapProxy != null && !imapProxy.equals("") ) {
                    	usedObjs.put(imapProxy, imapProxy);
                    }
                }
            
                String[] pop3Strs = obj.getPOP3ProxyAction();
                if( pop3Strs != null ) {
                    String pop3Proxy = pop3Strs[0];
                    if( pop3Proxy != null && !pop3Proxy.equals("") ) {
                    	usedObjs.put(pop3Proxy, pop3Proxy);
                    }
                }
            
                String[] smtpStrs = obj.getSMTPProxyAction();
                if( smtpStrs != null ) {
                    String smtpProxy = smtpStrs[0];
                    if( smtpProxy != null && !smtpProxy.equals("") ) {
                    	usedObjs.put(smtpProxy, smtpProxy);
                    }
                }
            }
        }                

        logger.info("The number of used proxies objects: " + usedObjs.size());
		return usedObjs;
    }

    // ************************************************************
    // Web Blocker Report
    // ************************************************************
    public static void wbReport(IPropertyManager pm) {
        // Same two-section shape as proxiesReport, limited to proxy helpers of the web-blocker
        // kind.
        HashMap usedObjs = buildUsedWebBlockersTable(pm);

        // Report the unused web blockers
        ArrayList unusedWbs = new ArrayList();
        ProxyHelperObj[] objs = (ProxyHelperObj[]) pm.getPropList("proxy-helper");
        for( ProxyHelperObj obj: objs ) {
            if( obj instanceof WebBlockerPHelperObj ) {
                // Predefined web blockers and helpers of other kinds never appear as unused.
                if( !obj.isPredefined() && !usedObjs.containsKey(obj.getName()) ) {
        			unusedWbs.add(obj.getName());
                }
            }
        }

        if( unusedWbs.size() > 0 ) {
            logger.info("");
            logger.info("***********************************************************");
            logger.info( "Report on unused web blockers");
            logger.info("***********************************************************");
            for( String name: (ArrayList<String>) unusedWbs ) {
                logger.info( "  " + name );
            }
            logger.info("***********************************************************");
            logger.info("");
        }
    	
        // Report the missing WBs
        ArrayList missingObjs = new ArrayList();
        for( Map.Entry entry : (Set<Map.Entry>) usedObjs.entrySet() ) {
        	String wbName = (String) entry.getKey();
            if( wbName == null || wbName.equals("") ) {
                continue;
            }
            
            boolean exists = false;
            for( ProxyHelperObj obj: objs ) {
                // A name counts as existing only if a web-blocker helper has it; a helper of
                // another kind with the same name does not count, so that name is listed as
                // missing.
                if( obj instanceof WebBlockerPHelperObj && wbName.equals(obj.getName()) ) {
                	exists = true;
                	break;
                }
            }
            if( !exists ) {
            	missingObjs.add(wbName);
            }
        }
        if( missingObjs.size() > 0 ) {
            logger.info("");
            logger.info("***********************************************************");
            logger.info( "Report on mising web blockers");
            logger.info("***********************************************************");
            for( String name: (ArrayList<String>) missingObjs ) {
            	logger.info( "  " + name);
            }
            logger.info("***********************************************************");
            logger.info("");
        }
    }

    /**
     * Collects web-blocker names referenced through the filter helper name of HTTP and HTTPS proxy
     * actions; other kinds of proxy action add nothing.
     */
    public static HashMap buildUsedWebBlockersTable(IPropertyManager pm) {
        HashMap usedObjs = new HashMap();
        
        // Web blockers referenced by HTTP and HTTPS proxy actions.
        ProxyActionObj[] actions = (ProxyActionObj[]) pm.getPropList("proxy-action");
        for( ProxyActionObj action: actions ) {        	
            if( action instanceof HttpProxyActionObj ) {
            	String name = ((HttpProxyActionObj)action).getFilterHelperName();
                if( name != null && !name.equals("") ) {
                    usedObjs.put(name, name);
                }
            }
            else if( action instanceof HttpsProxyActionObj ) {
            	String name = ((HttpsProxyActionObj)action).getFilterHelperName();
                if( name != null && !name.equals("") ) {
                    usedObjs.put(name, name);
                }
            }
        }

        // The count covers referenced names only, whether or not a matching helper exists.
        logger.info("The number of used web blocker objects: " + usedObjs.size());
		return usedObjs;
    }

}
