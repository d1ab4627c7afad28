/*
 * Runs each /genesis command as the player through TestHost and checks the single chat reply. It
 * then checks which chunks exist in each dimension. Every test starts its own world with a
 * different seed, and each job is awaited or cancelled before the next step, because only one job
 * may run at a time.
 */
package net.galravex.genesis.command;

import java.util.List;

import net.galravex.genesis.TestHost;
import net.galravex.genesis.config.GenesisConfig;
import net.galravex.genesis.pregen.PreGenManager;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** J2–J9: the /genesis commands typed by the player, through the dispatcher the mod filled. */
class GenesisCommandTest {

    /**
     * Reply lines that several tests compare against exactly.
     */
    private static final String NONE = "[CHAT] [Genesis] No pre-generation job is currently running.";
    private static final String BUSY = "[CHAT] [Genesis] A pre-generation job is already running. Use /genesis pregen cancel first.";
    private static final String UNKNOWN = "[CHAT] Unknown or incomplete command, see below for error";

    /**
     * Fails unless the command printed exactly one chat line, and returns that line.
     */
    private static String say(String command) {
        List<String> lines = TestHost.command(command);
        assertEquals(1, lines.size(), command + " -> " + lines);
        return lines.get(0);
    }

    private static void awaitEnd() {
        TestHost.tickUntil(() -> !PreGenManager.isRunning());
    }

    /** Whether every chunk within radius r of (cx, cz) is generated in the world. */
    private static boolean square(class_3218 world, int cx, int cz, int r) {
        for (int x = cx - r; x <= cx + r; x++) {
            for (int z = cz - r; z <= cz + r; z++) {
                if (!world.method_14178().method_12123(x, z)) return false;
            }
        }
        return true;
    }

    private static boolean loaded(class_3218 world, int x, int z) {
        return world.method_14178().method_12123(x, z);
    }

    @Test
    void pregenAllRunsEveryDimensionInTurn() {
        MinecraftServer server = TestHost.startWorld(1L, false, 0);
        // "all" runs the dimensions one after another. While the overworld runs, its 49 chunks are
        // counted and two dimensions wait behind it.
        assertEquals("[CHAT] [Genesis] Queued pre-generation for 3 dimensions (radius 3).", say("/genesis pregen all 3"));
        String status = say("/genesis pregen status");
        assertTrue(status.matches("\\[CHAT] \\[Genesis] Pre-gen: minecraft:overworld — \\d+ / 49 \\(\\d+\\.\\d%\\)"
                + " — 2 dimension\\(s\\) queued"), status);
        awaitEnd();
        for (class_3218 world : server.method_3738()) {
            assertTrue(square(world, 0, 0, 3), world.method_27983().method_29177().toString());
        }
    }

    @Test
    void pregenDimensionGeneratesTheSquareAroundThePlayer() {
        MinecraftServer server = TestHost.startWorld(2L, false, 0);
        // Without an explicit thread count, the job uses the configured default.
        assertEquals("[CHAT] [Genesis] Pre-generation started — 49 chunks in minecraft:overworld (radius 3, "
                + GenesisConfig.pregenDefaultThreads + " threads)", say("/genesis pregen overworld 3"));
        awaitEnd();
        class_3218 overworld = server.method_30002();
        assertTrue(square(overworld, 0, 0, 3));
        // Chunk x = 4 lies one step past radius 3, and the nether gets nothing from an
        // overworld-only job.
        assertFalse(loaded(overworld, 4, 0));
        assertFalse(loaded(server.method_3847(class_1937.field_25180), 0, 0));
    }

    @Test
    void pregenAtCentresOnTheGivenBlock() {
        MinecraftServer server = TestHost.startWorld(3L, false, 0);
        class_3218 nether = server.method_3847(class_1937.field_25180);
        // The centre is a block that gets floored to its chunk. x 1000 / 16 = 62.5 gives 62, and z
        // -500 / 16 = -31.25 gives -32. Radius 1 gives 3 × 3 = 9 chunks, run here with 2 threads.
        assertEquals("[CHAT] [Genesis] Pre-generation started — 9 chunks in minecraft:the_nether"
                + " (radius 1, center 1000, -500, 2 threads)", say("/genesis pregen at 1000 -500 the_nether 1 2"));
        awaitEnd();
        assertTrue(square(nether, 62, -32, 1));
        // Chunk x 60 is two steps from the centre, and the overworld is untouched by a nether job.
        assertFalse(loaded(nether, 60, -32) || loaded(nether, 0, 0) || loaded(server.method_30002(), 62, -32));

        assertEquals("[CHAT] [Genesis] Queued pre-generation for 3 dimensions (radius 1, center -40, 24).",
                say("/genesis pregen at -40 24 all 1"));
        awaitEnd();
        for (class_3218 world : server.method_3738()) {
            assertTrue(square(world, -3, 1, 1), world.method_27983().method_29177().toString());
        }
    }

    @Test
    void pauseHoldsTheJobAndResumeFinishesIt() throws InterruptedException {
        MinecraftServer server = TestHost.startWorld(4L, false, 0);
        // With no job running, both pause and resume give the same reply.
        assertEquals(NONE, say("/genesis pregen pause"));
        assertEquals(NONE, say("/genesis pregen resume"));
        say("/genesis pregen overworld 4");
        assertEquals("[CHAT] [Genesis] Pre-generation paused.", say("/genesis pregen pause"));
        assertEquals("[CHAT] [Genesis] Pre-generation is already paused.", say("/genesis pregen pause"));
        // The completed count must not move across 300 ms while paused. Radius 4 is 81 chunks, so
        // held < 81 shows the pause came before the end.
        Thread.sleep(300);
        int held = PreGenManager.getStatus().completed();
        Thread.sleep(300);
        assertEquals(held, PreGenManager.getStatus().completed());
        assertTrue(held < 81 && PreGenManager.isRunning() && PreGenManager.getStatus().paused());
        assertEquals("[CHAT] [Genesis] Pre-generation resumed.", say("/genesis pregen resume"));
        assertEquals("[CHAT] [Genesis] Pre-generation is not paused.", say("/genesis pregen resume"));
        awaitEnd();
        assertTrue(square(server.method_30002(), 0, 0, 4));
    }

    @Test
    void cancelStopsTheJobAndDropsTheQueue() {
        MinecraftServer server = TestHost.startWorld(5L, false, 0);
        say("/genesis pregen all 5");
        // Waits for at least one generated chunk, so the cancel reply reports a count of one or
        // more.
        TestHost.tickUntil(() -> PreGenManager.getStatus().completed() > 0);
        String line = say("/genesis pregen cancel");
        assertTrue(line.matches("\\[CHAT] \\[Genesis] Pre-generation cancelled\\. [1-9]\\d* chunks were generated\\."), line);
        awaitEnd();
        assertNull(PreGenManager.getStatus());
        // Corner (5,5) is in the outermost ring, which the spiral order reaches last. The nether
        // was still queued behind the overworld when the queue was dropped.
        assertFalse(loaded(server.method_30002(), 5, 5));
        assertFalse(loaded(server.method_3847(class_1937.field_25180), 0, 0));
        assertEquals(NONE, say("/genesis pregen cancel"));
    }

    @Test
    void stoppingTheServerEndsTheJob() {
        MinecraftServer server = TestHost.startWorld(10L, false, 0);
        // Asks for 16 threads, then stops the server while the job runs. The test passes if the
        // job then ends within the wait.
        say("/genesis pregen overworld 1 16");
        TestHost.tickUntil(() -> PreGenManager.getStatus() != null && PreGenManager.getStatus().completed() > 0);
        server.method_3747(true);  // the chunks still waiting are dropped, as when a player leaves
        awaitEnd();
    }

    @Test
    void statusReportsTheRunningJob() {
        TestHost.startWorld(6L, false, 0);
        assertEquals(NONE, say("/genesis pregen status"));
        say("/genesis pregen the_end 4");
        String status = say("/genesis pregen status");
        // Radius 4 in the End is 9 × 9 = 81 chunks.
        assertTrue(status.matches("\\[CHAT] \\[Genesis] Pre-gen: minecraft:the_end — \\d+ / 81 \\(\\d+\\.\\d%\\)"), status);
        PreGenManager.cancel();
        awaitEnd();
    }

    @Test
    void infoTellsSeedDimensionAndGenerator() {
        MinecraftServer server = TestHost.startWorld(-7L, false, 0);
        // The expected generator line is built from the class name of the overworld's actual
        // generator.
        String generator = server.method_30002().method_14178().method_12129().getClass().getSimpleName();
        assertEquals(List.of("[CHAT] [Genesis] Seed: -7", "[CHAT] [Genesis] Dimension: minecraft:overworld",
                "[CHAT] [Genesis] Generator: " + generator), TestHost.command("/genesis info"));
    }

    @Test
    void dedicatedServerNeedsLevelTwoAndOneJobAtATime() {
        TestHost.startWorld(8L, true, 0);
        // On a dedicated server at op level 0, every command that starts or changes a job is
        // rejected as unknown. Status and info still work, and info leaves out the seed line.
        for (String c : List.of("all 1", "overworld 1", "at 0 0 all 1", "at 0 0 overworld 1", "pause", "resume", "cancel")) {
            assertEquals(UNKNOWN, say("/genesis pregen " + c));
        }
        assertFalse(PreGenManager.isRunning());
        assertEquals(NONE, say("/genesis pregen status"));
        assertEquals(List.of("[CHAT] [Genesis] Dimension: minecraft:overworld", "[CHAT] [Genesis] Generator: class_3754"),
                TestHost.command("/genesis info"));

        TestHost.startWorld(8L, true, 2);
        assertEquals("[CHAT] [Genesis] Seed: 8", TestHost.command("/genesis info").get(0));
        // Radius 6 is 13 × 13 = 169 chunks.
        assertTrue(say("/genesis pregen overworld 6").contains("169 chunks in minecraft:overworld"));
        // While that job runs, every further start is refused, and the empty queue shows that the
        // refused "all" added no dimensions.
        for (String c : List.of("all 1", "the_end 1", "at 0 0 all 1", "at 0 0 the_end 1")) {
            assertEquals(BUSY, say("/genesis pregen " + c));
        }
        assertEquals("minecraft:overworld", PreGenManager.getStatus().dimension().toString());
        assertEquals(0, PreGenManager.getQueueRemaining());
        assertTrue(say("/genesis pregen cancel").contains("cancelled"));
        awaitEnd();
    }

    @Test
    void badArgumentsStartNothing() {
        TestHost.startWorld(9L, false, 0);
        // The argument bounds: radius from 1 to 2048 and thread count up to 16. A position with no
        // radius does not parse, and an unknown dimension name is reported by its full id.
        assertEquals("[CHAT] Integer must not be less than 1, found 0", say("/genesis pregen overworld 0"));
        assertEquals("[CHAT] Integer must not be more than 2048, found 2049", say("/genesis pregen all 2049"));
        assertEquals("[CHAT] Integer must not be more than 16, found 17", say("/genesis pregen at 0 0 all 1 17"));
        assertEquals("[CHAT] Unknown dimension 'minecraft:foo'", say("/genesis pregen foo 1"));
        assertEquals(UNKNOWN, say("/genesis pregen at 0 0 the_end"));
        assertFalse(PreGenManager.isRunning());
    }
}
