// Stand-in for Minecraft 1.20.1: Chunk, holding the biomes sampled for its 4x4 biome cells.
package net.minecraft;

public class class_2791 {
    protected final class_1923 field_34538;
    private final class_6880<class_1959>[] biomes;

    public class_2791(class_1923 pos, class_6880<class_1959>[] biomes) {
        this.field_34538 = pos;
        this.biomes = biomes;
    }

    public class_1923 method_12004() { return field_34538; }

    /** Biome at a biome-cell (quart) position inside this chunk. */
    public class_6880<class_1959> method_16359(int biomeX, int biomeY, int biomeZ) {
        return biomes[(biomeZ & 3) * 4 + (biomeX & 3)];
    }
}
