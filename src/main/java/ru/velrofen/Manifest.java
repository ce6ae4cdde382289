package ru.velrofen;

/**
 * Holds the name of the GCM receive permission, built from the package name.
 */
public final class Manifest {
	public static final class permission {
	    /**
	     * Permission required to use GCM
	     */ 
	    public static final String C2D_MESSAGE = "ru.velrofen.permission.C2D_MESSAGE";
	}
}
