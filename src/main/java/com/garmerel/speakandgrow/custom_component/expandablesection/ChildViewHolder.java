package com.garmerel.speakandgrow.custom_component.expandablesection;

import android.view.View;

/**
 * The project's name for the holder of a child row: the ExpandableRecyclerView library's
 * ChildViewHolder.
 */
public class ChildViewHolder extends com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
