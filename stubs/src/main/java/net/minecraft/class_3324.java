// Stand-in for Minecraft 1.20.1: PlayerManager, the server's list of online players.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3324 {
    private final List<class_3222> field_14351 = new CopyOnWriteArrayList<>();
    private final Map<UUID, class_3222> field_14354 = new ConcurrentHashMap<>();

    public void connect(class_3222 player) {
        field_14351.add(player);
        field_14354.put(player.method_5667(), player);
    }

    public List<class_3222> method_14571() { return field_14351; }

    public class_3222 method_14602(UUID uuid) { return field_14354.get(uuid); }
}
