package ru.velrofen.tools;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps typed digits in a mask where each '#' is one digit: literals are put in before each digit,
 * a digit equal to the literal at its place is taken as that literal, extra digits are dropped and
 * the text ends at the last digit, so deleting works.
 */
public class MaskedWatcher implements TextWatcher {
    private final String mMask;
    private boolean mFormatting = false;

    public MaskedWatcher(String mask) {
        mMask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting)
            return;
        // All separators are dropped, including ones the user typed, and the text is rebuilt from
        // the digits alone.
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder out = new StringBuilder();
        int pos = 0;
        // Stopping at the last digit leaves no trailing literal, so a backspace is never undone by
        // a literal put back after it.
        for (int i = 0; i < mMask.length() && pos < digits.length(); i++) {
            char m = mMask.charAt(i);
            // A typed 7 under "+7 (" fills the mask's 7 instead of the first '#'.
            if (m == '#' || m == digits.charAt(pos))
                out.append(digits.charAt(pos++));
            else
                out.append(m);
        }
        // Replacing fires afterTextChanged again. The flag ends that pass, and the equality check
        // skips a replace that changes nothing.
        if (!out.toString().equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), out);
            mFormatting = false;
        }
    }
}
