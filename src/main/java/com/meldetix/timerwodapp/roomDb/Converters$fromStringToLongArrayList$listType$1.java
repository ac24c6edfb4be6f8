/*
 * Gson TypeToken that keeps the generic type ArrayList<Long> for deserialization.
 */
package com.meldetix.timerwodapp.roomDb;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class Converters$fromStringToLongArrayList$listType$1 extends TypeToken<ArrayList<Long>> {
}
