package com.garmerel.speakandgrow.custom_component.expandablesection;

import java.util.List;

/**
 * The project's name for the ExpandableRecyclerView library's adapter (expand and collapse by
 * parent index, ExpandCollapseListener told of taps only). Subclasses bind parents with the
 * project's ParentListItem; the library's bind is passed on to that.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter<PVH, CVH> {

    public ExpandableRecyclerAdapter(List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
    }

    /**
     * Binds a parent row. The items are the ParentListItem list given to the constructor.
     */
    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    @Override
    public final void onBindParentViewHolder(PVH parentViewHolder, int position,
                                             com.bignerdranch.expandablerecyclerview.Model.ParentListItem parentListItem) {
        onBindParentViewHolder(parentViewHolder, position, (ParentListItem) parentListItem);
    }
}
