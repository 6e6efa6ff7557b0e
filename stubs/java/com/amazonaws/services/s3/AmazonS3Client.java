// Stand-in for the AWS SDK's AmazonS3Client (CTYun OOS fork): stores the file with a path-style HTTP PUT to the endpoint.
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Uploads a file with one unsigned, path-style HTTP PUT, to the endpoint or to the URL in the
 * melrovan.oos property when that is set. A non-2xx status or an I/O failure becomes
 * AmazonClientException.
 */
public class AmazonS3Client implements AmazonS3 {

    /** Setting: URL of the storage service that answers for the endpoint (this machine's storage replacement). */
    public static final String ENDPOINT_PROPERTY = "melrovan.oos";

    private final ClientConfiguration config;
    private String endpoint = "s3.amazonaws.com";
    private S3ClientOptions options = new S3ClientOptions();

    public AmazonS3Client(AnonymousAWSCredentials credentials, ClientConfiguration config) {
        this.config = config;
    }

    @Override
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public void setS3ClientOptions(S3ClientOptions options) {
        // The options are stored but never read: this stub always addresses objects path-style,
        // whereas the SDK client chooses between path-style and virtual-hosted addressing by these
        // options.
        this.options = options;
    }

    /** The endpoint given, as an https URL unless it names its scheme; the setting, where set, answers for it. */
    private String baseUrl() {
        String local = System.getProperty(ENDPOINT_PROPERTY);
        if (local != null && !local.isEmpty()) return local.replaceAll("/+$", "");
        return (endpoint.contains("://") ? endpoint : "https://" + endpoint).replaceAll("/+$", "");
    }

    @Override
    public void putObject(PutObjectRequest request) {
        StringBuilder path = new StringBuilder();
        for (String seg : (request.getBucketName() + "/" + request.getKey()).split("/")) {
            path.append('/').append(URLEncoder.encode(seg, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        HttpURLConnection conn = null;
        try {
            byte[] data = Files.readAllBytes(request.getFile().toPath());
            conn = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
            conn.setConnectTimeout(config.getConnectionTimeout());
            conn.setReadTimeout(config.getSocketTimeout());
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(data.length);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            ObjectMetadata meta = request.getMetadata();
            if (meta != null && meta.getDataLocation() != null) {
                conn.setRequestProperty("x-ctyun-data-location", meta.getDataLocation().toString());
            }
            try (OutputStream os = conn.getOutputStream()) {
                os.write(data);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                String body = "";
                try (InputStream es = conn.getErrorStream()) {
                    if (es != null) body = new String(es.readAllBytes(), StandardCharsets.UTF_8);
                }
                throw new AmazonClientException("Status Code: " + code + ", " + body);
            }
        } catch (IOException e) {
            throw new AmazonClientException("Unable to execute HTTP request: " + e.getMessage(), e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
