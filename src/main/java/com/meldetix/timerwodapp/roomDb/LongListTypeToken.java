package com.meldetix.timerwodapp.roomDb;

import java.util.ArrayList;

/**
 * Subclassed so that the generic type ArrayList<Long> stays available at runtime.
 */
public final class LongListTypeToken extends l5.h_2<ArrayList<Long>> {
}
