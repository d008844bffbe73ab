package cn.pelderix.meetoftuhao.view.wheel;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

    /**
     * With zero items, WheelView draws nothing and ignores touches.
     */
    int getItemsCount();

    String getItem(int index);

    // the height the adapter gives its items (WheelView sizes its rows by the text sizes set on it)
    int getItemHeight();
}
