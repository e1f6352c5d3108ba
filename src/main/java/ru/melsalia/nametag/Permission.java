/*
 * Holds the shared permission-name constant ADMIN, whose value is admin.
 */
package ru.melsalia.nametag;

public class Permission {

    public static final String ADMIN = "admin";

}
