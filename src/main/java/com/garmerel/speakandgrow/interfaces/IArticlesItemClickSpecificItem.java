/*
 * Generic callbacks for open and bookmark actions, each receiving the item's position, the item
 * itself and its View.
 */
package com.garmerel.speakandgrow.interfaces;

import android.view.View;

public interface IArticlesItemClickSpecificItem {


    public interface ObjectListener<T> {

        void onOpenClick(int position, T object, View view);

        void onBookMarkClick(int position, T object, View view);

    }



}
