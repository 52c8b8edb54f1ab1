/*
 * Shows a list of cities fetched from v1/api/common/arealist, sorted by their pinyin spelling,
 * with a letter side bar that scrolls to a letter's position. Tapping a city opens
 * SelectDistrictActivity with the city's id and name. This screen stays open until an EventBus
 * SelectDistrictEvent named "select_district" closes it; it registers with EventBus in onCreate
 * and unregisters in onDestroy. The list field is shared by the adapter, the fetch callback and
 * the click listener, so it is filled in place and never replaced.
 */
package com.renroria.bbteacher.ui.activitys.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.BaseActivity;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.views.ListEmptyView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.City;
import com.renroria.bbteacher.entity.SelectDistrictEvent;
import com.renroria.bbteacher.ui.adapter.CityAdapter;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;
import com.renroria.bbteacher.view.SlideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity {
    @BindView(R.id.provincial_area_select_lv)
    RecyclerView provincial_area_select_lv;
    @BindView(R.id.slideBar)
    SlideBar slideBar;
    @BindView(R.id.tvLetter)
    TextView tvLetter;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    private CityAdapter mAdapter;
    private List<City> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.select_city);
        // Registering here and unregistering in onDestroy lets a district event close this screen
        // while the district screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.chose_city);
        mPageTitle.hideMoreBtn();
        // Fixes the pinyin of these four city names, so their spelling, and with it their sort
        // position, comes from this map.
        Pinyin.init(Pinyin.newConfig().with(new PinyinMapDict() {
            @Override
            public Map<String, String[]> mapping() {
                HashMap<String, String[]> map = new HashMap<>();
                map.put("重庆", new String[]{"CHONG", "QING"});
                map.put("长春", new String[]{"CHANG", "CHUN"});
                map.put("长沙", new String[]{"CHANG", "SHA"});
                map.put("长治", new String[]{"CHANG", "ZHI"});
                return map;
            }
        }));
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        // The adapter keeps this same list instance; getProviceInfo clears and refills it, then
        // notifies the adapter.
        list = new ArrayList<>();
        provincial_area_select_lv.setLayoutManager(llm);
        provincial_area_select_lv.setHasFixedSize(true);
        if (Build.VERSION.SDK_INT >= 21) {
            provincial_area_select_lv.setNestedScrollingEnabled(false);
        }

        mAdapter = new CityAdapter(list, onItemClickListener);
        provincial_area_select_lv.setAdapter(mAdapter);
        // The same pid and level pair is sent again when the user retries.
        getProviceInfo("-1", "2");
        slideBar.setChooseColor(R.color.theme_main);
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean running, String letter) {
                // Only the first character of the touched letter is looked up. The row at that
                // position scrolls to the top, and the letter stays in the overlay until
                // onMotionEventEnd hides it.
                if (!TextUtils.isEmpty(letter) && letter.length() > 0) {
                    int pos = mAdapter.getPositionByLetter(letter.charAt(0));
                    HhixLog.e("pos", "letter=" + letter + ",pos=" + pos);
                    llm.scrollToPositionWithOffset(pos, 0);
                    tvLetter.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvLetter, View.VISIBLE);
                    tvLetter.setText(letter);
                }
            }

            @Override
            public void onMotionEventEnd() {
                tvLetter.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvLetter, View.GONE);
            }
        });
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only a panel in the Failed state retries; taps while it is loading or showing no
                // data are ignored.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    getProviceInfo("-1", "2");
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Orders cities by their spelling string, so "CHANG SHA" sorts before "CHONG QING".
     */
    private Comparator nameCompartor = new Comparator<City>() {
        @Override
        public int compare(City o1, City o2) {
            return o1.spell.compareTo(o2.spell);
        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions are checked against the current list, which is sorted before the adapter
            // is notified, so a row's position matches its list entry.
            if (list != null && !list.isEmpty() && position >= 0 && position < list.size()) {
                Intent intent = new Intent(SelectCityActivity.this, SelectDistrictActivity.class);
                intent.putExtra("pid", list.get(position).id);
                intent.putExtra("city", list.get(position).name);
                startActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    private void getProviceInfo(String pid, String level) {
        // Clearing first means a retry does not add to an earlier partial result.
        list.clear();
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("pid", pid);
        requestParams.put("level", level);
        mCommCall = HttpApiUtils.get("v1/api/common/arealist", requestParams, new ResultCallBack() {

            @Override
            public void onSuccess(String url, String data, String message) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Each element must carry id and name strings. A malformed element ends
                        // parsing there, and the cities added before it are kept.
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            City city = new City();
                            city.id = obj.getString("id");
                            city.name = obj.getString("name");
                            // The name's pinyin, with its syllables separated by spaces, is the
                            // key the sort uses.
                            city.spell = Pinyin.toPinyin(city.name, " ");
                            list.add(city);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // At least one parsed city hides the loading panel; none switches it to the
                    // no-data state. An empty response string changes neither.
                    if (list == null || list.isEmpty()) {
                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                    } else {
                        loadingPanel.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(loadingPanel, View.GONE);
                    }

                    Collections.sort(list, nameCompartor);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
                // The Failed state, which enables retry taps, is set only while the panel is still
                // visible.
                if (loadingPanel.getVisibility() == View.VISIBLE) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        });
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDistrictSelected(SelectDistrictEvent event) {
        // Only events named select_district close the screen; priority 1 delivers this one ahead
        // of lower-priority subscribers.
        if (event.event.equals("select_district")) {
            SelectCityActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
