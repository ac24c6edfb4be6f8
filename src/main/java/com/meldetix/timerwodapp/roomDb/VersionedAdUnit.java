/*
 * Mutable pair of an integer version and an ad unit id, read and replaced through getters and
 * setters. The id is passed to g8.h_2.f in both the constructor and the setter before being
 * stored.
 */
package com.meldetix.timerwodapp.roomDb;

public final class VersionedAdUnit {

    private String adUnitId;

    private int ver;

    public VersionedAdUnit(int ver, String adUnitId) {
        g8.h_2.f(adUnitId, "adUnitId");
        this.ver = ver;
        this.adUnitId = adUnitId;
    }

    public final String getAdUnitId() {
        return this.adUnitId;
    }

    public final int getVer() {
        return this.ver;
    }

    public final void setAdUnitId(String adUnitId) {
        g8.h_2.f(adUnitId, "<set-?>");
        this.adUnitId = adUnitId;
    }

    public final void setVer(int ver) {
        this.ver = ver;
    }
}
