package net.galravex.genesis.pregen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.galravex.genesis.network.GenesisNetwork;
import net.minecraft.class_1923;
import net.minecraft.class_2806;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Daemon thread that pre-generates chunks for a single dimension in a spiral
 * pattern radiating from the given center chunk, with at most
 * {@code concurrency} chunks in-flight on the server executor at any time.
 *
 * <h3>Spiral order</h3>
 * Chunks are ordered ring by ring (Chebyshev distance from center): ring 0 is the
 * center chunk, ring 1 is the 8 surrounding chunks, and so on up to ring
 * {@code radiusChunks}. Dispatching in this order means the center and nearest
 * rings become ready first.
 *
 * <h3>Concurrency and throttling</h3>
 * A {@link Semaphore} with {@code concurrency} permits gates chunk dispatch:
 * the thread acquires a permit before submitting each task to
 * {@link MinecraftServer#execute}, and the task's completion callback
 * ({@code whenComplete}) releases the permit. At most {@code concurrency} tasks
 * are therefore in flight at once. Once the server stops, in-flight tasks may
 * never complete, so the thread waits for permits in short steps and stops
 * waiting when the server is no longer running.
 *
 * <h3>Pause</h3>
 * When {@link #paused} is set the thread stops acquiring new permits and
 * blocks on {@link #pauseMonitor} until the flag is cleared or the job is
 * cancelled. Already-submitted tasks continue to complete in the background.
 *
 * <h3>Completion</h3>
 * {@link PreGenManager} is notified on completion (including cancellation)
 * and advances its queue.
 */
public final class PreGenJob extends Thread {

    private static final Logger LOGGER = LoggerFactory.getLogger("genesis/PreGenJob");

    private final MinecraftServer server;
    private final class_3218      level;
    private final int centerChunkX;
    private final int centerChunkZ;
    private final int radiusChunks;
    private final int  concurrency;

    final AtomicBoolean cancelled = new AtomicBoolean(false);
    final AtomicBoolean paused    = new AtomicBoolean(false);
    private final Object pauseMonitor = new Object();

    /** Number of chunks whose FULL-status future has completed. */
    final AtomicInteger completed = new AtomicInteger(0);
    final int total;
    /** Dimension identifier, used for logging and status display. */
    final class_2960 dimension;

    PreGenJob(MinecraftServer server, class_3218 level,
              int centerChunkX, int centerChunkZ, int radiusChunks, int concurrency) {
        // The thread name carries only the path of the dimension identifier, so two dimensions
        // with the same path in different namespaces get the same thread name.
        super("genesis-pregen-" + level.method_27983().method_29177().method_12832());
        this.server        = server;
        this.level         = level;
        this.centerChunkX  = centerChunkX;
        this.centerChunkZ  = centerChunkZ;
        this.radiusChunks  = radiusChunks;
        this.concurrency   = concurrency;
        // Side length is 2r+1 chunks, so radius 2 gives 5 × 5 = 25 chunks; this must match the
        // number of positions buildSpiral yields or the progress percentages never reach 100.
        this.total         = (2 * radiusChunks + 1) * (2 * radiusChunks + 1);
        this.dimension     = level.method_27983().method_29177();
        // Daemon status means this thread does not keep the JVM alive if the server exits while
        // chunks are still being dispatched.
        setDaemon(true);
        setPriority(2);
    }

    @Override
    public void run() {
        LOGGER.info("[PreGen] Starting — dim={} center=({},{}) radius={} total={} concurrency={}",
                dimension, centerChunkX, centerChunkZ, radiusChunks, total, concurrency);
        broadcastCurrent();

        // Compute full spiral order once before iterating
        List<class_1923> spiral = buildSpiral(radiusChunks, centerChunkX, centerChunkZ);

        // At most `concurrency` chunks may be dispatched to the server thread at once.
        Semaphore slots = new Semaphore(concurrency);

        long startNs = System.nanoTime();
        try {
            for (class_1923 pos : spiral) {
                if (cancelled.get()) break;

                // Checked before acquiring a permit, because once the server stops its tasks may
                // never run, so no permit would ever be released.
                if (!server.method_3806()) {
                    LOGGER.warn("[PreGen] Server stopped mid-run — dim={} completed={}/{}",
                            dimension, completed.get(), total);
                    break;  // server stopped; do not block on slots
                }

                // Pause is honoured before taking a permit, so tasks already submitted keep
                // completing while no new ones are dispatched.
                waitWhilePaused();
                // Cancellation may arrive while paused; checked again so that a cancel does not
                // dispatch one more chunk.
                if (cancelled.get()) break;

                // Waits if at max concurrency; after a server stop, the check above stops the run.
                if (!acquireWhileRunning(slots, 1)) continue;

                // The completion callback runs on whichever thread completes the chunk future, not
                // on this thread, so completed and slots must stay thread-safe.
                server.execute(() -> {  // server thread; non-blocking
                    level.method_14178()
                         .method_17299(pos.field_9181, pos.field_9180, class_2806.field_12803, true)
                         .whenComplete((chunk, error) -> {  // runs once the chunk future completes, even exceptionally
                             if (error == null) completed.incrementAndGet();
                             // Each permit is returned only when its chunk future completes; if a
                             // future never completes, its permit is never returned.
                             slots.release();
                             maybeBroadcastProgress();
                         });
                });
            }

            // Drain: wait for all in-flight chunks to complete.
            // Skip if cancelled or if the server already stopped.
            if (!cancelled.get() && server.method_3806()) {
                LOGGER.info("[PreGen] Draining {} in-flight chunk futures — dim={}", concurrency, dimension);
                // Taking all permits waits until every in-flight task has released its slot, so
                // the final broadcast reports the full count; a server stop ends the wait.
                acquireWhileRunning(slots, concurrency);
            }

        } catch (InterruptedException e) {
            LOGGER.warn("[PreGen] Thread interrupted — dim={} completed={}/{}",
                    dimension, completed.get(), total);
            // The interrupt flag is restored, but the run still goes on to broadcast and notify
            // the manager so the queue advances.
            Thread.currentThread().interrupt();
        }

        long elapsedSec = (System.nanoTime() - startNs) / 1_000_000_000L;
        if (cancelled.get()) {
            LOGGER.info("[PreGen] Cancelled — dim={} completed={}/{} elapsed={}s",
                    dimension, completed.get(), total, elapsedSec);
        } else {
            LOGGER.info("[PreGen] Complete — dim={} completed={}/{} elapsed={}s",
                    dimension, completed.get(), total, elapsedSec);
        }
        broadcastFinal();

        // Must run on every exit path, including cancel and interrupt; without it the manager
        // never starts the next job.
        PreGenManager.onJobComplete();
    }

    /**
     * Wakes the paused thread. Must be called after setting {@link #cancelled}
     * or clearing {@link #paused}.
     */
    void notifyResume() {
        synchronized (pauseMonitor) {
            pauseMonitor.notifyAll();
        }
    }

    /**
     * Takes {@code permits} permits, waiting in 100 ms steps; returns {@code false} without them
     * once the server has stopped, since its in-flight tasks may then never release theirs.
     */
    private boolean acquireWhileRunning(Semaphore slots, int permits) throws InterruptedException {
        while (!slots.tryAcquire(permits, 100, TimeUnit.MILLISECONDS)) {
            if (!server.method_3806()) return false;
        }
        return true;
    }

    /**
     * Blocks the calling thread while {@link #paused} is {@code true}.
     * Returns immediately if not paused or if cancelled.
     */
    private void waitWhilePaused() throws InterruptedException {
        // The flags are checked without the lock; a resume between this check and the wait is
        // still caught by the 100 ms timed wait.
        if (!paused.get() || cancelled.get()) return;

        LOGGER.info("[PreGen] Paused — dim={} completed={}/{}", dimension, completed.get(), total);
        synchronized (pauseMonitor) {
            while (paused.get() && !cancelled.get()) {
                pauseMonitor.wait(100);  // periodic wake to check cancelled
            }
        }
        if (!cancelled.get()) {
            LOGGER.info("[PreGen] Resumed — dim={} completed={}/{}", dimension, completed.get(), total);
        }
    }

    /**
     * Broadcasts a progress update every 64 completed chunks and
     * logs milestone percentages (25 / 50 / 75 / 100%).
     */
    private void maybeBroadcastProgress() {
        int done = completed.get();

        // Completion callbacks can run concurrently, so done may jump past a multiple of 64 and
        // that broadcast is skipped.
        if (done % 64 == 0) {
            broadcastCurrent();
        }

        if (total > 0 && done > 0) {
            // Computed in long so that 100 × done cannot overflow int for large jobs.
            int pctNow  = (int) (100L * done         / total);
            int pctPrev = (int) (100L * (done - 1)   / total);
            // Comparing with the previous count logs each milestone once; for total 10, done 3
            // gives 30% against 20% before, and 30 is not a multiple of 25, so nothing is logged.
            if (pctNow != pctPrev && pctNow % 25 == 0) {
                LOGGER.info("[PreGen] {}% — dim={} {}/{} chunks", pctNow, dimension, done, total);
            }
        }
    }

    /** Sends a progress packet with the current state (not a final broadcast). */
    void broadcastCurrent() {
        GenesisNetwork.broadcastProgress(
                server,
                dimension,
                completed.get(),
                total,
                PreGenManager.getQueueRemaining(),
                paused.get(),
                false);
    }

    /** Sends the final progress packet and restores blocked players when all jobs are done. */
    private void broadcastFinal() {
        GenesisNetwork.broadcastProgress(
                server,
                dimension,
                completed.get(),
                total,
                PreGenManager.getQueueRemaining(),
                false,
                true);

        // When the last job finishes, restore all blocked players on the server thread.
        if (PreGenManager.getQueueRemaining() == 0) {
            server.execute(() -> GenesisNetwork.restoreAllBlockedPlayers(server));
        }
    }

    /**
     * Returns a list of chunk positions covering the square radius around
     * {@code (cx, cz)} in ring-by-ring (Chebyshev-distance) order, nearest
     * rings first.
     */
    private static List<class_1923> buildSpiral(int radius, int cx, int cz) {
        List<class_1923> list = new ArrayList<>((2 * radius + 1) * (2 * radius + 1));
        for (int r = 0; r <= radius; r++) {
            // Ring 0 is a single chunk; the edge loops below would add it twice.
            if (r == 0) {
                list.add(new class_1923(cx, cz));
            } else {
                // Top and bottom edges of ring r (full width, including corners)
                for (int dx = -r; dx <= r; dx++) {
                    list.add(new class_1923(cx + dx, cz - r));
                    list.add(new class_1923(cx + dx, cz + r));
                }
                // Left and right edges (exclude corners already added above)
                for (int dz = -r + 1; dz <= r - 1; dz++) {
                    list.add(new class_1923(cx - r, cz + dz));
                    list.add(new class_1923(cx + r, cz + dz));
                }
            }
        }
        return list;
    }
}
