// Stand-in for the IM SDK online.bugfly.kim (service.ServiceManager), whose messaging service can't
// be had: the IM's services, working on the state the IM keeps in the app process.
package online.bugfly.kim.service;

public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    public final ImUserService imUserService = new ImUserService();
    public final ConversationService conversationService = new ConversationService();
    public final MessageService messageService = new MessageService();
    public final NotificationService notificationService = new NotificationService();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }
}
