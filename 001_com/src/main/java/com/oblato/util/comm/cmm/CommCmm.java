/*
 * Logs a client into a remote device over either an XML-RPC channel or an older message channel,
 * and also offers logout and an SNMP pass-through. The public login overloads all lead to
 * xmlRpcLogin, which uses challenge-response for the ids "admin" and "status" in the default realm
 * and plain password login otherwise; an error of type 64 on the XML-RPC path drops to the older
 * channel. Both login paths wait until SslStarter's status leaves NOT_INITED, store the session id
 * on the RSServer, and add "e_right" and "b_right" containers holding an "account_admin" privilege
 * to the returned DataContainer. The synchronized variants share the class lock, so only one of
 * them runs at a time, while the NoSync variants skip that lock. A nested console tester reads
 * "<ip> <command> ..." lines, logs in and sends status, get, set, action, login or upgrade
 * requests.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.SmbEncrypt;
import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.snmp.SnmpPDU;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.InputMismatchException;
import java.util.Scanner;
import java.util.StringTokenizer;

import org.apache.ws.commons.util.Base64;

public class CommCmm implements CmmConst {

	/**
	 * Bounds the counted retries in challengeResponseLoginNoSync; once five verification outcomes
	 * of -3, -5, -7 or -8 have been counted, login fails with a type-16 error.
	 */
	private static final int CLOCK_SKEW_MAX_ATTEMPTS = 5;
	/**
	 * Sample input lines in the "<ip> <command> <args>" format the console tester parses; of
	 * these, the "-test" switch feeds only TEST_STR_3 to the scanner.
	 */
	private static final String TEST_STR_2 = "192.168.228.199 status /system/version /system/serial /system/model\n";
	private static final String TEST_STR_3 = "192.168.228.199 get /profile/system-parameters/system-name\n";
	private static final String TEST_STR_4 = "192.168.228.199 action /system/reboot\n";
	private static final String TEST_STR_5 = "192.168.228.199 set <profile><system-parameters><system-contact>new contact</system-contact></system-parameters></profile>\n";
	private static final String TEST_STR_6 = "192.168.228.199 upgrade C:\\temp_save\\utm.182324.sysa_code.gz-dl\n";
	private static final String TEST_STR_7 = "192.168.228.254 status /system/version\n";

	/**
	 * Defaults the realm to null and the privilege to 0; a privilege of 0 asks for no specific
	 * level, because the mismatch checks only apply when privilege is above 0.
	 */
	public static DataContainer login(RSServer server, String id, String password) throws MessangerException {
		return login(server, id, password, null);
	}
	
	public static DataContainer login(RSServer server, String id, String password, String realm) throws MessangerException {
		return login(server,id,password,realm,0);
	}
	public static DataContainer login(RSServer server, String id, String password, String realm, int privilege) throws MessangerException {
		return xmlRpcLogin(server,id,password,realm,privilege);
	}
	
	public static DataContainer xmlRpcLogin(RSServer server, String id, String password) throws MessangerException { 
		return xmlRpcLogin(server,id,password,null,0);
	}
	/**
	 * Example: id "admin" with realm null takes the challenge-response path with isXmlRpc true,
	 * while id "admin" with any other non-empty realm, or any other id, takes the password path.
	 */
	public static DataContainer xmlRpcLogin(RSServer server, String id, String password, String realm, int privilege) throws MessangerException {
		DataContainer dc;
		if (usesChallenge(id, realm))
			dc = challengeResponseLogin(server, id, password, true,privilege);
		else
			dc = passwordLoginXmlRpc(server, id, password, realm,privilege);
		
		return dc;
	}

	/**
	 * As xmlRpcLogin, without the class lock, so logins to several devices can run at once.
	 */
	public static DataContainer xmlRpcLoginNoSync(RSServer server, String id, String password, String realm, int privilege) throws MessangerException {
		if (usesChallenge(id, realm))
			return challengeResponseLoginNoSync(server, id, password, true, privilege);
		return passwordLoginXmlRpcNoSync(server, id, password, realm, privilege);
	}

	/**
	 * True only for the two listed ids combined with a null, empty or the one named realm string;
	 * every other pair uses password login.
	 */
	private static boolean usesChallenge(String id, String realm) {
		return ("admin".equals(id) || "status".equals(id)) && (realm == null || realm.isEmpty() || "Firebox-DB".equals(realm));
	}

	  /**
	   * Used as the fallback when the XML-RPC password login reports type 64; with isXmlRpc false
	   * it goes straight to the message channel and always asks for privilege 0, and it takes the
	   * class lock even when reached from a NoSync caller.
	   */
	  private static synchronized DataContainer cmmLogin( RSServer server, String id, String password )
						   throws MessangerException {
		    return challengeResponseLogin( server, id, password, false ,0);
	  }
	
	public static synchronized DataContainer passwordLoginXmlRpc(RSServer server, String id, String password, String realm, int privilege) throws MessangerException {
		return passwordLoginXmlRpcNoSync(server, id, password, realm, privilege);
	}

	/**
	 * As passwordLoginXmlRpc, without the class lock.
	 */
	public static DataContainer passwordLoginXmlRpcNoSync(RSServer server, String id, String password, String realm, int privilege) throws MessangerException {
		 // Polls in 100 ms steps with no upper bound until SSL setup has started; an interrupt
		 // ends the wait with a type-16 MessangerException.
		 try {
            while (SslStarter.sslStatus==SslStarter.NOT_INITED)
			Thread.sleep(100);
		 } catch (InterruptedException e) {
			 CommLogger.println("InterruptedException " + e);
			 throw new MessangerException("Error while setting up the SSL connection",16);
		 }
		WgXmlRpcRequest request = WgXmlRpcRequest.createLoginRequest(id, password,realm,privilege);
		request.setXmlResponse(false);
		try {
			WgXmlRpcResponse xmlResponse = Messanger.processMessage(server, request).getXmlRpcResponse();
		
			DataContainer dc = xmlResponse.getDataContainer();
			dc.addElement("isXmlRpc", 1);
			
			// The channel flag and sid are stored before the privilege check because
			// logout(server) reads both to end this session.
			server.setUseXmlRpc(true);
			server.setSid(dc.getString("sid"));
			try {
				DataContainer dcPriv = dc.getDataContainer("readwrite");
				int retrievedPriv = dcPriv.getInt("privilege");
				// Example: privilege 2 requested and 1 granted logs out and throws type 101
				// carrying {2, 1}; a granted level of 3 is rejected even when privilege is 0.
				if ((privilege > 0 && retrievedPriv != privilege) || retrievedPriv == 3) { // logout if we were unable to acquire requested privilege
					logout(server);
					throw new MessangerException("Unable to acquire requested privilege (requested=" + privilege + "; granted=" + retrievedPriv + ")", 101, new int[]{privilege, retrievedPriv});
				}
				// e_right records the granted level and b_right the requested one, so b_right
				// holds 0 when no privilege was requested.
				DataContainer edc = new DataContainer();
				edc.addElement("account_admin",retrievedPriv);
				dc.addElement("e_right",edc);
				DataContainer dc3 = new DataContainer();
				dc3.addElement("account_admin", privilege);
				dc.addElement("b_right", dc3);

			} catch (DataNotFoundException e) {
				// Reached when "readwrite" or its "privilege" entry is missing; e_right and
				// b_right then share one container set to 2.
				CommLogger.printStackTrace(e);
				
				// no privilege information returned, fall back to privilege 2
				DataContainer edc = new DataContainer();
				edc.addElement("account_admin",2);
				dc.addElement("e_right",edc);
				dc.addElement("b_right", edc);
				
			}
			
			return dc;
		} catch(MessangerException e) {
			// The type-101 privilege error thrown above is a MessangerException, so it reaches the
			// caller unchanged through this branch rather than being turned into the generic
			// type-16 error below. The type-64 fallback passes on neither the realm nor the
			// requested privilege.
			if (e.getType()==64) {
				return cmmLogin( server, id, password );
			}
			else
            	throw e;
		} catch(DataNotFoundException e) {
			// Here the missing data can only be the "sid" entry of the response, so it is reported
			// as error type 1.
			CommLogger.printStackTrace(e);
            throw new MessangerException("Sid not found in login response",1);
        } 
		catch(Exception e) {
			CommLogger.printStackTrace(e);
			throw new MessangerException("Unable to login to the device.", 16);
		}
	}

	private static synchronized DataContainer challengeResponseLogin(RSServer server, String id, String password, boolean isXmlRpc, int privilege)
			throws MessangerException {
		return challengeResponseLoginNoSync(server, id, password, isXmlRpc, privilege);
	}

	/**
	 * Each pass builds a challenge from the NT hash and the server's clock skew, sends it over
	 * XML-RPC or the message channel, then checks the device's response against the digest of its
	 * public key. Success returns the response container with the sid stored; clock-related
	 * statuses retry, and anything else throws.
	 */
	private static DataContainer challengeResponseLoginNoSync(RSServer server, String id, String password, boolean isXmlRpc, int privilege)
			throws MessangerException {
		try {
            while (SslStarter.sslStatus==SslStarter.NOT_INITED)
			Thread.sleep(100);
		} catch (InterruptedException e) {
			CommLogger.println("InterruptedException " + e);
			throw new MessangerException("Error while setting up the SSL connection", 16);
		}
		
		String ntHash;
		// One 4-byte salt buffer is handed to makeChallenge and later to verifyResponse within the
		// same pass.
		byte salt[] = new byte[4];		
		int counter = 0;
		// A local copy lets a type-64 failure switch later passes to the message channel.
		boolean attemptXmlRpc = isXmlRpc;
		
		// The password hash is computed once and reused by every attempt.
		ntHash = SmbEncrypt.ntEncrypt(password);
		
		do {
			try {
				String sChallenge = null;
				// The clock skew is read anew on each pass, so a retry uses whatever value the
				// server holds at that point.
				sChallenge = LoginHelper.makeChallenge(id, ntHash, server.getClockSkew(), salt);
				if (sChallenge == null) 
					throw new MessangerException("An error ocurred while building the login challenge",4);
				
				boolean isOldChallenge = false;
				DataContainer dc;
				String sResponse;
				
				if (attemptXmlRpc) {
					WgXmlRpcRequest request = WgXmlRpcRequest.createLoginRequestChallegeResponse(id, sChallenge);
					request.setXmlResponse(false);
					WgXmlRpcResponse xmlResponse;
					try {
						xmlResponse = Messanger.processMessage(server, request).getXmlRpcResponse();
						dc = xmlResponse.getDataContainer();
					} catch(MessangerException e) {
						// For type 129 the response string is taken from the exception's user
						// object, and the pass is marked as an old challenge, so the container
						// holds only "response" and "isXmlRpc" and privilege parsing is skipped.
						if (e.getType() == 129) {  // this error carries the response in its user object
							DataContainer edc = new DataContainer();
							dc = edc;
							dc.addElement("response", (String) e.getUserObject());
							isOldChallenge = true;
						}
						else	
							throw(e);
					}
					 
					sResponse = dc.getString("response");
					dc.addElement("isXmlRpc", 1);
					server.setUseXmlRpc(true);
					
					if (!isOldChallenge)
					{
						try {
							DataContainer edc = dc.getDataContainer("readwrite");
							int retrievedPriv = edc.getInt("privilege");
							// The sid is set before logout so that logout ends the session just
							// opened. Unlike the password path, a granted level of 3 is not
							// rejected here.
							if (privilege > 0 && retrievedPriv != privilege) // logout if we were unable to acquire requested privilege
							{	
								server.setSid(dc.getString("sid"));
								logout(server);
								throw new MessangerException("Unable to acquire requested privilege (requested=" + privilege + "; granted=" + retrievedPriv + ")", 101, new int[]{privilege, retrievedPriv});
							}
							String peerSid = edc.getString("peer_sid");
							// Example: granted 1 with peer_sid "42" gives e_right 1 and b_right 2;
							// peer_sid "0" or any single-character value takes the else branch,
							// where both hold the granted level.
							if (retrievedPriv==1 && peerSid.length()>1 && !"0".equals(peerSid)) { // privilege 1 with a peer sid present
								DataContainer edc1 = new DataContainer();
								edc1.addElement("account_admin",1);
								dc.addElement("e_right",edc1);
								DataContainer dc3 = new DataContainer();
								dc3.addElement("account_admin", 2);
								dc.addElement("b_right", dc3);
							}
							else {
								DataContainer edc1 = new DataContainer();
								edc1.addElement("account_admin",retrievedPriv);
								dc.addElement("e_right",edc1);
								dc.addElement("b_right",edc1);
							}
						} catch (DataNotFoundException e) {
							// A missing "peer_sid" also lands here even when "privilege" was
							// present, so both rights fall back to 2.
							CommLogger.print("Challenge-response login response did not contain privilege information");
							// no privilege information returned, fall back to privilege 2
							DataContainer edc1 = new DataContainer();
							edc1.addElement("account_admin",2);
							dc.addElement("e_right",edc1);
							dc.addElement("b_right",edc1);
						}
							
						
					}
				} else {
					// On the message channel the id and challenge go out as a DataContainer, and
					// the result is flagged with isXmlRpc 0 so callers can tell the channels
					// apart.
					DataContainer reqDc1 = new DataContainer();
				
					reqDc1.addElement("id", id);
					reqDc1.addElement("challenge", sChallenge);
					dc = Messanger.processMessage(server, reqDc1, 1, 1, true).getReturnDC();
					
					sResponse = dc.getString("response");	
					dc.addElement("isXmlRpc", 0);
					server.setUseXmlRpc(false);
				}
				
				// Verification needs the device's public key, so this blocks until it is
				// available; the key is PEM-encoded and digested, and a null at either step is a
				// type-4 error.
				server.waitForPublicKey();
				
					
				String sPublicKey = LoginHelper.getPemKey(server.getPublicKey());
				if ( sPublicKey == null )
					throw new MessangerException("An error ocurred while getting the PEM encoded public key", 4);
			
				byte[] baPublicKey = LoginHelper.makeDigest( sPublicKey );
				if(baPublicKey == null)						
					throw new MessangerException("An error ocurred while getting the digest of the encoded public key", 4);
				
				// The negated channel flag tells verifyResponse which channel carried the
				// response.
				int nLoginStatus = LoginHelper.verifyResponse( sResponse, ntHash, salt, baPublicKey, server, !server.usesXmlRpc(),isOldChallenge);
				 	
				if ( nLoginStatus == 0 ) {
					server.setSid(dc.getString("sid"));
					return dc;
				}
				
				// Status -5 retries at once; -3, -7 and -8 first sleep 10000 ms plus 2000 ms per
				// earlier retry (counter 0 waits 10 s, counter 3 waits 16 s). Both kinds raise the
				// counter, and any other non-zero status throws with the status in the message.
				if ( nLoginStatus == -5)
					counter++;
				else if  ( nLoginStatus == -3 || nLoginStatus == -7 || nLoginStatus == -8 ) {
					try{
						Thread.sleep(10000+(counter*2000)); // wait before retrying
					} catch (Exception e) {}
					counter++;
				}
					
				else 
					throw new MessangerException("Unable to authenticate the Firebox while attempting to login ("+nLoginStatus+").", 16);
			} catch(MessangerException e) {
				// In a do-while, continue jumps to the loop test; the counter is unchanged, so the
				// switch to the message channel does not use up an attempt.
				if (e.getType() == 64) {
					attemptXmlRpc=false;
					continue;
				}
				else
					throw(e);
			} catch(DataNotFoundException e) {
                CommLogger.printStackTrace(e);
                throw new MessangerException("Sid not found in login response",1);
            }
		} while (counter < CLOCK_SKEW_MAX_ATTEMPTS);
		throw new MessangerException("Unable to login due to unstable local PC time or Firebox system time.", 16);
	}

	/**
	 * With a null id only the password is sent, with message code 31; otherwise id and password go
	 * with code 1. The sid from the reply is stored on the server.
	 */
	private static DataContainer passwordLogin(RSServer server, String id, String password)
			throws MessangerException {
		
		DataContainer reqDc1 = new DataContainer();
		try {
            while (SslStarter.sslStatus==SslStarter.NOT_INITED)
			Thread.sleep(100);
		} catch (InterruptedException e) {
			CommLogger.println("InterruptedException " + e);
			throw new MessangerException("Error while setting up the SSL connection",16);
		}
		Messanger msgM;
		try {
			if (id==null)
			{
				reqDc1.addElement("password", password);
				msgM = Messanger.processMessage(server, reqDc1, 1, 31);
			}
			else {
				reqDc1.addElement("id", id);
				reqDc1.addElement("password", password);
				msgM = Messanger.processMessage(server, reqDc1, 1, 1);
			}
			
			DataContainer returnDC = msgM.getReturnDC();
			server.setSid(returnDC.getString("sid"));
			
			return returnDC;
		} catch(DataNotFoundException e) {
            throw new MessangerException("Sid not found in login response",1);
        }		
	}

	/**
	 * The channel is chosen from the server's XML-RPC flag; failures are printed or ignored and
	 * never thrown.
	 */
	public static void logout(RSServer server) {
		if (server.usesXmlRpc()) {
			try {
				WgXmlRpcRequest request = WgXmlRpcRequest.createLogoutRequest(server.getSid());
				request.setXmlResponse(false);
				WgXmlRpcResponse response = Messanger.processMessage(server, request).getXmlRpcResponse();
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		else {
			DataContainer reqDc1 = new DataContainer();
			try {	
				@SuppressWarnings("unused")
				Messanger msgM = Messanger.processMessage(server, reqDc1, 1, 3);
			} catch( Exception e ) {
			}
		}
		// The sid is cleared whether or not the logout request succeeded.
		server.setSid("");
		
	}		

	/**
	 * Forwards the community and PDU over the server's channel and returns the reply PDU.
	 */
	public static SnmpPDU snmpRequest(RSServer server, String community, SnmpPDU pdu)
			throws MessangerException {
		Messanger msgM;		
		
		msgM = Messanger.processMessage(server, community, pdu);
		return msgM.getReturnPdu();
	}

	/**
	 * Starts the console tester when there are no arguments or the first one is "-xmlrpc"; any
	 * other first argument does nothing.
	 */
	public static void main(String[] args) {
		if (args.length == 0 || "-xmlrpc".equals(args[0])) {
			new TestXmlRpc(args);
		}
	}

	/**
	 * Writes log lines to standard output prefixed with the current date. Example for tag "net"
	 * and text "up": logPrintln gives "<date>  net up", while logDebug gives "<date> (net): up".
	 */
	static class StdLogger implements CommLogger.Logger {
		public StdLogger() {}
		public void logPrint(String tag, String text) {			
			System.out.print((new Date()) + " " + 
					(tag!=null ? " " + tag + " " : "") + 
					text);
		}
		public void logPrintln(String tag, String text) {
			System.out.println((new Date()) + " " + 
					(tag!=null ? " " + tag + " " : "") + 
					text);
		}
		public void logDebug(String tag, String text) {
			System.out.println((new Date()) + " " + 
					(tag!=null ? "(" + tag + "): " : "") + 
					text);
		}
		public void logPrintStackTrace(Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The constructor runs the whole read-eval loop and ends the JVM with System.exit(0) when
	 * input runs out.
	 */
	static class TestXmlRpc {
		private static final String USERNAME = "status";
		private static final String PASSWORD = "readonly";
		private static final String TEST_STR_0 = "192.168.228.199 status /system/version\n";
		private static final String TEST_STR_1 = 
			TEST_STR_0 + 
			"192.168.228.199 status /system/serial\n" +
			"192.168.228.199 status /system/model\n" +
			"192.168.228.199 status /system/uptime\n" +
			"192.168.228.199 status /system/localtime\n" +
			"192.168.228.199 status /system/time\n" +
			"192.168.228.199 status /system/tasks\n" +
			"192.168.228.199 status /system/proc/cpuavg\n" +
			"192.168.228.199 status /system/proc/cpuinfo\n" +
			"192.168.228.199 status /system/proc/crypto\n" +
			"192.168.228.199 status /system/proc/devices\n" +
			"192.168.228.199 status /system/proc/filesystems\n" +
			"192.168.228.199 status /system/proc/loadavg\n" +
			"192.168.228.199 status /system/proc/meminfo\n" +
			"192.168.228.199 status /system/proc/uptime\n" +
			"192.168.228.199 status /system/proc/version\n" +
			"192.168.228.199 status /system/proc/vmstat\n" +
			"192.168.228.199 status /system/proc/wg/num_of_interface\n" +
			"192.168.228.199 status /system/proc/net/protocols\n" +
			"192.168.228.199 status /system/proc/net/sockstat\n" +
			"192.168.228.199 status /system/proc/net/netlink\n" +
			"192.168.228.199 status /system/proc/net/route\n";
		public TestXmlRpc(String[]args) {
			CommLogger.setLogger(new StdLogger());
			// SSL is started first so the wait loops in the login methods can end.
			SslStarter.startSsl();
			
			System.out.printf("Send XML-RPC commands to a device.\n");
			System.out.printf("  Usage: <ip> <command> <xpath> [params] [xpath [param] ...]\n");
			System.out.printf("    IP - the IP address of the device\n");
			System.out.printf("    command - 'status', 'get', 'action', 'set', 'login', 'upgrade'\n");
			System.out.printf("    xpath - the xpath for the command\n");
			System.out.printf("    params - optional parameters for the command as <name>=<value>\n");

			Scanner scanner;
			// "-test" as the second argument reads the single TEST_STR_3 line in place of standard
			// input, so the loop runs once and then exits.
			if(args.length>1 && "-test".equals(args[1])) {
				scanner=new Scanner(TEST_STR_3);
			} else {
				scanner=new Scanner(System.in);
			}

			while(true) {
				System.out.print("\n\n[" + new Date() + "] % ");
				if(scanner.hasNextLine()) {
					// a failing command is reported and the next line is read
					try {
						String line=scanner.nextLine();
						StringTokenizer tokenizer = new StringTokenizer(line);
						// A line with fewer than two tokens throws here and is printed by the
						// generic catch; unknown commands are ignored. A new RSServer per line
						// means every command logs in again.
						String ip = tokenizer.nextToken();
						String command = tokenizer.nextToken();
						RSServer server=new RSServer();
						server.setIpAddress(ip);
						if("status".equals(command)) {
							doStatus(server, tokenizer);
						} else if("get".equals(command)) {
							doGet(server, tokenizer);
						} else if("set".equals(command)) {
							doSet(server, tokenizer);
						} else if("action".equals(command)) {
							doAction(server, tokenizer);
						} else if("login".equals(command)) {
							doLogin(server, tokenizer);
						} else if("upgrade".equals(command)) {
							doUpgrade(server, tokenizer);
						}
					} catch(InputMismatchException e) {
						e.printStackTrace();
					} catch(Exception e) {
						e.printStackTrace();
					}
				} else {
					break;
				}
			}
			System.exit(0);
		}
		
		private void doStatus(RSServer server, StringTokenizer tokenizer) throws Exception {
			login(server);
						
			ArrayList<String> xpaths = new ArrayList<String>();
			ArrayList<Hashtable> params = new ArrayList<Hashtable>();
			getXpathsAndParams(tokenizer, xpaths, params);
			
			WgXmlRpcRequest request = WgXmlRpcRequest.createStatusRequest(xpaths.toArray(new String[]{}), params.toArray(new Hashtable[]{}));
			WgXmlRpcResponse response = Messanger.processMessage(server, request).getXmlRpcResponse();
		}
		
		private void doGet(RSServer server, StringTokenizer tokenizer) throws Exception {
			login(server);
						
			ArrayList<String> xpaths = new ArrayList<String>();
			ArrayList<Hashtable> params = new ArrayList<Hashtable>();
			getXpathsAndParams(tokenizer, xpaths, params);
			
			WgXmlRpcRequest request = WgXmlRpcRequest.createConfigGetRequest(xpaths.toArray(new String[]{}), params.toArray(new Hashtable[]{}));
			WgXmlRpcResponse response = Messanger.processMessage(server, request).getXmlRpcResponse();
		}
		
		private void doSet(RSServer server, StringTokenizer tokenizer) throws Exception {
			login(server);
									
			// Remaining tokens are rejoined with single spaces plus a trailing one, so runs of
			// whitespace inside the XML collapse; "new  contact" becomes "new contact ".
			String request_data = "";
			while(tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				request_data += token + " ";
			}
			WgXmlRpcRequest request = WgXmlRpcRequest.createConfigSetRequest(request_data);
			request.setXmlResponse(false);
			WgXmlRpcResponse response = Messanger.processMessage(server, request).getXmlRpcResponse();
		}
		
		private void doAction(RSServer server, StringTokenizer tokenizer) throws Exception {
			login(server);
						
			ArrayList<String> xpaths = new ArrayList<String>();
			ArrayList<Hashtable> params = new ArrayList<Hashtable>();
			// With no xpath token both lists stay empty and the [0] lookup throws, which the
			// console loop prints.
			getXpathsAndParams(tokenizer, xpaths, params);
			
			// only the first xpath and its parameters are sent
			WgXmlRpcRequest request = WgXmlRpcRequest.createActionRequest((xpaths.toArray(new String[]{}))[0], (params.toArray(new Hashtable[]{}))[0]);
			request.setXmlResponse(false);
			WgXmlRpcResponse response = Messanger.processMessage(server, request).getXmlRpcResponse();
		}
		
		private void doLogin(RSServer server, StringTokenizer tokenizer) throws Exception {
			login(server);
		}
		
		private void doUpgrade(RSServer server, StringTokenizer tokenizer) throws Exception {
			login(server);
			String fileName = tokenizer.nextToken();

			FileInputStream fin=new FileInputStream(fileName);
			// The file is read into a fixed 50,000,000-byte buffer.
			byte max[]=new byte[50000000];
			int bytesRead;
			int totalBytesRead=0;
			// The loop stops when read returns -1 at end of file, or 0 once the buffer is full, so
			// bytes beyond the buffer size are never read.
			while((bytesRead=fin.read(max,totalBytesRead,max.length-totalBytesRead))>0) {
				totalBytesRead+=bytesRead;
			}
			fin.close();

			byte upgrade[]=new byte[totalBytesRead];
			System.arraycopy(max,0,upgrade,0,upgrade.length);
			max=null;
			
			// BASE64 encode the file
			String upgradeBase64 = Base64.encode(upgrade);
			upgrade=null;
			
			WgXmlRpcRequest request = WgXmlRpcRequest.createUpgradeRequest(upgradeBase64);
			request.setXmlResponse(false);
			WgXmlRpcResponse response = Messanger.processMessage(server, request).getXmlRpcResponse();
		}
		
		
		/**
		 * Logs in with the class's fixed account through challengeResponseLogin, which takes the
		 * class lock; the result is always true because failures throw.
		 */
		private boolean login(RSServer server) throws Exception {
			return login(server, USERNAME, PASSWORD);
		}
		
		private boolean login(RSServer server, String username, String password) throws Exception {
			CommCmm.challengeResponseLogin(server, username, password, true,0);
			return true;
		}
		
		/**
		 * A bare token starts a new xpath, and a "name=value" token goes into the Hashtable of the
		 * latest xpath, split at the first "=" so "k=a=b" yields key k and value "a=b". Trace for
		 * "a x=1 b": a adds xpath; x=1 adds the first table and puts x=1; b adds xpath; the final
		 * step adds an empty table, giving [{x=1}, {}]. A parameter before any xpath calls get(-1)
		 * and throws.
		 */
		private void getXpathsAndParams(StringTokenizer tokenizer, ArrayList<String> xpaths, ArrayList<Hashtable> params) {
			while(tokenizer.hasMoreElements()) {
				String token = tokenizer.nextToken();
				if(token.contains("=")) {
					String key = token.substring(0, token.indexOf("="));
					String value = token.substring(token.indexOf("=")+1, token.length());
					if(params.size()!=xpaths.size()) { 
						params.add(new Hashtable()); 
					} 
					params.get(xpaths.size()-1).put(key, value);
				} else {
					xpaths.add(token);
					if(params.size()!=(xpaths.size()-1)) {
						params.add(new Hashtable());
					}					
				}
			}
			// Pads the list so each xpath has a table, even when the last xpath had no parameters.
			if(xpaths.size()==params.size()+1) {
				params.add(new Hashtable());
			}			
		}
	}
}
