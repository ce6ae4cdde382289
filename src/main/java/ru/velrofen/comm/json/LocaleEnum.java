/*
 * Declares an empty class with no fields or methods at all.
 */
package ru.velrofen.comm.json;

public class LocaleEnum {
}
