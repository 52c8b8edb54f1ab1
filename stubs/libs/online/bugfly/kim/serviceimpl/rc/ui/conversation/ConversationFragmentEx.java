// Stand-in for the IM SDK online.bugfly.kim (serviceimpl.rc.ui.conversation.ConversationFragmentEx),
// whose messaging service can't be had: the conversation list of the signed-in user, kept in the
// app process. Pinned conversations come first, then the latest; a click goes to the app's
// ImConversationClickCallback first and otherwise opens the chat.
package online.bugfly.kim.serviceimpl.rc.ui.conversation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import online.bugfly.kim.R;
import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.callback.ImConversationClickCallback;
import online.bugfly.kim.config.ImConfigHolder;
import online.bugfly.kim.service.ServiceManager;
import online.bugfly.kim.store.ImStore;
import online.bugfly.kim.util.TimeUtil;

public class ConversationFragmentEx extends Fragment {

    /** The list has been shown. */
    public interface ConversationLoadListener {
        void onLoaded(ListView listView);
    }

    /** The list was scrolled to its top (true) or away from it (false). */
    public interface ListViewListener {
        void onListScroll(boolean isTop);
    }

    private ConversationLoadListener conversationLoadListener;
    private ListViewListener listViewListener;
    private ListView listView;
    private TextView emptyView;
    private Boolean atTop;
    private List<ConversationBean> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setConversationLoadListener(ConversationLoadListener listener) {
        conversationLoadListener = listener;
        if (listener != null && listView != null) {
            listener.onLoaded(listView);
        }
    }

    public void setListViewListener(ListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kim_fragment_conversation, container, false);
        listView = view.findViewById(R.id.kim_conversation_list);
        emptyView = view.findViewById(R.id.kim_conversation_empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onConversationClick(conversations.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                ConversationBean conversation = conversations.get(position);
                ImConversationClickCallback callback = ImConfigHolder.getInstance().getImConversationClickCallback();
                return callback != null && callback.onConversationLongClick(conversation.getTargetId(),
                        conversation.getType(), conversation.isTop());
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean top = firstVisibleItem == 0
                        && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= view.getPaddingTop());
                if (listViewListener != null && (atTop == null || atTop != top)) {
                    atTop = top;
                    listViewListener.onListScroll(top);
                }
            }
        });
        ImStore.getInstance().addListener(refresher);
        refresh();
        if (conversationLoadListener != null) {
            conversationLoadListener.onLoaded(listView);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        ImStore.getInstance().removeListener(refresher);
        listView = null;
        emptyView = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (listView == null) {
            return;
        }
        ImStore store = ImStore.getInstance();
        conversations = store.listConversations();
        List<String> groupIds = new ArrayList<>();
        for (ConversationBean conversation : conversations) {
            if (conversation.getType() == ConversationBean.TYPE_GROUP) {
                groupIds.add(conversation.getTargetId());
            }
        }
        store.requestGroupInfo(groupIds);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The conversation is read; the app's callback comes first; when it leaves the click, a user's
     * or group's chat opens.
     */
    private void onConversationClick(ConversationBean conversation) {
        ImStore.getInstance().markRead(conversation.getType(), conversation.getTargetId());
        ImConversationClickCallback callback = ImConfigHolder.getInstance().getImConversationClickCallback();
        if (callback != null && callback.onConversationClick(conversation.getTargetId(), conversation.getType())) {
            return;
        }
        if (conversation.getType() != ConversationBean.TYPE_SYSTEM && getActivity() != null) {
            ServiceManager.getInstance().messageService.toChat(getActivity(), conversation.getTargetId(),
                    ImStore.getInstance().getTitle(conversation),
                    conversation.getType() == ConversationBean.TYPE_GROUP, null);
        }
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kim_item_conversation, parent, false);
            }
            ConversationBean conversation = conversations.get(position);
            MessageBean last = conversation.getLastMessage();
            TextView title = convertView.findViewById(R.id.kim_title);
            TextView time = convertView.findViewById(R.id.kim_time);
            TextView summary = convertView.findViewById(R.id.kim_summary);
            TextView unread = convertView.findViewById(R.id.kim_unread);

            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(),
                    conversation.isTop() ? R.color.kim_top_bg : R.color.kim_white));
            title.setText(ImStore.getInstance().getTitle(conversation));
            summary.setText(last == null ? "" : last.getSummary());
            time.setText(last == null ? ""
                    : TimeUtil.getFormatDate(parent.getContext(), last.getSentTime(), true, true, "yyyy-MM-dd", "MM-dd"));
            int count = conversation.getUnreadCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? parent.getContext().getString(R.string.kim_badge_more) : String.valueOf(count));
            return convertView;
        }
    }
}
