package com.garmerel.speakandgrow.custom_component.expandablesection;

import android.view.View;

/**
 * The project's name for the holder of a parent row: the ExpandableRecyclerView library's
 * ParentViewHolder. A tap on the row toggles it; setExpanded gets the new state and
 * onExpansionToggled the state before the toggle.
 */
public class ParentViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }
}
