/*
 * Wraps the result object of one remote call and offers typed lookups over it. The constructor
 * sorts the result by kind. When flagged as XML, each string (or each element of a List) is parsed
 * into a JDOM Document. Otherwise a byte array is gunzipped to UTF-8 text for the config-file
 * method or kept as raw bytes, and any other object is kept as is. Getters build an XPath from the
 * method's root tag, the command prefix and the caller's path, evaluate it on the first (or an
 * indexed) document, and convert the first match's text. getDataContainer turns a HashMap result
 * or the raw text into a DataContainer.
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

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * <p>
 * This class encapsulates the result that comes from a WGXmlRPCCall.
 * </p>
 *
 */
public class WgXmlRpcResponse {
    /**
     * Return-code values compared against getReturnCode; the constructor starts every response at
     * SUCCESS and callers change it through setReturnCode.
     */
    public static final int SUCCESS = 0;
    public static final int HTTP_SUCCESS = 200;
    public static final int REBOOT_NEEDED = 101;
    public static final int INVALID_LIVESECURITY_FEATURE = 402;

    /**
     * One parsed document per XML result string; it stays null for non-XML results, and an entry
     * stays null when its string failed to parse.
     */
    private Document[] doc;
    /**
     * Starts as oResult.toString() for every result, and is then replaced by the decompressed text
     * or by null for byte-array results.
     */
    private String resultStr;
    private byte[] resultBytes;
    private Object resultObj;
    private boolean isXml;
    /**
     * XPath prefix chosen from the method name by getRootTag, empty for unlisted methods.
     */
    private String rootTag;
    private int returnCode;
    private String errorStr;
    /**
     * Inserted between rootTag and the caller's path in every XPath lookup; empty when built by
     * the three-argument constructor.
     */
    private String cmdPrepend;
    private String methodName;
    private URLConnection connection;

    /**
     * Delegates with an empty command prefix; the boolean argument becomes the XML flag.
     */
    public WgXmlRpcResponse(Object oResult, boolean toPrependCmd, String theMethodName) throws IOException {
        this(oResult, toPrependCmd, theMethodName, "");
    }

    public WgXmlRpcResponse(Object oResult, boolean bIsXml, String theMethodName, String theCmdPrepend)
            throws IOException {
        isXml = bIsXml;
        // Set before the branches so that non-XML, non-byte results still have text for
        // getDataContainer and toString; the byte-array branch overwrites it.
        resultStr = oResult.toString();
        this.returnCode = SUCCESS;
        cmdPrepend = theCmdPrepend;
        methodName = theMethodName;

        if (bIsXml) {
            // A List result yields one document per element, parsed from each element's toString;
            // a parse failure is logged and leaves that slot null, so later indices still line up
            // with the list for getAttribute.
            if (oResult instanceof List) {
                int len = ((List) oResult).size();
                doc = new Document[len];

                for (int i = 0; i < len; i++) {
                    try {
                        StringReader reader = new StringReader(((List) oResult).get(i).toString());
                        SAXBuilder builder = createBuilder();
                        doc[i] = builder.build(reader);
                    } catch (Exception e) {
                        CommLogger.printStackTrace(e);
                    }
                }
            } else {
                doc = new Document[1];

                try {
                    StringReader reader = new StringReader(oResult.toString());
                    SAXBuilder builder = createBuilder();
                    doc[0] = builder.build(reader);
                } catch (Exception e) {
                    CommLogger.printStackTrace(e);
                }
            }
        } else {
            if (oResult instanceof byte[])
            {
                // Only this method name has its bytes treated as gzip data; the decompressed text
                // goes to resultStr and resultBytes is left null, so getResultBytes returns null
                // for it.
                if ("/agent/getConfigFile".equals(theMethodName)) {
                    // uncompress the config file

                    ByteArrayInputStream inStream = new ByteArrayInputStream((byte[]) oResult);
                    GZIPInputStream gzipStream = new GZIPInputStream(inStream);
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                    int gzbytesRead;
                    byte[] gzbuffer = new byte[2048];

                    // Copies in 2048-byte chunks until the stream reports nothing available or
                    // read returns -1.
                    while (0 < gzipStream.available()) {
                        gzbytesRead = gzipStream.read(gzbuffer);

                        if (-1 == gzbytesRead) {
                            break;
                        }

                        outStream.write(gzbuffer, 0, gzbytesRead);
                    }

                    // call toByteArray if you want the byte array
                    resultBytes = null;

                    // call toString if you want the string of stream of bytes.
                    // also make sure you use a correct char encoding to
                    // getBytes()
                    // when changing this to a string.
                    resultStr = outStream.toString("UTF-8");
                } else {
                    // Other byte results are kept as raw bytes with no text, so getRawResult
                    // returns null and toString reports the byte count.
                    resultStr = null;
                    resultBytes = (byte[]) oResult;
                }
            } else {
                resultObj = oResult;
            }
        }

        rootTag = getRootTag(theMethodName);
    }

    public void setCmdPrepend(String prepend) {
        cmdPrepend = prepend;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public void setReturnCode(int rtnCode) {
        this.returnCode = rtnCode;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String s) {
        this.errorStr = s;
    }

    /**
     * Reports whether getSingleValue succeeds; any exception, whether a missing match or a bad
     * XPath, yields false.
     */
    public boolean hasString(String xPath) {
        try {
            getSingleValue(xPath);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses the first match's text; unparseable text is printed and 0 is returned, while a
     * missing match still throws DataNotFoundException.
     */
    public int getInt(String xPath) throws DataNotFoundException {
        String theStringValue = getSingleValue(xPath);
        int theInt = 0;

        try {
            theInt = Integer.parseInt(theStringValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return theInt;
    }

    /**
     * Same rule as getInt: text that does not parse gives 0L rather than an exception.
     */
    public long getLong(String xPath) throws DataNotFoundException {
        String theStringValue = getSingleValue(xPath);
        long theLong = 0L;

        try {
            theLong = Long.parseLong(theStringValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return theLong;
    }

    /**
     * Same rule as getInt: text that does not parse gives 0.0 rather than an exception.
     */
    public double getDouble(String xPath) throws DataNotFoundException {
        String theStringValue = getSingleValue(xPath);
        double theDouble = 0.0;

        try {
            theDouble = Double.parseDouble(theStringValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return theDouble;
    }

    /**
     * Only the exact text "0" is false; any other text, including an empty string or "false", is
     * true.
     */
    public boolean getBoolean(String xPath) throws DataNotFoundException {
        String theStringValue = getSingleValue(xPath);

        if ("0".equals(theStringValue)) {
            return false;
        } else {
            return true;
        }
    }

    public String getString(String xPath) throws DataNotFoundException {
        return getSingleValue(xPath);
    }

    /**
     * Returns every node matching the prefixed path in the first document, whereas the
     * single-value getters keep only the first match.
     */
    public List getList(String xPath) throws JDOMException {
        return XPath.newInstance(rootTag + cmdPrepend + xPath).selectNodes(doc[0]);
    }

    /**
     * The path is rootTag + cmdPrepend + xPath; for method "/agent/status" with an empty prefix,
     * "/item" becomes "/status/item". The first match is cast to Element and its text returned; no
     * match throws DataNotFoundException, and an XPath error is logged and rethrown as
     * IllegalArgumentException.
     */
    public String getSingleValue(String xPath) throws DataNotFoundException {
        Object result = null;

        try {
            List resultList = XPath.newInstance(rootTag + cmdPrepend + xPath).selectNodes(doc[0]);

            if ((resultList != null) && (resultList.size() != 0)) {
                // XXXTBD - need to check for multiple results
                result = resultList.get(0);
                Element theElement = (Element) result;

                return theElement.getText();
            } else {
                throw new DataNotFoundException("Missing data for XPATH " + xPath);
            }
        } catch (JDOMException e) {
            CommLogger.printStackTrace(e);
            throw new IllegalArgumentException("Error in XPATH evaluation: " + e.getMessage());
        }
    }

    /**
     * Works like getSingleValue but on the document at index, which follows the order of a List
     * result. It returns the named attribute of the first match and throws DataNotFoundException
     * when that attribute is absent.
     */
    public String getAttribute(int index, String xPath, String attribute) throws DataNotFoundException {
        Object result = null;

        try {
            List resultList = XPath.newInstance(rootTag + cmdPrepend + xPath).selectNodes(doc[index]);

            if ((resultList != null) && (resultList.size() != 0)) {
                // XXXTBD - need to check for multiple results
                result = resultList.get(0);
                Element theElement = (Element) result;
                Attribute attr = theElement.getAttribute(attribute);
                if (attr == null) {
                    throw new DataNotFoundException("Missing attribute " + attribute + " for XPATH " + xPath);
                }

                return attr.getValue();
            } else {
                throw new DataNotFoundException("Missing data for XPATH " + xPath);
            }
        } catch (JDOMException e) {
            CommLogger.printStackTrace(e);
            throw new IllegalArgumentException("Error in XPATH evaluation: " + e.getMessage());
        }
    }

    /**
     * These static helpers read a named child of a given element instead of an XPath on this
     * response; getInt and getLong throw NumberFormatException when the child is missing or not
     * numeric.
     */
    public static String getString(Element x, String name) {
        return x.getChildText(name);
    }

    public static int getInt(Element x, String name) {
        return Integer.parseInt(getString(x, name));
    }

    public static long getLong(Element x, String name) {
        return Long.parseLong(getString(x, name));
    }

    /**
     * Unlike the instance getBoolean, only "1", "yes" or "on" count as true here; anything else,
     * including a missing child, is false.
     */
    public static boolean getBool(Element x, String name) {
        String str = getString(x, name);

        return ("1".equals(str) || "yes".equals(str) || "on".equals(str));
    }

    /**
     * A HashMap result takes precedence over text. Otherwise the raw string is parsed, and null is
     * returned when neither exists, as for plain byte results.
     */
    public DataContainer getDataContainer() {
        if ((resultObj != null) && (resultObj instanceof HashMap)) {
            DataContainer theContainer = new DataContainer();

            updateDataContainer((HashMap) resultObj, theContainer);

            return theContainer;
        } else if (resultStr != null) {
            DataContainer theContainer = DataContainer.parseString(resultStr);

            return theContainer;
        } else {
            return null;
        }
    }

    /**
     * Copies entries with String keys. A Boolean becomes 1 or 0, and a nested HashMap becomes a
     * nested container by recursion. Entries with non-String keys or other value types are
     * dropped.
     */
    private void updateDataContainer(HashMap theHash, DataContainer theContainer) {
        Iterator theKeys = theHash.keySet().iterator();

        while (theKeys.hasNext()) {
            Object theKey = theKeys.next();

            if (theKey instanceof String) {
                Object theValue = theHash.get(theKey);

                if (theValue instanceof String) {
                    theContainer.addElement((String) theKey, (String) theValue);
                } else if (theValue instanceof Integer) {
                    theContainer.addElement((String) theKey, ((Integer) theValue).intValue());
                } else if (theValue instanceof Boolean) {
                    if (!((Boolean) theValue).booleanValue()) {
                        theContainer.addElement((String) theKey, 0);
                    } else {
                        theContainer.addElement((String) theKey, 1);
                    }
                } else if (theValue instanceof Double) {
                    theContainer.addElement((String) theKey, ((Double) theValue).doubleValue());
                } else if (theValue instanceof HashMap) {
                    DataContainer temp = new DataContainer();

                    updateDataContainer((HashMap) theValue, temp);

                    theContainer.addElement((String) theKey, temp);
                }
            }
        }
    }

    public String getRawResult() {
        return resultStr;
    }

    /**
     * This gets you the byte array data, if any, that was received from the
     * call.
     *
     * @return the byte array received, if any.
     */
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
     * Only the first document is exposed; null when there is none.
     */
    public Document getDocument() {
        if ((doc != null) && (doc.length > 0)) {
            return doc[0];
        }

        return null;
    }

    public URLConnection getConnection() {
        return this.connection;
    }

    protected void setConnection(URLConnection theConnection) {
        this.connection = theConnection;
    }

    /**
     * Falls back to the byte count when there is no text, as for non-config byte results.
     */
    public String toString() {
        if (resultStr != null) {
            return resultStr;
        } else {
            return "[Binary Data (" + resultBytes.length + " bytes)]";
        }
    }

    /**
     * Returns the string representation with the contents of the first
     * occurrence of each <forbidden> field replaced with stars
     *
     * @return a string representation
     */
    public String toString(String[] forbidden) {
        String theString = toString();

        if ((forbidden == null) || (forbidden.length == 0)) {
            return theString;
        }

        // Each name becomes the regex <name>.+</name>, and only its first occurrence is masked.
        // Because . stops at line breaks and .+ is greedy, a match runs to the last closing tag on
        // that line. For example, "<pw>abc</pw>" with name "pw" becomes "<pw>******</pw>".
        for (String theCurForbidden : forbidden) {
            String theForbidden = "<" + theCurForbidden + ">.+</" + theCurForbidden + ">";
            String theReplaceForbidden = "<" + theCurForbidden + ">******</" + theCurForbidden + ">";
            theString = theString.replaceFirst(theForbidden, theReplaceForbidden);
        }

        return theString;
    }

    /**
     * Each parser turns off external general and parameter entities and external DTD loading, so a
     * result is parsed from its own text without fetching outside resources.
     */
    private static SAXBuilder createBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return builder;
    }

    /**
     * Maps "/agent/status" to "/status" and "/agent/mgmt" to "/response"; any other name gives an
     * empty prefix, so caller paths must then start from the document root themselves.
     */
    private String getRootTag(String methodName) {
        String tag = "";

        if ("/agent/status".equals(methodName)) {
            tag = "/status";
        } else if ("/agent/mgmt".equals(methodName)) {
            tag = "/response";
        }

        return tag;
    }
}
