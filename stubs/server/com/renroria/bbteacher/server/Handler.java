/*
 * Stand-in for the app's backend server (test sources only): not part of the app.
 */
package com.renroria.bbteacher.server;

/**
 * Answers one endpoint: returns the data (or a {@link Reply} / {@link RawFile}), or throws
 * {@link ApiException} to refuse.
 */
public interface Handler {

    Object handle(Request request);
}
