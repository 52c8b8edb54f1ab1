/*
 * Lets the user pick one or more clock-in frequencies from a fixed string-array resource and hands
 * the picks back to the caller. initData copies any preselected beans from the
 * "select_clock_frequency" extra into checkedLists. It then builds one row per resource string,
 * using the string's array index as its id, marks rows whose id matches a preselected bean, and
 * passes the rows to the base list class. onItemClick toggles a row and keeps checkedLists sorted
 * by id. The title's confirm action is enabled only while something is checked, and it returns
 * checkedLists under the same extra key with RESULT_OK.
 */
package com.renroria.bbteacher.ui.activitys.clockin;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;

import com.hhixtech.lib.base.BaseListActivity;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClockInCusBean;
import com.hhixtech.lib.utils.HhixLog;
import com.hhixtech.lib.utils.StringUtils;
import com.hhixtech.lib.views.PageTitleView;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.adapter.ClockInChooseFrequencyAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClockInChooseFrequencyActivity extends BaseListActivity<ClockInCusBean,ClockInChooseFrequencyAdapter> implements CommonRecyclerAdapter.OnItemClickListener<ClockInCusBean>{

    private ClockInChooseFrequencyAdapter clockInChooseFrequencyAdapter;

    private List<ClockInCusBean > checkedLists = new ArrayList<>();

    @Override
    protected ClockInChooseFrequencyAdapter getAdapter() {
        // The field is kept because initData and onItemClick both call into it, so they depend on
        // getAdapter having run first.
        clockInChooseFrequencyAdapter = new ClockInChooseFrequencyAdapter(this, mDataList);
        return clockInChooseFrequencyAdapter;
    }


    @Override
    protected void initView() {
        super.initView();
        mRealContent.setBackgroundColor(ContextCompat.getColor(app, R.color.white));
    }

    @Override
    protected void initData() {
        changeToLoadingState();
        // With no preselected list from the caller, confirm starts disabled.
        if (getIntent()!=null&&getIntent().getParcelableArrayListExtra("select_clock_frequency")!=null){
            List<ClockInCusBean> preChecked = getIntent().getParcelableArrayListExtra("select_clock_frequency");
            checkedLists.clear();
            checkedLists.addAll(preChecked);
            mPageTitle.setMoreTextEnable(checkedLists.size()>0);
        }else {
            mPageTitle.setMoreTextEnable(false);
        }
        mPageTitle.setTitleName(StringUtils.getString(R.string.clock_in_choose_frequency));
        mPageTitle.setMoreText(StringUtils.getString(R.string.str_sure2));
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // Confirm returns only a non-empty selection; an empty one just disables the
                // button again.
                if (checkedLists.size()>0) {
                    Intent intent = new Intent();
                    // The cast holds because checkedLists is always created as an ArrayList.
                    intent.putParcelableArrayListExtra("select_clock_frequency", (ArrayList<? extends Parcelable>) checkedLists);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    mPageTitle.setMoreTextEnable(false);
                }

            }
        });
        String []tabs = getResources().getStringArray(R.array.clock_frequency);
        List<ClockInCusBean> datas = new ArrayList<>();
        for (int i=0;i<tabs.length;i++){
            ClockInCusBean clockInCusBean = new ClockInCusBean();
            // The id is the row's array index, which the next loop relies on. A preselected bean
            // with id 2 checks datas.get(2), and an id outside the array throws
            // IndexOutOfBoundsException.
            clockInCusBean.id = i;
            clockInCusBean.name = tabs[i];
            clockInCusBean.checked = false;
            Collections.addAll(datas, clockInCusBean);
        }

        // Preselected beans are matched to fresh rows by id only; the rows themselves are new
        // objects.
        for (int i=0;i<checkedLists.size();i++){
            int index = checkedLists.get(i).id;
            datas.get(index).checked = true;
        }

        clockInChooseFrequencyAdapter.setOnItemClickListener(this);

        dealStateAfterRefreshOrLoadMore(datas, true, true, false);
    }


    @Override
    public void onItemClick(int position, ClockInCusBean data) {
        data.checked = !data.checked;

        if (data.checked){
            checkedLists.add(data);
        }else {
            checkedLists.remove(data);
        }

        // checkedLists is re-sorted after each toggle, so the result always comes back in resource
        // order no matter the tapping order.
        clockInChooseFrequencyAdapter.notifyItemChanged(position,data);
        //排序
        Collections.sort(checkedLists, new Comparator<ClockInCusBean>() {

            @Override
            public int compare(ClockInCusBean o1, ClockInCusBean o2) {

                // Subtracting ids gives ascending order. Ids from initData are small array
                // indices, so the difference cannot overflow.
                return o1.id -o2.id;
            }
        });
        // Recomputed on every toggle, so unchecking the last row disables confirm at once.
        mPageTitle.setMoreTextEnable(checkedLists.size()>0);

        HhixLog.e(checkedLists.toString());

    }

    @Override
    public void onItemLongClick(int position, ClockInCusBean data) {

    }
}
