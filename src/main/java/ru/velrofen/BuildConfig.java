package ru.velrofen;

/**
 * This class represents the Debug Build Configuration.  You can use
 * this class to check values at runtime and perform bahavior
 * accordingly.
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
