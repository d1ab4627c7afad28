/*
 * Assigns each known biome two opaque colors, a fill shared by its terrain category and a border
 * of its own, using two static maps that the static block fills once at class load and that are
 * only read afterwards. Callers look colors up by class_2960 keys and get a fixed fallback color
 * for any key that is not in the table. locationFromKey turns a biome translation key into such a
 * key, so it can be passed to either getter.
 */
package net.galravex.genesis.preview;

import java.util.HashMap;
import java.util.Map;

import net.galravex.genesis.GenesisTheme;
import net.minecraft.class_2960;

/**
 * Maps Overworld biome identifiers to representative colors.
 *
 * <p>Two colors are stored per biome:
 * <ul>
 *   <li>{@code fill}   — the terrain/category color used to fill the tile</li>
 *   <li>{@code border} — a per-biome color used as the border, giving every
 *       tile a clearly visible outline</li>
 * </ul>
 */
public final class BiomeColorMap {

    /**
     * Fill colors. Only reg writes to this map, and only from the static block, so its key set
     * always equals BORDER's.
     */
    private static final Map<class_2960, Integer> CATEGORY = new HashMap<>();
    /**
     * Border colors. Many biomes share a fill, so the border is what tells neighbouring tiles of
     * the same category apart.
     */
    private static final Map<class_2960, Integer> BORDER   = new HashMap<>();

    // ── Category (fill) colors ────────────────────────────────────────────
    private static final int CAT_PLAINS      = 0xFF6A9E38; // sage green
    /**
     * Every category constant has 0xFF in its top byte, which is the opaque alpha the getter docs
     * promise.
     */
    private static final int CAT_FOREST      = 0xFF2D7A2D; // dark pine green
    private static final int CAT_JUNGLE      = 0xFF1E8C30; // jungle green
    private static final int CAT_DESERT      = 0xFFD4B238; // warm sand
    private static final int CAT_BADLANDS    = 0xFFCC5C22; // terracotta
    private static final int CAT_SAVANNA     = 0xFFB8A030; // dry golden
    private static final int CAT_TAIGA       = 0xFF4A7C4E; // cool green
    private static final int CAT_WINDSWEPT   = 0xFF687870; // grey-green
    private static final int CAT_MOUNTAIN    = 0xFF909090; // stone grey
    private static final int CAT_SNOWY       = 0xFFD4E8F4; // icy blue-white
    private static final int CAT_OCEAN       = 0xFF2471A3; // medium blue
    private static final int CAT_DEEP_OCEAN  = 0xFF0E2D45; // dark navy
    private static final int CAT_SWAMP       = 0xFF5D6E2E; // murky dark green
    private static final int CAT_MUSHROOM    = 0xFF9B59B6; // purple
    private static final int CAT_RIVER       = 0xFF5DADE2; // light blue
    private static final int CAT_CAVE        = 0xFF3A2820; // dark brown

    static {
        // Plains
        reg("minecraft:plains",               CAT_PLAINS,     0xFF4A7A20);
        reg("minecraft:sunflower_plains",     CAT_PLAINS,     0xFFE8B820);
        reg("minecraft:meadow",               CAT_PLAINS,     0xFF60B8D0);

        // Forest
        reg("minecraft:forest",               CAT_FOREST,     0xFF1A5020);
        reg("minecraft:birch_forest",         CAT_FOREST,     0xFFD8D8C0);
        reg("minecraft:old_growth_birch_forest", CAT_FOREST,  0xFFB8A878);
        reg("minecraft:flower_forest",        CAT_FOREST,     0xFFD060A0);
        reg("minecraft:dark_forest",          CAT_FOREST,     0xFF101010);
        reg("minecraft:cherry_grove",         CAT_FOREST,     0xFFFF90B0);

        // Jungle
        reg("minecraft:jungle",               CAT_JUNGLE,     0xFF0A5818);
        reg("minecraft:sparse_jungle",        CAT_JUNGLE,     0xFF70C850);
        reg("minecraft:bamboo_jungle",        CAT_JUNGLE,     0xFFD0E040);

        // Desert / hot dry
        reg("minecraft:desert",               CAT_DESERT,     0xFFB89020);
        // The badlands entries use their own category, so on the map they fill differently from
        // desert even though they sit in the same group.
        reg("minecraft:badlands",             CAT_BADLANDS,   0xFF882E08);
        reg("minecraft:eroded_badlands",      CAT_BADLANDS,   0xFFFF9A40);
        reg("minecraft:wooded_badlands",      CAT_BADLANDS,   0xFF607828);

        // Savanna
        reg("minecraft:savanna",              CAT_SAVANNA,    0xFF886810);
        reg("minecraft:savanna_plateau",      CAT_SAVANNA,    0xFF503808);
        // Windswept savanna keeps the savanna fill. Only the hill and forest windswept biomes
        // below use CAT_WINDSWEPT.
        reg("minecraft:windswept_savanna",    CAT_SAVANNA,    0xFFD8B860);

        // Taiga / cool woods
        reg("minecraft:taiga",                CAT_TAIGA,      0xFF284830);
        reg("minecraft:old_growth_pine_taiga",CAT_TAIGA,      0xFF8A5030);
        reg("minecraft:old_growth_spruce_taiga", CAT_TAIGA,   0xFF3090A0);
        reg("minecraft:grove",                CAT_TAIGA,      0xFFB0D8B8);
        // Snowy taiga is filled as taiga, not as snowy, and only its pale border hints at snow.
        reg("minecraft:snowy_taiga",          CAT_TAIGA,      0xFFB8D8E8);

        // Windswept / hills
        reg("minecraft:windswept_hills",      CAT_WINDSWEPT,  0xFF404848);
        reg("minecraft:windswept_gravelly_hills", CAT_WINDSWEPT, 0xFFC0B8A0);
        reg("minecraft:windswept_forest",     CAT_WINDSWEPT,  0xFF204820);

        // Mountains / peaks
        reg("minecraft:stony_peaks",          CAT_MOUNTAIN,   0xFF505050);
        // Stony shore takes the mountain fill rather than a beach or ocean color.
        reg("minecraft:stony_shore",          CAT_MOUNTAIN,   0xFFC0B898);
        reg("minecraft:jagged_peaks",         CAT_MOUNTAIN,   0xFF4080A0);
        reg("minecraft:frozen_peaks",         CAT_MOUNTAIN,   0xFFE0F0FF);

        // Snowy / ice
        reg("minecraft:snowy_plains",         CAT_SNOWY,      0xFF9AB8CC);
        reg("minecraft:snowy_slopes",         CAT_SNOWY,      0xFF7098B0);
        reg("minecraft:snowy_beach",          CAT_SNOWY,      0xFF909888);
        reg("minecraft:ice_spikes",           CAT_SNOWY,      0xFF60D0FF);

        // Oceans
        reg("minecraft:ocean",                CAT_OCEAN,      0xFF184E78);
        reg("minecraft:warm_ocean",           CAT_OCEAN,      0xFF10A888);
        reg("minecraft:lukewarm_ocean",       CAT_OCEAN,      0xFF2060A0);
        reg("minecraft:cold_ocean",           CAT_OCEAN,      0xFF103858);
        reg("minecraft:frozen_ocean",         CAT_OCEAN,      0xFFB0D8F0);

        // Deep oceans get a separate, darker category, so on the map the fill marks the shift from
        // shallow to deep water.
        reg("minecraft:deep_ocean",           CAT_DEEP_OCEAN, 0xFF050D18);
        reg("minecraft:deep_lukewarm_ocean",  CAT_DEEP_OCEAN, 0xFF085038);
        reg("minecraft:deep_cold_ocean",      CAT_DEEP_OCEAN, 0xFF061828);
        reg("minecraft:deep_frozen_ocean",    CAT_DEEP_OCEAN, 0xFF6090B0);

        // Swamps
        reg("minecraft:swamp",                CAT_SWAMP,      0xFF303818);
        reg("minecraft:mangrove_swamp",       CAT_SWAMP,      0xFF604820);

        // Special
        reg("minecraft:mushroom_fields",      CAT_MUSHROOM,   0xFF6A3080);
        reg("minecraft:river",                CAT_RIVER,      0xFF2888C0);
        // Frozen river has the same border as frozen_ocean, but its fill differs (river versus
        // ocean category).
        reg("minecraft:frozen_river",         CAT_RIVER,      0xFFB0D8F0);

        // Caves
        reg("minecraft:lush_caves",           CAT_CAVE,       0xFF00B868);
        reg("minecraft:dripstone_caves",      CAT_CAVE,       0xFF907060);
        reg("minecraft:deep_dark",            CAT_CAVE,       0xFF101028);

        // Hills variants
        reg("minecraft:hills",                CAT_MOUNTAIN,   0xFF486848);
        // These ids go through reg like every other entry. Any id that is not registered here
        // falls back to the defaults in the getters.
        reg("minecraft:wooded_hills",         CAT_MOUNTAIN,   0xFF284828);
        reg("minecraft:mountains",            CAT_MOUNTAIN,   0xFF606060);
        reg("minecraft:gravelly_mountains",   CAT_MOUNTAIN,   0xFFB0A890);
        reg("minecraft:modified_gravelly_mountains", CAT_MOUNTAIN, 0xFF909080);
        reg("minecraft:mountain_meadow",      CAT_MOUNTAIN,   0xFF509850);
        reg("minecraft:frozen_mountain_peaks",CAT_MOUNTAIN,   0xFFD0E8F8);
        // Gravel beach and gravelly mountains share both fill and border, so their tiles are drawn
        // identically.
        reg("minecraft:gravel_beach",         CAT_MOUNTAIN,   0xFFB0A890);
    }

    /**
     * Builds the key once and writes it into both maps. Registering the same id twice would
     * overwrite both colors, so the last call wins.
     */
    private static void reg(String id, int category, int border) {
        class_2960 loc = new class_2960(id);
        CATEGORY.put(loc, category);
        BORDER.put(loc, border);
    }

    /** Returns the category fill color for a biome (alpha = 0xFF). */
    public static int getCategoryColor(class_2960 biomeId) {
        // Any biome not registered above, for example one from another namespace, gets
        // GenesisTheme.STEEL_GRAY. Since no null key is ever stored, a null id also returns that
        // default.
        return CATEGORY.getOrDefault(biomeId, GenesisTheme.STEEL_GRAY);
    }

    /**
     * Returns the category border/edge color for a biome (alpha = 0xFF).
     */
    public static int getBorderColor(class_2960 biomeId) {
        // Unregistered biomes get a fixed opaque dark gray outline instead of a per-biome color.
        return BORDER.getOrDefault(biomeId, 0xFF2A2A2A);
    }

    /**
     * Converts a Minecraft biome translation key to a {@link class_2960}.
     * <ul>
     *   <li>{@code "biome.minecraft.plains"} → {@code minecraft:plains}</li>
     *   <li>{@code "biome.terralith.alpine_grove"} →
     *       {@code terralith:alpine_grove}</li>
     * </ul>
     */
    public static class_2960 locationFromKey(String translationKey) {
        // Strip the "biome." prefix (6 chars)
        String rest = translationKey.substring(6);
        // The first six characters are dropped without checking them, so a key shorter than six
        // characters throws StringIndexOutOfBoundsException. Only the first dot splits the rest:
        // "biome.minecraft.plains" gives rest "minecraft.plains", dot 9, namespace "minecraft" and
        // path "plains". "biome.mod.a.b" gives namespace "mod" and path "a.b".
        int dot = rest.indexOf('.');
        // With no dot, e.g. "biome.plains", the remaining "plains" goes to the single-string
        // constructor, the same one reg uses.
        if (dot < 0) {
            return new class_2960(rest);
        }
        return new class_2960(rest.substring(0, dot), rest.substring(dot + 1));
    }

    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private BiomeColorMap() {}
}
