package support;

import kotlin.jvm.functions.Function1;

/** Whether a tick of the squat graph's time axis is still within the last interval. */
public final class BelowLimitPredicate implements Function1<Long, Boolean> {
    private final long max;

    public BelowLimitPredicate(long max) {
        this.max = max;
    }

    @Override
    public Boolean invoke(Long timestamp) {
        return timestamp <= max;
    }
}
