/*
 * Mutable pair of an integer version and a string array. The array is passed to g8.h_2.f before
 * being stored, and getList returns the stored array itself.
 */
package com.meldetix.timerwodapp.roomDb;

public final class VersionedStringList {

    private int ver;

    private String[] list;

    public VersionedStringList(int ver, String[] list) {
        this.ver = ver;
        g8.h_2.f(list, "list");
        this.list = list;
    }

    public final String[] getList() {
        return list;
    }

    public final int getVer() {
        return ver;
    }

    public final void setList(String[] list) {
        g8.h_2.f(list, "<set-?>");
        this.list = list;
    }

    public final void setVer(int ver) {
        this.ver = ver;
    }
}
