/*
 * Supplies the fixed phone-number mask to the MaskedWatcher base constructor.
 */
package ru.velrofen.tools;

public class PhoneNumberWatcher extends MaskedWatcher {
    final static public String mask = "+7 (###) ###-##-##";

    public PhoneNumberWatcher() {
        super(mask);
    }
}
