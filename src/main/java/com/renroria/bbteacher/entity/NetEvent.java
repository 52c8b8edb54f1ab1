/*
 * Holds an event with one int network status.
 */
package com.renroria.bbteacher.entity;

public class NetEvent {
    public int iNetworkStatus;

    public NetEvent(int iNetworkStatus) {
        this.iNetworkStatus = iNetworkStatus;
    }
}
