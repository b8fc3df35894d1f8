/*
 * Shows the task orders of one type in a pull-to-refresh list. A request for the current type goes
 * to the presenter on first load, on setType once the page has loaded, and on pull to refresh; the
 * presenter answers with onTaskList or onErrorCode, and both stop the refresh spinner and hide the
 * loading view. Tapping an order opens a confirm dialog with the passenger's phone number and
 * calls it on OK. The fragment is registered with EventBus from onCreate to onDestroy so a
 * language change re-translates its view tree.
 */
package com.du.qzd.views.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.du.qzd.R;
import com.du.qzd.model.bean.TaskOrderBean;
import com.du.qzd.presenter.contact.TaskListContact;
import com.du.qzd.presenter.presenter.TaskListPresenter;
import com.du.qzd.utils.TelNumMatch;
import com.du.qzd.utils.TimeUtils;
import com.du.qzd.utils.ToastUtil;
import com.du.qzd.views.adapter.OrderListAdapter;
import com.du.qzd.views.dialog.TextAskDialog;
import com.du.qzd.views.dialog.base.BaseDialogFragment;
import com.cynelor.library.eventbus.BusEvent;
import com.cynelor.library.lang.util.ViewUtil;
import com.cynelor.library.mvpbase.baseImpl.BaseAdapter;
import com.cynelor.library.mvpbase.baseImpl.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：订单列表页面
 */
public class OrderListFrag  extends BaseFragment<TaskListContact.presenter> implements
        TaskListContact.view, BaseAdapter.OnClickEventListener<TaskOrderBean>,
        OnRefreshListener {
    /**
     * Order type sent with every list request; type 1 also gets the same-day filter in onTaskList.
     */
    int type = 1;
    OrderListAdapter adapter;
    View llLoading;
    LinearLayout llNoData;
    SmartRefreshLayout refreshLayout;
    RecyclerView rvList;

    /**
     * While isFirst() is true, only the field changes, and firstLoad later requests that type.
     * After that, the loading view is shown and the list is requested at once.
     */
    public void setType(int type) {
        this.type = type;
        if (!isFirst()) {
            llLoading.setVisibility(View.VISIBLE);
            presenter.onTaskList(type);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view and adapter are kept for later onCreateView calls, so the list keeps
        // its items when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_list, container, false);
            // The layout's root element is the SmartRefreshLayout itself.
            refreshLayout = (SmartRefreshLayout) rootView;
            refreshLayout.setOnRefreshListener(this);
            llNoData = rootView.findViewById(R.id.ll_nodata);
            rvList = rootView.findViewById(R.id.rv_list);
            llLoading = rootView.findViewById(R.id.ll_loading);
            rvList.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new OrderListAdapter(getContext());
            adapter.setListener(this);
            rvList.setAdapter(adapter);
            // INVISIBLE rather than GONE keeps the empty view's space in the layout.
            llNoData.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(BusEvent event){
        if (rootView == null)   return;
        if (event.equals(BusEvent.Lang)){
             ViewUtil.updateViewLanguage(rootView);
             exchangeLangForCode();
        }
    }

    protected void exchangeLangForCode(){

    }



    @Override
    protected void firstLoad() {
        super.firstLoad();
        llLoading.setVisibility(View.VISIBLE);
        presenter.onTaskList(type);
    }


    /**
     * The empty view follows the list from the server; a type 1 list whose orders all fall on
     * other days shows it too.
     */
    @Override
    public void onTaskList(List<TaskOrderBean> list) {
        refreshLayout.finishRefresh();
        llLoading.setVisibility(View.INVISIBLE);
        if (list == null || list.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.INVISIBLE);
        }
        // The list is filtered in place, so the caller's list object loses the removed orders too.
        if (list != null && list.size() > 0) {
            // 类型1只保留今天的订单
            if (type == 1) {
                Date now = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(now);
                int Y = cal.get(Calendar.YEAR);
                int M = cal.get(Calendar.MONTH);
                int D = cal.get(Calendar.DAY_OF_MONTH);
                // After remove(i) the next order moves into slot i, so i-- makes the loop check
                // that slot again. An order on the same day of the month as today but in another
                // month is removed, because mBef differs from M.
                for (int i = 0; i < list.size(); i++) {
                    TaskOrderBean data = list.get(i);
                    Date orderDate = TimeUtils.stringFormat(data.getTime());
                    // An order whose time cannot be parsed gives null and stays in the list.
                    if (orderDate != null) {
                        cal.setTime(orderDate);
                        int yBef = cal.get(Calendar.YEAR);
                        int dBef = cal.get(Calendar.DAY_OF_MONTH);
                        int mBef = cal.get(Calendar.MONTH);
                        if (yBef != Y || dBef != D || mBef != M) {
                            list.remove(i);
                            i--;
                        }
                    }
                }
                if (list.isEmpty()) llNoData.setVisibility(View.VISIBLE);
            }
        }
        // The adapter's items are replaced, not appended to, on every response.
        adapter.removeAll();
        adapter.addItems(list);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The list keeps its previous items; only the loading state is cleared and the message is
     * shown.
     */
    @Override
    public void onErrorCode(int code, String msg) {
        refreshLayout.finishRefresh();
        llLoading.setVisibility(View.INVISIBLE);
        ToastUtil.showError(msg);
    }

    @Override
    public void showLoadingDialog(String tip) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public TaskListContact.presenter initPresenter() {
        return new TaskListPresenter(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(TaskOrderBean data, int position) {
        // The dialog's message is the passenger's phone number, with a centred title, no title
        // image and a call button.
        TextAskDialog textAskDialog = new TextAskDialog()
                .setTitlePos(Gravity.CENTER).setMessage(data.getPassenger().getPhone())
                .showTitleImg(false).setSureText(getString(R.string.call));
        textAskDialog.setLisener(new BaseDialogFragment.ChoseLisener() {
            @Override
            public void onSelectOk() {
                // The number is read again from the tapped order when OK is pressed.
                TelNumMatch.call(activity, data.getPassenger().getPhone());
            }

            @Override
            public void onSelectCanel() {

            }
        });
        textAskDialog.show(getFragmentManager(), "TextAskDialog");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.autoRefresh();
        presenter.onTaskList(type);
        // The empty view stays hidden while the request runs; onTaskList shows it again if the new
        // list is empty.
        llNoData.setVisibility(View.INVISIBLE);
    }

}
