package com.hhixtech.lib.event;

/**
 * The install package has been downloaded; install it.
 */
public class InstallEvent {
    public String filePath;

    public InstallEvent(String filePath) {
        this.filePath = filePath;
    }
}
