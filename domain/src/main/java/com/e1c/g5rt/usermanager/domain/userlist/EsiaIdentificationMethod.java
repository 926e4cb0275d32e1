package com.e1c.g5rt.usermanager.domain.userlist;

/**
 * What a list identifies its ESIA users by.
 */
public enum EsiaIdentificationMethod {
    EMAIL,
    PHONE,
    SNILS,
    INN
}
