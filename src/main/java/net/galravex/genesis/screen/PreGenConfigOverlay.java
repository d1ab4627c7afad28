/*
 * Shows a centred modal panel where the user enters a pre-generation radius and thread count, then
 * reports the choice through callbacks. Two text fields hold the raw input, and their text is
 * re-parsed and range-checked on every render and on every START click. Mouse, key and character
 * events must be routed here by the owner while the panel is shown. Clicks are hit-tested against
 * rectangles that mirror the drawing code. The panel never hides itself, so the owner must remove
 * it when the dismiss or start callback runs.
 */
package net.galravex.genesis.screen;

import net.galravex.genesis.GenesisTheme;
import net.galravex.genesis.config.GenesisConfig;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

/**
 * Inline modal pre-generation configuration panel.
 */
@Environment(EnvType.CLIENT)
public final class PreGenConfigOverlay {

    // ── Callback interface ────────────────────────────────────────────────────

    @FunctionalInterface
    public interface StartCallback {
        /**
         * Receives values that have already passed the range checks: radius 1 to 2048 and threads
         * 1 to 16.
         */
        void start(int radius, int threads);
    }

    // ── Overlay dimensions ────────────────────────────────────────────────────
    private static final int OW = 160;
    /**
     * All drawing and hit-test rectangles are offsets from ox/oy within this 160 by 120 box, so
     * resizing means updating both render and mouseClicked.
     */
    private static final int OH = 120;

    /** Top-left corner of the overlay, centred over the parent screen. */
    private final int ox, oy;

    /**
     * Runs on a close-button click or ESC; this class keeps no open or closed flag of its own.
     */
    private final Runnable     onDismiss;
    private final StartCallback onStart;

    // ── Input fields ──────────────────────────────────────────────────────────
    private final class_342 radiusField;
    private final class_342 threadsField;

    /** Which field has keyboard focus. */
    private class_342 focusedField;

    public PreGenConfigOverlay(class_327 font, int screenW, int screenH,
                               Runnable onDismiss, StartCallback onStart) {
        // Integer centring, for example screenW 427 gives ox = (427 - 160) / 2 = 133; a screen
        // narrower than the panel gives a negative origin.
        this.ox = (screenW - OW) / 2;
        this.oy = (screenH - OH) / 2;

        this.onDismiss = onDismiss;
        this.onStart   = onStart;

        // Radius field
        radiusField = new class_342(font, ox + 10, oy + 36, 140, 16, class_2561.method_43473());
        // Both fields are built at ox + 10 and 140 wide, which matches the click band ox + 9 to ox
        // + 151 used in mouseClicked.
        radiusField.method_1880(8);
        radiusField.method_1852(String.valueOf(GenesisConfig.pregenDefaultRadius));
        radiusField.method_1868(GenesisTheme.SOFT_CHAMPAGNE);
        radiusField.method_1858(false);

        // Threads field
        threadsField = new class_342(font, ox + 10, oy + 70, 140, 16, class_2561.method_43473());
        threadsField.method_1880(4);
        threadsField.method_1852(String.valueOf(GenesisConfig.pregenDefaultThreads));
        threadsField.method_1868(GenesisTheme.SOFT_CHAMPAGNE);
        threadsField.method_1858(false);

        // Give focus to radius by default
        setFocusedField(radiusField);
    }

    /**
     * The previous field is unfocused before the new one is focused, so at most one field takes
     * typing; after the constructor focusedField is never null.
     */
    private void setFocusedField(class_342 field) {
        if (focusedField != null) focusedField.method_25365(false);
        focusedField = field;
        field.method_25365(true);
    }

    // ── Tick (caret animation, etc.) ─────────────────────────────────────────

    public void tick() {
        // Both fields are ticked whether or not they have focus.
        radiusField.method_1865();
        threadsField.method_1865();
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    public void render(class_332 gfx, class_327 font, int mouseX, int mouseY) {
        // Panel background
        gfx.method_25294(ox, oy, ox + OW, oy + OH, 0xFF141414);
        // Gold border
        gfx.method_25294(ox,          oy,          ox + OW,     oy + 1,      GenesisTheme.FORGED_GOLD);
        // The remaining three edges are drawn as 1-pixel strips on the bottom, left and right
        // sides of the panel.
        gfx.method_25294(ox,          oy + OH - 1, ox + OW,     oy + OH,     GenesisTheme.FORGED_GOLD);
        gfx.method_25294(ox,          oy,          ox + 1,      oy + OH,     GenesisTheme.FORGED_GOLD);
        gfx.method_25294(ox + OW - 1, oy,          ox + OW,     oy + OH,     GenesisTheme.FORGED_GOLD);

        // Title bar
        gfx.method_25294(ox + 1, oy + 1, ox + OW - 1, oy + 14, GenesisTheme.DEEP_GRAPHITE);
        gfx.method_51433(font, "PRE-GENERATE", ox + 6, oy + 4, GenesisTheme.FORGED_GOLD, false);

        // Close button (✕)
        boolean overDismiss = mouseX >= ox + OW - 16 && mouseX < ox + OW - 2
                           && mouseY >= oy + 2 && mouseY < oy + 12;
        // This hover rectangle must match the close hit-test in mouseClicked: x from ox + 144 to
        // ox + 158 and y from oy + 2 to oy + 12.
        gfx.method_51433(font, "✕", ox + OW - 14, oy + 4,
                overDismiss ? GenesisTheme.FORGED_GOLD : GenesisTheme.STEEL_GRAY, false);

        // ── Radius label + field ──────────────────────────────────────────────
        gfx.method_51433(font, "RADIUS (chunks)", ox + 10, oy + 24, GenesisTheme.STEEL_GRAY, false);
        // Validity is recomputed from the field text on every frame, so the border turns red while
        // the input is out of range.
        boolean radiusValid = isRadiusValid();
        int radiusBorder = radiusValid ? 0xFF2E2E2E : 0xFFAA3333;
        // The box is drawn before the field so the field's text lands on top of it; its rectangle,
        // y from oy + 34 to oy + 52, is also the radius click area.
        drawFieldBox(gfx, ox + 9, oy + 34, 142, 18, radiusBorder);
        radiusField.method_25394(gfx, mouseX, mouseY, 0);

        // ── Threads label + field ─────────────────────────────────────────────
        gfx.method_51433(font, "THREADS", ox + 10, oy + 58, GenesisTheme.STEEL_GRAY, false);
        boolean threadsValid = isThreadsValid();
        int threadsBorder = threadsValid ? 0xFF2E2E2E : 0xFFAA3333;
        drawFieldBox(gfx, ox + 9, oy + 68, 142, 18, threadsBorder);
        threadsField.method_25394(gfx, mouseX, mouseY, 0);

        // ── START button ──────────────────────────────────────────────────────
        boolean canStart = radiusValid && threadsValid;
        // Only the border and label colours show whether START is enabled.
        int btnBg  = GenesisTheme.DEEP_GRAPHITE;
        // START sits 26 pixels above the panel bottom, at y from oy + 94 to oy + 112, which is the
        // same rectangle mouseClicked tests.
        int btnFg  = canStart ? GenesisTheme.FORGED_GOLD : 0xFF555555;
        int btnY   = oy + OH - 26;
        gfx.method_25294(ox + 10, btnY, ox + OW - 10, btnY + 18, btnBg);
        gfx.method_25294(ox + 10, btnY,      ox + OW - 10, btnY + 1,  canStart ? GenesisTheme.FORGED_GOLD : 0xFF333333);
        gfx.method_25294(ox + 10, btnY + 17, ox + OW - 10, btnY + 18, canStart ? GenesisTheme.FORGED_GOLD : 0xFF333333);
        String startLabel = "START PRE-GENERATE";
        // The label is centred within the panel width, at x = ox + (160 - labelW) / 2.
        int labelW = font.method_1727(startLabel);
        gfx.method_51433(font, startLabel, ox + (OW - labelW) / 2, btnY + 5, btnFg, false);
    }

    private void drawFieldBox(class_332 gfx, int x, int y, int w, int h, int border) {
        gfx.method_25294(x,         y,         x + w,     y + h,     0xFF0A0A0A);
        GenesisTheme.drawBorder(gfx, x, y, w, h, border);
    }

    /**
     * Empty text, non-digits and values beyond int range all throw NumberFormatException and count
     * as invalid; surrounding spaces are trimmed first.
     */
    private boolean isRadiusValid() {
        try {
            int v = Integer.parseInt(radiusField.method_1882().trim());
            return v >= 1 && v <= 2048;
        } catch (NumberFormatException ignored) { return false; }
    }

    /**
     * The same parsing rules as the radius apply here, with an accepted range of 1 to 16 threads.
     */
    private boolean isThreadsValid() {
        try {
            int v = Integer.parseInt(threadsField.method_1882().trim());
            return v >= 1 && v <= 16;
        } catch (NumberFormatException ignored) { return false; }
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    /**
     * Handle mouse click. Always returns true: every click is consumed
     * while the overlay is open.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Close button
        if (mouseX >= ox + OW - 16 && mouseX < ox + OW - 2
                && mouseY >= oy + 2 && mouseY < oy + 12) {
            // The close test runs first, so its rectangle takes priority over every other region.
            onDismiss.run();
            return true;
        }

        // START button
        int btnY = oy + OH - 26;
        // A click on START with invalid input does not match here and falls through, ending up
        // consumed without any effect.
        if (mouseX >= ox + 10 && mouseX < ox + OW - 10
                && mouseY >= btnY && mouseY < btnY + 18
                && isRadiusValid() && isThreadsValid()) {
            // Parsing again cannot throw, because both validity checks in the condition above just
            // succeeded on the same text.
            onStart.start(
                    Integer.parseInt(radiusField.method_1882().trim()),
                    Integer.parseInt(threadsField.method_1882().trim())
            );
            return true;
        }

        // Field focus
        if (mouseX >= ox + 9 && mouseX < ox + OW - 9) {
            // The radius row is y from oy + 34 to oy + 52; the click both moves focus and is
            // passed to the field, for example to place the caret.
            if (mouseY >= oy + 34 && mouseY < oy + 52) {
                setFocusedField(radiusField);
                radiusField.method_25402(mouseX, mouseY, button);
                return true;
            }
            // The threads row is y from oy + 68 to oy + 86; a click in the 16-pixel gap between
            // the two rows changes nothing.
            if (mouseY >= oy + 68 && mouseY < oy + 86) {
                setFocusedField(threadsField);
                threadsField.method_25402(mouseX, mouseY, button);
                return true;
            }
        }

        // This also covers clicks outside the panel, so nothing behind it receives input.
        return true; // consume all clicks while the overlay is open
    }

    /**
     * Handle keyboard. Returns true if consumed.
     */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // ESC → dismiss
        if (keyCode == 256) { onDismiss.run(); return true; }
        // TAB → switch field focus
        if (keyCode == 258) {
            // With only two fields, TAB toggles between them; TAB is handled here and never
            // reaches the focused field.
            setFocusedField(focusedField == radiusField ? threadsField : radiusField);
            return true;
        }
        if (focusedField != null) {
            // Any other key, such as backspace or arrows, goes to the focused field, and its own
            // return value decides whether the key was consumed.
            return focusedField.method_25404(keyCode, scanCode, modifiers);
        }
        return false;
    }

    /**
     * Handle character input. Returns true if consumed.
     */
    public boolean charTyped(char chr, int modifiers) {
        // Typed characters go only to the focused field, which decides whether it accepts them.
        if (focusedField != null) {
            return focusedField.method_25400(chr, modifiers);
        }
        return false;
    }
}
