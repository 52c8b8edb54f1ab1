package com.hhixtech.lib.db.operates;

/**
 * A database operation that could not be carried out.
 */
public class DBOperatorException extends Exception {
}
