/*
 * Drives the GENESIS tab on a class_525 world-creation screen the way a player would, through
 * TestHost. hover moves CLIENT's mouse and ticks once so that a frame is rendered, and the
 * assertions read that frame's texts and pixels. Each test types seed 42 through createWorldScreen
 * and clicks (470, 10) to open GenesisScreen. The tests then check the tile cache filled in the
 * background, the legend and read-out, the zoom buttons, the disabled and settings-less states,
 * and the hand-off of a pre-generation request to PendingPreGen and a new server. GenesisConfig
 * fields are static, so smallRadii and restore bracket every test.
 */
package net.galravex.genesis.screen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.galravex.genesis.TestHost;
import net.galravex.genesis.config.GenesisConfig;
import net.galravex.genesis.pregen.PendingPreGen;
import net.galravex.genesis.pregen.PreGenManager;
import net.galravex.genesis.preview.BiomeColorMap;
import net.galravex.genesis.preview.BiomeTileCache;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4766;
import net.minecraft.class_525;
import net.minecraft.class_7138;
import net.minecraft.class_7193;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** J10–J12: the GENESIS tab, the world preview and PRE-GENERATE, driven as a player drives them. */
class GenesisPreviewTest {

    private static final class_310 CLIENT = TestHost.CLIENT;
    private static final long SEED = 42;

    private int initialRadius;
    private int expandRadius;

    @BeforeEach
    void smallRadii() {
        initialRadius = GenesisConfig.previewInitialRadius;
        expandRadius = GenesisConfig.previewExpandRadius;
        // A radius of 4 makes the screen queue the 9 x 9 block of chunks -4..4 that the first test
        // waits for.
        GenesisConfig.previewInitialRadius = 4;
        GenesisConfig.previewExpandRadius = 2;
    }

    @AfterEach
    void restore() {
        GenesisConfig.previewInitialRadius = initialRadius;
        GenesisConfig.previewExpandRadius = expandRadius;
        // This is set back unconditionally because the disabled-preview test turns it off, and a
        // failed assertion there would skip its own reset.
        GenesisConfig.previewEnabled = true;
        TestHost.endJob();
        CLIENT.mouseX = 0;
        CLIENT.mouseY = 0;
    }

    @Test
    void tabIsAddedAndOpensThePreviewOfTheSeedTyped() throws Exception {
        class_525 create = createWorldScreen();
        assertTrue(create.method_25396().stream().anyMatch(c -> c instanceof GenesisOverlayWidget));
        List<String> idle = hover(200, 200);
        assertTrue(idle.contains("✦") && !idle.contains("✦  GENESIS"));
        assertTrue(hover(470, 10).contains("✦  GENESIS"));

        click(470, 10);
        BiomeTileCache cache = cache(assertInstanceOf(GenesisScreen.class, CLIENT.field_1755));
        boolean seedMatters = false;
        for (int cz = -4; cz <= 4; cz++) {
            for (int cx = -4; cx <= 4; cx++) {
                int x = cx, z = cz;
                // Sampling runs on the screen's executor pool, so each chunk is awaited before its
                // tile is compared.
                TestHost.tickUntil(() -> cache.has(x, z));
                class_2960 id = biome(SEED, cx, cz);
                // Each tile's colour, border colour and name must equal what BiomeColorMap gives
                // for the biome this test samples on its own.
                assertEquals(BiomeColorMap.getCategoryColor(id), cache.get(cx, cz));
                assertEquals(BiomeColorMap.getBorderColor(id), cache.getBorderColor(cx, cz));
                assertEquals(name(id), cache.getName(cx, cz));
                // At least one chunk must change with seed 43; otherwise matching seed 42 would
                // not show that the typed seed reaches the preview.
                seedMatters |= !id.equals(biome(SEED + 1, cx, cz));
            }
        }
        assertTrue(seedMatters);
    }

    @Test
    void previewDrawsMapLegendAndReadoutPansZoomsRecentresAndGoesBack() throws Exception {
        class_525 create = createWorldScreen();
        click(470, 10);
        GenesisScreen preview = (GenesisScreen) CLIENT.field_1755;
        // MID: 4 px a chunk, map centre (162, 134), chunks -40..40 x -28..28 in view.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (int cz = -28; cz <= 28; cz++) {
            for (int cx = -40; cx <= 40; cx++) names.add(name(biome(SEED, cx, cz)));
        }
        List<String> legend = new ArrayList<>(names).subList(0, Math.min(18, names.size()));
        TestHost.tickUntil(() -> legend.equals(legend()));
        // (331, 45) lies in the first legend row's swatch, which carries that biome's category
        // colour.
        assertEquals(BiomeColorMap.getCategoryColor(BiomeColorMap.locationFromKey(legend.get(0))), pixel(331, 45));
        // (172, 144) is 10 px right of the centre and 10 px below it. 10 / 4 = 2.5 floors to chunk
        // 2, and the read-out gives the chunk's first block, 2 × 16 = 32.
        assertEquals("X: 32  Z: 32  " + name(biome(SEED, 2, 2)), readout(172, 144));
        assertEquals(BiomeColorMap.getCategoryColor(biome(SEED, 2, 2)), pixel(172, 144));

        // Dragging 100 px left shifts the centre 25 chunks east. x 317 is 155 px right of centre,
        // so 25 + 38.75 floors to chunk 63, which is block 1008.
        preview.method_25402(162, 134, 0);
        preview.method_25403(62, 134, 0, -100, 0);
        preview.method_25406(62, 134, 0);
        // Chunk 63 lies beyond what was queued until the drag: it fills in by expansion.
        String far = "X: 1008  Z: 0  " + name(biome(SEED, 63, 0));
        TestHost.tickUntil(() -> far.equals(readout(317, 134)));

        // (400, 134) lies off the map, so this scroll leaves MID and the read-out unchanged.
        preview.method_25401(400, 134, 1);
        assertTrue(readout(317, 134).startsWith("X: 1008 "));
        // On the map, the scroll zooms to NEAR at 8 px a chunk, about the map centre rather than
        // the cursor: 25 + 155 / 8 = 44.4 gives chunk 44, block 704.
        preview.method_25401(200, 134, 1);
        assertTrue(readout(317, 134).startsWith("X: 704 "));
        // FAR is 2 px a chunk: 25 + 77.5 floors to 102, block 1632.
        press("FAR");
        assertTrue(readout(317, 134).startsWith("X: 1632 "));
        press("NEAR");
        assertTrue(readout(317, 134).startsWith("X: 704 "));
        press("MID");
        assertTrue(readout(317, 134).startsWith("X: 1008 "));
        press("SPAWN");
        assertTrue(readout(162, 134).startsWith("X: 0  Z: 0 "));

        press("BACK");
        assertSame(create, CLIENT.field_1755);
        assertTrue(((ExecutorService) field(preview, "pool")).isShutdown());
    }

    @Test
    void disabledPreviewOrMissingSettingsSampleNothingAndSayWhy() throws Exception {
        GenesisConfig.previewEnabled = false;
        class_525 create = createWorldScreen();
        click(470, 10);
        GenesisScreen preview = (GenesisScreen) CLIENT.field_1755;
        TestHost.tick();
        List<String> texts = hover(162, 134);
        assertEquals(1, texts.stream().filter(t -> t.equals("Preview disabled in the config.")).count());
        assertNull(readout(162, 134));
        assertEquals(List.of(), legend());
        assertFalse(cache(preview).has(0, 0));

        GenesisConfig.previewEnabled = true;
        // With null as its second argument, the screen has nothing to sample but still offers
        // PRE-GENERATE.
        GenesisScreen blind = new GenesisScreen(create, null);
        CLIENT.method_1507(blind);
        assertTrue(hover(162, 134).contains("No world settings to preview."));
        assertNull(readout(162, 134));
        assertFalse(cache(blind).has(0, 0));
        press("PRE-GENERATE");
        assertTrue(hover(0, 0).contains("RADIUS (chunks)"));
    }

    @Test
    void startInTheOverlayQueuesTheRequestCreatesTheWorldAndOpensProgress() {
        createWorldScreen();
        click(470, 10);
        MinecraftServer before = CLIENT.server();
        // A server left from an earlier test gets method_3747(true) first, so that assertNotSame
        // below shows START brought up a new one.
        if (before != null) before.method_3747(true);
        press("PRE-GENERATE");
        assertTrue(hover(0, 0).contains("RADIUS (chunks)"));
        // On the overlay centred in the 480 x 270 window, rows 118 and 152 fall in the radius and
        // threads fields, and (240, 178) falls on START.
        enter(118, "4");
        enter(152, "2");
        click(240, 178);

        assertTrue(PendingPreGen.hasPending());
        assertEquals(4, PendingPreGen.getRadius());
        assertEquals(2, PendingPreGen.getConcurrency());
        MinecraftServer server = CLIENT.server();
        assertNotNull(server);
        assertNotSame(before, server);
        assertEquals(SEED, server.method_30002().method_8412());
        assertNotNull(server.method_3760().method_14602(CLIENT.field_1724.method_5667()));
        // No screen is open right after START; the progress screen arrives one tick later and
        // consumes the pending request.
        assertNull(CLIENT.field_1755);

        TestHost.tick();
        assertInstanceOf(PreGenScreen.class, CLIENT.field_1755);
        assertFalse(PendingPreGen.hasPending());
        TestHost.tickUntil(() -> PreGenManager.getStatus() != null);
        // Radius 4 covers (2 × 4 + 1)² = 81 chunks.
        assertEquals(81, PreGenManager.getStatus().total());
        PreGenManager.cancel();
        TestHost.tickUntil(() -> !PreGenManager.isRunning());
        server.method_3747(true);
    }

    private static class_525 createWorldScreen() {
        class_525 screen = new class_525(null, class_7193.standard());
        screen.method_48657().method_48716(String.valueOf(SEED));
        CLIENT.method_1507(screen);
        return screen;
    }

    private static class_2960 biome(long seed, int cx, int cz) {
        // One fixed point per chunk is sampled, in the units method_38109 takes; for example,
        // chunk (2, 2) is sampled at (10, 16, 10). The preview must sample the same point for the
        // tile comparisons to hold.
        return class_4766.overworld().method_38109(cx * 4 + 2, 16, cz * 4 + 2,
                class_7138.method_41556(null, null, seed).method_42371()).method_40230().get().method_29177();
    }

    private static String name(class_2960 id) {
        return "biome." + id.method_12836() + "." + id.method_12832();
    }

    private static void click(double x, double y) {
        var screen = CLIENT.field_1755;
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }

    private static void press(String label) {
        GenesisButton button = CLIENT.field_1755.method_25396().stream()
                .filter(c -> c instanceof GenesisButton b && b.method_25369().getString().equals(label))
                .map(c -> (GenesisButton) c).findFirst().orElseThrow();
        click(button.method_46426() + 2, button.method_46427() + 2);
    }

    /** Focuses the overlay field at row y, clears it and types the text. */
    private static void enter(int y, String text) {
        click(240, y);
        // 259 is GLFW's backspace; eight presses clear any value these tests put in a field.
        for (int i = 0; i < 8; i++) CLIENT.field_1755.method_25404(259, 0, 0);
        for (char c : text.toCharArray()) CLIENT.field_1755.method_25400(c, 0);
    }

    private static List<String> hover(double x, double y) {
        CLIENT.mouseX = x;
        CLIENT.mouseY = y;
        TestHost.tick();
        return TestHost.texts();
    }

    /** The footer's cursor read-out with the mouse at (x, y), or null. */
    private static String readout(double x, double y) {
        return hover(x, y).stream().filter(t -> t.startsWith("X: ")).findFirst().orElse(null);
    }

    private static List<String> legend() {
        // x 342 is the column the legend names are drawn at; this reads the last frame without
        // ticking.
        return CLIENT.lastFrame().texts().stream().filter(t -> t.x() == 342).map(t -> t.text()).toList();
    }

    private static int pixel(int x, int y) {
        return CLIENT.lastFrame().image().getRGB(x, y);
    }

    private static BiomeTileCache cache(GenesisScreen screen) throws Exception {
        return (BiomeTileCache) field(screen, "cache");
    }

    private static Object field(GenesisScreen screen, String name) throws Exception {
        Field field = GenesisScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }
}
