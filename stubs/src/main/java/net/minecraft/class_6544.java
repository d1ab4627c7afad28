// Stand-in for Minecraft 1.20.1: MultiNoiseUtil. The sampler gives smooth, seeded climate noise
// (two octaves of value noise per parameter) at biome (quart) coordinates.
package net.minecraft;

public class class_6544 {

    public static class_6552 method_40443() {
        return new class_6552(0L, 0.0);
    }

    public static class_6553 method_38116(float temperature, float humidity, float continentalness, float erosion,
                                          float depth, float weirdness) {
        return new class_6553(method_38665(temperature), method_38665(humidity), method_38665(continentalness),
                method_38665(erosion), method_38665(depth), method_38665(weirdness));
    }

    public static long method_38665(float value) {
        return (long) (value * 10000.0F);
    }

    public record class_6553(long comp_112, long comp_113, long comp_114, long comp_115, long comp_116, long comp_117) {
    }

    public static final class class_6552 {
        private final long seed;
        private final double amplitude;

        class_6552(long seed, double amplitude) {
            this.seed = seed;
            this.amplitude = amplitude;
        }

        public class_6553 method_40444(int x, int y, int z) {
            // Ignores y and fixes depth at 0, where Minecraft samples all six values from the
            // world's density functions at the position.
            return method_38116(noise(x, z, 1), noise(x, z, 2), noise(x, z, 3), noise(x, z, 4), 0F, noise(x, z, 5));
        }

        private float noise(int x, int z, int salt) {
            double value = 0.7 * lattice(x / 48.0, z / 48.0, salt) + 0.3 * lattice(x / 16.0, z / 16.0, salt + 16);
            return (float) (value * amplitude);
        }

        private double lattice(double x, double z, int salt) {
            int x0 = (int) Math.floor(x);
            int z0 = (int) Math.floor(z);
            double fx = x - x0;
            double fz = z - z0;
            fx = fx * fx * (3 - 2 * fx);
            fz = fz * fz * (3 - 2 * fz);
            double top = corner(x0, z0, salt) + fx * (corner(x0 + 1, z0, salt) - corner(x0, z0, salt));
            double bottom = corner(x0, z0 + 1, salt) + fx * (corner(x0 + 1, z0 + 1, salt) - corner(x0, z0 + 1, salt));
            return top + fz * (bottom - top);
        }

        private double corner(int x, int z, int salt) {
            long h = seed * 0x9E3779B97F4A7C15L + x * 0xC2B2AE3D27D4EB4FL + z * 0x165667B19E3779F9L + salt * 0x27D4EB2F165667C5L;
            h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
            h = (h ^ (h >>> 33)) * 0xC4CEB9FE1A85EC53L;
            h ^= h >>> 33;
            return (h >>> 11) * 0x1.0p-52 - 1.0;
        }
    }
}
