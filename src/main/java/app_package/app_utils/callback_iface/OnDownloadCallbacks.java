package app_package.app_utils.callback_iface;

/**
 * Progress of a DownloadFile task; completion hands over the saved file's path.
 */
public interface OnDownloadCallbacks {
    void onDownloadingStart();

    void onDownloadingProgress(int progress);

    void onDownloadingComplete(String message);
}
