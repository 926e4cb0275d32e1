// Stand-in for outside code (not the real library): a small working replacement.
package com.e1c.chassis.gears.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Unpacks the zip read from the stream into the folder. The stream is left open.
     */
    public static void unzip(InputStream zip, File folder) throws IOException {
        Path root = folder.toPath();
        ZipInputStream entries = new ZipInputStream(zip);
        for (ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry()) {
            Path target = root.resolve(entry.getName());
            if (entry.isDirectory()) {
                Files.createDirectories(target);
            } else {
                Files.createDirectories(target.getParent());
                Files.copy(entries, target);
            }
        }
    }
}
