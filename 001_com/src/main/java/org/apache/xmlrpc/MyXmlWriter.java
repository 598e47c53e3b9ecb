/*
 * Serializes an XML-RPC method call onto an output stream in ISO8859_1: writeRequest wraps the
 * method name and a params element around the given values, and the inherited writeObject encodes
 * each value.
 */
package org.apache.xmlrpc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class MyXmlWriter extends XmlWriter {
    public MyXmlWriter(OutputStream out) throws UnsupportedEncodingException, IOException {
        super(out, "ISO8859_1");
    }

    public void writeRequest(String method, Vector params) throws IOException, XmlRpcException {
        this.startElement("methodCall");
        this.startElement("methodName");
        this.write(method);
        this.endElement("methodName");
        this.startElement("params");
        int l = params.size();

        // Values are written in vector order, one param element each; an empty vector gives an
        // empty params element.
        for(int i = 0; i < l; ++i) {
            this.startElement("param");
            this.writeObject(params.elementAt(i));
            this.endElement("param");
        }

        this.endElement("params");
        this.endElement("methodCall");
    }
}
