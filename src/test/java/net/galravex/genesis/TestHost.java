package net.galravex.genesis;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import net.galravex.genesis.pregen.PendingPreGen;
import net.galravex.genesis.pregen.PreGenManager;
import net.galravex.genesis.screen.PreGenHud;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * The mod loaded once per test JVM the way the launcher loads it: the entrypoints of
 * fabric.mod.json, then a client driven by the test thread (each tick runs queued tasks, the
 * screen and END_CLIENT_TICK, then draws a frame).
 */
public final class TestHost {

    public static final class_310 CLIENT;

    static {
        // Headless, because no test here opens a window.
        System.setProperty("java.awt.headless", "true");
        // A relative game dir, resolved against the working directory of the test run.
        FabricLoader.getInstance().setGameDir(Path.of("host"));
        CLIENT = new class_310();
        try {
            Launcher.runEntrypoints();
        } catch (Exception e) {
            // A failure here fails this class's initialisation, so every later use of TestHost
            // fails as well.
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestHost() {}

    /** Ends any running job and server, then starts a new world as the launcher's --world does. */
    public static MinecraftServer startWorld(long seed, boolean dedicated, int opLevel) {
        // A cancelled job ends only through ticks, so this ticks until it is gone before the
        // server is replaced.
        if (PreGenManager.isRunning()) PreGenManager.cancel();
        tickUntil(() -> !PreGenManager.isRunning());
        if (CLIENT.server() != null) CLIENT.server().method_3747(true);
        CLIENT.dedicated = dedicated;
        CLIENT.opLevel = opLevel;
        CLIENT.startWorld(seed);
        tick();
        return CLIENT.server();
    }

    /** Leaves no pending request, job, screen or HUD state for the next test. */
    public static void endJob() {
        PendingPreGen.clear();
        if (PreGenManager.isRunning()) PreGenManager.cancel();
        tickUntil(() -> !PreGenManager.isRunning());
        tick();
        // Clears any screen a test or a pending request opened.
        CLIENT.method_1507(null);
        PreGenHud.reset();
    }

    public static class_1934 gameMode() {
        return serverPlayer().field_13974.method_14257();
    }

    public static class_3222 serverPlayer() {
        return CLIENT.server().method_3760().method_14602(CLIENT.field_1724.method_5667());
    }

    /** Runs a chat command as the player on the server thread; returns the chat lines it printed. */
    public static List<String> command(String command) {
        // Lines printed before the command are skipped by counting them first.
        int before = CLIENT.chatLines.size();
        MinecraftServer server = CLIENT.server();
        // The server is an Executor, so the command runs on the server thread, and join() waits
        // for it to finish.
        CompletableFuture.runAsync(() -> server.method_3734().method_44252(serverPlayer().method_5671(), command), server).join();
        // A copy, because chatLines keeps growing after this returns.
        return List.copyOf(CLIENT.chatLines.subList(before, CLIENT.chatLines.size()));
    }

    public static void tick() {
        CLIENT.method_1574();
        CLIENT.method_1523(true);
    }

    /** Ticks every 10 ms until the condition holds; fails after 20 s. */
    public static void tickUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        // A condition that already holds returns without a tick.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("condition not reached in 20 s");
            tick();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked failure.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Texts drawn in the last frame. */
    public static List<String> texts() {
        return CLIENT.lastFrame().texts().stream().map(t -> t.text()).toList();
    }
}
