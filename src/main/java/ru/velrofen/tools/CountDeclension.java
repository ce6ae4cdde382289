package ru.velrofen.tools;

import ru.velrofen.comm.json.ResHelp;

/**
 * Russian plural of a noun after a number, from four string ids: the phrase for 0 ("нет товаров"),
 * the forms for 1 ("товар"), 2..4 ("товара") and 5+ ("товаров"). The strings are read through ResHelp when used.
 */
public class CountDeclension {
    private final int mZero, mOne, mTwo, mMany;

    public CountDeclension(int zeroId, int oneId, int twoId, int manyId) {
        mZero = zeroId;
        mOne = oneId;
        mTwo = twoId;
        mMany = manyId;
    }

    /**
     * The noun form for count: 1, 21, 101 take the one form, 2..4, 22..24 the two form, 11..14
     * and the rest the many form, 0 the zero form.
     */
    public String decline(int count) {
        // A negative count takes the form of its absolute value, so -3 declines like 3.
        int n = Math.abs(count);
        int id;
        if (n == 0)
            id = mZero;
        else if (n % 10 == 1 && n % 100 != 11)
            id = mOne;
        else if (n % 10 >= 2 && n % 10 <= 4 && (n % 100 < 12 || n % 100 > 14))
            id = mTwo;
        else
            id = mMany;
        // The id is resolved on every call, so the text comes from ResHelp as it is at that
        // moment.
        return ResHelp.getInstance().s(id);
    }

    /**
     * The count and its noun form, e.g. "5 товаров"; the zero form is a phrase of its own
     * ("нет товаров").
     */
    public String declineAndJoing(int count) {
        // Only 0 drops the number; -21 gives "-21" followed by the one form.
        return count == 0 ? decline(count) : count + " " + decline(count);
    }
}
