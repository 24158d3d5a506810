/*
 * Generic callback for an open action, receiving the position, item and View.
 */
package com.garmerel.speakandgrow.interfaces;

import android.view.View;

public interface IEnunciationItemClickSpecificItem {


    public interface ObjectListener<T> {

        void onOpenClick(int position, T object, View view);

    }



}
