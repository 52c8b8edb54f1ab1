/*
 * Result holder with a success flag, string data, a message and an r_value.
 */
package com.renroria.bbteacher.entity;

public class AlbumAllData {
    public boolean success;
    public String data;
    public String message;
    public IntegralBean integral;
    public static class IntegralBean {
        public int r_value;
    }
}
