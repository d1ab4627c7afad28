/*
 * AutoConfig-managed settings stored under the name genesis and shown with tooltips; GenesisFabric
 * copies each field into GenesisConfig at startup, so the defaults here mirror those there.
 */
package net.galravex.genesis.fabric.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "genesis")
public class GenesisFabricConfig implements ConfigData {

    // ── World Setup Preview ───────────────────────────────────────────────────

    @ConfigEntry.Gui.Tooltip
    public boolean preview_enabled = true;

    @ConfigEntry.Gui.Tooltip
    public int preview_threads = 0;

    @ConfigEntry.Gui.Tooltip
    public int preview_initial_radius = 64;

    @ConfigEntry.Gui.Tooltip
    public int preview_expand_radius = 16;

    // ── Pre-Generation ────────────────────────────────────────────────────────

    @ConfigEntry.BoundedDiscrete(min = 1, max = 2048)
    @ConfigEntry.Gui.Tooltip
    public int pregen_default_radius = 128;

    /**
     * Both pregen bounds match the clamp GenesisNetwork applies to PREGEN_START: 1 to 2048 for
     * radius and 1 to 16 for concurrency.
     */
    @ConfigEntry.BoundedDiscrete(min = 1, max = 16)
    @ConfigEntry.Gui.Tooltip
    public int pregen_default_threads = 4;
}
