package com.elnerio.android.lib.pattern.view;

/**
 * The outcome of a code check, as a status view shows it.
 */
public enum ValidationResult {
    Correct, Wrong
}
