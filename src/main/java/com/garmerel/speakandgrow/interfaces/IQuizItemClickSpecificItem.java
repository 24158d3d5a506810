/*
 * Generic callback for an open action, receiving position, item and View.
 */
package com.garmerel.speakandgrow.interfaces;

import android.view.View;

public interface IQuizItemClickSpecificItem {


    public interface ObjectListener<T> {

        void onOpenClick(int position, T object, View view);

    }



}
