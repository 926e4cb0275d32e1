/*
 * Immutable transfer form of a local account: login, password and pin hashes with their algorithm
 * names and salts, contacts with confirmation flags, the active flag and devices.
 * ExportImportMapper fills it on export and reads it on import. The constructor turns missing
 * Boolean flags and a missing device list into plain defaults, so readers need no null checks for
 * them.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;

import java.util.Collections;
import java.util.List;

public final class LocalAccountExternal {
  
  private final String login;
  
  @Nullable
  private final String passwordHash;
  
  @Nullable
  private final String hashingAlgorithm;
  
  @Nullable
  private final String salt;
  
  private final boolean active;
  
  @Nullable
  private final String email;
  
  private final boolean isEmailConfirmed;
  
  @Nullable
  private final String telephone;
  
  private final boolean isTelephoneConfirmed;
  
  private final List<DeviceAccountExternal> devices;
  
  /**
   * ExportImportMapper sets the three pin fields to null when the account has no pin hash, and
   * checks the hash for null before using any of them on import.
   */
  private final String pinHash;
  
  private final String pinHashAlg;
  
  private final String pinSalt;
  
  /**
   * Defaults: a null active means active (true), null confirmation flags mean unconfirmed (false),
   * and a null device list becomes an empty list, so getDevices never returns null.
   */
  LocalAccountExternal(final String login, @Nullable final String passwordHash,
      @Nullable final String hashingAlgorithm, @Nullable final String salt,
      @Nullable final Boolean active, 
      @Nullable final String email, @Nullable final Boolean isEmailConfirmed,
      @Nullable final String telephone, @Nullable final Boolean isTelephoneConfirmed,
      @Nullable final List<DeviceAccountExternal> devices,
      final String pinHash, @Nullable final String pinHashAlg, @Nullable final String pinSalt)
  {
    this.login = login;
    this.passwordHash = passwordHash;
    this.hashingAlgorithm = hashingAlgorithm;
    this.salt = salt;
    this.active = active != null ? active : true;
    this.email = email;
    this.isEmailConfirmed = isEmailConfirmed != null ? isEmailConfirmed : false;
    this.telephone = telephone;
    this.isTelephoneConfirmed = isTelephoneConfirmed != null ? isTelephoneConfirmed : false;
    // A supplied list is kept as given, not copied; the empty default from Collections.emptyList
    // cannot be modified.
    this.devices = devices != null ? devices : Collections.emptyList();
    this.pinHash = pinHash;
    this.pinHashAlg = pinHashAlg;
    this.pinSalt = pinSalt;
  }
  
  /**
   * The login is written in normalized form on export and parsed with Login.parse on import.
   */
  @Nonnull
  public String getLogin()
  {
    return login;
  }
  
  @Nullable
  public String getPasswordHash()
  {
    return passwordHash;
  }
  
  @Nullable
  public String getHashingAlgorithm()
  {
    return hashingAlgorithm;
  }
  
  @Nullable
  public String getSalt()
  {
    return salt;
  }
  
  public boolean isActive()
  {
    return active;
  }
  
  @Nullable
  public String getEmail()
  {
    return email;
  }
  
  public boolean isEmailConfirmed()
  {
    return isEmailConfirmed;
  }
  
  @Nullable
  public String getTelephone()
  {
    return telephone;
  }
  
  public boolean isTelephoneConfirmed()
  {
    return isTelephoneConfirmed;
  }
  
  @Nonnull
  public List<DeviceAccountExternal> getDevices()
  {
    return devices;
  }
  
  @Nonnull
  public String getPinHash()
  {
    return pinHash;
  }
  
  @Nullable
  public String getPinHashAlg()
  {
    return pinHashAlg;
  }
  
  @Nullable
  public String getPinSalt()
  {
    return pinSalt;
  }
}
