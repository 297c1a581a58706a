/*
 * Maps a reply whose StringTable object carries the EULA text; read it via
 * getStringTable().getEULA(), where either step may be null if its key is absent.
 */
package com.zaltanor.androidnative.model.api.settings;

import com.google.gson.annotations.SerializedName;

public class EulaText {
    public static class StringTable {
        @SerializedName("EULA")
        private String eula;

        public String getEULA() { return eula; }
    }

    @SerializedName("StringTable")
    private StringTable stringTable;

    public StringTable getStringTable() {
        return stringTable;
    }
}
