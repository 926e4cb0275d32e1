// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.g5rt.utils.common;

public final class G5Preconditions {

    private G5Preconditions() {
    }

    public static <T> T checkArgumentNotNull(T argument) {
        if (argument == null) {
            throw new IllegalArgumentException("argument must not be null");
        }
        return argument;
    }
}
