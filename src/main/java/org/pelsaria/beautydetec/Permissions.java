package org.pelsaria.beautydetec;

public final class Permissions {
    public static final class MessagePermission {
        /**
         * The value is the package name org.pelsaria.beautydetec followed by
         * ".permission.C2D_MESSAGE".
         */
        public static final String MESSAGE_PERMISSION = "org.pelsaria.beautydetec.permission.C2D_MESSAGE";
    }
}
