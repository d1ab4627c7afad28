/*
 * Process-wide settings for the world-setup preview and pre-generation, held in volatile statics
 * so values written at startup are visible to other threads.
 */
package net.galravex.genesis.config;

public class GenesisConfig {

    public static volatile int previewThreads        = 0;
    public static volatile int previewInitialRadius  = 64;
    public static volatile int previewExpandRadius   = 16;
    public static volatile boolean previewEnabled    = true;

    public static volatile int pregenDefaultRadius   = 128;
    public static volatile int pregenDefaultThreads  = 4;
}
