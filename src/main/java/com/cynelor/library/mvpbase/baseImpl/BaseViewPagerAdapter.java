/*
 * Pager adapter that shows one page per item in its data list. A page view comes from the recycle
 * queue, or from getView when the queue is empty, and bindData then fills it. Removed pages go
 * back into the queue. Each list change calls notifyDataSetChanged, and getItemPosition makes the
 * pager rebuild every page.
 */
package com.cynelor.library.mvpbase.baseImpl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {



    protected LayoutInflater inflater;


    // recycled item views, reused by instantiateItem
    protected Queue<View> queue;

    /**
     * Package-private, so subclasses in other packages change the items only through the add and
     * remove methods.
     */
    List<T> data = new ArrayList<T>();
    protected Context context;
    protected int CACHE_ITEM_COUNT = 5;

    public BaseViewPagerAdapter(Context context) {
        this.context = context;
        this.queue = new ArrayDeque<>();
        // The context must be an Activity; any other Context throws ClassCastException.
        this.inflater = ((Activity) context).getLayoutInflater();
    }

    /**
     * Called only when no recycled view is waiting. It must return a view without adding it to the
     * container, because instantiateItem adds it.
     */
    public abstract View getView(ViewGroup container, int position);

    /**
     * Also called for recycled views, so it must overwrite every part of the view that an earlier
     * item set.
     */
    public  abstract void bindData(View view, T data, int position);

    @Override
    public int getCount() {
        return data.size();
    }



    public void clearAllItem() {
        data.clear();
        notifyDataSetChanged();
    }

    public void removeItemAtIndex(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..size-1.
        data.remove(index);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first element equal to item; the pages still refresh when nothing
        // matched.
        data.remove(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt on notifyDataSetChanged, so no page keeps an item the list no
        // longer holds at its position.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity is compared directly.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewItem = queue.poll();
        if( viewItem == null) {
            viewItem = getView(container, position);
        }
        bindData(viewItem, data.get(position), position);
        container.addView(viewItem);
        return viewItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if( object instanceof View) {
            View view = (View) object;
            container.removeView(view);
            // The queue has no limit, and each destroyed page stays in it until instantiateItem
            // takes it out.
            queue.add(view);
        }
    }


}
