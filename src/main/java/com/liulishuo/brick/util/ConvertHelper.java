/*
 * Standalone static conversions between number lists, delimited strings, JSON arrays, content URIs
 * and byte sizes. The array overloads wrap their array in a list and delegate to the list
 * versions. Parsing methods swallow number format errors and return what they built so far, except
 * tokenizeToInts, which returns null.
 */
package com.liulishuo.brick.util;

import android.app.Activity;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;

public class ConvertHelper {

    public static List<Integer> parseIntegers(String[] numbers) {
        return parseIntegerList(Arrays.asList(numbers));
    }

    /**
     * Parsing stops at the first entry that is not an int and keeps the earlier results, so ["1",
     * "x", "3"] gives [1].
     */
    public static List<Integer> parseIntegerList(List<String> numbers) {
        if (numbers == null || numbers.size() == 0) {
            return new ArrayList<>(0);
        }

        List<Integer> integerList = new ArrayList<>(numbers.size());
        try {
            for (int i = 0, size = numbers.size(); i < size; i++) {
                integerList.add(Integer.parseInt(numbers.get(i)));
            }
        } catch (Exception e) {
            // Ignore
        }
        return integerList;
    }

    public static List<String> toStringList(Integer[] numbers) {
        return integerListToStrings(Arrays.asList(numbers));
    }

    /**
     * A null element becomes the text "null" through String.valueOf, so [1, null] gives ["1",
     * "null"].
     */
    public static List<String> integerListToStrings(List<Integer> numbers) {
        if (numbers == null || numbers.size() == 0) {
            return new ArrayList<>(0);
        }

        List<String> stringList = new ArrayList<>(numbers.size());
        try {
            for (int i = 0, size = numbers.size(); i < size; i++) {
                stringList.add(String.valueOf(numbers.get(i)));
            }
        } catch (Exception e) {
            // Ignore
        }
        return stringList;
    }

    /**
     * Splits on bare commas with no trimming, so "1, 2" fails at " 2" and gives [1, 0]. Trailing
     * empty pieces are dropped by split, so "1,2," gives [1, 2].
     */
    public static int[] splitToInts(String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            return null;
        }

        int[] array = null;
        try {
            String[] numbers = text.split(",");
            array = new int[numbers.length];
            for (int i = 0; i < numbers.length; ++i) {
                array[i] = Integer.parseInt(numbers[i]);
            }
        } catch (Exception e) {
            // Ignore; the partly filled array is returned.
        }
        return array;
    }

    public static String joinInts(int[] numbers, String delimiter) {
        if (numbers == null || numbers.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The flag stays false until the first number is written, so the delimiter goes only
        // between numbers: [1, 2, 3] with "-" gives "1-2-3".
        boolean first = false;
        for (int number : numbers) {
            if (!first) {
                first = true;
            } else {
                sb.append(delimiter);
            }
            sb.append(number);
        }
        return sb.toString();
    }

    /**
     * Joins like joinInts; an empty list gives "" and a null element is appended as "null".
     */
    public static String joinStrings(List<String> strings, String delimiter) {
        if (strings == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        boolean first = false;
        for (String str : strings) {
            if (!first) {
                first = true;
            } else {
                sb.append(delimiter);
            }
            sb.append(str);
        }
        return sb.toString();
    }

    public static int[] tokenizeToInts(String text, String delim) {
        try {
            // The text length is an upper bound on the token count, so unused slots stay zero:
            // "1,2" with "," gives [1, 2, 0]. Null text or a bad token is caught and yields null.
            int[] array = new int[text.length()];
            int i = 0;
            StringTokenizer tokenizer = new StringTokenizer(text, delim);
            while (tokenizer.hasMoreElements()) {
                array[i] = Integer.valueOf(tokenizer.nextToken());
                i++;
            }
            return array;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFilePathFromUri(Activity activity, Uri contentURI) {
        if (contentURI.toString().startsWith("file:///")) {
            return contentURI.toString().replace("file://", "");
        } else {
            String result;
            String[] projection = {MediaStore.Images.Media.DATA};
            // Any other URI is resolved by querying the MediaStore DATA column synchronously on
            // the calling thread and reading the first row; the finally block closes the cursor
            // even if the column is missing.
            CursorLoader cursorLoader = new CursorLoader(activity, contentURI, projection, null, null, null);
            Cursor cursor = cursorLoader.loadInBackground();
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    public static JSONArray toJsonArray(int[] values) {
        final JSONArray jsonArray = new JSONArray();
        if (values == null) {
            return jsonArray;
        }
        for (int value : values) {
            jsonArray.put(value);
        }
        return jsonArray;
    }

    public static BigDecimal bytesToMegabytes(final long bytes) {
        BigDecimal b1 = new BigDecimal(Long.toString(bytes));
        BigDecimal b2 = new BigDecimal("1024.0");
        BigDecimal b3 = new BigDecimal("1024.0");
        // Dividing by 1024 always terminates, so the unbounded BigDecimal divide does not throw
        // here; 1572864 bytes gives 1.5.
        return b1.divide(b2).divide(b3);
    }
}
