package com.e1c.g5rt.usermanager.app.api.external;

import com.e1c.g5rt.usermanager.domain.userlist.UserList;

import java.io.InputStream;
import java.util.UUID;

/**
 * Exports, copies and imports a user list with its users as a zip holding user_list.json.
 */
public interface IUserManagerExternalService {

    /**
     * The list without its id and gateway ids, so that an import makes a new list.
     */
    byte[] exportUserList(UUID userListId);

    /**
     * The list with its id and gateway ids.
     */
    byte[] copyUserList(UUID userListId);

    UserList importUserList(InputStream archiveFile);
}
