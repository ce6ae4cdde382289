package ru.velrofen.tools;

import android.database.Cursor;

import java.util.List;

public class Utils {

    /**
     * The keys come first, then the list items, with delim only between them; e.g. join(", ", [c],
     * "a", "b") gives "a, b, c". With nothing to join the result is "".
     */
    static public String join(String delim, List<String> list, String... keys) {
        StringBuilder sb = new StringBuilder();
        if (keys != null)
            for (String key : keys )
                sb.append(delim).append(key);
        if (list != null)
            for (String v : list)
                sb.append(delim).append(v);
        // Cuts the leading delim; if every value is empty with an empty delim, the length stays 0
        // and "" is returned.
        return (sb.length() == 0) ? "" : (sb.substring(delim.length()));
    }

    /**
     * "No null"
     * @return Пустую строку вместо <code>null</code> либо саму строку
     */
    static public String nn(String s) {
        return s == null ? "" : s;
    }

    /**
     * Проверяет строку на ноль или нулевой размер
     * @return <code>true</code>, если строка <code>s</code> содержать ноль или размер нулевой
     */
    static public boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Придеся через пробел перечисленные ссылки. Возвращает первую ссылку
     * из предоставленного списка или "", если список пуст или нет ссылок.
     */
    static public String firstPicUrl(Cursor cursor, final int colNum) {
        final String pList = cursor.getString(colNum);
        final String [] pArr = nn(pList).split(" ");
        return pArr.length > 0 ?  pArr[0] : "";
    }

    /**
     * Возвращает первую строку, не равную <code>null</code>, не пустую и
     * отличную от <code>otherwise</code> либо <code>otherwise</code>,
     * если такой строки нет.
     * Удобно как лекарство от <code>null</code> и что делать, когда строки
     * нет.
     * @return None-null строка или otherwise, если таких строк нет
     */
    static public String firstNonEmptyString(String otherwise, String... str) {
        for(String s: str) {
            if (s != null && !s.isEmpty() && !s.equals(otherwise)) {
                return s;
            }
        }
        return otherwise;
    }

    /**
     * Возвращает первый NonNull либо <code>null</code>
     * Удобно от <code>null</code>...
     * @return первый NonNull либо <code>null</code>
     */
    static public<T> T nonNull(T... array) {
        for (T i:array) {
            if (i != null) {
                return i;
            }
        }
        return null;
    }

}
