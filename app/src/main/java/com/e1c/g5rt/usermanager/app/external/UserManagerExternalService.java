/*
 * Service behind user-list export, copy and import, all using zip archives that hold a single
 * user_list.json entry. Export and copy differ only in whether ids go into the JSON; both render
 * through UserManagerExporter into memory and wrap the bytes in a zip. Import unpacks the uploaded
 * archive into a fresh work directory and reads the JSON entry. It then runs UserManagerImporter
 * inside txTemplate.execute and removes the directory afterwards, on success and on failure.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.app.instance.api.IInstance;
import com.e1c.chassis.gears.io.FileUtil;
import com.e1c.chassis.gears.io.ZipUtil;
import com.e1c.g5rt.usermanager.app.BaseService;
import com.e1c.g5rt.usermanager.app.api.external.IUserManagerExternalService;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("UserManager.UserManagerExternalService")
final class UserManagerExternalService extends BaseService implements IUserManagerExternalService {
    private static final String USER_LIST_FILE_NAME = "user_list.json";

    @Autowired
    private IInstance instance;
    @Autowired
    private UserManagerExporter exporter;
    @Autowired
    private UserManagerImporter importer;

    @Override
    public byte[] exportUserList(UUID userListId) {
        return doExport(userListId, false);
    }

    @Override
    @Nonnull
    public byte[] copyUserList(UUID userListId) {
        // Same archive as exportUserList, but with ids written into the JSON.
        return doExport(userListId, true);
    }

    @Override
    public UserList importUserList(InputStream archiveFile) {
        // The random UUID with dashes removed gives each import its own work directory, so
        // concurrent imports do not share files.
        Path rootFolder = instance.createWorkDirectory("user-manager-temp"
                + UUID.randomUUID().toString().replace("-", ""));
        try {
            return importUserList(archiveFile, rootFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private UserList importUserList(InputStream archiveFile, Path rootFolder) throws IOException {
        UserList list;
        try {
            // Only user_list.json at the root of the unpacked archive is read; if it is absent,
            // FileInputStream throws an IOException, which the public method rethrows unchecked.
            ZipUtil.unzip(archiveFile, rootFolder.toFile());
            final Path usersFile = rootFolder.resolve(USER_LIST_FILE_NAME);
            try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(usersFile.toFile()))) {
                list = txTemplate.execute(transactionStatus -> importer.importUserList(is));
            }
        } finally {
            // Runs whether unzipping, reading or the transaction fails, so the temporary files are
            // removed in every one of these cases.
            FileUtil.delete(rootFolder);
        }
        return list;
    }

    private byte[] doExport(UUID userListId, boolean includeIds) {
        ByteArrayOutputStream userListData = new ByteArrayOutputStream();
        exporter.exportUserList(userListData, userListId, includeIds);
        // If the list does not exist, the exporter writes nothing and the archive still gets an
        // empty user_list.json entry.
        return makeArchive(userListData.toByteArray());
    }

    private byte[] makeArchive(byte[] userList) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip stream must be closed before toByteArray below, because closing writes the zip's
        // central directory; reading the bytes inside the try would give a truncated archive.
        try (ZipOutputStream zipStream = new ZipOutputStream(bytes)) {
            zipStream.putNextEntry(new ZipEntry(USER_LIST_FILE_NAME));
            zipStream.write(userList);
            zipStream.closeEntry();
        } catch (IOException io) {
            throw new UncheckedIOException(io);
        }
        return bytes.toByteArray();
    }
}
