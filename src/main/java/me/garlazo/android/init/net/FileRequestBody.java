package me.garlazo.android.init.net;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads a file and reports the bytes written under the file's path.
 */
class FileRequestBody extends RequestBody {

    private static final long SEGMENT_SIZE = 2048;

    private final File mFile;
    private final MediaType mMediaType;
    private ProgressListener mListener;

    FileRequestBody(File file, MediaType mediaType) {
        mFile = file;
        mMediaType = mediaType;
    }

    void setProgressListener(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mMediaType;
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long current = 0;
        long read;
        Buffer buf = new Buffer();
        try (Source source = Okio.source(mFile)) {
            while ((read = source.read(buf, SEGMENT_SIZE)) != -1) {
                sink.write(buf, read);
                current += read;
                if (mListener != null) {
                    mListener.onProgress(mFile.getAbsolutePath(), current, total);
                }
            }
        }
    }
}
