// Stand-in for the IM SDK online.bugfly.kim (bean.MessageExtraBean), whose messaging service can't
// be had: who a private chat is between. It travels as JSON in the chat page's address
// ("messageExtra") and with each message sent in that chat.
package online.bugfly.kim.bean;

public class MessageExtraBean {

    private MessageExtraUserBean sender;
    private MessageExtraUserBean receiver;

    public MessageExtraUserBean getSender() {
        return sender;
    }

    public void setSender(MessageExtraUserBean sender) {
        this.sender = sender;
    }

    public MessageExtraUserBean getReceiver() {
        return receiver;
    }

    public void setReceiver(MessageExtraUserBean receiver) {
        this.receiver = receiver;
    }
}
