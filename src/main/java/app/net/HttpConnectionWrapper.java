/*
 * Wraps either an HttpURLConnection or any Closeable, chosen by kind, so both can be released
 * through close. It also turns a failed HTTP response into a readable error message.
 */
package app.net;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.airbnb.lottie.utils.Logger;

public final class HttpConnectionWrapper implements Closeable {

    /**
     * 0 means resource is an HttpURLConnection, released by disconnect; any other value treats it
     * as a Closeable.
     */
    public final int kind;

    public final Object resource;

    public HttpConnectionWrapper(Object resource, int kind) {
        this.kind = kind;
        this.resource = resource;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        switch (this.kind) {
            case 0:
                ((HttpURLConnection) this.resource).disconnect();
                break;
            default:
                try {
                    ((Closeable) this.resource).close();
                } catch (IOException ignored) {
                }
                break;
        }
    }

    /**
     * Returns null for any 2xx status. Otherwise it returns the url and status, then each line of
     * the error body ending in a newline. For example, a 404 with body "missing" gives "Unable to
     * fetch <url>. Failed with 404\n" followed by "missing\n". An IOException while checking the
     * status counts as failure. One while building the message is logged, and its message is
     * returned.
     */
    public final String getErrorMessage() {
        HttpURLConnection httpURLConnection = (HttpURLConnection) this.resource;
        boolean isSuccess = false;
        try {
            // Integer division by 100 maps every status from 200 to 299 to 2.
            if (httpURLConnection.getResponseCode() / 100 == 2) {
                isSuccess = true;
            }
        } catch (IOException ignored) {
        }
        if (isSuccess) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to fetch ").append(httpURLConnection.getURL()).append(". Failed with ").append(httpURLConnection.getResponseCode()).append("\n");
            if (httpURLConnection.getErrorStream() == null) {
                return sb.toString();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream()));
            StringBuilder body = new StringBuilder();
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    body.append(line).append('\n');
                }
            } finally {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            return sb.append(body.toString()).toString();
        } catch (IOException e) {
            Logger.warning("get error failed ", e);
            return e.getMessage();
        }
    }
}
