/*
 * Converts between Java collections and the list form the serializer uses. Reading picks a
 * concrete collection for the requested type, then converts each source element through e.a using
 * the type's first type argument. Writing walks any Iterable and collects each element's f.c
 * result into an ArrayList.
 */
package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * Collection Converter
 */
public final class b implements i, j {

    /**
     * Picks an implementation by testing whether each candidate can be assigned to the requested
     * class, so the order of the tests decides the result. Collection or Set gets a HashSet
     * because that test comes first, SortedSet gets a TreeSet and List gets an ArrayList. A class
     * that matches none of these is created by reflection and needs a public no-argument
     * constructor.
     */
    @SuppressWarnings("unchecked")
    private static Collection<Object> a(Class<?> clazz, Type type) {
        if (clazz == AbstractCollection.class) {
            return new ArrayList<Object>();
        }

        if (clazz.isAssignableFrom(HashSet.class)) {
            return new HashSet<Object>();
        }

        if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet<Object>();
        }

        if (clazz.isAssignableFrom(TreeSet.class)) {
            return new TreeSet<Object>();
        }

        if (clazz.isAssignableFrom(ArrayList.class)) {
            return new ArrayList<Object>();
        }

        if (clazz.isAssignableFrom(EnumSet.class)) {
            Type itemType;
            if (type instanceof ParameterizedType) {
                itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                itemType = Object.class;
            }
            // EnumSet needs its element class up front, so it is taken from the first type
            // argument.
            return EnumSet.noneOf((Class) itemType);
        }

        try {
            Collection<Object> collection = (Collection<Object>) clazz.newInstance();
            return collection;
        } catch (Exception e) {
            throw new IllegalArgumentException("create instane error, class " + clazz.getName());
        }
    }

    public final boolean b(@SuppressWarnings("rawtypes") Class cl) {
        return Collection.class.isAssignableFrom(cl);
    }

    public final Object a(Object obj, Type type) {
        if (!obj.getClass().equals(org.json.alipay.a.class)) {
            return null;
        }

        Class<?> clazz = com.alipay.a.b.a.a(type);
        org.json.alipay.a array = (org.json.alipay.a) obj;
        Collection<Object> collection = a(clazz, type);

        // Only a parameterized target is accepted: a raw one such as plain List throws before any
        // element is read. The element type passed on may itself be generic, so nested collections
        // convert recursively.
        Type itemType;
        if (type instanceof ParameterizedType) {
            itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }

        for (int i = 0; i < array.a(); ++i) {
            Object item = array.a(i);
            Object parsed = e.a(item, itemType);
            collection.add(parsed);
        }

        return collection;
    }

    public final Object a(Object obj) {
        @SuppressWarnings("unchecked")
        Iterable<Object> iterable = (Iterable<Object>) obj;
        List<Object> list = new ArrayList<Object>();
        for (Object o : iterable) {
            list.add(f.c(o));
        }
        return list;
    }
}
