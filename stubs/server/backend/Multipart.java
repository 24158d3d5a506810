package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a multipart/form-data body (what OkHttp's MultipartBody sends for the app's @Multipart
 * calls) into its parts, for BackendServer.
 */
final class Multipart {

    /** One part: its form name, its file name (null for a plain field) and its bytes. */
    static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    private Multipart() {
    }

    /** The parts of body; the boundary comes from contentType. Throws IllegalArgumentException on a malformed body. */
    static List<Part> parse(String contentType, byte[] body) {
        String boundary = param(contentType, "boundary");
        if (boundary == null) {
            throw new IllegalArgumentException("no multipart boundary");
        }
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("no multipart delimiter");
        }
        pos += first.length;
        // After each delimiter comes "--" (the end) or CRLF, the part's headers, a blank line and its data.
        while (!(pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-')) {
            int headersAt = pos + 2;
            int dataAt = indexOf(body, headerEnd, headersAt);
            if (dataAt < 0) {
                throw new IllegalArgumentException("unterminated part headers");
            }
            String headers = new String(body, headersAt, dataAt - headersAt, StandardCharsets.UTF_8);
            dataAt += headerEnd.length;
            int end = indexOf(body, next, dataAt);
            if (end < 0) {
                throw new IllegalArgumentException("unterminated part");
            }
            String name = null;
            String filename = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = param(line, "name");
                    filename = param(line, "filename");
                }
            }
            parts.add(new Part(name, filename, Arrays.copyOfRange(body, dataAt, end)));
            pos = end + next.length;
        }
        return parts;
    }

    /** A header parameter (key=value or key="value"), or null. */
    private static String param(String header, String key) {
        if (header == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?i)(?:^|[;:])\\s*" + key + "=(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^;\\s]*))").matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
