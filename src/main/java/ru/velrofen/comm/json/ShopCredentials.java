/*
 * Builds outgoing credential objects through static factories. Each factory sets the vendor
 * inherited from UserAccount and, where it needs them, a login and password. Password, Token and
 * PasswordChange's NewPassword are bound to JSON through annotated accessors on private fields.
 * build picks the matching factory from the vendor.
 */
package ru.velrofen.comm.json;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShopCredentials extends UserAccount {

    private String password;
    private String token;

    /**
     * Only SHOP and GSA keep login and pwd. Every other vendor gets a bare DID credential, and
     * both arguments are dropped. A null vendor throws NullPointerException from the switch.
     */
    public static final ShopCredentials build(final CredentialsVendor vendor,
                                              final String login,
                                              final String pwd) {
        ShopCredentials out;
        switch (vendor) {
            case SHOP:
                out = shopCredential(login, pwd);
                break;
            case GSA:
                out = gsaCredential(login, pwd);
                break;
            default:
                out = didCredential();
        }
        return out;
    }

    /**
     * Sets only the vendor, so login, password and token stay at their defaults.
     */
    public static final ShopCredentials didCredential() {
        ShopCredentials out = new ShopCredentials();
        out.vendor = CredentialsVendor.DID;
        return out;
    }


    public static final ShopCredentials shopCredential(final String login, final String pwd) {
        ShopCredentials out = new ShopCredentials();
        out.vendor = CredentialsVendor.SHOP;
        out.login = login;
        out.setPassword(pwd);
        return out;
    }

    public static final ShopCredentials gsaCredential(final String login, final String pwd) {
        ShopCredentials out = new ShopCredentials();
        out.vendor = CredentialsVendor.GSA;
        out.login = login;
        out.setPassword(pwd);
        return out;
    }

    /**
     * Returns a PasswordChange typed as ShopCredentials, with oldPwd under "Password" and newPwd
     * under "NewPassword". A caller must cast the result to call getNewPassword.
     */
    public static final ShopCredentials gsaPasswordChange(final String login,
                                                          final String oldPwd,
                                                          final String newPwd) {
        PasswordChange out = new PasswordChange();
        out.vendor = CredentialsVendor.GSA;
        out.login = login;
        out.setPassword(oldPwd);
        out.setNewPassword(newPwd);
        return out;
    }

    /**
     * Credential for password recovery.
     *
     * @param vendor {@link CredentialsVendor}
     * @param login  User account
     * @return filled ShopCredentials
     */
    public static final ShopCredentials passRecovery(final CredentialsVendor vendor,
                                                     final String login) {
        // Unlike build, takes any vendor as given, and leaves password and token unset.
        ShopCredentials out = new ShopCredentials();
        out.vendor = vendor;
        out.login = login;
        return out;
    }

    /**
     * The getter and the setter share the "Password" key, so Jackson both writes and reads the
     * private field through them.
     */
    @JsonProperty("Password")
    public String getPassword() {
        return password;
    }

    @JsonProperty("Password")
    public void setPassword(String password) {
        this.password = password;
    }

    @JsonProperty("Token")
    public String getToken() {
        return token;
    }

    @JsonProperty("Token")
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Credentials of a password change: the old password in "Password", the new one in
     * "NewPassword".
     */
    public static class PasswordChange extends ShopCredentials {
        private String newPassword;

        @JsonProperty("NewPassword")
        public String getNewPassword() {
            return newPassword;
        }

        @JsonProperty("NewPassword")
        public void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }
    }
}
