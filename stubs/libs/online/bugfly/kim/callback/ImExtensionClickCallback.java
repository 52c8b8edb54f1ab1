// Stand-in for the IM SDK online.bugfly.kim (callback.ImExtensionClickCallback), whose
// messaging service can't be had: the chat input's image button, which the app answers with its
// own picker.
package online.bugfly.kim.callback;

public interface ImExtensionClickCallback {

    void onImagePluginClick();
}
