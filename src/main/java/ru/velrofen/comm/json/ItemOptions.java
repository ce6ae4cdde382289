/*
 * Holds only a logging tag constant and has no other members.
 */
package ru.velrofen.comm.json;

public class ItemOptions {
    private static final String DEBUG_TAG = "GSA:ItemOptions";
}
