/*
 * Flattens a map of section names to item lists into list positions, giving each section one
 * header position followed by its items. Subclasses supply each item's section key and the header
 * and child views, and getView and getItemViewType choose between them using the header starts
 * cached in positions. That cache is rebuilt only by notifyDataSetInvalidated, so callers must
 * invalidate after changing sections; addAll does this when asked to notify. When no map is
 * passed, a TreeMap keeps the sections in natural key order.
 */
package com.qihoo.gamehome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

abstract public class SectionAdapter extends BaseAdapter implements SectionIndexer
{

    final protected Context context;

    private final Object lock = new Object();

    /**
     * Maps each section name to its item list; a section with an empty list still takes a header
     * position.
     */
    protected Map sections;

    /**
     * Header start position of each section in key order; for example, section A with 2 items and
     * B with 3 give [0, 3].
     */
    protected ArrayList positions;

    static Collator collator = Collator.getInstance();

    private Comparator sortComparator = null;

    public SectionAdapter(Context context, Map sections)
    {
        this.context = context;
        if (sections == null)
        {
            this.sections = new TreeMap();
        }
        else
        {
            this.sections = sections;
        }
        positions = new ArrayList(this.sections.size());
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Counts one header per section plus its items, so A with 2 items and B with 3 give 2 + 5 = 7.
     */
    public final int getCount()
    {
        Map data = sections;
        int count = data.size();
        for (Object name : data.keySet())
        {
            List items = (List) data.get(name);
            count += items != null ? items.size() : 0;
        }
        return count;
    }

    /**
     * Each section moves the running position forward by its item count plus one for its header.
     * The lock keeps this rebuild from overlapping addAll and clearSections.
     */
    public void notifyDataSetInvalidated()
    {
        synchronized (lock)
        {
            Map data = sections;
            positions.clear();
            int position = 0;
            for (Object name : data.keySet())
            {
                positions.add(position);
                List items = (List) data.get(name);
                position += (items != null ? items.size() : 0) + 1;
                if (sortComparator != null)
                {
                    Collections.sort((List) data.get(name), sortComparator);
                }
            }

        }
        super.notifyDataSetInvalidated();
    }

    public final Object getItem(int position)
    {
        return isSectionHeader(position) ? getSectionName(position) : getChildItem(position);
    }

    /**
     * Walks the sections with a running index that sits on each header in turn, and returns null
     * when the position is not a header.
     */
    public String getSectionName(int position)
    {
        Map data = sections;
        int index = 0;
        for (Iterator<String> it = data.keySet().iterator(); it.hasNext();)
        {
            String name = it.next();
            if (position == index)
            {
                return name;
            }
            index++;
            List items = (List) data.get(name);
            index += (items != null ? items.size() : 0);
        }
        return null;
    }

    /**
     * Returns null for header positions and for positions past the end; items are walked one by
     * one, so the cost grows with the position.
     */
    public final Object getChildItem(int position)
    {
        Map data = sections;
        int index = 0;
        for (Object name : data.keySet())
        {
            if (position == index)
            {
                return null;
            }
            index++;
            List items = (List) data.get(name);
            for (Object item : items)
            {
                if (position == index)
                {
                    return item;
                }
                index++;
            }
        }
        return null;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        return isSectionHeader(position) ? getSectionView(position, convertView, parent)
                : getChildView(position, convertView, parent);
    }

    /**
     * Reads the cached starts, so the answer reflects the data as of the last
     * notifyDataSetInvalidated.
     */
    public boolean isSectionHeader(int position)
    {
        return positions.contains(position);
    }

    public Object[] getSections()
    {
        Set set = sections.keySet();
        String[] names = new String[set.size()];
        Iterator iterator = set.iterator();
        int i = 0;
        while (iterator.hasNext())
        {
            names[i] = (String) iterator.next();
            i++;
        }
        return names;
    }

    /**
     * A section index outside the cached range maps to position 0.
     */
    public final int getPositionForSection(int section)
    {
        if (section >= 0 && section < positions.size())
        {
            return (Integer) positions.get(section);
        }
        return 0;
    }

    /**
     * Sorts the cached starts in place, then returns the last section starting at or before the
     * position. With starts [0, 3], position 2 gives 0 and position 5 gives 1; with no sections
     * the result is -1.
     */
    public final int getSectionForPosition(int position)
    {
        List<Integer> section = this.positions;
        final int max = section.size();
        
        Collections.sort(section);
        for (int i = 0; i < max; i++)
        {
            Integer current = section.get(i);
            if (current == position)
            {
                return i;
            }
            else if (position - current < 0)
            {
                return i - 1 < 0 ? 0 : i - 1;
            }
        }
        return max - 1;
    }

    public boolean isEnabled(int position)
    {
        return !isSectionHeader(position);
    }

    public final int getItemViewType(int position)
    {
        return isSectionHeader(position) ? 1 : 0;
    }

    public final int getViewTypeCount()
    {
        return 2;
    }

    /**
     * Returns zero for section names that are not in the map.
     */
    public final int getChildCount(String string)
    {
        return sections != null && sections.containsKey(string) ? ((List) sections.get(string)).size() : 0;
    }

    /**
     * Files each element under its subclass-supplied key, creating the list on first use, and
     * skips elements already in that list by equals. Returns the number added; the invalidation
     * runs outside the lock and only when something was added and notify is true.
     */
    public final int addAll(Collection collection, boolean notify)
    {
        int added = 0;
        if (collection != null && collection.size() > 0)
        {
            synchronized (lock)
            {
                for (Object info : collection)
                {
                    String key = getSectionKey(info);
                    List items = (List) sections.get(key);
                    if (items == null)
                    {
                        items = new ArrayList();
                        sections.put(key, items);
                    }
                    if (items.contains(info))
                    {
                        continue;
                    }
                    else
                    {
                        items.add(info);
                        added++;
                    }
                }
            }
            if (added > 0 && notify)
            {
                notifyDataSetInvalidated();
            }
        }
        return added;
    }

    /**
     * Empties every section but keeps its key, so headers are still counted; no notification is
     * sent.
     */
    public final void clearSections()
    {
        synchronized (lock)
        {
            Map data = sections;
            for (Object key : data.keySet())
            {
                data.put(key, new ArrayList());
            }
        }
    }

    /**
     * True only when there are no sections; a section with no items still makes this false, in
     * line with getCount counting its header.
     */
    public boolean isEmpty()
    {
        return sections.isEmpty();
    }

    public int getSectionCount()
    {
        return sections.size();
    }

    abstract protected String getSectionKey(Object item);

    abstract protected View getSectionView(int position, View convertView, ViewGroup parent);

    abstract protected View getChildView(int position, View convertView, ViewGroup parent);
}
