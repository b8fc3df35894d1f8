/*
 * RecyclerView adapter base that owns the item list and a single selection index, where -1 means
 * none. onBindViewHolder tags each row view with its position, and onClick turns a tagged view
 * back into setSelectIndex. The insert and remove methods shift the selection and rebind the
 * trailing rows so the tags stay correct. Subclasses create view holders whose init and update
 * fill the rows.
 */
package com.cynelor.library.mvpbase.baseImpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder<T>> implements View.OnClickListener {

    public static final int ITEM_TYPE_NOMARL = 1;
    public static final int ITEM_TYPE_SUB1 = 2;
    public static final int ITEM_TYPE_SUB2 = 3;

    protected Context context;
    protected List<T> data;
    protected int selectIndex = -1;
    protected boolean selectedRepeatEvent = true;
    protected LayoutInflater inflater;

    protected OnClickEventListener<T> listener;

    public BaseAdapter(Context context) {
        this.context = context;
        data = new ArrayList<T>();
        // The context must be an Activity, or this cast throws.
        inflater = ((Activity) context).getLayoutInflater();

    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = data.get(position);
        holder.itemView.setTag(position);
        holder.update(item);
    }

    public T getSelectItem() {
        // Null when nothing is selected or the selected index is past the current end of the list.
        if (selectIndex == -1 || selectIndex >= data.size()) return null;
        return data.get(selectIndex);
    }

    public void setSelectIndex(int index) {
        // data.get runs first, so an out-of-range index throws before any state changes.
        T item = data.get(index);
        if (index == selectIndex && !selectedRepeatEvent) return;
        // The listener fires before selectIndex moves, so getSelectIndex called inside it still
        // returns the old row. Example: with row 2 selected, selecting 5 rebinds rows 2 and 5 and
        // leaves selectIndex at 5.
        if (listener != null) {
            listener.onItemClick(item, index);
        }
        notifyItemChanged(selectIndex);
        notifyItemChanged(index);
        selectIndex = index;
    }

    public void setSelectedRepeatEvent(boolean selectedRepeatEvent) {
        this.selectedRepeatEvent = selectedRepeatEvent;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setListener(OnClickEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItemAtIndex(int index) {
        return data.get(index);
    }

    public void addItem(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addItems(List<T> items) {
        if (items != null) {
            int start = data.size();
            data.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void updateItem(T item) {
        int index = data.indexOf(item);
        if (index != -1) notifyItemChanged(index);
    }

    public void addItemAtIndex(T item, int index) {
        data.add(index, item);
        // The selection and the rows below move down one place; the rows are rebound so their
        // position tags follow.
        if (index <= selectIndex) selectIndex++;
        notifyItemInserted(index);
        // Example: inserting at 1 into five rows gives six. A selection at 3 becomes 4, and rows 2
        // to 5 are rebound.
        notifyItemRangeChanged(index + 1, data.size() - index - 1);
    }

    public void removeAtIndex(int index) {
        // Removing the selected row clears the selection; removing a row above it moves it up.
        if (index == selectIndex) {
            selectIndex = -1;
        } else if (index < selectIndex) {
            selectIndex--;
        }
        data.remove(index);
        notifyItemRemoved(index);
        // The rows below are rebound so their position tags follow.
        notifyItemRangeChanged(index, data.size() - index);
    }

    public void removeObject(T object) {
        int index = data.indexOf(object);
        // An object not in the list gives index -1, which leaves the selection unchanged. The
        // whole list is rebound afterwards.
        if (index == selectIndex) {
            selectIndex = -1;
        } else if (index != -1 && index < selectIndex) {
            selectIndex--;
        }
        data.remove(object);
        notifyDataSetChanged();
    }

    public void removeAll() {
        selectIndex = -1;
        data.clear();
        notifyDataSetChanged();
    }


    public void onClick(View v) {
        // The view must carry the Integer position tag set in onBindViewHolder, or the cast
        // throws.
        int index = (int) v.getTag();
        setSelectIndex(index);
    }


    public static abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        protected View view;

        public BaseViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            // init runs inside this constructor, before the subclass's own field initializers. A
            // subclass field that has an initializer therefore overwrites whatever init stored in
            // it.
            init();
        }

        public abstract void update(T data);

        public abstract void init();

        public Drawable findDrawbleById(int id) {
            return itemView.getResources().getDrawable(id, null);
        }

        public <V extends View> V findViewById(int id) {
            return view.findViewById(id);
        }

        public String getString(int resid) {
            return itemView.getResources().getString(resid);
        }
    }

    public interface OnClickEventListener<T> {
        void onItemClick(T data, int index);
    }


}
