/*
 * Describes an album change by a type code. Each constructor sets the type plus only the one
 * payload it takes, and the other payload fields stay null.
 */
package com.renroria.bbteacher.entity;

import java.util.List;

public class AlbumCreateOrDeleteEvent {
    public Album album;
    public String albumId;
    public int type;
    public List<String> classIds;
    /**
     * Values for type; the constructors store whatever int they receive without checking it.
     */
    public static final int CREATE = 1;
    public static final int DELETE = 2;
    public static final int UPDATE = 3;
    public static final int EMPTYBEFOREUPLOAD = 4;

    public AlbumCreateOrDeleteEvent(int type, List<String> classIds){
        this.type = type;
        this.classIds = classIds;
    }

    public AlbumCreateOrDeleteEvent(int type){
        this.type = type;
    }

    public AlbumCreateOrDeleteEvent(int type, String albumId){
        this.type = type;
        this.albumId = albumId;
    }

    public AlbumCreateOrDeleteEvent(int type, Album album){
        this.album = album;
        this.type = type;
    }
}
