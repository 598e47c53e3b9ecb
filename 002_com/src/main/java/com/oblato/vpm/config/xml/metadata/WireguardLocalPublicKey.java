/*
 * Reads and writes the mapping from WireGuard interface name to local public key under the
 * policy-view > ui-pm branch of a JDOM document. parseLocalPublicKeyList walks down to the list
 * element and collects valid entries into an insertion-ordered map. xmlLocalPublicKeyList creates
 * any missing ancestors and rebuilds the list from a map. Both methods require an element attached
 * directly to a Document, and both catch every Throwable and log it instead of propagating it.
 */
package com.oblato.vpm.config.xml.metadata;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * XML parser for the WireGuard local public key list.
 * Path: policy-view > ui-pm > wireguard-local-public-key-list > wireguard-local-public-key
 * Each entry: { interface : String, public-key : String }
 * Example:
 * <wireguard-local-public-key-list>
 *   <wireguard-local-public-key>
 *     <interface>wg0</interface>
 *     <public-key>...</public-key>
 *   </wireguard-local-public-key>
 * </wireguard-local-public-key-list>
 */
public class WireguardLocalPublicKey {

    static Logger logger = Logger.getLogger(WireguardLocalPublicKey.class);

    public final static String WIREGUARD_LOCAL_PUBLIC_KEY_LIST_XML = "wireguard-local-public-key-list";
    public final static String WIREGUARD_LOCAL_PUBLIC_KEY_XML      = "wireguard-local-public-key";
    public final static String INTERFACE_XML                       = "interface";
    public final static String PUBLIC_KEY_XML                      = "public-key";

    /**
     * Returns an empty map when any level of the path is missing. When an exception occurs, it
     * returns whatever was collected before the failure, including after a NullPointerException
     * from a null rootElem.
     */
    public static Map<String, String> parseLocalPublicKeyList(Element rootElem) {
        Map<String, String> keyList = new LinkedHashMap<>();
        try {
            if (!rootElem.isRootElement()) {
                logger.error("parseLocalPublicKeyList(), rootElem is not root node");
                return keyList;
            }
            Element parentElem = rootElem.getChild("policy-view");
            if (parentElem == null) return keyList;
            parentElem = parentElem.getChild("ui-pm");
            if (parentElem == null)  return keyList;

            parentElem = parentElem.getChild(WIREGUARD_LOCAL_PUBLIC_KEY_LIST_XML);
            if (parentElem == null) return keyList;

            for (Element keyElem : (List<Element>) parentElem.getChildren(WIREGUARD_LOCAL_PUBLIC_KEY_XML)) {
                Element interfaceElem = keyElem.getChild(INTERFACE_XML);
                Element publicKeyElem = keyElem.getChild(PUBLIC_KEY_XML);
                // Entries lacking either child, or whose trimmed text is empty, are skipped
                // silently rather than ending the parse.
                if (interfaceElem == null || publicKeyElem == null) continue;
                String interfaceName = interfaceElem.getTextTrim();
                String publicKey = publicKeyElem.getTextTrim();
                if (interfaceName.isEmpty() || publicKey.isEmpty()) continue;
                // A repeated interface name overwrites the earlier key but keeps the map position
                // of its first occurrence, so wg0=A followed by wg0=B yields {wg0=B}.
                keyList.put(interfaceName, publicKey);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        return keyList;
    }

    public static void xmlLocalPublicKeyList(Element rootElem, Map<String, String> keyList) {
        try {
            if (!rootElem.isRootElement()) {
                logger.error("xmlLocalPublicKeyList(), top node is not root node");
                return;
            }

            // A null or empty map returns before the document is touched, so an existing list
            // element is left in place in that case.
            if (keyList == null || keyList.isEmpty()) return;

            Element polElem = rootElem.getChild("policy-view");
            if (polElem == null) {
                polElem = new Element("policy-view");
                rootElem.addContent(polElem);
            }

            Element uipmElem = polElem.getChild("ui-pm");
            if (uipmElem == null) {
                uipmElem = new Element("ui-pm");
                polElem.addContent(uipmElem);
            }

            Element listElem = uipmElem.getChild(WIREGUARD_LOCAL_PUBLIC_KEY_LIST_XML);
            // Only the first existing list element is removed before a fresh one is appended at
            // the end of ui-pm, so writing twice does not accumulate entries.
            if (listElem != null) uipmElem.removeContent(listElem);
            listElem = new Element(WIREGUARD_LOCAL_PUBLIC_KEY_LIST_XML);
            uipmElem.addContent(listElem);

            for (Map.Entry<String, String> entry : keyList.entrySet()) {
                Element keyElem = new Element(WIREGUARD_LOCAL_PUBLIC_KEY_XML);
                // Text is written as given, but parsing trims it, so " wg0 " comes back as "wg0".
                keyElem.addContent(new Element(INTERFACE_XML).setText(entry.getKey()));
                keyElem.addContent(new Element(PUBLIC_KEY_XML).setText(entry.getValue()));
                listElem.addContent(keyElem);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
