package ru.velrofen.tools;

import java.text.ParseException;

/**
 * Puts a value into a mask where each '#' is one digit and every other character is a literal,
 * e.g. "79123456789" in "+7 (###) ###-##-##" gives "+7 (912) 345-67-89".
 */
public class MaskedFormatter {
    private static final char DIGIT = '#';

    private final String mMask;
    private boolean mValueContainsLiterals = false;
    private char mPlaceholder = ' ';

    public MaskedFormatter(String mask) {
        mMask = mask;
    }

    /**
     * When set, a value character equal to the mask's literal at that place is taken as the
     * literal (the leading 7 above), otherwise literals are only inserted.
     */
    public void setValueContainsLiteralCharacters(boolean containsLiterals) {
        mValueContainsLiterals = containsLiterals;
    }

    /**
     * Fills the digit places a short value leaves empty.
     */
    public void setPlaceholderCharacter(char placeholder) {
        mPlaceholder = placeholder;
    }

    /**
     * Throws ParseException when a digit place gets another character or the value is longer than
     * the mask.
     */
    public String valueToString(Object value) throws ParseException {
        // A null value formats like an empty one: every digit place gets the placeholder and the
        // literals still appear.
        String s = (value == null) ? "" : value.toString();
        StringBuilder out = new StringBuilder(mMask.length());
        int pos = 0;
        for (int i = 0; i < mMask.length(); i++) {
            char m = mMask.charAt(i);
            if (m == DIGIT) {
                if (pos < s.length()) {
                    char c = s.charAt(pos);
                    // A space or dash in the value throws here unless a literal place consumed it
                    // first.
                    if (!Character.isDigit(c))
                        throw new ParseException("Not a digit: " + c, pos);
                    out.append(c);
                    pos++;
                } else {
                    out.append(mPlaceholder);
                }
            } else {
                // With the option off, "79123456789" in "+7 (###) ###-##-##" puts the 7 into the
                // first digit place. That leaves one digit over, which throws below.
                if (mValueContainsLiterals && pos < s.length() && s.charAt(pos) == m)
                    pos++;
                out.append(m);
            }
        }
        // Leftover characters mean the value has more than the mask's 10 digit places can take.
        if (pos < s.length())
            throw new ParseException("Value is longer than the mask " + mMask, pos);
        return out.toString();
    }
}
