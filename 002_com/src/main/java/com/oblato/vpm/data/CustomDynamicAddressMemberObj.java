/*
 * Holds the settings of one custom dynamic address member: a server URL, a non-negative update
 * interval, and an authentication mode with the credentials that mode uses. The initializers and
 * setters keep every field non-null, because string setters turn null into "" and the mode can
 * only be set to a real enum value. Secrets are stored in whatever form the caller passes.
 * encryptSecret and decryptSecret use a leading "+" to tell encrypted text from plain text, and
 * equals compares secrets only after decrypting both sides.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.util.EncryptWrapper;

import org.apache.log4j.Logger;

public class CustomDynamicAddressMemberObj implements Cloneable {
    static Logger logger = Logger.getLogger(CustomDynamicAddressMemberObj.class);

    public static final int DEFAULT_UPDATE_INTERVAL = 60;
    public static final int API_TOKEN_MAX_LENGTH = 255;

    public enum AuthType {
        NONE(1), HTTP(2), API_KEY_TOKEN(3);

        private final int index;

        AuthType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Inverse of getIndex for 1, 2 and 3. Any other value throws IllegalArgumentException, and
         * because the throw happens before assignment, setAuthTypeIndex(0) leaves the current mode
         * unchanged.
         */
        public static AuthType fromIndex(int index) {
            switch (index) {
                case 1:
                    return NONE;
                case 2:
                    return HTTP;
                case 3:
                    return API_KEY_TOKEN;
                default:
                    throw new IllegalArgumentException("Unknown AuthType index: " + index);
            }
        }
    }

    private String serverUrl = "";
    private int updateInterval = DEFAULT_UPDATE_INTERVAL;

    private AuthType authType = AuthType.NONE;

    private String username = "";
    private String password = "";

    private String apiToken = "";

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = (serverUrl != null) ? serverUrl : "";
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    public void setUpdateInterval(int updateInterval) {
        // Zero passes this check. A negative value throws and keeps the previous interval.
        if (updateInterval < 0)
            throw new IllegalArgumentException("update-interval must be non-negative: " + updateInterval);
        this.updateInterval = updateInterval;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public int getAuthTypeIndex() {
        return authType.getIndex();
    }

    public void setAuthType(AuthType authType) {
        if (authType == null) throw new IllegalArgumentException("auth-type must not be null");
        this.authType = authType;
    }

    public void setAuthTypeIndex(int index) {
        this.authType = AuthType.fromIndex(index);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = (username != null) ? username : "";
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = (password != null) ? password : "";
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = (apiToken != null) ? apiToken : "";
    }

    public static String encryptSecret(String plain) {
        if (plain == null || plain.length() == 0) return "";
        // A value already starting with "+" is returned unchanged, so encrypting twice does not
        // wrap it twice.
        if (plain.startsWith("+")) return plain;
        return EncryptWrapper.encrypt(plain);
    }

    public static String decryptSecret(String value) {
        if (value == null || value.length() == 0) return "";
        // Only "+"-prefixed values go to EncryptWrapper.decrypt, and anything else is taken as
        // plain text. A null result from decryption becomes "".
        if (value.startsWith("+")) {
            String dec = EncryptWrapper.decrypt(value);
            return (dec != null) ? dec : "";
        }
        return value;
    }

    @Override
    public Object clone() {
        CustomDynamicAddressMemberObj dup = new CustomDynamicAddressMemberObj();
        copyContentTo(dup);
        return dup;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof CustomDynamicAddressMemberObj)) return false;

        CustomDynamicAddressMemberObj that = (CustomDynamicAddressMemberObj) o;
        if (!that.serverUrl.equals(this.serverUrl)) return false;
        if (that.updateInterval != this.updateInterval) return false;
        if (that.getAuthTypeIndex() != this.getAuthTypeIndex()) return false;

        // Credentials count only for the mode that uses them. With NONE, differing usernames,
        // passwords or tokens still compare equal, and with HTTP the token is ignored.
        if (this.getAuthTypeIndex() == AuthType.NONE.getIndex()) return true;

        if (this.getAuthTypeIndex() == AuthType.HTTP.getIndex()) {
            // Passwords are compared after decryption, so an encrypted password and its plain text
            // compare equal whenever decryption yields that text.
            return that.username.equals(this.username)
                    && decryptSecret(that.password).equals(decryptSecret(this.password));
        }

        if (this.getAuthTypeIndex() == AuthType.API_KEY_TOKEN.getIndex()) {
            return decryptSecret(that.apiToken).equals(decryptSecret(this.apiToken));
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(serverUrl);
        sb.append(":");
        sb.append(updateInterval);
        sb.append(":");
        sb.append(getAuthTypeIndex());
        if (getAuthTypeIndex() == AuthType.HTTP.getIndex()) sb.append(username);
        return sb.toString();
    }

    public void copyContentTo(CustomDynamicAddressMemberObj target) {
        if (target == null) return;

        target.setServerUrl(this.getServerUrl());
        target.setUpdateInterval(this.getUpdateInterval());
        // The source values already passed these setters' checks, so copying does not throw.
        // Credentials for modes that are not in use are copied too.
        target.setAuthType(this.getAuthType());
        target.setUsername(this.getUsername());
        target.setPassword(this.getPassword());
        target.setApiToken(this.getApiToken());
    }
}
