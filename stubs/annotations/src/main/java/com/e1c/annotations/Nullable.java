// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.annotations;

import java.lang.annotation.Documented;

@Documented
public @interface Nullable {
}
