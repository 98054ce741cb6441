package app.media;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Closing also disconnects the connection.
 */
public final class HttpResponseStream extends FilterInputStream {
    public final HttpURLConnection connection;

    public HttpResponseStream(HttpURLConnection connection) throws IOException {
        super(openInputStream(connection));
        this.connection = connection;
    }

    // Falls back to the error stream when the response body cannot be opened.
    private static InputStream openInputStream(HttpURLConnection connection) throws IOException {
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
            // getErrorStream gives null when the server sent no error body; the failure stands.
            if (in == null) {
                throw e;
            }
        }
        return in;
    }

    @Override
    public final void close() throws IOException {
        // The stream is closed before the connection is dropped, which happens even if closing
        // fails.
        try {
            super.close();
        } finally {
            this.connection.disconnect();
        }
    }
}
