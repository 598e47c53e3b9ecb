/*
 * Wraps another SSLSocketFactory, passes socket creation and cipher suite queries on to it, and
 * keeps a reference to the most recent socket it created. Because the delegate is held in a static
 * field, every construction replaces the delegate used by all instances. EdgeSslStarter installs
 * an instance as the default factory for HttpsURLConnection.
 */
package com.oblato.util.comm.cmm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

public class EdgeSSLSocketFactory extends SSLSocketFactory{
    /**
     * Static, so the factory passed to the last constructor call serves every instance.
     */
    private static SSLSocketFactory realFactory;
    private Socket socket;

    public EdgeSSLSocketFactory(SSLSocketFactory factory) {
        realFactory = factory;
    }

    public Socket createSocket(Socket s,
                               String host,
                               int port,
                               boolean autoClose)
                               throws IOException{
        Socket socket = realFactory.createSocket(s,host,port,autoClose);
        saveSocket(socket);
        return socket;
    }

    /**
     * Unlike the other overloads, this one does not pass its socket to saveSocket.
     */
    public Socket createSocket(InetAddress host,
                               int port)
                               throws IOException{
        return realFactory.createSocket(host,port);
    }

    public Socket createSocket(InetAddress address,
                               int port,
                               InetAddress clientAddress,
                               int clientPort)
                               throws IOException{
        Socket socket = realFactory.createSocket(address,port,clientAddress,clientPort);
        saveSocket(socket);
        return socket;
    }

    public Socket createSocket(String host, int port)
           throws IOException {
        Socket socket = realFactory.createSocket(host,port);
        saveSocket(socket);
        return socket;
    }

    public Socket createSocket(String host,
                               int port,
                               InetAddress clientAddress,
                               int clientPort)
                               throws IOException,
                               java.net.UnknownHostException {
        Socket socket = realFactory.createSocket(host,port,clientAddress,clientPort);
        saveSocket(socket);
        return socket;
    }

    /**
     * Static, so it hides rather than overrides SSLSocketFactory.getDefault, and it returns the
     * platform default factory, not a wrapper.
     */
    public static SocketFactory getDefault(){
        return SSLSocketFactory.getDefault();
    }

    public String[] getDefaultCipherSuites(){
        return realFactory.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites(){
        return realFactory.getSupportedCipherSuites();
    }

    /**
     * Each new socket replaces the previous reference; only the last one is kept.
     */
    private  void saveSocket(Socket socket){
        this.socket = socket;
    }
}
