// Stand-in for Architectury API: packets between the stand-in client and the server of this same
// process. The receiver gets a copy of the bytes written; queue runs on the receiving side.
package dev.architectury.networking;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import net.fabricmc.api.EnvType;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NetworkManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("NetworkManager");
    private static final Map<Side, Map<class_2960, NetworkReceiver>> RECEIVERS = Map.of(
            Side.S2C, new ConcurrentHashMap<>(), Side.C2S, new ConcurrentHashMap<>());

    private NetworkManager() { }

    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(class_2540 buf, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();

        void queue(Runnable runnable);

        EnvType getEnvironment();
    }

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver receiver) {
        RECEIVERS.get(side).put(id, receiver);
    }

    public static void sendToServer(class_2960 id, class_2540 buf) {
        class_310 client = class_310.method_1551();
        class_3222 player = client.server().method_3760().method_14602(client.field_1724.method_5667());
        deliver(Side.C2S, id, buf, player, client.server(), EnvType.SERVER);
    }

    public static void sendToPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        class_310 client = class_310.method_1551();
        // The player argument is ignored and the packet goes to the local client's player, unlike
        // Architectury, which sends it to that player's own connection.
        deliver(Side.S2C, id, buf, client.field_1724, client, EnvType.CLIENT);
    }

    private static void deliver(Side side, class_2960 id, class_2540 buf, class_1657 player, Executor thread, EnvType env) {
        NetworkReceiver receiver = RECEIVERS.get(side).get(id);
        class_2540 copy = new class_2540(Unpooled.copiedBuffer(buf));
        buf.release();
        if (receiver == null) {
            LOGGER.warn("No {} receiver for {}", side, id);
            return;
        }
        // The receiver runs at once on the sending thread, unlike Architectury, where it runs on
        // the receiving side's network thread.
        receiver.receive(copy, new PacketContext() {
            @Override
            public class_1657 getPlayer() { return player; }

            @Override
            public void queue(Runnable runnable) { thread.execute(runnable); }

            @Override
            public EnvType getEnvironment() { return env; }
        });
    }
}
