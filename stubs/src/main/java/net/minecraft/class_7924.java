// Stand-in for Minecraft 1.20.1: RegistryKeys, the keys of the registries the mod names.
package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.method_29180(new class_2960("dimension"));
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.method_29180(new class_2960("worldgen/biome"));
    public static final class_5321<class_2378<class_5216.class_5487>> field_41244 =
            class_5321.method_29180(new class_2960("worldgen/noise"));
}
