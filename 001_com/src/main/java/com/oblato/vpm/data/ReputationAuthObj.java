package com.oblato.vpm.data;

/**
 * The class <code>ReputationAuthObj</code> contains Reputation-Authentication information.
 *
 */
public class ReputationAuthObj implements Cloneable {

    /**
     * The field name/pojo property mapping for Reputation-Authentication.
     */
    private boolean feedback = false;

    /**
     * The field name/pojo property mapping for Reputation-Authentication.
     */
    private String url = null;

    /**
     * Returns the feedback property.
     * 
     * @return boolean The feedback property.
     */
    public boolean getFeedback() {
        return this.feedback;
    }

    /**
     * Sets the feedback property.
     * 
     * @param feedback
     *            The boolean to be set to feedback property.
     */
    public void setFeedback(boolean feedback) {
        this.feedback = feedback;
    }

    /**
     * Returns the URL property.
     * 
     * @return String The URL property.
     */
    public String getURL() {
        // Null until setURL is called, unlike the "" defaults in the other objects here, so
        // callers must handle null.
        return url;
    }

    /**
     * Sets the URL property.
     * 
     * @param url
     *            The String to be set to URL property.
     */
    public void setURL(String url) {
        this.url = url;
    }

    /**
     * Copies both fields into a new object; a null URL stays null.
     */
    public Object clone() {
        ReputationAuthObj retObj = new ReputationAuthObj();
        retObj.setFeedback(this.getFeedback());
        retObj.setURL(this.getURL());
        return retObj;
    }
}
