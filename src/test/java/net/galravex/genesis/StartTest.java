/*
 * Checks that the mod's config file is created and read when the game starts. It launches a
 * separate JVM running the launcher twice on the same temporary game directory: the first start
 * must write the defaults and log them, and after two values are edited in the file, the second
 * start must log the new values.
 */
package net.galravex.genesis;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** J1: the launcher runs the entrypoints of fabric.mod.json, which load config/genesis.json. */
class StartTest {

    /**
     * Builds the child's command from the current JVM's java binary and class path, copying only
     * the -javaagent arguments. Stderr is merged into stdout, "quit" is sent on stdin, and the
     * full output is read before waiting. The child must exit within 60 s with code 0, and its
     * output is shown if an assertion fails.
     */
    private static String launch(Path gameDir) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(a -> a.startsWith("-javaagent:")).forEach(cmd::add);
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "standin.Launcher", "--gameDir", gameDir.toString()));
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        process.getOutputStream().write("quit\n".getBytes(StandardCharsets.UTF_8));
        // Closing stdin after "quit" gives the child end-of-input, so it does not wait for more.
        process.getOutputStream().close();
        // Blocks until the child closes its output, which drains the pipe so the child cannot
        // stall on a full buffer.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue(), out);
        return out;
    }

    @Test
    void firstStartWritesDefaultsAndNextStartAppliesEditedValues(@TempDir Path gameDir) throws Exception {
        String first = launch(gameDir);
        assertTrue(first.contains("genesis loaded."), first);
        assertTrue(first.contains("Config applied — previewEnabled=true previewThreads=0 previewInitial=64"
                + " previewExpand=16 pregenRadius=128 pregenThreads=4"), first);
        Path config = gameDir.resolve("config/genesis.json");
        String defaults = Files.readString(config);
        assertTrue(defaults.contains("\"preview_initial_radius\": 64"), defaults);

        // The edit depends on the exact key and value spacing of the written defaults. If a string
        // is not found, replace changes nothing and the second launch's assertion fails.
        Files.writeString(config, defaults.replace("\"preview_enabled\": true", "\"preview_enabled\": false")
                .replace("\"pregen_default_threads\": 4", "\"pregen_default_threads\": 8"));
        String second = launch(gameDir);
        assertTrue(second.contains("previewEnabled=false previewThreads=0 previewInitial=64"
                + " previewExpand=16 pregenRadius=128 pregenThreads=8"), second);
    }
}
