// Stand-in for Minecraft 1.20.1: NoiseConfig, the seeded noise of one world.
package net.minecraft;

public final class class_7138 {
    private final class_6544.class_6552 field_38258;

    private class_7138(long seed) {
        this.field_38258 = new class_6544.class_6552(seed, 1.0);
    }

    public static class_7138 method_41556(class_5284 chunkGeneratorSettings,
                                          class_7871<class_5216.class_5487> noiseParametersLookup, long seed) {
        // Uses only the seed, ignoring the settings and noise lookup.
        return new class_7138(seed);
    }

    public class_6544.class_6552 method_42371() { return field_38258; }
}
