/*
 * Generic callbacks for open, delete and share actions; each one receives the item's position, the
 * item itself and its View.
 */
package com.garmerel.speakandgrow.interfaces;

import android.view.View;

public interface IQuickNotesItemClickSpecificItem {


    public interface ObjectListener<T> {

        void onOpenClick(int position, T object, View view);

        void onDeleteClick(int position, T object, View view);

        void onShareClick(int position, T object, View view);

    }



}
