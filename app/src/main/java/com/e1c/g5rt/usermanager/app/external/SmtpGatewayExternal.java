package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.domain.userlist.GatewayId;
import com.e1c.g5rt.usermanager.domain.userlist.SmtpGateway;

import java.util.UUID;

public final class SmtpGatewayExternal {
    @Nullable
    private final UUID smtpGatewayId;
    private final String server;
    private final int port;
    private final String senderAddress;
    private final String senderName;
    private final boolean allowStartTls;
    private final boolean useSsl;
    private final String user;
    private final String password;

    static public SmtpGatewayExternal fromDomain(SmtpGateway g, boolean includeId) {
        return new SmtpGatewayExternal(
            includeId ? g.smtpGatewayId().id() : null,
            g.server(),
            g.port(),
            g.senderAddress(),
            g.senderName(),
            g.allowStartTls(),
            g.useSsl(),
            g.user(),
            g.password()
        );
    }

    public SmtpGatewayExternal(UUID gatewayId,
                               String server,
                               int port,
                               String senderAddress,
                               String senderName,
                               boolean allowStartTls,
                               boolean useSsl,
                               String user,
                               String password) {
        this.smtpGatewayId = gatewayId;
        this.server = server;
        this.port = port;
        this.senderAddress = senderAddress;
        this.senderName = senderName;
        this.allowStartTls = allowStartTls;
        this.useSsl = useSsl;
        this.user = user;
        this.password = password;
    }

    public String server() {
        return this.server;
    }

    public int port() {
        return this.port;
    }

    public String senderAddress() {
        return this.senderAddress;
    }

    public String senderName() {
        return this.senderName;
    }

    public boolean allowStartTls() {
        return this.allowStartTls;
    }

    public boolean useSsl() {
        return this.useSsl;
    }

    @Nullable
    public String user() {
        return this.user;
    }

    @Nullable
    public String password() {
        return this.password;
    }

    @Nullable
    public UUID getSmtpGatewayId() {
        return this.smtpGatewayId;
    }

    public SmtpGateway toDomain() {
        // A null id comes from an export made without ids, so the imported gateway gets a fresh
        // identity; otherwise the exported UUID is reused.
        GatewayId gatewayId = smtpGatewayId == null ? GatewayId.create() : GatewayId.of(smtpGatewayId);
        return SmtpGateway.create(
            gatewayId,
            server,
            port,
            senderAddress,
            senderName,
            allowStartTls,
            useSsl,
            user,
            password
        );
    }
}
