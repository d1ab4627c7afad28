package net.galravex.genesis.screen;

import java.util.function.BooleanSupplier;

import net.galravex.genesis.GenesisTheme;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

import org.jetbrains.annotations.Nullable;

/**
 * Consistent button widget for all Genesis screens.
 *
 * <p>Two visual styles:
 * <ul>
 *   <li>{@link Style#DEFAULT} — dark filled button with thin border.
 *       Lights up on hover and also when a toggle is active.</li>
 *   <li>{@link Style#PRIMARY} — gold-accented action button.
 *       Darkens on hover.</li>
 * </ul>
 *
 * <p>For toggle buttons pass an {@code activeState} supplier that returns
 * {@code true} when the button should show its "on" appearance.
 */
@Environment(EnvType.CLIENT)
public final class GenesisButton extends class_4264 {

    // ── Default style palette ─────────────────────────────────────────────────
    private static final int BG_NORMAL  = 0xFF141414;
    private static final int BG_HOVER   = 0xFF222222;
    private static final int BORDER_DARK   = 0xFF2E2E2E;

    public enum Style { DEFAULT, PRIMARY }

    private final Style              style;
    private final Runnable           action;
    @Nullable private final BooleanSupplier activeState;

    private GenesisButton(int x, int y, int w, int h, String label,
                          Style style, Runnable action,
                          @Nullable BooleanSupplier activeState) {
        super(x, y, w, h, class_2561.method_43470(label));
        this.style       = style;
        this.action      = action;
        this.activeState = activeState;
    }

    // ── Builders ─────────────────────────────────────────────────────────

    /** A standard action/navigation button (dark filled, neutral). */
    public static GenesisButton of(int x, int y, int w, int h,
                                    String label, Runnable action) {
        return new GenesisButton(x, y, w, h, label, Style.DEFAULT, action, null);
    }

    /** A primary (gold-accented) action button. */
    public static GenesisButton primary(int x, int y, int w, int h,
                                         String label, Runnable action) {
        return new GenesisButton(x, y, w, h, label, Style.PRIMARY, action, null);
    }

    /**
     * A toggle button whose {@code activeState} controls its "on" appearance.
     *
     * @param activeState supplier returning {@code true} when this button
     *                    represents the selected / enabled state
     */
    public static GenesisButton toggle(int x, int y, int w, int h,
                                        String label, Runnable action,
                                        BooleanSupplier activeState) {
        return new GenesisButton(x, y, w, h, label, Style.DEFAULT, action, activeState);
    }

    // ── ClickableWidget overrides ─────────────────────────────────────────

    @Override
    public void method_25306() {
        // Runs the action with no null check, so every factory needs a non-null Runnable.
        action.run();
    }

    @Override
    protected void method_48579(class_332 gfx, int mouseX, int mouseY, float delta) {
        boolean hovered = this.method_49606();
        // A null supplier (from of and primary) means never active. The supplier is polled on
        // every render call, so it should be cheap.
        boolean active  = activeState != null && activeState.getAsBoolean();

        if (style == Style.PRIMARY) {
            // PRIMARY ignores activeState entirely and only reacts to hover, darkening its gold.
            int bg = hovered ? GenesisTheme.WARM_GOLD_SHADOW : GenesisTheme.FORGED_GOLD;
            gfx.method_25294(this.method_46426(), this.method_46427(),
                    this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), bg);
            // Centers on the measured text width: width 100 and text 40 give x + 30. A label wider
            // than the button gets a negative offset and starts left of it.
            int textX = this.method_46426() + (this.method_25368() - class_310.method_1551()
                    .field_1772.method_27525(this.method_25369())) / 2;
            // Treats the text as 8 pixels tall: height 20 gives an offset of 6.
            int textY = this.method_46427() + (this.method_25364() - 8) / 2;
            gfx.method_51439(class_310.method_1551().field_1772,
                    this.method_25369(), textX, textY, 0xFF0A0A0A, false);
        } else {
            // DEFAULT or ACTIVE toggle
            int bg;
            int border;
            // Hover and active share one look, so an active toggle is indistinguishable from a
            // hovered one.
            if (hovered || active) {
                bg     = BG_HOVER;
                border = GenesisTheme.FORGED_GOLD;
            } else {
                bg     = BG_NORMAL;
                border = BORDER_DARK;
            }
            gfx.method_25294(this.method_46426(), this.method_46427(),
                    this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), bg);
            // The four 1-pixel edge strips are drawn after the background fill so it cannot cover
            // them. The order is top, bottom, left, right.
            gfx.method_25294(this.method_46426(), this.method_46427(),
                    this.method_46426() + this.method_25368(), this.method_46427() + 1,              border);
            gfx.method_25294(this.method_46426(), this.method_46427() + this.method_25364() - 1,
                    this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), border);
            gfx.method_25294(this.method_46426(), this.method_46427(),
                    this.method_46426() + 1, this.method_46427() + this.method_25364(),             border);
            gfx.method_25294(this.method_46426() + this.method_25368() - 1, this.method_46427(),
                    this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), border);

            int textColor;
            if (hovered || active) {
                textColor = GenesisTheme.SOFT_CHAMPAGNE; // pale yellow on hover/active
            } else {
                textColor = GenesisTheme.STEEL_GRAY; // dim gray normal
            }

            int textX = this.method_46426() + (this.method_25368() - class_310.method_1551()
                    .field_1772.method_27525(this.method_25369())) / 2;
            int textY = this.method_46427() + (this.method_25364() - 8) / 2;
            gfx.method_51439(class_310.method_1551().field_1772,
                    this.method_25369(), textX, textY, textColor, false);
        }
    }

    @Override
    protected void method_47399(class_6382 output) {
        // Narration is left to the default provided by method_37021.
        this.method_37021(output);
    }
}
