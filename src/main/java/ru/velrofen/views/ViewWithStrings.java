/*
 * Lets a view be filled from a variable list of strings; each implementer defines how many it
 * takes and what each one means.
 */
package ru.velrofen.views;

public interface ViewWithStrings {

	void setStrings(String ... strings);
	
}
