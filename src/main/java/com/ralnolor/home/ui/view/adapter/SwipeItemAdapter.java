/*
 * A BaseQuickAdapter that maps item types to layouts, can wrap each row in a swipe-menu layout,
 * and wires row drag and swipe handling. createBaseViewHolder inflates the row for a layout and,
 * when a menu creator is set, builds left and right menus and nests the row inside the swipe
 * layout. Binding first hands the holder to any menu views, then binds content and attaches drag
 * listeners. enableDragItem must run before rows bind for listeners to be attached. The drag and
 * swipe entry points change mData and report to listeners only while the matching flag is on.
 */
package com.ralnolor.home.ui.view.adapter;

import android.graphics.Canvas;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.ralnolor.home.R;
import com.ralnolor.home.support.swiperecyclerview.OnSwipeMenuItemClickListener;
import com.ralnolor.home.support.swiperecyclerview.SwipeMenu;
import com.ralnolor.home.support.swiperecyclerview.SwipeMenuCreator;
import com.ralnolor.home.support.swiperecyclerview.SwipeMenuLayout;
import com.ralnolor.home.support.swiperecyclerview.SwipeMenuView;
import com.ralnolor.home.ui.callback.DragViewListener;

import java.util.Collections;
import java.util.List;

/**
 * @Package: com.ralnolor.home.ui.view.adapter
 * @Description: 可以拖拽和滑动
 */
public abstract class SwipeItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Zero marks both "no drag view" and "no layout"; SparseIntArray.get also returns zero for a
     * missing key.
     */
    private static final int NO_RES_ID = 0;

    /**
     * The two maps are kept in step by addItemType; the reverse map lets createBaseViewHolder
     * recover the item type from a layout id.
     */
    private SparseIntArray layoutToType = new SparseIntArray();
    private SparseArray<Integer> typeToLayout = new SparseArray<>();
    /**
     * Reported for items that are not MultiItemEntity, such as null entries; setDefaultLayout
     * gives such items a layout.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xFF;

    // 菜单创建器
    private SwipeMenuCreator swipeMenuCreator;
    // 菜单Item点击监听
    private OnSwipeMenuItemClickListener swipeMenuClickListener;

    /**
     * Set by enableDragItem and cleared by disableDrag; every drag listener checks it and
     * dragEnabled when the event happens, not when the row was bound.
     */
    protected ItemTouchHelper itemTouchHelper;

    protected View.OnTouchListener touchListener; //触摸监听 drag
    protected View.OnLongClickListener longClickListener; //长按触摸 drag

    /**
     * The default zero makes the whole row the drag handle, started by long press.
     */
    protected int clickViewId = NO_RES_ID;//实现drag操作的View id

    protected boolean dragEnabled = false;//是否支持拖拽 默认false
    protected boolean swipeEnabled = false; //是否支持滑动 默认false
    protected boolean longPressDrag = true; //是否长按触发 拖拽 默认true

    protected DragViewListener dragListener; //拖拽监听
    protected OnItemSwipeListener swipeListener; //滑动监听

    public SwipeItemAdapter(List<T> data) {
        super(data);
    }

    /**
     * 左右滑动菜单Item创建器
     */
    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    /**
     * 左右滑动菜单Item点击监听
     */
    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuClickListener) {
        this.swipeMenuClickListener = swipeMenuClickListener;
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            return ((MultiItemEntity) item).getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * 为非MultiItemEntity的数据设置布局
     */
    protected void setDefaultLayout(@LayoutRes int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type with no registered layout yields layout id 0, which is then handed to inflation.
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        // A SparseArray of Integer is used so a missing type comes back as null and can be told
        // apart from a real id.
        Integer layoutId = typeToLayout.get(viewType);
        if (layoutId != null) {
            return layoutId;
        }
        return NO_RES_ID;
    }

    /**
     * @param type for identification of multiple sets of data
     * @param layoutResId layoutId
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        // If one layout is registered for two types, layoutToType keeps only the later type, and
        // that type is what the menu creator receives.
        typeToLayout.put(type, layoutResId);
        layoutToType.put(layoutResId, type);
    }

    protected int getItemTypeOfLayout(int layoutResId) {
        return layoutToType.get(layoutResId);
    }

    @Override
    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        // An unregistered layout maps to type 0 here, which is indistinguishable from a real type
        // 0.
        int itemViewType = getItemTypeOfLayout(layoutResId);
        View itemView = getItemView(layoutResId, parent);
        View holderView = itemView;

        // Without a creator the plain row view becomes the holder view and no swipe layout is
        // inflated.
        if (swipeMenuCreator != null) {
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.swipe_item_default, parent, false);
            holderView = swipeMenuLayout;

            // 创建菜单
            SwipeMenu leftMenu = new SwipeMenu(swipeMenuLayout, itemViewType);
            SwipeMenu rightMenu = new SwipeMenu(swipeMenuLayout, itemViewType);
            // The creator fills either menu, both or neither; only non-empty menus are installed
            // below.
            swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, itemViewType);

            // 将菜单添加到相应位置
            int leftMenuSize = leftMenu.getMenuItems().size();
            if (leftMenuSize > 0) {
                SwipeMenuView leftMenuView = (SwipeMenuView) swipeMenuLayout.findViewById(R.id.swipe_left);
                leftMenuView.setOrientation(leftMenu.getOrientation());
                leftMenuView.createMenu(leftMenu, 1);
                leftMenuView.bindMenuItemClickListener(swipeMenuClickListener, swipeMenuLayout);
            }

            int rightMenuSize = rightMenu.getMenuItems().size();
            if (rightMenuSize > 0) {
                SwipeMenuView rightMenuView = (SwipeMenuView) swipeMenuLayout.findViewById(R.id.swipe_right);
                rightMenuView.setOrientation(rightMenu.getOrientation());
                rightMenuView.createMenu(rightMenu, -1);
                rightMenuView.bindMenuItemClickListener(swipeMenuClickListener, swipeMenuLayout);
            }

            // The row goes inside swipe_content only when a menu exists. Otherwise the inflated
            // swipe layout is discarded, holder.itemView is the plain row, and bindSwipeMenuHolder
            // skips menu binding.
            if (leftMenuSize > 0 || rightMenuSize > 0) {
                ViewGroup swipeContent = (ViewGroup) swipeMenuLayout.findViewById(R.id.swipe_content);
                swipeContent.addView(itemView);
            } else {
                // 没有菜单时直接使用item布局
                holderView = itemView;
            }
        }

        return createBaseViewHolder(holderView);
    }

    /**
     * Final so that every bind goes through the menu step; subclasses that need payloads override
     * bindViewHolderWithPayloads instead.
     */
    @Override
    public final void onBindViewHolder(K holder, int position, List<Object> payloads) {
        bindSwipeMenuHolder(holder, position, payloads);
    }

    public final void bindSwipeMenuHolder(K holder, int position, List<Object> payloads) {
        View view = holder.itemView;
        // Holders are recycled across positions, so each direct SwipeMenuView child is given the
        // current holder on every bind.
        if (view instanceof SwipeMenuLayout) {
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) view;
            int childCount = swipeMenuLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = swipeMenuLayout.getChildAt(i);
                if (child instanceof SwipeMenuView) {
                    ((SwipeMenuView) child).bindViewHolder(holder);
                }
            }
        }
        bindViewHolderWithPayloads(holder, position, payloads);
    }

    /**
     * By default payloads are ignored and a full bind is done.
     */
    public void bindViewHolderWithPayloads(K holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    /**
     * Binds content through the base class, then attaches drag listeners. Header, footer, empty
     * and loading rows never become draggable.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        super.onBindViewHolder((K) viewHolder, position);
        int viewType = viewHolder.getItemViewType();
        if (itemTouchHelper != null && dragEnabled) {
            if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW
                    && viewType != EMPTY_VIEW && viewType != LOADING_VIEW) {
                if (clickViewId != NO_RES_ID) {
                    //item中存在触发拖动操作的控件
                    View dragView = viewHolder.getView(clickViewId);
                    if (dragView != null) {
                        // The listeners only receive the View, so the holder is stored in its tag
                        // for them to pass to startDrag.
                        dragView.setTag(R.id.BaseQuickAdapter_viewholder_support, viewHolder);
                        // Listener choice is fixed at bind time; changing setLongPressDrag later
                        // only affects rows bound afterwards.
                        if (longPressDrag) {
                            dragView.setOnLongClickListener(longClickListener);
                        } else {
                            dragView.setOnTouchListener(touchListener);
                        }
                    }
                } else {
                    //整个item可拖动
                    viewHolder.itemView.setTag(R.id.BaseQuickAdapter_viewholder_support, viewHolder);
                    // This relies on long-press mode, which enableDragItem forces whenever the
                    // target id is zero.
                    viewHolder.itemView.setOnLongClickListener(longClickListener);
                }
            }
        }
    }

    //-----------------------拖动操作-------------------
    /**
     * 设置触发拖动view的id
     */
    public void setClickViewId(int clickViewId) {
        this.clickViewId = clickViewId;
    }

    /**
     * @param dragOnLongPress 长按拖动或者点击后拖动
     */
    public void setLongPressDrag(boolean dragOnLongPress) {
        // Exactly one of the two listeners is non-null after this call, matching the chosen mode.
        this.longPressDrag = dragOnLongPress;
        if (this.longPressDrag) {
            this.touchListener = null;
            this.longClickListener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    // A long press on a row bound while drag was on does nothing once disableDrag
                    // has run.
                    if (itemTouchHelper != null && dragEnabled) {
                        if (dragListener != null) {
                            // The drag listener is told at once; the drag itself starts 500 ms
                            // later.
                            dragListener.onDragViewClick(v);
                        }
                        //延时0.5秒后开始拖动
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                itemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(R.id.BaseQuickAdapter_viewholder_support));
                            }
                        }, 500);
                    }
                    // Returning true consumes the long click even when drag is off.
                    return true;
                }
            };
        } else {
            this.touchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // In touch mode a press down starts the drag right away and is consumed; all
                    // other actions return false and pass on.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN
                            && !longPressDrag) {
                        if (itemTouchHelper != null && dragEnabled) {
                            itemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(R.id.BaseQuickAdapter_viewholder_support));
                        }
                        return true;
                    }
                    return false;
                }
            };
            this.longClickListener = null;
        }
    }

    /**
     * 为RecyclerView开启拖动
     */
    public void enableDrag(@NonNull ItemTouchHelper itemTouchHelper) {
        enableDragItem(itemTouchHelper, NO_RES_ID, true);
    }

    /**
     * 为RecyclerView开启指定id的view拖动
     * @param itemTouchHelper 与RecyclerView关联的ItemTouchHelper
     * @param targetViewId 需要拖动的View id
     * @param longPressDrag 只在targetViewId!=0时有效， true-长按触发拖动, false-触摸触发拖动
     */
    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper, int targetViewId, boolean longPressDrag) {
        // The flag and helper are set before the listeners are built, and the listeners read them
        // only at event time.
        this.dragEnabled = true;
        this.itemTouchHelper = itemTouchHelper;
        setClickViewId(targetViewId);
        // A whole row is always dragged by long press; the flag only counts for a target view.
        setLongPressDrag(longPressDrag || targetViewId == NO_RES_ID);
    }

    /**
     * 为RecyclerView禁用拖动
     */
    public void disableDrag() {
        // Listeners stay attached but do nothing, since they check itemTouchHelper and
        // dragEnabled.
        this.dragEnabled = false;
        this.itemTouchHelper = null;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * 为RecyclerView开启滑动
     */
    public void enableSwipe() {
        swipeEnabled = true;
    }

    /**
     * 为RecyclerView禁用滑动
     */
    public void disableSwipe() {
        swipeEnabled = false;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setOnItemDragListener(DragViewListener listener) {
        dragListener = listener;
    }

    //----------------------滑动操作---------------------

    /**
     * @param viewHolder viewHolder
     * @return 数据集的位置
     */
    public int getDataPosition(RecyclerView.ViewHolder viewHolder) {
        // Converts an adapter position to a data index. Example: adapter position 5 with 2 header
        // views gives index 3. A holder with no adapter position (-1) gives a negative result.
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    /**
     * Only notifies the listener; the data is untouched until moveItem.
     */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if(dragListener !=null && dragEnabled){
            dragListener.onItemDragStart(viewHolder, getDataPosition(viewHolder));
        }
    }

    /**
     * Moves the dragged item by adjacent swaps. Example: source 1 and target 4 swap (1,2), (2,3),
     * (3,4), so the item lands at 4 and items 2 to 4 shift up by one. Equal positions perform no
     * swaps, but notifyItemMoved is still called.
     */
    public void moveItem(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target){
        int sourceInitialPosition = getDataPosition(source);
        int targetPosition = getDataPosition(target);

        if (sourceInitialPosition < targetPosition) {
            for (int i = sourceInitialPosition; i < targetPosition; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = sourceInitialPosition; i > targetPosition; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }

        // The notification uses adapter positions, which include headers, while the swaps above
        // use data indexes.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

        if(dragListener !=null && dragEnabled){
            // The listener receives the data positions computed before the swaps.
            dragListener.onItemDragMoving(source, sourceInitialPosition, target, targetPosition);
        }
    }

    public void endDrag(RecyclerView.ViewHolder viewHolder){
        if(dragListener !=null && dragEnabled){
            dragListener.onItemDragEnd(viewHolder, getDataPosition(viewHolder));
        }
    }

    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        swipeListener = listener;
    }

    public void startSwipe(RecyclerView.ViewHolder viewHolder){
        if(swipeListener !=null && swipeEnabled){
            swipeListener.onItemSwipeStart(viewHolder, getDataPosition(viewHolder));
        }
    }

    public void endSwipe(RecyclerView.ViewHolder viewHolder){
        if(swipeListener !=null && swipeEnabled){
            swipeListener.clearView(viewHolder, getDataPosition(viewHolder));
        }
    }

    /**
     * The listener is told before removal, so it still sees the item in mData. The item is removed
     * even when swipe is disabled or no listener is set.
     */
    public void removeSwipedItem(RecyclerView.ViewHolder viewHolder){
        if (swipeListener !=null && swipeEnabled){
            swipeListener.onItemSwiped(viewHolder, getDataPosition(viewHolder));
        }
        // Recomputed after the callback, so header changes made by the listener are reflected in
        // the index removed.
        int position = getDataPosition(viewHolder);
        mData.remove(position);
        // Uses the adapter position, header offset included, to match the row on screen.
        notifyItemRemoved(viewHolder.getAdapterPosition());
    }

    /**
     * Forwards the swipe drawing offsets to the listener only while swipe is enabled.
     */
    public void dispatchSwipeMoving(Canvas c, RecyclerView.ViewHolder viewHolder, float dX,
                                    float dY, boolean isCurrentlyActive){
        if(swipeListener !=null && swipeEnabled){
            swipeListener.onItemSwipeMoving(c, viewHolder, dX, dY, isCurrentlyActive);
        }
    }
}
