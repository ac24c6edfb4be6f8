package sorting;

import java.util.Comparator;
import java.util.Map;

/** Orders the squat graph's points by time (their key). (The number given is unused.) */
public final class EntryComparator implements Comparator<Map.Entry<Long, Integer>> {
    public EntryComparator(int kind) {
    }

    @Override
    public int compare(Map.Entry<Long, Integer> a, Map.Entry<Long, Integer> b) {
        return Long.compare(a.getKey(), b.getKey());
    }
}
