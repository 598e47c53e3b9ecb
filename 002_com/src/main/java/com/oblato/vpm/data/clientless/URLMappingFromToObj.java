/*
 * Describes a single path rewrite inside a URL mapping rule: a source path, a target path, an int
 * client-auth setting (1 by default) and a credential-forwarding flag (false by default). Both
 * paths start as "/", and the setters ignore null or empty input, so each path is always a
 * non-empty string.
 */
package com.oblato.vpm.data.clientless;

public class URLMappingFromToObj implements Cloneable{
    private String from;
    private String to;
    private int clientAuth;
    private boolean fwdCredentials;

    public URLMappingFromToObj(){
        from = "/";
        to = "/";
        clientAuth = 1;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        if(from==null || from.isEmpty())return;
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        if(to==null || to.isEmpty())return;
        this.to = to;
    }

    public int getClientAuth() {
        return clientAuth;
    }

    public void setClientAuth(int auth) {
        clientAuth = auth;
    }

    public boolean getFwdCredentials() {
        return fwdCredentials;
    }

    public void setFwdCredentials(boolean fwdCredentials) {
        this.fwdCredentials = fwdCredentials;
    }

    public Object clone(){
        URLMappingFromToObj obj = new URLMappingFromToObj();
        obj.setClientAuth(getClientAuth());
        // The source path is never empty, so these setters always accept it and the copy holds the
        // same paths.
        obj.setFrom(getFrom());
        obj.setTo(getTo());
        obj.setFwdCredentials(fwdCredentials);

        return obj;
    }

    @Override
    public boolean equals(Object object) {
        boolean equalResult = false;
        if (object == null) {
            equalResult = false;
        } else if (this == object) {
            equalResult = true;
        } else if (object instanceof URLMappingFromToObj) {
            URLMappingFromToObj urlMappingFromToObj = (URLMappingFromToObj) object;
            // Only the source path decides equality, so two entries for "/app" with different
            // targets count as the same entry in list checks.
            if (this.getFrom().equals(urlMappingFromToObj.getFrom())) {
                equalResult = true;
            }
        }
        return equalResult;
    }

}
