/*
 * Commands that the server runs against one appliance: each one carries the appliance id, and
 * execute receives the RSServer session to talk to the appliance. CmmMessage and XmlRpcMessage
 * wrap a ready-made message. The static factories build those, or anonymous subclasses whose
 * execute sends several requests or turns the reply into a plain result. Factory parameters pass
 * through params, which drops null values, so unset fields are left out of the request.
 */
package com.oblato.cpm_vclass.rmi;

import com.welnofen.cpm.rmi.DApplianceActiveFeature;
import com.welnofen.cpm.rmi.DCertificateRequest;
import com.welnofen.cpm.rmi.IPluginCommand;
import com.oblato.util.comm.cmm.DataContainer;
import com.oblato.util.comm.cmm.Messanger;
import com.oblato.util.comm.cmm.RSServer;
import com.oblato.util.comm.cmm.WgXmlRpcRequest;
import com.oblato.util.comm.cmm.WgXmlRpcResponse;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

/**
 * A command of this plug-in for one appliance, run by the server on the appliance's session.
 */
public abstract class DAgentManagerCommand implements IPluginCommand {
	/**
	 * Stored boxed because getApplianceId returns it as a Long.
	 */
	private final Long applId;
	/**
	 * The passphrase the session was logged in with, for commands that must repeat it.
	 */
	protected String loginPassword;

	protected DAgentManagerCommand(long applId) {
		this.applId = applId;
	}

	public Long getApplianceId() {
		return applId;
	}

	public void setLoginPassword(String password) {
		loginPassword = password;
	}

	/**
	 * A CMM message of a category and id; the reply's container is the result.
	 */
	public static class CmmMessage extends DAgentManagerCommand {
		private final DataContainer dc;
		private final int msgCat;
		private final int msgId;

		CmmMessage(long applId, DataContainer dc, int msgCat, int msgId) {
			super(applId);
			// A null container becomes an empty one, so execute never passes null to
			// processMessage.
			this.dc = dc == null ? new DataContainer() : dc;
			this.msgCat = msgCat;
			this.msgId = msgId;
		}

		public Object execute(RSServer session) throws Exception {
			return Messanger.processMessage(session, dc, msgCat, msgId).getReturnDC();
		}
	}

	/**
	 * An XML-RPC request; the response is the result.
	 */
	public static class XmlRpcMessage extends DAgentManagerCommand {
		private final WgXmlRpcRequest request;

		XmlRpcMessage(long applId, WgXmlRpcRequest request) {
			super(applId);
			this.request = request;
		}

		public Object execute(RSServer session) throws Exception {
			return Messanger.processMessage(session, request).getXmlRpcResponse();
		}
	}

	public static CmmMessage getCmmMessageCommand(long applId, DataContainer dc, int msgCat, int msgId) {
		return new CmmMessage(applId, dc, msgCat, msgId);
	}

	public static XmlRpcMessage getXmlRpcMessageCommand(long applId, WgXmlRpcRequest request) {
		return new XmlRpcMessage(applId, request);
	}

	/**
	 * An action of the appliance with its parameters.
	 */
	public static XmlRpcMessage getActionCommand(long applId, String xpath, Hashtable<String, Object> params) {
		return new XmlRpcMessage(applId, WgXmlRpcRequest.createActionRequest(xpath, params));
	}

	/**
	 * The session itself: an RSServer logged in with the account of the send.
	 */
	public static DAgentManagerCommand getLoginCommand(long applId, final boolean readWrite) {
		return new DAgentManagerCommand(applId) {
			public Object execute(RSServer session) {
				// The result is the session itself, so the caller gets the logged-in RSServer
				// back.
				return session;
			}
		};
	}

	/**
	 * Sets new status and admin passphrases, a null one is left as it is; the session's own
	 * passphrase is given as the old one.
	 */
	public static DAgentManagerCommand getChangeAccountPassword(long applId, final String statusPasswd,
			final String adminPasswd) {
		return new DAgentManagerCommand(applId) {
			public Object execute(RSServer session) throws Exception {
				String[][] changes = {{"status", statusPasswd}, {"admin", adminPasswd}};
				for (String[] c : changes) {
					// A null passphrase skips that account; with both null, nothing is sent and
					// the result is still TRUE.
					if (c[1] == null)
						continue;
					WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/user/change_password");
					req.addParam("user", c[0]);
					// Relies on setLoginPassword having been called, because that passphrase is
					// sent as the old one for both accounts.
					req.addParam("old", loginPassword);
					req.addParam("new", c[1]);
					req.setXmlResponse(false);
					// The reply is not read; if this call throws for the status account, the admin
					// change is never sent.
					Messanger.processMessage(session, req);
				}
				return Boolean.TRUE;
			}
		};
	}

	public static XmlRpcMessage getRenewExternalDhcpCommand(long applId, String interfaceName) {
		return getActionCommand(applId, "/network/dhcp_client/renew", params("interface", interfaceName));
	}

	public static XmlRpcMessage getReleaseExternalDhcpCommand(long applId, String interfaceName) {
		return getActionCommand(applId, "/network/dhcp_client/release", params("interface", interfaceName));
	}

	/**
	 * Makes the appliance create a key pair and a signing request; the result is the request text.
	 */
	public static DAgentManagerCommand getCreateCertificateRequestCommand(long applId, final DCertificateRequest r) {
		return new DAgentManagerCommand(applId) {
			public Object execute(RSServer session) throws Exception {
				WgXmlRpcRequest req = WgXmlRpcRequest.createActionRequest("/certificate/csr",
						params("subject", r.subject, "dns_name", r.dnsName, "ip_addr", r.ipAddr, "rfc_name", r.rfcName,
								"algorithm", r.algorithm, "key_len", r.keyLen, "curve", r.curve,
								"key_usage", r.keyUsage, "purpose", r.certPurpose));
				// Only the signing request text at /certificate/csr/csr is returned, not the rest
				// of the response.
				return Messanger.processMessage(session, req).getXmlRpcResponse().getString("/certificate/csr/csr");
			}
		};
	}

	/**
	 * Imports a certificate in PEM form for the purpose ("web", "ipsec", "proxy" or "ca"): the file
	 * is uploaded first, then added from where the appliance put it.
	 */
	public static DAgentManagerCommand getImportCertificateCommand(long applId, final String pem, final String purpose) {
		return new DAgentManagerCommand(applId) {
			public Object execute(RSServer session) throws Exception {
				// The upload request takes a file path, so the PEM text is written to a temporary
				// file first.
				File temp = File.createTempFile("cert_", ".pem");
				try {
					Files.write(temp.toPath(), pem.getBytes(StandardCharsets.UTF_8));
					// The upload's return message is the path on the appliance, and the add
					// request then names it as pem_file.
					String certPath = Messanger.processMessage(session,
							WgXmlRpcRequest.createUploadRequest(temp.getAbsolutePath())).getReturnMsgStr();
					return Messanger.processMessage(session, WgXmlRpcRequest.createActionRequest("/certificate/add",
							params("purpose", purpose, "pem_file", certPath))).getXmlRpcResponse();
				} finally {
					// This runs whether the upload and add succeeded or threw, so the temporary
					// file is removed on both paths.
					temp.delete();
				}
			}
		};
	}

	/**
	 * The features of the appliance's feature keys; a feature is active (status 1) until it
	 * expires. The result is a Vector of DApplianceActiveFeature.
	 */
	public static DAgentManagerCommand getGetActiveFeatureCommand(long applId) {
		return new DAgentManagerCommand(applId) {
			public Object execute(RSServer session) throws Exception {
				WgXmlRpcResponse res = Messanger.processMessage(session,
						WgXmlRpcRequest.createStatusRequest("/license/get")).getXmlRpcResponse();
				Vector<DApplianceActiveFeature> v = new Vector<DApplianceActiveFeature>();
				// Each list element is a jdom Element whose text is one feature key.
				for (Object o : (List<?>) res.getList("/license/get/license_key_list/license")) {
					LicenseObj lic = new LicenseObj(((Element) o).getText());
					// Every feature of every key becomes its own entry, so a feature found in two
					// keys appears twice.
					for (Feature f : lic.features) {
						DApplianceActiveFeature a = new DApplianceActiveFeature(Feature.getNameByType(f.type),
								LicenseObj.expired(f.expiration) ? 0 : 1);
						// expiresInDays is set for expired features too, not only for active ones.
						a.expiresInDays = LicenseObj.expiresInDays(f.expiration);
						v.add(a);
					}
				}
				return v;
			}
		};
	}

	/**
	 * A Hashtable of name, value pairs; null values are left out.
	 */
	public static Hashtable<String, Object> params(Object... nameValues) {
		Hashtable<String, Object> h = new Hashtable<String, Object>();
		// Pairs are read two at a time, and a trailing name with no value is dropped: params("a",
		// 1, "b", null, "c") gives {a=1}. A name that is not a String throws ClassCastException,
		// and a repeated name keeps its last non-null value.
		for (int i = 0; i + 1 < nameValues.length; i += 2)
			if (nameValues[i + 1] != null)
				h.put((String) nameValues[i], nameValues[i + 1]);
		return h;
	}
}
