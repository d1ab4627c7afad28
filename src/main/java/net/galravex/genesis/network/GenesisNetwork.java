/*
 * Carries the pre-generation protocol over three channel ids through Architectury's
 * NetworkManager. A client sends PREGEN_START or PREGEN_CONTROL, and the server checks the sender
 * before it starts, cancels, pauses or leaves a PreGenManager job. broadcastProgress pushes
 * PREGEN_PROGRESS to every listed player, and initClient feeds those packets to PreGenHud and to
 * any open PreGenScreen. Starting a job saves the sender's previous class_1934 in blockedPlayers;
 * the restore methods put it back and drop the entry. Each writer must emit fields in exactly the
 * order its handler reads them.
 */
package net.galravex.genesis.network;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.galravex.genesis.pregen.PreGenManager;
import net.galravex.genesis.screen.PreGenHud;
import net.galravex.genesis.screen.PreGenScreen;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GenesisNetwork {

    private static final Logger LOGGER = LoggerFactory.getLogger("genesis/GenesisNetwork");

    /**
     * Sent by ordinal in one byte, so reordering or inserting constants changes what each byte
     * means between sides built with different orders.
     */
    public enum ControlAction {
        CANCEL,
        PAUSE_RESUME,
        ENTER_WORLD
    }

    private static final class_2960 PREGEN_START = new class_2960("genesis", "pregen_start");
    private static final class_2960 PREGEN_CONTROL = new class_2960("genesis", "pregen_control");
    private static final class_2960 PREGEN_PROGRESS = new class_2960("genesis", "pregen_progress");

    /**
     * Keyed by player UUID, with the mode saved before the switch; an entry lives until a restore
     * method removes it, and put replaces any earlier one.
     */
    private static final Map<UUID, class_1934> blockedPlayers = new ConcurrentHashMap<>();

    private GenesisNetwork() {}

    public static void init() {
        LOGGER.info("[GenesisNetwork] Registering C2S packet handlers");

        NetworkManager.registerReceiver(NetworkManager.Side.C2S, PREGEN_START, (buf, context) -> {
            // Read order must match sendPreGenStart: radius, concurrency, center X, center Z.
            int radius = buf.readInt();
            int concurrency = buf.readInt();
            int centerBlockX = buf.readInt();
            int centerBlockZ = buf.readInt();

            // The queued task works only from these locals, never from buf.
            context.queue(() -> {
                if (!(context.getPlayer() instanceof class_3222 player)) {
                    return;
                }
                MinecraftServer server = player.method_5682();
                if (server == null) {
                    return;
                }

                // Passes when server.method_3724() is true or player.method_5687(2) holds;
                // otherwise the request is dropped with a warning.
                if (!server.method_3724() && !player.method_5687(2)) {
                    LOGGER.warn("[GenesisNetwork] PREGEN_START rejected — player={} lacks OP permission",
                            player.method_5477().getString());
                    return;
                }

                // One job at a time: a start while PreGenManager reports running is refused, not
                // queued.
                if (PreGenManager.isRunning()) {
                    LOGGER.warn("[GenesisNetwork] PREGEN_START rejected — job already running, player={}",
                            player.method_5477().getString());
                    return;
                }

                // Only the class_1937.field_25179 level is pre-generated, whichever level the
                // sender is in.
                class_3218 overworld = server.method_3847(class_1937.field_25179);
                if (overworld == null) {
                    LOGGER.warn("[GenesisNetwork] PREGEN_START rejected — overworld level not available");
                    return;
                }

                LOGGER.info("[GenesisNetwork] PREGEN_START — player={} center=({},{}) radius={} concurrency={}",
                        player.method_5477().getString(), centerBlockX, centerBlockZ, radius, concurrency);

                // The mode is saved and switched before the job starts, so ENTER_WORLD or
                // restoreAllBlockedPlayers can later put it back.
                setSpectator(player);

                // Client values are clamped again here: a radius of 5000 becomes 2048, 0 becomes
                // 1, and concurrency is held to 1 through 16.
                PreGenManager.start(
                        server,
                        List.of(overworld),
                        centerBlockX,
                        centerBlockZ,
                        Math.max(1, Math.min(2048, radius)),
                        Math.max(1, Math.min(16, concurrency))
                );
            });
        });

        NetworkManager.registerReceiver(NetworkManager.Side.C2S, PREGEN_CONTROL, (buf, context) -> {
            byte actionOrd = buf.readByte();

            context.queue(() -> {
                if (!(context.getPlayer() instanceof class_3222 player)) {
                    return;
                }
                MinecraftServer server = player.method_5682();
                if (server == null) {
                    return;
                }

                if (!server.method_3724() && !player.method_5687(2)) {
                    LOGGER.warn("[GenesisNetwork] PREGEN_CONTROL rejected — player={} lacks OP permission",
                            player.method_5477().getString());
                    return;
                }

                ControlAction[] actions = ControlAction.values();
                // The byte is signed, so negatives are rejected along with ordinals past the end;
                // with three actions only 0, 1 and 2 pass.
                if (actionOrd < 0 || actionOrd >= actions.length) {
                    LOGGER.warn("[GenesisNetwork] PREGEN_CONTROL rejected — invalid action ordinal={}", actionOrd);
                    return;
                }

                ControlAction action = actions[actionOrd];
                LOGGER.info("[GenesisNetwork] PREGEN_CONTROL action={} player={}", action, player.method_5477().getString());

                switch (action) {
                    case CANCEL -> PreGenManager.cancel();
                    case PAUSE_RESUME -> PreGenManager.togglePause();
                    // Restores only the sender's own saved mode and leaves the running job alone.
                    case ENTER_WORLD -> restoreBlockedPlayer(player.method_5667(), server);
                }
            });
        });
    }

    public static void initClient() {
        LOGGER.info("[GenesisNetwork] Registering S2C packet handler");
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, PREGEN_PROGRESS, (buf, context) -> {
            // Read in broadcastProgress's write order: dimension id, completed, total,
            // queueRemaining, paused, done.
            class_2960 dim = buf.method_10810();
            int completed = buf.readInt();
            int total = buf.readInt();
            int queueRemaining = buf.readInt();
            boolean paused = buf.readBoolean();
            boolean done = buf.readBoolean();

            context.queue(() -> {
                // Logged only when done is set and queueRemaining is 0; every packet, final or
                // not, still updates the HUD.
                if (done && queueRemaining == 0) {
                    LOGGER.info("[GenesisNetwork] PREGEN_PROGRESS final — dim={} completed={}/{}",
                            dim, completed, total);
                }

                class_310 mc = class_310.method_1551();

                PreGenHud.update(dim, completed, total, queueRemaining, paused, done);

                // The screen gets the same values only while it is the current screen.
                if (mc.field_1755 instanceof PreGenScreen screen) {
                    screen.onProgressPacket(dim, completed, total, queueRemaining, paused, done);
                }
            });
        });
    }

    public static void setSpectator(class_3222 player) {
        // Captured before method_7336 changes it, so it can be restored later.
        class_1934 prev = player.field_13974.method_14257();
        LOGGER.info("[GenesisNetwork] Switching player={} to SPECTATOR (was {})",
                player.method_5477().getString(), prev);
        blockedPlayers.put(player.method_5667(), prev);
        player.method_7336(class_1934.field_9219);
    }

    public static void restoreBlockedPlayer(UUID uuid, MinecraftServer server) {
        // remove both fetches and deletes the entry, so a second restore for the same UUID finds
        // nothing and only warns.
        class_1934 savedMode = blockedPlayers.remove(uuid);
        if (savedMode == null) {
            LOGGER.warn("[GenesisNetwork] restoreBlockedPlayer — no saved gamemode for uuid={}", uuid);
            return;
        }

        class_3222 onlinePlayer = server.method_3760().method_14602(uuid);
        if (onlinePlayer != null) {
            LOGGER.info("[GenesisNetwork] Restoring player={} to {}", onlinePlayer.method_5477().getString(), savedMode);
            onlinePlayer.method_7336(savedMode);
        } else {
            // The entry is already gone, so an offline player's saved mode is discarded rather
            // than kept for a later join.
            LOGGER.warn("[GenesisNetwork] restoreBlockedPlayer — player offline uuid={} savedMode={}", uuid, savedMode);
        }
    }

    public static void restoreAllBlockedPlayers(MinecraftServer server) {
        if (!blockedPlayers.isEmpty()) {
            LOGGER.info("[GenesisNetwork] Restoring {} blocked player(s)", blockedPlayers.size());
        }
        // Applies each saved mode to players still online; offline entries are only logged and
        // then dropped by the clear below.
        blockedPlayers.forEach((uuid, savedMode) -> {
            class_3222 onlinePlayer = server.method_3760().method_14602(uuid);
            if (onlinePlayer != null) {
                LOGGER.info("[GenesisNetwork] Restoring player={} to {}", onlinePlayer.method_5477().getString(), savedMode);
                onlinePlayer.method_7336(savedMode);
            } else {
                LOGGER.warn("[GenesisNetwork] restoreAllBlockedPlayers — player offline uuid={} savedMode={}", uuid, savedMode);
            }
        });
        blockedPlayers.clear();
    }

    public static void sendPreGenStart(int radius, int concurrency, int centerBlockX, int centerBlockZ) {
        // Four ints in the order the PREGEN_START handler reads them: radius, concurrency, center
        // X, center Z.
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeInt(radius);
        buf.writeInt(concurrency);
        buf.writeInt(centerBlockX);
        buf.writeInt(centerBlockZ);
        NetworkManager.sendToServer(PREGEN_START, buf);
    }

    public static void sendPreGenControl(ControlAction action) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        // writeByte keeps only the low eight bits of the ordinal, which is enough for three
        // actions.
        buf.writeByte(action.ordinal());
        NetworkManager.sendToServer(PREGEN_CONTROL, buf);
    }

    public static void broadcastProgress(MinecraftServer server,
                                         class_2960 dimension,
                                         int completed,
                                         int total,
                                         int queueRemaining,
                                         boolean paused,
                                         boolean done) {
        List<class_3222> players = server.method_3760().method_14571();
        // With no players, nothing is allocated or sent.
        if (players.isEmpty()) return;
        // One template is built and copied per player, so each send gets its own buffer with its
        // own read position.
        class_2540 template = new class_2540(Unpooled.buffer());
        template.method_10812(dimension);
        template.writeInt(completed);
        template.writeInt(total);
        template.writeInt(queueRemaining);
        template.writeBoolean(paused);
        template.writeBoolean(done);
        for (class_3222 player : players) {
            NetworkManager.sendToPlayer(player, PREGEN_PROGRESS, new class_2540(template.copy()));
        }
        // Released after the loop, since only the copies are handed to NetworkManager.
        template.release();
    }
}
