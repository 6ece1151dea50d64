package app.permission.model;

/**
 * The permissions (Manifest.permission names) one request asks for.
 */
public class PermissionRequest {
    public final String[] permissions;

    public PermissionRequest(String[] permissions) {
        this.permissions = permissions;
    }
}
