// Stand-in for Minecraft 1.20.1: ServerChunkManager. A chunk is generated on the world-gen
// workers: its biomes are sampled from the world's generator and seeded noise, and it takes
// standin.chunkMillis (default 25 ms) for the terrain steps the stand-in leaves out. Generated
// chunks stay loaded. Closing it (when the server stops) drops the chunks still waiting, whose
// futures then never complete.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class class_3215 {
    private static final long CHUNK_MILLIS = Long.getLong("standin.chunkMillis", 25);
    private final ExecutorService workers = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "Worker-Main");
        thread.setDaemon(true);
        return thread;
    });
    private final class_3218 field_13945;
    private final class_2794 generator;
    private final class_7138 noiseConfig;
    private final Map<Long, class_2791> loaded = new ConcurrentHashMap<>();

    public class_3215(class_3218 world, class_2794 generator) {
        this.field_13945 = world;
        this.generator = generator;
        class_5284 settings = generator instanceof class_3754 noise ? noise.method_41541().comp_349() : new class_5284();
        this.noiseConfig = class_7138.method_41556(settings,
                class_5455.field_40585.method_46762(class_7924.field_41244), world.method_8412());
    }

    public class_2794 method_12129() { return generator; }

    public boolean method_12123(int x, int z) { return loaded.containsKey(class_1923.method_8331(x, z)); }

    /** The stand-in chunk future carries the chunk itself; only completion is awaited by callers. */
    public CompletableFuture<class_2791> method_17299(int chunkX, int chunkZ, class_2806 leastStatus, boolean create) {
        long key = class_1923.method_8331(chunkX, chunkZ);
        class_2791 chunk = loaded.get(key);
        if (chunk != null || !create) return CompletableFuture.completedFuture(chunk);
        return CompletableFuture.supplyAsync(() -> loaded.computeIfAbsent(key, k -> generate(chunkX, chunkZ)), workers);
    }

    public void close() { workers.shutdownNow(); }

    @SuppressWarnings("unchecked")
    private class_2791 generate(int chunkX, int chunkZ) {
        try {
            Thread.sleep(CHUNK_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        class_6880<class_1959>[] biomes = new class_6880[16];
        for (int i = 0; i < 16; i++) {
            // Samples one layer at biome height 16; Minecraft fills every 4x4x4 cell through the
            // chunk's height.
            biomes[i] = generator.method_12098().method_38109(chunkX * 4 + (i & 3), 16, chunkZ * 4 + (i >> 2),
                    noiseConfig.method_42371());
        }
        return new class_2791(new class_1923(chunkX, chunkZ), biomes);
    }
}
