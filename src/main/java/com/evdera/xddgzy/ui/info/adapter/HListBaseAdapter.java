package com.evdera.xddgzy.ui.info.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.evdera.xddgzy.utils.view.hlv.BaseAdapterExtended;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class represents a base implementation of HListView adapter. There are two important notice : -
 * Override getItemId method to return a unique ID (Hash code used in the provided implementation) - Provide a default
 * layout for the tile which you will display.
 */
public class HListBaseAdapter<T> extends BaseAdapterExtended
{
    private final static String LOG_TAG = "HListBaseAdapter";

    /**
     * Object use to synchronize and lock thread for insertion.
     */
    Object mLock = new Object();

    /**
     * It contains list of all objects that will be displayed in the list.
     */
    protected ArrayList<T> objects;

    /**
     * It represents the resource IDs of the tile and divider layouts of the HListView.
     */
    protected int resId1, resId2;

    /**
     * It represents the context.
     */
    protected Context context;

    /**
     * Basic constructor, initialize objects list.
     *
     * @param context            The applicable context.
     * @param textViewResourceId The resource ID to display an horizontal list tile.
     * @param dividerResourceId  The resource ID to display a divider.
     * @param objects            A reference to an ArrayList of object which you want to display.
     */
    public HListBaseAdapter(Context context, int textViewResourceId, int dividerResourceId,
                            ArrayList<T> objects)
    {
        this.context = context;
        this.objects = objects;
        this.resId1 = textViewResourceId;
        this.resId2 = dividerResourceId;
    }

    public ArrayList<T> getListData()
    {
        return objects;
    }

    /**
     * clear all data
     */
    public void clearAll()
    {
        objects.clear();
    }

    public boolean contain(T key)
    {
        if (objects != null)
        {
            return objects.contains(key);
        }
        return false;
    }

    public int getPos(T key)
    {
        if (contain(key))
        {
            return objects.indexOf(key);
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 0 is a tile and type 1 a divider, decided by whether the entry is null.
        if (getViewTypeCount() > 1)
        {
            // null entries are drawn as dividers
            return getItem(position) == null ? 1 : 0;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Always two view types, so the null check above is always applied.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public int getCount()
    {
        return objects != null ? objects.size() : 0;
    }

    @Override
    public T getItem(int position)
    {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Out-of-range positions and null dividers get id -1; other items use their hashCode, so
        // equal objects share an id.
        long itemId = -1;

        if (position >= 0 && position < getCount())
        {
            T value = objects.get(position);

            if (value != null)
            {
                itemId = value.hashCode();
            }
        }

        return itemId;
    }

    /**
     * Add a value at end of list.
     *
     * @param value: A reference to the value which will be last in the list.
     */
    public void add(T value)
    {
        synchronized (mLock)
        {
            Log.i(LOG_TAG, "add value: " + value);

            objects.add(value);
        }

        // The position is read outside the lock; with 5 items after adding it reports 4.
        notifyDataSetAdded(objects.size() - 1);
    }

    /**
     * Add a collection of values in list.
     *
     * @param values: A reference to a collection of values which will be put in the list.
     */
    public void addAll(Collection<T> values)
    {
        synchronized (mLock)
        {
            objects.addAll(values);
        }

        // The start index of the appended block: 3 items plus 2 new ones gives 5 - 2 = 3.
        notifyDataSetAdded(objects.size() - values.size());
    }

    /**
     * Add a collection of values at the given position.
     *
     * @param position: position which specifies where insertion should occured.
     * @param values:   A reference to a collection of values which wille be added.
     */
    public void addAll(int position, Collection<T> values)
    {
        synchronized (mLock)
        {
            objects.addAll(position, values);
        }

        notifyDataSetAdded(position);
    }

    /**
     * Replace value at specified position.
     *
     * @param position: it represents where data should be replaced.
     * @param newValue: it represents new value to replace old value.
     */
    public void replace(int position, T newValue)
    {
        // The old item's view type is read before replacing it, so the notification describes what
        // was removed.
        int viewType = getItemViewType(position);

        synchronized (mLock)
        {
            objects.remove(position);
            objects.add(position, newValue);
        }

        notifyDataSetReplaced(position, viewType);
    }

    /**
     * Remove a value from list.
     *
     * @param position: Position in list where the value is before being removed.
     */
    public void remove(int position)
    {
        int viewType;

        synchronized (mLock)
        {
            Log.i(LOG_TAG, "remove position: " + position);

            // The view type is taken before removal, because afterwards the position may hold
            // another item or none.
            viewType = getItemViewType(position);

            objects.remove(position);
        }

        notifyDataSetRemoved(position, viewType);
    }

    /**
     * Insert a new value in the list.
     *
     * @param value:    A reference to a value which you want to add in list.
     * @param position: A position where insertion will occured.
     */
    public void insert(T value, int position)
    {
        synchronized (mLock)
        {
            Log.i(LOG_TAG, "insert value: " + value + " at position: " + position);

            objects.add(position, value);
        }

        notifyDataSetAdded(position);
    }

}
