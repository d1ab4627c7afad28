package net.galravex.genesis;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Shared colour tokens for the Genesis client UI.
 * <p>
 * All colours are 32-bit ARGB ints ready to pass straight into {@link class_332#method_25294}.
 */
public final class GenesisTheme {

    /**
     * Obsidian Black — 0xFF000000
     */
    public static final int OBSIDIAN_BLACK = 0xFF000000;

    /**
     * Deep Graphite — 0xFF1A1A1A
     */
    public static final int DEEP_GRAPHITE = 0xFF1A1A1A;

    /**
     * Steel Gray — 0xFFA6A6A6
     */
    public static final int STEEL_GRAY = 0xFFA6A6A6;

    /**
     * Soft Champagne — 0xFFFFF1B3
     */
    public static final int SOFT_CHAMPAGNE = 0xFFFFF1B3;

    /**
     * Forged Gold — 0xFFFFDA00
     */
    public static final int FORGED_GOLD = 0xFFFFDA00;

    /**
     * Warm Gold Shadow — 0xFFC9A800
     */
    public static final int WARM_GOLD_SHADOW = 0xFFC9A800;

    /**
     * Alert Amber — 0xFFFFB000
     */
    public static final int ALERT_AMBER = 0xFFFFB000;

    /**
     * Fill for tiles that have not been sampled — 0xFF0D0D0D
     */
    public static final int UNSAMPLED_TILE = 0xFF0D0D0D;

    /**
     * Holds only constants and a static helper, so it is never instantiated.
     */
    private GenesisTheme() {
    }

    /**
     * Draw a 1-pixel rectangle border.
     */
    @Environment(EnvType.CLIENT)
    public static void drawBorder(class_332 gfx, int x, int y, int w, int h, int color) {
        // Each fill's end coordinates are exclusive, so every edge is one pixel thick and drawn in
        // order: top, bottom, left, right. For x=10, y=20, w=5, h=3 the bottom row is y=22 and the
        // right column is x=14. Corner pixels are covered by two fills.
        gfx.method_25294(x, y, x + w, y + 1, color);
        gfx.method_25294(x, y + h - 1, x + w, y + h, color);
        gfx.method_25294(x, y, x + 1, y + h, color);
        gfx.method_25294(x + w - 1, y, x + w, y + h, color);
    }
}
