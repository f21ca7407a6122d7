/*
 * Boxes an int array into a new mutable list in the same order; a null array gives an empty list,
 * not null.
 */
package com.liulishuo.brick.util;

import java.util.ArrayList;
import java.util.List;

public class ArrayHelper {

    public static List<Integer> toIntegerList(int[] array) {
        List<Integer> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                list.add(array[i]);
            }
        }
        return list;
    }
}
