/*
 * Tests the manager and job rules directly, without going through commands: the spiral builds each
 * ring once from the centre outwards, start runs a list of dimensions in turn around the chunk of
 * a block, and cancelling during a pause dispatches no further chunks and clears the queue.
 */
package net.galravex.genesis.pregen;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.galravex.genesis.TestHost;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules the pregen commands rest on: spiral order, the job queue, pause and cancel, status. */
class PreGenRulesTest {

    @Test
    @SuppressWarnings("unchecked")
    void spiralCoversTheSquareRingByRingOnce() throws Exception {
        // buildSpiral is private and static, so it is reached through reflection and invoked with
        // a null receiver.
        Method build = PreGenJob.class.getDeclaredMethod("buildSpiral", int.class, int.class, int.class);
        build.setAccessible(true);
        for (int r : new int[] {0, 1, 4}) {
            List<class_1923> spiral = (List<class_1923>) build.invoke(null, r, 5, -7);
            // Radii 0, 1 and 4 must give 1, 9 and 81 chunks.
            assertEquals((2 * r + 1) * (2 * r + 1), spiral.size());
            Set<Long> seen = new HashSet<>();
            int ring = 0;
            for (class_1923 pos : spiral) {
                // The ring of a position is its larger axis distance from the centre 5, -7. It may
                // never decrease along the list or exceed r, and the seen set catches any repeated
                // chunk.
                int d = Math.max(Math.abs(pos.field_9181 - 5), Math.abs(pos.field_9180 + 7));
                assertTrue(d >= ring && d <= r, "out of order or range: " + pos);
                ring = d;
                assertTrue(seen.add(class_1923.method_8331(pos.field_9181, pos.field_9180)), "twice: " + pos);
            }
            assertEquals(5, spiral.get(0).field_9181);
            assertEquals(-7, spiral.get(0).field_9180);
        }
    }

    @Test
    void queueRunsTheDimensionsInTurnAroundTheChunkOfTheBlock() {
        MinecraftServer server = TestHost.startWorld(11L, false, 0);
        class_3218 end = server.method_3847(class_1937.field_25181);
        class_3218 nether = server.method_3847(class_1937.field_25180);
        assertNull(PreGenManager.getStatus());
        // Block -1, 40 floors to chunk -1, 2. Radius 2 gives 5 × 5 = 25 chunks, with corners -3, 0
        // and 1, 4. The End runs first and the nether waits as the single queued dimension.
        PreGenManager.start(server, List.of(end, nether), -1, 40, 2, 2);
        PreGenStatus status = PreGenManager.getStatus();
        assertEquals("minecraft:the_end", status.dimension().toString());
        assertEquals(25, status.total());
        assertEquals(1, status.queueRemaining());
        assertTrue(status.running() && !status.paused());
        TestHost.tickUntil(() -> {
            PreGenStatus now = PreGenManager.getStatus();
            return now != null && now.dimension().equals(nether.method_27983().method_29177());
        });
        assertEquals(0, PreGenManager.getQueueRemaining());
        assertTrue(end.method_14178().method_12123(-3, 0) && end.method_14178().method_12123(1, 4));
        TestHost.tickUntil(() -> !PreGenManager.isRunning());
        assertNull(PreGenManager.getStatus());
        assertTrue(nether.method_14178().method_12123(-3, 0) && nether.method_14178().method_12123(1, 4));
        // Neither job touches the overworld, not even the centre chunk.
        assertFalse(server.method_30002().method_14178().method_12123(-1, 2));
    }

    @Test
    void cancelWhilePausedDispatchesNothingMoreAndClearsTheQueue() throws InterruptedException {
        MinecraftServer server = TestHost.startWorld(12L, false, 0);
        List<class_3218> worlds = new ArrayList<>();
        server.method_3738().forEach(worlds::add);
        PreGenManager.start(server, worlds, 0, 0, 4, 2);
        // Pauses right after starting, so at most a few chunks complete before dispatch stops.
        assertTrue(PreGenManager.pause());
        Thread.sleep(200);
        int held = PreGenManager.getStatus().completed();
        PreGenManager.cancel();
        assertEquals(0, PreGenManager.getQueueRemaining());
        TestHost.tickUntil(() -> !PreGenManager.isRunning());
        // Gives any chunk that was still in flight time to appear before the overworld's 9 × 9
        // area is counted.
        Thread.sleep(100);
        int loaded = 0;
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                if (server.method_30002().method_14178().method_12123(x, z)) loaded++;
            }
        }
        // The loaded count must equal the completed count taken during the pause, and the nether,
        // still queued when the cancel came, has no chunks.
        assertEquals(held, loaded);
        assertFalse(server.method_3847(class_1937.field_25180).method_14178().method_12123(0, 0));
    }
}
