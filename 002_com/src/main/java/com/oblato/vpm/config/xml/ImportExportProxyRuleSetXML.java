/*
 * Reads and writes a rules XML file whose root element holds a three-part header in the
 * proxy-type, rule-type and version attributes, while the category tree below it is handled by
 * Proxy. Import builds a JDOM document from the file and copies the three attributes into a string
 * array. It then passes the root element, the target category and the rule object to
 * Proxy.parseCategory. Export does the reverse: it creates a "rules" root, sets the attributes
 * from headerData in the same index order (0 proxy-type, 1 rule-type, 2 version), lets
 * Proxy.xmlCategory add the categories, and writes pretty-printed output.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ImportExportProxyRuleSetXML {

    static Logger logger = Logger.getLogger(ImportExportProxyRuleSetXML.class);

    public static final String RULES_XML = "rules";

    private static final String ATTRIBUTE_PROXY_TYPE = "proxy-type";
    private static final String ATTRIBUTE_RULE_TYPE = "rule-type";
    private static final String ATTRIBUTE_VERSION = "version";

    /**
     * Returns the header array from parseCategory. Any failure while opening or building the
     * document is logged and rethrown, and the stream is closed in finally with close errors
     * ignored.
     */
    public static String[] importRuleset(File input, RulesCategoryObj rootCategory, IRule proxy) throws Throwable {
        byte[] data = null;
        InputStream input_stream = null;
        try {
            // read xml data
            input_stream = new FileInputStream(input);

            // The false argument turns off DTD validation.
            SAXBuilder CBuilder = new SAXBuilder(false);
            // do not resolve external entities or DTDs
            CBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            CBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            CBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document CDoc = CBuilder.build(input_stream);
            return parseCategory(CDoc.getRootElement(), rootCategory, proxy);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (input_stream != null) {
                try { input_stream.close(); } catch (Exception ignore) {}
            }
            System.gc();
        }
    }

    /**
     * The header starts as three empty strings, but getAttributeValue returns null for an absent
     * attribute, so a missing version leaves slot 2 null. An exception from Proxy.parseCategory is
     * only logged, so the caller still gets the header even if the categories loaded partly.
     */
    private static String[] parseCategory(Element rootNode, RulesCategoryObj rootCategory, IRule proxy) {
        String[] RULES_HEADER = new String[] {"","",""};
        try {
            if (rootNode == null)
                return null;

            RULES_HEADER[0] = rootNode.getAttributeValue(ATTRIBUTE_PROXY_TYPE);
            RULES_HEADER[1] = rootNode.getAttributeValue(ATTRIBUTE_RULE_TYPE);
            RULES_HEADER[2] = rootNode.getAttributeValue(ATTRIBUTE_VERSION);
            Proxy.parseCategory(rootNode, rootCategory, proxy, true);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
        return RULES_HEADER;
    }

    /**
     * Errors inside xmlCategory are swallowed there, so the file is still written even if the
     * category content is incomplete. Only failures in opening or writing the stream reach the
     * caller.
     */
    public static void exportRuleset(File output, String[] headerData, RulesCategoryObj rootCategory) throws Throwable {
        FileOutputStream output_stream = null;
        try {
            Element CXml = new Element(RULES_XML);
            Document CDoc = new Document(CXml);
            output_stream = new FileOutputStream(output);
            xmlCategory(CDoc.getRootElement(), headerData, rootCategory);

            Format CFormat = Format.getPrettyFormat();
            // Sets a one-space indent in place of the pretty format's default.
            CFormat.setIndent(" ");
            XMLOutputter CWriter = new XMLOutputter(CFormat);
            CWriter.output(CDoc, output_stream);
            output_stream.flush();
            output_stream.close();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            System.gc();
        }
    }

    /**
     * The attributes are set before the categories. If headerData has fewer than three entries,
     * the ArrayIndexOutOfBoundsException is caught and Proxy.xmlCategory is skipped, leaving the
     * root with no categories.
     */
    public static void xmlCategory(Element parent, String[] headerData, RulesCategoryObj rootCategory) {
        try {
            parent.setAttribute(ATTRIBUTE_PROXY_TYPE, headerData[0]);
            parent.setAttribute(ATTRIBUTE_RULE_TYPE, headerData[1]);
            parent.setAttribute(ATTRIBUTE_VERSION, headerData[2]);
            Proxy.xmlCategory(parent, rootCategory, true);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
