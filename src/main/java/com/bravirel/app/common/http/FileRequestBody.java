package com.bravirel.app.common.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file part of a multipart upload that reports its progress (id: the file's path).
 */
public class FileRequestBody extends RequestBody {

    private static final int SEGMENT = 8192;

    private final File file;
    private final MediaType mediaType;
    private OnUploadProgressListener progressListener;

    public FileRequestBody(File file, MediaType mediaType) {
        this.file = file;
        this.mediaType = mediaType;
    }

    public void setProgressListener(OnUploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            Buffer buffer = new Buffer();
            long read;
            while ((read = source.read(buffer, SEGMENT)) != -1) {
                sink.write(buffer, read);
                written += read;
                if (progressListener != null) {
                    progressListener.onProgress(file.getAbsolutePath(), written, total);
                }
            }
        }
    }
}
