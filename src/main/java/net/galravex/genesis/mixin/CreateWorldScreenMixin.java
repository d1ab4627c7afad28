/*
 * Adds a top-right tab to class_525. On each init a GenesisOverlayWidget is placed over the corner
 * strip at full label width, and after each render the panel is drawn. The drawn panel shrinks to
 * a 20-pixel icon and widens to the full label while the mouse is over it. The only state kept
 * across frames is genesis_expanded, which each draw recomputes from the mouse.
 */
package net.galravex.genesis.mixin;

import net.galravex.genesis.GenesisTheme;
import net.galravex.genesis.screen.GenesisOverlayWidget;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_525;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_525.class)
public abstract class CreateWorldScreenMixin extends class_437 {

    @Unique
    private static final Logger GENESIS_LOGGER = LoggerFactory.getLogger("genesis/CreateWorldScreenMixin");

    @Unique private boolean genesis_expanded = false;

    @Unique private static final String PANEL_LABEL     = "✦  GENESIS";
    @Unique private static final int    PANEL_H        = 20;
    @Unique private static final int    ICON_ONLY_W    = 20;
    @Unique private static final int    GENESIS_PADDING = 10;

    protected CreateWorldScreenMixin(class_2561 title) {
        super(title);
    }

    @Unique
    private int genesis_expandedWidth() {
        // Measured from the client font on each call, with GENESIS_PADDING added on both sides, so
        // a label 60 pixels wide gives 80.
        return class_310.method_1551().field_1772.method_1727(PANEL_LABEL) + GENESIS_PADDING * 2;
    }

    @Inject(method = "method_25426", at = @At("RETURN"))
    private void genesis_addOverlayWidget(CallbackInfo ci) {
        try {
            class_525 self = (class_525) (Object) this;
            int expandedW = genesis_expandedWidth();
            // The widget always spans the full expanded width at the corner, so its area does not
            // shrink with the drawn icon.
            method_37063(new GenesisOverlayWidget(
                    this.field_22789 - expandedW, 0, expandedW, PANEL_H, self));
        } catch (Throwable t) {
            GENESIS_LOGGER.error("[Genesis] genesis_addOverlayWidget FAILED — widget will not be clickable", t);
        }
    }

    @Inject(method = "method_25394", at = @At("TAIL"))
    private void genesis_renderOverlay(class_332 gfx, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        genesis_drawPanel(gfx, this.field_22789, mouseX, mouseY);
    }

    @Unique
    private void genesis_drawPanel(class_332 gfx, int screenW, int mouseX, int mouseY) {
        int expandedW = genesis_expandedWidth();
        // The hover zone depends on the previous frame: with screenW 400 and expandedW 80, a
        // collapsed tab reacts only for x 380 to 400, but once expanded it stays open for x 320 to
        // 400.
        int hitLeft   = genesis_expanded ? screenW - expandedW : screenW - ICON_ONLY_W;
        genesis_expanded = mouseX >= hitLeft && mouseX <= screenW
                && mouseY >= 0 && mouseY < PANEL_H;
        int panelLeft = genesis_expanded ? screenW - expandedW : screenW - ICON_ONLY_W;
        gfx.method_25294(panelLeft, 0, screenW, PANEL_H, 0xEE1A1A1A);
        // Gold lines one pixel thick along the bottom and left edges frame the panel.
        gfx.method_25294(panelLeft, PANEL_H - 1, screenW, PANEL_H, GenesisTheme.FORGED_GOLD);
        gfx.method_25294(panelLeft, 0, panelLeft + 1, PANEL_H, GenesisTheme.FORGED_GOLD);
        // With PANEL_H 20 this gives y 6.
        int textY = (PANEL_H - 8) / 2;
        if (genesis_expanded) {
            gfx.method_51433(class_310.method_1551().field_1772,
                    PANEL_LABEL, panelLeft + GENESIS_PADDING, textY, GenesisTheme.FORGED_GOLD, false);
        } else {
            String icon = "✦";
            // The icon is centered in the 20-pixel tab, (ICON_ONLY_W - iconW) / 2 from its left
            // edge.
            int iconW = class_310.method_1551().field_1772.method_1727(icon);
            gfx.method_51433(class_310.method_1551().field_1772,
                    icon, panelLeft + (ICON_ONLY_W - iconW) / 2, textY, GenesisTheme.FORGED_GOLD, false);
        }
    }
}
