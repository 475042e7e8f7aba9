package com.zentaFen.libs.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items 
     */
    public int getItemsCount();
    
    /**
     * Gets a view item.
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    public View getItem(final int index, final View convertView, final ViewGroup parent);
    
    /**
     * Gets a empty item view
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel empty item view
     */
    public View getEmptyItem(final View convertView, final ViewGroup parent);

    /**
     * Register observer for data set changes events.
     * @param observer the observer to notify about data set changes
     */
    public void registerDataSetObserver(final DataSetObserver observer);

    /**
     * Unregister observer that has been previously registered
     * with {@link WheelViewAdapter#registerDataSetObserver(DataSetObserver)}.
     * @param observer the object to unregister
     */
    public void unregisterDataSetObserver(final DataSetObserver observer);

}
