package com.du.qzd.presenter.contact;

import com.du.qzd.model.bean.TaskOrderBean;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

import java.util.List;

public interface TaskListContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onTaskList(List<TaskOrderBean> taskOrderList);

    }

    interface presenter extends BasePresenter {
        /**
         * Shares the name onTaskList with the view callback but takes the list type instead of a
         * list.
         */
        void onTaskList(int type);
    }
}
