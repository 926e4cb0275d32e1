/*
 * Immutable settings of one SMS gateway: its id, URL and application id, built through create and
 * stored as given.
 */
package com.e1c.g5rt.usermanager.domain.userlist;

/**
 * A service through which a list sends its text messages.
 */
public final class SmsGateway {

    /**
     * A typed id, so it cannot be mixed up with a list or user id at compile time.
     */
    private final GatewayId smsGatewayId;
    private final String url;
    private final String applicationId;

    private SmsGateway(GatewayId smsGatewayId, String url, String applicationId) {
        this.smsGatewayId = smsGatewayId;
        this.url = url;
        this.applicationId = applicationId;
    }

    public static SmsGateway create(GatewayId smsGatewayId, String url, String applicationId) {
        return new SmsGateway(smsGatewayId, url, applicationId);
    }

    public GatewayId smsGatewayId() {
        return smsGatewayId;
    }

    public String url() {
        return url;
    }

    public String applicationId() {
        return applicationId;
    }
}
