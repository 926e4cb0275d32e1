/*
 * Runs the user manager end to end in one process. It starts a Spring context, registers a user
 * list and then a user with an active local account. It then looks that user up by login and
 * prints the first entry of the list's export archive. Each step uses a service bean fetched from
 * the context by its interface.
 */
package com.e1c.g5rt.usermanager.example;

import com.e1c.chassis.app.instance.api.IInstance;
import com.e1c.chassis.app.instance.api.TemporaryFolderInstance;
import com.e1c.g5rt.usermanager.app.api.external.IUserManagerExternalService;
import com.e1c.g5rt.usermanager.app.api.user.IUserLocatorService;
import com.e1c.g5rt.usermanager.app.api.user.IUserManagementService;
import com.e1c.g5rt.usermanager.app.api.userlist.IUserListManagementService;
import com.e1c.g5rt.usermanager.domain.localaccount.LocalAccount;
import com.e1c.g5rt.usermanager.domain.localaccount.Login;
import com.e1c.g5rt.usermanager.domain.user.User;
import com.e1c.g5rt.usermanager.domain.user.UserId;
import com.e1c.g5rt.usermanager.domain.user.UserPresentation;
import com.e1c.g5rt.usermanager.domain.userlist.UserList;
import com.e1c.g5rt.usermanager.domain.userlist.UserListCapabilities;
import com.e1c.g5rt.usermanager.domain.userlist.UserListId;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipInputStream;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the host's part: a Spring container with the instance and the user manager's beans. Then
 * registers a list and a user, finds the user by login and prints the list's export.
 */
public final class UserManagerExample {

    private UserManagerExample() {
    }

    public static void main(String[] args) throws IOException {
        // try-with-resources closes the context and destroys its beans, even if a step throws.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            // Registered by hand before refresh, so it is in the context when the scanned beans
            // are created.
            context.registerBean(IInstance.class, TemporaryFolderInstance::new);
            context.scan("com.e1c.g5rt.usermanager");
            // refresh creates the beans, and the getBean calls below need it to have run first.
            context.refresh();

            UserList userList = UserList.create(UserListId.create(), "Staff",
                    UserListCapabilities.builder().withPasswordPolicyEnabled(true).build());
            context.getBean(IUserListManagementService.class).register(userList);

            LocalAccount localAccount = LocalAccount.createAccount(Login.parse("ivanov"));
            // Hashes the password with a new salt and keeps the raw text as well.
            localAccount.passwordAuthentication().setPasswordRaw("Secret-1");
            localAccount.activate();
            // A null key makes UserPresentation.create generate the binary data key.
            User user = User.create(UserPresentation.create(UserId.of(UUID.randomUUID()), userList, "Ivanov", null));
            user.registerLocalAccount(localAccount);
            context.getBean(IUserManagementService.class).register(user);

            // The lookup parses the login the same way as at registration, so " IVANOV " would
            // match too; the search is limited to the given list ids.
            User found = context.getBean(IUserLocatorService.class)
                    .findByLogin(Login.parse("ivanov"), List.of(userList.userListId()))
                    .orElseThrow();
            System.out.println("Found by login \"ivanov\": " + found.presentation());

            byte[] archive = context.getBean(IUserManagerExternalService.class)
                    .exportUserList(userList.userListId().id());
            // Only the first entry is printed, and it is read as UTF-8 text.
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
                System.out.println(zip.getNextEntry().getName() + ":");
                System.out.println(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }
}
