/*
 * Wraps the value returned by an XML-RPC call and exposes it through typed lookups. The
 * constructor sorts the value once. XML results, either one value or a List of values, are parsed
 * into one JDOM Document per item. Byte arrays are either gunzipped into a UTF-8 string for the
 * config-file method or kept as raw bytes, and anything else is held as an object. Every XPath
 * lookup builds its query as root tag, then command prefix, then the caller's path; the root tag
 * comes from the method name, and the prefix can be replaced later with setCmdPrepend.
 * getDataContainer turns a HashMap result, recursively, or the result string into a DataContainer.
 */
package com.oblato.util.comm.cmm;

import com.oblato.util.comm.CommLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * This class represents the Response that gets returned from the PM/CPM
 * server when invoking a XML-RPC Command.
 * <br><br>
 * The information returned from the PM/CPM server is usually XML. However,
 * certain queries may cause the server to return other data, such as
 * configuration files.
 */
public class WgXmlRpcResponse {
    /**
     * The constructor always starts returnCode at SUCCESS; the other codes are only stored through
     * setReturnCode and are not set inside this class.
     */
    public static final int SUCCESS = 0;
    public static final int HTTP_SUCCESS = 200;
    public static final int REBOOT_NEEDED = 101;
    public static final int INVALID_LIVESECURITY_FEATURE = 402;

    /**
     * One Document per XML item, in input order; a slot stays null if that item failed to parse,
     * and the array itself stays null for non-XML results.
     */
    private Document[] doc;
    /**
     * Starts as obj.toString() for every input; it is then replaced by the gunzipped text or set
     * to null for raw bytes.
     */
    private String resultStr;
    private byte[] resultBytes;
    private Object resultObj;
    private boolean isXml;
    private String rootTag;
    private int returnCode;
    private String errorStr;
    /**
     * Inserted between rootTag and the caller's path in every XPath query.
     */
    private String cmdPrepend;
    private String methodName;
    private URLConnection connection;

    /**
     * Uses an empty command prefix, so queries are just rootTag plus the caller's path.
     */
    public WgXmlRpcResponse(Object obj, boolean isXml, String methodName) throws IOException {
        this(obj, isXml, methodName, "");
    }

    /**
     * obj must be non-null, because toString is called on it first. The IOException comes from
     * GZIPInputStream when config-file bytes do not start with a gzip header.
     */
    public WgXmlRpcResponse(Object obj, boolean isXml, String methodName, String cmdPrepend) throws IOException {
        this.isXml = isXml;
        this.resultStr = obj.toString();
        this.returnCode = SUCCESS;
        this.cmdPrepend = cmdPrepend;
        this.methodName = methodName;

        if (isXml) {
            /*
                A list result holds multiple Document objects.
            */
                if (obj instanceof List) {
                    // Each list item's toString is parsed on its own into the matching index; a
                    // failed parse is logged and leaves that slot null, so the other documents
                    // stay usable.
                    int numDocs = ((List)obj).size();
                    doc = new Document[numDocs];
                    for (int i = 0; i < doc.length; i++) {
                        try {
                            java.io.StringReader stringRdr = new java.io.StringReader(((List)obj).get(i).toString());
                            SAXBuilder builder = new SAXBuilder();
                            // do not resolve external entities
                            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                            doc[i] = builder.build(stringRdr);
                        } catch (Exception ex) {
                            CommLogger.printStackTrace(ex);
                        }
                    }
                }
                else {
                    // If parsing fails, doc[0] stays null, and lookups that read doc[0] will then
                    // fail.
                    doc = new Document[1];
                    try {
                        java.io.StringReader stringRdr = new java.io.StringReader(obj.toString());
                        SAXBuilder builder = new SAXBuilder();
                        // do not resolve external entities
                        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        doc[0] = builder.build(stringRdr);
                    } catch (Exception ex) {
                        CommLogger.printStackTrace(ex);
                    }
                }
        }
        else if (obj instanceof byte[]) {
            // Only this method's bytes are treated as gzip-compressed text. Decompressed data is
            // copied in 2048-byte chunks while the stream reports bytes available, stopping early
            // when read returns -1.
            if ("/agent/getConfigFile".equals(methodName)) {
                ByteArrayInputStream bytesIn = new ByteArrayInputStream((byte[])obj);
                GZIPInputStream gzipStream = new GZIPInputStream(bytesIn);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] tinyBuf = new byte[2048];
                int i = 0;
                while(i < gzipStream.available()) {
                    int size = gzipStream.read(tinyBuf);
                    if (-1 == size) {
                        break;
                    }
                    output.write(tinyBuf, 0, size);
                }

                // The decoded text replaces resultStr, so getRawResult, getDataContainer and
                // toString see the text rather than the bytes.
                resultBytes = null;
                resultStr = output.toString("UTF-8");
            }
            else {
                // Clearing resultStr makes toString report the byte count and makes
                // getDataContainer return null.
                resultStr = null;
                resultBytes = (byte[])obj;
            }
        }
        else {
            // resultStr still holds obj.toString() here, so getDataContainer can fall back to
            // parsing it when obj is not a HashMap.
            resultObj = obj;
        }

        // Computed after the value is sorted; for example "/agent/status" gives "/status".
        rootTag = getRootTag(methodName);
    }

    /**
     * Affects every XPath lookup made after this call, but not lookups already returned.
     */
    public void setCmdPrepend(String cmdPrepend) {
        this.cmdPrepend = cmdPrepend;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int m) {
        returnCode = m;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String err) {
        this.errorStr = err;
    }

    /**
     * Any exception counts as absent: missing data, an XPath error rethrown as
     * IllegalArgumentException, or a null first document.
     */
    public boolean hasString(String xPath) {
        try {
            getSingleValue(xPath);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * A missing path throws DataNotFoundException, but text that does not parse is printed and
     * gives 0; for example, element text "abc" or "" returns 0.
     */
    public int getInt(String xPath) throws DataNotFoundException {
        String str = getSingleValue(xPath);
        int retVal = 0;
        try {
            retVal = Integer.parseInt(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }

    /**
     * Same rules as getInt: a missing path throws, and unparsable text gives 0.
     */
    public long getLong(String xPath) throws DataNotFoundException {
        String str = getSingleValue(xPath);
        long retVal = 0;
        try {
            retVal = Long.parseLong(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }

    /**
     * Same rules as getInt: a missing path throws, and unparsable text gives 0.0.
     */
    public double getDouble(String xPath) throws DataNotFoundException {
        String str = getSingleValue(xPath);
        double retVal = 0.0;
        try {
            retVal = Double.parseDouble(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }

    /**
     * Only the exact text "0" is false; "false", "no" and "" all return true. The static getBool
     * reads text the opposite way round.
     */
    public boolean getBoolean(String xPath) throws DataNotFoundException {
        boolean result = true;
        String str = getSingleValue(xPath);
        if ("0".equals(str)) {
            result = false;
        }
        return result;
    }

    public String getString(String xPath) throws DataNotFoundException {
        return getSingleValue(xPath);
    }

    /**
     * Evaluates against the first document only and returns every matching node, which may be an
     * empty list or include non-Element nodes.
     */
    public List getList(String xPath) throws JDOMException {
        String constXPath = rootTag + cmdPrepend + xPath;
        return XPath.newInstance(constXPath).selectNodes(doc[0]);
    }

    /**
     * For example, rootTag "/response", cmdPrepend "" and xPath "/name" query "/response/name".
     * Only the first match's text is returned, a non-Element match fails the cast, and a
     * JDOMException is rethrown as an unchecked IllegalArgumentException.
     */
    public String getSingleValue(String xPath) throws DataNotFoundException {
        String resultStr = null;
        try {
            String constXPath = rootTag + cmdPrepend + xPath;
            List l = XPath.newInstance(constXPath).selectNodes(doc[0]);

            if ((l == null) || (l.size() == 0)) {
                throw new DataNotFoundException("Missing data for XPATH " + xPath );
            }

            Element e = (Element)l.get(0);
            resultStr = e.getText();

        } catch (JDOMException ex) {
            CommLogger.printStackTrace(ex);
            throw new IllegalArgumentException("Error in XPATH evaluation: " + ex.getMessage());
        }
        return resultStr;
    }

    /**
     * Builds the path like getSingleValue but queries doc[docIndex], which is how items after the
     * first in a List result are reached; docIndex must be within the array and that slot
     * non-null.
     */
    public String getAttribute(int docIndex, String xPath, String attName)
        throws DataNotFoundException {

        String resultStr = null;
        try {
            String constXPath = rootTag + cmdPrepend + xPath;
            List l = XPath.newInstance(constXPath).selectNodes(doc[docIndex]);

            if ((l == null) || (l.size() == 0)) {
                throw new DataNotFoundException("Missing data for XPATH " + xPath );
            }

            Element e = (Element)l.get(0);
            org.jdom.Attribute attr = e.getAttribute(attName);
            if (attr == null) {
                throw new DataNotFoundException("Missing attribute " + attName + " for XPATH " + xPath );
            }
            resultStr = attr.getValue();

        } catch (JDOMException ex) {
            CommLogger.printStackTrace(ex);
            throw new IllegalArgumentException("Error in XPATH evaluation: " + ex.getMessage());
        }
        return resultStr;
    }

    /**
     * This method returns a DataContainer that represents the result returned by the
     * command.
     */
    public DataContainer getDataContainer() {
        // A HashMap result takes precedence. Any other object falls through to parsing its
        // toString, because resultStr is still set, so null comes back only for raw byte results.
        if ((resultObj != null) && (resultObj instanceof HashMap)) {
            DataContainer dc = new DataContainer();
            updateDataContainer((HashMap)resultObj, dc);
            return dc;
        }
        else if (resultStr != null) {
            return DataContainer.parseString(resultStr);
        }

        return null;
    }

    /**
     * These static helpers read an element's direct child text, with no XPath and no root tag.
     * getChildText returns null for a missing child, so getInt and getLong then throw
     * NumberFormatException.
     */
    public static String getString(Element el, String key) {
        return el.getChildText(key);
    }

    public static int getInt(Element el, String key) {
        return Integer.parseInt(getString(el, key));
    }

    public static long getLong(Element el, String key) {
        return Long.parseLong(getString(el, key));
    }

    /**
     * True only for "1", "yes" or "on", matched case-sensitively; "Yes", "true" or a missing child
     * give false.
     */
    public static boolean getBool(Element el, String key) {
        boolean retVal = false;
        String s = getString(el, key);
        if ("1".equals(s) || ("yes".equals(s)) || ("on".equals(s))) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Copies each String-keyed entry into dc, recursing into nested HashMaps as child containers
     * and storing Booleans as 1 or 0. Non-String keys and values of other types, such as Long or
     * List, are skipped.
     */
    private void updateDataContainer(HashMap hm, DataContainer dc) {
        Iterator it = hm.keySet().iterator();
        while(it.hasNext()) {
            Object key = it.next();
            Object val = hm.get(key);
            if (key instanceof String) {
                if (val instanceof String) {
                    dc.addElement((String)key, (String)val);
                }
                else if (val instanceof Integer) {
                    dc.addElement((String)key, ((Integer)val).intValue());
                }
                else if (val instanceof Boolean) {
                    if (!((Boolean)val).booleanValue()) {
                        dc.addElement((String)key, 0);
                    }
                    else {
                        dc.addElement((String)key, 1);
                    }
                }
                else if (val instanceof Double) {
                    dc.addElement((String)key, ((Double)val).doubleValue());
                }
                else if (val instanceof HashMap) {
                    DataContainer childDc = new DataContainer();
                    updateDataContainer((HashMap)val, childDc);
                    dc.addElement((String)key, childDc);
                }
            }
        }
    }

    public String getRawResult() {
        return resultStr;
    }

    public byte[] getResultBytes() {
        return resultBytes;
    }

    public boolean isXml() {
        return isXml;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getCmdPrepend() {
        return cmdPrepend;
    }

    /**
     * Returns only the first document, or null when the result was not XML.
     */
    public Document getDocument() {
        if ((doc != null) && (doc.length > 0)) {
            return doc[0];
        }
        return null;
    }

    public URLConnection getConnection() {
        return connection;
    }

    /**
     * The connection is not set by the constructor, so getConnection returns null until this is
     * called.
     */
    protected void setConnection(URLConnection con) {
        connection = con;
    }

    /**
     * A 512-byte raw result prints as "[Binary Data (512 bytes)]"; resultBytes must be non-null
     * when resultStr is null.
     */
    public String toString() {
        if (resultStr != null) {
            return resultStr;
        }
        StringBuffer retVal = new StringBuffer();
        retVal.append("[Binary Data (");
        retVal.append(resultBytes.length);
        retVal.append(" bytes)]");
        return retVal.toString();
    }

    /**
     * Only the status and mgmt methods map to a root element; any other name gives "", so the
     * caller's XPath is used unprefixed.
     */
    private String getRootTag(String methodName) {
        String rootTag = "";
        if ("/agent/status".equals(methodName)) {
            rootTag = "/status";
        }
        else if ("/agent/mgmt".equals(methodName)) {
            rootTag = "/response";
        }
        return rootTag;
    }
}
