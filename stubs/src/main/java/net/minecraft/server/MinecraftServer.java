// Stand-in for Minecraft 1.20.1: MinecraftServer. One server thread runs the tasks given to
// execute; three worlds share the seed; the command manager is made (and commands registered)
// when the server starts. An integrated server is single-player, a dedicated one is not.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1937;
import net.minecraft.class_1992;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2794;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_3754;
import net.minecraft.class_4766;
import net.minecraft.class_5284;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7157;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");

    private final ExecutorService serverThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Server thread");
        thread.setDaemon(true);
        return thread;
    });
    private final boolean dedicated;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager;
    private volatile boolean running = true;

    public MinecraftServer(long seed, boolean dedicated) {
        this.dedicated = dedicated;
        worlds.put(class_1937.field_25179, new class_3218(class_1937.field_25179, seed, vanilla(class_4766.overworld())));
        worlds.put(class_1937.field_25180, new class_3218(class_1937.field_25180, seed, vanilla(class_4766.nether())));
        worlds.put(class_1937.field_25181, new class_3218(class_1937.field_25181, seed, vanilla(class_1992.end())));
        commandManager = new class_2170(dedicated ? class_2170.class_5364.field_25420 : class_2170.class_5364.field_25421,
                new class_7157() { });
        LOGGER.info("Started {} server, seed {}", dedicated ? "dedicated" : "integrated", seed);
    }

    /** The generator every stand-in dimension uses, over the given biome source. */
    public static class_2794 vanilla(net.minecraft.class_1966 biomeSource) {
        return new class_3754(biomeSource, class_6880.method_40223(new class_5284()));
    }

    @Override
    public void execute(Runnable task) {
        if (!running) return;
        serverThread.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                LOGGER.error("Error executing task on Server thread", t);
            }
        });
    }

    public boolean method_3806() { return running; }

    public boolean method_3724() { return !dedicated; }

    public Iterable<class_3218> method_3738() { return worlds.values(); }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    public class_3324 method_3760() { return playerManager; }

    public class_2170 method_3734() { return commandManager; }

    /** Joins a player at the world spawn; the stand-in for a client's login. */
    public class_3222 connect(String name, int permissionLevel) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        class_3222 player = new class_3222(this, method_30002(), uuid, name, new class_243(0.5, 64, 0.5), permissionLevel);
        playerManager.connect(player);
        return player;
    }

    public void method_3747(boolean waitForShutdown) {
        running = false;
        serverThread.shutdown();
        try {
            // Waits five seconds at most; Minecraft's stop joins the server thread with no time
            // limit.
            if (waitForShutdown) serverThread.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        worlds.values().forEach(world -> world.method_14178().close());
        LOGGER.info("Stopped server");
    }
}
