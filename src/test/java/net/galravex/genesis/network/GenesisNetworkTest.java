/*
 * Covers the client-to-server path of a pre-generation request. A pending request set before
 * joining opens the progress screen and starts a job around the player, and the server's start and
 * control packets follow op-level, one-job-at-a-time and byte-range rules. After each test,
 * TestHost.endJob clears any pending request, job, screen and HUD state.
 */
package net.galravex.genesis.network;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.galravex.genesis.TestHost;
import net.galravex.genesis.pregen.PendingPreGen;
import net.galravex.genesis.pregen.PreGenManager;
import net.galravex.genesis.pregen.PreGenStatus;
import net.galravex.genesis.screen.PreGenScreen;
import net.minecraft.class_1934;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** J13: a pending request starts pre-generation on joining; the server's rules for the packets. */
class GenesisNetworkTest {

    @AfterEach
    void endJob() {
        TestHost.endJob();
    }

    /** Waits until the server thread has run every task queued so far (packets included). */
    private static void flushServer() {
        // The server runs its queued tasks in order, so once an empty task submitted now has run,
        // every packet handled before it has been handled too.
        CompletableFuture.runAsync(() -> { }, TestHost.CLIENT.server()).join();
    }

    private static boolean generated(int chunkX, int chunkZ) {
        return TestHost.CLIENT.server().method_30002().method_14178().method_12123(chunkX, chunkZ);
    }

    private static void assertGenerated(int centerX, int centerZ, int radius) {
        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int z = centerZ - radius; z <= centerZ + radius; z++) assertTrue(generated(x, z), x + "," + z);
        }
    }

    /**
     * Sends a one-byte control packet on the genesis:pregen_control channel. In these tests 1
     * pauses the job and 0 resumes it.
     */
    private static void control(int action) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeByte(action);
        NetworkManager.sendToServer(new class_2960("genesis", "pregen_control"), buf);
        flushServer();
    }

    @Test
    void pendingRequestOpensProgressScreenAndPreGeneratesAroundTheSpectatingPlayer() {
        // The request is stored before the world starts, so it is picked up on joining and removed
        // once used.
        PendingPreGen.set(2, 2);
        TestHost.startWorld(13L, false, 0);

        assertInstanceOf(PreGenScreen.class, TestHost.CLIENT.field_1755);
        assertFalse(PendingPreGen.hasPending());
        flushServer();
        // Starting the job switches the player to game mode field_9219.
        assertEquals(class_1934.field_9219, TestHost.gameMode());
        assertTrue(PreGenManager.isRunning());
        TestHost.tickUntil(() -> !PreGenManager.isRunning());
        assertGenerated(0, 0, 2);
        assertFalse(generated(3, 0));
    }

    @Test
    void pendingRequestWaitsForOpenScreenThenCentresOnThePlayersBlock() {
        TestHost.startWorld(13L, false, 0);
        TestHost.CLIENT.field_1724.method_33574(new class_243(-37.5, 64, 90.2)); // block (-38, 90), chunk (-3, 5)
        class_437 other = new class_437(class_2561.method_43470("other")) { };
        TestHost.CLIENT.method_1507(other);
        // A request set while another screen is open stays pending. The progress screen opens only
        // after that screen closes.
        PendingPreGen.set(1, 2);
        TestHost.tick();
        assertTrue(PendingPreGen.hasPending());
        assertSame(other, TestHost.CLIENT.field_1755);

        TestHost.CLIENT.method_1507(null);
        TestHost.tick();
        assertInstanceOf(PreGenScreen.class, TestHost.CLIENT.field_1755);
        flushServer();
        TestHost.tickUntil(() -> !PreGenManager.isRunning());
        // The job is centred on the player's chunk, not on chunk 0,0.
        assertGenerated(-3, 5, 1);
    }

    @Test
    void dedicatedServerRefusesStartBelowOpLevelTwo() {
        TestHost.startWorld(13L, true, 0);
        // At op level 0 on a dedicated server, the start packet is ignored and the player's game
        // mode is left as it was.
        GenesisNetwork.sendPreGenStart(1, 1, 0, 0);
        flushServer();
        assertFalse(PreGenManager.isRunning());
        assertEquals(class_1934.field_9215, TestHost.gameMode());

        TestHost.startWorld(13L, true, 2);
        GenesisNetwork.sendPreGenStart(1, 1, 0, 0);
        flushServer();
        assertTrue(PreGenManager.isRunning());
        assertEquals(class_1934.field_9219, TestHost.gameMode());
    }

    @Test
    void whileAJobRunsASecondStartAndOutOfRangeControlBytesAreIgnored() {
        TestHost.startWorld(13L, false, 0);
        GenesisNetwork.sendPreGenStart(4, 1, 0, 0);
        flushServer();
        // The second start is ignored while the first runs, and so are control bytes 7 and -1. The
        // first job keeps its 81 chunks, nothing is queued, it is not paused, and the game mode is
        // unchanged.
        GenesisNetwork.sendPreGenStart(1, 1, 64, 64);
        control(7);
        control(-1);
        PreGenStatus status = PreGenManager.getStatus();
        assertEquals(81, status.total());
        assertEquals(0, status.queueRemaining());
        assertTrue(status.running());
        assertFalse(status.paused());
        assertEquals(class_1934.field_9219, TestHost.gameMode());

        control(1); // a valid byte in the same raw packet does reach the job
        assertTrue(PreGenManager.getStatus().paused());
        control(0);
        TestHost.tickUntil(() -> !PreGenManager.isRunning());
        flushServer();
        assertEquals(class_1934.field_9215, TestHost.gameMode()); // the first start's saved mode, not overwritten
        assertFalse(generated(4, 4));
    }
}
