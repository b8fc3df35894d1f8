/*
 * A bottom-anchored picker with three buttons, each reporting one Contact.Service constant by its
 * enum name to a registered OnServiceResultLisenter. The caller builds the dialog, sets the
 * listener through the chained setter, and shows it. The view is inflated once in onCreateView and
 * reused. A click never dismisses the dialog, so the listener or caller must close it.
 */
package com.du.qzd.views.dialog;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.du.qzd.R;
import com.du.qzd.utils.Contact;
import com.du.qzd.views.dialog.base.BaseDialogFragment;

public class ChoseServiceDialog extends BaseDialogFragment implements View.OnClickListener {

    public final static String TAG = "ChoseServiceDialog";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a new process-wide StrictMode VM policy each time the dialog is created, so the
        // effect reaches the whole app, not only this fragment.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public ChoseServiceDialog() {

    }

    @Override
    public boolean backGroundAlpha() {
        return false;
    }

    OnServiceResultLisenter serviceResultLisenter;

    public interface OnServiceResultLisenter {
        void onServiceResult(String serviceName);
    }

    public ChoseServiceDialog setServiceResultLisenter(OnServiceResultLisenter serviceResultLisenter) {
        this.serviceResultLisenter = serviceResultLisenter;
        return this;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept from an earlier call, so the layout is inflated and the three click
        // listeners are attached only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_chose_service, container, false);
            rootView.findViewById(R.id.debug).setOnClickListener(this);
            rootView.findViewById(R.id.release).setOnClickListener(this);
            rootView.findViewById(R.id.relase1).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing and the dialog stays open, though onStart makes it
        // cancelable by back press.
        if (serviceResultLisenter == null) return;
        switch (v.getId()) {
            case R.id.debug:
                serviceResultLisenter.onServiceResult(Contact.Service.Debug.name());
                break;

            case R.id.release:
                serviceResultLisenter.onServiceResult(Contact.Service.Relase.name());
                break;

            case R.id.relase1:
                serviceResultLisenter.onServiceResult(Contact.Service.Relase1.name());
                break;
        }
    }
}
