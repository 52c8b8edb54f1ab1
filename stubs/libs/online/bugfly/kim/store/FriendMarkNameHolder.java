// Stand-in for the IM SDK online.bugfly.kim (store.FriendMarkNameHolder), whose messaging service
// can't be had: the remark names the signed-in user gave to others, by IM id, kept in the app
// process for each user. Chats and the conversation list show a remark name before any other.
package online.bugfly.kim.store;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FriendMarkNameHolder {

    private static final FriendMarkNameHolder INSTANCE = new FriendMarkNameHolder();

    private final Map<String, Map<String, String>> namesByUser = new HashMap<>();
    private Map<String, String> names = new HashMap<>();

    public static FriendMarkNameHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Switches to the remark names of the given user.
     */
    public synchronized void init(String userId) {
        names = namesByUser.get(userId);
        if (names == null) {
            names = new HashMap<>();
            namesByUser.put(userId, names);
        }
    }

    /**
     * Replaces all remark names with the given ones (the full list, as the server keeps it).
     */
    public void save(HashMap<String, String> remarks) {
        synchronized (this) {
            names.clear();
            for (Map.Entry<String, String> entry : remarks.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    names.put(entry.getKey(), entry.getValue());
                }
            }
        }
        ImStore.getInstance().changed();
    }

    /**
     * Sets one remark name; an empty name removes it.
     */
    public void save(String imUserId, String name) {
        synchronized (this) {
            if (TextUtils.isEmpty(name)) {
                names.remove(imUserId);
            } else {
                names.put(imUserId, name);
            }
        }
        ImStore.getInstance().changed();
    }

    public synchronized String getMarkName(String imUserId) {
        return names.get(imUserId);
    }
}
