// Stand-in for Minecraft 1.20.1: ChunkGeneratorSettings; the stand-in noise needs none of them.
package net.minecraft;

public class class_5284 {
}
