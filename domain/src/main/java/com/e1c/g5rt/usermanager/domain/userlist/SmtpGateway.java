/*
 * Immutable settings for sending mail through one SMTP server: the gateway id, host and port,
 * sender address and name, the two TLS choices and the login. Values are stored exactly as passed
 * to create. The parameters of create follow the constructor's order, so adding a field means
 * extending both in step.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

/**
 * A mail server through which a list sends its messages.
 */
public final class SmtpGateway {

    private final GatewayId smtpGatewayId;
    private final String server;
    /**
     * Stored as given; no range is applied to the port.
     */
    private final int port;
    private final String senderAddress;
    private final String senderName;
    /**
     * allowStartTls and useSsl are two independent flags, and this class does not relate them.
     */
    private final boolean allowStartTls;
    private final boolean useSsl;
    private final String user;
    /**
     * Kept as plain text in memory and returned unchanged by password().
     */
    private final String password;

    private SmtpGateway(GatewayId smtpGatewayId, String server, int port, String senderAddress, String senderName,
                        boolean allowStartTls, boolean useSsl, String user, String password) {
        this.smtpGatewayId = smtpGatewayId;
        this.server = server;
        this.port = port;
        this.senderAddress = senderAddress;
        this.senderName = senderName;
        this.allowStartTls = allowStartTls;
        this.useSsl = useSsl;
        this.user = user;
        this.password = password;
    }

    public static SmtpGateway create(GatewayId smtpGatewayId, String server, int port, String senderAddress,
                                     String senderName, boolean allowStartTls, boolean useSsl, String user,
                                     String password) {
        return new SmtpGateway(smtpGatewayId, server, port, senderAddress, senderName, allowStartTls, useSsl, user,
                password);
    }

    public GatewayId smtpGatewayId() {
        return smtpGatewayId;
    }

    public String server() {
        return server;
    }

    public int port() {
        return port;
    }

    public String senderAddress() {
        return senderAddress;
    }

    public String senderName() {
        return senderName;
    }

    public boolean allowStartTls() {
        return allowStartTls;
    }

    public boolean useSsl() {
        return useSsl;
    }

    public String user() {
        return user;
    }

    public String password() {
        return password;
    }
}
