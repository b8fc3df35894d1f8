/*
 * Base fragment that builds its presenter through initPresenter, runs firstLoad once per fragment
 * instance, and swaps child fragments by tag. onCreate creates the presenter and resets the flags.
 * onActivityCreated marks the view as created and triggers the first load. setUserVisibleHint and
 * onResume trigger it again only when the view exists and the hint is visible, and isFirst keeps
 * firstLoad to a single run. onDestroyView detaches the presenter and clears the view flag but
 * leaves isFirst false, so a recreated view does not repeat firstLoad.
 */
package com.cynelor.library.mvpbase.baseImpl;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.View;

import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

import java.lang.reflect.InvocationTargetException;

/**
 * P is the presenter type that subclasses return from initPresenter.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView, View.OnClickListener {

    public static final int CALL_BACK_CODE_DEFAULT = 0x00000000;
    public static final int CALL_BACK_CODE_INSTANCE = 0x00000001;
    protected P presenter;
    /**
     * Set in onCreate by a plain cast, so a host that is not a BaseActivity throws
     * ClassCastException there.
     */
    public BaseActivity activity;
    public Context context;
    /**
     * True between onActivityCreated and onDestroyView; visibility hints are acted on only while
     * it holds.
     */
    private boolean isViewCreate = false;
    private boolean isViewVisible = false;
    /**
     * Cleared after the first visibleToUser call and set back to true only by initVariable in
     * onCreate.
     */
    private boolean isFirst = true;
    protected View rootView; //根视图

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        activity = (BaseActivity) getActivity();
        // Runs after initPresenter, so a subclass presenter is built while the flags still hold
        // their previous values.
        initVariable();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreate = true;
        // Called without checking isViewVisible, so firstLoad runs here even if no visibility hint
        // has arrived yet.
        visibleToUser();
    }

    public boolean isFirst() {
        return isFirst;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onActivityCreated is only recorded; onResume or
        // onActivityCreated acts on it later.
        isViewVisible = isVisibleToUser;
        if (isViewVisible && isViewCreate) {
            visibleToUser();
        }
    }


    public <T extends Fragment> T findFragment(String tag) {
        // Unchecked cast: a fragment of another type fails with ClassCastException where the
        // result is assigned.
        return (T) getChildFragmentManager().findFragmentByTag(tag);
    }


    /**
     * Tag of the child fragment shown last; null until the first showFragment call.
     */
    private String showFragmentTag;

    /**
     * FragmentManager 展示不同的Fragment
     */
    public Fragment showFragment(Class fragmentClass, int containerId, String tag) {
        return showFragment(fragmentClass, containerId, tag, null);
    }

    public Fragment showFragment(Class fragmentClass, int containerId, String tag,
                                 Bundle args) {
        // Asking again for the current tag does nothing and returns null, and a null tag never
        // matches here.
        if (tag != null && tag.equals(showFragmentTag)) {
            return null;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment curFrag = fm.findFragmentByTag(showFragmentTag);
        if (curFrag != null) {
            ft.hide(curFrag);
        }
        // An existing fragment with the tag is only shown again, so it keeps its state and
        // arguments.
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                // Needs a public no-arg constructor. On any reflection failure the stack trace is
                // printed and fragment stays null, yet the commit below still hides the old
                // fragment, records the tag and returns null.
                fragment = (Fragment) fragmentClass.getConstructor().newInstance();
                fragment.setArguments(args);
                Log.i(BaseActivity.class.getName()+"000:", fragment.toString());
                ft.add(containerId, fragment, tag);
                Log.i(BaseActivity.class.getName()+"111:", fragment.toString());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            ft.show(fragment);
        }
        // Commits even after state has been saved, so this change can be lost if the fragment is
        // later restored.
        ft.commitAllowingStateLoss();
        showFragmentTag = tag;

        return fragment;
    }

    /**
     * 如需要callBack,请重写
     */
    public void callBack(int code) {

    }




    public int getColorForResId(int resId) {
        // A null theme resolves the color without theme attributes.
        return ResourcesCompat.getColor(getResources(), resId, null);
    }



    public abstract P initPresenter();


    @Override
    public void onResume() {
        super.onResume();
        if (isViewVisible && isViewCreate) {
            visibleToUser();
        }

    }


    protected void firstLoad() {
        //作为回调方法供子类使用
        Log.i(BaseFragment.class.getSimpleName(), "ViewPagerFragment First Load.............");
    }

    /**
     * 初始化相关参数
     */
    private void initVariable() {
        // Resets all three flags together so a fresh onCreate starts with no view, no visibility
        // and a pending first load.
        isViewCreate = false;
        isViewVisible = false;
        isFirst = true;
    }

    protected void visibleToUser() {
        if (isFirst) {
            firstLoad();
            isFirst = false;
        }
    }

    public void openPermission(String[] permission, BaseActivity.OnPermission onPermission) {
        // Only forwards to a BaseActivity host; with any other host, or none, the request is
        // dropped silently.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).openPermission(permission, onPermission);
        }

    }




    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detached here rather than in onDestroy, so the presenter must not push updates to a
            // view that no longer exists.
            presenter.detach();
        }
        isViewCreate = false;
        super.onDestroyView();
    }


}
