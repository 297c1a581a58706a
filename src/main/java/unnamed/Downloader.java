package unnamed;

/**
 * Async file downloader facility.
 */
public interface Downloader {

    /**
     * CANCELED goes to callbacks whose download was cancelled. The ERROR_ values mirror
     * DownloadManager error codes.
     */
    enum Error {
        CANCELED,
        ERROR_CANNOT_RESUME,
        ERROR_INCORRECT_PROTOCOL,
        ERROR_DEVICE_NOT_FOUND,
        ERROR_FILE_ALREADY_EXISTS,
        ERROR_FILE_ERROR,
        ERROR_HTTP_DATA_ERROR,
        ERROR_INSUFFICIENT_SPACE,
        ERROR_TOO_MANY_REDIRECTS,
        ERROR_UNHANDLED_HTTP_CODE,
        /**
         * Covers every code with no matching constant, including reason 0, which is used when no
         * request could be made or the status was unexpected.
         */
        ERROR_UNKNOWN
    }

    /**
     * Defines the callback method to get information about the results of the
     * Downloader#downloadFile method.
     */
    interface Callback {

        /**
         * Called when Downloader#downloadFile has a result
         *
         * @param url the downloaded URL
         * @param uri the local device URI of the downloaded file
         * @param mimeType the MIME type of the downloaded file
         */
        void onComplete(String url, String uri, String mimeType);

        /**
         * Called when Downloader#downloadFile has no result
         *
         * @param url the downloaded URL
         * @param error the error preventing the file from downloading
         */
        void onError(String url, Error error);
    }

    /**
     * Enqueue a file for download.
     *
     * @param url the uri of the file to download
     * @param destDir the destination directory for the downloaded file
     * @param callback the callback to notify on completion
     */
    void downloadFile(String url, String destDir, Callback callback);

    /**
     * Enqueue a file for download.
     *
     * @param url the uri of the file to download
     * @param destDir the destination directory for the downloaded file
     * @param allowCellular whether to allow downloads on cellular data
     * @param downloadWhenIdle whether to wait for the device to be idle before downloading
     * @param callback the callback to notify on completion
     */
    void downloadFileWithOptions(String url, String destDir, boolean allowCellular,
                                 boolean downloadWhenIdle, Callback callback);

    /**
     * Cancel a download if it's in progress.
     *
     * @param url the URL of the download to cancel
     */
    void cancel(String url);

    /**
     * Cancel all current downloads.
     */
    void cancelAll();
}
