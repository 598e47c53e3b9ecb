/*
 * Sends one request to a managed device through an RSServer and keeps the reply. Each public
 * static factory builds a Messanger whose private constructor records the request, works out a
 * timeout and sends it at once, so a returned object already holds its results; otherwise the
 * factory has thrown MessangerException. Three request kinds share the class: CMM and CLI messages
 * wrapped in a CSMessage and SNMP PDUs wrapped in an SnmpMessage, both sent by processMessage, and
 * XML-RPC requests, sent by processMessageXmlRpc. Both send methods log the traffic through
 * CommLogger with login data masked, turn transport and server failures into MessangerException
 * codes kept in exceptionCaught, and send start and end events to an optional MessangerCallback.
 * Callers read the outcome through the getters after construction.
 */
package com.oblato.util.comm.cmm;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.JutilsParam;
import com.oblato.util.comm.CommLogger;
import com.oblato.util.comm.snmp.SnmpPDU;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClientException;

public class Messanger {

// Static Fields
    /* placed here so that we can use localized msgs. */
    static final String resourceFile = "com.oblato.util.Resource";
    /**
     * Loaded once for the class. If loading throws, the Throwable is printed and res stays null.
     * It is read only to localize the invalid-login message in processMessageXmlRpc.
     */
    static ResourceBundle res = null;
    static {
        try {
            res = WgResourceBundleLoader.getBundle(resourceFile);
        } catch (Throwable t) {
            System.out.println(t);
        } //catch
    } //static

// Fields
    protected MessangerCallback callback = null;
    protected boolean isSimpleMessage = true;
    protected int returnCode;
    protected int sleepTime;
    protected int msgCat;
    protected int msgId;

    protected int _timeout; // the timeout (socket) waiting for a return message
    /**
     * 0 for plain messages, 1 as passed by uploadFiles and uploadFileContents, 2 as passed by
     * downloadFiles and downloadFileContents. processMessage attaches _filename only when this is
     * not 0, and the value is handed on to RSServer.timedProcessMessage.
     */
    protected int _mode;
    protected Runnable running;
    /**
     * Set to the MessangerException that a send method throws. The CMM path clears it before
     * sending. The XML-RPC path leaves it null when a fault code is handed back in the response
     * instead of thrown.
     */
    protected MessangerException exceptionCaught = null;
    protected RSServer rsServer;

    protected CSMessage msg;
    protected DataContainer sentDC = null;
    /**
     * Non-null only for CLI messages, because the CLI constructor turns a null command into an
     * empty string. processMessage uses it to skip the session-id check, to run parseCliReturnStr
     * on the reply and to skip parsing the reply into returnDC.
     */
    protected String sentCli = null;
    protected String _filename;
    /**
     * Starts as an empty string so that getReturnMsgStr has a value before any reply. It then
     * holds the raw reply text, the parsed CLI output or the trimmed XML-RPC response text.
     */
    protected String returnMsgStr = "";
    /**
     * Parsed from returnMsgStr only for non-CLI CSMessage replies. SNMP, CLI and XML-RPC exchanges
     * leave it unset, while the result-only constructor fills it directly.
     */
    protected DataContainer returnDC;

    /**
     * Non-null only for SNMP messages. processMessage uses it to choose between the SNMP path and
     * the CSMessage path.
     */
    protected SnmpMessage smsg = null;
    protected SnmpPDU returnedPdu = null;
    protected String returnedFileContents = null;

    protected WgXmlRpcRequest xmlRpcRequest = null;
    /**
     * Set from the server call in processMessageXmlRpc, or created there to carry a fault code
     * when the request asks for return codes.
     */
    protected WgXmlRpcResponse xmlRpcResponse = null;
	/**
	 * Only the package-private processMessage overload can make this true. Without it,
	 * processMessage refuses message category 1, id 1 with a RuntimeException.
	 */
	protected boolean allowLogin = false;
	
	/**
	 * Fault codes compared with XmlRpcException.code in processMessageXmlRpc to choose the
	 * MessangerException code and text.
	 */
	private static final int XML_RPC_CLOCKSKEW = 100;
	private static final int XML_RPC_INVALID_PARAMETER_CODE = 400;
	private static final int XML_RPC_INVALID_LOGIN_CODE = 401;
	private static final int XML_RPC_MISSING_CREDENTIALS_CODE = 403;
	private static final int XML_RPC_UNKNOWN_COMMAND_CODE = 404;
	private static final int XML_RPC_INVALID_SESSION_CODE = 410;
	private static final int XML_RPC_INTERNAL_ERROR_CODE = 500;

// Public Methods ================================================================
    public void setMessage(int msgCat, int msgId) {
        this.msgCat = msgCat;
        this.msgId = msgId;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setTimeout(int timeout){
        this._timeout = timeout;
    }


    public int getReturnCode() {
        return returnCode;
    }
    public DataContainer getReturnDC() {
        return returnDC;
    }
    public Exception getExceptionCaught() {
        return exceptionCaught;
    }
    public String getReturnMsgStr() {
        return returnMsgStr;
    }

    public SnmpPDU getReturnPdu() {
        return returnedPdu;
    }

    public WgXmlRpcResponse getXmlRpcResponse() {
        return xmlRpcResponse;
    }

    public String getFileContents(){
        return returnedFileContents;
    }

    public void setFileContents(String _returnedFileContents) {
        returnedFileContents = _returnedFileContents;
    }


    /**
     * Factories pass every argument to a private constructor, which sends the request before it
     * returns, so the object handed back already holds the reply.
     */
    static public Messanger processMessage(RSServer rsServer, int msgCat, int msgId) throws MessangerException {
        Messanger messanger = new Messanger(rsServer, null, null, msgCat, msgId, null, true, 0 /*mode*/);
        return messanger;
    }

    static public Messanger processMessage(RSServer rsServer, DataContainer sentDC, int msgCat, int msgId) throws MessangerException {
        Messanger messanger = new Messanger(rsServer, null, sentDC, msgCat, msgId, null, true, 0 /*mode*/);
        return messanger;
    }

    /**
     * Package-private so that only this package can set allowLogin and send the login message;
     * main uses it for message 1, 1.
     */
    static Messanger processMessage(RSServer rsServer, DataContainer sentDC, int msgCat, int msgId, boolean allowLogin) throws MessangerException{
        Messanger messanger = new Messanger(rsServer, null, sentDC, msgCat, msgId, null, true, 0 /*mode*/, allowLogin);
        return messanger;
    }

    static public Messanger processCliMessage(RSServer rsServer, String cli, boolean isLoggingNeeded) throws MessangerException {
        // The command is sent as category 4, id 331. The reply text, stripped by
        // parseCliReturnStr, is read with getReturnMsgStr, and getReturnDC stays null.
        Messanger messanger = new Messanger(rsServer, cli, 331);
        return messanger;
    }

    static public Messanger getAsyncCliResponse(RSServer rsServer) throws MessangerException {
        // Sends an empty CLI string as id 1002. With an empty command, parseCliReturnStr finds it
        // at index 0, so the reply's first line is dropped as if it were an echoed command.
        Messanger messanger = new Messanger(rsServer, null, 1002);
        return messanger;
    }

    /**
     * Main method to be used when sending a SNMP PDU to the managed device.
     *
     * @param rsServer
     * @param secret  The shared secret used for encryption of the message.
     * @param pdu
     * @return
     * @throws MessangerException
     */
    static public Messanger processMessage(RSServer rsServer, String secret, SnmpPDU pdu) throws MessangerException {
        // The PDU returned by the server is read with getReturnPdu. returnCode, returnMsgStr and
        // returnDC are not set on this path.
        Messanger messanger = new Messanger(rsServer, secret, pdu);
        return messanger;
    }

    static public Messanger processMessage(RSServer rsServer, WgXmlRpcRequest xmlRpcRequest) throws MessangerException {
        Messanger messanger = new Messanger(rsServer, xmlRpcRequest, null);
        return messanger;
    }

    static public Messanger processMessage(RSServer rsServer, WgXmlRpcRequest xmlRpcRequest, MessangerCallback callback) throws MessangerException {
        // callback receives the start and end events and is also passed to
        // RSServer.timedProcessMessage for the exchange.
        Messanger messanger = new Messanger(rsServer, xmlRpcRequest, callback);
        return messanger;
    }

    /*
     * Checks whether the appliance supports the compression feature (version 8.3 or later).
     */
    static public boolean doesApplianceSupportCompression(RSServer rsServer) {
        // Sends message 4, 201 and compares the "version" field of the reply. Worked cases:
        // "8.3.1" gives major 8, minor 3 and true; "9.0" gives true; "8.2" gives false. "8" has no
        // second token, so nextToken throws NoSuchElementException and the result is false. "8.x"
        // throws NumberFormatException and falls through to false. Any exception from sending,
        // including a null reply container, also yields false.
        try {
            String version = processMessage(rsServer, 4, 201).getReturnDC().getString("version");
            if (version == null) {
                return false;
            }
            try {
                StringTokenizer st = new StringTokenizer(version, ".", false);
                String v1 = st.nextToken();
                v1 = v1.trim();
                String v2 = st.nextToken();
                v2 = v2.trim();
                int major = Integer.valueOf(v1);
                int minor = Integer.valueOf(v2);
                if (major > 8) {
                    return true;
                } else if (major == 8 && minor >= 3) {
                    return true;
                } else {
                    return false;
                }
            }
            catch (NoSuchElementException e) {
                return false;
            }
            catch(NumberFormatException ne){
            }
            return false;
        }
        catch (Exception e) {}
        return false;
    }

    static public Messanger uploadFiles(RSServer rsServer, DataContainer sentDC, int msgCat, int msgId, String filename) throws MessangerException {
        // mode 1 makes the constructor add 300 to the timeout and makes processMessage attach
        // filename to the CSMessage.
        Messanger messanger = new Messanger(rsServer, null, sentDC, msgCat, msgId, filename, true, 1 /*mode*/);
        return messanger;
    }

    static public Messanger uploadFiles(RSServer rsServer, MessangerCallback callback, DataContainer sentDC, int msgCat, int msgId, String filename) throws MessangerException {
         Messanger messanger = new Messanger(rsServer, callback, sentDC, msgCat, msgId, filename, true, 1 /*mode*/);
        return messanger;
    }

    static public Messanger uploadFileContents(RSServer rsServer, DataContainer sentDC, int msgCat, int msgId, String fileContents) throws MessangerException {
        // fileContents is not a path here. isFile is false, so the constructor passes the string
        // to CSMessage.setFileContents instead of storing it in _filename.
        Messanger messanger = new Messanger(rsServer, null, sentDC, msgCat, msgId, fileContents, false, 1 /*mode*/);
        return messanger;
    }

    static public Messanger downloadFiles(RSServer rsServer, DataContainer sentDC, int msgCat, int msgId, String filename) throws MessangerException {
        Messanger messanger = new Messanger(rsServer, null, sentDC, msgCat, msgId, filename, true, 2 /*mode*/);
        return messanger;
    }

    static public Messanger downloadFileContents(RSServer rsServer, DataContainer sentDC, int msgCat, int msgId) throws MessangerException {
        // Sends null contents in mode 2. The downloaded data is read afterwards through
        // getFileContents.
        Messanger messanger = new Messanger(rsServer, null, sentDC, msgCat, msgId, null, false, 2 /*mode*/);
        return messanger;
    }

// Private Methods ===============================================================
    /**
     * Constructor used for regular messages.
     */
    private Messanger(
            RSServer rsServer,
            MessangerCallback callback,
            DataContainer sentDC,
            int msgCat,
            int msgId,
            String filename,
            boolean isFile,
            int mode) throws MessangerException
    {
        // Delegates with allowLogin false, so no public factory can send the login message.
        this(rsServer, callback, sentDC, msgCat, msgId, filename, isFile, mode, false);
    }

    /**
     * Constructor used for regular messages; allowLogin permits sending the login message.
     */
    private Messanger(
            RSServer _rsServer,
            MessangerCallback callback,
            DataContainer _sentDC,
            int _msgCat,
            int _msgId,
            String filename,
            boolean isFile,
            int mode,
            boolean allowLogin) throws MessangerException
    {
        this.callback = callback;
        msg = new CSMessage();

        // The container's text becomes the message body. With no container, the body stays as
        // CSMessage created it.
        if (_sentDC != null) {
            msg.setMessage(_sentDC.toString());
        }
        rsServer = _rsServer;
        sentDC = _sentDC;
        msgCat = _msgCat;
        msgId = _msgId;
		this.allowLogin = allowLogin;
        // Compression flag, image header and skip count are copied only when a container was
        // given.
        if (null != _sentDC) {
            msg.setCompressionRequired(_sentDC.getCompressionRequired());
            msg.setImageHeader(_sentDC.getImageHeader());
            msg.setBytesToSkip(_sentDC.getBytesToSkip()); // Set the number of bytes (from the given image) in the header file
        }

        // Message 4, 341 first sends a separate message 4, 201 through
        // doesApplianceSupportCompression, which is a second blocking round trip. Compression is
        // marked as used only when that check returns true.
        if(msgCat == 4 &&
            msgId == 341){
            msg.setCompressionUsed(doesApplianceSupportCompression(rsServer));
        }

        /* if filename specified then use that instead of contents */
        if (filename != null && isFile) {
            _filename = filename;
        } else {
            // Reached when filename is null or isFile is false, so plain messages also set their
            // file contents, to null.
            msg.setFileContents(filename);
        }

        // Example: an upload (mode 1) waits regularCommTimeout plus 300. Message 4, 606 in mode 0
        // waits regularCommTimeout plus 60. Anything else waits regularCommTimeout alone.
        _timeout = JutilsParam.regularCommTimeout + getExtraProcessingTimeoutCmm(msgCat, msgId, mode);
        _mode = mode;

        // Sending happens inside the constructor, so every field above must be set first. A
        // failure propagates out of the factory, and no Messanger is returned.
        processMessage();
    }

    /**
     * Constructor used for CLI messages (processCliMessage()).
     */
    private Messanger(
            RSServer _rsServer,
            String cli,
            int msgId) throws MessangerException
    {
        msg = new CSMessage();

        // A null command is sent as an empty string. This also keeps sentCli non-null, so
        // processMessage treats the reply as CLI output.
        if (cli == null) {
            cli = "";
        }
        msg.setMessage(cli);
        rsServer = _rsServer;
        sentCli = cli;
        // CLI messages always use category 4; the id comes from the calling factory.
        msgCat = 4;
        this.msgId = msgId;

        // Example: "traceroute x" waits regularCommTimeout plus 180, and "show connection count"
        // waits regularCommTimeout plus 60. Matching uses startsWith, so the command must begin
        // with the keyword exactly.
        _timeout = JutilsParam.regularCommTimeout + getExtraProcessingTimeoutCli(cli);
        _mode = 0  /*mode*/;

        processMessage();
    }

    /**
     * Constructor used for SNMP messages.
     *
     * @param rsServer
     * @param secret
     * @param pdu
     * @throws MessangerException
     */
    private Messanger(
            RSServer rsServer,
            String secret,
            SnmpPDU pdu) throws MessangerException
    {
        // No CSMessage is built, and msgCat, msgId and _mode keep their default 0. processMessage
        // therefore takes its SNMP branch, and the login guard and the session-id check let it
        // through.
        this.smsg = new SnmpMessage();
        smsg.setSecret(secret);
        smsg.setPDU(pdu);

        this.rsServer = rsServer;

        _timeout = JutilsParam.regularCommTimeout;

        processMessage();
    }

    private Messanger(
            RSServer rsServer,
            WgXmlRpcRequest xmlRpcRequest,
            MessangerCallback callback
            ) throws MessangerException
    {
        this.xmlRpcRequest = xmlRpcRequest;
        this.callback = callback;
        this.rsServer = rsServer;

        // A positive getExtraTimeout on the request is added to the regular timeout; zero or a
        // negative value adds nothing.
        _timeout = JutilsParam.regularCommTimeout + getExtraProcessingTimeoutXmlRpc(xmlRpcRequest);

        // XML-RPC requests bypass processMessage. Their session check exempts login requests
        // instead of particular message ids.
        processMessageXmlRpc();
    }

    /**
     * The mode is tested first, so a file transfer gets 300 whatever its message id. For example,
     * message 4, 606 sent as an upload gets 300, not 360.
     */
    private static int getExtraProcessingTimeoutCmm(int msgCat, int msgId, int mode) {
        // if we have a file transfer
        if (mode == 1 || mode == 2)
            return 300;

        // if this is a swupdate request
        if (msgCat == 4 && msgId == 606)
            return 60;

        return 0;
    }
    
    /**
     * Prefixes are checked in order and the first match wins. A null command adds nothing.
     */
    private static int getExtraProcessingTimeoutCli(String cli) {
        if(cli == null)
            return 0;

        // If a diagnose command
        if(cli.startsWith("diagnose"))
            return 180;

        // If a traceroute command
        if(cli.startsWith("traceroute"))
            return 180;
        
        // If a show connection count command
        if(cli.startsWith("show connection count"))
            return 60;
        
        return 0;
    }

    /**
     * Returns the request's own extra timeout when it is positive, and 0 otherwise, including for
     * a null request.
     */
    private static int getExtraProcessingTimeoutXmlRpc(WgXmlRpcRequest xmlRpcRequest) {
        if(xmlRpcRequest == null)
            return 0;

        if(xmlRpcRequest.getExtraTimeout() > 0)
            return xmlRpcRequest.getExtraTimeout();

        return 0;
    }

    /**
     * Creates a Messanger holding the given results without sending anything.
     *
     * @param returnDC
     * @param returnCode
     * @param returnMsgStr
     */
    public Messanger(DataContainer returnDC,
                     int returnCode,
                     String returnMsgStr) {
        // Nothing is sent and rsServer stays null. The object only carries the given results for
        // callers of the getters.
        this.returnDC = returnDC;
        this.returnCode = returnCode;
        this.returnMsgStr = returnMsgStr;
    }

    /**
     * Events are delivered on the sending thread before the call returns, so a slow callback
     * delays the send and the factory's return.
     */
    private void fireNotifyStart() {
        if (callback != null)
            callback.callback(new MessangerEvent(this, MessangerEvent.NOTIFY_START));
    }

    private void fireNotifyReady() {
        if (callback != null)
            callback.callback(new MessangerEvent(this, MessangerEvent.NOTIFY_END));
    }

    /**
     * Sends the CMM/CLI or SNMP message to the server and stores the reply.
     *
     * @throws MessangerException
     */
    protected void processMessage() throws MessangerException {

        // Checked before any logging, since every log line reads rsServer.getUrlLocation().
        if (rsServer == null) {
            throw new MessangerException("null rsServer", 4);
        }

        // Applies to every kind of message, including SNMP, where msgCat and msgId are 0. The
        // RuntimeException is raised before the try block, so it is not wrapped in
        // MessangerException.
        if (!allowLogin && msgCat == 1 && msgId == 1) {
            throw new RuntimeException("INTERNAL ERROR: Applications should not send the MSG_ID_CMM_LOGIN message directly.\n" +
                    "The CommCmm.login() method should be used instead.");
        }

        CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "ProcessMessage ----<Started>----");
        // The start event fires before the session check below. That check throws outside the try
        // block, so its failure skips the finally block: no end event follows, and exceptionCaught
        // stays unset.
        fireNotifyStart();

        // if the Messanger is not for an snmp request
        if (smsg == null) {
            // Only transfer modes attach _filename; in mode 0 a stored name is not sent.
            if (_mode != 0 && _filename != null) {
                msg.setFileName(_filename);
            }

            msg.setMessageCategory(msgCat);
            msg.setMessageId(msgId);
            exceptionCaught = null;

            // A message needs a non-blank session id unless it is a CLI message or one of messages
            // 1, 31; 1, 1; and 1, 21.
            if ((rsServer.getSid() == null || rsServer.getSid().trim().length() == 0) &&
                    smsg == null && sentCli == null &&
                    !(msg.getMessageCategory() == 1 &&
                            msg.getMessageId() == 31) &&
                    !(msg.getMessageCategory() == 1 &&
                            msg.getMessageId() == 1) &&
                    !(msg.getMessageCategory() == 1 &&
                            msg.getMessageId() == 21))
            {
                throw new MessangerException("no sid yet", 4);
            }
        }

        try {
            // if it is NOT a snmp message
            if (smsg == null) {
                // Messages 1, 31 and 1, 1 carry login data, so their body is logged as a
                // placeholder. Other messages with a container log the full body.
                if (sentDC != null &&
                    (msg.getMessageCategory() != 1 ||
                      (msg.getMessageId() != 31 &&
                       msg.getMessageId() != 1)))
                {
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "DataContainer sent (timeout=" + _timeout+"):" +
                            msgCat + "|" + msgId + "|" + msg.getMessage());
                } else if (sentDC != null) { // don't print out password
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "DataContainer sent (timeout=" + _timeout+"):" +
                            msgCat + "|" + msgId + "|" + " <login challenge>");
                } else {
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "DataContainer sent (timeout=" + _timeout+"):" +
                            msgCat + "|" + msgId + (sentCli == null ? "" : "|" + sentCli));
                }

                // send to server and wait for the reply
                CSMessage echoMsg = rsServer.timedProcessMessage(msg, callback, _mode, _timeout);
                new Date().getTime();

                returnCode = echoMsg.getRc();

                // error coming back from server
                if (returnCode != 0 && returnCode < 0) {
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "====================================================");
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Error from RSServer, errno=" + echoMsg.getRc());
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Error Message:" + echoMsg.getErrorMessage());
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "MSG_CAT:" + msgCat + " MSG_ID:" + msgId);

                    if (returnCode == -1) {
                        throw new MessangerException(echoMsg.getErrorMessage(),
                                1);
                    } else if (returnCode == -2) {
                        throw new MessangerException(echoMsg.getErrorMessage(),
                                2);
                    } else {
                        throw new MessangerException(echoMsg.getErrorMessage(),
                                4);
                    }
                } /*if*/

                returnMsgStr = echoMsg.getMessage();

                // process CLI command response
                if (sentCli != null) {
                    // An empty CLI reply is raised as MessangerException code 4 with the text "no
                    // sid yet". A non-empty reply is replaced by its parsed form, which itself
                    // throws code 1 on a %Error line.
                    if (returnMsgStr.length() > 0)
                    returnMsgStr = parseCliReturnStr(returnMsgStr, sentCli);
                     else
                        throw new MessangerException("no sid yet", 4);
                }


                if (returnMsgStr.equals("")) {
                    CommLogger.println("VclassMessenger", " (" + rsServer.getUrlLocation() + ") " + "Returned message is empty");
                } else {

                    int maxMessageLength = 2000; //If returned message is very long then just print out the beginning of the
                    //returned string, so that printing a big string does not obscure the CommHistory window.

                    String urlLocation = rsServer.getUrlLocation();
                    String logMessageStr;
                    // Example: a 5000-character reply is logged as "[partial 2000/5000]" followed
                    // by its first 2000 characters. Login replies are logged as a placeholder
                    // whatever their length.
                    if (msg.getMessageCategory() == 1 &&
                        (msg.getMessageId() == 31 ||
                         msg.getMessageId() == 1)) {
                        logMessageStr = " <login response>"; // don't display password
                    } else {
                        if (returnMsgStr.length() > maxMessageLength) {
                            logMessageStr = "[partial " + maxMessageLength + "/" + returnMsgStr.length() + "]" + returnMsgStr.substring(0, maxMessageLength);
                        } else {
                            logMessageStr = returnMsgStr;
                        }
                    }
                    CommLogger.tprintln("RSServer", "VclassMessenger : (" + urlLocation + ") " + "Returned message:" + logMessageStr);
                }

                // Only non-CLI replies are parsed into returnDC; after a CLI message, returnDC
                // stays null.
                if (sentCli == null) {
                    returnDC = DataContainer.parseString(returnMsgStr);
                }

                // File contents are read from the reply for every CSMessage, not only for
                // downloads.
                returnedFileContents = echoMsg.getFileContents();
            } else { // if it IS a snmp message

                // The SNMP reply is the PDU itself; returnCode, returnMsgStr and returnDC are left
                // unchanged.
                returnedPdu = rsServer.timedProcessMessage(smsg, _timeout);
            }

        } catch (MessangerException ex) {
            // Covers the rc errors and parseCliReturnStr errors raised above. They are stored and
            // rethrown unchanged.
            exceptionCaught = ex;
            throw ex;
        } catch (NoRouteToHostException ex) {
            // NoRouteToHostException and ConnectException are subclasses of IOException. They must
            // be caught before it to keep codes 32 and 16 apart from the generic code 8.
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(NoRouteToHostException)");
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + ex);
            exceptionCaught = new MessangerException(ex.getMessage(), 32);
            throw exceptionCaught;
        } catch (ConnectException ex) {
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(ConnectException)");
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + ex);
            exceptionCaught = new MessangerException(ex.getMessage(), 16);
            throw exceptionCaught;
        } catch (IOException ex) {
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(IOException)");
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + ex);
            CommLogger.printStackTrace(ex);
            // Double quotes are stripped from the message text; a null message stays null.
            String exceptionMessage = ex.getMessage() == null ? null : ex.getMessage().replaceAll("\"", "");
            exceptionCaught = new MessangerException(exceptionMessage, 8);
            throw exceptionCaught;
        } catch (Throwable ex) {
            // Anything else, including runtime errors such as a null reply, becomes code 4 with
            // the throwable's toString as text.
            exceptionCaught = new MessangerException(ex.toString(), 4);
            throw exceptionCaught;
        } finally {
            // Runs on every exit from the try block, so once sending has begun, callbacks get
            // exactly one end event.
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "ProcessMessage ----<Finished>----");
            fireNotifyReady();
        } /*catch*/

    } /*processMessage*/

    protected void processMessageXmlRpc() throws MessangerException {

        if (rsServer == null) {
            throw new MessangerException("null rsServer", 4);
        }

        CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "ProcessMessageXmlRpc ----<Started>----");
        fireNotifyStart();
        exceptionCaught = null;

        // Unlike processMessage, this clears exceptionCaught before the session check. Like that
        // check, this one throws outside the try block, so no end event follows the start event.
        if ((rsServer.getSid() == null || rsServer.getSid().trim().length() == 0) && !xmlRpcRequest.isLoginRequest()) {
            throw new MessangerException("no sid yet", 4);
        }

        try {
            if (!xmlRpcRequest.isLoginRequest()) {
                // Password changes are logged only as a label, and backup and restore requests
                // have their password argument cut. Requests whose main parameter is "image" are
                // logged as "[Upgrade File]", keeping the file data out of the log.
                if ("/user/change_password".equals(xmlRpcRequest.getXpath())) { //Catch password-change command
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "XML-RPC Sent (timeout=" + _timeout + ")(sid=" + rsServer.getSid() + "): [Change Password(s)]");
                } else if ("/agent/backup".equals(xmlRpcRequest.getMethodName()) || "/agent/restore".equals(xmlRpcRequest.getMethodName())) {
                    // hide the password argument of backup/restore requests
                    String logRequest = xmlRpcRequest.toString();
                    // Example: if the request text ended in "[id=a] [password=b]", it is cut at
                    // the last "[password" and logged ending in "[id=a]  [password]". Without that
                    // marker, the full text is logged.
                    int passwordArgIx = logRequest.lastIndexOf("[password");
                    if (passwordArgIx != -1) {
                        String logRequest1 = logRequest.substring(0, passwordArgIx);
                        logRequest = logRequest1 + " [password]";
                    }
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "XML-RPC Sent (timeout=" + _timeout + ")(sid=" + rsServer.getSid() + "): " + (xmlRpcRequest.getMainParamName().equals("image") ? "[Upgrade File]" : logRequest));
                } else {
                    CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "XML-RPC Sent (timeout=" + _timeout + ")(sid=" + rsServer.getSid() + "): " + (xmlRpcRequest.getMainParamName().equals("image") ? "[Upgrade File]" : xmlRpcRequest.toString()));
                } /* if password */
            } else {
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "XML-RPC Sent (timeout=" + _timeout + ")(sid=" + rsServer.getSid() + "): <login request>");
            }//if
    
            xmlRpcResponse = rsServer.timedProcessMessage(xmlRpcRequest, _timeout, callback);
            // returnMsgStr is the trimmed text form of the response. returnDC is not set on the
            // XML-RPC path, so callers read getXmlRpcResponse.
            returnMsgStr = xmlRpcResponse.toString().trim(); //Remove spaces/returns at begginning and end of string

            if (returnMsgStr.equals("")) {
                CommLogger.println("VclassMessenger", " (" + rsServer.getUrlLocation() + ") " + "Returned message is empty");
            } else {

                int maxMessageLength = 2000; //If returned message is very long then just print out the beginning of the
                //returned string, so that printing a big string does not obscure the CommHistory window.

                String urlLocation = rsServer.getUrlLocation();
                String logMessageStr;
                if (xmlRpcRequest.isLoginRequest()) {
                    logMessageStr = " <login response>"; // don't display password
                } else {
                    if (returnMsgStr.length() > maxMessageLength) {
                        logMessageStr = "[partial " + maxMessageLength + "/" + returnMsgStr.length() + "]" + returnMsgStr.substring(0, maxMessageLength);
                    } else {
                        logMessageStr = returnMsgStr;
                    }
                }

                CommLogger.tprintln("RSServer", "VclassMessenger : (" + urlLocation + ") " + "Returned message: " + logMessageStr);
            }//if..else
        } catch (MessangerException ex) {
            exceptionCaught = ex;
			CommLogger.printStackTrace(ex);
            throw ex;
        } catch (NoRouteToHostException ex) {
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(NoRouteToHostException)");
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + ex);
            exceptionCaught = new MessangerException(ex.getMessage(), 32);
			CommLogger.printStackTrace(ex);
            throw exceptionCaught;
        } catch (ConnectException ex) {
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(ConnectException)");
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + ex);
            exceptionCaught = new MessangerException(ex.getMessage(), 16);
			CommLogger.printStackTrace(ex);
            throw exceptionCaught;
        }
		catch (XmlRpcClientException cle){
				// XmlRpcClientException extends XmlRpcException, so this catch must stay before
				// the general one. It yields code 4 and keeps the client fault code.
				CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(XmlRpcException) - "  + cle.getMessage() + " (" + cle.code + ")");
				exceptionCaught = new MessangerException(cle.getMessage(), 4, cle.code);
				CommLogger.printStackTrace(cle);
				throw exceptionCaught;
		}
		catch (XmlRpcException ex) {

            // Transport failures wrapped in linkedException are checked before fault codes. A
            // wrapped NoRouteToHostException maps to 16 here, whereas it maps to 32 when thrown
            // directly.
            if (ex.linkedException instanceof FileNotFoundException) {
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(FileNotFoundException) - No XML-RPC Support");
                exceptionCaught = new MessangerException(ex.linkedException.getMessage(), 64);
            } else if (ex.linkedException instanceof ConnectException) {
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(ConnectException) - " + ex.linkedException);
                exceptionCaught = new MessangerException(ex.linkedException.getMessage(), 16);
            } else if (ex.linkedException instanceof NoRouteToHostException) {
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(NoRouteToHostException) - " + ex.linkedException);
                exceptionCaught = new MessangerException(ex.linkedException.getMessage(), 16);
            } else if (ex.code == XML_RPC_INVALID_LOGIN_CODE) { //Invalid login/password
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(XmlRpcException) - " + ex.getMessage() + " (" + ex.code + ")");
                exceptionCaught = new MessangerException(LocalizeUtils.getResStr(res, "Messanger.error.invalidLoginPassword"), 128);
            } else if (ex.code == XML_RPC_MISSING_CREDENTIALS_CODE) {  //Insufficient privileges
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(XmlRpcException) - " + ex.getMessage() + " (" + ex.code + ")");
                exceptionCaught = new MessangerException("Insufficient privileges", 101);
            } else if (ex.code == XML_RPC_CLOCKSKEW) { //Clockskew
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(XmlRpcException) - code: " + ex.code);
                // Uses a fixed "Clockskew" text and keeps the server's message as an extra
                // argument.
                exceptionCaught = new MessangerException("Clockskew", 129, ex.getMessage());
            } else if (ex.code == XML_RPC_INVALID_SESSION_CODE) {
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(XmlRpcException) - " + ex.getMessage() + " (" + ex.code + ")");
                exceptionCaught = new MessangerException("Invalid/Expired management session", 2);
            } else if (ex.code == XML_RPC_UNKNOWN_COMMAND_CODE) {
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(XmlRpcException) - " + ex.getMessage() + " (" + ex.code + ")");
                exceptionCaught = new MessangerException("XML-RPC command not found", 130);
            } else if (ex.code == XML_RPC_INVALID_PARAMETER_CODE || ex.code == XML_RPC_INTERNAL_ERROR_CODE) {
                // A request may silence logging for expected faults with these codes; the
                // exception is still raised.
                if (!xmlRpcRequest.isExceptionLogSuppressed(ex))
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(XmlRpcException) - " + ex.getMessage() + " (" + ex.code + ")");
                exceptionCaught = new MessangerException(ex.getMessage(), 4, ex.code);
            } else {
                CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(XmlRpcException) - " + ex.getMessage() + " (" + ex.code + ")");
                // For an unlisted non-zero fault, a request that wants return codes gets the code
                // and text written into a response and no exception. Because the server call
                // threw, xmlRpcResponse is still null here, so a new one is built with an empty
                // body and the request's method name.
                if (ex.code != 0) {
                    if (xmlRpcRequest.wantsReturnCode()) {
                        // hand the fault code back in the response instead of throwing
                        if (xmlRpcResponse == null) {
                            try {
                                xmlRpcResponse = new WgXmlRpcResponse("", false, xmlRpcRequest.getMethodName());
                            } catch (IOException ex1) {
                                CommLogger.printStackTrace(ex1);
                            }
                        }
                        xmlRpcResponse.setReturnCode(ex.code);
                        xmlRpcResponse.setErrorStr(ex.getMessage());
						exceptionCaught = null;
                    } else {
                        exceptionCaught = new MessangerException(ex.getMessage(), 131, ex.code);
                    }//if..else
                } else {
                    // A zero fault code carries no server status, so it is reported as the generic
                    // code 4.
                    exceptionCaught = new MessangerException(ex.getMessage(), 4);
                } //if

            } //if
			if (!xmlRpcRequest.isExceptionLogSuppressed(ex))
			CommLogger.printStackTrace(ex);
            // Only the return-code case leaves exceptionCaught null. The catch then completes, and
            // the constructor returns normally with the fault in getXmlRpcResponse.
            if (exceptionCaught != null) {
						throw exceptionCaught;
			}
        } catch (IOException ex) {
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "Messanger::processMessage(IOException)");
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + ex);
            CommLogger.printStackTrace(ex);
            String exceptionMessage = ex.getMessage() == null ? null : ex.getMessage().replaceAll("\"", "");

            exceptionCaught = new MessangerException(exceptionMessage, 8);
            CommLogger.printStackTrace(ex);
            throw exceptionCaught;
        } catch (Throwable ex) {
            exceptionCaught = new MessangerException(ex.toString(), 4);
            CommLogger.printStackTrace(ex);
            throw exceptionCaught;
        } finally {
            CommLogger.println("VclassMessenger", "(" + rsServer.getUrlLocation() + ") " + "ProcessMessage ----<Finished>----");
            fireNotifyReady();
        } /*catch*/

    } /*processMessageXMLRPC*/


    public void doStop() {
        // Only resets sleepTime; it does not touch a send that is under way.
        sleepTime = 0;
    }

    // parse returned string from server
    // 1. Removes the echoed command (from the command to the end of its line)
    // 2. Checks any cli error message signature
    // 3. Skips lines with a reset signature (e.g. "\n-- ")
    private String parseCliReturnStr(String inputStr, String cliString) throws MessangerException {
        // Null input or a null command returns the input unchanged, as does a reply that does not
        // contain the command.
        if (inputStr == null || cliString == null) {
            return inputStr;
        }

        //[1]
        int idx = inputStr.indexOf(cliString);
        if (idx < 0) {
            return inputStr;
        }
        // Worked example: the reply "p> show x\nline1\n-- more\nline2\np> " with command "show x"
        // is cut to start at the command, then at the next newline, giving "\nline1\n--
        // more\nline2\np> ".
        String msgStr = inputStr.substring(idx, inputStr.length());

        idx = msgStr.indexOf('\n');
        if (idx < 0) {
            return msgStr;
        }
        msgStr = msgStr.substring(idx, msgStr.length());

        //[3]
        String tmpStr = "";
        // Each pass keeps the text before a "\n-- " line and drops that line up to its newline; a
        // leading "\n--\n" is dropped and nothing is kept. In the example, "\nline1" is kept and
        // the rest becomes "\nline2\np> ".
        while ((idx = msgStr.indexOf("\n-- ")) >= 0 || msgStr.startsWith("\n--\n")) {
            if (msgStr.startsWith("\n--\n")) {
                idx = 0;
            } else {
                String substr = msgStr.substring(0, idx);
                tmpStr += substr;
            }
            idx = msgStr.indexOf('\n', idx + 1);
            msgStr = msgStr.substring(idx, msgStr.length());
        } //while

        // Drops everything after the last newline, which is the trailing prompt. In the example
        // the rest becomes "\nline2", and the method returns "\nline1\nline2".
        idx = msgStr.lastIndexOf('\n');
        if (idx < 0) {
            return tmpStr + msgStr;
        }
        msgStr = msgStr.substring(0, idx);

        //[2]
        int eidx;
        // Error markers are searched for only in the text after the last skipped "-- " line, not
        // in tmpStr. The text from the marker to the end becomes a code 1 MessangerException.
        if ((eidx = msgStr.indexOf("\n%Error")) >= 0) {
            throw new MessangerException(msgStr.substring(eidx, msgStr.length()), 1);
        } else if ((eidx = msgStr.indexOf("%Error")) == 0) {
            throw new MessangerException(msgStr.substring(eidx, msgStr.length()), 1);
        } /*if*/

        return tmpStr + msgStr;

    } /*parseCliReturnStr*/



    public static void main(String[] args) {

        try {
            // Manual run against one device: sets up logging and SSL, logs in, then reads two
            // fields of message 4, 211.
            CommLogger.setLogger(new CommCmm.StdLogger());
            SslStarter.startSsl();
            RSServer rsServer = new RSServer();
            rsServer.setIpAddress(args.length > 0 ? args[0] : "192.168.1.101");

            try {
                // Polls every 100 ms until SslStarter leaves NOT_INITED; an interrupt is reported
                // as code 16.
                while (SslStarter.sslStatus == SslStarter.NOT_INITED) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                CommLogger.println("InterruptedException " + e);
                throw new MessangerException("Error while setting up the SSL connection", 16);
            }

            DataContainer sentDC = new DataContainer();
            sentDC.addElement("id", "rsadmin");
            sentDC.addElement("password", "<password>");

            // Uses the package-private overload because only it may send the login message 1, 1.
            // The returned sid must be stored on rsServer before any other CMM message passes the
            // session check.
            DataContainer returnDC = Messanger.processMessage(rsServer, sentDC, 1, 1, true).getReturnDC();
            rsServer.setSid(returnDC.getString("sid"));

            returnDC = Messanger.processMessage(rsServer, 4, 211).getReturnDC();
            CommLogger.println("location:" + returnDC.getString("location"));
            CommLogger.println("contact:" + returnDC.getString("systemContact"));

            DataContainer dc = new DataContainer();
            dc.addElement("location", "<new location>");
            dc.addElement("systemContact", "<new contact>");

        } catch (MessangerException e) {
            CommLogger.println(e);
        } catch (DataNotFoundException de) {
            CommLogger.println(de);
        } /*catch*/

    } /*main*/

    /**
     * Returns the CSMessage built by the CMM and CLI constructors; it is null for SNMP, XML-RPC
     * and result-only objects.
     */
    public CSMessage getCSMessage() {
        return msg;
    }

}
