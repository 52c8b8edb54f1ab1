/*
 * Builds its whole UI in code: a header with a title and OK button, a row of three level tabs, and
 * a fixed-height list of areas for the current level. mLevel, the per-level name and code arrays
 * and mComplete are the shared state. Choosing a row fills the current level, clears every deeper
 * level and loads the next. refreshTabs repaints the tabs and OK from that state, and each load
 * bumps a request counter so only the newest response fills the list.
 */
package com.hhixtech.lib.views.addresspicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hhixtech.lib.R;
import com.hhixtech.lib.httpapi.HttpApiUtils;
import com.hhixtech.lib.httpapi.ProxyInfo;
import com.hhixtech.lib.httpapi.ResultCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Three-level address picker: province / city / district. Areas are loaded level by level from the
 * server's v1/api/common/arealist (province: pid -1, level 1; city: pid the province id, level 2;
 * district: pid the city id, level 3). Three tabs at the top show the names chosen; tapping a tab
 * goes back to that level to choose again. Once a district is chosen (or the next level has no
 * areas) "OK" can be tapped, which calls back with "province city district" and the three codes.
 */
public class AddressPickerView extends LinearLayout {

    private static final String AREA_LIST = "v1/api/common/arealist";
    private static final int LEVELS = 3;

    private final TextView[] mTabs = new TextView[LEVELS];
    private final String[] mNames = new String[LEVELS];
    private final String[] mCodes = new String[LEVELS];
    private final List<String> mItemNames = new ArrayList<>();
    private final List<String> mItemIds = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private final TextView mSureBtn;
    /**
     * Index 0..2 of the level the list shows; it also picks the highlighted tab and the slot that
     * choose writes to.
     */
    private int mLevel;
    private int mRequest;
    /**
     * True once the district is chosen or a lower level came back empty; it gates OK.
     */
    private boolean mComplete;
    private OnAddressPickerSureListener mSureListener;

    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.lib_view_white));
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(R.string.lib_view_picker_address_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(ContextCompat.getColor(context, R.color.lib_view_text));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSureBtn = new TextView(context);
        mSureBtn.setText(R.string.lib_dialog_ok);
        mSureBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSureBtn.setTextColor(ContextCompat.getColor(context, R.color.lib_view_blue));
        header.addView(mSureBtn);
        addView(header);

        LinearLayout tabs = new LinearLayout(context);
        tabs.setPadding(padding, 0, padding, 0);
        int[] hints = {R.string.lib_view_picker_province, R.string.lib_view_picker_city, R.string.lib_view_picker_district};
        for (int i = 0; i < LEVELS; i++) {
            final int level = i;
            TextView tab = new TextView(context);
            tab.setHint(hints[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(0, (int) (8 * density), padding, (int) (8 * density));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A deeper tab works only once the level above it has a code, since that code
                    // is the pid of the request; the province tab always works.
                    if (level == 0 || mCodes[level - 1] != null) {
                        loadLevel(level);
                    }
                }
            });
            mTabs[i] = tab;
            tabs.addView(tab);
        }
        addView(tabs);

        ListView list = new ListView(context);
        // The adapter holds mItemNames itself, so the list is changed in place and
        // notifyDataSetChanged is called instead of building a new adapter.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItemNames);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (300 * density)));

        mSureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mComplete && mSureListener != null) {
                    StringBuilder address = new StringBuilder();
                    for (String name : mNames) {
                        if (!TextUtils.isEmpty(name)) {
                            // Empty levels are skipped, so an address completed at the city level
                            // reads just province and city with one space between.
                            address.append(address.length() > 0 ? " " : "").append(name);
                        }
                    }
                    // Codes of levels not chosen are passed as null.
                    mSureListener.onSureClick(address.toString(), mCodes[0], mCodes[1], mCodes[2]);
                }
            }
        });
        refreshTabs();
        loadLevel(0);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        mSureListener = listener;
    }

    private void choose(int position) {
        mNames[mLevel] = mItemNames.get(position);
        mCodes[mLevel] = mItemIds.get(position);
        // Deeper choices depend on this one, so they are cleared; tabs beyond the next one then
        // hide in refreshTabs.
        for (int i = mLevel + 1; i < LEVELS; i++) {
            mNames[i] = null;
            mCodes[i] = null;
        }
        // Only a district choice completes here. Choosing a province or city sets mComplete to
        // false, so an earlier complete pick is undone until the new chain finishes.
        mComplete = mLevel == LEVELS - 1;
        refreshTabs();
        if (!mComplete) {
            loadLevel(mLevel + 1);
        }
    }

    private void loadLevel(final int level) {
        mLevel = level;
        final int request = ++mRequest;
        // The old rows are cleared at once so a stale list cannot be tapped while the new one
        // loads. choose reads names and ids by the same position, so both lists must stay the same
        // length.
        mItemNames.clear();
        mItemIds.clear();
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>();
        // The province level asks with pid -1; deeper levels use the code chosen one level up,
        // which the tab guard and choose make sure is set.
        params.put("pid", level == 0 ? "-1" : mCodes[level - 1]);
        params.put("level", String.valueOf(level + 1));
        HttpApiUtils.get(AREA_LIST, params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                // a later request (which also set mLevel) owns the list now
                if (request != mRequest) {
                    return;
                }
                // Empty data leaves the list empty; each area object supplies an id and a name,
                // added in the same order.
                JSONArray array = TextUtils.isEmpty(data) ? null : JSONArray.parseArray(data);
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject area = array.getJSONObject(i);
                        mItemIds.add(area.getString("id"));
                        mItemNames.add(area.getString("name"));
                    }
                }
                // a place with no lower level (e.g. a city without districts) is complete as it is
                if (mItemNames.isEmpty() && level > 0) {
                    mComplete = true;
                    refreshTabs();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // the list stays empty, as loadLevel left it
            }
        });
        // Runs before the response arrives, so the tab of the level being loaded is highlighted at
        // once.
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < LEVELS; i++) {
            mTabs[i].setText(mNames[i]);
            mTabs[i].setTextColor(ContextCompat.getColor(getContext(),
                    i == mLevel ? R.color.lib_view_blue : R.color.lib_view_text));
            // A tab shows once the level above has a code; the province tab always shows.
            mTabs[i].setVisibility(i == 0 || mCodes[i - 1] != null ? VISIBLE : GONE);
        }
        // OK is disabled and faded until complete; the click handler also checks mComplete.
        mSureBtn.setEnabled(mComplete);
        mSureBtn.setAlpha(mComplete ? 1f : 0.4f);
    }
}
