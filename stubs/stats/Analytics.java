package stats;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK: events are recorded locally (in events and the log) and sent
 * nowhere.
 */
public class Analytics {

    public static final List<String> events = new ArrayList<>();

    public static void trackEvent(Context context, String eventId) {
        events.add(eventId);
        Log.d("Analytics", eventId);
    }
}
