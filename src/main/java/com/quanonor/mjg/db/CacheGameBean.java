/*
 * The gameid getter is the only getter; every field starts as "" rather than null.
 */
package com.quanonor.mjg.db;

/**
 * A game whose download was started, cached with Hawk as "download_apk_" + gameid.
 */
public class CacheGameBean {
    /**
     * Fields are read and written as a whole by the storage library, so renaming one changes the
     * stored form.
     */
    private String gamename = "";
    private String gameid = "";
    private String gamePackageName = "";
    private String platname = "";
    private String gameDownloadUrl = "";
    private String gameicon = "";

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public void setPlatname(String platname) {
        this.platname = platname;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public void setGameicon(String gameicon) {
        this.gameicon = gameicon;
    }
}
