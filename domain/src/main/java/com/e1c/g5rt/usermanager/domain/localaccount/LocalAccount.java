/*
 * Holds a user's local account: its login, one password authentication object, contact details
 * with confirmation flags, an optional PIN hash with salt, and devices keyed by id. A new account
 * starts inactive with only the login, and callers fill in the rest through the setters and
 * registerDevice. The email and telephone setters normalize their input, so "+7 900 000-00-01" is
 * held as "+79000000001".
 */
package com.e1c.g5rt.usermanager.domain.localaccount;

import com.e1c.g5rt.usermanager.domain.common.Email;
import com.e1c.g5rt.usermanager.domain.common.Telephone;
import com.e1c.g5rt.usermanager.domain.device.Device;
import com.e1c.g5rt.usermanager.domain.device.DeviceId;
import com.e1c.g5rt.utils.crypto.PinHash;
import com.e1c.g5rt.utils.crypto.PinHashWithSalt;
import com.e1c.g5rt.utils.crypto.Salt;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A user's own account of its list: login, password, contacts, PIN and devices.
 */
public final class LocalAccount {

    private final Login login;
    /**
     * Created with the account and never replaced; callers change the password through the
     * returned object.
     */
    private final PasswordAuthentication passwordAuthentication = new PasswordAuthentication();
    /**
     * Keyed by device id, so each id appears once; insertion order carries over to devices().
     */
    private final Map<DeviceId, Device> devices = new LinkedHashMap<>();
    private boolean active;
    private Email email;
    private boolean emailConfirmed;
    private Telephone telephone;
    private boolean telephoneConfirmed;
    /**
     * Null until setPinHashWithSalt is called; until then pinHash and pinSalt return null.
     */
    private PinHashWithSalt pin;

    private LocalAccount(Login login) {
        this.login = login;
    }

    /**
     * A new account is inactive.
     */
    public static LocalAccount createAccount(Login login) {
        return new LocalAccount(login);
    }

    public Login login() {
        return login;
    }

    public boolean isActive() {
        return active;
    }

    public void activate() {
        active = true;
    }

    public PasswordAuthentication passwordAuthentication() {
        return passwordAuthentication;
    }

    public Email email() {
        return email;
    }

    public void setEmail(String email) {
        this.email = Email.create(email);
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public void confirmEmail() {
        emailConfirmed = true;
    }

    public Telephone telephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = Telephone.create(telephone);
    }

    public boolean isTelephoneConfirmed() {
        return telephoneConfirmed;
    }

    public void confirmTelephone() {
        telephoneConfirmed = true;
    }

    public PinHash pinHash() {
        return pin != null ? pin.hash() : null;
    }

    public Salt pinSalt() {
        return pin != null ? pin.salt() : null;
    }

    public void setPinHashWithSalt(PinHashWithSalt pin) {
        this.pin = pin;
    }

    /**
     * Builds a new set on each call, so adding to or removing from it leaves the account
     * unchanged; the Device objects in it are the account's own.
     */
    public Set<Device> devices() {
        return new LinkedHashSet<>(devices.values());
    }

    /**
     * Registers a device without keys, in place of one with the same id.
     */
    public Device registerDevice(DeviceId deviceId) {
        // A device registered again under the same id replaces the old one, and the old one's keys
        // are lost.
        Device device = Device.create(deviceId);
        devices.put(deviceId, device);
        return device;
    }
}
