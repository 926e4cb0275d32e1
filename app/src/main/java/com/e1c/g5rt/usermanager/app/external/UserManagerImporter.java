/*
 * Reads a user-list JSON document and registers its content: the list first, then every user
 * converted against that registered list. Parsing uses the same SystemJsonModule as the exporter.
 * Read and parse failures are rethrown as UncheckedIOException.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.g5rt.usermanager.app.api.user.IUserManagementService;
import com.e1c.g5rt.usermanager.app.api.userlist.IUserListManagementService;
import com.e1c.g5rt.usermanager.app.external.jackson.SystemJsonModule;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("UserManager.UserManagerImporter")
final class UserManagerImporter {
    @Autowired
    private IUserListManagementService  userListManagementService;
    @Autowired
    private IUserManagementService      userManagementService;
    /**
     * With AUTO_CLOSE_SOURCE off, the caller's stream stays open; the caller closes it in its own
     * try-with-resources.
     */
    private final ObjectMapper mapper = new ObjectMapper()
        .configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, false)
        .configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false)
        .registerModule(new SystemJsonModule());

    UserList importUserList(InputStream inputStream) {
        try {
            UserListExternal userListExternal = mapper.readValue(inputStream, UserListExternal.class);
            UserList userList = ExportImportMapper.fromUserListExternal(userListExternal);
            // The list is registered before any user, since each user is built from this UserList
            // and registered afterwards.
            userListManagementService.register(userList);
            userListExternal.getUsers().forEach(extUser ->
                userManagementService.register(ExportImportMapper.fromUserExternal(userList, extUser)));
            return userList;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
