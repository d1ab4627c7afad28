package net.galravex.genesis.pregen;

import net.minecraft.class_2960;

/**
 * Immutable snapshot of the current pre-generation progress for one job.
 *
 * @param dimension      the dimension currently being pre-generated
 * @param completed      number of chunks whose FULL-status future has completed
 * @param total          total number of chunks in the job
 * @param queueRemaining number of jobs still waiting after this one
 * @param paused         {@code true} if the job is currently paused
 * @param running        {@code true} if the job thread is alive
 */
public record PreGenStatus(
        class_2960 dimension,
        int completed,
        int total,
        int queueRemaining,
        boolean paused,
        boolean running
) {}
