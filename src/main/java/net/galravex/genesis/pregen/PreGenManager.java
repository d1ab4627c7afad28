package net.galravex.genesis.pregen;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the pre-generation job queue and controls job lifecycle.
 *
 * <p>Each requested dimension becomes one {@link PreGenJob} entry. Jobs run
 * sequentially (one at a time). The queue advances automatically when the
 * current job finishes.
 *
 * <p>Pause/Resume toggles the current job's {@link PreGenJob#paused} flag;
 * the job thread blocks at its next iteration while paused. Cancel stops the
 * current job and discards all queued jobs.
 */
public final class PreGenManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("genesis/PreGenManager");

    private static final Queue<PreGenJob> jobQueue    = new ConcurrentLinkedQueue<>();
    private static volatile PreGenJob     currentJob  = null;

    private PreGenManager() {}

    // =========================================================================
    // Public API
    // =========================================================================

    /**
     * Enqueues one {@link PreGenJob} per dimension and starts immediately if
     * there is no active job.
     *
     * @param server         running server instance
     * @param levels         one or more dimensions to pre-generate
     * @param centerBlockX   block X of the spiral center
     * @param centerBlockZ   block Z of the spiral center
     * @param radius          chunk radius around the center
     * @param concurrency     maximum concurrent in-flight chunk tasks
     */
    public static synchronized void start(MinecraftServer server,
                                          List<class_3218> levels,
                                          int centerBlockX,
                                          int centerBlockZ,
                                          int radius,
                                          int concurrency) {
        // Convert block coordinates to chunk coordinates; all jobs share the same center.
        int cx = centerBlockX >> 4;
        int cz = centerBlockZ >> 4;
        LOGGER.info("[PreGenManager] Queuing {} job(s) — center=({},{}) radius={} concurrency={}",
                levels.size(), cx, cz, radius, concurrency);
        for (class_3218 level : levels) {
            LOGGER.info("[PreGenManager] Queued dim={} center=({},{})", level.method_27983().method_29177(), cx, cz);
            // Every dimension gets its own thread object, but none of them is started until
            // advanceQueue polls it.
            jobQueue.add(new PreGenJob(server, level, cx, cz, radius, concurrency));
        }
        advanceQueue();
    }

    /**
     * Requests cancellation of the currently running job and clears all
     * jobs still waiting in the queue.
     */
    public static synchronized void cancel() {
        PreGenJob job = currentJob;
        if (job == null) {
            LOGGER.warn("[PreGenManager] cancel() called with no active job");
            return;
        }
        LOGGER.info("[PreGenManager] Cancelling dim={} completed={}/{}",
                job.dimension, job.completed.get(), job.total);
        job.cancelled.set(true);
        // Without this wake the paused thread would notice the cancel only at its next 100 ms
        // timeout.
        job.notifyResume();   // unblock if paused so the thread can see the cancelled flag
        // Clear any jobs that were queued but not yet started so they don't
        // get promoted to "current" by advanceQueue() after this job exits.
        int cleared = jobQueue.size();
        // The running job still calls onJobComplete when it exits; with the queue empty,
        // advanceQueue then starts nothing.
        jobQueue.clear();
        if (cleared > 0) {
            LOGGER.info("[PreGenManager] Cleared {} queued job(s)", cleared);
        }
    }

    /**
     * Toggles the pause state of the current job.
     * Broadcasts a status update immediately.
     */
    public static synchronized void togglePause() {
        PreGenJob job = currentJob;
        if (job == null) return;

        boolean nowPaused = !job.paused.get();
        job.paused.set(nowPaused);
        if (!nowPaused) {
            // No notify is needed when pausing, since the job thread checks the flag on its own
            // before each dispatch.
            job.notifyResume();  // unblock the thread so it can check paused
        }
        LOGGER.info("[PreGenManager] {} dim={}", nowPaused ? "Paused" : "Resumed", job.dimension);
        job.broadcastCurrent();
    }

    /**
     * Pauses the current job.  No-op if already paused or no job is running.
     *
     * @return {@code true} if the job was actually paused
     */
    public static synchronized boolean pause() {
        PreGenJob job = currentJob;
        if (job == null) {
            LOGGER.warn("[PreGenManager] pause() called with no active job");
            return false;
        }
        // pause() and resume() report whether the state changed; togglePause() always changes it.
        if (job.paused.get()) {
            LOGGER.warn("[PreGenManager] pause() called but dim={} already paused", job.dimension);
            return false;
        }
        job.paused.set(true);
        LOGGER.info("[PreGenManager] Paused dim={}", job.dimension);
        job.broadcastCurrent();
        return true;
    }

    /**
     * Resumes the current job.  No-op if not paused or no job is running.
     *
     * @return {@code true} if the job was actually resumed
     */
    public static synchronized boolean resume() {
        PreGenJob job = currentJob;
        if (job == null) {
            LOGGER.warn("[PreGenManager] resume() called with no active job");
            return false;
        }
        if (!job.paused.get()) {
            LOGGER.warn("[PreGenManager] resume() called but dim={} not paused", job.dimension);
            return false;
        }
        job.paused.set(false);
        job.notifyResume();
        LOGGER.info("[PreGenManager] Resumed dim={}", job.dimension);
        job.broadcastCurrent();
        return true;
    }

    /**
     * Called by a job thread immediately before it exits (completion or
     * cancellation).  Advances to the next queued entry.
     */
    public static synchronized void onJobComplete() {
        // This reads whichever job is current, so it assumes that only the running job calls this
        // method.
        PreGenJob finished = currentJob;
        if (finished != null) {
            LOGGER.info("[PreGenManager] Job finished — dim={} queueRemaining={}",
                    finished.dimension, jobQueue.size());
        }
        // Cleared before advancing, so the isAlive check in advanceQueue does not see the exiting
        // job, which is still alive while it makes this call.
        currentJob = null;
        advanceQueue();
    }

    /** Returns {@code true} if a job is currently running. */
    public static synchronized boolean isRunning() {
        PreGenJob job = currentJob;
        // A job that is assigned but has already exited counts as not running.
        return job != null && job.isAlive();
    }

    /** Returns the number of jobs waiting in the queue (not counting the active one). */
    public static synchronized int getQueueRemaining() {
        return jobQueue.size();
    }

    /**
     * Returns a snapshot of the current job's progress, or {@code null} if
     * there is no current job.
     */
    public static PreGenStatus getStatus() {
        // Not synchronized, so the snapshot reads the job and queue fields without the lock and
        // they may not agree with each other.
        PreGenJob job = currentJob;
        if (job == null) return null;
        return new PreGenStatus(
                job.dimension,
                job.completed.get(),
                job.total,
                jobQueue.size(),
                job.paused.get(),
                job.isAlive());
    }

    // =========================================================================
    // Internal
    // =========================================================================

    /**
     * Starts the next queued job if no job is currently running.
     * Must hold the monitor lock.
     */
    private static void advanceQueue() {
        if (currentJob != null && currentJob.isAlive()) return;  // already running

        PreGenJob next = jobQueue.poll();
        if (next == null) {
            LOGGER.info("[PreGenManager] Queue empty — all jobs complete");
            return;
        }
        LOGGER.info("[PreGenManager] Starting next job — dim={} queueRemaining={}",
                next.dimension, jobQueue.size());
        currentJob = next;
        // A Thread can be started only once; every PreGenJob is new when queued, so this call is
        // its first and only start.
        currentJob.start();
    }
}
