/*
 * Gson TypeToken that keeps the generic type ArrayList<InterstitialAdManager> for JSON parsing.
 */
package com.meldetix.timerwodapp.roomDb;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class Converters$fromStringToTimerArrayList$listType$1 extends TypeToken<ArrayList<InterstitialAdManager>> {
}
