/*
 * Holds one page of results: a vector of items, a hasMore flag and a next-page token kept as text.
 * The token is either set directly, or from an int index, or, when a NextPageListener is attached,
 * rebuilt from this list on every getNextPage call. The copy, append and prepend methods merge
 * another page into this one, and each takes hasMore and nextPage from the other list, so the
 * merged list continues from the source page's position.
 */
package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

public class PageList<T> implements Serializable {

    private static final long serialVersionUID = 5239968360684098813L;
    private boolean           hasMore;
    private Vector<T>         items            = new Vector<T>();
    private NextPageListener<T>   nextPageListener;
    public String             nextPage;

    public interface NextPageListener<T> extends Serializable {
        public String buildNextPage(PageList<T> curPage);
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Recreates the vector when setItems(null) left none, so callers get a non-null list.
     */
    public Vector<T> getItems() {
        if (items == null) {
            items = new Vector<T>();
        }
        return items;
    }

    public void setItems(Vector<T> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * With no vector this yields null; otherwise an out-of-range position throws from Vector.get.
     */
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public T removeItemAt(int position) {
        return items == null ? null : items.remove(position);
    }

    public void removeItem(Object object) {
        if (items == null) {
            return;
        }
        items.remove(object);
    }

    /**
     * With a listener the token is recomputed and stored in the public field on each call,
     * replacing anything given to setNextPage.
     */
    public String getNextPage() {
        if (nextPageListener != null) {
            nextPage = nextPageListener.buildNextPage(this);
            return nextPage;
        }
        return nextPage;
    }

    /**
     * Stores the index as decimal text, e.g. 3 becomes "3".
     */
    public void setNextPageIndex(int index) {
        nextPage = "" + index;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * Works on this.items directly, so items must not be null here, unlike the null-guarded
     * accessors above.
     */
    public void copyFrom(PageList<T> list) {
        this.hasMore = list.hasMore;
        this.items.clear();
        this.items.addAll(list.getItems());
        this.nextPage = list.nextPage;
    }

    public void appendFrom(PageList<T> list) {
        this.hasMore = list.hasMore;
        this.items.addAll(list.getItems());
        this.nextPage = list.nextPage;
    }

    /**
     * The current items are copied aside before clearing, so the result is the source items
     * followed by the old ones: old [c, d] with source [a, b] gives [a, b, c, d].
     */
    public void prependFrom(PageList<T> list) {
        this.hasMore = list.hasMore;
        Vector<T> previousItems = new Vector<T>();
        previousItems.addAll(this.items);
        this.items.clear();
        this.items.addAll(list.getItems());
        this.items.addAll(previousItems);
        this.nextPage = list.nextPage;
    }

}
