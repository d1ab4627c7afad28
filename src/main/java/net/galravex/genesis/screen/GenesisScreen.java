/*
 * Shows a full-screen biome map of the world being set up on the create-world screen, and can hand
 * a pre-generation request back to that screen. When sampling can start, a fixed pool of daemon
 * threads samples one biome per chunk and writes the result into the cache, which the render
 * thread reads for the map, the legend and the cursor read-out. The `requested` set makes sure
 * each chunk is submitted only once, and each tick queues more chunks when the view reaches past
 * them. While the pre-gen overlay is open, it takes the tick, key, character, click and drag
 * input, and the map stops growing.
 */
package net.galravex.genesis.screen;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.galravex.genesis.GenesisTheme;
import net.galravex.genesis.config.GenesisConfig;
import net.galravex.genesis.mixin.CreateWorldScreenInvoker;
import net.galravex.genesis.pregen.PendingPreGen;
import net.galravex.genesis.preview.BiomeColorMap;
import net.galravex.genesis.preview.BiomeTileCache;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3754;
import net.minecraft.class_437;
import net.minecraft.class_525;
import net.minecraft.class_5321;
import net.minecraft.class_6544;
import net.minecraft.class_7138;
import net.minecraft.class_7193;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Full-screen biome preview of the world being created, opened from the create-world screen.

@Environment(EnvType.CLIENT)
public final class GenesisScreen extends class_437 {

    private static final Logger LOGGER = LoggerFactory.getLogger("genesis/GenesisScreen");

    /**
     * Width of the legend panel on the right. The map gets the rest, so on a 480-wide screen the
     * map is 480 - 150 - 18 = 312 wide starting at x 6, and the legend runs from x 324 to 474.
     */
    private static final int LEGEND_W = 150;

    /**
     * Screen that the back button and the start of a pre-generation both return to. It must also
     * implement the mixin invoker, because the start path casts it.
     */
    private final class_525 parent;
    /** World settings from the create-world screen; null when they could not be read. */
    private final class_7193 context;

    private final MapViewport viewport = new MapViewport();
    /**
     * Written by the pool threads in sample and read on the render thread by the map, the legend
     * and the footer read-out.
     */
    private final BiomeTileCache cache = new BiomeTileCache();
    /** Chunks handed to the pool, sampled or not yet; packed as ChunkPos longs. */
    private final Set<Long> requested = ConcurrentHashMap.newKeySet();

    /**
     * Stays null until startSampling runs. It stays null when the preview is disabled or there is
     * no context, and the tick returns early while it is null.
     */
    private ExecutorService pool = null;
    /**
     * Set once in startSampling before any task is submitted, then read by every worker thread.
     */
    private class_2794 generator;
    private class_6544.class_6552 sampler;
    /**
     * Non-null only while the pre-generation dialog is open. Its close callback sets it back to
     * null.
     */
    private PreGenConfigOverlay overlay = null;

    public GenesisScreen(class_525 parent, class_7193 context) {
        super(class_2561.method_43470("GENESIS — WORLD PREVIEW"));
        this.parent  = parent;
        this.context = context;
    }

    @Override
    protected void method_25426() {
        // Map on the left, legend on the right, header and footer rows of buttons.
        int mapTop = 26;
        // Leaves 26 px above the map for the header buttons and 28 px below it for the footer. A
        // 270-high screen gives a 216-high map.
        int mapH   = this.field_22790 - mapTop - 28;
        viewport.setBounds(6, mapTop, this.field_22789 - LEGEND_W - 18, mapH);

        this.method_37063(GenesisButton.of(6, 5, 50, 16, "BACK", this::method_25419));

        // The buttons are placed from right to left: SPAWN is 6 px from the edge, and each zoom
        // level sits 40 px further left.
        int x = this.field_22789 - 6 - 50;
        this.method_37063(GenesisButton.of(x, 5, 50, 16, "SPAWN", viewport::resetToSpawn));
        ZoomLevel[] levels = ZoomLevel.values();
        // Walks the levels backwards so the last level lands next to SPAWN and the buttons read
        // left to right in the enum's declared order.
        for (int i = levels.length - 1; i >= 0; i--) {
            ZoomLevel level = levels[i];
            x -= 40;
            // A toggle shows as on while the viewport's zoom is that exact level, so exactly one
            // zoom button is lit at a time.
            this.method_37063(GenesisButton.toggle(x, 5, 36, 16, level.label(),
                    () -> viewport.setZoom(level), () -> viewport.getZoom() == level));
        }

        this.method_37063(GenesisButton.primary(this.field_22789 - 6 - 110, this.field_22790 - 22, 110, 18,
                "PRE-GENERATE", this::openOverlay));

        // Init runs again on every resize; the pool and what it sampled are kept.
        if (pool == null && GenesisConfig.previewEnabled && context != null) {
            startSampling();
        }
    }

    /**
     * The seed, generator and sampler all come from the create-world context. When the generator
     * is a class_3754, the sampler is built from its settings, the registry lookup and the seed.
     * Any other generator falls back to class_6544.method_40443(). The initial square is queued
     * only after the pool exists.
     */
    private void startSampling() {
        long seed = context.comp_616().method_28028();
        generator = context.comp_1028().method_45513();
        sampler = generator instanceof class_3754 gen
                ? class_7138.method_41556(gen.method_41541().comp_349(),
                        context.method_45689().method_46762(class_7924.field_41244), seed).method_42371()
                : class_6544.method_40443();

        // A positive config value is used as given. Otherwise the pool gets one thread per core
        // minus one, with a minimum of one, so 8 cores give 7 threads and 1 core gives 1.
        int threads = GenesisConfig.previewThreads > 0
                ? GenesisConfig.previewThreads
                : Math.max(1, Runtime.getRuntime().availableProcessors() - 1);
        pool = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "genesis-preview");
            // Daemon threads do not keep the JVM alive if the screen is never closed.
            t.setDaemon(true);
            return t;
        });
        LOGGER.info("[GenesisScreen] Sampling biomes — seed={} threads={} initialRadius={}",
                seed, threads, GenesisConfig.previewInitialRadius);
        // Queues a square of (2r+1)² chunks around chunk 0,0. The default radius of 64 means 129 ×
        // 129 = 16641 tasks.
        int r = GenesisConfig.previewInitialRadius;
        queueRange(-r, r, -r, r);
    }

    /**
     * Both bounds are inclusive and the range is walked row by row. A chunk that is already in
     * `requested` makes add return false, so it is skipped and never sampled twice, even when
     * ranges overlap.
     */
    private void queueRange(int minX, int maxX, int minZ, int maxZ) {
        for (int cz = minZ; cz <= maxZ; cz++) {
            for (int cx = minX; cx <= maxX; cx++) {
                if (!requested.add(class_1923.method_8331(cx, cz))) continue;
                // Effectively final copies of the loop variables, so the lambda can capture them.
                final int chunkX = cx;
                final int chunkZ = cz;
                pool.execute(() -> sample(chunkX, chunkZ));
            }
        }
    }

    private void sample(int cx, int cz) {
        try {
            // Samples one point per chunk. The x and z coordinates use four units per chunk plus
            // 2, so chunk 3 samples at 14. If the biome entry has no key, the id is null.
            class_2960 id = generator.method_12098().method_38109(cx * 4 + 2, 16, cz * 4 + 2, sampler)
                    .method_40230().map(class_5321::method_29177).orElse(null);
            cache.put(cx, cz, BiomeColorMap.getCategoryColor(id), BiomeColorMap.getBorderColor(id),
                    class_2561.method_43471(class_156.method_646("biome", id)).getString());
        } catch (RuntimeException e) {
            // A failed chunk is logged but stays in `requested`, so it is never retried and simply
            // has no cache entry.
            LOGGER.error("[GenesisScreen] Sampling chunk ({}, {}) failed", cx, cz, e);
        }
    }

    /**
     * Cancelling only clears the overlay. Starting stores the radius and thread count in
     * PendingPreGen before the parent screen is restored and the world is created, so the request
     * is already waiting when the world joins.
     */
    private void openOverlay() {
        overlay = new PreGenConfigOverlay(this.field_22793, this.field_22789, this.field_22790,
                () -> overlay = null,
                (radius, threads) -> {
                    LOGGER.info("[GenesisScreen] START — radius={} threads={}", radius, threads);
                    PendingPreGen.set(radius, threads);
                    this.field_22787.method_1507(parent);
                    ((CreateWorldScreenInvoker) parent).genesis_createWorld();
                });
    }

    /**
     * Hands the tick to the overlay while it is open. Otherwise it scans the visible chunk range,
     * and at the first chunk that has never been requested it queues the visible range widened by
     * the expand radius on every side, then stops. A view over chunks -10..10 with e = 16 queues
     * -26..26, which is 53 × 53 chunks, minus those already requested.
     */
    @Override
    public void method_25393() {
        if (overlay != null) {
            overlay.tick();
            return;
        }
        if (pool == null) return;
        // Widens the sampled area once the view shows a chunk that was never requested.
        int minX = viewport.visibleMinChunkX(), maxX = viewport.visibleMaxChunkX();
        int minZ = viewport.visibleMinChunkZ(), maxZ = viewport.visibleMaxChunkZ();
        for (int cz = minZ; cz <= maxZ; cz++) {
            for (int cx = minX; cx <= maxX; cx++) {
                if (!requested.contains(class_1923.method_8331(cx, cz))) {
                    int e = GenesisConfig.previewExpandRadius;
                    queueRange(minX - e, maxX + e, minZ - e, maxZ + e);
                    return;
                }
            }
        }
    }

    @Override
    public void method_25432() {
        // Stops the workers and drops the tasks still queued. After this the cache gets no more
        // entries.
        if (pool != null) pool.shutdownNow();
    }

    @Override
    public void method_25419() {
        // Going back just restores the parent screen. Nothing from this screen is carried back on
        // this path.
        this.field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        // Drawing order matters. The background, title, map and legend come first, then the
        // footer, then the widgets through super, and the overlay is drawn last so its dimming
        // also covers the buttons.
        gfx.method_25294(0, 0, this.field_22789, this.field_22790, GenesisTheme.OBSIDIAN_BLACK);

        String title = "✦ GENESIS — WORLD PREVIEW";
        // Centres the title by halving the space left over after the text width.
        gfx.method_51433(field_22793, title, (this.field_22789 - field_22793.method_1727(title)) / 2, 9,
                GenesisTheme.FORGED_GOLD, false);

        viewport.render(gfx, cache);
        // The border box is one pixel larger than the viewport on every side. The viewport starts
        // at 6,26 and is width - 168 by height - 54, while the box starts at 5,25 and is width -
        // 166 by height - 52.
        GenesisTheme.drawBorder(gfx, 5, 25, this.field_22789 - LEGEND_W - 16, this.field_22790 - 52, GenesisTheme.WARM_GOLD_SHADOW);

        renderLegend(gfx);

        // Footer: cursor read-out over the map, or why nothing is sampled.
        int footerY = this.field_22790 - 17;
        // Only one footer line is drawn. A disabled preview is reported before missing settings,
        // and the cursor read-out appears only when both are fine, no overlay is open and the
        // mouse is over the map.
        if (!GenesisConfig.previewEnabled) {
            gfx.method_51433(field_22793, "Preview disabled in the config.", 6, footerY, GenesisTheme.ALERT_AMBER, false);
        } else if (context == null) {
            gfx.method_51433(field_22793, "No world settings to preview.", 6, footerY, GenesisTheme.ALERT_AMBER, false);
        } else if (overlay == null && viewport.isInBounds(mouseX, mouseY)) {
            String name = cache.getName(viewport.screenToChunkX(mouseX), viewport.screenToChunkZ(mouseY));
            // Block coordinates are always shown. The biome name is appended only when the cache
            // returns a non-empty name for the chunk under the cursor.
            String readout = "X: " + viewport.cursorBlockX(mouseX) + "  Z: " + viewport.cursorBlockZ(mouseY)
                    + (name.isEmpty() ? "" : "  " + name);
            gfx.method_51433(field_22793, readout, 6, footerY, GenesisTheme.SOFT_CHAMPAGNE, false);
        }

        super.method_25394(gfx, mouseX, mouseY, partialTick);

        if (overlay != null) {
            // Darkens everything drawn so far before the overlay draws itself.
            gfx.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
            overlay.render(gfx, field_22793, mouseX, mouseY);
        }
    }

    /**
     * The panel shares its top and height with the map border. It lists the biomes the cache
     * reports for the visible chunk range, one 8 px colour swatch and name per 11 px row, starting
     * 18 px below the top.
     */
    private void renderLegend(class_332 gfx) {
        int lx = this.field_22789 - LEGEND_W - 6;
        int ly = 25;
        int lh = this.field_22790 - 52;
        gfx.method_25294(lx, ly, lx + LEGEND_W, ly + lh, GenesisTheme.DEEP_GRAPHITE);
        GenesisTheme.drawBorder(gfx, lx, ly, LEGEND_W, lh, GenesisTheme.WARM_GOLD_SHADOW);
        gfx.method_51433(field_22793, "BIOMES", lx + 6, ly + 5, GenesisTheme.FORGED_GOLD, false);

        // Names longer than the panel are cut at its edge.
        gfx.method_44379(lx + 1, ly + 1, lx + LEGEND_W - 1, ly + lh - 1);
        int y = ly + 18;
        for (Map.Entry<String, Integer> entry : cache.getVisibleBiomes(viewport.visibleMinChunkX(),
                viewport.visibleMaxChunkX(), viewport.visibleMinChunkZ(), viewport.visibleMaxChunkZ()).entrySet()) {
            // Stops at the first row that would cross the bottom edge. With a 270-high screen the
            // panel is 218 high, and rows at offsets 18 to 205 fit, which is 18 rows.
            if (y + 9 > ly + lh) break;
            gfx.method_25294(lx + 6, y, lx + 14, y + 8, entry.getValue());
            gfx.method_51433(field_22793, entry.getKey(), lx + 18, y, GenesisTheme.STEEL_GRAY, false);
            y += 11;
        }
        // Ends the clipping started above. Without this, later drawing in the frame would stay cut
        // to the panel.
        gfx.method_44380();
    }

    // While the overlay is open every click, key and character goes to it.

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Widgets get the click before the map. The map handles the press even outside its bounds,
        // but the click only counts as consumed inside them.
        if (overlay != null) return overlay.mouseClicked(mouseX, mouseY, button);
        if (super.method_25402(mouseX, mouseY, button)) return true;
        viewport.onMousePressed(mouseX, mouseY, button);
        return viewport.isInBounds(mouseX, mouseY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The release always reaches the viewport, even with the overlay open, so a drag begun on
        // the map still ends.
        viewport.onMouseReleased(mouseX, mouseY, button);
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drags never reach the widgets; they are always reported as handled, and while the
        // overlay is open they are dropped.
        if (overlay != null) return true;
        viewport.onMouseDragged(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Scrolling is always reported as handled, and with the overlay open it does not reach the
        // map.
        if (overlay != null) return true;
        viewport.onScroll(mouseX, mouseY, amount);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // With the overlay open, keys go only to the overlay and never reach the screen's own key
        // handling.
        if (overlay != null) return overlay.keyPressed(keyCode, scanCode, modifiers);
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (overlay != null) return overlay.charTyped(chr, modifiers);
        return super.method_25400(chr, modifiers);
    }
}
