package com.hhixtech.lib.db.callbacks;

/**
 * Common type of the listeners that a {@link CallbackHelper} holds for database results.
 */
public interface ActionCallback {
}
