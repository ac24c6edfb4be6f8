/*
 * Gson TypeToken that gives InterstitialAdManager as the target type for parsing.
 */
package com.meldetix.timerwodapp.roomDb;

import com.google.gson.reflect.TypeToken;

public final class JsonUtils$Companion$fromStringToTimer$type$1 extends TypeToken<InterstitialAdManager> {
}
