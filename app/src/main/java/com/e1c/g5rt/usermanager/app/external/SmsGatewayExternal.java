package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.usermanager.domain.userlist.GatewayId;
import com.e1c.g5rt.usermanager.domain.userlist.SmsGateway;

import java.util.UUID;

public final class SmsGatewayExternal {
    @Nullable
    private final UUID smsGatewayId;
    private final String url;
    private final String applicationId;

    public SmsGatewayExternal(@Nullable UUID smsGatewayId, String url, String applicationId) {
        this.smsGatewayId = smsGatewayId;
        this.url = url;
        this.applicationId = applicationId;
    }

    static public SmsGatewayExternal fromDomain(SmsGateway smsGateway, boolean includeId) {
        return new SmsGatewayExternal(
            includeId ? smsGateway.smsGatewayId().id() : null,
            smsGateway.url(),
            smsGateway.applicationId());
    }

    public String getUrl() {
        return this.url;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    @Nullable
    public UUID getSmsGatewayId() {
        return this.smsGatewayId;
    }

    public SmsGateway toDomain() {
        // Example: a gateway exported with includeId false has a null id here, so importing it
        // yields a gateway with a fresh id; with includeId true the stored UUID is wrapped back
        // with GatewayId.of.
        GatewayId gatewayId = this.smsGatewayId == null ? GatewayId.create() : GatewayId.of(this.smsGatewayId);
        return SmsGateway.create(
            gatewayId,
            this.url,
            this.applicationId);
    }
}
