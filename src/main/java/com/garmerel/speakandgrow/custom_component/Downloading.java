package com.garmerel.speakandgrow.custom_component;

import java.io.File;

/**
 * Downloads a file from a URL and tells a Listener how it goes.
 */
public interface Downloading {

    void download(String url);

    /**
     * Told on the main thread.
     */
    interface Listener {

        /** The file is complete; pdfUri is its file:// URI. */
        void onSuccess(String pdfUri, File file);

        void onFailure(Exception e);

        /**
         * progress is the step since the last call, in hundredths of the whole, and total is 100:
         * the steps of one download add up to 100.
         */
        void onProgressUpdate(int progress, int total);
    }
}
