/*
 * Holds default settings as text in the registry-export format, meant to be joined into one import
 * file. def_global supplies the REGEDIT4 header and the global values. def_other_conn1,
 * def_other_conn2 and def_cert_info add complete sections that each start with a key header. The
 * remaining constants are bare value lines with no header. Every value line ends in a newline and
 * every header-bearing string begins with one, so plain concatenation keeps one entry per line and
 * a blank line before each header.
 */
package com.oblato.IreClientSpd;

/**
 * All members are static final strings, read directly by field name.
 */
public class SpdPropConst 
{
  // default global properties
  //
  public final static String def_global =
  "REGEDIT4\n\n" + 
  "[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL]\n" +
  "\"BUILDVER\"=\"6.1.0 (Build 10)\"\n" + 
  "\"CrlPollInterval\"=dword:00000001\n" +     
  "\"CertPollingInterval\"=dword:0000000f\n" +    
  "\"EnableCrlPolling\"=dword:00000000\n" +    
  "\"ENABLEGATEWAY\"=dword:00000000\n" +
  "\"LdapServer\"=\"\"\n" + 
  "\"PolicyInterval\"=dword:000005a0\n" +
  "\"MapPolicyToFirewall\"=dword:00000001\n" +
  "\"NewPolicyResetsConns\"=dword:00000001\n" +
  "\"NONNIPPROC\"=dword:00000001\n" +
  "\"NOTIFICPAYLOADS\"=dword:00000001\n" +
  "\"PolicyServerName\"=\"\"\n" +
  "\"PolicyServerPort\"=dword:00000185\n" +
  "\"PolicySubtree\"=\"ou=Soft-PK Client, o=IRE\"\n" +
  "\"ProxyServer\"=\"\"\n" +
  "\"PublishMyCert\"=dword:00000001\n" +
  "\"RETRANSTIMER\"=dword:0000000f\n" +
  "\"RETRYCOUNTER\"=dword:00000003\n" +
  "\"STATICIP\"=dword:00000000\n" +
  "\"UseCerts\"=dword:00000000\n" +
  "\"UsePolicyServer\"=dword:00000001\n" +
  "\"UseProxyServer\"=dword:00000000\n" +
  "\"VpnRequiresFirewall\"=dword:00000000\n"
                            ;
   
  /**
   * In Java source each doubled backslash yields a single one, so each header reads as a registry
   * key path; the slash inside the key name is literal. This string writes the connection key
   * itself and its LOCALHOSTS, MYID and MYID\VASUPPORT subkeys, and a bare hex: entry is an empty
   * binary value.
   */
  public final static String def_other_conn1 = 					/* assigns to connection 0 */
  "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0]\n" + 
  "\"ACTION\"=dword:00000001\n" +
  "\"TREENAME\"=\"Other Connections\"\n" + 
  "\"USEMANKEYS\"=dword:00000000\n" +					// by default, use automatic key management through IKE.
  "\"USEPFS\"=dword:00000000\n" +
  "\"REPLAYDETECT\"=dword:00000001\n" +
  "\"AGGRMODE\"=dword:00000000\n" +
  "\"P2GROUPDESC\"=dword:00000001\n" +
  "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\LOCALHOSTS]\n" +
  "\"NET_INTFC\"=\"\"\n" +
  "\"PORTNAME\"=\"All\"\n" +
  "\"PORT\"=dword:ffffffff\n" +
  "\"TYPE\"=dword:00000001\n" +
  "\"ADDR1\"=dword:00000000\n" +
  "\"ADDR2\"=dword:00000000\n" +
  "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\MYID]\n" +
  "\"CERTIFICATELABEL\"=\"\"\n" +
  "\"CERTIFICATEISSUER\"=hex:\n" +
  "\"PORT\"=dword:00000000\n" +
  "\"PORTNAME\"=\"All\"\n" +
  "\"NET_INTFC\"=\"\"\n" +
  "\"InternalIP\"=dword:00000000\n" +
  "\"TYPE\"=dword:00000001\n" +
  "\"FQDN\"=\"\"\n" +
  "\"PRESHR\"=hex:\n" +
  "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\MYID\\VASUPPORT]\n" +
  "\"VASUPPORT\"=dword:00000000\n" +
  "\"VAUSEGW\"=dword:00000000\n" 
                            ;
  
  /**
   * Adds the remaining subkeys of connection 0: phase-1 and phase-2 proposals, PROXYADDRESS and
   * REMOTEADDRESS. Each section repeats its full path, so it does not rely on def_other_conn1's
   * headers, though the two strings together make up the whole default entry.
   */
  public final static String def_other_conn2 = 
  "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\PH1PROPOSAL_0]\n" +
  "\"AUTHMETHOD\"=dword:00000001\n" +
  "\"PH1ENCRALG\"=dword:00000001\n" +
  "\"PH1HASHALG\"=dword:00000002\n" +
  "\"GROUPDESC\"=dword:00000001\n" +
  "\"IKESALIFETYPE\"=dword:00000000\n" +
  "\"IKESADUR_KB\"=dword:00000000\n" +
  "\"IKESADUR_SEC\"=dword:00000000\n" +
  "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\PH2PROPOSAL_0]\n" +
  "\"AH\"=dword:00000000\n" +
  "\"AHTRANSFORM\"=dword:00000003\n" +
  "\"AHENCAPMODE\"=dword:00000001\n" +
  "\"ESP\"=dword:00000001\n" +
  "\"KEYLENGTH\"=dword:00000000\n" +
  "\"ESPTRANSFORM\"=dword:00000002\n" +
  "\"ESPHASHALG\"=dword:00000002\n" +
  "\"ESPENCAPMODE\"=dword:00000001\n" +
  "\"KEYLIFETYPE\"=dword:00000000\n" +
  "\"KEYDUR_KB\"=dword:00000000\n" +
  "\"KEYDUR_SEC\"=dword:00000000\n" +
  "\"IPCOMP\"=dword:00000000\n" +
  "\"IPCOMPTRANSFORM\"=dword:00000000\n" +
  "\"INMANSPI\"=dword:00000100\n" +
  "\"INMANAHKEY\"=hex:\n" +
  "\"INMANESPENCRKEY\"=hex:\n" +
  "\"INMANESPHMACKEY\"=hex:\n" + 
  "\"OUTMANSPI\"=dword:00000100\n" +
  "\"OUTMANAHKEY\"=hex:\n" +
  "\"OUTMANESPENCRKEY\"=hex:\n" +
  "\"OUTMANESPHMACKEY\"=hex:\n" +
  "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\PROXYADDRESS]\n" +
  "\"TYPE\"=dword:00000001\n" +
  "\"ADDR1\"=dword:00000000\n" +
  "\"IPADDR\"=dword:00000000\n" +
  "\"ADDR2\"=dword:00000000\n" +
  "\"USELDAP\"=dword:00000000\n" +
  "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\REMOTEADDRESS]\n" +
  "\"TYPE\"=dword:00000001\n" +
  "\"ADDR1\"=dword:00000000\n" +
  "\"IPADDR\"=dword:00000000\n" +
  "\"ADDR2\"=dword:00000000\n" +
  "\"PROTOCOL\"=dword:ffffffff\n" +
  "\"PORT\"=dword:00000000\n" +
  "\"PORTNAME\"=\"All\"\n" +
  "\"USELDAP\"=dword:00000000\n" +
  "\"USESGW\"=dword:00000000\n" +
  "\"SGWOPTIONS\"=dword:00000000\n" 
                            ;

  /**
   * From here to def_rem_addr the strings hold value lines only, with no key header, so whatever
   * appends one must first write the section header it belongs under. These two values match those
   * set in def_other_conn1.
   */
  public final static String def_connection = "\"USEMANKEYS\"=dword:00000000\n" +	/* use IKE for secret key, or no IKE. */
  	                               "\"REPLAYDETECT\"=dword:00000001\n";

  /**
   * Same six values, in the same order, as the LOCALHOSTS section of def_other_conn1.
   */
  public final static String def_lhosts = "\"NET_INTFC\"=\"\"\n" +
  "\"PORTNAME\"=\"All\"\n" +
  "\"PORT\"=dword:ffffffff\n" +
  "\"TYPE\"=dword:00000001\n" +
  "\"ADDR1\"=dword:00000000\n" +
  "\"ADDR2\"=dword:00000000\n" 
                           ;
                           
  /**
   * A subset of the MYID values in def_other_conn1, without PORT, PORTNAME, InternalIP, TYPE or
   * PRESHR.
   */
  public final static String def_id = "\"CERTIFICATELABEL\"=\"\"\n" +
  "\"CERTIFICATEISSUER\"=hex:\n" +
  "\"NET_INTFC\"=\"\"\n" +
  "\"FQDN\"=\"\"\n" 
                           ;

  /**
   * Holds VASUPPORT alone; VAUSEGW from def_other_conn1 is not included.
   */
  public final static String def_vasupport = "\"VASUPPORT\"=dword:00000000\n";

  /**
   * Leaves out AH, AHTRANSFORM, ESP, ESPTRANSFORM, ESPHASHALG and the key-lifetime values.
   * INMANSPI here is dword 0, while def_other_conn2 sets it to dword 100 in hex.
   */
  public final static String def_phase2 =   "\"AHENCAPMODE\"=dword:00000001\n" +
  "\"KEYLENGTH\"=dword:00000000\n" +
  "\"ESPENCAPMODE\"=dword:00000001\n" +
  "\"IPCOMP\"=dword:00000000\n" +
  "\"IPCOMPTRANSFORM\"=dword:00000000\n" +
  "\"INMANSPI\"=dword:00000000\n" +
  "\"INMANAHKEY\"=hex:\n" +
  "\"INMANESPENCRKEY\"=hex:\n" +
  "\"INMANESPHMACKEY\"=hex:\n" + 
  "\"OUTMANSPI\"=dword:00000100\n" +
  "\"OUTMANAHKEY\"=hex:\n" +
  "\"OUTMANESPENCRKEY\"=hex:\n" +
  "\"OUTMANESPHMACKEY\"=hex:\n";

  /**
   * Omits TYPE and ADDR1, which the PROXYADDRESS section of def_other_conn2 does set.
   */
  public final static String def_proxy_addr = "\"IPADDR\"=dword:00000000\n" +
  "\"ADDR2\"=dword:00000000\n" +
  "\"USELDAP\"=dword:00000000\n"
                            ;
 
  /**
   * A single USELDAP line, the same line that ends both def_proxy_addr and def_rem_addr.
   */
  public final static String def_redundant_gateway = "\"USELDAP\"=dword:00000000\n";
 
  /**
   * USESGW is 1 here, whereas the REMOTEADDRESS section of def_other_conn2 sets it to 0. The
   * address values TYPE, ADDR1, IPADDR and ADDR2 are not included.
   */
  public final static String def_rem_addr = "\"USESGW\"=dword:00000001\n" +
 
  "\"SGWOPTIONS\"=dword:00000000\n" +
  "\"PROTOCOL\"=dword:ffffffff\n" +
  "\"PORT\"=dword:00000000\n" +
  "\"PORTNAME\"=\"All\"\n" +
  "\"USELDAP\"=dword:00000000\n";

  /**
   * A complete section with its own header under ACL\CertReqDef, so it can be appended after
   * def_global like the connection strings. Each field has Choice and GetDef flags, but only Dept,
   * Company, State and Country get a Value entry, and all four are empty.
   */
  public final static String def_cert_info =
  "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\CertReqDef]\n"+
  "\"NameChoice\"=dword:00000000\n"+
  "\"DeptChoice\"=dword:00000000\n"+
  "\"CompanyChoice\"=dword:00000000\n"+
  "\"StateChoice\"=dword:00000000\n"+
  "\"CountryChoice\"=dword:00000000\n"+
  "\"EmailChoice\"=dword:00000000\n"+
  "\"HostChoice\"=dword:00000000\n"+
  "\"IPChoice\"=dword:00000000\n"+
  "\"GetDefName\"=dword:00000001\n"+
  "\"GetDefDept\"=dword:00000000\n"+
  "\"GetDefCompany\"=dword:00000001\n"+
  "\"GetDefState\"=dword:00000000\n"+
  "\"GetDefCountry\"=dword:00000001\n"+
  "\"GetDefEmail\"=dword:00000001\n"+
  "\"GetDefHost\"=dword:00000001\n"+
  "\"GetDefIP\"=dword:00000001\n"+
  "\"DeptValue\"=\"\"\n"+
  "\"CompanyValue\"=\"\"\n"+
  "\"StateValue\"=\"\"\n"+
  "\"CountryValue\"=\"\"\n";

} // class SpdPropConst
