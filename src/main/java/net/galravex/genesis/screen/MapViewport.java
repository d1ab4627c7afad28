package net.galravex.genesis.screen;

import net.galravex.genesis.GenesisTheme;
import net.galravex.genesis.preview.BiomeTileCache;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Handles pan, zoom, and coordinate transform for the map area.
 *
 * Coordinate system:
 *   viewCenterX / viewCenterZ — floating-point chunk coordinates at the screen centre.
 *   pixelsPerChunk            — driven by ZoomLevel; updated instantly by scroll events.
 *
 * Drag:
 *   Left mouse button drag pans the map.  The drag offset is tracked in screen pixels
 *   and converted to chunk deltas using the current zoom level.
 *
 * Zoom:
 *   Scroll wheel steps the ZoomLevel.  No smooth interpolation — level
 *   changes are instant.
 *
 * All coordinate <--> screen helpers use the mapLeft/mapTop/mapWidth/mapHeight
 * figures that are set via setBounds().
 */
@Environment(EnvType.CLIENT)
public final class MapViewport {

    // ── Set by parent ─────────────────────────────────────────────────────────
    private int mapLeft, mapTop, mapWidth, mapHeight;

    /** Tells the viewport where the map area is on screen. */
    public void setBounds(int left, int top, int width, int height) {
        mapLeft  = left;
        mapTop   = top;
        mapWidth = width;
        mapHeight = height;
    }

    // ── Camera state ──────────────────────────────────────────────────────────
    private float viewCenterX = 0f;
    private float viewCenterZ = 0f;
    private ZoomLevel zoom = ZoomLevel.MID;

    // ── Drag state ────────────────────────────────────────────────────────────
    private boolean dragging = false;
    private double  dragStartMouseX, dragStartMouseY;
    private float   dragStartCenterX, dragStartCenterZ;

    // ── Public coordinate helpers ─────────────────────────────────────────────

    /** Convert a chunk X coordinate to the screen pixel X of its top-left corner. */
    public int chunkToScreenX(int chunkX) {
        // The integer division of mapWidth and the truncating (int) cast both round toward zero,
        // so a chunk half a pixel left of centre lands on the same column as one half a pixel
        // right; screenToChunkX uses floor instead, so the two are not exact inverses at
        // fractional centres.
        return mapLeft + mapWidth  / 2 + (int)((chunkX - viewCenterX) * zoom.pixelsPerChunk);
    }

    /** Convert a chunk Z coordinate to the screen pixel Y of its top-left corner. */
    public int chunkToScreenZ(int chunkZ) {
        return mapTop  + mapHeight / 2 + (int)((chunkZ - viewCenterZ) * zoom.pixelsPerChunk);
    }

    /** Convert a screen pixel X to the containing chunk X. */
    public int screenToChunkX(double screenX) {
        // Math.floor, not a cast, keeps pixels left of or above the centre chunk mapped to
        // negative chunks; casting -0.5 would give 0 and shift every negative chunk by one.
        return (int) Math.floor((screenX - mapLeft - mapWidth  / 2.0) / zoom.pixelsPerChunk + viewCenterX);
    }

    /** Convert a screen pixel Y to the containing chunk Z. */
    public int screenToChunkZ(double screenY) {
        return (int) Math.floor((screenY - mapTop - mapHeight / 2.0) / zoom.pixelsPerChunk + viewCenterZ);
    }

    public boolean isInBounds(double screenX, double screenY) {
        return screenX >= mapLeft && screenX < mapLeft + mapWidth
            && screenY >= mapTop  && screenY < mapTop  + mapHeight;
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    /**
     * Render the map content (tiles + spawn crosshair) onto the supplied graphics,
     * clipped to the map area with a scissor rect.
     */
    public void render(class_332 gfx, BiomeTileCache cache) {
        int ppc = zoom.pixelsPerChunk;

        // The one-chunk margin on each side covers partial tiles at the edges that floor would
        // otherwise drop; the scissor rect below hides the overhang.
        int minChunkX = screenToChunkX(mapLeft) - 1;
        int maxChunkX = screenToChunkX(mapLeft + mapWidth) + 1;
        int minChunkZ = screenToChunkZ(mapTop) - 1;
        int maxChunkZ = screenToChunkZ(mapTop + mapHeight) + 1;

        // Scissor must be enabled before any tile is drawn and disabled after the crosshair, so
        // both stay clipped to the map area.
        gfx.method_44379(mapLeft, mapTop, mapLeft + mapWidth, mapTop + mapHeight);

        for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
            for (int cx = minChunkX; cx <= maxChunkX; cx++) {
                int sx = chunkToScreenX(cx);
                int sy = chunkToScreenZ(cz);
                int fill   = cache.get(cx, cz);
                int border = cache.getBorderColor(cx, cz);
                // The full tile is filled with the border colour first, then the fill is drawn
                // inset by one pixel, leaving a one-pixel outline.
                gfx.method_25294(sx, sy, sx + ppc, sy + ppc, border);
                // At 2 pixels per chunk or less the inset rectangle would be empty or inverted, so
                // only the border colour is drawn.
                if (ppc > 2)
                    gfx.method_25294(sx + 1, sy + 1, sx + ppc - 1, sy + ppc - 1, fill);
            }
        }

        drawSpawnCrosshair(gfx);

        gfx.method_44380();
    }

    /** Draw a pixel crosshair at world spawn (chunk 0,0). */
    private void drawSpawnCrosshair(class_332 gfx) {
        int gold = GenesisTheme.FORGED_GOLD;
        // Half a tile is added so the crosshair sits on the centre of chunk 0,0 rather than its
        // top-left corner.
        int sx = chunkToScreenX(0) + zoom.pixelsPerChunk / 2;
        int sy = chunkToScreenZ(0) + zoom.pixelsPerChunk / 2;
        int armLen = 10;
        int gap    = 3;
        // Each arm starts gap pixels from the centre, so at armLen 10 and gap 3 an arm spans 10
        // pixels and the centre dot (3x3) stays detached.
        gfx.method_25294(sx - armLen - gap, sy, sx - gap,           sy + 1, gold); // left arm
        gfx.method_25294(sx + gap,          sy, sx + armLen + gap,  sy + 1, gold); // right arm
        gfx.method_25294(sx, sy - armLen - gap, sx + 1, sy - gap,   gold);         // top arm
        gfx.method_25294(sx, sy + gap,          sx + 1, sy + armLen + gap, gold);  // bottom arm
        gfx.method_25294(sx - 1, sy - 1, sx + 2, sy + 2, gold);                     // centre dot
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    public void onMousePressed(double mouseX, double mouseY, int button) {
        // The drag start stores both mouse position and view centre so each drag event recomputes
        // from the origin, avoiding error buildup from summing deltas.
        if (button == 0 && isInBounds(mouseX, mouseY)) {
            dragging = true;
            dragStartMouseX  = mouseX;
            dragStartMouseY  = mouseY;
            dragStartCenterX = viewCenterX;
            dragStartCenterZ = viewCenterZ;
        }
    }

    public void onMouseReleased(double mouseX, double mouseY, int button) {
        // A release outside the map still ends the drag, because only the button is checked.
        if (button == 0) dragging = false;
    }

    /**
     * Pans the view while a left-button drag is in progress; does nothing otherwise.
     */
    public void onMouseDragged(double mouseX, double mouseY) {
        if (!dragging) return;
        double dx = mouseX - dragStartMouseX;
        double dy = mouseY - dragStartMouseY;
        // Dragging right/down should show content that was left/above → shift view centre opposite
        viewCenterX = dragStartCenterX - (float)(dx / zoom.pixelsPerChunk);
        viewCenterZ = dragStartCenterZ - (float)(dy / zoom.pixelsPerChunk);
    }

    public void onScroll(double mouseX, double mouseY, double delta) {
        if (!isInBounds(mouseX, mouseY)) return;
        // Zoom is applied around the view centre.
        zoom = zoom.scroll(delta);
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public ZoomLevel getZoom() { return zoom; }

    public void setZoom(ZoomLevel z) { this.zoom = z; }

    public float getViewCenterX() { return viewCenterX; }
    public float getViewCenterZ() { return viewCenterZ; }

    /** Reset view to world spawn (chunk 0,0). */
    public void resetToSpawn() {
        viewCenterX = 0f;
        viewCenterZ = 0f;
    }

    /** Chunk bounds currently visible on screen, with a one-chunk margin. */
    public int visibleMinChunkX() { return screenToChunkX(mapLeft) - 1; }
    /**
     * These repeat the bounds render uses, so a caller filling a cache over this range covers
     * every drawn tile.
     */
    public int visibleMaxChunkX() { return screenToChunkX(mapLeft + mapWidth) + 1; }
    public int visibleMinChunkZ() { return screenToChunkZ(mapTop) - 1; }
    public int visibleMaxChunkZ() { return screenToChunkZ(mapTop + mapHeight) + 1; }

    /** World block coordinate at a screen pixel (block = chunk * 16). */
    public int cursorBlockX(double mouseX) { return screenToChunkX(mouseX) * 16; }
    public int cursorBlockZ(double mouseY) { return screenToChunkZ(mouseY) * 16; }
}
