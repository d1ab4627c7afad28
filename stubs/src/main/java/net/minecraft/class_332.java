// Stand-in for Minecraft 1.20.1: DrawContext. Fills are blended into an ARGB image, clipped to
// the scissor; each text drawn is recorded with its place instead of being rasterised.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_332 {
    public record DrawnText(int x, int y, String text) { }

    private final class_310 field_44656;
    private final BufferedImage image;
    private final Deque<int[]> field_44659 = new ArrayDeque<>();
    private final List<DrawnText> texts = new ArrayList<>();

    public class_332(class_310 client, BufferedImage image) {
        this.field_44656 = client;
        this.image = image;
    }

    public BufferedImage image() { return image; }

    public List<DrawnText> texts() { return texts; }

    private int[] clip() {
        return field_44659.isEmpty() ? new int[] {0, 0, image.getWidth(), image.getHeight()} : field_44659.peek();
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int[] c = clip();
        int left = Math.max(Math.min(x1, x2), c[0]);
        int right = Math.min(Math.max(x1, x2), c[2]);
        int top = Math.max(Math.min(y1, y2), c[1]);
        int bottom = Math.min(Math.max(y1, y2), c[3]);
        int a = color >>> 24;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int dst = image.getRGB(x, y);
                int rgb = 0;
                for (int shift = 0; shift < 24; shift += 8) {
                    int s = (color >> shift) & 0xFF;
                    int d = (dst >> shift) & 0xFF;
                    rgb |= ((s * a + d * (255 - a)) / 255) << shift;
                }
                image.setRGB(x, y, 0xFF000000 | rgb);
            }
        }
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        int[] c = clip();
        int width = textRenderer.method_1727(text);
        if (x < c[2] && x + width > c[0] && y < c[3] && y + textRenderer.field_2000 > c[1]) {
            // Color is ignored, and shadow only widens the returned end, while Minecraft draws the
            // glyphs in that color. A text that only partly overlaps the scissor is recorded
            // whole.
            texts.add(new DrawnText(x, y, text));
        }
        return x + width + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] c = clip();
        field_44659.push(new int[] {Math.max(x1, c[0]), Math.max(y1, c[1]), Math.min(x2, c[2]), Math.min(y2, c[3])});
    }

    public void method_44380() {
        field_44659.pop();
    }
}
