/*
 * Client startup that registers the progress handler and three event hooks sharing state through
 * PendingPreGen and PreGenHud. Joining a world resets the HUD. The end-of-tick hook turns a queued
 * pre-generation request into an open PreGenScreen plus a PREGEN_START packet. The HUD hook draws
 * progress whenever no PreGenScreen is showing.
 */
package net.galravex.genesis.fabric;

import net.galravex.genesis.network.GenesisNetwork;
import net.galravex.genesis.pregen.PendingPreGen;
import net.galravex.genesis.screen.PreGenHud;
import net.galravex.genesis.screen.PreGenScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class GenesisFabricClientEvents implements ClientModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger("genesis/GenesisFabricClientEvents");

    @Override
    public void onInitializeClient() {
        GenesisNetwork.initClient();

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            LOGGER.info("[GenesisFabricClientEvents] World join — resetting PreGenHud");
            PreGenHud.reset();
        });

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // Runs every tick but acts only once mc.field_1687 and mc.field_1724 are set and
            // mc.field_1755 is null; until then the request stays pending and is retried on the
            // next tick.
            if (!PendingPreGen.hasPending()) return;
            if (mc.field_1687 == null) return;
            if (mc.field_1755 != null) return;
            if (mc.field_1724 == null) return;

            int radius      = PendingPreGen.getRadius();
            int concurrency = PendingPreGen.getConcurrency();
            LOGGER.info("[GenesisFabricClientEvents] PendingPreGen detected — radius={} concurrency={}", radius, concurrency);
            // Cleared before the screen opens and the packet is sent, so one request fires once.
            PendingPreGen.clear();
            mc.method_1507(new PreGenScreen());
            var playerBlockPos = mc.field_1724.method_24515();
            // Centers the job on the block X and Z taken from mc.field_1724.method_24515().
            GenesisNetwork.sendPreGenStart(radius, concurrency, playerBlockPos.method_10263(), playerBlockPos.method_10260());
        });

        HudRenderCallback.EVENT.register((guiGraphics, tickDelta) -> {
            class_310 mc = class_310.method_1551();
            if (!PreGenHud.isActive()) return;
            // While PreGenScreen is the current screen it receives the progress itself, so the
            // overlay is skipped to avoid drawing it twice.
            if (mc.field_1755 instanceof PreGenScreen) return;
            PreGenHud.render(guiGraphics, mc.field_1772,
                    mc.method_22683().method_4486(),
                    mc.method_22683().method_4502());
        });

    }
}
