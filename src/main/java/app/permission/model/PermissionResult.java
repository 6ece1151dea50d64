package app.permission.model;

/**
 * One permission of a request and whether it is granted.
 */
public class PermissionResult {
    public final String permission;
    public final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }
}
