package com.garmerel.speakandgrow.support;

import backend.BackendServer;

/**
 * Starts the backend replacement (stubs/server) once per test JVM and points the app at it through
 * RetrofitClient's setting. The repositories keep their client for the whole run, so the server
 * and its port stay the same across tests, and each test makes its own account or data.
 */
public final class TestBackend {

    private static final String BASE_URL = "speakandgrow.baseUrl";

    private TestBackend() {
    }

    /** The base URL of the running server, starting it on first use. */
    public static synchronized String start() throws java.io.IOException {
        String url = System.getProperty(BASE_URL);
        if (url == null) {
            // Robolectric may load this class once per sandbox: the property marks the one server
            url = BackendServer.start(0).baseUrl();
            System.setProperty(BASE_URL, url);
        }
        return url;
    }
}
