/*
 * Builds the /genesis command tree when Architectury's command registration event fires, and turns
 * each pre-generation subcommand into a call on PreGenManager. The start handlers share one
 * pattern: refuse while PreGenManager.isRunning() reports a job, resolve the server and target
 * levels, take the centre from the sender's position or from explicit x and z, then pass
 * everything to PreGenManager.start and reply. Cancel, pause and resume also check isRunning first
 * and then act on PreGenManager's boolean results, while status only reads the PreGenStatus
 * snapshot. Handlers return 1 when they act and 0 when they refuse, the value Brigadier reports as
 * the command result.
 */
package net.galravex.genesis.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.util.ArrayList;
import java.util.List;

import net.galravex.genesis.config.GenesisConfig;
import net.galravex.genesis.pregen.PreGenManager;
import net.galravex.genesis.pregen.PreGenStatus;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2181;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the {@code /genesis} command tree.
 * <p>
 * Command permissions:
 * <ul>
 *   <li>{@code pregen all}, {@code pregen <dim>}, {@code pregen at}, {@code pregen cancel},
 *       {@code pregen pause} and {@code pregen resume} need permission level 2,
 *       or a single-player server.</li>
 *   <li>{@code pregen status} and {@code info} are open to every source; the seed in
 *       {@code info} is shown only with the permission above.</li>
 * </ul>
 */
public final class GenesisCommand {

    /**
     * Separate from Genesis.LOGGER, which uses the plain mod id, so command activity is logged
     * under its own logger name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("genesis/GenesisCommand");

    private GenesisCommand() {}

    /**
     * Must be called during mod setup, before the registration event fires, or the tree is never
     * added; onRegister builds the tree each time the event hands over a dispatcher.
     */
    public static void register() {
        CommandRegistrationEvent.EVENT.register(GenesisCommand::onRegister);
    }

    /**
     * Checks if the source has permission to use Genesis commands.
     */
    private static boolean hasGenesisPermission(class_2168 src) {
        // True on a single-player server regardless of level; otherwise the source needs
        // permission level 2. Used both as a Brigadier requires predicate, which stops sources
        // that fail it from using the node, and directly inside info to decide whether the seed
        // line is sent.
        return src.method_9211().method_3724() || src.method_9259(2);
    }

    /**
     * buildContext is not used here, and selection is only logged. Radius is limited to 1..2048
     * and threads to 1..16 by the argument types. When threads is omitted,
     * GenesisConfig.pregenDefaultThreads is read inside the lambda when the command runs, not at
     * registration, and that value gets no range check here.
     */
    private static void onRegister(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 buildContext,
            class_2170.class_5364 selection) {
        LOGGER.info("[GenesisCommand] Registering /genesis commands (selection={})", selection);
        // The pregen children mix literals (all, at, cancel, pause, resume, status) with the
        // dimension argument. Brigadier prefers a matching literal over argument siblings, so
        // words such as all or at are never parsed as a dimension id. The x and z arguments under
        // at accept any int.
        dispatcher.register(class_2170.method_9247("genesis")

                // /genesis pregen ...
                .then(class_2170.method_9247("pregen")

                        // /genesis pregen all <radius> [threads]
                        .then(class_2170.method_9247("all")
                                .requires(GenesisCommand::hasGenesisPermission)
                                .then(class_2170.method_9244("radius", IntegerArgumentType.integer(1, 2048))
                                        .executes(ctx -> startAll(ctx,
                                                IntegerArgumentType.getInteger(ctx, "radius"),
                                                GenesisConfig.pregenDefaultThreads))
                                        .then(class_2170.method_9244("threads", IntegerArgumentType.integer(1, 16))
                                                .executes(ctx -> startAll(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "radius"),
                                                        IntegerArgumentType.getInteger(ctx, "threads"))))))

                        // /genesis pregen <dim> <radius> [threads]
                        .then(class_2170.method_9244("dimension", class_2181.method_9288())
                                .requires(GenesisCommand::hasGenesisPermission)
                                .then(class_2170.method_9244("radius", IntegerArgumentType.integer(1, 2048))
                                        .executes(ctx -> startDim(ctx,
                                                IntegerArgumentType.getInteger(ctx, "radius"),
                                                GenesisConfig.pregenDefaultThreads))
                                        .then(class_2170.method_9244("threads", IntegerArgumentType.integer(1, 16))
                                                .executes(ctx -> startDim(ctx,
                                                        IntegerArgumentType.getInteger(ctx, "radius"),
                                                        IntegerArgumentType.getInteger(ctx, "threads"))))))

                        // /genesis pregen at <x> <z> all|<dim> <radius> [threads]
                        .then(class_2170.method_9247("at")
                                .requires(GenesisCommand::hasGenesisPermission)
                                .then(class_2170.method_9244("x", IntegerArgumentType.integer())
                                        .then(class_2170.method_9244("z", IntegerArgumentType.integer())
                                                .then(class_2170.method_9247("all")
                                                        .requires(GenesisCommand::hasGenesisPermission)
                                                        .then(class_2170.method_9244("radius", IntegerArgumentType.integer(1, 2048))
                                                                .executes(ctx -> startAllAt(ctx,
                                                                        IntegerArgumentType.getInteger(ctx, "radius"),
                                                                        GenesisConfig.pregenDefaultThreads,
                                                                        IntegerArgumentType.getInteger(ctx, "x"),
                                                                        IntegerArgumentType.getInteger(ctx, "z")))
                                                                .then(class_2170.method_9244("threads", IntegerArgumentType.integer(1, 16))
                                                                        .executes(ctx -> startAllAt(ctx,
                                                                                IntegerArgumentType.getInteger(ctx, "radius"),
                                                                                IntegerArgumentType.getInteger(ctx, "threads"),
                                                                                IntegerArgumentType.getInteger(ctx, "x"),
                                                                                IntegerArgumentType.getInteger(ctx, "z"))))))
                                                .then(class_2170.method_9244("dimension", class_2181.method_9288())
                                                        .requires(GenesisCommand::hasGenesisPermission)
                                                        .then(class_2170.method_9244("radius", IntegerArgumentType.integer(1, 2048))
                                                                .executes(ctx -> startDimAt(ctx,
                                                                        IntegerArgumentType.getInteger(ctx, "radius"),
                                                                        GenesisConfig.pregenDefaultThreads,
                                                                        IntegerArgumentType.getInteger(ctx, "x"),
                                                                        IntegerArgumentType.getInteger(ctx, "z")))
                                                                .then(class_2170.method_9244("threads", IntegerArgumentType.integer(1, 16))
                                                                        .executes(ctx -> startDimAt(ctx,
                                                                                IntegerArgumentType.getInteger(ctx, "radius"),
                                                                                IntegerArgumentType.getInteger(ctx, "threads"),
                                                                                IntegerArgumentType.getInteger(ctx, "x"),
                                                                                IntegerArgumentType.getInteger(ctx, "z")))))))))

                        // /genesis pregen cancel
                        .then(class_2170.method_9247("cancel")
                                .requires(GenesisCommand::hasGenesisPermission)
                                .executes(GenesisCommand::cancelPreGen))

                        // /genesis pregen pause
                        .then(class_2170.method_9247("pause")
                                .requires(GenesisCommand::hasGenesisPermission)
                                .executes(GenesisCommand::pausePreGen))

                        // /genesis pregen resume
                        .then(class_2170.method_9247("resume")
                                .requires(GenesisCommand::hasGenesisPermission)
                                .executes(GenesisCommand::resumePreGen))

                        // /genesis pregen status
                        .then(class_2170.method_9247("status")
                                .executes(GenesisCommand::statusPreGen)))

                // /genesis info
                .then(class_2170.method_9247("info")
                        .executes(GenesisCommand::info)));
    }

    // ── Pre-generation handlers ───────────────────────────────────────────

    private static int startAll(CommandContext<class_2168> ctx, int radius, int threads) {
        // Guard shared by the four start handlers: a second start while a job exists is refused
        // rather than queued, and the check runs before any level lookup.
        if (PreGenManager.isRunning()) {
            LOGGER.warn("[GenesisCommand] /genesis pregen all rejected — job already running src={}",
                    ctx.getSource().method_9214());
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] A pre-generation job is already running. Use /genesis pregen cancel first."));
            return 0;
        }
        MinecraftServer server = ctx.getSource().method_9211();

        // The job receives every level the server's iterable yields, and the reply reports this
        // list's size as the dimension count.
        List<class_3218> levels = new ArrayList<>();
        server.method_3738().forEach(levels::add);

        // Use the sender's current block position as center
        class_243 pos = ctx.getSource().method_9222();
        // The centre follows wherever the sender currently is, unlike the at variants. The two
        // coordinates are reduced to ints before they reach PreGenManager.
        int cx = class_3532.method_15357(pos.field_1352);
        int cz = class_3532.method_15357(pos.field_1350);

        LOGGER.info("[GenesisCommand] /genesis pregen all — center=({},{}) radius={} threads={} dims={} src={}",
                cx, cz, radius, threads, levels.size(), ctx.getSource().method_9214());

        // Receives the centre, radius and thread count unchanged. The success reply is sent only
        // after start returns, so the sender never sees success for a call that threw.
        PreGenManager.start(server, levels, cx, cz, radius, threads);
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                "[Genesis] Queued pre-generation for " + levels.size() + " dimensions (radius " + radius + ")."), true);
        return 1;
    }

    /**
     * Declares CommandSyntaxException because resolving the dimension argument can throw it.
     * Brigadier then reports the error to the sender and no job is started.
     */
    private static int startDim(CommandContext<class_2168> ctx, int radius, int threads) throws CommandSyntaxException {
        if (PreGenManager.isRunning()) {
            LOGGER.warn("[GenesisCommand] /genesis pregen <dim> rejected — job already running src={}",
                    ctx.getSource().method_9214());
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] A pre-generation job is already running. Use /genesis pregen cancel first."));
            return 0;
        }
        // Resolved after the running check, so a bad dimension is reported only when no job is
        // active.
        class_3218 level = class_2181.method_9289(ctx, "dimension");
        MinecraftServer srv = ctx.getSource().method_9211();

        class_243 pos = ctx.getSource().method_9222();
        int cx = class_3532.method_15357(pos.field_1352);
        int cz = class_3532.method_15357(pos.field_1350);
        // The side is 2r+1 because the area spans r each way plus the centre: radius 2 gives 5 × 5
        // = 25, and radius 2048 gives 4097 × 4097 = 16,785,409. The 2L keeps the product in long
        // arithmetic. The figure is used only for the log and the reply; PreGenManager receives
        // the radius, not this total.
        long total = (2L * radius + 1) * (2L * radius + 1);
        // Dimension id as text, used only for the log line and the reply.
        String dimId = level.method_27983().method_29177().toString();

        LOGGER.info("[GenesisCommand] /genesis pregen {} — center=({},{}) radius={} threads={} total={} src={}",
                dimId, cx, cz, radius, threads, total, ctx.getSource().method_9214());

        // A one-element list, so this job covers only the chosen level.
        PreGenManager.start(srv, List.of(level), cx, cz, radius, threads);
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                "[Genesis] Pre-generation started — " + total + " chunks in " + dimId
                        + " (radius " + radius + ", " + threads + " threads)"), true);
        return 1;
    }

    /**
     * Same flow as startAll, but the centre comes from the x and z arguments, so the result
     * doesn't depend on where the sender stands.
     */
    private static int startAllAt(CommandContext<class_2168> ctx, int radius, int threads, int cx, int cz) {
        if (PreGenManager.isRunning()) {
            LOGGER.warn("[GenesisCommand] /genesis pregen at {} {} all rejected — job already running src={}",
                    cx, cz, ctx.getSource().method_9214());
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] A pre-generation job is already running. Use /genesis pregen cancel first."));
            return 0;
        }
        MinecraftServer server = ctx.getSource().method_9211();

        List<class_3218> levels = new ArrayList<>();
        server.method_3738().forEach(levels::add);

        LOGGER.info("[GenesisCommand] /genesis pregen at {} {} all — radius={} threads={} dims={} src={}",
                cx, cz, radius, threads, levels.size(), ctx.getSource().method_9214());

        PreGenManager.start(server, levels, cx, cz, radius, threads);
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                "[Genesis] Queued pre-generation for " + levels.size() + " dimensions"
                        + " (radius " + radius + ", center " + cx + ", " + cz + ")."), true);
        return 1;
    }

    /**
     * Combines startDim's single level and chunk total with startAllAt's explicit centre. For
     * example, at 100 -50 with radius 1 gives 3 × 3 = 9 chunks centred on (100, -50).
     */
    private static int startDimAt(CommandContext<class_2168> ctx, int radius, int threads, int cx, int cz) throws CommandSyntaxException {
        if (PreGenManager.isRunning()) {
            LOGGER.warn("[GenesisCommand] /genesis pregen at {} {} <dim> rejected — job already running src={}",
                    cx, cz, ctx.getSource().method_9214());
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] A pre-generation job is already running. Use /genesis pregen cancel first."));
            return 0;
        }
        class_3218 level = class_2181.method_9289(ctx, "dimension");
        MinecraftServer srv = ctx.getSource().method_9211();
        long total = (2L * radius + 1) * (2L * radius + 1);
        String dimId = level.method_27983().method_29177().toString();

        LOGGER.info("[GenesisCommand] /genesis pregen at {} {} {} — radius={} threads={} total={} src={}",
                cx, cz, dimId, radius, threads, total, ctx.getSource().method_9214());

        PreGenManager.start(srv, List.of(level), cx, cz, radius, threads);
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                "[Genesis] Pre-generation started — " + total + " chunks in " + dimId
                        + " (radius " + radius + ", center " + cx + ", " + cz + ", " + threads + " threads)"), true);
        return 1;
    }

    /**
     * Reads the completed count before calling cancel, so the reply reports progress as it stood
     * when the cancel was issued. A null status counts as zero completed.
     */
    private static int cancelPreGen(CommandContext<class_2168> ctx) {
        if (!PreGenManager.isRunning()) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] No pre-generation job is currently running."));
            return 0;
        }
        PreGenStatus status = PreGenManager.getStatus();
        int done = status != null ? status.completed() : 0;
        LOGGER.info("[GenesisCommand] /genesis pregen cancel — done={} src={}",
                done, ctx.getSource().method_9214());
        PreGenManager.cancel();
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                "[Genesis] Pre-generation cancelled. " + done + " chunks were generated."), true);
        return 1;
    }

    private static int pausePreGen(CommandContext<class_2168> ctx) {
        if (!PreGenManager.isRunning()) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] No pre-generation job is currently running."));
            return 0;
        }
        // A false result from pause() is taken to mean the job is already paused. The isRunning
        // check runs first, so "no job" and "already paused" give different messages.
        if (!PreGenManager.pause()) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] Pre-generation is already paused."));
            return 0;
        }
        LOGGER.info("[GenesisCommand] /genesis pregen pause — src={}",
                ctx.getSource().method_9214());
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                "[Genesis] Pre-generation paused."), true);
        return 1;
    }

    private static int resumePreGen(CommandContext<class_2168> ctx) {
        if (!PreGenManager.isRunning()) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] No pre-generation job is currently running."));
            return 0;
        }
        // Mirrors pause: a false result from resume() is taken to mean the job was not paused, and
        // this refusal is reached only when a job exists.
        if (!PreGenManager.resume()) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] Pre-generation is not paused."));
            return 0;
        }
        LOGGER.info("[GenesisCommand] /genesis pregen resume — src={}",
                ctx.getSource().method_9214());
        ctx.getSource().method_9226(() -> class_2561.method_43470(
                "[Genesis] Pre-generation resumed."), true);
        return 1;
    }

    /**
     * Unlike the other pregen handlers, status has no permission gate. It checks the snapshot's
     * own running flag rather than isRunning(), so a null snapshot and a stopped job give the same
     * refusal.
     */
    private static int statusPreGen(CommandContext<class_2168> ctx) {
        PreGenStatus status = PreGenManager.getStatus();
        if (status == null || !status.running()) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] No pre-generation job is currently running."));
            return 0;
        }
        // The guard makes an empty total show 0.0% instead of the NaN or Infinity that double
        // division would give. For example, 250 of 1000 formats as 25.0%.
        String pct = String.format("%.1f%%",
                status.total() > 0 ? (100.0 * status.completed() / status.total()) : 0.0);
        // The queue suffix appears only when queueRemaining is positive, so a job on its last or
        // only dimension shows no queue text.
        String msg = "[Genesis] Pre-gen: " + status.dimension()
                + " — " + status.completed() + " / " + status.total()
                + " (" + pct + ")"
                + (status.queueRemaining() > 0
                ? " — " + status.queueRemaining() + " dimension(s) queued"
                : "");
        // Passes false here, as info does, while the start, cancel, pause and resume replies pass
        // true.
        ctx.getSource().method_9226(() -> class_2561.method_43470(msg), false);
        return 1;
    }

    // ── Info command ─────────────────────────────────────────────────────────

    private static int info(CommandContext<class_2168> ctx) {
        // All values are read before any reply is sent, so a failing lookup produces only the
        // generic error and never a partial listing.
        try {
            class_3218 level = ctx.getSource().method_9225();
            long seed = level.method_8412();
            String dim = level.method_27983().method_29177().toString();
            // Reports the simple class name of the object that method_14178().method_12129()
            // returns, not a registry id.
            String gen = level.method_14178().method_12129().getClass().getSimpleName();

            // The seed is shown only to those who may see it, as with the pregen commands.
            if (hasGenesisPermission(ctx.getSource())) {
                // The seed line is skipped without notice for sources lacking permission;
                // dimension and generator are still sent.
                ctx.getSource().method_9226(() -> class_2561.method_43470("[Genesis] Seed: " + seed), false);
            }
            ctx.getSource().method_9226(() -> class_2561.method_43470("[Genesis] Dimension: " + dim), false);
            ctx.getSource().method_9226(() -> class_2561.method_43470("[Genesis] Generator: " + gen), false);
        } catch (Exception e) {
            ctx.getSource().method_9213(
                    class_2561.method_43470("[Genesis] Failed to retrieve world info."));
        }
        // Returns 1 on both paths, including after the catch has sent its error.
        return 1;
    }
}
