package net.galravex.genesis.screen;

public enum ZoomLevel {
    // Each entry represents pixels-per-chunk at that zoom level.
    NEAR(8), MID(4), FAR(2);

    public final int pixelsPerChunk;

    ZoomLevel(int pixelsPerChunk) {
        this.pixelsPerChunk = pixelsPerChunk;
    }

    /**
     * NEAR is the innermost level; zooming in from it stays at NEAR.
     */
    public ZoomLevel zoomIn() {
        return switch (this) {
            case FAR -> MID;
            case MID, NEAR -> NEAR;
        };
    }

    /**
     * FAR is the outermost level; zooming out from it stays at FAR.
     */
    public ZoomLevel zoomOut() {
        return switch (this) {
            case NEAR  -> MID;
            case MID, FAR  -> FAR;
        };
    }

    // dy > 0 = zoom in; otherwise zoom out
    public ZoomLevel scroll(double dy) {
        // A delta of exactly zero counts as zoom out.
        return dy > 0 ? zoomIn() : zoomOut();
    }

    public String label() {
        return name();
    }
}
