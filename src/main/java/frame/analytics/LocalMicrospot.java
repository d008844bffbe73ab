package frame.analytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The analytics events recorded since the last upload, kept in the cache between runs.
 */
public class LocalMicrospot implements Serializable {

    private final ArrayList<String> events = new ArrayList<>();
    private final ArrayList<String> debugEvents = new ArrayList<>();
    private long startTime = System.currentTimeMillis();
    private long endTime;
    /**
     * A new record starts open, and addEvent and addDebugEvent reopen it after close, so getData
     * then reports the current time as its end.
     */
    private boolean open = true;

    public void addEvent(String event) {
        events.add(event);
        open = true;
    }

    public void addDebugEvent(String event) {
        debugEvents.add(event);
        open = true;
    }

    /** events recorded (not debug ones) */
    public int getEventCount() {
        return events.size();
    }

    /** everything there is to upload */
    public int getCount() {
        return events.size() + debugEvents.size();
    }

    /** after an upload: drops what was sent and starts a new period */
    public void finish() {
        events.clear();
        debugEvents.clear();
        // Only the lists and the start time are reset; open and endTime stay as they were until
        // the next event reopens the record.
        startTime = System.currentTimeMillis();
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
        endTime = System.currentTimeMillis();
    }

    public JSONObject getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("events", new JSONArray(events));
            data.put("debugEvents", new JSONArray(debugEvents));
            data.put("start", startTime);
            // While open, the period ends now; once closed, it ends at the time close recorded.
            data.put("end", open ? System.currentTimeMillis() : endTime);
        } catch (JSONException e) {
            // getData declares no checked exception, so a JSONException is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return data;
    }
}
