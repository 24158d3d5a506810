package com.garmerel.speakandgrow.custom_component.expandablesection;

/**
 * The project's name for a parent row of the expandable lists: the ParentListItem of the
 * ExpandableRecyclerView library (getChildItemList, isInitiallyExpanded).
 */
public interface ParentListItem extends com.bignerdranch.expandablerecyclerview.Model.ParentListItem {
}
