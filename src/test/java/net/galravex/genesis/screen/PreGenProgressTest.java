/*
 * Checks the pre-generation progress screen and the HUD panel against real jobs and against fed
 * samples. Jobs come from PendingPreGen.set before TestHost.startWorld, or from /genesis pregen
 * commands. tickUntil polls until the drawn texts, the last frame's pixels, the game mode or
 * PreGenManager's status reach the expected state. The ETA rules are also tested without a job, by
 * calling PreGenHud.update and onProgressPacket directly with sleeps between samples so that a
 * rate can be measured. endJob stops whatever job a test leaves behind.
 */
package net.galravex.genesis.screen;

import java.awt.image.BufferedImage;
import java.util.List;

import net.galravex.genesis.TestHost;
import net.galravex.genesis.pregen.PendingPreGen;
import net.galravex.genesis.pregen.PreGenManager;
import net.minecraft.class_1934;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** J14 progress screen and J15 HUD panel, with their ETA rules. */
class PreGenProgressTest {

    private static final class_2960 OVERWORLD = new class_2960("minecraft", "overworld");
    /**
     * This is the progress bar's fill colour, compared pixel by pixel.
     */
    private static final int GOLD = 0xFFFFDA00;

    @AfterEach
    void endJob() {
        TestHost.endJob();
    }

    /**
     * Returns null when the open screen has no such button, which lets polls wait for PAUSE and
     * RESUME to swap.
     */
    private static GenesisButton button(String label) {
        for (Object child : TestHost.CLIENT.field_1755.method_25396()) {
            if (child instanceof GenesisButton b && b.method_25369().getString().equals(label)) return b;
        }
        return null;
    }

    private static void click(String label) {
        GenesisButton b = button(label);
        // Sends only the press, at the button's centre; an unknown label throws
        // NullPointerException here.
        TestHost.CLIENT.field_1755.method_25402(b.method_46426() + b.method_25368() / 2.0,
                b.method_46427() + b.method_25364() / 2.0, 0);
    }

    private static String drawn(String regex) {
        return TestHost.texts().stream().filter(t -> t.matches(regex)).findFirst().orElse(null);
    }

    private static List<String> texts(PreGenScreen screen) {
        // Renders into a fresh 480 x 270 image, so a screen that was only initialised, and never
        // opened, can still be read.
        class_332 gfx = new class_332(TestHost.CLIENT, new BufferedImage(480, 270, BufferedImage.TYPE_INT_ARGB));
        screen.method_25394(gfx, 0, 0, 0F);
        return gfx.texts().stream().map(class_332.DrawnText::text).toList();
    }

    /**
     * HUD texts after two samples 50 ms apart: none (or, after a switch, the end of a 25-chunk job
     * with one more queued), then completed of total.
     */
    private static List<String> hudAfter(int completed, int total, boolean afterSwitch) throws InterruptedException {
        PreGenHud.reset();
        // With afterSwitch, the first sample is a finished 25-of-25 job with one more queued and
        // the last flag set; otherwise it is 0 of total.
        PreGenHud.update(OVERWORLD, afterSwitch ? 25 : 0, afterSwitch ? 25 : total, afterSwitch ? 1 : 0, false, afterSwitch);
        Thread.sleep(50);
        PreGenHud.update(OVERWORLD, completed, total, 0, false, false);
        class_332 gfx = new class_332(TestHost.CLIENT, new BufferedImage(480, 270, BufferedImage.TYPE_INT_ARGB));
        PreGenHud.render(gfx, TestHost.CLIENT.field_1772, 480, 270);
        // The first text is the progress line; skipping it leaves only the ETA line, if one is
        // drawn.
        return gfx.texts().stream().map(class_332.DrawnText::text).skip(1).toList();
    }

    @Test
    void screenShowsProgressPausesResumesAndClosesTwoSecondsAfterCompletion() throws Exception {
        // Radius 2 with one thread makes a 25-chunk job, which is small enough to finish within
        // the test.
        PendingPreGen.set(2, 1);
        TestHost.startWorld(14L, false, 0);
        TestHost.tickUntil(() -> drawn("0 / 25  \\(0\\.0%\\)") != null);
        assertTrue(TestHost.texts().contains("calculating..."));
        TestHost.tickUntil(() -> PreGenManager.getStatus().completed() >= 3);

        click("PAUSE");
        TestHost.tickUntil(() -> button("RESUME") != null);
        int shown = Integer.parseInt(drawn("\\d+ / 25  \\(.*%\\)").split(" ")[0]);
        assertTrue(shown >= 3 && shown < 25, "count " + shown);
        assertTrue(TestHost.texts().contains("— PAUSED —"));
        assertTrue(drawn("~\\d+s remaining") != null, TestHost.texts().toString());
        int filled = 288 * shown / 25; // the bar is 288 px wide from x 96, its middle row at y 111
        BufferedImage frame = TestHost.CLIENT.lastFrame().image();
        // For example, with 10 shown, 288 × 10 / 25 = 115 px, so x 210 is gold and x 212 is not.
        assertEquals(GOLD, frame.getRGB(96 + filled - 1, 111));
        assertNotEquals(GOLD, frame.getRGB(96 + filled + 1, 111));
        Thread.sleep(300); // chunks already dispatched when the pause arrived complete
        int held = PreGenManager.getStatus().completed();
        Thread.sleep(300);
        // No chunk completes in the second window, which shows that the pause holds.
        assertEquals(held, PreGenManager.getStatus().completed());

        click("RESUME");
        TestHost.tickUntil(() -> button("PAUSE") != null);
        TestHost.tickUntil(() -> TestHost.texts().contains("Pre-generation complete!"));
        long completeAt = System.currentTimeMillis();
        // The game mode returns to field_9215 while the progress screen is still open.
        TestHost.tickUntil(() -> TestHost.gameMode() == class_1934.field_9215);
        assertInstanceOf(PreGenScreen.class, TestHost.CLIENT.field_1755);
        TestHost.tickUntil(() -> TestHost.CLIENT.field_1755 == null);
        long open = System.currentTimeMillis() - completeAt;
        // The screen closes itself about two seconds after completion; the upper bound leaves room
        // for polling slack.
        assertTrue(open >= 1900 && open < 3000, open + " ms");
    }

    @Test
    void enterWorldRestoresTheModeAndResumesAPausedJobAndCancelStopsIt() {
        // Radius 4 gives 81 chunks, so the job is still running when ENTER WORLD is clicked.
        PendingPreGen.set(4, 1);
        TestHost.startWorld(14L, false, 0);
        // While the job started with the world is running, the game mode is field_9219.
        TestHost.tickUntil(() -> TestHost.gameMode() == class_1934.field_9219);
        click("ENTER WORLD");
        assertNull(TestHost.CLIENT.field_1755);
        TestHost.tickUntil(() -> TestHost.gameMode() == class_1934.field_9215);
        assertTrue(PreGenManager.isRunning());
        assertFalse(PreGenManager.getStatus().paused());

        TestHost.CLIENT.method_1507(new PreGenScreen());
        click("PAUSE");
        TestHost.tickUntil(() -> button("RESUME") != null);
        click("ENTER WORLD");
        assertNull(TestHost.CLIENT.field_1755);
        // ENTER WORLD on a paused job also resumes it.
        TestHost.tickUntil(() -> !PreGenManager.getStatus().paused());

        TestHost.CLIENT.method_1507(new PreGenScreen());
        click("CANCEL");
        assertNull(TestHost.CLIENT.field_1755);
        TestHost.tickUntil(() -> !PreGenManager.isRunning());
        assertFalse(TestHost.CLIENT.server().method_30002().method_14178().method_12123(4, 4));
    }

    @Test
    void screenCountsTheJobsOfAQueue() {
        TestHost.startWorld(14L, false, 0);
        TestHost.CLIENT.method_1507(new PreGenScreen());
        TestHost.command("/genesis pregen all 1 1");
        // all with radius 1 queues three jobs, and the screen labels each with its place in the
        // queue.
        TestHost.tickUntil(() -> TestHost.texts().contains("minecraft:the_nether  (2 / 3)"));
        TestHost.tickUntil(() -> TestHost.texts().contains("minecraft:the_end  (3 / 3)"));
        TestHost.tickUntil(() -> TestHost.texts().contains("Pre-generation complete!"));
    }

    @Test
    void hudShowsAJobWhileNoProgressScreenIsOpenAndResetsOnJoin() {
        TestHost.startWorld(15L, false, 0);
        TestHost.command("/genesis pregen overworld 2 1");
        TestHost.tickUntil(() -> TestHost.texts().equals(List.of("⟳ minecraft:overworld  0 / 25  (0.0%)")));
        TestHost.CLIENT.method_1507(new PreGenScreen());
        TestHost.tick();
        // An open progress screen hides the HUD line.
        assertTrue(TestHost.texts().stream().noneMatch(t -> t.startsWith("⟳")), TestHost.texts().toString());
        TestHost.CLIENT.method_1507(null);
        TestHost.tickUntil(() -> !PreGenManager.isRunning());
        TestHost.tick();
        assertEquals(List.of(), TestHost.texts());

        PreGenHud.reset(); // one sample, so no ETA line
        PreGenHud.update(OVERWORLD, 5, 25, 0, false, false);
        TestHost.tick();
        assertEquals(List.of("⟳ minecraft:overworld  5 / 25  (20.0%)"), TestHost.texts());
        TestHost.startWorld(15L, false, 0);
        // Joining a world clears what the HUD held.
        assertEquals(List.of(), TestHost.texts());
    }

    @Test
    void hudEtaHidesWithoutProgressOrUnderFiveSecondsAndShowsSecondsOrMinutes() throws Exception {
        // With no progress there is no rate, so no ETA is shown.
        assertEquals(List.of(), hudAfter(0, 1000, false));
        // 50 chunks in about 50 ms leaves 10 chunks for a few milliseconds, under five seconds, so
        // the ETA is hidden.
        assertEquals(List.of(), hudAfter(50, 60, false));
        // At most 10 chunks per 50 ms, or 200 a second, means 1500 left take at least 7.5 s, which
        // is shown in seconds.
        assertTrue(hudAfter(10, 1510, false).get(0).matches("~\\d+s remaining"));
        // A million chunks left at 200 a second take over 80 minutes, which is shown in minutes.
        assertTrue(hudAfter(10, 1_000_010, false).get(0).matches("~\\d+m remaining"));
        // The next job's rate starts from its own zero, not from the finished job's count.
        assertTrue(hudAfter(10, 1_000_010, true).get(0).matches("~\\d+m remaining"));
    }

    @Test
    void screenEtaCalculatesUntilTwoSamplesShowProgress() throws Exception {
        PreGenScreen screen = new PreGenScreen();
        screen.method_25423(TestHost.CLIENT, 480, 270);
        screen.onProgressPacket(OVERWORLD, 0, 1_000_010, 0, false, false);
        assertTrue(texts(screen).contains("calculating..."));
        Thread.sleep(50);
        // Two samples at zero still show no progress, so the ETA keeps calculating.
        screen.onProgressPacket(OVERWORLD, 0, 1_000_010, 0, false, false);
        assertTrue(texts(screen).contains("calculating..."));
        Thread.sleep(50);
        // 10 chunks against a million left gives minutes whichever earlier sample the rate starts
        // from.
        screen.onProgressPacket(OVERWORLD, 10, 1_000_010, 0, false, false);
        assertTrue(texts(screen).stream().anyMatch(t -> t.matches("~\\d+m remaining")), texts(screen).toString());
    }
}
