/*
 * Lets a file be sent as a Spring FileSystemResource while reporting progress. Each stream it
 * opens counts the bytes read through read(byte[]) and hands the running total to a
 * ProgressListener.
 */
package com.evdera.xddgzy.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.FileSystemResource;

public class ListenerFileSystemResource extends FileSystemResource {
    private final ProgressListener listener;

    public ListenerFileSystemResource(File file, ProgressListener listener) {
        super(file);
        this.listener = listener;
    }


    @Override
    public InputStream getInputStream() throws IOException {
        // Each call opens a fresh stream whose count starts at zero.
        return new CountingInputStream(super.getFile(), listener);
    }

    public class CountingInputStream extends FileInputStream {
        private final ProgressListener listener;
        private long transferred;

        public CountingInputStream(File file, ProgressListener listener) throws FileNotFoundException {
            super(file);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            int read = super.read(buffer);
            // -1 marks end of stream and is not a byte count
            if (read > 0) {
                transferred += read;
            }
            // Called on every read, including the end-of-stream call, with the running total: two
            // full 4096-byte buffers report 4096, then 8192. A null listener throws here.
            this.listener.transferred(transferred);
            return read;
        }
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
