// Stand-in for the IM SDK online.bugfly.kim (serviceimpl.rc.ui.message.MessageSearchFragment), whose
// messaging service can't be had: finds the texts of one conversation, kept in the app process,
// that contain a word, latest first; a click on one goes back to that chat.
package online.bugfly.kim.serviceimpl.rc.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import online.bugfly.kim.R;
import online.bugfly.kim.bean.ConversationBean;
import online.bugfly.kim.bean.MessageBean;
import online.bugfly.kim.service.ServiceManager;
import online.bugfly.kim.store.ImStore;
import online.bugfly.kim.util.TimeUtil;

public class MessageSearchFragment extends Fragment {

    /** A hit was clicked and its chat opened: the search page may close. */
    public interface IMessageSearchPageCallback {
        void onToChat();
    }

    private IMessageSearchPageCallback messageSearchPageCallback;
    private String targetId;
    private boolean inGroup;
    private String keyword = "";
    private List<MessageBean> found = new ArrayList<>();
    private final SearchAdapter adapter = new SearchAdapter();
    private TextView emptyView;

    public void setMessageSearchPageCallback(IMessageSearchPageCallback callback) {
        messageSearchPageCallback = callback;
    }

    /**
     * Searches the texts of the chat with targetId; an empty keyword finds nothing.
     */
    public void searchMessage(String targetId, boolean inGroup, String keyword) {
        this.targetId = targetId;
        this.inGroup = inGroup;
        this.keyword = keyword == null ? "" : keyword;
        found = new ArrayList<>();
        if (!TextUtils.isEmpty(this.keyword) && targetId != null) {
            for (MessageBean message : ImStore.getInstance().getMessages(conversationType(), targetId)) {
                if (message.getType() == MessageBean.TYPE_TEXT && message.getSummary().contains(this.keyword)) {
                    found.add(message);
                }
            }
            Collections.reverse(found);
        }
        show();
    }

    private int conversationType() {
        return inGroup ? ConversationBean.TYPE_GROUP : ConversationBean.TYPE_PRIVATE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kim_fragment_message_search, container, false);
        ListView listView = view.findViewById(R.id.kim_search_list);
        emptyView = view.findViewById(R.id.kim_search_empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                toChat();
            }
        });
        show();
        return view;
    }

    @Override
    public void onDestroyView() {
        emptyView = null;
        super.onDestroyView();
    }

    private void show() {
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(found.isEmpty() && !TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Back to the chat: the one already open below this page, or a new one.
     */
    private void toChat() {
        if (getActivity() == null) {
            return;
        }
        String title = ImStore.getInstance().getTitle(new ConversationBean(conversationType(), targetId, null));
        Intent intent = ServiceManager.getInstance().messageService
                .getChatIntent(getActivity(), targetId, title, inGroup, null)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        if (messageSearchPageCallback != null) {
            messageSearchPageCallback.onToChat();
        }
    }

    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return found.size();
        }

        @Override
        public Object getItem(int position) {
            return found.get(position);
        }

        @Override
        public long getItemId(int position) {
            return found.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kim_item_conversation, parent, false);
            }
            MessageBean message = found.get(position);
            ((TextView) convertView.findViewById(R.id.kim_title)).setText(ImStore.getInstance()
                    .getUserName(message.getSenderId(), inGroup ? targetId : null));
            ((TextView) convertView.findViewById(R.id.kim_summary)).setText(message.getSummary());
            ((TextView) convertView.findViewById(R.id.kim_time)).setText(TimeUtil.getFormatDate(parent.getContext(),
                    message.getSentTime(), true, true, "yyyy-MM-dd", "MM-dd"));
            convertView.findViewById(R.id.kim_unread).setVisibility(View.GONE);
            return convertView;
        }
    }
}
