// Stand-in for Minecraft 1.20.1: PressableWidget, a widget that acts when clicked.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills a flat rectangle where Minecraft draws the button texture.
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759,
                field_22762 ? 0xFF707070 : 0xFF505050);
        class_327 font = class_310.method_1551().field_1772;
        context.method_51439(font, method_25369(), method_46426() + (field_22758 - font.method_27525(method_25369())) / 2,
                method_46427() + (field_22759 - 8) / 2, 0xFFFFFFFF, true);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Plays no click sound before pressing, unlike Minecraft.
        if (!field_22763 || !field_22764 || (keyCode != 257 && keyCode != 32 && keyCode != 335)) return false;
        method_25306();
        return true;
    }
}
