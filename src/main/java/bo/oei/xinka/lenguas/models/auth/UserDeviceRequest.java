/*
 * Carries the device's push token in a single field named token.
 */
package bo.oei.xinka.lenguas.models.auth;

/**
 * Push messaging token of this device, sent after login.
 */
public class UserDeviceRequest {
    private String token;

    public UserDeviceRequest(String token) {
        this.token = token;
    }
}
