// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.chassis.app.instance.api;

import java.nio.file.Path;

/**
 * The running application instance, as the host hands it to its beans.
 */
public interface IInstance {

    /**
     * Makes a working folder of this instance with the given name and returns it.
     */
    Path createWorkDirectory(String name);
}
