/*
 * Generic callback for a single open action, receiving position, item and View.
 */
package com.garmerel.speakandgrow.interfaces;

import android.view.View;

public interface IBooksItemClickSpecificItem {


    public interface ObjectListener<T> {

        void onOpenClick(int position, T object, View view);

    }



}
