package com.velsator.rongta.utils;

public class ArrayUtils {
    /**
     * Unboxes the bytes; a null array gives null, and a null element throws.
     */
    public static byte[] toPrimitive(Byte[] array) {
        if (array == null) {
            return null;
        }
        byte[] result = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }
}
