package com.e1c.g5rt.usermanager.app.external;

import com.e1c.g5rt.usermanager.domain.userlist.Activation;
import com.e1c.g5rt.usermanager.domain.userlist.ActivationType;

/**
 * Внешнее представление активации.
 */
public final class ActivationExternal {

    private final String type;
    private final boolean isEnabled;

    /**
     * Конструктор.
     *
     * @param type      тип activation
     * @param isEnabled флаг включенности
     */
    public ActivationExternal(String type, boolean isEnabled) {
        this.type = type;
        this.isEnabled = isEnabled;
    }

    /**
     * Конвертация из объекта бизнес модели в экстернал бин.
     *
     * @param activation бизнес модель
     * @return экстернал бин {@link ActivationExternal}
     */
    public static ActivationExternal fromDomain(Activation activation) {
        return new ActivationExternal(activation.getActivationType().getType(), activation.isEnabled());
    }

    /**
     * Конвертация из экстернал бина в объект бизнес модели.
     *
     * @return объект бизнес модели {@link Activation}
     */
    public Activation toDomain() {
        // The flag selects the factory, on when enabled and off otherwise; an unknown type string
        // is left to ActivationType.fromValue.
        if (isEnabled) {
            return Activation.on(ActivationType.fromValue(type));
        }
        return Activation.off(ActivationType.fromValue(type));
    }

}
