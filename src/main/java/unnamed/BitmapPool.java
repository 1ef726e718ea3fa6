/*
 * Keeps bitmaps under cache keys while the map holds them only through weak references. Each key
 * maps to a list of entries sorted by size, largest first. get returns the first entry whose
 * bitmap still exists, put inserts or replaces an entry in that order, and remove drops one entry
 * by identity hash. All three share one call counter, and every eleventh counted call runs
 * evictCollected. That sweep prunes entries whose bitmaps were garbage collected, along with keys
 * left without a live entry.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BitmapPool
        implements WeakCache
{
    /**
     * Values are ArrayLists of WeakEntry; a list emptied by remove stays here until the next
     * sweep.
     */
    public final HashMap bitmapsByKey = new HashMap();
    public int putCount;

    public final void evictCollected()
    {
        putCount = 0;
        Iterator iterator = bitmapsByKey.values().iterator();
        while(iterator.hasNext())
        {
            ArrayList list = (ArrayList)iterator.next();
            if(list.size() <= 1)
            {
                WeakEntry entry = (WeakEntry)CollectionHelpers.firstOrNull(list);
                if((entry == null ? null : (Bitmap)entry.bitmap.get()) == null)
                {
                    iterator.remove();
                }
                continue;
            }
            int last = list.size() - 1;
            int removedCount = 0;
            for(int i = 0; i <= last; i++)
            {
                // removedCount shifts the index back once per removal. Example: with [A collected,
                // B, C collected], i=0 removes index 0, i=1 keeps B at index 0, and i=2 removes
                // index 1, leaving [B].
                int index = i - removedCount;
                if(((WeakEntry)list.get(index)).bitmap.get() == null)
                {
                    list.remove(index);
                    removedCount++;
                }
            }
            if(list.isEmpty())
            {
                iterator.remove();
            }
        }
    }

    @Override
    public final synchronized CachedValue get(CacheKey key)
    {
        List list = (ArrayList)bitmapsByKey.get(key);
        CachedBitmap result = null;
        if(list == null)
        {
            return null;
        }
        // Because entries are sorted largest first, the first live bitmap is the largest one left;
        // collected entries skipped here stay in the list until a sweep.
        int last = list.size() - 1;
        for(int i = 0; i <= last; i++)
        {
            WeakEntry entry = (WeakEntry)list.get(i);
            Bitmap bitmap = (Bitmap)entry.bitmap.get();
            CachedBitmap candidate;
            if(bitmap == null)
            {
                candidate = null;
            } else
            {
                candidate = new CachedBitmap(bitmap, entry.sampled);
            }
            if(candidate != null)
            {
                result = candidate;
                break;
            }
        }
        // The counter is post-incremented, so the call that finds it at 10 sweeps, and
        // evictCollected puts it back to zero. A get on an unknown key returns earlier and is not
        // counted.
        if(putCount++ >= 10)
        {
            evictCollected();
        }
        return result;
    }

    @Override
    public final synchronized void put(CacheKey key, Bitmap bitmap, boolean sampled, int size)
    {
        HashMap hashmap = bitmapsByKey;
        Object existing = hashmap.get(key);
        if(existing == null)
        {
            existing = new ArrayList();
            hashmap.put(key, existing);
        }
        ArrayList list = (ArrayList)existing;
        int identityHashCode = System.identityHashCode(bitmap);
        WeakEntry entry = new WeakEntry(identityHashCode, new WeakReference(bitmap), sampled, size);
        // Entries stay ordered by size, largest first
        insert:
        {
            // The new entry goes before the first entry whose size is not larger. Example: sizes
            // [300, 200, 100] and size 200 give [300, new, 200, 100]. An empty list, or a size
            // below all the others, appends at the end.
            int last = list.size() - 1;
            for(int i = 0; i <= last; i++)
            {
                WeakEntry current = (WeakEntry)list.get(i);
                if(size >= current.size)
                {
                    // Only that first entry is checked for the same bitmap, by identity hash and
                    // then by reference; a match is replaced in place instead of being added
                    // again.
                    if(current.identityHashCode == identityHashCode && current.bitmap.get() == bitmap)
                    {
                        list.set(i, entry);
                        break insert;
                    }
                    list.add(i, entry);
                    break insert;
                }
            }
            list.add(entry);
        }
        if(putCount++ >= 10)
        {
            evictCollected();
        }
    }

    @Override
    public final synchronized void trimTo(int i)
    {
        // Sweeps for any level of 10 or more except exactly 20; lower levels do nothing.
        if(i >= 10 && i != 20)
        {
            evictCollected();
        }
    }

    @Override
    public final synchronized boolean remove(Bitmap bitmap)
    {
        int identityHashCode = System.identityHashCode(bitmap);
        boolean removed = false;
        Iterator iterator = bitmapsByKey.values().iterator();
        search:
        while(iterator.hasNext())
        {
            ArrayList list = (ArrayList)iterator.next();
            int last = list.size() - 1;
            for(int i = 0; i <= last; i++)
            {
                // Matching uses the identity hash code, and the search stops at the first hit
                // across all keys, so at most one entry is removed.
                if(((WeakEntry)list.get(i)).identityHashCode == identityHashCode)
                {
                    list.remove(i);
                    removed = true;
                    break search;
                }
            }
        }
        if(putCount++ >= 10)
        {
            evictCollected();
        }
        return removed;
    }
}
