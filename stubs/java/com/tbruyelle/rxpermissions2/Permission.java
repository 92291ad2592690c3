package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' answer, written from the app's callers: one permission, whether it is
 * granted and, when refused, whether the system would still show the rationale (not "never ask").
 */
public class Permission {

    /**
     * No equals, hashCode or toString here, unlike RxPermissions' Permission.
     */
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
