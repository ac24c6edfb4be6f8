package support;

import kotlin.jvm.functions.Function1;

/** The next tick of the squat graph's time axis: 5 seconds on. (The number given is unused.) */
public final class NextTimestamp implements Function1<Long, Long> {
    public NextTimestamp(int kind) {
    }

    @Override
    public Long invoke(Long timestamp) {
        return timestamp + 5000;
    }
}
