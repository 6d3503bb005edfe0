/*
 * Declares only the nested Entry type, which has no fields or methods, so an instance carries no
 * data.
 */
package compat;

/**
 * Holds the shared entry that CompatDelegate hands out; HomeFragment reads it only to load the
 * class.
 */
public final class CompatState {

    public static final class Entry {
    }
}
