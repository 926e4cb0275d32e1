/*
 * Writes one user list and its users as indented JSON to a stream supplied by the caller. The list
 * is looked up by id and its users fetched. Both are turned into a UserListExternal through
 * ExportImportMapper, with or without UUIDs depending on includeIds, and then serialized by a
 * mapper that carries SystemJsonModule.
 */
package com.e1c.g5rt.usermanager.app.external;

import com.e1c.g5rt.usermanager.app.api.user.IUserLocatorService;
import com.e1c.g5rt.usermanager.app.api.userlist.IUserListLocatorService;
import com.e1c.g5rt.usermanager.app.external.jackson.SystemJsonModule;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("UserManager.UserManagerExporter")
final class UserManagerExporter {
    @Autowired
    private IUserListLocatorService     userListLocatorService;
    @Autowired
    private IUserLocatorService         userLocatorService;
    /**
     * With AUTO_CLOSE_TARGET off, writeValue leaves the caller's stream open, so the in-memory
     * buffer can still be read and archived afterwards.
     */
    private final ObjectMapper mapper
        = new ObjectMapper()
            .configure(SerializationFeature.INDENT_OUTPUT, true)
            .configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, false)
            .configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false)
            .registerModule(new SystemJsonModule());

    void exportUserList(OutputStream outputStream, UUID userListId, boolean includeIds) {
        // An unknown id writes nothing and raises no error, so the caller's stream stays empty.
        userListLocatorService.findUserListById(UserListId.of(userListId)).ifPresent(userList -> {
            List<User> usersInUserList = userLocatorService.findUsersInUserList(userList.userListId());
            try {
                UserListExternal externals = includeIds
                        ? ExportImportMapper.toUserListExternalWithUuids(userList, usersInUserList)
                        : ExportImportMapper.toUserListExternal(userList, usersInUserList);
                mapper.writeValue(outputStream, externals);
            } catch (IOException e) {
                // IO failures are rethrown unchecked because the lambda given to ifPresent cannot
                // throw checked exceptions.
                throw new UncheckedIOException(e);
            }
        });
    }
}
