// Stand-in for Minecraft 1.20.1: WorldCreator, the Create World screen's state.
package net.minecraft;

public class class_8100 {
    private class_7193 field_42219;
    private String field_42216 = "";

    public class_8100(class_7193 generatorOptionsHolder) {
        this.field_42219 = generatorOptionsHolder;
    }

    public String method_48725() { return field_42216; }

    public void method_48716(String seed) {
        this.field_42216 = seed;
        // Unlike Minecraft, tells no listeners of the change.
        this.field_42219 = field_42219.method_45690(options -> options.method_28024(class_5285.method_46720(seed)));
    }

    public class_7193 method_48728() { return field_42219; }
}
