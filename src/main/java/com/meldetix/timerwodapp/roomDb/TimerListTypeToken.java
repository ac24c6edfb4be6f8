/*
 * Captures ArrayList<TimerObject> as a runtime Type for Gson, since erasure would otherwise lose
 * it.
 */
package com.meldetix.timerwodapp.roomDb;

import java.util.ArrayList;

public final class TimerListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<TimerObject>> {
}
