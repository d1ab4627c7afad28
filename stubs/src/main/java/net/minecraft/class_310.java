// Stand-in for Minecraft 1.20.1: MinecraftClient. Its loop ticks 20 times a second on the
// client thread (queued tasks, the screen, END_CLIENT_TICK) and draws a frame each tick (HUD
// while in a world, then the screen). The stand-in plays on a server in this same process.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.server.MinecraftServer;

public class class_310 implements Executor {
    private static class_310 field_1700;

    public final class_327 field_1772 = new class_327();
    private final class_1041 field_1704 = new class_1041();
    public class_437 field_1755;
    public class_638 field_1687;
    public class_746 field_1724;
    private volatile boolean field_1698 = true;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Stand-in state: the server played on, how the launcher starts one, the mouse, output. */
    private MinecraftServer server;
    public boolean dedicated;
    public int opLevel;
    public double mouseX;
    public double mouseY;
    private volatile class_332 lastFrame;
    public final List<String> chatLines = new CopyOnWriteArrayList<>();

    public class_310() {
        field_1700 = this;
    }

    public static class_310 method_1551() { return field_1700; }

    public class_1041 method_22683() { return field_1704; }

    public MinecraftServer server() { return server; }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        // A null screen just clears the current one here; Minecraft puts up the title screen
        // instead when no world is loaded.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, field_1704.method_4486(), field_1704.method_4502());
    }

    @Override
    public void execute(Runnable task) {
        // Always queues, even on the client thread; Minecraft's executor runs a task at once there
        // unless it is already running queued tasks.
        tasks.add(task);
    }

    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        execute(() -> {
            try {
                task.run();
                future.complete(null);
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void method_1523(boolean tick) {
        class_332 context = new class_332(this, new BufferedImage(field_1704.method_4486(), field_1704.method_4502(), BufferedImage.TYPE_INT_ARGB));
        context.method_25294(0, 0, field_1704.method_4486(), field_1704.method_4502(), 0xFF000000);
        if (field_1687 != null) HudRenderCallback.EVENT.invoker().onHudRender(context, 0F);
        if (field_1755 != null) field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0F);
        lastFrame = context;
    }

    public class_332 lastFrame() { return lastFrame; }

    public void method_1514() {
        while (field_1698) {
            long start = System.nanoTime();
            method_1574();
            method_1523(true);
            long sleepMs = 50 - (System.nanoTime() - start) / 1_000_000;
            try {
                if (sleepMs > 0) Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void method_1592() {
        field_1698 = false;
        // Minecraft's version only clears the running flag, and the server is stopped later during
        // shutdown; here it is stopped at once.
        if (server != null) server.method_3747(true);
    }

    /** Starts a server with the seed, joins the player there and closes the screen. */
    public void startWorld(long seed) {
        if (server != null) server.method_3747(false);
        server = new MinecraftServer(seed, dedicated);
        class_3222 player = server.connect("Player", opLevel);
        field_1687 = new class_638(player.method_37908().method_27983());
        field_1724 = new class_746(field_1687, player.method_5667(), "Player", player.method_19538());
        method_1507(null);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_634(), new PacketSender() { }, this);
    }

    public void chat(class_2561 message) {
        String line = "[CHAT] " + message.getString();
        chatLines.add(line);
        System.out.println(line);
    }
}
