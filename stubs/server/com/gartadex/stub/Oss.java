// Stand-in for the app's OSS object storage server (the Aliyun OSS HTTP subset the SDK uses), on 127.0.0.1:8867.
package com.gartadex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * One bucket, path-style requests (the SDK uses them for an IP endpoint): /{bucket}/{url-encoded key}.
 * GET /{bucket}/?prefix&marker&max-keys&delimiter&encoding-type → ListBucketResult XML;
 * GET/HEAD/PUT/DELETE /{bucket}/{key} → object. Signatures (header or presigned query) are not checked.
 * Objects are files under a temp copy of stubs/oss/ (key = relative path), so the repo is never written.
 */
final class Oss implements HttpHandler {
    private final String bucket;
    private final Path root;

    Oss(File seed, String bucket) throws IOException {
        this.bucket = bucket;
        root = Files.createTempDirectory("stub-oss-");
        if (seed.isDirectory()) {
            Path from = seed.toPath();
            try (Stream<Path> walk = Files.walk(from)) {
                for (Path p : walk.collect(Collectors.toList())) {
                    Path to = root.resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) Files.createDirectories(to);
                    else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } else {
            System.err.println("[stub] OSS seed folder missing: " + seed.getAbsolutePath());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try (Stream<Path> walk = Files.walk(root)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException ignored) {
            }
        }));
    }

    synchronized boolean exists(String key) {
        Path p = file(key);
        return p != null && Files.isRegularFile(p);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try { // a slow connection, when a test asks for one
            Thread.sleep(Long.parseLong(System.getProperty("stub.setting.ossDelay", "0")));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String raw = ex.getRequestURI().getRawPath();
        String[] parts = raw.replaceFirst("^/", "").split("/", 2);
        String b = decode(parts[0]);
        String key = parts.length > 1 ? decode(parts[1]) : "";
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        ex.getResponseHeaders().set("Server", "AliyunOSS");
        if (!bucket.equals(b)) {
            error(ex, 404, "NoSuchBucket", "The specified bucket does not exist.");
            return;
        }
        if (key.isEmpty()) {
            if (method.equals("GET")) list(ex);
            else error(ex, 405, "MethodNotAllowed", "Only listing is supported on the bucket.");
            return;
        }
        Path file = file(key);
        if (file == null) {
            error(ex, 400, "InvalidObjectName", "The specified object name is not valid.");
            return;
        }
        switch (method) {
            case "GET":
            case "HEAD":
                if (!Files.isRegularFile(file)) {
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                byte[] data = Files.readAllBytes(file);
                objectHeaders(ex, data, Files.getLastModifiedTime(file).toMillis());
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
                // Any Range header is ignored, so the whole object comes back with 200. OSS
                // answers a range with 206 and only those bytes.
                StubServer.send(ex, 200, contentType(key), data);
                break;
            case "PUT":
                if (ex.getRequestHeaders().containsKey("x-oss-copy-source")) {
                    error(ex, 501, "NotImplemented", "Copy is not supported by this stand-in.");
                    return;
                }
                byte[] body = StubServer.body(ex);
                if (key.endsWith("/")) {
                    Files.createDirectories(file);
                } else {
                    Files.createDirectories(file.getParent());
                    Files.write(file, body);
                }
                objectHeaders(ex, body, System.currentTimeMillis());
                StubServer.send(ex, 200, null, new byte[0]);
                break;
            case "DELETE":
                // A key ending in '/' is a folder here and is left in place, where OSS would
                // remove that empty object.
                if (Files.isRegularFile(file)) Files.delete(file);
                StubServer.send(ex, 204, null, new byte[0]);
                break;
            default:
                error(ex, 501, "NotImplemented", method + " is not supported by this stand-in.");
        }
    }

    private void list(HttpExchange ex) throws IOException {
        Map<String, String> q = StubServer.form(ex);
        String prefix = q.getOrDefault("prefix", ""), marker = q.getOrDefault("marker", "");
        String delimiter = q.getOrDefault("delimiter", "");
        boolean urlEncoding = "url".equals(q.get("encoding-type"));
        int max = 100;
        try {
            max = Math.max(1, Math.min(1000, Integer.parseInt(q.getOrDefault("max-keys", "100"))));
        } catch (NumberFormatException ignored) {
        }
        List<String> keys;
        try (Stream<Path> walk = Files.walk(root)) {
            // Only files are listed, so a key ending in '/' that was put here never shows in a
            // listing. OSS lists it as an empty object.
            keys = walk.filter(Files::isRegularFile)
                    .map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                    .filter(k -> k.startsWith(prefix) && compare(k, marker) > 0)
                    .sorted(Oss::compare).collect(Collectors.toList());
        }
        StringBuilder contents = new StringBuilder(), prefixes = new StringBuilder();
        List<String> seenPrefixes = new ArrayList<>();
        int count = 0;
        String last = null;
        boolean truncated = false;
        for (String k : keys) {
            String common = null;
            if (!delimiter.isEmpty()) {
                int d = k.indexOf(delimiter, prefix.length());
                if (d >= 0) common = k.substring(0, d + delimiter.length());
            }
            if (common != null && seenPrefixes.contains(common)) continue;
            if (common != null && !marker.isEmpty() && compare(common, marker) <= 0) continue;
            if (count == max) {
                truncated = true;
                break;
            }
            count++;
            if (common != null) {
                seenPrefixes.add(common);
                prefixes.append("<CommonPrefixes><Prefix>").append(x(common, urlEncoding)).append("</Prefix></CommonPrefixes>");
                last = common;
            } else {
                Path p = root.resolve(k);
                byte[] data = Files.readAllBytes(p);
                contents.append("<Contents><Key>").append(x(k, urlEncoding)).append("</Key>")
                        .append("<LastModified>").append(iso(Files.getLastModifiedTime(p).toMillis())).append("</LastModified>")
                        .append("<ETag>&quot;").append(md5(data)).append("&quot;</ETag>")
                        .append("<Type>Normal</Type><Size>").append(data.length).append("</Size>")
                        .append("<StorageClass>Standard</StorageClass>")
                        .append("<Owner><ID>10001</ID><DisplayName>10001</DisplayName></Owner></Contents>");
                last = k;
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult>")
                .append("<Name>").append(bucket).append("</Name>")
                .append("<Prefix>").append(x(prefix, urlEncoding)).append("</Prefix>")
                .append("<Marker>").append(x(marker, urlEncoding)).append("</Marker>")
                .append("<MaxKeys>").append(max).append("</MaxKeys>")
                .append("<Delimiter>").append(x(delimiter, urlEncoding)).append("</Delimiter>");
        if (urlEncoding) xml.append("<EncodingType>url</EncodingType>");
        xml.append("<IsTruncated>").append(truncated).append("</IsTruncated>");
        if (truncated) xml.append("<NextMarker>").append(x(last, urlEncoding)).append("</NextMarker>");
        xml.append(contents).append(prefixes).append("</ListBucketResult>");
        StubServer.send(ex, 200, "application/xml", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The file for a key, or null for keys that would leave the storage folder. */
    private Path file(String key) {
        for (String seg : key.split("/")) {
            if (seg.equals("..") || seg.equals(".")) return null;
        }
        return key.startsWith("/") ? null : root.resolve(key);
    }

    private static void objectHeaders(HttpExchange ex, byte[] data, long modified) {
        ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
        ex.getResponseHeaders().set("Last-Modified", rfc1123(modified));
        ex.getResponseHeaders().set("x-oss-object-type", "Normal");
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
        ex.getResponseHeaders().set("x-oss-storage-class", "Standard");
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        StubServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The type comes from the key's extension, not from the Content-Type given at upload, which
     * OSS keeps and returns.
     */
    private static String contentType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (k.endsWith(".doc")) return "application/msword";
        return "application/octet-stream";
    }

    /** Percent-decoding of a path segment ('+' stays '+'). */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** OSS orders keys by their UTF-8 bytes. */
    private static int compare(String a, String b) {
        return java.util.Arrays.compareUnsigned(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }

    private static String x(String s, boolean urlEncoding) {
        return StubServer.esc(urlEncoding ? StubServer.enc(s).replace("%2F", "/") : s).replace("'", "&apos;");
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (x-oss-hash-crc64ecma). */
    private static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String rfc1123(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }
}
