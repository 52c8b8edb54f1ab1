/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server;

/**
 * Bytes answered as they are (a stored upload), not in the envelope.
 */
public class RawFile {

    public final byte[] bytes;
    public final String contentType;

    public RawFile(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }
}
