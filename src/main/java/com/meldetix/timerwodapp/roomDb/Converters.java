/*
 * Stateless singleton that converts entity fields to column values and back. A Date becomes epoch
 * milliseconds and back, with null passed through unchanged. Lists of TimerObject or Long become
 * JSON text and back through Gson, and the TypeToken subclasses supply the generic list types Gson
 * needs when reading.
 */
package com.meldetix.timerwodapp.roomDb;

import java.util.ArrayList;
import java.util.Date;

public final class Converters {
    public static final Converters INSTANCE = new Converters();

    private Converters() {
    }

    public final Long dateToTimestamp(Date date) {
        if (date != null) {
            return Long.valueOf(date.getTime());
        }
        return null;
    }

    public final String fromArrayListToString(ArrayList<TimerObject> arrayList) {
        return new com.google.gson.Gson().toJson(arrayList);
    }

    public final String fromLongArrayListToString(ArrayList<Long> arrayList) {
        return new com.google.gson.Gson().toJson(arrayList);
    }

    public final ArrayList<TimerObject> fromStringToArrayList(String str) {
        return (ArrayList) new com.google.gson.Gson().fromJson(str, new TimerListTypeToken().getType());
    }

    public final ArrayList<Long> fromStringToLongArrayList(String str) {
        return (ArrayList) new com.google.gson.Gson().fromJson(str, new LongListTypeToken().getType());
    }

    public final Date fromTimestamp(Long l) {
        if (l != null) {
            return new Date(l.longValue());
        }
        return null;
    }
}
