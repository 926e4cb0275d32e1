// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;

/**
 * Creates message lists: each method of the proxy formats its {@link RuString} text with its
 * arguments.
 */
public final class LocalizableFactory {

    private LocalizableFactory() {
    }

    public static <T> T create(Class<T> messageList) {
        Object proxy = Proxy.newProxyInstance(messageList.getClassLoader(), new Class<?>[] {messageList},
                (self, method, args) -> {
                    RuString text = method.getAnnotation(RuString.class);
                    if (text != null) {
                        return MessageFormat.format(text.value(), args == null ? new Object[0] : args);
                    }
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(self);
                        case "equals":
                            return self == args[0];
                        default:
                            return messageList.getName();
                    }
                });
        return messageList.cast(proxy);
    }
}
