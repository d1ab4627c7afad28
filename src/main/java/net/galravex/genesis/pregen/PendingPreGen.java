package net.galravex.genesis.pregen;

/**
 * Holds a pending pre-generation request until it is picked up and started.
 *
 * <p>Callers register a request with {@link #set}, check it with {@link #hasPending()}
 * and remove it with {@link #clear()}.
 */
public final class PendingPreGen {

    /**
     * Fields are volatile but written separately, so a reader on another thread may see pending
     * true alongside a radius or concurrency from an earlier set; read them after hasPending().
     */
    private static volatile int     radius      = 0;
    private static volatile int     concurrency = 0;
    private static volatile boolean pending     = false;

    private PendingPreGen() {}

    /**
     * Registers a pending pre-generation job.
     *
     * @param radius         chunk radius
     * @param concurrency    maximum concurrent chunk-load operations
     */
    public static void set(int radius, int concurrency) {
        PendingPreGen.radius      = radius;
        PendingPreGen.concurrency = concurrency;
        // Written last so that a reader who sees pending as true also sees both values written
        // above it.
        PendingPreGen.pending     = true;
    }

    /** @return {@code true} if a job is queued but not yet started */
    public static boolean hasPending() {
        return pending;
    }

    /** @return the requested radius, or 0 if nothing was ever set */
    public static int getRadius() {
        return radius;
    }

    /** @return the requested concurrency, or 0 if nothing was ever set */
    public static int getConcurrency() {
        return concurrency;
    }

    /** Clears the pending flag. */
    public static void clear() {
        // Only the flag is reset; radius and concurrency keep their last values.
        pending = false;
    }
}
