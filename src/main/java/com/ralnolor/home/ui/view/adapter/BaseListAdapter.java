/*
 * Holds a list of IAdapterViewEntity rows and gives ListView the count, the items, and each row's
 * position as its id. Subclasses still have to supply getView.
 */
package com.ralnolor.home.ui.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ralnolor.home.ui.view.entity.IAdapterViewEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView的Adapter基类，数据是 IAdapterViewEntity 列表
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;
    protected List<IAdapterViewEntity> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows and redraws the list; null clears it.
     */
    public void setItems(List<IAdapterViewEntity> items) {
        // Keeps the caller's list by reference, so later edits to that list show up only after the
        // next notifyDataSetChanged.
        this.items = items == null ? new ArrayList<IAdapterViewEntity>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public IAdapterViewEntity getItem(int position) {
        // position must be in 0..getCount()-1, or List.get throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a row across setItems.
        return position;
    }
}
