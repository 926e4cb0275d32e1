-- The user manager's tables. What belongs to a list or a user goes with it (ON DELETE CASCADE).

CREATE TABLE user_list (
    id UUID PRIMARY KEY,
    name VARCHAR(1024) NOT NULL
);

CREATE TABLE user_list_capabilities (
    list_id UUID PRIMARY KEY REFERENCES user_list (id) ON DELETE CASCADE,
    password_policy_enabled BOOLEAN NOT NULL,
    personal_data_in_messages BOOLEAN NOT NULL,
    min_length INT NOT NULL,
    max_length INT NOT NULL,
    must_contain_upper_case BOOLEAN NOT NULL,
    must_contain_lower_case BOOLEAN NOT NULL,
    must_contain_symbol VARCHAR(1024),
    must_contain_digit BOOLEAN NOT NULL,
    allowed_alphabet VARCHAR(4096),
    prohibit_previous_passwords INT NOT NULL,
    self_registration BOOLEAN NOT NULL,
    self_registration_email_required BOOLEAN NOT NULL,
    self_registration_telephone_required BOOLEAN NOT NULL
);

CREATE TABLE smtp_gateway (
    list_id UUID NOT NULL REFERENCES user_list_capabilities (list_id) ON DELETE CASCADE,
    position INT NOT NULL,
    id UUID NOT NULL,
    server VARCHAR(1024),
    port INT NOT NULL,
    sender_address VARCHAR(1024),
    sender_name VARCHAR(1024),
    allow_start_tls BOOLEAN NOT NULL,
    use_ssl BOOLEAN NOT NULL,
    user_name VARCHAR(1024),
    password VARCHAR(1024)
);

CREATE TABLE sms_gateway (
    list_id UUID NOT NULL REFERENCES user_list_capabilities (list_id) ON DELETE CASCADE,
    position INT NOT NULL,
    id UUID NOT NULL,
    url VARCHAR(1024),
    application_id VARCHAR(1024)
);

CREATE TABLE activation (
    list_id UUID NOT NULL REFERENCES user_list_capabilities (list_id) ON DELETE CASCADE,
    position INT NOT NULL,
    type VARCHAR(16) NOT NULL,
    enabled BOOLEAN NOT NULL
);

CREATE TABLE account_service_type (
    id UUID PRIMARY KEY,
    service_type VARCHAR(16) NOT NULL,
    service_id VARCHAR(1024)
);

CREATE TABLE list_account_service (
    list_id UUID NOT NULL REFERENCES user_list (id) ON DELETE CASCADE,
    service_type_id UUID NOT NULL REFERENCES account_service_type (id),
    create_user_on_auth BOOLEAN NOT NULL,
    enabled BOOLEAN NOT NULL,
    PRIMARY KEY (list_id, service_type_id)
);

CREATE TABLE list_account_service_param (
    list_id UUID NOT NULL,
    service_type_id UUID NOT NULL,
    param_key VARCHAR(1024) NOT NULL,
    param_value VARCHAR(4096),
    FOREIGN KEY (list_id, service_type_id) REFERENCES list_account_service (list_id, service_type_id) ON DELETE CASCADE
);

CREATE TABLE users (
    id UUID NOT NULL,
    list_id UUID NOT NULL REFERENCES user_list (id) ON DELETE CASCADE,
    name VARCHAR(1024),
    binary_data_key VARCHAR(1024) NOT NULL,
    PRIMARY KEY (id, list_id)
);

CREATE TABLE local_account (
    user_id UUID NOT NULL,
    list_id UUID NOT NULL,
    login VARCHAR(1024) NOT NULL,
    password_hash VARCHAR(1024),
    hash_alg VARCHAR(64),
    salt VARCHAR(1024),
    active BOOLEAN NOT NULL,
    email VARCHAR(1024),
    email_confirmed BOOLEAN NOT NULL,
    telephone VARCHAR(64),
    telephone_confirmed BOOLEAN NOT NULL,
    pin_hash VARCHAR(1024),
    pin_hash_alg VARCHAR(64),
    pin_salt VARCHAR(1024),
    PRIMARY KEY (user_id, list_id),
    FOREIGN KEY (user_id, list_id) REFERENCES users (id, list_id) ON DELETE CASCADE
);

CREATE TABLE device (
    user_id UUID NOT NULL,
    list_id UUID NOT NULL,
    device_id VARCHAR(1024) NOT NULL,
    biometrics_public_key VARCHAR(4096),
    pin_public_key VARCHAR(4096),
    FOREIGN KEY (user_id, list_id) REFERENCES users (id, list_id) ON DELETE CASCADE
);

CREATE TABLE account (
    user_id UUID NOT NULL,
    list_id UUID NOT NULL,
    service_type_id UUID NOT NULL REFERENCES account_service_type (id),
    account_id VARCHAR(1024) NOT NULL,
    FOREIGN KEY (user_id, list_id) REFERENCES users (id, list_id) ON DELETE CASCADE
);

CREATE TABLE esia_account (
    user_id UUID NOT NULL,
    list_id UUID NOT NULL,
    service_type_id UUID NOT NULL REFERENCES account_service_type (id),
    email VARCHAR(1024),
    telephone VARCHAR(64),
    snils VARCHAR(64),
    inn VARCHAR(64),
    esia_id VARCHAR(1024),
    FOREIGN KEY (user_id, list_id) REFERENCES users (id, list_id) ON DELETE CASCADE
);

CREATE TABLE access_token (
    user_id UUID NOT NULL,
    list_id UUID NOT NULL,
    client_id VARCHAR(1024) NOT NULL,
    client_secret_hash VARCHAR(1024) NOT NULL,
    client_secret_hash_alg VARCHAR(64) NOT NULL,
    client_secret_salt VARCHAR(1024) NOT NULL,
    description VARCHAR(4096),
    FOREIGN KEY (user_id, list_id) REFERENCES users (id, list_id) ON DELETE CASCADE
);

CREATE TABLE second_factor_authentication (
    user_id UUID NOT NULL,
    list_id UUID NOT NULL,
    use_always BOOLEAN NOT NULL,
    PRIMARY KEY (user_id, list_id),
    FOREIGN KEY (user_id, list_id) REFERENCES users (id, list_id) ON DELETE CASCADE
);

CREATE TABLE second_factor (
    user_id UUID NOT NULL,
    list_id UUID NOT NULL,
    position INT NOT NULL,
    type VARCHAR(16) NOT NULL,
    PRIMARY KEY (user_id, list_id, position),
    FOREIGN KEY (user_id, list_id) REFERENCES second_factor_authentication (user_id, list_id) ON DELETE CASCADE
);

CREATE TABLE second_factor_param (
    user_id UUID NOT NULL,
    list_id UUID NOT NULL,
    position INT NOT NULL,
    param_key VARCHAR(1024) NOT NULL,
    param_value VARCHAR(4096),
    FOREIGN KEY (user_id, list_id, position) REFERENCES second_factor (user_id, list_id, position) ON DELETE CASCADE
);

CREATE TABLE user_password (
    user_id UUID NOT NULL,
    list_id UUID NOT NULL,
    position INT NOT NULL,
    password_hash VARCHAR(1024) NOT NULL,
    hash_alg VARCHAR(64) NOT NULL,
    salt VARCHAR(1024) NOT NULL,
    FOREIGN KEY (user_id, list_id) REFERENCES users (id, list_id) ON DELETE CASCADE
);
