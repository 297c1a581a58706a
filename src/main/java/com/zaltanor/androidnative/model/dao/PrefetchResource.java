/*
 * Holds one row of the PREFETCH_RESOURCE table: a URL tied to a game uid, plus a local file URI
 * and a MIME type, either of which may be null.
 */
package com.zaltanor.androidnative.model.dao;

public class PrefetchResource {

    /**
     * Null until the row is inserted; PrefetchResourceDao then sets it to the new row id.
     */
    private Long id;
    private String gameUid;
    private String url;
    /**
     * Nullable, as is mimeType; gameUid and url must be set before insert because their columns
     * are NOT NULL.
     */
    private String fileUri;
    private String mimeType;

    public PrefetchResource() {
    }

    public PrefetchResource(Long id) {
        this.id = id;
    }

    public PrefetchResource(Long id, String gameUid, String url, String fileUri, String mimeType) {
        this.id = id;
        this.gameUid = gameUid;
        this.url = url;
        this.fileUri = fileUri;
        this.mimeType = mimeType;
    }

    public String getFileUri() {
        return fileUri;
    }

    public String getGameUid() {
        return gameUid;
    }

    public Long getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
