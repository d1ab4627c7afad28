// Stand-in for Minecraft 1.20.1: GeneratorOptions, here only the seed.
package net.minecraft;

import java.util.OptionalLong;
import java.util.concurrent.ThreadLocalRandom;

public class class_5285 {
    private final long field_24526;

    public class_5285(long seed) {
        this.field_24526 = seed;
    }

    public long method_28028() { return field_24526; }

    public class_5285 method_28024(OptionalLong seed) {
        return new class_5285(seed.orElseGet(class_5285::method_46721));
    }

    public static class_5285 method_45541() {
        return new class_5285(method_46721());
    }

    public static long method_46721() {
        return ThreadLocalRandom.current().nextLong();
    }

    /** A number is taken as it is; other text by its hash; blank means a random seed. */
    public static OptionalLong method_46720(String seed) {
        String trimmed = seed.trim();
        if (trimmed.isEmpty()) return OptionalLong.empty();
        try {
            long value = Long.parseLong(trimmed);
            if (value != 0L) return OptionalLong.of(value);
        } catch (NumberFormatException ignored) {
            // Not a number: hashed below.
        }
        return OptionalLong.of(trimmed.hashCode());
    }
}
