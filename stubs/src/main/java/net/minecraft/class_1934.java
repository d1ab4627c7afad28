// Stand-in for Minecraft 1.20.1: GameMode.
package net.minecraft;

public enum class_1934 {
    field_9215("survival"),
    field_9220("creative"),
    field_9216("adventure"),
    field_9219("spectator");

    private final String field_9221;

    class_1934(String name) {
        this.field_9221 = name;
    }

    public String method_8381() { return field_9221; }
}
