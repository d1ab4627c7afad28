// Stand-in for Minecraft 1.20.1: Biome; the stand-in generation only tells biomes apart by key.
package net.minecraft;

public class class_1959 {
}
