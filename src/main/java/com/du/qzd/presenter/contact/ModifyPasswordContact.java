package com.du.qzd.presenter.contact;

import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

public interface ModifyPasswordContact {

    interface view extends BaseView {
        void onErrorCode(int code, String msg);

        void onModifyPassword();
    }

    interface presenter extends BasePresenter {
        /**
         * Takes the old password together with the new one. onModifyPassword carries no data.
         */
        void modifyPassword(String oldPassword, String newPassword);
    }
}
