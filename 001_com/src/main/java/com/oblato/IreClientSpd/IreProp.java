/*
 * Builds the text of a Windows registry import file in REGEDIT4 format. The file describes
 * numbered connection policies and is kept in one growing instance string. Callers fill each
 * section with the build_* methods, which format values as quoted strings or as dword hex, store
 * the single lines in inner holder objects and join them into each holder's buffer. commit_policy
 * then writes those buffers under keys numbered by pol_id, adds fixed values around them and
 * increments pol_id. The first commit also writes the file header and a default policy 0. Holder
 * state persists between commits, so a section that is not rebuilt repeats its last values.
 */
package com.oblato.IreClientSpd;

import com.oblato.util.IpHelper;

import java.util.StringTokenizer;

/**
 * One instance accumulates every committed policy, and nothing here clears the text, so starting a
 * fresh file needs a new instance.
 */
public class IreProp {
  /**
   * Accumulated registry text; only commit_policy appends to it and build_policy returns it.
   */
  String buffer = "";
  /**
   * Number of the next policy subkey; jbInit sets it to 1, each commit_policy raises it by one,
   * and the value 1 is what makes a commit write the header and default policy 0.
   */
  int pol_id;

  /**
   * Each holder keeps one registry subkey's values as ready-formatted lines plus buffer, their
   * newline-joined text that commit_policy emits; all fields start empty, so an unbuilt section
   * adds only its key header and the fixed lines commit_policy supplies.
   */
  class _connection {
    String buffer = "";
    String action = "";
    String treename = "";
    String aggrmode = "";
    String usepfs = "";
    String p2groupdesc = "";
    }

  class _myid {
    String buffer = "";
    String internal_ip = "";
    String port = "";
    String port_name = "";
    String ps_key = "";
    String id_type = "";
    String user_name = "";
    String va = "";
    String use_gw = "";
    String protect = "";
    String lprotect = "";
    }

  class _phase1 {
    String buffer = "";
    String auth_method = "";
    String enc_alg = "";
    String group_desc = "";
    String hash_alg = "";
    String sadur_sec = "";
    String salife_type = "";
    String enc_key_len = "";
    }

  class _phase2 {
    String buffer = "";
    String ah = "";
    String ah_xform = "";
    String esp = "";
    String esp_xform = "";
    String esp_keylen = "";
    String esp_hash = "";
    String keytype = "";
    String keydur_kb = "";
    String keydur_sec = "";
    }

  class _proxy_addr {
    String buffer = "";
    String rgw = "";
    String type = "";
    String loc_name = "";
    String loc_type = "";
    }

  class _redundant_gateway {
    String buffer = "";
    String treename = "";
    String ip_host = "";
    String type = "";
    String ps_key = "";
    String loc_name = "";
    String loc_type = "";
    }

  class _remote_addr {
    String buffer = "";
    String remote_net = "";
    String remote_mask = "";
    String type = "";
    }

   /**
    * One holder per section is shared by every policy, so values set for one commit carry into the
    * next unless the matching build_* method is called again.
    */
   _connection conn = new _connection();
   _myid userid = new _myid();
   _phase1 ph1 = new _phase1();
   _phase2 ph2 = new _phase2();
   _proxy_addr proxy = new _proxy_addr();
   _redundant_gateway rgw = new _redundant_gateway();
   _remote_addr remote = new _remote_addr();

  /**
   * Construction only sets pol_id through jbInit; anything thrown there is printed and the object
   * is still returned.
   */
  public IreProp() {
    try {
      jbInit();
    } catch(Throwable tb) {
      tb.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    pol_id = 1;
  }

  /**
   * Every int goes through Integer.toHexString, which gives lowercase hex without leading zeros:
   * action 1 gives dword:1, 255 gives dword:ff, and a negative value gives its 32-bit two's
   * complement, such as ffffffff for -1. The treename text is placed between quotes as given.
   * Always returns true.
   */
  public boolean build_conn(int action, String treename, int aggmode,
                            int use_pfs, int p2gdesc) {
    conn.action = "\"ACTION\"=dword:" + Integer.toHexString(action);
    conn.treename = "\"TREENAME\"=\"" + treename + "\"";
    conn.aggrmode = "\"AGGRMODE\"=dword:" + Integer.toHexString(aggmode);
    conn.usepfs = "\"USEPFS\"=dword:" + Integer.toHexString(use_pfs);
    conn.p2groupdesc = "\"P2GROUPDESC\"=dword:" +  Integer.toHexString(p2gdesc);

    conn.buffer = conn.action + "\n" + conn.treename + "\n" + conn.aggrmode + "\n" +
                  conn.usepfs + "\n" + conn.p2groupdesc + "\n";
    return true;
  }

  /**
   * Fills the MYID lines, the two VASUPPORT lines and the two flag values, with the same hex
   * formatting as build_conn. Only userid.buffer joins the first six lines; va, use_gw, protect
   * and lprotect are kept apart because commit_policy places them under other keys. Always returns
   * true.
   */
  public boolean build_myid(String my_ip, int port, String port_name,
                            String ps_key, int id_type, String user_name,
                            int use_va, int protect, int use_gw) {
    // Base flag values. A non-zero protect sets the top bit, so nproc becomes 0x80000001 (written
    // 80000001) and lact_nproc becomes 0x80000003 (written 80000003); otherwise they are written
    // as 1 and 3.
    int nproc = 0x00000001;
    int lact_nproc = 0x00000003;

    StringBuffer my_ip_sb = new StringBuffer();
    wg_hexit_ip(my_ip_sb, "0.0.0.0");

    userid.internal_ip = "\"InternalIP\"=dword:" + my_ip_sb;
    userid.port = "\"PORT\"=dword:" + Integer.toHexString(port);
    userid.port_name = "\"PORTNAME\"=\"" + port_name + "\"";
    userid.ps_key = "\"PRESHR\"=\"" + ps_key + "\"";
    userid.id_type = "\"TYPE\"=dword:" + Integer.toHexString(id_type);
    userid.user_name = "\"UFQDN\"=\"" + user_name + "\"";

    // These six lines form the body of the policy's MYID key. The VA lines belong to its VASUPPORT
    // subkey, and protect and lprotect belong to the ACL root section.
    userid.buffer = userid.internal_ip + "\n" + userid.port + "\n" +
                    userid.port_name + "\n" + userid.ps_key + "\n" +
                    userid.id_type + "\n" + userid.user_name + "\n";

    // Each of these strings carries its own trailing newline because commit_policy concatenates
    // them directly after a key header or another value.
    userid.va = "\"VASUPPORT\"=dword:" + Integer.toHexString(use_va) + "\n";
    if( protect != 0 ) {
      nproc |= 0x80000000;
      lact_nproc |= 0x80000000;
      }
    userid.use_gw = "\"VAUSEGW\"=dword:" + Integer.toHexString(use_gw) + "\n";
    userid.protect = "\"NETPROC\"=dword:" + Integer.toHexString(nproc) + "\n";
    userid.lprotect = "\"LACTNETPROC\"=dword:" +
                                           Integer.toHexString(lact_nproc) + "\n";
    return true;
  }

  /**
   * Uses the same hex formatting as build_conn and always returns true.
   */
  public boolean build_phase1(int auth_method, int cipher_alg, int group_id,
                              int hash_alg, int sadur_sec, int salife_type,
                              int key_len) {
    ph1.auth_method = "\"AUTHMETHOD\"=dword:" + Integer.toHexString(auth_method);
    ph1.enc_alg = "\"PH1ENCRALG\"=dword:" + Integer.toHexString(cipher_alg);
    ph1.group_desc = "\"GROUPDESC\"=dword:" + Integer.toHexString(group_id);
    ph1.hash_alg = "\"PH1HASHALG\"=dword:" + Integer.toHexString(hash_alg);
    ph1.sadur_sec = "\"IKESADUR_SEC\"=dword:" + Integer.toHexString(sadur_sec);
    ph1.salife_type = "\"IKESALIFETYPE\"=dword:" + Integer.toHexString(salife_type);
    ph1.enc_key_len = "\"PH1KEYLEN\"=dword:" + Integer.toHexString(key_len);

    // Only cipher_alg 7 adds the PH1KEYLEN line; for any other value key_len is still formatted
    // into ph1.enc_key_len but left out of the buffer.
    if(cipher_alg == 7) {
      ph1.buffer = ph1.auth_method + "\n" + ph1.enc_alg + "\n" +
                   ph1.group_desc + "\n" + ph1.hash_alg + "\n" +
                   ph1.sadur_sec + "\n" + ph1.salife_type + "\n" +
                   ph1.enc_key_len + "\n";
    } else { //not having variable keylen.
      ph1.buffer = ph1.auth_method + "\n" + ph1.enc_alg + "\n" +
                   ph1.group_desc + "\n" + ph1.hash_alg + "\n" +
                   ph1.sadur_sec + "\n" + ph1.salife_type + "\n";
    }
    return true;
  }

  public boolean build_phase2(int ah, int ah_xform, int esp, int esp_xform,
                              int esp_hash, int key_type, int keydur_kb,
                              int keydur_sec, int esp_keylen) {
    //AH and ESP must not have the same setting.
    if (ah == esp){
        // This early return leaves every ph2 field as the previous successful call set it, or
        // empty if there was none, and commit_policy still emits that old ph2.buffer.
        return false;
    }

    ph2.ah = "\"AH\"=dword:" + Integer.toHexString(ah);
    ph2.ah_xform = "\"AHTRANSFORM\"=dword:" + Integer.toHexString(ah_xform);
    ph2.esp = "\"ESP\"=dword:" + Integer.toHexString(esp);
    ph2.esp_xform = "\"ESPTRANSFORM\"=dword:" + Integer.toHexString(esp_xform);
    ph2.esp_hash = "\"ESPHASHALG\"=dword:" + Integer.toHexString(esp_hash);
    ph2.keytype = "\"KEYLIFETYPE\"=dword:" + Integer.toHexString(key_type);
    ph2.keydur_kb = "\"KEYDUR_KB\"=dword:" + Integer.toHexString(keydur_kb);
    ph2.keydur_sec = "\"KEYDUR_SEC\"=dword:" + Integer.toHexString(keydur_sec);
    ph2.esp_keylen = "\"ESPKEYLEN\"=dword:" + Integer.toHexString(esp_keylen);

    // ESPKEYLEN follows ESPTRANSFORM here rather than the argument order; the remaining
    // PH2PROPOSAL_0 values come as fixed lines in commit_policy.
    ph2.buffer = ph2.ah + "\n" + ph2.ah_xform + "\n" + ph2.esp + "\n" + ph2.esp_xform +
                 "\n" + ph2.esp_keylen + "\n" + ph2.esp_hash + "\n" + ph2.keytype + "\n" +
                 ph2.keydur_kb + "\n" + ph2.keydur_sec + "\n";
    return true;
  }

  /**
   * addr_type selects the form. With 0, IpHelper.isValidHost chooses between a hex ADDR1 (TYPE 0,
   * LOCATIONTYPE 1) and an FQDN with a location name (TYPE 0, LOCATIONTYPE 2). With 2, an FQDN is
   * written with TYPE 2 and LOCATIONTYPE 2. Any other value parses proxy_addr as a dotted address
   * with TYPE 1 and LOCATIONTYPE 1.
   */
  public boolean build_proxy_addr(String proxy_addr, int addr_type) {
    // Reset first so the address branches, which set no name, emit an empty LOCATIONNAME rather
    // than a name left by an earlier call.
    proxy.loc_name = "\"LOCATIONNAME\"=\"\"";

    if (addr_type == 0 ) {
      if( IpHelper.isValidHost(proxy_addr) == true ) {
        StringBuffer proxy_addr_sb = new StringBuffer();
        wg_hexit_ip(proxy_addr_sb, proxy_addr);

        proxy.rgw = "\"ADDR1\"=dword:" + proxy_addr_sb;
        proxy.type = "\"TYPE\"=dword:" + Integer.toHexString(0);
        proxy.loc_type = "\"LOCATIONTYPE\"=dword:" + Integer.toHexString(1);
        }
      else {
        proxy.rgw = "\"FQDN\"=\"" + proxy_addr + "\"";
        proxy.loc_name = "\"LOCATIONNAME\"=\"" + proxy_addr + "\"";
        proxy.type = "\"TYPE\"=dword:" + Integer.toHexString(0);
        proxy.loc_type = "\"LOCATIONTYPE\"=dword:" + Integer.toHexString(2);
        }
    } else if (addr_type == 2) {  //ADDR_FQDN
        proxy.type = "\"TYPE\"=dword:" + Integer.toHexString(addr_type);
        proxy.rgw = "\"FQDN\"=\"" + proxy_addr + "\"";
        proxy.loc_name = "\"LOCATIONNAME\"=\"" + proxy_addr + "\"";
        proxy.loc_type = "\"LOCATIONTYPE\"=dword:" + Integer.toHexString(addr_type);
    } else { //IP address
        // wg_hexit_ip throws here if proxy_addr is not four dot-separated decimal parts, for
        // example a host name passed with a type other than 0 or 2.
        StringBuffer proxy_addr_sb = new StringBuffer();
        wg_hexit_ip(proxy_addr_sb, proxy_addr);

        proxy.type = "\"TYPE\"=dword:" + Integer.toHexString(1);
        proxy.rgw = "\"ADDR1\"=dword:" + proxy_addr_sb;
        proxy.loc_type = "\"LOCATIONTYPE\"=dword:" + Integer.toHexString(1);
    }

    // Whichever branch ran, the lines come in the order address, TYPE, LOCATIONNAME, LOCATIONTYPE.
    StringBuffer sb = new StringBuffer();
    sb.append(proxy.rgw+"\n");
    sb.append(proxy.type+"\n");
    sb.append(proxy.loc_name+"\n");
    sb.append(proxy.loc_type+"\n");
    proxy.buffer = sb.toString();
    return true;
  }

  /**
   * Works like build_proxy_addr with is_ip as the selector, but writes a numeric address as IPADDR
   * instead of ADDR1 and adds TREENAME and an optional PRESHR line. Always returns true.
   */
  public boolean build_redundant_gateway(String hs, int is_ip,
                                         String ps_key) {
    rgw.treename = "\"TREENAME\"=\" " + hs + "\"";
    rgw.loc_name = "\"LOCATIONNAME\"=\"\"";
    // Cleared on each call so a key from an earlier gateway is not reused; a null or empty ps_key
    // leaves it empty, and the PRESHR line is then omitted from the buffer below.
    rgw.ps_key = "";
    if( ps_key != null && ps_key.length() > 0 )
      rgw.ps_key = "\"PRESHR\"=\"" + ps_key + "\"";

    if ( is_ip == 0 ) {
      if ( IpHelper.isValidHost(hs) == true) {
        StringBuffer rgw_sb = new StringBuffer();
        wg_hexit_ip(rgw_sb, hs);

        rgw.ip_host = "\"IPADDR\"=dword:" + rgw_sb;
        rgw.type = "\"TYPE\"=dword:" + Integer.toHexString(0);
        rgw.loc_type = "\"LOCATIONTYPE\"=dword:" + Integer.toHexString(1);
      }
      else {
        rgw.ip_host = "\"FQDN\"=\"" + hs + "\"";
        rgw.loc_name = "\"LOCATIONNAME\"=\"" + hs + "\"";
        rgw.type = "\"TYPE\"=dword:" + Integer.toHexString(0);
        rgw.loc_type = "\"LOCATIONTYPE\"=dword:" + Integer.toHexString(2);
        }
      }
    else if (is_ip == 2) { //ADDR_FQDN
      rgw.type = "\"TYPE\"=dword:" + Integer.toHexString(is_ip);
      rgw.ip_host = "\"FQDN\"=\"" + hs + "\"";
      rgw.loc_name = "\"LOCATIONNAME\"=\"" + hs + "\"";
      rgw.loc_type = "\"LOCATIONTYPE\"=dword:" + Integer.toHexString(is_ip);
    } else { //IP address
      StringBuffer rgw_sb = new StringBuffer();
      wg_hexit_ip(rgw_sb, hs);

      rgw.type =  "\"TYPE\"=dword:" + Integer.toHexString(1);
      rgw.ip_host = "\"IPADDR\"=dword:" + rgw_sb;
      rgw.loc_type = "\"LOCATIONTYPE\"=dword:" + Integer.toHexString(1);
    }

    StringBuffer sb = new StringBuffer();
    sb.append(rgw.treename+"\n");
    sb.append(rgw.ip_host+"\n");
    sb.append(rgw.type+"\n");
    if( rgw.ps_key.length() > 0 )
      sb.append(rgw.ps_key+"\n");
    sb.append(rgw.loc_name+"\n");
    sb.append(rgw.loc_type+"\n");
    // A non-empty rgw.buffer is what makes commit_policy write the RGW_0 key. Once built it stays
    // non-empty, so every later policy gets the same gateway unless this method runs again.
    rgw.buffer = sb.toString();

    return true;
  }

  public boolean build_remote_addr(String rem_net, String rem_mask, int type) {
      StringBuffer rem_net_sb = new StringBuffer();
      wg_hexit_ip(rem_net_sb, rem_net);
      remote.remote_net = "\"ADDR1\"=dword:" + rem_net_sb;

      StringBuffer rem_mask_sb = new StringBuffer();
      wg_hexit_ip(rem_mask_sb, rem_mask);
      remote.remote_mask = "\"ADDR2\"=dword:" + rem_mask_sb;

      // Unlike the other builders, TYPE is formatted in decimal by Integer.toString; for 0 through
      // 9 the text equals the hex form.
      remote.type = "\"TYPE\"=dword:" + Integer.toString(type);
      remote.buffer = remote.remote_net + "\n" + remote.remote_mask + "\n" + remote.type +"\n";
      return true;
  }

  /**
   * Call this after the build_* methods for the policy, since it only reads their stored buffers
   * and userid's flag strings. Every key shares one ACL root and differs only in the pol_id subkey
   * and its child name; with pol_id 2, for example, the phase-1 key ends in ACL\2\PH1PROPOSAL_0.
   * Always returns true.
   */
  public boolean commit_policy() {
    String k_acl = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                   Integer.toString(pol_id) + "]\n";
    String k_localhosts = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                   Integer.toString(pol_id) +"\\LOCALHOSTS]\n";
    String k_myid = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                    Integer.toString(pol_id) + "\\MYID]\n";
    String k_myid_va = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                    Integer.toString(pol_id) + "\\MYID\\VASUPPORT]\n";
    String k_myid_va_gw = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                    Integer.toString(pol_id) + "\\MYID\\VASUPPORT]\n";

    String k_ph1 = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                   Integer.toString(pol_id) + "\\PH1PROPOSAL_0]\n";
    String k_ph2 = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                   Integer.toString(pol_id) + "\\PH2PROPOSAL_0]\n";
    String k_proxy = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                     Integer.toString(pol_id) + "\\PROXYADDRESS]\n";
    String k_rgw = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                   Integer.toString(pol_id) + "\\RGW_0]\n";
    String k_remote = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\" +
                      Integer.toString(pol_id) + "\\REMOTEADDRESS]\n";

    // Only the first commit writes the REGEDIT4 header, the ACL root values, the
    // certificate-request defaults and the complete default policy 0, so these appear once, at the
    // start of buffer.
    if(pol_id == 1) {
      buffer += "REGEDIT4\n";

      // userid.protect and userid.lprotect close this root section. build_myid must therefore run
      // before the first commit for the NETPROC and LACTNETPROC lines to appear, and later
      // build_myid calls no longer change them.
      String ACLSection = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL]\n" +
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
                          "\"VpnRequiresFirewall\"=dword:00000000\n" +
                          userid.protect + userid.lprotect;

      String CertResSection = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\CertReqDef]\n" +
                              "\"NameChoice\"=dword:00000000\n" +
                              "\"DeptChoice\"=dword:00000000\n" +
                              "\"CompanyChoice\"=dword:00000000\n" +
                              "\"StateChoice\"=dword:00000000\n" +
                              "\"CountryChoice\"=dword:00000000\n" +
                              "\"EmailChoice\"=dword:00000000\n" +
                              "\"HostChoice\"=dword:00000000\n" +
                              "\"IPChoice\"=dword:00000000\n" +
                              "\"GetDefName\"=dword:00000001\n" +
                              "\"GetDefDept\"=dword:00000000\n" +
                              "\"GetDefCompany\"=dword:00000001\n" +
                              "\"GetDefState\"=dword:00000000\n" +
                              "\"GetDefCountry\"=dword:00000001\n" +
                              "\"GetDefEmail\"=dword:00000001\n" +
                              "\"GetDefHost\"=dword:00000001\n" +
                              "\"GetDefIP\"=dword:00000001\n" +
                              "\"DeptValue\"=\"\"\n" +
                              "\"CompanyValue\"=\"\"\n" +
                              "\"StateValue\"=\"\"\n" +
                              "\"CountryValue\"=\"\"\n";

      // Policy 0 uses fixed values only; no builder argument reaches it.
      String DefConnSection = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0]\n" +
                              "\"ACTION\"=dword:00000001\n" +
                              "\"TREENAME\"=\"Other Connections\"\n" +
                              "\"USEMANKEYS\"=dword:00000000\n" +
                              "\"USEPFS\"=dword:00000000\n" +
                              "\"REPLAYDETECT\"=dword:00000001\n" +
                              "\"AGGRMODE\"=dword:00000000\n" +
                              "\"P2GROUPDESC\"=dword:00000001\n";


      String DefLocalHost = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\LOCALHOSTS]\n" +
                            "\"NET_INTFC\"=\"\"\n" +
                            "\"PORTNAME\"=\"All\"\n" +
                            "\"PORT\"=dword:ffffffff\n" +
                            "\"TYPE\"=dword:00000001\n" +
                            "\"ADDR1\"=dword:00000000\n" +
                            "\"ADDR2\"=dword:00000000\n";

      String DefMyId = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\MYID]\n" +
                       "\"CERTIFICATELABEL\"=\"\"\n" +
                       "\"CERTIFICATEISSUER\"=hex:\n" +
                       "\"PORT\"=dword:00000000\n" +
                       "\"PORTNAME\"=\"All\"\n" +
                       "\"NET_INTFC\"=\"\"\n" +
                       "\"InternalIP\"=dword:00000000\n" +
                       "\"TYPE\"=dword:00000001\n" +
                       "\"FQDN\"=\"\"\n" +
                       "\"PRESHR\"=hex:\n";

      String DefMyIdVA = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\MYID\\VASUPPORT]\n" +
                         "\"VASUPPORT\"=dword:00000000\n" +
                         "\"VAUSEGW\"=dword:00000000\n";

      String DefPh1Section = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\PH1PROPOSAL_0]\n" +
                             "\"AUTHMETHOD\"=dword:00000001\n" +
                             "\"PH1ENCRALG\"=dword:00000001\n" +
                             "\"PH1HASHALG\"=dword:00000002\n" +
                             "\"GROUPDESC\"=dword:00000001\n" +
                             "\"IKESALIFETYPE\"=dword:00000000\n" +
                             "\"IKESADUR_KB\"=dword:00000000\n" +
                             "\"IKESADUR_SEC\"=dword:00000000\n";

      String DefPh2Section = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\PH2PROPOSAL_0]\n" +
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
                             "\"OUTMANESPHMACKEY\"=hex:\n";

       String DefProxy = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\PROXYADDRESS]\n" +
                         "\"TYPE\"=dword:00000001\n" +
                         "\"ADDR1\"=dword:00000000\n" +
                         "\"IPADDR\"=dword:00000000\n" +
                         "\"ADDR2\"=dword:00000000\n" +
                         "\"USELDAP\"=dword:00000000\n";

       String DefRemote = "\n[HKEY_LOCAL_MACHINE\\SOFTWARE\\IRE\\SafeNet/Soft-PK\\ACL\\0\\REMOTEADDRESS]\n" +
                          "\"TYPE\"=dword:00000001\n" +
                          "\"ADDR1\"=dword:00000000\n" +
                          "\"IPADDR\"=dword:00000000\n" +
                          "\"ADDR2\"=dword:00000000\n" +
                          "\"PROTOCOL\"=dword:ffffffff\n" +
                          "\"PORT\"=dword:00000000\n" +
                          "\"PORTNAME\"=\"All\"\n" +
                          "\"USELDAP\"=dword:00000000\n" +
                          "\"USESGW\"=dword:00000000\n" +
                          "\"SGWOPTIONS\"=dword:00000000\n";

      // Each section string begins with a newline before its key, which leaves a blank line
      // between sections after the REGEDIT4 line.
      buffer +=  ACLSection + CertResSection + DefConnSection + DefLocalHost +
                 DefMyId + DefMyIdVA + DefPh1Section + DefPh2Section +
                 DefProxy + DefRemote;
    }


    /* Add the new policy */
    buffer += k_acl + conn.buffer + "\"USEMANKEYS\"=dword:00000000\n\"REPLAYDETECT\"=dword:00000001\n" +
              k_localhosts + "\"NET_INTFC\"=\"\"\n\"PORTNAME\"=\"All\"\n" +
              "\"PORT\"=dword:ffffffff\n\"TYPE\"=dword:00000001\n" +
              "\"ADDR1\"=dword:00000000\n\"ADDR2\"=dword:00000000\n";

    // Writes the MYID key (the six built lines plus fixed certificate, interface and FQDN values),
    // then the VASUPPORT subkey holding userid.va and userid.use_gw, then both proposal keys. The
    // fixed lines after ph2.buffer complete PH2PROPOSAL_0 with values build_phase2 does not set.
    buffer += k_myid + userid.buffer +
              "\"CERTIFICATELABEL\"=\"\"\n" +
              "\"CERTIFICATEISSUER\"=hex:\n" +
              "\"NET_INTFC\"=\"\"\n" +
              "\"FQDN\"=\"\"\n" +
              k_myid_va + userid.va +
              k_myid_va_gw + userid.use_gw +
              k_ph1 + ph1.buffer +
              k_ph2 + ph2.buffer +
              "\"AHENCAPMODE\"=dword:00000001\n" +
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

    // build_proxy_addr's lines are followed by fixed IPADDR, ADDR2 and USELDAP values that it does
    // not produce.
    buffer += k_proxy + proxy.buffer +
              "\"IPADDR\"=dword:00000000\n" +
              "\"ADDR2\"=dword:00000000\n" +
              "\"USELDAP\"=dword:00000000\n";

    // Default policy 0 writes USESGW 0, while each committed policy writes USESGW 1 here.
    buffer += k_remote + remote.buffer+
              "\"USESGW\"=dword:00000001\n" +
              "\"SGWOPTIONS\"=dword:00000000\n" +
              "\"PROTOCOL\"=dword:ffffffff\n" +
              "\"PORT\"=dword:00000000\n" +
              "\"PORTNAME\"=\"All\"\n" +
              "\"USELDAP\"=dword:00000000\n";

    // RGW_0 is written only after build_redundant_gateway has produced a buffer.
    if(rgw.buffer.length() > 0)
      buffer += k_rgw + rgw.buffer +
                "\"USELDAP\"=dword:00000000\n";

    // The increment comes last so every key above uses the current number; the next commit writes
    // under the following number and skips the header block.
    pol_id++;

    return true;
 }

  /**
   * Returns the accumulated text without clearing it, so repeated calls return the same growing
   * string; before any commit it is empty.
   */
  public String build_policy() {
    return buffer;
  }

  private boolean wg_hexit_ip(StringBuffer ip, String txt_ip) {
    // StringTokenizer skips empty tokens, so 1..2.3 yields only three parts and fails below.
    StringTokenizer st = new StringTokenizer(txt_ip, ".");
    String[] pcs = new String[4];
    int count = 0;

    while (st.hasMoreTokens()) {
      pcs[count] = st.nextToken();
      count++;
      }

    // The loop runs over all four slots rather than count, so a short address fails here instead
    // of being padded.
    for(int i = 0; i < pcs.length; i++) {
      int int_ip = Integer.parseInt(pcs[i]);
      String octet = Integer.toHexString(int_ip);
      if (octet.length() == 1) {
        ip.append("0");
        }
      ip.append(octet);
      }

    return true;
  }
}
