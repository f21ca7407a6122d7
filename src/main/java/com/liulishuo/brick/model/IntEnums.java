/*
 * Maps each constant's toInt code to the constant, visiting constants in declaration order. If two
 * constants share a code, the later one replaces the earlier.
 */
package com.liulishuo.brick.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IntEnums {

    public static <T extends Enum<T> & IntEnum> Map<Integer, T> enumToIntMap(Class<T> enumClass) {
        Map<Integer, T> map = new HashMap<>();
        Iterator<T> iterator = EnumSet.allOf(enumClass).iterator();
        while (iterator.hasNext()) {
            T enumValue = iterator.next();
            map.put(enumValue.toInt(), enumValue);
        }
        return map;
    }

}
