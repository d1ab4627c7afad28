/*
 * Holds progress for a running pre-generation task in static fields and draws it as a centred
 * panel at the top of the screen. update() writes the latest counts and appends a timestamped
 * sample to a 10-slot ring buffer. render() reads the counts and estimates the remaining time from
 * the oldest and newest samples in that buffer. When a task finishes and the queue is empty, the
 * panel is hidden.
 */
package net.galravex.genesis.screen;

import net.galravex.genesis.GenesisTheme;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Client-side state for the in-game pregen progress HUD.
 */
@Environment(EnvType.CLIENT)
public final class PreGenHud {

    // ── State fields — volatile: written by update(), read while rendering ────
    private static volatile boolean running        = false;
    /**
     * total starts at 1 rather than 0, and render still guards against a non-positive total before
     * dividing.
     */
    private static volatile String  dimText        = "";
    private static volatile int     completed      = 0;
    private static volatile int     total          = 1;
    private static volatile int     queueRemaining = 0;
    private static volatile boolean paused         = false;

    // ── ETA ring buffer of (timestamp, completed) samples ─────────────────────
    private static final long[] etaTs   = new long[10];
    /**
     * etaTs and etaComp are parallel arrays: etaHead is the next slot to write, and etaCount,
     * capped at 10, is how many slots hold samples for the current task.
     */
    private static final int[]  etaComp = new int[10];
    private static int etaHead  = 0;
    private static int etaCount = 0;

    /**
     * The class has only static state and is never instantiated.
     */
    private PreGenHud() {}

    // ── Progress update ───────────────────────────────────────────────────────

    public static void update(class_2960 dim, int comp, int tot, int queueRem, boolean isPaused, boolean done) {
        dimText        = dim.toString();
        queueRemaining = queueRem;
        paused         = isPaused;

        // The last task in the queue has finished, so the HUD is hidden with the count pinned to
        // total.
        if (done && queueRem == 0) {
            running   = false;
            completed = tot;
            total     = tot;
            return;
        }

        // A task has finished but more are queued, so progress restarts at 0 and old samples are
        // dropped, keeping the previous task's rate out of the estimate.
        if (done) {
            // Transitioning to next item in queue
            completed = 0;
            total     = tot;
            etaCount  = 0; // reset ETA ring buffer for the new task
        } else {
            completed = comp;
            total     = tot;
        }

        running = true;

        // Push ETA sample
        etaTs[etaHead]   = System.currentTimeMillis();
        etaComp[etaHead] = completed;
        etaHead          = (etaHead + 1) % 10;
        if (etaCount < 10) etaCount++;
    }

    // ── Public accessors ──────────────────────────────────────────────────────

    public static boolean isActive() { return running; }

    /** Force-reset so the HUD hides immediately. */
    public static void reset() {
        // Clearing etaCount empties the ring buffer, so computeEta returns "" until two new
        // samples arrive.
        running = false; dimText = ""; completed = 0; total = 1;
        queueRemaining = 0; paused = false; etaHead = 0; etaCount = 0;
    }

    // ── Render ────────────────────────────────────────────────────────────────

    public static void render(class_332 gfx, class_327 font, int screenW, int screenH) {
        if (!running) return;

        // For example, 1,234 of 4,096 chunks gives 30.1%.
        double pct = total > 0 ? 100.0 * completed / total : 0;
        String queue = queueRemaining > 0 ? "  +" + queueRemaining + " queued" : "";
        String icon  = paused ? "⏸ " : "⟳ ";
        String line1 = icon + dimText + "  "
                + String.format("%,d / %,d  (%.1f%%)", completed, total, pct)
                + queue;

        String eta = computeEta();
        boolean hasEta = !eta.isEmpty();

        // Panel layout
        int barW    = Math.min(screenW * 6 / 10, 400);
        int barH    = 6;
        int padX    = 12;
        int padY    = 4;
        int textH   = 9;                      // font line height

        int panelW  = barW + padX * 2;
        // The panel is 38 pixels tall with the ETA line, 4 + 9 + 11 + 4 + 6 + 4, and 27 pixels
        // tall without it.
        int panelH  = padY + textH + (hasEta ? textH + 2 : 0) + 4 + barH + padY;
        int panelX  = (screenW - panelW) / 2;
        int panelY  = 2;

        // Panel background (semi-transparent dark)
        gfx.method_25294(panelX,         panelY,         panelX + panelW, panelY + panelH, 0xCC0D0D0D);
        // 1-px gold top accent, dark border on the other sides
        gfx.method_25294(panelX,         panelY,         panelX + panelW, panelY + 1,       GenesisTheme.FORGED_GOLD);
        gfx.method_25294(panelX,         panelY + panelH - 1, panelX + panelW, panelY + panelH, 0xFF2A2A2A);
        gfx.method_25294(panelX,         panelY,         panelX + 1,     panelY + panelH,  0xFF2A2A2A);
        gfx.method_25294(panelX + panelW - 1, panelY,    panelX + panelW, panelY + panelH,  0xFF2A2A2A);

        // Line 1
        int line1Color = paused ? GenesisTheme.FORGED_GOLD : GenesisTheme.STEEL_GRAY;
        int line1X     = (screenW - font.method_1727(line1)) / 2;
        gfx.method_51433(font, line1, line1X, panelY + padY, line1Color, false);

        // Line 2 (ETA)
        int nextY = panelY + padY + textH;
        if (hasEta) {
            int etaX = (screenW - font.method_1727(eta)) / 2;
            gfx.method_51433(font, eta, etaX, nextY + 2, GenesisTheme.STEEL_GRAY, false);
            nextY += textH + 2;
        }

        // Progress bar
        int barX = (screenW - barW) / 2;
        int barY = nextY + 4;
        // The product is taken in long so a large completed count cannot overflow; for example,
        // 400 × 1,234 / 4,096 gives 120 filled pixels.
        int filled = total > 0 ? (int)((long) barW * completed / total) : 0;
        int barBg  = 0xFF252525;
        gfx.method_25294(barX, barY, barX + barW, barY + barH, barBg);
        if (filled > 0) {
            int barColor = paused ? GenesisTheme.ALERT_AMBER : GenesisTheme.FORGED_GOLD;
            gfx.method_25294(barX, barY, barX + filled, barY + barH, barColor);
        }
    }

    private static String computeEta() {
        if (etaCount < 2) return "";
        // Adding 10 before the modulo keeps the index non-negative; for example, with etaHead 3
        // and 10 samples, oldest is slot 3 and newest is slot 2.
        int oldest = (etaHead - etaCount + 10) % 10;
        int newest = (etaHead - 1 + 10) % 10;
        long dtMs   = etaTs[newest] - etaTs[oldest];
        int  dtComp = etaComp[newest] - etaComp[oldest];
        // No elapsed time or no progress between the two samples gives no rate, so no estimate is
        // shown.
        if (dtMs <= 0 || dtComp <= 0) return "";
        double chunksPerMs = (double) dtComp / dtMs;
        // For example, 200 chunks over 10,000 ms is 0.02 per ms, so 2,000 remaining chunks take
        // 100,000 ms, which is 100 s.
        long remMs = (long)((total - completed) / chunksPerMs);
        long seconds = remMs / 1000;
        if (seconds < 5)   return "";
        if (seconds < 60)  return "~" + seconds + "s remaining";
        // Minutes are rounded down, so 100 s shows as "~1m remaining".
        return "~" + (seconds / 60) + "m remaining";
    }
}
