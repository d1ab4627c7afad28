/*
 * Startup entry that registers the Gson-backed AutoConfig settings, copies each loaded value into
 * the GenesisConfig statics and logs them, then initializes Genesis, the client-to-server packet
 * handlers and the command, in that order.
 */
package net.galravex.genesis.fabric;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.galravex.genesis.Genesis;
import net.galravex.genesis.command.GenesisCommand;
import net.galravex.genesis.config.GenesisConfig;
import net.galravex.genesis.fabric.config.GenesisFabricConfig;
import net.galravex.genesis.network.GenesisNetwork;
import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenesisFabric implements ModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger("genesis/GenesisFabric");

    @Override
    public void onInitialize() {
        LOGGER.info("[GenesisFabric] Initializing Genesis (Fabric)");

        // Registration must come before getConfigHolder, which AutoConfig serves only for
        // registered classes; registering is also what loads the stored settings.
        AutoConfig.register(GenesisFabricConfig.class, GsonConfigSerializer::new);

        GenesisFabricConfig cfg = AutoConfig.getConfigHolder(GenesisFabricConfig.class).getConfig();
        // Copied before Genesis.init, so everything started below reads the stored values rather
        // than the GenesisConfig defaults.
        GenesisConfig.previewEnabled       = cfg.preview_enabled;
        GenesisConfig.previewThreads       = cfg.preview_threads;
        GenesisConfig.previewInitialRadius = cfg.preview_initial_radius;
        GenesisConfig.previewExpandRadius  = cfg.preview_expand_radius;
        GenesisConfig.pregenDefaultRadius  = cfg.pregen_default_radius;
        GenesisConfig.pregenDefaultThreads = cfg.pregen_default_threads;

        LOGGER.info("[GenesisFabric] Config applied — previewEnabled={} previewThreads={} previewInitial={} previewExpand={} pregenRadius={} pregenThreads={}",
                GenesisConfig.previewEnabled, GenesisConfig.previewThreads, GenesisConfig.previewInitialRadius, GenesisConfig.previewExpandRadius,
                GenesisConfig.pregenDefaultRadius, GenesisConfig.pregenDefaultThreads);

        Genesis.init();

        // Only the server-bound handlers are registered here; the client-bound progress handler is
        // added by GenesisNetwork.initClient from the client initializer.
        GenesisNetwork.init();

        GenesisCommand.register();
    }
}
