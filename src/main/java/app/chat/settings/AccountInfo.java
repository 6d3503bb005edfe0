/*
 * Holds one account's fields as given; its only work is parsing the permission string once in the
 * constructor.
 */
package app.chat.settings;

/**
 * One account of a room as the accounts list shows it: id, name, password, role (1 member, 2
 * admin, 3 super admin, 4 to 6 master), lock status and the 15-character permission string, which
 * is also kept parsed in permissions.
 */
public final class AccountInfo {
    public int id, role;
    public String name, password, lockStatus, permissionFlags;
    public PermissionFlags permissions;

    public AccountInfo(int id, String name, String password, int role, String lockStatus, String permissionFlags) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.role = role;
        this.lockStatus = lockStatus;
        this.permissionFlags = permissionFlags;
        // Parsed once, so assigning permissionFlags later leaves permissions unchanged.
        this.permissions = new PermissionFlags(permissionFlags);
    }
}
