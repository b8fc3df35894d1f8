/*
 * Base activity for presenter-driven screens. onCreate registers it with ActivityManager and
 * creates the presenter, setContentView binds ButterKnife views and applies full screen, and
 * onDestroy detaches the presenter and unbinds. Fragments are handled two ways: a replace-style
 * stack, mirrored in statck and fragmentLevel and popped by the back key, and tag-based show/hide
 * switching tracked by showFragmentTag. Touches outside a focused EditText hide the keyboard.
 * openPermission requests runtime permissions with a one-shot callback.
 */
package com.cynelor.library.mvpbase.baseImpl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cynelor.library.R;
import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;
import com.cynelor.library.utils.ActivityManager;
import com.cynelor.library.utils.ScreenUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Stack;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView, View.OnClickListener {
    private static final int REQUEST_PERMISSION_CODE = 0x1001;
    /**
     * Negative sentinels that getFragment(int) accepts in place of a stack index.
     */
    public static final int STATCK_TOP = -1;//fragment栈最上层
    public static final int STATCK_FIRST = -2;//fragment栈底部
    public static final int STATCK_TOP_BACK = -3;//fragment栈上面一层
    protected P presenter;
    public Context context;

    private OnPermission lisener;
    private String showFragmentTag;
    /**
     * Number of fragments pushed by addFragmentToStatck and not yet popped. It is pushed and
     * popped together with statck, so it always equals statck's size.
     */
    private int fragmentLevel = 0;
    private Stack<Fragment> statck = new Stack<Fragment>();
    private Unbinder unbinder;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeStatusBarTextColor(true);
        this.getWindow().setNavigationBarColor(Color.BLACK);
        context = this;
        initLanguage();
        ActivityManager.getAppInstance().addActivity(this);
        presenter = initPresenter();
        setStatusBarColor();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void initLanguage() {

    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow inflation so the annotated views exist. The unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        ScreenUtils.fullScreen(this);
    }

    public void changeStatusBarTextColor(boolean isBlack) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the decor view's whole flag set, so either branch
            // clears any other visibility flags set earlier.
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复状态栏白色字体
            }
        }
    }

    public void setHead(int viewId) {
        View view = findViewById(viewId);
        // Raises the view's top padding to the status bar height and keeps the other three
        // paddings. The id must exist in the current layout.
        view.setPadding(view.getPaddingLeft(), ScreenUtils.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public abstract P initPresenter();

    @Override
    public void showLoadingDialog(String head) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    /**
     * Example with three stacked fragments: STATCK_FIRST gives index 0, STATCK_TOP gives 2 and
     * STATCK_TOP_BACK gives 1. With one fragment, STATCK_TOP_BACK gives null. Any other value is a
     * bottom-based index and must be below the stack size.
     */
    public Fragment getFragment(int level) {
        if (statck.isEmpty()) {
            return null;
        }
        if (level == STATCK_FIRST) {
            level = 0;
        } else if (level == STATCK_TOP) {
            level = statck.size() - 1;
        } else if (level == STATCK_TOP_BACK) {
            if (statck.size() > 1) {
                level = statck.size() - 2;
            } else {
                return null;
            }
        }
        return statck.get(level);
    }

    public Boolean hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // True only if the keyboard was showing and has now been hidden.
            return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its window
     * rectangle; the edges count as outside. Example: an EditText at (100, 200) sized 300 by 50
     * keeps only touches with 100 < x < 400 and 200 < y < 250.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A tap outside the focused field that actually hides the keyboard is consumed, so it
            // does not also reach the view underneath. If the keyboard was already hidden, the tap
            // dispatches normally.
            if (isShouldHideInput(v, ev)) {
                if (hideInputMethod(v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Undoes one addFragmentToStatck by queuing a back-stack pop (which runs asynchronously) and
     * dropping the mirror entry. Returns false when nothing was pushed.
     */
    public boolean popFragment() {
        if (fragmentLevel > 0) {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
            statck.pop();
            fragmentLevel--;
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The back key pops a stacked fragment through popFragment, so statck and fragmentLevel
        // follow the fragment manager's back stack.
        if (!popFragment()) super.onBackPressed();
    }

    public void clearFragmentStatck() {
        FragmentManager fm = getSupportFragmentManager();
        while (fragmentLevel > 0) {
            fm.popBackStack();
            statck.pop();
            fragmentLevel--;
        }
    }

    public void addFragmentToStatck(Class clz, int layoutID) {
        addFragmentToStatck(clz, layoutID, null);
    }

    public void addFragmentToStatck(Class clz, int layoutID, Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        try {
            // clz needs a public no-argument constructor. bundle may be null, which gives the
            // fragment no arguments.
            Fragment fragment = (Fragment) clz.getConstructor().newInstance();
            fragment.setArguments(bundle);
            transaction.replace(layoutID, fragment);
            transaction.addToBackStack(null);
            // The count and mirror stack grow only when instantiation succeeds. On a reflection
            // failure the trace is printed and an empty transaction is still committed.
            fragmentLevel++;
            statck.push(fragment);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets this run after the activity state is saved, at the cost of
        // losing the change if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    protected <F extends BaseFragment> F getFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            return null;
        }
        return (F) fragment;
    }

    protected BaseFragment showFragment(Class clz, int layoutID, String tag) {
        // Asking for the fragment already shown returns it without any transaction.
        if (tag != null && tag.equals(showFragmentTag))
            return getFragment(showFragmentTag);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment showFragment = fm.findFragmentByTag(showFragmentTag);

        // The current tab-style fragment is hidden, not removed, so returning to it shows the same
        // instance with its state.
        if (showFragment != null) {
            transaction.hide(showFragment);
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            try {
                // On a reflection failure, fragment stays null, the current fragment is still
                // hidden, the tag is recorded and null is returned.
                fragment = (Fragment) clz.getConstructor().newInstance();
                Log.i(BaseActivity.class.getName() + "000:", fragment.toString());
                transaction.add(layoutID, fragment, tag);
                Log.i(BaseActivity.class.getName() + "111:", fragment.toString());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(fragment);
        }
        // Unlike addFragmentToStatck, this uses commit, which throws if called after the
        // activity's state has been saved.
        transaction.commit();

        showFragmentTag = tag;

        // The fragment must be a BaseFragment, or this cast throws.
        return (BaseFragment) fragment;
    }

    public void setStatusBarColor() {
        ScreenUtils.setWindowStatusBarColor(this, R.color.status_bar);
    }

    public void onClick(View v) {

    }

    public int getColorForResId(int resid) {
        return ResourcesCompat.getColor(getResources(), resid, null);
    }

    public float getDissiomForResId(int resid) {
        return getResources().getDimension(resid);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getAppInstance().removeActivity(this);
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }

    public void openPermission(String[] permissions, OnPermission lisener) {
        // The && keeps checkSelfPermission, added in API 23, off older devices, which are answered
        // with success at once. An empty array also reports success immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !allGranted(permissions)) {
            // Every listed permission is requested, including those already granted. The listener
            // is stored for onRequestPermissionsResult, and a second call made before the answer
            // replaces it.
            this.requestPermissions(permissions, 1);
            this.lisener = lisener;
        } else {
            if (lisener != null) {
                lisener.onOpenSuccess();
            }
        }
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A fragment's own request is answered to that fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Success needs every result to be granted, so an empty result array leaves isOpen true
        // and reports success. Any request code is handled the same way.
        boolean isOpen = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isOpen = false;
                break;
            }
        }
        if (lisener != null) {
            if (isOpen) {
                lisener.onOpenSuccess();
            } else {
                lisener.onOpenFail();
            }
            lisener = null;
        }
    }

    /**
     * One-shot answer to openPermission: success when all requested permissions are granted, fail
     * otherwise.
     */
    public interface OnPermission {
        void onOpenSuccess();

        void onOpenFail();
    }
}
