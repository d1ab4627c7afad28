// Stand-in for Fabric Loader's launcher and the game's console: reads fabric.mod.json from the
// class path, runs the main then the client entrypoints, opens the Create World screen (or, with
// --world, starts a world at once) and runs console lines from standard input on the client
// thread, each followed by a frame.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_5285;
import net.minecraft.class_525;
import net.minecraft.class_7193;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private Launcher() { }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String seed = null;
        boolean world = false;
        class_310 client = new class_310();
        Path gameDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--seed" -> seed = args[++i];
                case "--world" -> world = true;
                case "--dedicated" -> client.dedicated = true;
                case "--op-level" -> client.opLevel = Integer.parseInt(args[++i]);
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        FabricLoader.getInstance().setGameDir(gameDir);
        runEntrypoints();

        Thread loop = new Thread(client::method_1514, "Render thread");
        loop.setDaemon(true);
        loop.start();
        String startSeed = seed;
        if (world) {
            client.submit(() -> client.startWorld(startSeed == null ? class_5285.method_46721()
                    : class_5285.method_46720(startSeed).orElseGet(class_5285::method_46721))).join();
        } else {
            client.submit(() -> {
                class_525 screen = new class_525(null, class_7193.standard());
                if (startSeed != null) screen.method_48657().method_48716(startSeed);
                client.method_1507(screen);
            }).join();
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String command = line.trim();
            if (command.isEmpty()) continue;
            if (command.startsWith("wait ")) {
                Thread.sleep(Long.parseLong(command.substring(5).trim()));
                continue;
            }
            try {
                client.submit(() -> {
                    run(client, command);
                    client.method_1523(true);
                }).join();
            } catch (RuntimeException e) {
                System.out.println("[ERROR] " + command + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        client.method_1592();
        System.exit(0);
    }

    /** Runs every mod's main entrypoints, then its client ones, as Fabric Loader does. */
    public static void runEntrypoints() throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        for (String kind : List.of("main", "client")) {
            for (JsonObject mod : mods) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) continue;
                for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                    String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                    // Builds each entrypoint with its no-argument constructor and ignores any
                    // adapter; Fabric Loader's default adapter also accepts a Class::field or
                    // Class::method reference, which Class.forName rejects here.
                    Object instance = Class.forName(name).getDeclaredConstructor().newInstance();
                    if (kind.equals("main")) ((ModInitializer) instance).onInitialize();
                    else ((ClientModInitializer) instance).onInitializeClient();
                }
            }
        }
    }

    private static void run(class_310 client, String command) {
        String[] a = command.split(" ");
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "move" -> move(client, d(a[1]), d(a[2]));
            case "click" -> {
                move(client, d(a[1]), d(a[2]));
                if (screen != null) screen.method_25402(client.mouseX, client.mouseY, 0);
                if (client.field_1755 != null) client.field_1755.method_25406(client.mouseX, client.mouseY, 0);
            }
            case "drag" -> {
                move(client, d(a[1]), d(a[2]));
                if (screen == null) return;
                screen.method_25402(client.mouseX, client.mouseY, 0);
                for (int step = 1; step <= 10; step++) {
                    double x = d(a[1]) + (d(a[3]) - d(a[1])) * step / 10;
                    double y = d(a[2]) + (d(a[4]) - d(a[2])) * step / 10;
                    screen.method_25403(x, y, 0, x - client.mouseX, y - client.mouseY);
                    move(client, x, y);
                }
                screen.method_25406(client.mouseX, client.mouseY, 0);
            }
            case "scroll" -> {
                move(client, d(a[1]), d(a[2]));
                if (screen != null) screen.method_25401(client.mouseX, client.mouseY, d(a[3]));
            }
            case "key" -> {
                if (screen != null) screen.method_25404(Integer.parseInt(a[1]), 0, 0);
            }
            case "type" -> {
                for (char c : command.substring(5).toCharArray()) {
                    if (client.field_1755 != null) client.field_1755.method_25400(c, 0);
                }
            }
            case "look" -> look(client);
            case "shot" -> shot(client, command.substring(5).trim());
            default -> {
                if (command.startsWith("/")) chatCommand(client, command.substring(1));
                else System.out.println("[ERROR] Unknown console line: " + command);
            }
        }
    }

    private static double d(String value) {
        return Double.parseDouble(value);
    }

    private static void move(class_310 client, double x, double y) {
        client.mouseX = x;
        client.mouseY = y;
        if (client.field_1755 != null) client.field_1755.method_16014(x, y);
    }

    /** Runs a command as the player, on the server thread, and waits for it. */
    private static void chatCommand(class_310 client, String command) {
        MinecraftServer server = client.server();
        if (server == null || client.field_1724 == null) {
            System.out.println("[ERROR] Not in a world");
            return;
        }
        class_3222 player = server.method_3760().method_14602(client.field_1724.method_5667());
        CompletableFuture.runAsync(() -> server.method_3734().method_44252(player.method_5671(), command), server).join();
    }

    private static void look(class_310 client) {
        class_437 screen = client.field_1755;
        System.out.println("[LOOK] screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        class_332 frame = client.lastFrame();
        if (frame == null) return;
        for (class_332.DrawnText text : frame.texts()) {
            System.out.println("[LOOK]   (" + text.x() + ", " + text.y() + ") " + text.text());
        }
    }

    private static void shot(class_310 client, String file) {
        try {
            ImageIO.write(client.lastFrame().image(), "png", new File(file));
            System.out.println("[SHOT] " + file);
        } catch (Exception e) {
            System.out.println("[ERROR] shot " + file + ": " + e);
        }
    }
}
