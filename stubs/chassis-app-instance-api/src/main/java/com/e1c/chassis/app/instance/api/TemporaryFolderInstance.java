// Stand-in for the host program's instance: it makes work folders under the system's temporary
// folder. The host registers it as the IInstance bean.
package com.e1c.chassis.app.instance.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class TemporaryFolderInstance implements IInstance {

    @Override
    public Path createWorkDirectory(String name) {
        try {
            return Files.createDirectories(Path.of(System.getProperty("java.io.tmpdir"), name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
