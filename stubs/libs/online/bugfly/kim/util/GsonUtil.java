// Stand-in for the IM SDK online.bugfly.kim (util.GsonUtil), whose messaging service can't be had:
// JSON to and from beans, with the lib's one Gson instance.
package online.bugfly.kim.util;

import com.google.gson.JsonParseException;

public class GsonUtil {

    /**
     * @return the bean, or null for empty or malformed JSON
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        try {
            return com.hhixtech.lib.reconsitution.gson.GsonUtil.getGson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String bean2Json(Object bean) {
        return com.hhixtech.lib.reconsitution.gson.GsonUtil.getGson().toJson(bean);
    }
}
