/*
 * Tests the pieces under the preview on their own, with no screen open. PreGenConfigOverlay is
 * driven by direct mouse and key calls, and its two callbacks record into events, so each check
 * compares the exact calls and their order. The other tests cover MapViewport's chunk and pixel
 * maths and dragging, ZoomLevel steps, BiomeTileCache storage and legend order, and
 * BiomeColorMap.locationFromKey.
 */
package net.galravex.genesis.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.galravex.genesis.TestHost;
import net.galravex.genesis.preview.BiomeColorMap;
import net.galravex.genesis.preview.BiomeTileCache;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

import static net.galravex.genesis.screen.ZoomLevel.FAR;
import static net.galravex.genesis.screen.ZoomLevel.MID;
import static net.galravex.genesis.screen.ZoomLevel.NEAR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules under the preview: the PRE-GENERATE overlay, the viewport, zoom, the tile cache, biome keys. */
class PreviewRulesTest {

    /**
     * JUnit creates a new instance for each test method by default, so this list starts empty in
     * every test.
     */
    private final List<String> events = new ArrayList<>();

    /** Centred on the 480x270 window: radius field y 109-127, threads 143-161, START y 169-187. */
    private PreGenConfigOverlay overlay() {
        return new PreGenConfigOverlay(TestHost.CLIENT.field_1772, 480, 270,
                () -> events.add("dismiss"), (radius, threads) -> events.add(radius + "/" + threads));
    }

    private static void retype(PreGenConfigOverlay overlay, String text) {
        // 259 is GLFW's backspace; eight presses clear the field before the new text is typed.
        for (int i = 0; i < 8; i++) overlay.keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) overlay.charTyped(c, 0);
    }

    private static void enter(PreGenConfigOverlay overlay, int y, String text) {
        overlay.mouseClicked(240, y, 0);
        retype(overlay, text);
    }

    @Test
    void startStaysShutUntilRadiusAndThreadsAreInRange() {
        PreGenConfigOverlay overlay = overlay();
        enter(overlay, 152, "2");
        // Empty, blank, 0, 2049 and non-numeric radii all keep START from firing.
        for (String radius : new String[] {"", " ", "0", "2049", "4x"}) {
            enter(overlay, 118, radius);
            overlay.mouseClicked(240, 178, 0);
        }
        // 2048 is the largest radius accepted and 16 the most threads; 0 and 17 threads are
        // refused.
        enter(overlay, 118, "2048");
        for (String threads : new String[] {"", "0", "17"}) {
            enter(overlay, 152, threads);
            overlay.mouseClicked(240, 178, 0);
        }
        assertEquals(List.of(), events);
        enter(overlay, 152, "16");
        overlay.mouseClicked(240, 178, 0);
        // A leading space is tolerated when digits follow, unlike a lone space.
        enter(overlay, 118, " 1");
        enter(overlay, 152, "1");
        overlay.mouseClicked(240, 178, 0);
        assertEquals(List.of("2048/16", "1/1"), events);
    }

    @Test
    void escAndCloseDismissAndTabSwitchesFields() {
        PreGenConfigOverlay overlay = overlay();
        // Clicks inside the panel but away from its controls are consumed without firing anything;
        // (303, 82) still falls short of the close control that (310, 82) hits.
        assertTrue(overlay.mouseClicked(303, 82, 0));
        assertTrue(overlay.mouseClicked(240, 100, 0));
        assertEquals(List.of(), events);
        assertTrue(overlay.keyPressed(256, 0, 0));
        overlay.mouseClicked(310, 82, 0);
        assertEquals(List.of("dismiss", "dismiss"), events);

        events.clear();
        overlay = overlay();
        // The radius field has focus first. 258 is GLFW's tab, which moves focus to threads and
        // then back. Typing appends, so 57 becomes 570.
        retype(overlay, "57");
        overlay.keyPressed(258, 0, 0);
        retype(overlay, "3");
        overlay.keyPressed(258, 0, 0);
        overlay.charTyped('0', 0);
        overlay.mouseClicked(240, 178, 0);
        assertEquals(List.of("570/3"), events);
    }

    @Test
    void viewportMapsChunksAndPixelsWithFloorAndDragPansOpposite() {
        MapViewport viewport = new MapViewport();
        viewport.setBounds(10, 20, 100, 60); // centre (60, 50), MID: 4 px a chunk
        assertEquals(60, viewport.chunkToScreenX(0));
        // 50 − 3 × 4 = 38.
        assertEquals(38, viewport.chunkToScreenZ(-3));
        assertEquals(0, viewport.screenToChunkX(60));
        // 59 is 0.25 chunk left of centre and floors to −1; 43 is 1.75 chunks above and floors to
        // −2.
        assertEquals(-1, viewport.screenToChunkX(59));
        assertEquals(-2, viewport.screenToChunkZ(43));
        // The block shown is the chunk's first block: chunk −1 gives −16, and (58 − 50) / 4 = 2
        // gives 32.
        assertEquals(-16, viewport.cursorBlockX(59));
        assertEquals(32, viewport.cursorBlockZ(58));
        // Edge pixels 10 and 109 fall in chunks −13 and 12; the visible range adds one more chunk
        // on each side.
        assertEquals(-14, viewport.visibleMinChunkX());
        assertEquals(13, viewport.visibleMaxChunkX());
        assertTrue(viewport.isInBounds(10, 20));
        assertTrue(viewport.isInBounds(109, 79));
        assertFalse(viewport.isInBounds(110, 50));
        assertFalse(viewport.isInBounds(60, 80));

        viewport.onMousePressed(60, 50, 0);
        viewport.onMouseDragged(100, 30); // 40 px right, 20 px up: the centre moves 10 chunks west, 5 south
        assertEquals(-10, viewport.screenToChunkX(60));
        assertEquals(5, viewport.screenToChunkZ(50));
        assertEquals(20, viewport.chunkToScreenX(-20));
        viewport.onMouseReleased(100, 30, 0);
        // After release, a drag does nothing, and neither does a press with button 1 or a press
        // outside the bounds at x 5.
        viewport.onMouseDragged(0, 0);
        viewport.onMousePressed(60, 50, 1);
        viewport.onMouseDragged(0, 0);
        viewport.onMousePressed(5, 50, 0);
        viewport.onMouseDragged(0, 0);
        assertEquals(-10, viewport.screenToChunkX(60));
        viewport.resetToSpawn();
        assertEquals(0, viewport.screenToChunkX(60));
    }

    @Test
    void zoomStepsClampAndScrollOfZeroZoomsOut() {
        // NEAR and FAR are the ends and clamp; scroll(1) zooms in and scroll(0) zooms out.
        assertEquals(NEAR, NEAR.zoomIn());
        assertEquals(NEAR, MID.zoomIn());
        assertEquals(MID, FAR.zoomIn());
        assertEquals(FAR, FAR.zoomOut());
        assertEquals(FAR, MID.zoomOut());
        assertEquals(MID, NEAR.zoomOut());
        assertEquals(NEAR, MID.scroll(1));
        assertEquals(FAR, MID.scroll(0));

        MapViewport viewport = new MapViewport();
        viewport.setBounds(0, 0, 100, 100);
        viewport.onScroll(150, 50, 1);
        assertEquals(MID, viewport.getZoom());
        viewport.onScroll(50, 50, 1);
        // Zooming at the centre keeps it at x 50 with NEAR's 8 px a chunk: chunk 1 starts at 58,
        // and (41 − 50) / 8 floors to −2.
        assertEquals(58, viewport.chunkToScreenX(1));
        assertEquals(-2, viewport.screenToChunkX(41));
    }

    @Test
    void tileKeysKeepNegativeChunksApartAndLegendKeepsRowOrderAndFirstColour() {
        BiomeTileCache cache = new BiomeTileCache();
        cache.put(1, -1, 0xFF000001, 0xFF000011, "a");
        cache.put(-1, -1, 0xFF000002, 0xFF000022, "");
        cache.put(-1, 0, 0xFF000003, 0xFF000033, "b");
        cache.put(0, 0, 0xFF000004, 0xFF000044, "a");
        cache.put(1, 0, 0xFF0D0D0D, 0xFF0D0D0D, "c");
        assertEquals(0xFF000001, cache.get(1, -1));
        assertEquals(0xFF000022, cache.getBorderColor(-1, -1));
        assertEquals("a", cache.getName(1, -1));
        assertFalse(cache.has(0, -1));
        // A tile that was never put reads as 0xFF0D0D0D, and has() tells it apart.
        assertEquals(0xFF0D0D0D, cache.get(0, -1));

        // Rows are scanned z first. a comes from (1, −1) with its colour, the empty name is left
        // out, and b follows. The second a keeps the first colour, and c, which carries the
        // missing-tile colour, is left out.
        assertEquals(List.of(Map.entry("a", 0xFF000001), Map.entry("b", 0xFF000003)),
                new ArrayList<>(cache.getVisibleBiomes(-1, 1, -1, 0).entrySet()));
        // The first-colour rule holds per call: over (0, 0) alone, a has that tile's colour.
        assertEquals(Map.of("a", 0xFF000004), cache.getVisibleBiomes(0, 0, 0, 0));
    }

    @Test
    void locationFromKeySplitsAtTheFirstDotAfterBiome() {
        // The namespace ends at the first dot after biome., the path keeps any later dots, and a
        // key with no second dot takes the minecraft namespace.
        assertEquals(new class_2960("minecraft", "plains"), BiomeColorMap.locationFromKey("biome.minecraft.plains"));
        assertEquals(new class_2960("terralith", "cave.deep_caves"),
                BiomeColorMap.locationFromKey("biome.terralith.cave.deep_caves"));
        assertEquals(new class_2960("minecraft", "plains"), BiomeColorMap.locationFromKey("biome.plains"));
    }
}
