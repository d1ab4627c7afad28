// Stand-in for Minecraft 1.20.1: Text. The stand-in has no language files, so a translatable
// text reads as its key, as the game shows a key it has no translation for.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key);
    }
}
