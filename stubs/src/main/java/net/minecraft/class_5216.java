// Stand-in for Minecraft 1.20.1: DoublePerlinNoiseSampler, only for the NoiseParameters type.
package net.minecraft;

public class class_5216 {
    /**
     * Empty here; Minecraft's NoiseParameters holds the first octave and amplitudes.
     */
    public static final class class_5487 {
    }
}
