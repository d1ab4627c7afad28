// Stand-in for Minecraft 1.20.1: BiomeSource.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class class_1966 {
    private static final Map<String, class_6880<class_1959>> ENTRIES = new ConcurrentHashMap<>();

    public abstract class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise);

    /** The registered entry of a vanilla biome, by its path. */
    protected static class_6880<class_1959> biome(String path) {
        return ENTRIES.computeIfAbsent(path, p -> new class_6880.class_6883<>(
                class_5321.method_29179(class_7924.field_41236, new class_2960(p)), new class_1959()));
    }
}
