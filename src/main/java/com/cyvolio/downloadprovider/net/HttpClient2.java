/*
 * Performs one blocking HTTP request described by a RequestPackage and reports every outcome
 * through a MessageDispatcher rather than through a return value. perform first has
 * openConnection2 open and configure the connection held in the connection field. For POST it then
 * streams the body, reads the status code, collects a 200 response body into memory while
 * reporting progress, and hands the result to deliverResponse. Failures while opening are posted
 * to the dispatcher, while failures in writing, reading or closing come out of perform as
 * NetworkException. The connection field is the state the two methods share, so openConnection2
 * must succeed before anything is written or read.
 */
package com.cyvolio.downloadprovider.net;

import android.text.TextUtils;

import com.cyvolio.downloadprovider.request.error.InvalidRequestException;
import com.cyvolio.downloadprovider.request.error.NetworkException;
import com.cyvolio.downloadprovider.request.handler.MessageDispatcher;
import com.cyvolio.downloadprovider.request.model.RequestBody;
import com.cyvolio.downloadprovider.request.model.RequestPackage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpClient2 {
    private static final String logTag = HttpClient2.class.getName();
    /**
     * Set by openConnection2 and used by perform; null until a connection is opened and again
     * after disconnect.
     */
    private HttpURLConnection connection;

    public HttpClient2() {
        connection = null;
    }

    /**
     * A no-op when nothing is open, which lets every failure branch of openConnection2 call it
     * without checking first.
     */
    private void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /**
     * Returns true only if every configuration step succeeded. On failure it drops any partly
     * opened connection, posts an InvalidRequestException to the dispatcher and returns false, so
     * the caller must not report the error again.
     */
    private boolean openConnection2(RequestPackage requestPackage, MessageDispatcher messageDispatcher) {
        boolean z = false;
        try {
            new StringBuilder("mUrl = ").append(requestPackage.url);
            connection = (HttpURLConnection) new URL(requestPackage.url).openConnection();
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Headers are optional; each map entry becomes one request property.
            if (requestPackage.headers != null) {
                for (String str : requestPackage.headers.keySet()) {
                    connection.setRequestProperty(str, requestPackage.headers.get(str));
                }
            }
            connection.setReadTimeout(requestPackage.readTimeout);
            connection.setConnectTimeout(requestPackage.connectTimeout);
            connection.setRequestMethod(requestPackage.method);
            // Only the exact uppercase "POST" enables output, so "post" leaves the connection
            // read-only; perform uses the same test to decide whether to write a body.
            if ("POST".equals(requestPackage.method)) {
                connection.setDoOutput(true);
            }
            z = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            disconnect();
            messageDispatcher.postError(new InvalidRequestException("MalformedURLException..", e));
        } catch (IOException e2) {
            e2.printStackTrace();
            disconnect();
            messageDispatcher.postError(new InvalidRequestException("Open conn IO Error!", e2));
        } catch (SecurityException e3) {
            disconnect();
            messageDispatcher.postError(new InvalidRequestException("Open conn Security exception!", e3));
        }
        return z;
    }
    /**
     * Runs on the calling thread. A null package throws at once, and a failed open returns quietly
     * because the error was already posted. Otherwise deliverResponse is called once the status
     * code is known, whatever that code is.
     */
    public final void perform(RequestPackage requestPackage, MessageDispatcher messageDispatcher) throws InvalidRequestException, NetworkException {
        BufferedInputStream bufferedInputStream = null;
        HttpResponse2 httpResponse2 = new HttpResponse2(this);
        if (requestPackage == null) {
            throw new InvalidRequestException("RequestPackage is null");
        } else if (openConnection2(requestPackage, messageDispatcher)) {
            if ("POST".equals(requestPackage.method)) {
                OutputStream outputStream = null;
                try {
                    outputStream = this.connection.getOutputStream();
                    // Body parts are written in a fixed order: every chunk, then the text, then
                    // the file contents, so one request can carry all three concatenated.
                    RequestBody requestBody = requestPackage.body;
                    if (requestBody.chunks != null) {
                        for (byte[] bArr : requestBody.chunks) {
                            outputStream.write(bArr);
                        }
                    }
                    if (!TextUtils.isEmpty(requestBody.text)) {
                        // getBytes() with no argument encodes with the platform default charset.
                        outputStream.write(requestBody.text.getBytes());
                    }
                    if (!TextUtils.isEmpty(requestBody.filePath)) {
                        // The file is copied in 1024-byte pieces so it never has to fit in memory,
                        // and writing only the bytes just read keeps a short final piece free of
                        // stale buffer content.
                        RandomAccessFile randomAccessFile = new RandomAccessFile(requestBody.filePath, "r");
                        byte[] bArr2 = new byte[1024];
                        while (true) {
                            int read = randomAccessFile.read(bArr2);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(bArr2, 0, read);
                        }
                        randomAccessFile.close();
                    }
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A write failure closes the stream on a best-effort basis, then is rethrown
                    // as NetworkException.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    throw new NetworkException("IO Exception happen when set post content", e);
                }
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            long j = 0;
            InputStream inputStream = null;
            try {
                httpResponse2.statusCode = this.connection.getResponseCode();
                // getContentLength returns -1 when the server sends no length, and that -1 is
                // passed unchanged to notifyProgress as the total.
                long contentLength = this.connection.getContentLength();
                new StringBuilder("totalSize....").append(contentLength);
                // Only status 200 reads a body; any other code, such as 404, reaches
                // deliverResponse with body still null.
                if (httpResponse2.statusCode == 200) {
                    // Whether to gunzip is decided by the request, not by the response headers;
                    // with gzip on, the running count j measures decompressed bytes while
                    // contentLength is the length sent over the wire.
                    if (requestPackage.gzip) {
                        inputStream = new GZIPInputStream(this.connection.getInputStream());
                    } else {
                        inputStream = this.connection.getInputStream();
                    }
                    bufferedInputStream = new BufferedInputStream(inputStream);
                    byte[] bArr3 = new byte[16384];
                    while (true) {
                        int read2 = bufferedInputStream.read(bArr3);
                        if (read2 == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(bArr3, 0, read2);
                        // j is the running total: a 40000-byte body read as 16384, 16384 and 7232
                        // bytes reports (40000, 16384), (40000, 32768) and (40000, 40000).
                        j += (long) read2;
                        messageDispatcher.notifyProgress(contentLength, j);
                    }
                    httpResponse2.body = byteArrayOutputStream.toByteArray();
                }
                messageDispatcher.deliverResponse(httpResponse2);
            } catch (IOException e3) {
                e3.printStackTrace();
                throw new NetworkException("IO Exception when read and write to server!", e3);
            } catch (Exception e4) {
                e4.printStackTrace();
                throw new NetworkException("UnKnow Server Error!", e4);
            } finally {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                    throw new NetworkException("IO Exception when close ByteArrayOutputStream !", e6);
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        throw new NetworkException("IO Exception when close server InputStream!", exception);
                    }
                }
                if (bufferedInputStream != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (IOException e7) {
                        e7.printStackTrace();
                        throw new NetworkException("IO Exception when close server BufferedInputStream !", e7);
                    }
                }
            }
        }
    }
}
