/*
 * Holds one static CompatState.Entry, created when the class loads and shared by every reader.
 */
package compat;

/**
 * Gives the default CompatState entry.
 */
public final class CompatDelegate {
    public static CompatState.Entry defaultEntry = new CompatState.Entry();
}
