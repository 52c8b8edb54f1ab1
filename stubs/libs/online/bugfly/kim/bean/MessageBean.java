// Stand-in for the IM SDK online.bugfly.kim (bean.MessageBean), whose messaging service can't be
// had: one message of a conversation, kept in the app process.
package online.bugfly.kim.bean;

public class MessageBean {

    /** Message types: text, image, and a grey hint line (a contact hint, a revoked message). */
    public static final int TYPE_TEXT = 20481;
    public static final int TYPE_IMAGE = 20482;
    public static final int TYPE_HINT = 20483;

    private final long id;
    private final int conversationType;
    private final String targetId;
    private final String senderId;
    private final long sentTime;
    private int type;
    /** The text of a text or hint message, "[图片]" for an image. */
    private String summary;
    private String imageUri;
    private String extraData;
    /** A group's theme, sent when it is set: a click on it opens the theme. */
    private boolean groupSubject;
    /** "name：text" of the message this one quotes, or null. */
    private String quote;

    public MessageBean(long id, int conversationType, String targetId, String senderId, int type,
                       String summary, long sentTime) {
        this.id = id;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderId = senderId;
        this.type = type;
        this.summary = summary;
        this.sentTime = sentTime;
    }

    public long getId() {
        return id;
    }

    public int getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public int getType() {
        return type;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isGroupSubject() {
        return groupSubject;
    }

    public void setGroupSubject(boolean groupSubject) {
        this.groupSubject = groupSubject;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    /**
     * Turns a revoked message into the hint that takes its place.
     */
    public void revoke(String hint) {
        type = TYPE_HINT;
        summary = hint;
        imageUri = null;
        quote = null;
        groupSubject = false;
    }
}
