package com.zaltanor.androidnative.model.api.settings;

import unnamed.acb;

public class EulaText {
    public static class StringTable {
        @acb(a = "EULA")
        private String eula;

        public String getEULA() { return eula; }
    }

    @acb(a = "StringTable")
    private StringTable stringTable;

    /**
     * May return null, so callers must check it before calling getEULA().
     */
    public StringTable getStringTable() {
        return stringTable;
    }
}
