package net.galravex.genesis.screen;

import net.galravex.genesis.mixin.CreateWorldScreenAccessor;
import net.galravex.genesis.mixin.WorldCreationUiStateAccessor;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_525;
import net.minecraft.class_6382;
import net.minecraft.class_7193;
import net.minecraft.class_8100;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An invisible clickable area on the create-world screen, aligned to the
 * right edge of the window, that opens {@link GenesisScreen} when pressed.
 *
 * <p>On press it reads the user's current world creation context from the
 * parent screen's UI state via {@link CreateWorldScreenAccessor} and
 * {@link WorldCreationUiStateAccessor}, then hands it to {@link GenesisScreen}.
 */

@Environment(EnvType.CLIENT)
public final class GenesisOverlayWidget extends class_4264 {
    private static final Logger LOGGER =
            LoggerFactory.getLogger("genesis/GenesisOverlayWidget");

    /**
     * Used only through accessor casts in currentContext, plus as the screen handed to
     * GenesisScreen.
     */
    private final class_525 parent;

    public GenesisOverlayWidget(int x, int y, int width, int height,
                                class_525 parent) {
        super(x, y, width, height, class_2561.method_43473());
        this.parent = parent;
    }

    // Keeps the widget flush with the right edge of the window.
    @Override
    public int method_46426() {
        // X is recomputed from the window on every call and ignores the constructor's x: window
        // 480 and width 100 give 380.
        return class_310.method_1551()
                    .method_22683().method_4486()
                - this.field_22758;
    }

    /**
     * Restricts the hit test to the button bounds, and only while the
     * widget is active and visible.
     */
    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // Both flags must be set; if either is cleared, the widget ignores the mouse.
        if (!field_22763 || !field_22764) return false;
        // The right edge is inclusive (<=) while the bottom is exclusive (<), so column x + width
        // counts as inside but row y + height does not.
        return mouseX >= method_46426() && mouseX <= method_46426() + method_25368()
            && mouseY >= method_46427() && mouseY < method_46427() + method_25364();
    }

    @Override
    public void method_25306() {
        // Read outside the try and may be null; GenesisScreen receives it as is.
        class_7193 ctx = currentContext();
        LOGGER.info("[Genesis] onPress — opening GenesisScreen");
        // Any Throwable from building or showing the screen is logged and swallowed, so the press
        // has no other effect.
        try {
            class_310.method_1551().method_1507(
                    new GenesisScreen(parent, ctx));
        } catch (Throwable t) {
            LOGGER.error("[Genesis] Failed to open GenesisScreen", t);
        }
    }

    /**
     * Reads the world creation context from the parent create-world screen
     * via two accessor mixins:
     * <ol>
     *   <li>{@link CreateWorldScreenAccessor#genesis_getUiState()}</li>
     *   <li>{@link WorldCreationUiStateAccessor#genesis_getContext()}</li>
     * </ol>
     *
     * @return the live context, or {@code null} if it cannot be read
     */
    private class_7193 currentContext() {
        // A failed cast or any other failure yields null instead of propagating into the press
        // handler.
        try {
            class_8100 uiState = ((CreateWorldScreenAccessor) parent)
                    .genesis_getUiState();
            return ((WorldCreationUiStateAccessor) uiState).genesis_getContext();
        } catch (Throwable t) {
            LOGGER.error("[Genesis] Failed to read current WorldCreationContext", t);
            return null;
        }
    }

    // Draws nothing; the widget only provides a click area.
    @Override
    public void method_48579(class_332 gfx, int mouseX, int mouseY, float partial) {}

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }

    @Override
    @NotNull
    public class_2561 method_25369() {
        // Returns the same fixed text on every call, independent of the message given to the
        // constructor.
        return class_2561.method_43470("Genesis — Preview World");
    }
}
