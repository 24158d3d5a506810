/*
 * Generic callback offering only a delete action, receiving position, item and View.
 */
package com.garmerel.speakandgrow.interfaces;

import android.view.View;

public interface IStageTimeItemClickSpecificItem {


    public interface ObjectListener<T> {

        void onDeleteClick(int position, T object, View view);

    }



}
