// Stand-in for the IM SDK online.bugfly.kim (serviceimpl.rc.ui.message.MessageFragmentEx), whose
// messaging service can't be had: the chat with a user or group that its activity was opened for
// (kim://<package>/conversation?targetId=&title=&isGroup=, see MessageService.toChat). It lists the
// conversation's messages, kept in the app process, and sends texts; "@" in a group, the image
// button and clicks on messages go to the app's callbacks. Also quoting, multi-select delete and
// the group's state (left, ended, muted), which closes the input.
package online.bugfly.kim.serviceimpl.rc.ui.message;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import online.bugfly.kim.R;
import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.bean.MessageExtraBean;
import online.bugfly.kim.bean.MessageExtraUserBean;
import online.bugfly.kim.bean.UserBean;
import online.bugfly.kim.callback.ImExtensionClickCallback;
import online.bugfly.kim.callback.ImMentionCallback;
import online.bugfly.kim.callback.ImMessageClickCallback;
import online.bugfly.kim.config.ImConfigHolder;
import online.bugfly.kim.store.ImStore;
import online.bugfly.kim.util.GsonUtil;
import online.bugfly.kim.util.TimeUtil;

public class MessageFragmentEx extends Fragment {

    /** Multi-select: its delete button was pressed, or it was closed. */
    public interface IMessageMultiCheckListener {
        void onDeleteButtonClick();

        void onCheckModeClose();
    }

    /** The chat is shown (with its title), and a group's state as it becomes known or changes. */
    public interface IPageInitListener {
        void onPageInit(boolean isGroup, String title);

        void onGroupState(boolean inGroup, boolean over, boolean isForbidden);
    }

    private static final String ARG_MESSAGE_EXTRA = "messageExtra";
    /** The chat on screen, which mentions are typed into. */
    private static WeakReference<MessageFragmentEx> shown;

    private String targetId = "";
    private boolean group;
    private String title;
    private IMessageMultiCheckListener multiCheckListener;
    private IPageInitListener pageInitListener;
    private boolean pageInited;
    private String groupState;
    private boolean checkMode;
    private final Set<Long> checkedIds = new HashSet<>();
    private MessageBean quoted;
    private List<MessageBean> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    private ListView listView;
    private TextView groupStateView;
    private TextView quoteView;
    private View inputBar;
    private EditText input;
    private View deleteButton;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /**
     * A chat screen; extra tells who a private chat is between, or is null.
     */
    public static MessageFragmentEx newInstance(MessageExtraBean extra) {
        MessageFragmentEx fragment = new MessageFragmentEx();
        Bundle args = new Bundle();
        if (extra != null) {
            args.putString(ARG_MESSAGE_EXTRA, GsonUtil.bean2Json(extra));
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts text at the cursor of the chat input on screen, if a chat is shown.
     */
    public static void insertIntoShownInput(String text) {
        MessageFragmentEx fragment = shown == null ? null : shown.get();
        if (fragment == null || fragment.input == null) {
            return;
        }
        int at = fragment.input.getSelectionStart();
        Editable editable = fragment.input.getText();
        editable.insert(at < 0 ? editable.length() : at, text);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null) {
            targetId = uri.getQueryParameter("targetId") == null ? "" : uri.getQueryParameter("targetId");
            group = Boolean.parseBoolean(uri.getQueryParameter("isGroup"));
            title = uri.getQueryParameter("title");
        }
        String extraJson = getArguments() == null ? null : getArguments().getString(ARG_MESSAGE_EXTRA);
        MessageExtraBean extra = extraJson == null ? null : GsonUtil.json2Bean(extraJson, MessageExtraBean.class);
        if (extra != null) {
            ImStore.getInstance().putUser(extra.getSender());
            ImStore.getInstance().putUser(extra.getReceiver());
        }
    }

    private int conversationType() {
        return group ? ConversationBean.TYPE_GROUP : ConversationBean.TYPE_PRIVATE;
    }

    private String title() {
        return TextUtils.isEmpty(title)
                ? ImStore.getInstance().getTitle(new ConversationBean(conversationType(), targetId, null)) : title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kim_fragment_message, container, false);
        listView = view.findViewById(R.id.kim_message_list);
        groupStateView = view.findViewById(R.id.kim_group_state);
        quoteView = view.findViewById(R.id.kim_quote);
        inputBar = view.findViewById(R.id.kim_input_bar);
        input = view.findViewById(R.id.kim_input);
        deleteButton = view.findViewById(R.id.kim_delete);
        listView.setAdapter(adapter);

        view.findViewById(R.id.kim_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        view.findViewById(R.id.kim_image_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImExtensionClickCallback callback = ImConfigHolder.getInstance().getImExtensionClickCallback();
                if (callback != null) {
                    callback.onImagePluginClick();
                }
            }
        });
        quoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoted = null;
                quoteView.setVisibility(View.GONE);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiCheckListener != null && !checkedIds.isEmpty()) {
                    multiCheckListener.onDeleteButtonClick();
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // an "@" typed in a group asks the app whom to mention
                if (group && before == 0 && count == 1 && s.charAt(start) == '@') {
                    ImMentionCallback callback = ImConfigHolder.getInstance().getImMentionCallback();
                    if (callback != null) {
                        callback.onMention(targetId, ConversationBean.TYPE_GROUP);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ImStore.getInstance().addListener(refresher);
        if (group) {
            ImStore.getInstance().requestGroupInfo(Collections.singletonList(targetId));
            ImStore.getInstance().requestGroupMembers(targetId, null);
        }
        pageInited = true;
        if (pageInitListener != null) {
            pageInitListener.onPageInit(group, title());
        }
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        shown = new WeakReference<>(this);
        ImStore.getInstance().setActive(conversationType(), targetId);
    }

    @Override
    public void onPause() {
        ImStore.getInstance().setActive(0, null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        ImStore.getInstance().removeListener(refresher);
        if (shown != null && shown.get() == this) {
            shown = null;
        }
        listView = null;
        input = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (listView == null) {
            return;
        }
        messages = ImStore.getInstance().getMessages(conversationType(), targetId);
        adapter.notifyDataSetChanged();
        if (group) {
            showGroupState();
        }
    }

    /**
     * Closes the input while the user is out of the group, it has ended or the user is muted, and
     * tells the page listener when the state changes.
     */
    private void showGroupState() {
        ImStore.GroupInfo info = ImStore.getInstance().group(targetId);
        int text = !info.in ? R.string.kim_group_not_in
                : info.over || !info.normal ? R.string.kim_group_over
                : info.forbidden ? R.string.kim_group_forbidden : 0;
        groupStateView.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            groupStateView.setText(text);
        }
        inputBar.setVisibility(text == 0 && !checkMode ? View.VISIBLE : View.GONE);
        String state = info.in + "," + info.over + "," + info.forbidden;
        if (!state.equals(groupState) && pageInitListener != null) {
            groupState = state;
            pageInitListener.onGroupState(info.in, info.over, info.forbidden);
        }
    }

    private void send() {
        String text = input.getText().toString();
        ImStore store = ImStore.getInstance();
        if (TextUtils.isEmpty(text.trim()) || store.getSelfId() == null) {
            return;
        }
        MessageBean message = store.newMessage(conversationType(), targetId, store.getSelfId(), MessageBean.TYPE_TEXT, text);
        if (quoted != null) {
            message.setQuote(senderName(quoted) + "：" + quoted.getSummary());
        }
        if (store.addMessage(message)) {
            input.setText("");
            quoted = null;
            quoteView.setVisibility(View.GONE);
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private String senderName(MessageBean message) {
        return ImStore.getInstance().getUserName(message.getSenderId(), group ? targetId : null);
    }

    private UserBean sender(MessageBean message) {
        MessageExtraUserBean user = ImStore.getInstance().getUser(message.getSenderId());
        return new UserBean(message.getSenderId(), senderName(message), user == null ? null : user.getAvatar());
    }

    public void setMessageMultiCheckListener(IMessageMultiCheckListener listener) {
        multiCheckListener = listener;
    }

    public void setPageInitListener(IPageInitListener listener) {
        pageInitListener = listener;
        if (listener != null && pageInited) {
            listener.onPageInit(group, title());
            groupState = null;
            if (group && listView != null) {
                showGroupState();
            }
        }
    }

    public String getChatTargetId() {
        return targetId;
    }

    public boolean isGroupChat() {
        return group;
    }

    public boolean isPrivateChat() {
        return !group;
    }

    public boolean isGroupForbidden() {
        return group && ImStore.getInstance().group(targetId).forbidden;
    }

    /**
     * The user a private chat is with; null in a group.
     */
    public UserBean getPrivateChatTargetUserBean() {
        if (group) {
            return null;
        }
        MessageExtraUserBean user = ImStore.getInstance().getUser(targetId);
        return new UserBean(targetId, ImStore.getInstance().getUserName(targetId, null),
                user == null ? null : user.getAvatar());
    }

    /**
     * The IM ids of the users the private chat's partner is related to (a parent's children).
     */
    public ArrayList<String> getPrivateChatTargetRelationUserIds() {
        ArrayList<String> ids = new ArrayList<>();
        MessageExtraUserBean user = ImStore.getInstance().getUser(targetId);
        if (user != null && user.getRelationUsers() != null) {
            for (MessageExtraUserBean.RelationUser relation : user.getRelationUsers()) {
                ids.add(relation.getImUserId());
            }
        }
        return ids;
    }

    public boolean isInCheckMode() {
        return checkMode;
    }

    /**
     * Starts multi-select with the given message checked.
     */
    public void toCheckMode(MessageBean message) {
        checkMode = true;
        checkedIds.clear();
        if (message != null) {
            checkedIds.add(message.getId());
        }
        inputBar.setVisibility(View.GONE);
        quoteView.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    public void closeCheckMode() {
        if (!checkMode) {
            return;
        }
        checkMode = false;
        checkedIds.clear();
        deleteButton.setVisibility(View.GONE);
        inputBar.setVisibility(View.VISIBLE);
        quoteView.setVisibility(quoted == null ? View.GONE : View.VISIBLE);
        refresh();
        if (multiCheckListener != null) {
            multiCheckListener.onCheckModeClose();
        }
    }

    /**
     * Deletes the checked messages and ends multi-select.
     */
    public void doDeleteCheckedMessages() {
        List<MessageBean> checked = new ArrayList<>();
        for (MessageBean message : messages) {
            if (checkedIds.contains(message.getId())) {
                checked.add(message);
            }
        }
        ImStore.getInstance().removeMessages(checked);
        closeCheckMode();
    }

    /**
     * Quotes a message in the next text sent.
     */
    public void quoteMessage(MessageBean message) {
        quoted = message;
        quoteView.setText(getString(R.string.kim_quote, senderName(message), message.getSummary()));
        quoteView.setVisibility(View.VISIBLE);
        input.requestFocus();
    }

    private void showImages(MessageBean clicked) {
        ImMessageClickCallback callback = ImConfigHolder.getInstance().getImMessageClickCallback();
        if (callback == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        int index = 0;
        for (MessageBean message : messages) {
            if (message.getType() == MessageBean.TYPE_IMAGE) {
                if (message.getId() == clicked.getId()) {
                    index = urls.size();
                }
                urls.add(message.getImageUri());
            }
        }
        callback.onMessageImageClick(urls, index);
    }

    /**
     * Text with its links and phone numbers handed to the app's callback.
     */
    private CharSequence linkify(String text) {
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ImMessageClickCallback callback = ImConfigHolder.getInstance().getImMessageClickCallback();
                    if (callback != null) {
                        callback.onMessageLinkClick(span.getURL());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kim_item_message, parent, false);
            }
            final MessageBean message = messages.get(position);
            final ImStore store = ImStore.getInstance();
            boolean self = message.getSenderId().equals(store.getSelfId());
            boolean hint = message.getType() == MessageBean.TYPE_HINT;

            CheckBox check = convertView.findViewById(R.id.kim_check);
            TextView hintView = convertView.findViewById(R.id.kim_hint);
            View body = convertView.findViewById(R.id.kim_body);
            TextView portraitLeft = convertView.findViewById(R.id.kim_portrait_left);
            TextView portraitRight = convertView.findViewById(R.id.kim_portrait_right);
            LinearLayout bubbleBox = convertView.findViewById(R.id.kim_bubble_box);
            TextView senderView = convertView.findViewById(R.id.kim_sender);
            TextView quoteText = convertView.findViewById(R.id.kim_quote_text);
            TextView content = convertView.findViewById(R.id.kim_content);
            ImageView image = convertView.findViewById(R.id.kim_image);
            TextView time = convertView.findViewById(R.id.kim_msg_time);

            check.setVisibility(checkMode && !hint ? View.VISIBLE : View.GONE);
            check.setChecked(checkedIds.contains(message.getId()));
            hintView.setVisibility(hint ? View.VISIBLE : View.GONE);
            body.setVisibility(hint ? View.GONE : View.VISIBLE);
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
            if (hint) {
                hintView.setText(message.getSummary());
                return convertView;
            }

            String name = senderName(message);
            if (group && !self && !store.hasGroupMemberNick(targetId, message.getSenderId())) {
                store.requestGroupMembers(targetId, message.getSenderId());
            }
            TextView portrait = self ? portraitRight : portraitLeft;
            portraitLeft.setVisibility(self ? View.GONE : View.VISIBLE);
            portraitRight.setVisibility(self ? View.VISIBLE : View.GONE);
            portrait.setText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
            bubbleBox.setGravity(self ? Gravity.END : Gravity.START);
            senderView.setVisibility(group && !self ? View.VISIBLE : View.GONE);
            senderView.setText(name);
            quoteText.setVisibility(message.getQuote() == null ? View.GONE : View.VISIBLE);
            quoteText.setText(message.getQuote());
            boolean isImage = message.getType() == MessageBean.TYPE_IMAGE;
            content.setVisibility(isImage ? View.GONE : View.VISIBLE);
            image.setVisibility(isImage ? View.VISIBLE : View.GONE);
            if (isImage) {
                image.setImageURI(Uri.parse(message.getImageUri()));
            } else {
                content.setBackground(ContextCompat.getDrawable(context,
                        self ? R.drawable.kim_shape_bubble_self : R.drawable.kim_shape_bubble_other));
                content.setText(message.isGroupSubject()
                        ? getString(R.string.kim_group_subject, message.getSummary()) : linkify(message.getSummary()));
                content.setMovementMethod(checkMode ? null : LinkMovementMethod.getInstance());
            }
            time.setText(TimeUtil.getFormatDate(context, message.getSentTime(), true, true, "yyyy-MM-dd", "MM-dd"));

            if (checkMode) {
                View.OnClickListener toggle = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkedIds.remove(message.getId())) {
                            checkedIds.add(message.getId());
                        }
                        notifyDataSetChanged();
                    }
                };
                for (View v : new View[]{convertView, portrait, content, image}) {
                    v.setOnClickListener(toggle);
                    v.setOnLongClickListener(null);
                }
                return convertView;
            }

            final UserBean sender = sender(message);
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImMessageClickCallback callback = ImConfigHolder.getInstance().getImMessageClickCallback();
                    if (callback != null) {
                        callback.onMessagePortraitClick(sender, targetId);
                    }
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImMessageClickCallback callback = ImConfigHolder.getInstance().getImMessageClickCallback();
                    if (callback != null && message.isGroupSubject()) {
                        callback.onGroupSubjectSettingClick(targetId);
                    }
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImages(message);
                }
            });
            View.OnLongClickListener longClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ImMessageClickCallback callback = ImConfigHolder.getInstance().getImMessageClickCallback();
                    if (callback == null) {
                        return false;
                    }
                    callback.onMessageLongClick(message, sender,
                            message.getType() == MessageBean.TYPE_TEXT ? message.getSummary() : null, v,
                            self, System.currentTimeMillis() - message.getSentTime());
                    return true;
                }
            };
            content.setOnLongClickListener(longClick);
            image.setOnLongClickListener(longClick);
            return convertView;
        }
    }
}
