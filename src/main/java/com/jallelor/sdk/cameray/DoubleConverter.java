package com.jallelor.sdk.cameray;

final class DoubleConverter {
    private DoubleConverter() {
    }

    /**
     * args[0] is the value to convert: a Float (sum 1), an Integer (sum 0) or an EXIF attribute
     * String (sum 2), which may be a rational "numerator/denominator". A null or unreadable value
     * gives null.
     */
    static Object convert(Object[] args, int first, int second, int seed) {
        Object value = args[0];
        switch (first + second) {
            case 0:
            case 1:
                return value == null ? null : ((Number) value).doubleValue();
            default:
                return parse((String) value);
        }
    }

    private static Double parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            int slash = value.indexOf('/');
            if (slash < 0) {
                return Double.parseDouble(value.trim());
            }
            double denominator = Double.parseDouble(value.substring(slash + 1).trim());
            if (denominator == 0) {
                return null;
            }
            return Double.parseDouble(value.substring(0, slash).trim()) / denominator;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
