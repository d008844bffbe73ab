/*
 * Serves the array's strings by index to a wheel.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * A WheelAdapter over an array of strings.
 */
public class ArrayWheelAdapter implements WheelAdapter {

    private String[] items;

    public ArrayWheelAdapter(String[] items) {
        // A null array becomes an empty one, so the count is 0 instead of failing.
        this.items = items != null ? items : new String[0];
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index gives null, and WheelView skips null rows when drawing.
        return index >= 0 && index < items.length ? items[index] : null;
    }

    @Override
    public int getItemHeight() {
        return 0;
    }
}
