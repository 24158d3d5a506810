/*
 * Generic callback for one open action, handed position, item and View.
 */
package com.garmerel.speakandgrow.interfaces;

import android.view.View;

public interface ISpeakUpItemClickSpecificItem {


    public interface ObjectListener<T> {

        void onOpenClick(int position, T object, View view);

    }



}
