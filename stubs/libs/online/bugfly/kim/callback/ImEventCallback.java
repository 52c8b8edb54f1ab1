// Stand-in for the IM SDK online.bugfly.kim (callback.ImEventCallback), whose messaging
// service can't be had: the connection state of the IM. In process it is "connected" from login to
// logout.
package online.bugfly.kim.callback;

public class ImEventCallback {

    /** @return true to stop the event from reaching the callbacks registered after this one. */
    public boolean onConnecting() {
        return false;
    }

    public boolean onConnected() {
        return false;
    }

    public boolean onDisconnected() {
        return false;
    }

    public boolean onNetUnavailable() {
        return false;
    }
}
