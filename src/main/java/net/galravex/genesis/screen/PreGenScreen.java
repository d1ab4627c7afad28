/*
 * Shows the progress of a world pre-generation run. onProgressPacket writes the latest chunk
 * counts, pause flag and job position into fields, and method_25394 reads them each frame to draw
 * a title, progress bar, counter, ETA and pause marker, or only a completion message once the last
 * job is done. method_25426 builds three buttons that send control actions through GenesisNetwork,
 * and the pause label follows each update. The ETA comes from a rolling window of timestamped
 * samples, and method_25393 calls method_25419 once the deadline set at completion passes.
 */
package net.galravex.genesis.screen;

import java.util.ArrayDeque;

import net.galravex.genesis.GenesisTheme;
import net.galravex.genesis.network.GenesisNetwork;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_437;

// Full-screen progress UI for world pre-generation.

@Environment(EnvType.CLIENT)
public final class PreGenScreen extends class_437 {

    private String   dimText         = "...";
    private int      completedChunks = 0;
    /**
     * Starts at 1, so before the first packet the counter reads 0 / 1 and the bar stays empty.
     */
    private int      totalChunks     = 1;
    private boolean  paused          = false;
    private int      currentJobIndex = 1;
    private int      totalJobs       = 1;
    /**
     * totalJobs is fixed from the first packet's queue length, and later packets never change it.
     */
    private boolean  totalJobsKnown  = false;
    private String   completeMessage = null;
    /**
     * Zero means no auto-close is pending; otherwise it holds a wall-clock deadline in
     * milliseconds.
     */
    private long     autoCloseAt     = 0L;

    /**
     * Null until method_25426 runs, so onProgressPacket checks it; the label built there is taken
     * from the current paused value.
     */
    private class_4264 pauseButton = null;

    // ETA smoothing: rolling window of (timestamp, completedChunks) samples
    private record EtaSample(long timestamp, int completed) {}
    /**
     * Keeps at most ten samples, oldest first, and is cleared when a job finishes so one job's
     * rate does not feed the next job's ETA.
     */
    private final ArrayDeque<EtaSample> etaSamples = new ArrayDeque<>();

    public PreGenScreen() {
        super(class_2561.method_43470("PRE-GENERATING WORLD"));
    }

    // Escape does not close this screen
    @Override
    public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        // Example: width 400 gives totalW 264 and btnX 68, centring three 84-pixel buttons with
        // 6-pixel gaps, 44 pixels above the bottom edge.
        int btnY   = this.field_22790 - 44;
        int btnW   = 84;
        int gap    = 6;
        int totalW = 3 * btnW + 2 * gap;
        int btnX   = (this.field_22789 - totalW) / 2;

        this.method_37063(GenesisButton.of(btnX, btnY, btnW, 20, "CANCEL", () -> {
            GenesisNetwork.sendPreGenControl(GenesisNetwork.ControlAction.CANCEL);
            PreGenHud.reset();
            this.method_25419();
        }));

        this.pauseButton = this.method_37063(GenesisButton.of(btnX + btnW + gap, btnY, btnW, 20,
                paused ? "RESUME" : "PAUSE",
                () -> GenesisNetwork.sendPreGenControl(GenesisNetwork.ControlAction.PAUSE_RESUME)));

        this.method_37063(GenesisButton.of(btnX + 2 * (btnW + gap), btnY, btnW, 20, "ENTER WORLD", () -> {
            // While paused, a PAUSE_RESUME toggle is sent before ENTER_WORLD, so the pause is
            // flipped back before entering.
            if (paused) GenesisNetwork.sendPreGenControl(GenesisNetwork.ControlAction.PAUSE_RESUME);
            GenesisNetwork.sendPreGenControl(GenesisNetwork.ControlAction.ENTER_WORLD);
            this.method_25419();
        }));
    }

    @Override
    public void method_25393() {
        // The autoCloseAt > 0 guard keeps this inactive until completion sets a deadline.
        if (autoCloseAt > 0 && System.currentTimeMillis() >= autoCloseAt) {
            this.method_25419();
        }
    }

    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        gfx.method_25294(0, 0, this.field_22789, this.field_22790, 0xCC0D0D0D);

        // Once completeMessage is set, only that line is drawn, though the buttons are still drawn
        // by the super call.
        if (completeMessage != null) {
            int mw = field_22793.method_1727(completeMessage);
            gfx.method_51433(field_22793, completeMessage, (this.field_22789 - mw) / 2, this.field_22790 / 2 - 6,
                    GenesisTheme.FORGED_GOLD, false);

        } else {
            // Title
            String title = "PRE-GENERATING WORLD";
            gfx.method_51433(field_22793, title, (this.field_22789 - field_22793.method_1727(title)) / 2, this.field_22790 / 2 - 68,
                    GenesisTheme.FORGED_GOLD, false);

            // Dimension line
            String dimLine = dimText + (totalJobs > 1 ? "  (" + currentJobIndex + " / " + totalJobs + ")" : "");
            // The job position appears only when more than one job was reported.
            gfx.method_51433(field_22793, dimLine, (this.field_22789 - field_22793.method_1727(dimLine)) / 2, this.field_22790 / 2 - 52,
                    GenesisTheme.STEEL_GRAY, false);

            // Progress bar
            int barW     = (int)(this.field_22789 * 0.60);
            int barX     = (this.field_22789 - barW) / 2;
            int barY     = this.field_22790 / 2 - 30;
            int barH     = 12;
            int barBorder = 0xFF3A3A3A;
            // The long cast keeps barW * completedChunks from overflowing an int; e.g. barW 240,
            // 500 of 2000 chunks gives 60 filled pixels.
            int filled   = totalChunks > 0 ? (int)((long)barW * completedChunks / totalChunks) : 0;

            gfx.method_25294(barX, barY, barX + barW, barY + barH, 0xFF252525);
            if (filled > 0) gfx.method_25294(barX, barY, barX + filled, barY + barH, GenesisTheme.FORGED_GOLD);
            GenesisTheme.drawBorder(gfx, barX, barY, barW, barH, barBorder);

            // "12,345 / 99,999  (12.3%)"
            double pct     = totalChunks > 0 ? 100.0 * completedChunks / totalChunks : 0;
            // Example: 500 of 2000 shows "500 / 2,000  (25.0%)".
            String counter = String.format("%,d / %,d  (%.1f%%)", completedChunks, totalChunks, pct);
            gfx.method_51433(field_22793, counter, (this.field_22789 - field_22793.method_1727(counter)) / 2, barY + barH + 6,
                    GenesisTheme.STEEL_GRAY, false);

            // ETA
            String eta = computeEta(completedChunks, totalChunks);
            gfx.method_51433(field_22793, eta, (this.field_22789 - field_22793.method_1727(eta)) / 2, barY + barH + 18,
                    GenesisTheme.STEEL_GRAY, false);

            if (paused) {
                String pausedMsg = "— PAUSED —";
                gfx.method_51433(field_22793, pausedMsg, (this.field_22789 - field_22793.method_1727(pausedMsg)) / 2, barY + barH + 30,
                        GenesisTheme.FORGED_GOLD, false);
            }
        }

        // Called last so the buttons paint over the dark overlay and text.
        super.method_25394(gfx, mouseX, mouseY, partialTick);
    }

    // Applies a progress update for the current job
    public void onProgressPacket(class_2960 dim, int completed, int total, int queueRemaining, boolean paused, boolean done) {
        this.dimText         = dim.toString();
        this.completedChunks = completed;
        this.totalChunks     = total;
        this.paused          = paused;

        // Example: a first packet with queueRemaining 2 sets totalJobs to 3.
        if (!totalJobsKnown) {
            this.totalJobs      = 1 + queueRemaining;
            this.totalJobsKnown = true;
        }

        etaSamples.addLast(new EtaSample(System.currentTimeMillis(), completed));
        // Dropping the oldest sample bounds the window to the ten most recent updates.
        if (etaSamples.size() > 10) etaSamples.removeFirst();

        if (pauseButton != null) {
            pauseButton.method_25355(class_2561.method_43470(paused ? "RESUME" : "PAUSE"));
        }

        // The last job finishing shows the message and schedules closing in 2000 ms; any earlier
        // job finishing advances the index and resets the count and samples, while totalChunks
        // waits for the next packet.
        if (done && queueRemaining == 0) {
            completeMessage = "Pre-generation complete!";
            autoCloseAt     = System.currentTimeMillis() + 2000L;
        } else if (done) {
            currentJobIndex++;
            completedChunks = 0;
            etaSamples.clear();
        }
    }

    private String computeEta(int completed, int total) {
        // Fewer than two samples cannot give a rate.
        if (etaSamples.size() < 2) return "calculating...";
        EtaSample oldest = etaSamples.peekFirst();
        EtaSample newest = etaSamples.peekLast();
        if (oldest == null || newest == null) return "calculating...";

        long dtMs      = newest.timestamp() - oldest.timestamp();
        int  dtChunks  = newest.completed() - oldest.completed();
        // No elapsed time or no progress, as while paused, leaves the rate undefined, so the
        // placeholder is shown.
        if (dtMs <= 0 || dtChunks <= 0) return "calculating...";

        double chunksPerMs = (double) dtChunks / dtMs;
        // Example: samples at 0 ms with 100 chunks and 5000 ms with 600 give 0.1 chunks/ms; with
        // 1400 of 2000 left that is 14000 ms, shown as "~14s remaining".
        long   remainingMs = (long) ((total - completed) / chunksPerMs);
        long   seconds     = remainingMs / 1000;

        if (seconds < 60) return "~" + seconds + "s remaining";
        // Minutes are truncated, so 150 seconds shows as "~2m remaining".
        return "~" + (seconds / 60) + "m remaining";
    }
}
