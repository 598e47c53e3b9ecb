// Stand-in for org.apache.xmlrpc.XmlWriter of Apache XML-RPC 2.x, written from its one caller
// (org.apache.xmlrpc.MyXmlWriter): 2.x cannot sit on the classpath beside XML-RPC 3.1.3, which
// has the same package and its own XmlRpcException. It writes an XML-RPC document to a stream;
// values are encoded by the 3.1.3 serializers.
package org.apache.xmlrpc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.apache.ws.commons.serialize.XMLWriterImpl;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.xml.sax.SAXException;

public class XmlWriter extends OutputStreamWriter {
    private final XmlRpcHttpRequestConfigImpl config = new XmlRpcHttpRequestConfigImpl();
    private final XMLWriterImpl handler = new XMLWriterImpl();

    /** Writes the XML declaration naming the encoding, e.g. ISO8859_1 as ISO-8859-1. */
    public XmlWriter(OutputStream out, String enc) throws UnsupportedEncodingException, IOException {
        super(out, enc);
        String name = getEncoding().startsWith("ISO8859_") ? "ISO-8859-" + getEncoding().substring(8) : getEncoding();
        config.setEncoding(name);
        handler.setEncoding(name);
        handler.setWriter(this);
        write("<?xml version=\"1.0\" encoding=\"" + name + "\"?>");
    }

    protected void startElement(String elem) throws IOException {
        write("<" + elem + ">");
    }

    protected void endElement(String elem) throws IOException {
        write("</" + elem + ">");
    }

    /** Writes one value element: scalars, lists/arrays as array, maps as struct. */
    public void writeObject(Object obj) throws XmlRpcException, IOException {
        try {
            new TypeFactoryImpl(null).getSerializer(config, obj).write(handler, obj);
        } catch (SAXException e) {
            throw new XmlRpcException("Cannot write value: " + e.getMessage(), e);
        }
    }
}
