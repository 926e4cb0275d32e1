// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5.i18n;

@FunctionalInterface
public interface ILocalizedStringSupplier extends ISupplier<String> {
}
