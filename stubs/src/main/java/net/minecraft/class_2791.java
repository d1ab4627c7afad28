// Stand-in for Minecraft 1.20.1: Chunk, holding the biomes sampled for its 4x4 biome cells.
package net.minecraft;

public class class_2791 {
    protected final class_1923 field_34538;
    private final class_6880<class_1959>[] biomes;

    public class_2791(class_1923 pos, class_6880<class_1959>[] biomes) {
        this.field_34538 = pos;
        this.biomes = biomes;
    }
}
