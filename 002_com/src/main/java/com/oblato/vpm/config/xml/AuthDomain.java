/*
 * Converts the auth-domain-list section of a JDOM config document to and from AuthDomainObj
 * arrays. parseAuthDomains walks each auth-domain child, builds the domain header, and hands each
 * server child to parseAuthRadius, parseAuthLDAP, parseAuthSaml or parseAuthBruteForceProtection
 * depending on the type. xmlAuthDomains writes the same tags back under the root element, so the
 * tag constants are the contract both directions share. For RADIUS and the two LDAP-based types,
 * the first server child is the primary and the next is the secondary, and the writer keeps that
 * order. A static block loads a resource bundle once to localize one message field.
 */
package com.oblato.vpm.config.xml;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthDomainObj.LdapSetting;
import com.oblato.vpm.data.AuthDomainObj.RadiusSetting;
import com.oblato.vpm.data.AuthDomainObj.SamlSetting;
import com.oblato.vpm.data.BruteForceProtectionObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Parse and to XML utilities for the auth-domain-list VPM config file format
 */
public class AuthDomain {

    /**
     * Shared by every static method here; parse errors are logged and swallowed, while write
     * errors are logged and then rethrown.
     */
    static Logger logger = Logger.getLogger(AuthDomain.class);
    /**
     * Base name of the bundle that the static block loads once, when the class is first used.
     */
    static final String resourceFile = "com.oblato.vpm.config.Resource";
    /**
     * Stays null if loading the bundle in the static block throws; initLocalization reads it.
     */
    static ResourceBundle res = null;

    /**
     * Starts empty, gets the built-in English text from resourceDefaults, and is replaced by the
     * bundled text when initLocalization finds the key.
     */
    private static String searchFieldNotWellFormed = "";
	
    // auth domain list xml tag names
    public static final String AUTH_DOMAIN_LIST_XML = "auth-domain-list";
    /**
     * Each auth-domain child of the list holds name, description, property and type children, plus
     * the server children that its type selects.
     */
    public static final String AUTH_DOMAIN_XML = "auth-domain";
    public static final String RADIUS_XML = "radius";
    public static final String AUTH_METH_XML = "auth-method";
    public static final String SECRET_XML = "secret";
    public static final String TIMEOUT_XML = "timeout";
    public static final String RETRY_XML = "retry";
    public static final String GROUP_ATTR_TYPE_XML = "group-attr-type";	
    public static final String LDAP_XML = "ldap";
    public static final String SEARCH_BASE_XML = "search-base";
    /**
     * Parsing reads server-ip first and falls back to server-ip6 only when server-ip is absent;
     * both fill the same address field of the setting.
     */
    public static final String SERVER_IP_XML = "server-ip";
    /**
     * The writer uses this tag for RADIUS addresses that IpHelper reports as type 1, and writes
     * them without outIPString formatting.
     */
    public static final String SERVER_IP_V6_XML = "server-ip6";
    public static final String SERVER_PORT_XML = "server-port";
    public static final String GROUP_ATTR_NAME_XML = "group-attr-name";
    public static final String ATTR_NAME_IP_XML = "attr-name-ip";
    public static final String ATTR_NAME_IP_MASK_XML = "attr-name-ip-mask";
    public static final String ATTR_NAME_DNS_IP_XML = "attr-name-dns-ip";
    public static final String ATTR_NAME_WINS_IP_XML = "attr-name-wins-ip";
    public static final String ATTR_NAME_SESS_TIMEOUT_XML = "attr-name-sess-timeout";
    public static final String ATTR_NAME_IDLE_TIMEOUT_XML = "attr-name-idle-timeout";
    public static final String DEADTIME_XML = "deadtime";
    public static final String REQUIRE_MSG_AUTH_ATTR_XML = "require-msg-auth-attr";
    public static final String SEARCH_USER_DN_XML = "search-user-dn";
    public static final String SEARCH_USER_PASSWORD_XML = "search-user-pwd";
    public static final String LOGIN_ID_ATTRIBUTE_XML = "login-id-attr";
    /**
     * A nested element with its own enabled, check-server-certificate and optional cert-id
     * children.
     */
    public static final String LDAPS_XML = "ldaps";
    public static final String ENABLED_XML = "enabled";
    public static final String CHECK_SERVER_CERT_XML = "check-server-certificate";
    public static final String CERT_ID_XML = "cert-id";
    /**
     * For LDAP servers, server-name stands in for server-ip when the setting is not marked as an
     * IP address; both fill the same address field.
     */
    public static final String SERVER_NAME_XML = "server-name";
    public static final String SAML_XML = "saml";
    public static final String IDP_NAME_XML = "idp-name";
    public static final String HOSTNAME_XML = "hostname";
    public static final String METADATA_URL_XML = "metadata-url";
    /**
     * Holds the lockout element and min-password-length; only one domain type reads or writes it.
     */
    public static final String FIREBOX = "firebox";
    /**
     * The lockout element holds enabled, failures, lockouts and duration; the three counts are
     * read only when enabled is on.
     */
    public static final String LOCKOUT = "lockout";
    public static final String FAILURES = "failures";
    public static final String LOCKOUTS = "lockouts";
    public static final String DURATION = "duration";
    /**
     * Written only when nonzero and only inside the FIREBOX element, so it is not written at all
     * when the domain has no brute-force object.
     */
    public static final String MIN_PASSWORD_LENGTH = "min-password-length";


    static {

        // Defaults are set before the bundle load so the message field has text even if getBundle
        // throws; such a throw also skips initLocalization, and the class still loads because
        // Throwable is caught.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch( Throwable e ) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Parse out the auth-domain-list XML section
     */
    public static AuthDomainObj[] parseAuthDomains( Element topEl ) {
        
        // Each domain is appended as soon as its header is built, so a later failure inside the
        // loop still returns the domains gathered up to that point.
        ArrayList<AuthDomainObj> list = new ArrayList<AuthDomainObj>();
        
        try {
            
            // A non-root element yields null rather than an empty array, so callers must handle
            // both results.
            if( !topEl.isRootElement() ) {
                logger.error( "parseAuthDomains(), top node is not root node" );
                return null;
            }

            // Only the first auth-domain-list child is read; getChild returns null when there is
            // none.
            Element listEl = topEl.getChild( AUTH_DOMAIN_LIST_XML );

            if( listEl == null ) {
                // valid, so just return an empty list
                return new AuthDomainObj[0];
            }
            
            // Only auth-domain children are visited, in document order; other children of the list
            // are ignored.
            Iterator i = listEl.getChildren( AUTH_DOMAIN_XML ).iterator();
            
            while( i.hasNext() ) {
                
                // The raw Iterator needs this cast; JDOM's getChildren returns Element objects for
                // a named child lookup.
                Element serviceEl = (Element) i.next();

                String name = null;
                String descr = "";
                // Defaults used when the tag is absent: an empty description and property 0, which
                // leaves the enabled bits all clear.
                int property = 0;
                boolean enabled = false;
                
                // getTextTrim strips surrounding whitespace, so a name of only spaces becomes
                // empty and is rejected below.
                Element subEl = serviceEl.getChild( "name" );
                if( subEl != null ) {
                    name = subEl.getTextTrim();
                }

                // Entries without a usable name are logged and skipped; they are neither counted
                // nor returned.
                if( name == null || name.equals("") ) {
                    logger.error( "parseAuthDomains(), no name info" );
                    continue;
                }
                
                subEl = serviceEl.getChild( "description" );
                if( subEl != null ) {
                    descr = subEl.getTextTrim();
                }
                
                subEl = serviceEl.getChild( "property" );
                if( subEl != null ) {
                    // A non-numeric property throws NumberFormatException, which ends the whole
                    // loop in the outer catch; this entry and all later ones are dropped, and the
                    // earlier ones are still returned.
                    property = Integer.parseInt( subEl.getTextTrim() );
                }

                // Any of bits 2, 4 or 8 marks the domain enabled. For example, property 6 gives 6
                // & 2 = 2, so enabled is true; property 1 or 0 gives false, because bit 1 alone
                // does not count.
                enabled = (property & 2) > 0 || 
                          (property & 4) > 0 ||
                          (property & 8) > 0;

                // read auth type
                subEl = serviceEl.getChild( "type" );
                // Stays empty when there is no type child; an empty type matches none of the
                // branches below, so the domain keeps only its header fields.
                String authType = "";
                // to support older VPM config files, the server type is only parsed when one is specified
                Element authServerEl = null;
                if( subEl != null ) {
                    // toAuthDomainType converts the stored code into the type names compared
                    // below; xmlAuthDomains applies fromAuthDomainType to turn it back.
                    authType = MappingUtils.toAuthDomainType( subEl.getTextTrim() );
                }

                AuthDomainObj authDomainObj = new AuthDomainObj( name, descr, enabled );
                // The raw property is kept as well as the decoded flag, so the writer can write
                // back every bit unchanged.
                authDomainObj.setProperty(property);
                // Replaces the enabled value passed to the constructor. The RADIUS and LDAP-based
                // branches then copy the primary server's enabled flag over it, while the other
                // types keep true.
                authDomainObj.setEnabled(true);

                // These five names mark a domain as predefined by its name alone, whatever its
                // type.
                if ((name.equals("Firebox-DB") || name.equals("RADIUS") || name.equals("LDAP") || name.equals("Active Directory") || name.equals("AuthPoint")))
                {
                    authDomainObj.setPredefined(true);
                }

                // Added before the type is set and the servers are parsed, so a throw in the
                // branches below leaves this domain in the result with only partial settings.
                list.add(authDomainObj);
                authDomainObj.setType( authType );
                
                // The type is read back from the object so the branches compare the value the
                // object stores, not the local string.
                authType = authDomainObj.getType();
                if( authType.equals("Firebox-DB")) {
                    authServerEl = serviceEl.getChild( FIREBOX );
                    // Lockout and minimum password length are both optional under the FIREBOX
                    // child; when FIREBOX is missing, neither is set.
                    if (authServerEl != null) {
                        Element lockoutEl = authServerEl.getChild(LOCKOUT);
                        if (lockoutEl != null) {
                            // parseAuthBruteForceProtection always returns an object, so the null
                            // check that follows never skips it.
                            BruteForceProtectionObj bruteForce = AuthDomain.parseAuthBruteForceProtection(lockoutEl);

                            if (bruteForce != null) {
                                authDomainObj.setBruteForceProtection(bruteForce);
                            }
                        }
                        Element authElem = authServerEl.getChild(MIN_PASSWORD_LENGTH);
                        if (authElem != null) {
                            // The value goes through MappingUtils.intValue together with the tag
                            // name, like the other numeric fields in this file.
                            authDomainObj.setMinPasswdLen(MappingUtils.intValue(MIN_PASSWORD_LENGTH, authElem.getTextTrim()));
                        }
                    }
                } else if( authType.equals("RADIUS") ) {
                    // support primary/secondary RADIUS
                    authDomainObj.setUseSecRadius(false);
                    // The first radius child is the primary. parseAuthRadius never returns null,
                    // so the second child always becomes the secondary, and the break ignores any
                    // further children. With a single child, useSecRadius stays false and no
                    // secondary is set.
                    Iterator rit = serviceEl.getChildren( RADIUS_XML ).iterator();
                    int cnt = 0;
                    while( rit.hasNext() ) {
                        authServerEl = (Element) rit.next();
                        RadiusSetting rSetting = AuthDomain.parseAuthRadius(authServerEl);
                    
                        if( cnt == 0 ) {
                            if( rSetting != null ) {
                                // The domain's enabled flag follows the primary server's enabled
                                // child, which defaults to true when that child is absent.
                                authDomainObj.setEnabled(rSetting.getEnabled());
                                authDomainObj.setRadiusSetting(rSetting);
                            }
                        } else {
                            if (rSetting != null)  {
                            	authDomainObj.setSecRadiusSetting(rSetting);
                            	// useSecRadius mirrors the secondary's own enabled child; the
                            	// writer writes it back as that server's enabled tag.
                            	authDomainObj.setUseSecRadius( rSetting.getEnabled() );
                            	break;
                            }
                        }

                        cnt++;
                    }                    
                } else if( authType.equals("Active Directory") ) {
                    // support primary/secondary LDAP
                    authDomainObj.setUseSecLdap(false);
                    // Follows the same primary/secondary rule as RADIUS. parseAuthLDAP also never
                    // returns null, so the second ldap child becomes the secondary.
                    List<Element> ldapElList = serviceEl.getChildren( LDAP_XML );
                    LdapSetting  ldapSetting = null;
                    LdapSetting secLdapSetting = null;
                    ArrayList<LdapSetting> grpAttrList = new ArrayList<LdapSetting>();
                    
                    Iterator lit = ldapElList.iterator();
                    int cnt = 0;
                    while( lit.hasNext() ) {
                        authServerEl = (Element) lit.next();
                        // Both LDAP-based types share parseAuthLDAP, so cert-id and ldaps settings
                        // are read for this type too, even though this type's writer branch never
                        // writes cert-id.
                        LdapSetting lSetting = AuthDomain.parseAuthLDAP(authServerEl);
                        if( cnt == 0 ) {
                            if( lSetting != null ) {
                                authDomainObj.setEnabled(lSetting.getEnabled());
                                authDomainObj.setLdapSetting(lSetting);
                            }
                        } else {
                            if( lSetting != null ) {
                                authDomainObj.setSecLdapSetting(lSetting);
                                authDomainObj.setUseSecLdap( lSetting.getEnabled() );
                                break;
                            }
                        }
						cnt++;
                    }
                } else if( authType.equals("LDAP") ) {
                    // support primary/secondary
                    authDomainObj.setUseSecLdap(false);
                    // Gives the same result on the domain object as the branch above; the primary
                    // and secondary are also held in locals here.
                    Iterator lit = serviceEl.getChildren( LDAP_XML ).iterator();
                    int cnt = 0;
                    LdapSetting  ldapSetting = null;
                    LdapSetting secLdapSetting = null;
                    while( lit.hasNext() ) {
                        authServerEl = (Element) lit.next();
                        // A parse error inside parseAuthLDAP is caught there, so the loop carries
                        // on with a partly filled setting.
                        LdapSetting lSetting = AuthDomain.parseAuthLDAP(authServerEl);
                    
                        if( cnt == 0 ) {
                            if( lSetting != null ) {
                                ldapSetting = lSetting;
                                authDomainObj.setEnabled(ldapSetting.getEnabled());
                                authDomainObj.setLdapSetting(ldapSetting);
                            }
                        } else {
                            if( lSetting != null )  {
                            	secLdapSetting = lSetting;
                            	authDomainObj.setSecLdapSetting(secLdapSetting);
                            	authDomainObj.setUseSecLdap( secLdapSetting.getEnabled() );
                            	break;
                            }
                        }
						cnt++;
                    }
                    
                } else if( authType.equals("SAML") ) {
                    // Each saml child is parsed and set in turn, so the last one wins; with none,
                    // the object keeps whatever SAML setting it was created with.
                    Iterator rit = serviceEl.getChildren( SAML_XML ).iterator();
                    int cnt = 0;
                    while( rit.hasNext() ) {
                        authServerEl = (Element) rit.next();
                        // parseAuthSaml has no catch of its own, so an error there reaches the
                        // outer catch and ends parsing of every later domain.
                        SamlSetting sSetting = AuthDomain.parseAuthSaml(authServerEl);
                        authDomainObj.setSamlSetting(sSetting);
                        cnt++;
                    }                    
                }
            }  
        } catch( Throwable e ) {
            // Any error stops the parse. It is printed and logged, and the domains collected so
            // far are returned instead of null.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        // Builds a new array holding the kept entries in document order.
        return (AuthDomainObj[]) list.toArray( new AuthDomainObj[0] );
    }    

    /**
     * Parse out a brute force protection XML section
     */
    public static BruteForceProtectionObj parseAuthBruteForceProtection( Element authServerEl) {
        // The returned object is never null; on error it holds only the fields set before the
        // throw.
        BruteForceProtectionObj bruteForce = new BruteForceProtectionObj();
        
        try {
            // A missing enabled child means disabled here, the opposite of the server parsers
            // below.
            boolean enable = false;
            Element subEl;

            subEl = authServerEl.getChild(ENABLED_XML);
            if (subEl != null) {
                // toOnOffFlag turns the stored text into the boolean that decides whether the
                // counts are read.
                enable = MappingUtils.toOnOffFlag(subEl.getTextTrim());
            }
            bruteForce.setEnabled(enable);
            // When disabled, lockouts, failures and duration are not read and keep the values of a
            // new BruteForceProtectionObj. The writer likewise calls resetDefaults before writing
            // a disabled lockout.
            if (enable) {
                subEl = authServerEl.getChild(LOCKOUTS);
                if (subEl != null) {
                    bruteForce.setLockouts(MappingUtils.intValue(LOCKOUTS, subEl.getTextTrim()));
                }
                subEl = authServerEl.getChild(FAILURES);
                if (subEl != null) {
                    bruteForce.setFailures(MappingUtils.intValue(FAILURES, subEl.getTextTrim()));
                }
                subEl = authServerEl.getChild(DURATION);
                if (subEl != null) {
                    bruteForce.setDuration(MappingUtils.intValue(DURATION, subEl.getTextTrim()));
                }
            }
        } catch( Throwable e ) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return bruteForce;
    }

    /**
     * Parse out an auth server (RADIUS) XML section
     */
    public static RadiusSetting parseAuthRadius( Element authServerEl ) {
        
        // Always returns this object; the catch below leaves it partly filled if a conversion
        // throws midway.
        RadiusSetting rSetting = new RadiusSetting();
        
        try {
            // A missing enabled child means enabled, so a radius element with no enabled tag
            // yields an active server.
            boolean enable = true;
            Element subEl;
            
            subEl = authServerEl.getChild(ENABLED_XML);
            if( subEl != null ) {
                enable = MappingUtils.toOnOffFlag(subEl.getTextTrim());
            }
            rSetting.setEnabled(enable);
                            
            subEl = authServerEl.getChild( SERVER_IP_XML );
            if( subEl != null ) {
            	// When both tags are present, server-ip wins and server-ip6 is never read.
            	rSetting.setServerIP( subEl.getTextTrim() );
            } else {
            	subEl = authServerEl.getChild( SERVER_IP_V6_XML );
            	if (subEl != null) {
            		rSetting.setServerIP( subEl.getTextTrim() );
            	}
            }
            
            subEl = authServerEl.getChild( SERVER_PORT_XML );
            if( subEl != null ) {
            	// Each numeric field is set only when its tag exists; otherwise it keeps the value
            	// of a new RadiusSetting.
            	rSetting.setServerPort( MappingUtils.intValue(SERVER_PORT_XML, subEl.getTextTrim()) );
            }
            
            subEl = authServerEl.getChild( AUTH_METH_XML );
            if( subEl != null ) {
            	// toServerAuthMeth maps the stored code back to a method name. The writer
            	// translates only one method name back and writes 1 for every other one.
            	rSetting.setAuthMeth( MappingUtils.toServerAuthMeth(subEl.getTextTrim()) );
            }
            
            subEl = authServerEl.getChild( SECRET_XML );
            if( subEl != null ) {
            	// Stored as trimmed text, so whitespace around the secret is lost on a round trip.
            	rSetting.setSecret( subEl.getTextTrim() );
            }
            
            subEl = authServerEl.getChild( TIMEOUT_XML );
            if( subEl != null ) {
            	rSetting.setTimeout( MappingUtils.intValue(TIMEOUT_XML, subEl.getTextTrim()) );
            }
            
            subEl = authServerEl.getChild( RETRY_XML );
            if( subEl != null ) {
            	rSetting.setRetry( MappingUtils.intValue(RETRY_XML, subEl.getTextTrim()) );
            }
            
            subEl = authServerEl.getChild( GROUP_ATTR_TYPE_XML );
            if( subEl != null ) {
            	rSetting.setGrpAttrType( MappingUtils.intValue(GROUP_ATTR_TYPE_XML, subEl.getTextTrim()) );
            }
            
            subEl = authServerEl.getChild( DEADTIME_XML );
            if( subEl != null ) {
            	rSetting.setDeadTime( MappingUtils.intValue(DEADTIME_XML, subEl.getTextTrim()) );
            }
            
            // support require msg auth attr
            subEl = authServerEl.getChild( REQUIRE_MSG_AUTH_ATTR_XML );
            // An absent tag gives Boolean.FALSE rather than null, so the writer, which skips only
            // a null value, always writes this tag for a parsed setting.
            if( subEl != null ) {
            	rSetting.setRequireMsgAuthAttr( MappingUtils.toOnOffFlag(subEl.getTextTrim()) );
            } else {
            	// default to false
            	rSetting.setRequireMsgAuthAttr(Boolean.FALSE);
            }
        } catch( Throwable e ) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return rSetting;
    }    

    /**
     * Parse out an auth server (LDAP) XML section
     */
    public static LdapSetting parseAuthLDAP( Element authServerEl ) {
        
        // Always returns this object, filled as far as the parse got before any error.
        LdapSetting lSetting = new LdapSetting();
        
        try {
            // As with RADIUS, a missing enabled child means the server is enabled.
            boolean enabled = true;
            Element subEl;

            subEl = authServerEl.getChild(ENABLED_XML);
            if( subEl != null ) {
                enabled = MappingUtils.toOnOffFlag(subEl.getTextTrim());
            }
            lSetting.setEnabled(enabled);

            subEl = authServerEl.getChild( SERVER_IP_XML );
            
            // IPEnabled records which tag held the address, and the writer uses it to choose
            // server-ip or server-name, so the two kinds round-trip separately. With neither tag
            // present, IPEnabled keeps the new object's value.
            if( subEl != null ) {
                lSetting.setServerIP( subEl.getTextTrim() );
                lSetting.setIPEnabled(true);
            } else {
                subEl = authServerEl.getChild( SERVER_NAME_XML );
                if (subEl != null) {
                	lSetting.setServerIP( subEl.getTextTrim() );
                	// server name is stored as address
                	lSetting.setIPEnabled(false);
                }
            }
            
            subEl = authServerEl.getChild( SERVER_PORT_XML );
            if( subEl != null ) {
            	lSetting.setServerPort( MappingUtils.intValue(SERVER_PORT_XML, subEl.getTextTrim()) );
            }
            
            subEl = authServerEl.getChild( SEARCH_BASE_XML );
            if( subEl != null ) {
            	// This and the string attributes after it are copied as trimmed text, each only
            	// when its tag exists; a missing tag keeps the new object's value.
            	lSetting.setSearchBase( subEl.getTextTrim() );
            }
            
            subEl = authServerEl.getChild( GROUP_ATTR_NAME_XML );
            if( subEl != null ) {
            	lSetting.setGrpAttrName( subEl.getTextTrim() );
            }
            
            subEl = authServerEl.getChild( ATTR_NAME_IP_XML );
            if( subEl != null ) {
            	lSetting.setAttrNameIP( subEl.getTextTrim() );
            }
            
            subEl = authServerEl.getChild( ATTR_NAME_IP_MASK_XML );
            if( subEl != null ) {
            	lSetting.setAttrNameMask( subEl.getTextTrim() );
            }
                        
            subEl = authServerEl.getChild( ATTR_NAME_DNS_IP_XML );
            if( subEl != null ) {
            	lSetting.setAttrNameDnsIP( subEl.getTextTrim() );
            }
            
            subEl = authServerEl.getChild( ATTR_NAME_WINS_IP_XML );
            if( subEl != null ) {
            	lSetting.setAttrNameWinsIP( subEl.getTextTrim() );
            }
            
            subEl = authServerEl.getChild( ATTR_NAME_SESS_TIMEOUT_XML );
            if( subEl != null ) {
            	lSetting.setAttrNameSessTimeout( subEl.getTextTrim() );
            }
            
            subEl = authServerEl.getChild( ATTR_NAME_IDLE_TIMEOUT_XML );
            if( subEl != null ) {
            	lSetting.setAttrNameIdleTimeout( subEl.getTextTrim() );
            }
            
            subEl = authServerEl.getChild( TIMEOUT_XML );
            if( subEl != null ) {
            	// Timeout and dead time go through intValue. The writer writes timeout only when
            	// it is non-null but always writes dead time.
            	lSetting.setTimeout( MappingUtils.intValue(TIMEOUT_XML, subEl.getTextTrim()) );
            }
                        
            subEl = authServerEl.getChild( DEADTIME_XML );
            if( subEl != null ) {
            	lSetting.setDeadTime( MappingUtils.intValue(DEADTIME_XML, subEl.getTextTrim()) );
            }

            // The login-id attribute and the search-user credentials are plain strings taken as
            // they appear, apart from trimming.
            subEl = authServerEl.getChild( LOGIN_ID_ATTRIBUTE_XML );
            if( subEl != null ) {
            	lSetting.setLoginAttribute( subEl.getTextTrim() );
            }            
            
            subEl = authServerEl.getChild( SEARCH_USER_DN_XML );
            if( subEl != null ) {
            	lSetting.setDNForSearchUser( subEl.getTextTrim() );
            } 
            
            subEl = authServerEl.getChild( SEARCH_USER_PASSWORD_XML );
            if( subEl != null ) {
            	lSetting.setPasswordForSearchUser( subEl.getTextTrim() );
            }
            
            // Without an ldaps child, none of the three LDAPS fields is touched. With one, a
            // missing enabled or check-server-certificate child sets that flag to false.
            subEl = authServerEl.getChild( LDAPS_XML );
            if (subEl != null) {
            	Element ldapsEl = subEl.getChild(ENABLED_XML);
            	boolean ldapsEnabled = false;

               	if (ldapsEl != null) {
            		ldapsEnabled = MappingUtils.toOnOffFlag(ldapsEl.getTextTrim());
            	}
				// Set even when false, so an ldaps element without an enabled child explicitly
				// turns LDAPS off.
				lSetting.setLdapsEnable(ldapsEnabled);

            	boolean checkCert = false;
            	ldapsEl = subEl.getChild(CHECK_SERVER_CERT_XML);
            	if (ldapsEl != null) {
            		checkCert = MappingUtils.toOnOffFlag(ldapsEl.getTextTrim());
            	}
				lSetting.setCertEnable(checkCert);


                ldapsEl = subEl.getChild(CERT_ID_XML);
                if (ldapsEl != null) {
                    // cert-id is read for every LDAP server. It is written back only for the LDAP
                    // type, and then only when the write flag is on, template mode is off and the
                    // id is positive.
                    lSetting.setClientCertId(MappingUtils.intValue(CERT_ID_XML, ldapsEl.getTextTrim()));
                }
            } 
        } catch( Throwable e ) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        
        return lSetting;
    }

    /**
     * Parse out the SAML provider XML section
     */
    public static SamlSetting parseAuthSaml( Element authServerEl ) {
        
    	// There is no try block here, so a conversion error propagates to the caller; inside
    	// parseAuthDomains that ends the whole parse.
    	SamlSetting sSetting = new SamlSetting();

        Element subEl = authServerEl.getChild( IDP_NAME_XML );
        if( subEl != null ) {
        	sSetting.setIdpName( subEl.getTextTrim() );
        }            
        subEl = authServerEl.getChild( GROUP_ATTR_NAME_XML );
        if( subEl != null ) {
        	sSetting.setGroupAttrName( subEl.getTextTrim() );
        }
        subEl = authServerEl.getChild( ENABLED_XML );
        if( subEl != null ) {
            // Set only when the tag exists, so without it enabled keeps whatever a new SamlSetting
            // holds; the writer writes it only when non-null.
            sSetting.setEnabled(MappingUtils.toOnOffFlag(subEl.getTextTrim()));
        }
        subEl = authServerEl.getChild( METADATA_URL_XML );
        if( subEl != null ) {
            sSetting.setMetadataUrl(subEl.getTextTrim());
        } 
        subEl = authServerEl.getChild( HOSTNAME_XML );
        if( subEl != null ) {
            sSetting.setHostname(subEl.getTextTrim());
        } 
        return sSetting;
    }  

    /**
     * Assemble the auth-domain-list XML section
     */
    public static void xmlAuthDomains( Element topEl, AuthDomainObj[] authDomains,
                                       VPMPropertyManager vpmMgr ) {
        
        try {            
            // vpmMgr is used before the root check, so a null vpmMgr throws. The outer catch logs
            // and rethrows it, and nothing is written.
            boolean writeAuthPointDomainFlag = vpmMgr.getWriteAuthPointDomainFlag();
            // A non-root element makes the method return quietly without writing or throwing,
            // unlike other failures, which throw.
            if( !topEl.isRootElement() ) {
                logger.error( "xmlAuthDomains(), top node is not root node" );
                return;
            }

            // An existing list element is reused and new entries are appended after the children
            // it already holds; nothing is cleared first.
            Element listEl = topEl.getChild( AUTH_DOMAIN_LIST_XML );
            if( listEl == null ) {
                listEl = new Element( AUTH_DOMAIN_LIST_XML );
                topEl.addContent( listEl );
            }
            
            Element serviceEl;
            Element subEl;
            
            // Entries are written in array order, so a later parse returns them in the same order.
            // A null array or a null element throws and ends the write through the catch.
            for( int i=0; i<authDomains.length; i++ ) {
                
                if (!authDomains[i].getEnabled() && (!authDomains[i].getType().equals("SAML"))) {
                    // only make entries for enabled items; SAML entries are always written
                    continue;
                }   
                String authType = authDomains[i].getType();             // don't write out AuthPoint servers unless the AuthPoint flag is set
                if (authType.equals("AuthPoint") && !writeAuthPointDomainFlag) {
                    continue;
                }
                // Active Directory has its own branch. The primary's enabled flag comes from the
                // LdapSetting, group-attr-name is fixed, and no cert-id is written. getLdapSetting
                // must be non-null here; otherwise the outer catch passes the error on and the
                // save fails.
                if( authType.equals("Active Directory") ) {
                    // Each written entry first gets the same four header children as the other
                    // branch; the parser reads them by tag name, so their order among themselves
                    // does not matter.
                    serviceEl = new Element( AUTH_DOMAIN_XML );
                    listEl.addContent(serviceEl);
                    
                    serviceEl.addContent( new Element("name").setText(authDomains[i].getName()) );
                    serviceEl.addContent( new Element("description").setText(authDomains[i].getDescr()) );               
                    // Written back as a decimal integer, which parseAuthDomains reads with
                    // Integer.parseInt and decodes into the enabled bits.
                    serviceEl.addContent( new Element("property").setText((String.valueOf(authDomains[i].getProperty()))) );
                    // fromAuthDomainType undoes the toAuthDomainType mapping used when parsing.
                    serviceEl.addContent( new Element("type").setText(MappingUtils.fromAuthDomainType(authDomains[i].getType())) );
                    LdapSetting lSetting = authDomains[i].getLdapSetting();
                    LdapSetting secLdapSetting = authDomains[i].getSecLdapSetting();
                    // The primary ldap element is added before the secondary one, and that order
                    // is what makes the parser treat it as the primary.
                    Element authEl = new Element(LDAP_XML);
                    serviceEl.addContent(authEl);

                    // The enabled child comes from the server setting here, not from the domain,
                    // because disabled domains were already skipped and the domain flag would
                    // always be true.
                    subEl = new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(lSetting.getEnabled()));
                    authEl.addContent( subEl );

                    if( lSetting.getIPEnabled() ) {
                        // outIPString formats the stored address for both the IP tag and the name
                        // tag.
                        subEl = new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(lSetting.getServerIP()));
                        authEl.addContent( subEl );
                    } else {
                        subEl = new Element(SERVER_NAME_XML).setText(MappingUtils.outIPString(lSetting.getServerIP()));
                        authEl.addContent( subEl );
                    }

                    subEl = new Element(SERVER_PORT_XML).setText(String.valueOf(lSetting.getServerPort()));
                    authEl.addContent( subEl );
                
                    subEl = new Element(SEARCH_BASE_XML).setText(lSetting.getSearchBase());
                    authEl.addContent( subEl );

                    // The group attribute name is fixed for this type; the parsed group-attr-name
                    // is not written back, so any other value is replaced on the next save.
                    subEl = new Element(GROUP_ATTR_NAME_XML).setText("tokenGroups");
                    authEl.addContent( subEl );
                
                    subEl = new Element(ATTR_NAME_IP_XML).setText(lSetting.getAttrNameIP());
                    authEl.addContent( subEl );
                
                    subEl = new Element(ATTR_NAME_IP_MASK_XML).setText(lSetting.getAttrNameMask());
                    authEl.addContent( subEl );

                    subEl = new Element(ATTR_NAME_DNS_IP_XML).setText(lSetting.getAttrNameDnsIP());
                    authEl.addContent( subEl );

                    subEl = new Element(ATTR_NAME_WINS_IP_XML).setText(lSetting.getAttrNameWinsIP());
                    authEl.addContent( subEl );

                    subEl = new Element(ATTR_NAME_SESS_TIMEOUT_XML).setText(lSetting.getAttrNameSessTimeout());
                    authEl.addContent( subEl );

                    subEl = new Element(ATTR_NAME_IDLE_TIMEOUT_XML).setText(lSetting.getAttrNameIdleTimeout());
                    authEl.addContent( subEl );
                
                    // Written only when set, so a missing timeout stays missing after a later
                    // parse.
                    if( lSetting.getTimeout() != null ) {
                        subEl = new Element(TIMEOUT_XML);
                        subEl.setText(String.valueOf(lSetting.getTimeout()));
                        authEl.addContent( subEl );
                    }                    

                    // Dead time, login attribute and both search-user values are always written,
                    // even when the corresponding fields were never read from the document.
                    subEl = new Element(DEADTIME_XML);
                    subEl.setText(String.valueOf(lSetting.getDeadTime()));
                    authEl.addContent( subEl );

                    subEl = new Element(LOGIN_ID_ATTRIBUTE_XML);
                    subEl.setText(lSetting.getLoginAttribute());
                    authEl.addContent( subEl );
                
                    subEl = new Element(SEARCH_USER_DN_XML);
                    subEl.setText(lSetting.getDNForSearchUser());
                    authEl.addContent( subEl );
                
                    subEl = new Element(SEARCH_USER_PASSWORD_XML);
                    subEl.setText(lSetting.getPasswordForSearchUser());
                    authEl.addContent( subEl );

                    // The ldaps element is written only when LDAPS is on, so its enabled child
                    // always carries the on flag. With LDAPS off, the certificate-check flag is
                    // not written, and a later parse leaves both at the new object's values.
                    if (lSetting.isLDAPSEnabled() ) {
                        Element ldapsEl = new Element(LDAPS_XML);
                        authEl.addContent( ldapsEl );

                        subEl = new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(lSetting.isLDAPSEnabled()));
                        ldapsEl.addContent( subEl );

                        subEl = new Element(CHECK_SERVER_CERT_XML).setText(MappingUtils.fromOnOffFlag(lSetting.isCertEnabled()));
                        ldapsEl.addContent( subEl );
                    }

                    // 2nd server info is saved in secLdapSetting 
                    if (secLdapSetting != null ) {
                        Element secLdapEl = new Element(LDAP_XML);
                        serviceEl.addContent(secLdapEl);

                        subEl = new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(secLdapSetting.getEnabled()));
                        secLdapEl.addContent( subEl );

                        if( secLdapSetting.getIPEnabled() ) {
                            subEl = new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(secLdapSetting.getServerIP()));
                            secLdapEl.addContent( subEl );
                        } else {
                            subEl = new Element(SERVER_NAME_XML).setText(MappingUtils.outIPString(secLdapSetting.getServerIP()));
                            secLdapEl.addContent( subEl );
                        }

                        subEl = new Element(SERVER_PORT_XML).setText(String.valueOf(secLdapSetting.getServerPort()));
                        secLdapEl.addContent( subEl );
                
                        subEl = new Element(SEARCH_BASE_XML).setText(secLdapSetting.getSearchBase());
                        secLdapEl.addContent( subEl );

                        subEl = new Element(GROUP_ATTR_NAME_XML).setText("tokenGroups");
                        secLdapEl.addContent( subEl );
                
                        subEl = new Element(ATTR_NAME_IP_XML).setText(secLdapSetting.getAttrNameIP());
                        secLdapEl.addContent( subEl );
                
                        subEl = new Element(ATTR_NAME_IP_MASK_XML).setText(secLdapSetting.getAttrNameMask());
                        secLdapEl.addContent( subEl );

                        subEl = new Element(ATTR_NAME_DNS_IP_XML).setText(secLdapSetting.getAttrNameDnsIP());
                        secLdapEl.addContent( subEl );

                        subEl = new Element(ATTR_NAME_WINS_IP_XML).setText(secLdapSetting.getAttrNameWinsIP());
                        secLdapEl.addContent( subEl );

                        subEl = new Element(ATTR_NAME_SESS_TIMEOUT_XML).setText(secLdapSetting.getAttrNameSessTimeout());
                        secLdapEl.addContent( subEl );

                        subEl = new Element(ATTR_NAME_IDLE_TIMEOUT_XML).setText(secLdapSetting.getAttrNameIdleTimeout());
                        secLdapEl.addContent( subEl );
                
                        if( secLdapSetting.getTimeout() != null ) {
                            subEl = new Element(TIMEOUT_XML);
                            subEl.setText(String.valueOf(secLdapSetting.getTimeout()));
                            secLdapEl.addContent( subEl );
                        }                    

                        subEl = new Element(DEADTIME_XML);
                        subEl.setText(String.valueOf(secLdapSetting.getDeadTime()));
                        secLdapEl.addContent( subEl );

                        subEl = new Element(LOGIN_ID_ATTRIBUTE_XML);
                        subEl.setText(secLdapSetting.getLoginAttribute());
                        secLdapEl.addContent( subEl );
                
                        subEl = new Element(SEARCH_USER_DN_XML);
                        subEl.setText(secLdapSetting.getDNForSearchUser());
                        secLdapEl.addContent( subEl );
                
                        subEl = new Element(SEARCH_USER_PASSWORD_XML);
                        subEl.setText(secLdapSetting.getPasswordForSearchUser());
                        secLdapEl.addContent( subEl );

                        if (secLdapSetting.isLDAPSEnabled() ) {
                            Element ldapsEl = new Element(LDAPS_XML);
                            secLdapEl.addContent( ldapsEl );

                            subEl = new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(secLdapSetting.isLDAPSEnabled()));
                            ldapsEl.addContent( subEl );

                            subEl = new Element(CHECK_SERVER_CERT_XML).setText(MappingUtils.fromOnOffFlag(secLdapSetting.isCertEnabled()));
                            ldapsEl.addContent( subEl );
                        }
                    }

                } else {
                    // Every other type gets the same header here; an unknown type gets the header
                    // and no server element.
                    serviceEl = new Element( AUTH_DOMAIN_XML );
                    listEl.addContent(serviceEl);
                    
                    serviceEl.addContent( new Element("name").setText(authDomains[i].getName()) );
                    serviceEl.addContent( new Element("description").setText(authDomains[i].getDescr()) );               
                    serviceEl.addContent( new Element("property").setText((String.valueOf(authDomains[i].getProperty()))) );
                    serviceEl.addContent( new Element("type").setText(MappingUtils.fromAuthDomainType(authDomains[i].getType())) );
                    
                    authType = authDomains[i].getType();
                    Element authEl;
                    
                    if( authType.equals("Firebox-DB") ) {
                        // With no brute-force object, the FIREBOX element is left out entirely,
                        // along with min-password-length.
                        BruteForceProtectionObj bruteForce = authDomains[i].getBruteForceProtection();
                        if (bruteForce != null) {
                            if (bruteForce.getEnabled() == false) {
                                // A disabled lockout is reset to defaults before it is written;
                                // this changes the object held by the domain in place, not a copy.
                                bruteForce.resetDefaults();
                            }
                            authEl = new Element(FIREBOX);
                            serviceEl.addContent(authEl);

                            // The lockout element always has all four children; the parser reads
                            // the counts only when enabled is on.
                            Element fireboxEl = new Element(LOCKOUT);
                            authEl.addContent(fireboxEl);
                            subEl = new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(bruteForce.getEnabled()));
                            fireboxEl.addContent(subEl);
                            subEl = new Element(FAILURES).setText(String.valueOf(bruteForce.getFailures()));
                            fireboxEl.addContent(subEl);
                            subEl = new Element(LOCKOUTS).setText(String.valueOf(bruteForce.getLockouts()));
                            fireboxEl.addContent(subEl);
                            subEl = new Element(DURATION).setText(String.valueOf(bruteForce.getDuration()));
                            fireboxEl.addContent(subEl);

                            // A value of 0 is treated as unset and not written, so a later parse
                            // leaves the domain's default in place.
                            int minPasswdLen = authDomains[i].getminPasswdLen();

                            if (minPasswdLen != 0) {
                                subEl = new Element(MIN_PASSWORD_LENGTH).setText(String.valueOf(minPasswdLen));
                                authEl.addContent(subEl);
                            }
                        }                        
                    } else if( authType.equals("RADIUS") ) {
                        authEl = new Element(RADIUS_XML);
                        serviceEl.addContent(authEl);
                        
                        // Disabled domains were skipped above, so for this type the primary's
                        // enabled child always carries the on flag.
                        subEl = new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(authDomains[i].getEnabled()));
                        authEl.addContent( subEl );
                        
                        // getRadiusSetting must be non-null; a null setting throws at the next
                        // call, and the catch turns that into an IllegalStateException.
                        RadiusSetting rSetting = authDomains[i].getRadiusSetting(); 
                    	Element serverEl;
                    	
            	        // Addresses that IpHelper reports as type 1 are written unchanged under
            	        // server-ip6; all others go through outIPString under server-ip. The
            	        // parser accepts either tag.
            	        if (IpHelper.getIpType(rSetting.getServerIP()) == 1){
            	        	serverEl = new Element(SERVER_IP_V6_XML).setText( rSetting.getServerIP());	//v6Address
                    	} else {
                    		serverEl = new Element(SERVER_IP_XML).setText( MappingUtils.outIPString(rSetting.getServerIP()) );
                    	}    
              
                        authEl.addContent( serverEl );
                        
                        subEl = new Element(SERVER_PORT_XML).setText(String.valueOf(rSetting.getServerPort()));
                        authEl.addContent( subEl );
                        
                        // use SecurID to decide authentication method
                        if( "SecurID".equals(rSetting.getAuthMeth()) ) {
                            // Only the one method name compared above is translated with
                            // fromServerAuthMeth; any other value, including null, since the
                            // literal-first equals is null-safe, is written as the literal 1.
                            subEl = new Element(AUTH_METH_XML).setText(MappingUtils.fromServerAuthMeth(rSetting.getAuthMeth()));
                            authEl.addContent( subEl );
                        } else {
                            subEl = new Element(AUTH_METH_XML).setText("1");
                            authEl.addContent( subEl );
                        }                   

                        subEl = new Element(SECRET_XML).setText(rSetting.getSecret());
                        authEl.addContent( subEl );
                
                        // Timeout, retry, group attribute type and dead time are always written
                        // for RADIUS, unlike the LDAP timeout, which is conditional.
                        subEl = new Element(TIMEOUT_XML).setText(String.valueOf(rSetting.getTimeout()));
                        authEl.addContent( subEl );
                
                        subEl = new Element(RETRY_XML).setText(String.valueOf(rSetting.getRetry()));
                        authEl.addContent( subEl );
                
                        subEl = new Element(GROUP_ATTR_TYPE_XML).setText(String.valueOf(rSetting.getGrpAttrType()));
                        authEl.addContent( subEl );

                        subEl = new Element(DEADTIME_XML);
                        subEl.setText(String.valueOf(rSetting.getDeadTime()));
                        authEl.addContent( subEl );
                        
                        // support require msg auth attr
                        if (rSetting.getRequireMsgAuthAttr() != null) {
                        	// Written only when non-null; parseAuthRadius always sets it, so a
                        	// setting that came from a parse always writes this tag.
                        	subEl = new Element(REQUIRE_MSG_AUTH_ATTR_XML);
                        	subEl.setText(MappingUtils.fromOnOffFlag(rSetting.getRequireMsgAuthAttr()));
                        	authEl.addContent(subEl);
                        }
                        // 2nd server info is saved in the secondary RADIUS setting
                        if( authDomains[i].getSecRadiusSetting() != null ) {
                        	// add another RADIUS server when the secondary setting is set
                            Element secAuthEl = new Element(RADIUS_XML);
                            // The secondary is appended after the primary radius element, which
                            // keeps the order the parser relies on.
                            serviceEl.addContent(secAuthEl);
                            
                            // The secondary's enabled child takes useSecRadius, not the enabled
                            // field of the secondary setting itself.
                            subEl = new Element(ENABLED_XML).setText((MappingUtils.fromOnOffFlag(authDomains[i].getUseSecRadius())));
                            secAuthEl.addContent( subEl );
                            
                            RadiusSetting secrSetting = authDomains[i].getSecRadiusSetting();
            
                        	Element secServerEl;
                        	
                	        // Uses the same address-tag rule as the primary: type 1 goes under
                	        // server-ip6 unformatted, and anything else goes under server-ip.
                	        if (IpHelper.getIpType(secrSetting.getServerIP()) == 1){
                	        	secServerEl = new Element(SERVER_IP_V6_XML).setText(secrSetting.getServerIP());	//v6Address
                        	} else {
                        		secServerEl = new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(secrSetting.getServerIP())); 
                        	}                             
                            secAuthEl.addContent( secServerEl ); 
                            
                            subEl = new Element(SERVER_PORT_XML).setText(String.valueOf(secrSetting.getServerPort()));
                            secAuthEl.addContent( subEl );
                            
                            // use SecurID to decide authentication method
                            if( "SecurID".equals(secrSetting.getAuthMeth()) ) {
                                subEl = new Element(AUTH_METH_XML).setText(MappingUtils.fromServerAuthMeth(secrSetting.getAuthMeth()));
                                secAuthEl.addContent( subEl );
                            } else {
                                subEl = new Element(AUTH_METH_XML).setText("1");
                                secAuthEl.addContent( subEl );
                            }                   
    
                            subEl = new Element(SECRET_XML).setText(secrSetting.getSecret());
                            secAuthEl.addContent( subEl );
                    
                            subEl = new Element(TIMEOUT_XML).setText(String.valueOf(secrSetting.getTimeout()));
                            secAuthEl.addContent( subEl );
                    
                            subEl = new Element(RETRY_XML).setText(String.valueOf(secrSetting.getRetry()));
                            secAuthEl.addContent( subEl );
                    
                            subEl = new Element(GROUP_ATTR_TYPE_XML).setText(String.valueOf(secrSetting.getGrpAttrType()));
                            secAuthEl.addContent( subEl );
    
                            subEl = new Element(DEADTIME_XML);
                            subEl.setText(String.valueOf(secrSetting.getDeadTime()));
                            secAuthEl.addContent( subEl );
                            
                            // support require msg auth attr
                            if (secrSetting.getRequireMsgAuthAttr() != null) {
                            	subEl = new Element(REQUIRE_MSG_AUTH_ATTR_XML);
                            	subEl.setText(MappingUtils.fromOnOffFlag(secrSetting.getRequireMsgAuthAttr()));
                            	secAuthEl.addContent(subEl);
                            }
                        }
                    } else if( authType.equals("LDAP") ) {
                        
                        authEl = new Element(LDAP_XML);
                        serviceEl.addContent(authEl);
                    
                        // As with RADIUS, only enabled domains reach this point, so this child
                        // always carries the on flag.
                        subEl = new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(authDomains[i].getEnabled()));
                        authEl.addContent( subEl );

                        // getLdapSetting must be non-null here; otherwise the catch rethrows and
                        // the save fails partway.
                        LdapSetting lSetting = authDomains[i].getLdapSetting(); 

                        if( lSetting.getIPEnabled() ) {
                            subEl = new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(lSetting.getServerIP()));
                            authEl.addContent( subEl );
                        } else {
                            subEl = new Element(SERVER_NAME_XML).setText(MappingUtils.outIPString(lSetting.getServerIP()));
                            authEl.addContent( subEl );
                        }
                        subEl = new Element(SERVER_PORT_XML).setText(String.valueOf(lSetting.getServerPort()));
                        authEl.addContent( subEl );
                
                        subEl = new Element(SEARCH_BASE_XML).setText(lSetting.getSearchBase());
                        authEl.addContent( subEl );

                        // Unlike the branch above, the stored group attribute name is written as
                        // it is.
                        subEl = new Element(GROUP_ATTR_NAME_XML).setText(lSetting.getGrpAttrName());
                        authEl.addContent( subEl );
                
                        subEl = new Element(ATTR_NAME_IP_XML).setText(lSetting.getAttrNameIP());
                        authEl.addContent( subEl );
                
                        subEl = new Element(ATTR_NAME_IP_MASK_XML).setText(lSetting.getAttrNameMask());
                        authEl.addContent( subEl );

                        subEl = new Element(ATTR_NAME_DNS_IP_XML).setText(lSetting.getAttrNameDnsIP());
                        authEl.addContent( subEl );

                        subEl = new Element(ATTR_NAME_WINS_IP_XML).setText(lSetting.getAttrNameWinsIP());
                        authEl.addContent( subEl );

                        subEl = new Element(ATTR_NAME_SESS_TIMEOUT_XML).setText(lSetting.getAttrNameSessTimeout());
                        authEl.addContent( subEl );

                        subEl = new Element(ATTR_NAME_IDLE_TIMEOUT_XML).setText(lSetting.getAttrNameIdleTimeout());
                        authEl.addContent( subEl );
                
                        if( lSetting.getTimeout() != null ) {
                            subEl = new Element(TIMEOUT_XML);
                            subEl.setText(String.valueOf(lSetting.getTimeout()));
                            authEl.addContent( subEl );
                        }                    

                        subEl = new Element(DEADTIME_XML);
                        subEl.setText(String.valueOf(lSetting.getDeadTime()));
                        authEl.addContent( subEl );

                        subEl = new Element(LOGIN_ID_ATTRIBUTE_XML);
                        subEl.setText(lSetting.getLoginAttribute());
                        authEl.addContent( subEl );
                
                        subEl = new Element(SEARCH_USER_DN_XML);
                        subEl.setText(lSetting.getDNForSearchUser());
                        authEl.addContent( subEl );
                
                        subEl = new Element(SEARCH_USER_PASSWORD_XML);
                        subEl.setText(lSetting.getPasswordForSearchUser());
                        authEl.addContent( subEl );

                        if (lSetting.isLDAPSEnabled() ) {
                            Element ldapsEl = new Element(LDAPS_XML);
                            authEl.addContent( ldapsEl );

                            subEl = new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(lSetting.isLDAPSEnabled()));
                            ldapsEl.addContent( subEl );

                            subEl = new Element(CHECK_SERVER_CERT_XML).setText(MappingUtils.fromOnOffFlag(lSetting.isCertEnabled()));
                            ldapsEl.addContent( subEl );
                            
                            // cert-id is written only when the manager's write flag is on,
                            // template mode is off and the id is positive; 0 or a negative id
                            // means there is no certificate.
                            if (vpmMgr.getWriteLdapsCertIdFlag() && !vpmMgr.isTemplateMode()) {
                                if (lSetting.getClientCertId() > 0) {
                                    Element certIdEl = new Element(CERT_ID_XML);
                                    certIdEl.setText(String.valueOf(lSetting.getClientCertId()));
                                    ldapsEl.addContent(certIdEl);
                                }
                            }
                        }

                        // 2nd server info is saved in the secondary LDAP setting
                        if( authDomains[i].getSecLdapSetting() != null ) {
                        	// add another LDAP server when the secondary setting is set
                            Element secAuthEl = new Element(LDAP_XML);
                            serviceEl.addContent(secAuthEl);
                            
                            // Takes useSecLdap rather than the secondary setting's own enabled
                            // field; a parse sets both from this tag.
                            subEl = new Element(ENABLED_XML).setText((MappingUtils.fromOnOffFlag(authDomains[i].getUseSecLdap())));
                            secAuthEl.addContent( subEl );

                            LdapSetting secLdapSetting = authDomains[i].getSecLdapSetting(); 
                            
                            if( secLdapSetting.getIPEnabled() ) {
                                subEl = new Element(SERVER_IP_XML).setText(MappingUtils.outIPString(secLdapSetting.getServerIP()));
                                secAuthEl.addContent( subEl );
                            } else {
                                subEl = new Element(SERVER_NAME_XML).setText(MappingUtils.outIPString(secLdapSetting.getServerIP()));
                                secAuthEl.addContent( subEl );
                            }
                            subEl = new Element(SERVER_PORT_XML).setText(String.valueOf(secLdapSetting.getServerPort()));
                            secAuthEl.addContent( subEl );
                    
                            subEl = new Element(SEARCH_BASE_XML).setText(secLdapSetting.getSearchBase());
                            secAuthEl.addContent( subEl );

                            subEl = new Element(GROUP_ATTR_NAME_XML).setText(secLdapSetting.getGrpAttrName());
                            secAuthEl.addContent( subEl );
                    
                            subEl = new Element(ATTR_NAME_IP_XML).setText(secLdapSetting.getAttrNameIP());
                            secAuthEl.addContent( subEl );
                    
                            subEl = new Element(ATTR_NAME_IP_MASK_XML).setText(secLdapSetting.getAttrNameMask());
                            secAuthEl.addContent( subEl );

                            subEl = new Element(ATTR_NAME_DNS_IP_XML).setText(secLdapSetting.getAttrNameDnsIP());
                            secAuthEl.addContent( subEl );

                            subEl = new Element(ATTR_NAME_WINS_IP_XML).setText(secLdapSetting.getAttrNameWinsIP());
                            secAuthEl.addContent( subEl );

                            subEl = new Element(ATTR_NAME_SESS_TIMEOUT_XML).setText(secLdapSetting.getAttrNameSessTimeout());
                            secAuthEl.addContent( subEl );

                            subEl = new Element(ATTR_NAME_IDLE_TIMEOUT_XML).setText(secLdapSetting.getAttrNameIdleTimeout());
                            secAuthEl.addContent( subEl );
                    
                            if( secLdapSetting.getTimeout() != null ) {
                                subEl = new Element(TIMEOUT_XML);
                                subEl.setText(String.valueOf(secLdapSetting.getTimeout()));
                                secAuthEl.addContent( subEl );
                            }                    

                            subEl = new Element(DEADTIME_XML);
                            subEl.setText(String.valueOf(secLdapSetting.getDeadTime()));
                            secAuthEl.addContent( subEl );
    
                            subEl = new Element(LOGIN_ID_ATTRIBUTE_XML);
                            subEl.setText(secLdapSetting.getLoginAttribute());
                            secAuthEl.addContent( subEl );
                    
                            subEl = new Element(SEARCH_USER_DN_XML);
                            subEl.setText(secLdapSetting.getDNForSearchUser());
                            secAuthEl.addContent( subEl );
                    
                            subEl = new Element(SEARCH_USER_PASSWORD_XML);
                            subEl.setText(secLdapSetting.getPasswordForSearchUser());
                            secAuthEl.addContent( subEl );
                            if (secLdapSetting.isLDAPSEnabled() ) {
                                Element ldapsEl = new Element(LDAPS_XML);
                                secAuthEl.addContent( ldapsEl );
    
                                subEl = new Element(ENABLED_XML).setText(MappingUtils.fromOnOffFlag(secLdapSetting.isLDAPSEnabled()));
                                ldapsEl.addContent( subEl );
    
                                subEl = new Element(CHECK_SERVER_CERT_XML).setText(MappingUtils.fromOnOffFlag(secLdapSetting.isCertEnabled()));
                                ldapsEl.addContent( subEl );
                                // Follows the same cert-id rule as the primary, checked against
                                // the secondary's own id.
                                if (vpmMgr.getWriteLdapsCertIdFlag() && !vpmMgr.isTemplateMode()) {
                                    if (secLdapSetting.getClientCertId() > 0) {
                                        Element certIdEl = new Element(CERT_ID_XML);
                                        certIdEl.setText(String.valueOf(secLdapSetting.getClientCertId()));
                                        ldapsEl.addContent(certIdEl);
                                    }
                                }
                            
                            }
                        }                    
                    } else if( authType.equals("SAML") ) {
                        
                        authEl = new Element(SAML_XML);
                        serviceEl.addContent(authEl);

                        // getSamlSetting must be non-null here, or the catch rethrows and the save
                        // fails.
                        SamlSetting sSetting = authDomains[i].getSamlSetting(); 
                        
                        subEl = new Element(IDP_NAME_XML).setText(String.valueOf(sSetting.getIdpName()));
                        authEl.addContent(subEl);

                        subEl = new Element(GROUP_ATTR_NAME_XML).setText(String.valueOf(sSetting.getGroupAttrName()));
                        authEl.addContent(subEl);

                    	// enabled, metadata-url and hostname are written only when the ConfigUtils
                    	// check on vpmMgr passes, and each only when non-null; otherwise a later
                    	// parse leaves those fields at a new SamlSetting's values.
                    	if (ConfigUtils.supportSAMLForAllFirebox(vpmMgr)) {
	                        if (sSetting.getEnabled() != null) {
	                            subEl = new Element(ENABLED_XML);
	                            subEl.setText(MappingUtils.fromOnOffFlag(sSetting.getEnabled()));
	                            authEl.addContent(subEl);
	                        }
                        
	                        if (sSetting.getMetadataUrl() != null) {
	                            subEl = new Element(METADATA_URL_XML).setText(String.valueOf(sSetting.getMetadataUrl()));
	                            authEl.addContent(subEl);
	                        }

	                        if (sSetting.getHostname() != null) {
	                            subEl = new Element(HOSTNAME_XML).setText(String.valueOf(sSetting.getHostname()));
	                            authEl.addContent(subEl);
	                        }
                    	}
                    } else {
                        // Types with no branch here, including the one gated by
                        // writeAuthPointDomainFlag, still have their name, description, property
                        // and type written above, with no server element, and a warning is logged.
                        logger.warn("other type: " + authType);
                    }
                }
            }            
        } catch( Throwable e ) {
            // Any exception stops writing and is passed on to the caller. Entries already
            // appended stay in the document.
            e.printStackTrace();            
            logger.error(e.getMessage(), e);
            throw new IllegalStateException("Unable to write " + AUTH_DOMAIN_LIST_XML, e);
        }
    }

    private static void resourceDefaults(){
        // Built-in English text used until initLocalization replaces it; {0} marks where the
        // offending search-base value goes.
        searchFieldNotWellFormed = "The 'Search Base' value \"{0}\" for your Active Directory authentication server is not valid. \n'Search Base' should follow the following format: 'cn=admin,ou=IT,dc=companyname,dc=com'.\nGo to Setup>Authentication>Authentication Servers...\nSelect Active Directory and update your domain before saving to the box.";
    }

    private static void initLocalization() {
        try {
            // The text is replaced only when the bundle lookup returns non-null, so a missing key
            // keeps the built-in text; an error is logged and also keeps it.
            String s = LocalizeUtils.getResStr( res,"VPMConfigManager.ui.searchFieldNotWellFormed");
            if( s != null ){
                searchFieldNotWellFormed = s;
            }           
        } catch( Throwable e ) {
            e.printStackTrace();            
            logger.error(e.getMessage(), e);
        }
    }   
}
