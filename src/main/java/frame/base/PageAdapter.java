/*
 * List adapter backed by a PageList whose replace, append and prepend methods merge a page, drop
 * items with repeated keys, and refresh the list. When a cache key was given, they also save the
 * list through CacheUtil. Subclasses supply item keys along with cache and group names.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.StringDecryptor;

import frame.base.bean.PageList;
import frame.cache.CacheUtil;
import frame.util.Logger;

import java.util.HashSet;
import java.util.Vector;

public abstract class PageAdapter<T> extends BaseAdapter {
    public PageList<T> pageList;
    protected Context context;
    /**
     * Only the three-argument constructor sets this. Without it, nothing is written to the cache.
     */
    private String cacheKey;

    public PageAdapter(Context context, PageList<T> pageList) {
        this.pageList = pageList;
        this.context = context;
    }

    public PageAdapter(Context context, PageList<T> pageList, String cacheKey) {
        this.pageList = pageList;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    @Override
    public int getCount() {
        return pageList.getItemCount();
    }

    public T getItemAt(int position) {
        return pageList.getItem(position);
    }

    @Override
    public Object getItem(int position) {
        return pageList.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void replacePages(PageList<T> pageFrom) {
        // A null pageList makes this call, and the two methods below, do nothing at all.
        if (pageList != null) {
            pageList.copyFrom(pageFrom);
            removeDuplicates(pageFrom);
            this.notifyDataSetChanged();

            // 写缓存
            if (cacheKey != null) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
                CacheUtil.save(cacheKey, pageList);
            }
        }
    }

    public void addPages(PageList<T> pageFrom) {
        if (pageList != null) {
            pageList.appendFrom(pageFrom);
            removeDuplicates(pageFrom);
            this.notifyDataSetChanged();

            // 写缓存
            if (cacheKey != null) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
                CacheUtil.save(cacheKey, pageList);
            }
        }
    }

    public void insertPages(PageList<T> pageFrom) {
        if (pageList != null) {
            pageList.prependFrom(pageFrom);
            removeDuplicates(pageFrom);

            // 写缓存
            if (cacheKey != null) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + cacheKey);
                // This method saves before notifying the list, while the other two notify first.
                CacheUtil.save(cacheKey, pageList);
            }

            this.notifyDataSetChanged();
        }
    }

    public void removeDuplicates(PageList<T> pageFrom) {
        // 没实现Key时认为不需要去重
        if (pageList != null && pageList.getItemCount() > 0 && getItemKey(pageList.getItem(0)) != null) {
            HashSet<String> keys = new HashSet<String>();
            Vector<T> items = pageList.getItems();
            // Walking backwards keeps lower indices valid after a removal, and the later copy of a
            // key wins. For keys [A, B, A], index 2 keeps A, index 1 keeps B, and index 0 is
            // removed, leaving [B, A].
            for (int i = items.size() - 1; i >= 0; i--) {
                String key = getItemKey(items.get(i));
                // Items whose key is null are never removed and never block other items.
                if (key == null) { // 如果没实现Key，认为不需要去重
                    continue;
                }

                if (keys.contains(key)) {
                    items.remove(i);
                } else {
                    keys.add(key);
                }
            }
        }
    }

    public PageList<T> getPageList() {
        return pageList;
    }

    public void setPageList(PageList<T> pageList) {
        this.pageList = pageList;
    }

    public abstract String getCacheName();

    public abstract String getItemKey(T item);

    public abstract String getGroupName();
}
