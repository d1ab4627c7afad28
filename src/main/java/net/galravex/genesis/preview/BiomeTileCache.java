package net.galravex.genesis.preview;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.galravex.genesis.GenesisTheme;

/**
 * Thread-safe cache mapping chunk coordinates to ARGB biome colors.
 *
 * <p>Three values are stored per chunk tile:
 * <ul>
 *   <li>{@code fill}   — opaque ARGB shown inside the tile rectangle</li>
 *   <li>{@code border} — opaque ARGB used to draw the tile border</li>
 *   <li>{@code name}   — translated biome name string for caption display</li>
 * </ul>
 *
 * <p>Cache keys are packed {@code (chunkX, chunkZ)} longs:
 * {@code (long)(chunkX) << 32 | (chunkZ & 0xFFFFFFFFL)}.
 */
public final class BiomeTileCache {

    /**
     * Each map is thread-safe on its own, but put updates the three separately. A concurrent
     * reader can see a fill before its border or name. ConcurrentHashMap rejects null values.
     */
    private final ConcurrentHashMap<Long, Integer> tiles   = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, Integer> borders = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, String>  names   = new ConcurrentHashMap<>();

    private static long key(int chunkX, int chunkZ) {
        // The mask stops a negative chunkZ from sign-extending over the X half. For (1, -1) the
        // key is 0x00000001FFFFFFFF. Without the mask it would be all ones, colliding with (-1,
        // -1).
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    /** Stores fill color, border color, and biome name for the given chunk tile. */
    public void put(int chunkX, int chunkZ, int fillArgb, int borderArgb, String name) {
        long k = key(chunkX, chunkZ);
        // Fill is stored first, so has() can return true before the name exists. A null name
        // throws only after fill and border are already stored.
        tiles.put(k,   fillArgb);
        borders.put(k, borderArgb);
        names.put(k,   name);
    }

    /** Returns ARGB fill color, or the unloaded placeholder color {@link GenesisTheme#UNSAMPLED_TILE} if not cached. */
    public int get(int chunkX, int chunkZ) {
        return tiles.getOrDefault(key(chunkX, chunkZ), GenesisTheme.UNSAMPLED_TILE);
    }

    /** Returns ARGB border color, or the unloaded placeholder color {@link GenesisTheme#UNSAMPLED_TILE} if not cached. */
    public int getBorderColor(int chunkX, int chunkZ) {
        return borders.getOrDefault(key(chunkX, chunkZ), GenesisTheme.UNSAMPLED_TILE);
    }

    /** Returns the translated biome name, or empty string if not cached. */
    public String getName(int chunkX, int chunkZ) {
        return names.getOrDefault(key(chunkX, chunkZ), "");
    }

    /** Returns {@code true} if a color has been cached for the given chunk tile. */
    public boolean has(int chunkX, int chunkZ) {
        // Checks the fill map only.
        return tiles.containsKey(key(chunkX, chunkZ));
    }

    /**
     * Returns a snapshot of every distinct named biome visible in the given
     * chunk range, ordered by first-encountered (row-major scan).
     *
     * <p>Uses {@link java.util.LinkedHashMap} so biomes appear in a stable,
     * spatially-sensible order in the legend — left-to-right, top-to-bottom.
     *
     * @return ordered map of {@code biomeName → fillColor}
     */
    public LinkedHashMap<String, Integer> getVisibleBiomes(
            int minChunkX, int maxChunkX, int minChunkZ, int maxChunkZ) {
        LinkedHashMap<String, Integer> result = new LinkedHashMap<>();
        // Z in the outer loop and X in the inner one gives row-major insertion order. Bounds are
        // inclusive, and min > max yields an empty map.
        for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
            for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                long k = key(cx, cz);
                Integer color = tiles.get(k);
                String  name  = names.get(k);
                if (color != null && name != null && !name.isEmpty()
                        && color != GenesisTheme.UNSAMPLED_TILE) {
                    // The first tile seen fixes the color for a name. Later tiles with the same
                    // name but a different fill do not change it.
                    result.putIfAbsent(name, color);
                }
            }
        }
        return result;
    }

    /** Clears all cached tiles, colors, and names. */
    public void clear() {
        tiles.clear();
        borders.clear();
        names.clear();
    }
}
