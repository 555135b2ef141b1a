package com.norbefen.permission;

/**
 * Holds two Android style resource IDs as mutable public static int fields.
 */
public final class R$style {
    public static int CustomBottomSheet = 2132017444;
    public static int CustomBottomSheetDialog = 2132017445;
}
