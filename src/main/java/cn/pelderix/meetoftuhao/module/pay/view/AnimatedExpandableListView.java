/*
 * Expandable list that animates group expansion and collapse by temporarily replacing a group's
 * children with one container view whose height is animated. The list's expand and collapse
 * methods mark the group in the adapter's per-group GroupInfo. While a group is marked, the
 * adapter reports the untouched leading children plus one extra child, and getChildView fills that
 * container with real child views, measures them and starts an ExpandAnimation. When the animation
 * ends the mark is cleared and the adapter is refreshed so the real children take over; for a
 * collapse, collapseGroup is called only then.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView自定义控件实现折叠展开
 * */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final String TAG = AnimatedExpandableBaseAdapter.class.getSimpleName();
    private AnimatedExpandableBaseAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * super.setAdapter runs before the type check, so a wrong adapter is already installed when
     * the ClassCastException is thrown. A null adapter fails on toString with a
     * NullPointerException instead. The link set here lets the adapter read the animation
     * duration.
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        if (adapter instanceof AnimatedExpandableBaseAdapter) {
            this.adapter = ((AnimatedExpandableBaseAdapter) adapter);
            this.adapter.setParentListView(this);
        } else {
            throw new ClassCastException(adapter.toString()
                    + StringDecryptor.decrypt(""));
        }
    }

    /**
     * Per-group animation state. expanded means the group is in animation mode, not that the list
     * shows it expanded. childCount is how many leading real children stay as zero-height
     * placeholders, expanding gives the direction, and cachedHeight is the last animated container
     * height, with -1 meaning unknown.
     */
    private static class GroupInfo {
        int childCount;
        boolean expanded = false;
        boolean expanding = false;
        int cachedHeight = -1;
    }

    @SuppressLint("NewApi")
    public boolean expandGroupAnimated(int groupPosition) {
        boolean result;
        // The last group skips the animation only on API 14 and later, where expandGroup with
        // animate true also scrolls the new children into view. Below API 14 it takes the branch
        // below.
        boolean isLast = groupPosition == adapter.getGroupCount() - 1;

        if (isLast && Build.VERSION.SDK_INT >= 14) {
            //在最底部，展开动画无效，直接展开。 如果是Android4.0则可以顺便通知它滚动下。
            result = this.expandGroup(groupPosition, true);
        } else {
            //看该项能否被一行显示（否则动画设置restrict到view内高度增长，动画会看起来不正常）
            long gPos = this.getPackedPositionForGroup(groupPosition);
            // gFlat is -1 when the group has no row in the flat list; the visibility test is then
            // skipped and the animation is used.
            int gFlat = this.getFlatListPosition(gPos);
            if (gFlat != -1) {
                int vPos = gFlat - this.getFirstVisiblePosition();
                //vPos可能为负（在上面）
                if (vPos >= 0 && vPos < getChildCount()) {
                    View v = getChildAt(vPos);
                    // If the group row already reaches the list bottom, its children would grow
                    // out of sight, so the group expands at once and any cached height is dropped.
                    if (v.getBottom() >= getBottom()) {
                        //如果需要动画的group view一行放不下，不开动画。
                        adapter.resetGroupHeight(groupPosition);
                        return expandGroup(groupPosition);
                    }
                }
            }

            // Must be marked before expandGroup: the list then asks for children, and
            // getChildrenCount returns 0 + 1, so one container is built that animates from height
            // 0 over every real child.
            adapter.markExpanding(groupPosition, 0);
            result = this.expandGroup(groupPosition);
        }

        return result;
    }

    /**
     * 在点击 expandable view的group时，给予展开折叠效果。
     */
    public boolean collapseGroupAnimated(int groupPosition) {
        //看该项能否被一行显示（否则动画设置restrict到view内高度增长，动画会看起来不正常）
        long gPos = this.getPackedPositionForGroup(groupPosition);
        int gFlat = this.getFlatListPosition(gPos);
        // vPos is only meaningful when gFlat is not -1; it is negative when the group row has
        // scrolled above the top.
        int vPos = gFlat - this.getFirstVisiblePosition();
        if (gFlat != -1) {
            if (vPos < 0 || vPos >= this.getChildCount()) {
                //如果不在view内，直接折叠不动画
                return this.collapseGroup(groupPosition);
            }
            if (this.getChildAt(vPos).getBottom() >= this.getBottom()) {
                return this.collapseGroup(groupPosition);
            }
        }

        //找到需要折叠的子项数目。如果有展开的子项在group之上，需要算入
        int childIndex = 0;
        // When the first visible row is a child of this group, the children above it are off
        // screen and need no animation. Example: collapsing group 2 with child 3 of group 2 as the
        // first visible row gives childIndex 3. The adapter then reports 4 children; rows 0 to 2
        // get height 0, and row 3 is the container holding children 3 onward.
        long packedPos = this.getExpandableListPosition(this.getFirstVisiblePosition());
        int firstVisibleChild = this.getPackedPositionChild(packedPos);
        int firstVisibleGroup = this.getPackedPositionGroup(packedPos);
        if (firstVisibleChild != -1 && firstVisibleGroup == groupPosition) {
            childIndex = firstVisibleChild;
        }

        adapter.markCollapsing(groupPosition, childIndex);
        // The refresh makes the list call getChildView, which starts the collapse animation.
        // collapseGroup itself runs only in that animation's end listener, so the value returned
        // below reflects the group before it collapses.
        adapter.notifyDataSetChanged();

        return this.isGroupExpanded(groupPosition);
    }

    private int getAnimationDuration() {
        return 300;
    }

    public abstract static class AnimatedExpandableBaseAdapter extends BaseExpandableListAdapter {
        private AnimatedExpandableListView expandableListView;
        /**
         * Keyed by group position, so entries follow positions rather than group identity;
         * getGroupInfo creates an entry on first use.
         */
        private SparseArray<GroupInfo> groupInfos = new SparseArray<>();

        private void setParentListView(AnimatedExpandableListView listView) {
            this.expandableListView = listView;
        }

        /**
         * Subclasses supply children through these two methods instead of getChildrenCount and
         * getChildView, which are final wrappers.
         */
        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        /**
         * 返回child的类别。 默认是0
         */
        public int getChildTypeIndex(int groupPosition, int childPosition) {
            return 0;
        }

        /**
         * 返回getRealChildView最多会返回多少种不同类型。 默认是1
         */
        public int getBaseChildTypeCount() {
            return 1;
        }

        private GroupInfo getGroupInfo(int groupPosition) {
            GroupInfo info = groupInfos.get(groupPosition);
            if (info == null) {
                info = new GroupInfo();
                groupInfos.put(groupPosition, info);
            }

            return info;
        }

        /**
         * Forgetting the cached height makes the next collapse measure the children again rather
         * than start from an old animated height.
         */
        public void resetGroupHeight(int groupPosition) {
            GroupInfo gi = getGroupInfo(groupPosition);
            gi.cachedHeight = -1;
        }

        /**
         * @param childCount    Group展开之前就有的childCount， 新加的只算一个view，也就是用于显示的container。 这样已有的子view不需要执行动画就能直接显示
         */
        private void markExpanding(int groupPosition, int childCount) {
            GroupInfo gi = getGroupInfo(groupPosition);
            gi.expanded = true;
            gi.childCount = childCount;
            gi.expanding = true;
        }

        /**
         * Also leaves expanded true, because collapsing runs through animation mode too. expanding
         * false tells getChildView to animate from the cached or measured height down to 0.
         */
        private void markCollapsing(int groupPosition, int childCount) {
            GroupInfo gi = getGroupInfo(groupPosition);
            gi.expanded = true;
            gi.childCount = childCount;
            gi.expanding = false;
        }

        /**
         * Only leaves animation mode; the list's own expanded state is not touched here.
         */
        private void markGroupCollapsed(int groupPosition) {
            GroupInfo gi = getGroupInfo(groupPosition);
            gi.expanded = false;
        }

        //Wrapper for child
        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            // Type 0 is reserved for containers, so the recycler never passes a container to
            // getRealChildView as convertView or puts a real child view in a container slot. Real
            // types are shifted up by one: with the default base count of 1, types are 0 and 1 and
            // getChildTypeCount returns 2.
            GroupInfo gi = getGroupInfo(groupPosition);
            //点击时显示的view不重用，总是新创建。
            return (gi.expanded) ? 0 : getChildTypeIndex(groupPosition, childPosition) + 1;
        }

        @Override
        public final int getChildTypeCount() {
            return getBaseChildTypeCount() + 1;
        }

        protected ViewGroup.LayoutParams createChildLayoutParams() {
            return new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,0);
        }

        @Override
        public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                       View convertView, final ViewGroup parent) {
            View result;
            final GroupInfo gi = getGroupInfo(groupPosition);
            if (gi.expanded) {
                final ExpandableListView listView = (ExpandableListView) parent;
                // A recycled container keeps its tag and its earlier children; clearChildViews
                // below empties the children before refilling.
                if (!(convertView instanceof ChildContainerView)) {
                    convertView = new ChildContainerView(parent.getContext());
                    convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
                }

                if (childPosition < gi.childCount) {
                    // Placeholder rows for children that stay put; each one gets height 0.
                    convertView.getLayoutParams().height = 0;
                } else {
                    final ChildContainerView container = (ChildContainerView) convertView;
                    container.clearChildViews();
                    container.setDivider(listView.getDivider(), parent.getMeasuredWidth(), listView.getDividerHeight());

                    // Children are measured at the list's exact width. Height comes from the
                    // child's own layout params when positive, otherwise from its content.
                    int widthSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
                    int wrapSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    int totalHeight = 0;
                    int clientHeight = parent.getHeight();
                    int cc = getRealChildrenCount(groupPosition);

                    for (int i = gi.childCount; i < cc; ++i) {
                        View childView = getRealChildView(groupPosition, i, i == cc - 1, null, parent);

                        // LayoutParams here resolves to AbsListView.LayoutParams, so a child
                        // carrying any other params type fails this cast.
                        LayoutParams lp = (LayoutParams) childView.getLayoutParams();
                        if (lp == null) {
                            lp = (LayoutParams)createChildLayoutParams();
                            childView.setLayoutParams(lp);
                        }

                        //直接使用LayoutParams的高度
                        if (lp.height > 0) {
                            int height = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                            childView.measure(widthSpec, height);
                        } else {
                            childView.measure(widthSpec, wrapSpec);
                        }

                        totalHeight += childView.getMeasuredHeight();

                        // Once the measured children fill the list's height, the rest would be off
                        // screen. The child that crossed the limit is still added, and the
                        // remaining height is estimated from the average so far. Example: cc is 10
                        // and the limit is crossed at i = 3 with totalHeight 1200, so 1200 / 4 =
                        // 300 times 6 remaining children adds 1800, giving 3000.
                        if (totalHeight >= clientHeight) {
                            //超出显示区域的不会显示也无法点击，不必占用资源
                            container.addChildView(childView);
                            totalHeight += (i + 1 != 0) ? (totalHeight / (i + 1)) * (cc - i - 1) : 0;
                            break;
                        } else {
                            container.addChildView(childView);
                        }
                    }

                    //加入container view后再设置高度
                    Object tag = container.getTag();
                    // The tag records the animation already running on this container: 1 for
                    // expand, 2 for collapse, 0 or absent for none. getChildView is called again
                    // on each layout pass, and this check keeps it from restarting the animation
                    // each time.
                    int t = (tag == null) ? 0 : (Integer) tag;
                    if (gi.expanding && ((t) != 1)) {
                        ExpandAnimation ani = new ExpandAnimation(container, 0, totalHeight, gi);
                        ani.setDuration(expandableListView.getAnimationDuration());
                        ani.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Leaving animation mode makes the next refresh return the real
                                // children, which replace the container at full height.
                                markGroupCollapsed(groupPosition);
                                AnimatedExpandableBaseAdapter.this.notifyDataSetChanged();
                                container.setTag(0);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        container.startAnimation(ani);
                        container.setTag(1);
                    } else if (!gi.expanding && ((t) != 2)) {
                        // A cached height left by an expand that was cut short makes the collapse
                        // start from the height the container actually had. Otherwise the freshly
                        // measured total is used.
                        if (gi.cachedHeight == -1) {
                            gi.cachedHeight = totalHeight;
                        }

                        ExpandAnimation ani = new ExpandAnimation(container, gi.cachedHeight, 0, gi);
                        ani.setDuration(expandableListView.getAnimationDuration());
                        ani.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                markGroupCollapsed(groupPosition);
                                // The real collapse happens here, after the container has shrunk
                                // to 0. It is followed by a refresh and by clearing the cached
                                // height for the next run.
                                listView.collapseGroup(groupPosition);
                                AnimatedExpandableBaseAdapter.this.notifyDataSetChanged();
                                gi.cachedHeight = -1;
                                container.setTag(0);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                        });
                        container.startAnimation(ani);

                        container.setTag(2);
                    }
                }

                result = convertView;
            } else {
                result = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }

            return result;
        }

        //Wrapper for group。
        @Override
        public final int getChildrenCount(int groupPosition) {
            GroupInfo gi = getGroupInfo(groupPosition);
            // In animation mode the count is the placeholders plus the single container, so
            // childCount 3 gives 4; otherwise it is the real count.
            return (gi.expanded) ? gi.childCount + 1 : getRealChildrenCount(groupPosition);
        }
    }

    /**
     * Animates a view's layout height linearly between two values. Each frame's height is written
     * into the group's cachedHeight so an interrupted animation can resume from where it stopped.
     */
    private static class ExpandAnimation extends Animation {
        private int startHeight;
        private int deltaHeight;
        private GroupInfo groupInfo;
        private View targetView;

        private ExpandAnimation(View view, int startHeight, int endHeight, GroupInfo groupInfo) {
            this.startHeight = startHeight;
            this.deltaHeight = endHeight - startHeight;
            this.targetView = view;
            this.groupInfo = groupInfo;

            // Applying the start height at construction avoids a frame at the view's earlier
            // height before the animation begins.
            view.getLayoutParams().height = startHeight;
            view.requestLayout();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Example: start 0, end 600 and interpolatedTime 0.25 give 0 + (int)(600 * 0.25) =
            // 150. The final branch sets the exact end height, so the int cast cannot leave the
            // view short of its target.
            if (interpolatedTime < 1.0f) {
                int h = startHeight + (int) (deltaHeight * interpolatedTime);
                targetView.getLayoutParams().height = h;
                groupInfo.cachedHeight = h;
                targetView.requestLayout();
            } else {
                int h = startHeight + deltaHeight;
                targetView.getLayoutParams().height = h;
                groupInfo.cachedHeight = h;
                targetView.requestLayout();
            }
        }
    }

    /**
     * Plain View that draws a list of detached child views itself, so those children can be sized
     * and clipped as one row without being added to a view hierarchy.
     */
    private static class ChildContainerView extends View {
        private List<View> childViews = new ArrayList<>();
        private Drawable divider;
        private int dividerWidth;
        private int dividerHeight;

        public ChildContainerView(Context context) {
            super(context);
        }

        /**
         * A null divider leaves any earlier divider and size in place, which matters because
         * containers are recycled.
         */
        public void setDivider(Drawable divider, int width, int height) {
            if (divider != null) {
                this.divider = divider;
                this.dividerWidth = width;
                this.dividerHeight = height;
                divider.setBounds(0, 0, width, height);
            }
        }

        /**
         * Lays the child out at once at the container's current width, so it has a size to draw
         * with before the container's own layout pass.
         */
        public void addChildView(View v) {
            //让view的layout在实际layout之前就生效。这样布局就出来了。
            v.layout(0, 0, getWidth(), v.getMeasuredHeight());
            childViews.add(v);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            int count = childViews.size();
            for (int i = 0; i < count; ++i) {
                View v = childViews.get(i);
                // Each child is placed with its measured size at the container's left and top.
                v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            }
        }

        public void clearChildViews() {
            childViews.clear();
        }

        /**
         * Each child is clipped to its own measured height and drawn at the current offset. The
         * divider is drawn at that same offset, then the canvas moves down by the divider height
         * and the child height before the next child. The outer save and restore undo the
         * accumulated translations.
         */
        @Override
        public void dispatchDraw(Canvas canvas) {
            canvas.save();
            if (divider != null) {
                divider.setBounds(0, 0, dividerWidth, dividerHeight);
            }

            int childCount = childViews.size();
            for (int i = 0; i < childCount; ++i) {
                View v = childViews.get(i);

                canvas.save();
                canvas.clipRect(0, 0, getWidth(), v.getMeasuredHeight());
                v.draw(canvas);
                canvas.restore();

                if (divider != null) {
                    divider.draw(canvas);
                    canvas.translate(0, dividerHeight);
                }

                canvas.translate(0, v.getMeasuredHeight());
            }
            canvas.restore();
        }
    }
}
