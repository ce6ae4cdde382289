/*
 * Single-method contract for objects that report whether their state is consistent.
 */
package ru.velrofen.data;

public interface Consistent {
    boolean isConsistent();
}
