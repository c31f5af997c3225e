/*
 * Runs a scripted end-to-end pass of the mod inside the real client, driven by a state machine
 * that advances one step per client tick and checks what the client sees after each action. Steps
 * that need the world (spawning, killing, unlocking, morphing, dying) are queued to the integrated
 * server through onServer, which counts unfinished tasks in SERVER_PENDING and keeps the first
 * exception in SERVER_ERROR for the next client tick to report. Any failed check writes a FAIL
 * line to e2e-result.txt and halts the JVM, while reaching DONE writes PASS and stops the client.
 * A daemon watchdog halts the run if it is still going twenty minutes after the first tick.
 */
package dev.melberel.essencemorph.client;

import dev.melberel.essencemorph.EssenceMorph;
import dev.melberel.essencemorph.morph.MorphAbilities;
import dev.melberel.essencemorph.morph.MorphCapture;
import dev.melberel.essencemorph.morph.MorphEntry;
import dev.melberel.essencemorph.morph.MorphManager;
import dev.melberel.essencemorph.morph.MorphUnlocks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * End-to-end test mode, active only with -Dessencemorph.e2e=true. Plays the whole
 * mod through the real client and fails loudly the moment anything looks wrong.
 * Results go to e2e-result.txt in the game directory and the game exits on its own.
 */
@EventBusSubscriber(modid = EssenceMorph.MODID, value = Dist.CLIENT)
public final class E2EDriver {
    /**
     * Read once when the class loads; every event handler returns at once when it is false, so the
     * driver does nothing in a normal game.
     */
    static final boolean ON = Boolean.getBoolean("essencemorph.e2e");

    /**
     * Steps run in declaration order, and only go() moves between them.
     */
    private enum Step {
        BOOT, SETTLE, KILL_WITH_MENU_OPEN, WAIT_UNLOCKS, UNLOCK_ALL, BROWSE,
        MORPH_VIA_MENU, MORPH_ALL, MENU_OPENS_ON_FORM, DIE, RESPAWN, CHECK_RESPAWN, DONE
    }

    /**
     * Also read by the watchdog thread, which only uses it to name the step in its timeout
     * message.
     */
    private static Step step = Step.BOOT;
    /**
     * Client ticks since the last go(); onTick increments it before run, so the first run of a
     * step sees 1.
     */
    private static int ticksInStep;
    /**
     * Index into the menu items during BROWSE and into allKeys during MORPH_ALL; go() resets it to
     * 0.
     */
    private static int cursor;
    /**
     * Snapshot of the client's unlocked keys taken when UNLOCK_ALL ends, then used by MORPH_ALL,
     * DIE and CHECK_RESPAWN.
     */
    private static List<String> allKeys = List.of();
    /**
     * onTick calls startWatchdog on every tick, so this flag makes only the first call start a
     * thread.
     */
    private static boolean watchdogStarted;

    /**
     * compareAndSet from null keeps only the first server failure, so later errors never replace
     * the one reported.
     */
    private static final AtomicReference<String> SERVER_ERROR = new AtomicReference<>();
    /**
     * Incremented before a task is queued and decremented in its finally block, so a count of 0
     * means every queued task has finished, including ones that threw.
     */
    private static final AtomicInteger SERVER_PENDING = new AtomicInteger();
    /**
     * Filled on the server thread and only read for the final PASS log line.
     */
    private static final List<String> FIRST_KILLS = new ArrayList<>();
    /**
     * Synchronized because morph tasks add to it on the server thread while the client thread
     * reads it.
     */
    private static final List<String> MORPH_FAILURES = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> MISSING_DISGUISES = new ArrayList<>();
    /**
     * Key requested in the previous MORPH_ALL round; it is checked five ticks later, then cleared.
     */
    private static String lastMorphKey;
    /**
     * Name of a screenshot deferred until shotAt, so the morph has time to show.
     */
    private static String shotLater;
    private static int shotAt;

    private E2EDriver() {
    }

    private static void log(String message, Object... args) {
        EssenceMorph.LOGGER.info("E2E " + message, args);
    }

    private static Path gameDir() {
        return Minecraft.getInstance().gameDirectory.toPath();
    }

    /**
     * Files.writeString creates or truncates the file, so the last call wins and the file holds
     * one line.
     */
    private static void result(String text) {
        try {
            Files.writeString(gameDir().resolve("e2e-result.txt"), text + "\n");
        } catch (IOException exception) {
            EssenceMorph.LOGGER.error("E2E could not write result", exception);
        }
    }

    /**
     * Runtime.halt never returns and skips shutdown hooks, so code after a fail call does not run;
     * exit code 2 separates check failures from the watchdog's 4.
     */
    private static void fail(String reason, Throwable cause) {
        EssenceMorph.LOGGER.error("E2E FAIL: {}", reason, cause);
        result("FAIL " + reason + (cause == null ? "" : " :: " + cause));
        Runtime.getRuntime().halt(2);
    }

    /**
     * Writes a file named after the shot, with the name as its content, into shotreq; nothing here
     * takes an image, and an I/O error only logs a warning so the run goes on.
     */
    private static void shot(String name) {
        try {
            Path dir = gameDir().resolve("shotreq");
            Files.createDirectories(dir);
            Files.writeString(dir.resolve(name), name);
            log("screenshot requested: {}", name);
        } catch (IOException exception) {
            EssenceMorph.LOGGER.warn("E2E could not request screenshot", exception);
        }
    }

    /**
     * Resetting both counters here lets every step count its own ticks from 1 and start its cursor
     * at 0.
     */
    private static void go(Step next) {
        log("step {} -> {}", step, next);
        step = next;
        ticksInStep = 0;
        cursor = 0;
    }

    private static void startWatchdog() {
        if (watchdogStarted) {
            return;
        }
        watchdogStarted = true;
        Thread watchdog = new Thread(() -> {
            try {
                // 1,200,000 ms is twenty minutes, measured from the first client tick, not from
                // the current step.
                Thread.sleep(1_200_000L);
            } catch (InterruptedException ignored) {
                return;
            }
            // Collects every thread's stack so a hang can be located from the log before the
            // process is killed.
            StringBuilder dump = new StringBuilder();
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                dump.append(entry.getKey().getName()).append('\n');
                for (StackTraceElement element : entry.getValue()) {
                    dump.append("    at ").append(element).append('\n');
                }
            }
            EssenceMorph.LOGGER.error("E2E watchdog timeout in step {}\n{}", step, dump);
            result("FAIL timeout in step " + step);
            Runtime.getRuntime().halt(4);
        }, "essencemorph-e2e-watchdog");
        // Daemon, so it does not keep the JVM alive after mc.stop() at the end of a passing run.
        watchdog.setDaemon(true);
        watchdog.start();
    }

    /** Runs on the integrated server thread and records any exception for the client tick to report. */
    private static void onServer(String what, Consumer<ServerPlayer> work) {
        // Null when no integrated server is running; the run cannot continue then.
        IntegratedServer singleplayerServer = Minecraft.getInstance().getSingleplayerServer();
        if (singleplayerServer == null) {
            fail("no integrated server", null);
            return;
        }
        // Counted before execute so a task that is queued but not yet started already keeps
        // SERVER_PENDING above 0.
        SERVER_PENDING.incrementAndGet();
        singleplayerServer.execute(() -> {
            try {
                // Takes the first connected player, which in this singleplayer run is the local
                // one.
                ServerPlayer player = singleplayerServer.getPlayerList().getPlayers().get(0);
                work.accept(player);
            } catch (Throwable t) {
                // Caught here because an exception on the server thread would not reach the
                // client's try block in onTick.
                SERVER_ERROR.compareAndSet(null, what + ": " + t);
                EssenceMorph.LOGGER.error("E2E server task '{}' failed", what, t);
            } finally {
                SERVER_PENDING.decrementAndGet();
            }
        });
    }

    /**
     * Only BOOT moves to SETTLE on login, so a later login event cannot restart the sequence.
     */
    @SubscribeEvent
    static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        if (!ON) return;
        log("logged in as {}", event.getPlayer().getName().getString());
        if (step == Step.BOOT) {
            go(Step.SETTLE);
        }
    }

    /** Cancels the pause and accessibility onboarding screens and fails on error screens. */
    @SubscribeEvent
    static void onScreenOpen(ScreenEvent.Opening event) {
        if (!ON) return;
        // Screens are matched by simple class name, so a renamed or subclassed screen would not
        // match.
        String name = event.getNewScreen().getClass().getSimpleName();
        log("screen -> {}", name);
        if (name.equals("PauseScreen")) {
            event.setCanceled(true);
        } else if (name.equals("AccessibilityOnboardingScreen")) {
            event.setCanceled(true);
        } else if (name.contains("Disconnected") || name.equals("LoadingErrorScreen") || name.equals("AlertScreen")) {
            fail("unexpected screen " + name, null);
        }
    }

    /**
     * Each tick starts the watchdog, reports any server error first, then counts the tick and runs
     * the current step; anything thrown by a step becomes a failure.
     */
    @SubscribeEvent
    static void onTick(ClientTickEvent.Post event) {
        if (!ON) return;
        startWatchdog();
        Minecraft mc = Minecraft.getInstance();

        String serverError = SERVER_ERROR.get();
        if (serverError != null) {
            fail("server task failed: " + serverError, null);
            return;
        }

        ticksInStep++;
        try {
            run(mc);
        } catch (Throwable t) {
            fail("exception in step " + step, t);
        }
    }

    private static void run(Minecraft mc) {
        Player player = mc.player;
        switch (step) {
            // onLogin moves the run on; 4,800 ticks is four minutes at 20 ticks per second.
            case BOOT -> {
                if (ticksInStep > 4_800) {
                    fail("never reached a world (quick play did not load?)", null);
                }
            }

            case SETTLE -> {
                // ticksInStep keeps counting while a screen is open, so if waiting lasts past tick
                // 60 the world shot is skipped, but the >= 100 test still moves on.
                if (player == null || mc.gui.screen() != null) {
                    if (mc.gui.screen() != null && ticksInStep % 40 == 0) {
                        log("waiting, screen open: {}", mc.gui.screen().getClass().getName());
                    }
                    return;
                }
                if (ticksInStep == 60) shot("00_world");
                if (ticksInStep >= 100) {
                    go(Step.KILL_WITH_MENU_OPEN);
                }
            }

            case KILL_WITH_MENU_OPEN -> {
                // Queued without waiting; the menu opens at once while these kills are still
                // pending on the server.
                onServer("kill mobs", sp -> {
                    ServerLevel level = sp.level();
                    EntityType<?>[] victims = {
                            EntityTypes.PIG, EntityTypes.CHICKEN, EntityTypes.SPIDER, EntityTypes.WOLF,
                            EntityTypes.SHEEP, EntityTypes.ZOMBIE, EntityTypes.SKELETON, EntityTypes.CREEPER
                    };
                    int index = 0;
                    for (EntityType<?> type : victims) {
                        Entity entity = type.create(level, EntitySpawnReason.TRIGGERED);
                        if (entity instanceof LivingEntity living) {
                            // Spreads the mobs evenly on a circle of radius 1.5; with eight
                            // victims, index 2 gives angle π/2, so that mob lands 1.5 blocks along
                            // +Z.
                            double angle = index++ * Math.PI * 2 / victims.length;
                            living.setPos(sp.getX() + Math.cos(angle) * 1.5, sp.getY() + 0.5, sp.getZ() + Math.sin(angle) * 1.5);
                            level.addFreshEntity(living);
                            // Damage from playerAttack makes the server player the killer, and
                            // 10,000 is far above these mobs' health.
                            living.hurtServer(level, level.damageSources().playerAttack(sp), 10_000f);
                            FIRST_KILLS.add(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
                        }
                    }
                });
                // The menu opens while the essence is being collected.
                mc.gui.setScreen(new MorphMenuScreen());
                // go() is called in this same tick, so the kill task is queued exactly once.
                go(Step.WAIT_UNLOCKS);
            }

            case WAIT_UNLOCKS -> {
                // Counted from the client's copy of the unlocks, so this checks that kills reached
                // the client.
                int unlocked = ClientMorphState.unlocks().entries().size();
                if (ticksInStep == 10) shot("01_menu_opened_during_kill");
                if (ticksInStep % 20 == 0) {
                    log("unlocked {} so far", unlocked);
                }
                // Waits for all eight kills and at least 40 ticks; the menu must then show one
                // item more than the unlocked forms.
                if (unlocked >= 8 && ticksInStep >= 40) {
                    if (!(mc.gui.screen() instanceof MorphMenuScreen menu)) {
                        fail("menu closed unexpectedly", null);
                        return;
                    }
                    if (menu.itemCount() != unlocked + 1) {
                        fail("menu shows " + menu.itemCount() + " items for " + unlocked + " unlocks", null);
                        return;
                    }
                    shot("02_menu_after_kills");
                    go(Step.UNLOCK_ALL);
                } else if (ticksInStep > 1_200) {
                    fail("essence was not collected: only " + unlocked + " of 8 unlocked", null);
                }
            }

            case UNLOCK_ALL -> {
                // Queued on exactly one tick so the unlock task runs once.
                if (ticksInStep == 15) {
                    onServer("unlock every vanilla mob", sp -> {
                        ServerLevel level = sp.level();
                        MorphUnlocks unlocks = EssenceMorph.unlocks(sp);
                        int added = 0;
                        // Creating some types can throw; those are logged and skipped instead of
                        // failing the run.
                        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                            if (type == EntityTypes.PLAYER) continue;
                            Entity entity;
                            try {
                                entity = type.create(level, EntitySpawnReason.LOAD);
                            } catch (Throwable t) {
                                log("cannot create {}: {}", type, t);
                                continue;
                            }
                            if (entity instanceof LivingEntity living && MorphCapture.canCapture(living)) {
                                living.setPos(sp.getX(), sp.getY(), sp.getZ());
                                Optional<MorphEntry> entry = MorphCapture.capture(living);
                                // Skips keys already unlocked, including the eight from the kills;
                                // the unlocks returned by with are kept and saved once after the
                                // loop.
                                if (entry.isPresent() && !unlocks.contains(entry.get().key())) {
                                    unlocks = unlocks.with(entry.get());
                                    added++;
                                }
                            }
                            // Every created entity is discarded, whether or not it could be
                            // captured.
                            if (entity != null) entity.discard();
                        }
                        EssenceMorph.setUnlocks(sp, unlocks);
                        log("server unlocked {} more forms, {} total", added, unlocks.entries().size());
                    });
                }
                // Needs the server task finished and more than 20 forms on the client; allKeys is
                // taken from that client list.
                if (ticksInStep > 40 && SERVER_PENDING.get() == 0
                        && ClientMorphState.unlocks().entries().size() > 20) {
                    allKeys = ClientMorphState.unlocks().entries().stream().map(MorphEntry::key).toList();
                    log("client has {} forms", allKeys.size());
                    go(Step.BROWSE);
                } else if (ticksInStep > 1_200) {
                    fail("full unlock never reached the client (" + ClientMorphState.unlocks().entries().size() + ")", null);
                }
            }

            case BROWSE -> {
                if (!(mc.gui.screen() instanceof MorphMenuScreen menu)) {
                    fail("menu not open while browsing", null);
                    return;
                }
                if (ticksInStep == 2) shot("03_menu_full_top");
                // Preview every single form by selecting each entry in turn, like scrolling the list.
                if (ticksInStep > 10 && ticksInStep % 2 == 0) {
                    if (cursor < menu.itemCount()) {
                        menu.select(cursor++);
                        if (cursor == menu.itemCount() / 2) shot("04_menu_full_middle");
                    } else if (MorphMenuScreen.previewFailures > 0) {
                        fail(MorphMenuScreen.previewFailures + " menu previews failed to build or draw (see WARN lines)", null);
                    } else {
                        go(Step.MORPH_VIA_MENU);
                    }
                }
            }

            case MORPH_VIA_MENU -> {
                // Select the wolf (or the entry at index 1 if there is none) and confirm it through the menu.
                if (ticksInStep == 2 && mc.gui.screen() instanceof MorphMenuScreen menu) {
                    int wolf = -1;
                    for (int i = 0; i < menu.itemCount(); i++) {
                        menu.select(i);
                        MorphEntry entry = menu.selectedEntry();
                        if (entry != null && entry.type().getPath().equals("wolf")) {
                            wolf = i;
                            break;
                        }
                    }
                    menu.select(wolf >= 0 ? wolf : 1);
                }
                if (ticksInStep == 20) shot("05_menu_wolf_selected");
                // Confirmation runs on a single tick; the step then waits until a form is current
                // and no screen is open.
                if (ticksInStep == 30) {
                    if (mc.gui.screen() instanceof MorphMenuScreen menu) {
                        menu.confirmSelected();
                    }
                }
                if (ticksInStep > 30 && player != null && EssenceMorph.current(player) != null
                        && mc.gui.screen() == null) {
                    // Front-facing third person lets the later shots show the disguised player.
                    mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
                    go(Step.MORPH_ALL);
                } else if (ticksInStep > 600) {
                    fail("morph via menu did not happen", null);
                }
            }

            // From tick 30, every fifth tick first checks the previous morph and then requests the
            // next; tick 30 requests allKeys[0], tick 35 checks it and requests allKeys[1].
            case MORPH_ALL -> {
                if (ticksInStep == 20) shot("06_morphed_wolf_third_person");
                if (ticksInStep < 30) return;
                if ((ticksInStep - 30) % 5 == 0) {
                    if (lastMorphKey != null && player != null) {
                        MorphEntry current = EssenceMorph.current(player);
                        // A morph counts as missing if the client's current form differs from the
                        // request or DisguiseCache has nothing for the player.
                        if (current == null || !current.key().equals(lastMorphKey)) {
                            MISSING_DISGUISES.add(lastMorphKey + " (client not morphed)");
                        } else if (DisguiseCache.get(player) == null) {
                            MISSING_DISGUISES.add(lastMorphKey + " (no stand-in mob)");
                        }
                        lastMorphKey = null;
                    }
                    if (cursor < allKeys.size()) {
                        String key = allKeys.get(cursor++);
                        lastMorphKey = key;
                        onServer("morph " + key, sp -> {
                            // Cooldown is reset so MorphAbilities.use runs for each form, and
                            // health is then set to its maximum.
                            MorphAbilities.resetCooldown(sp.getUUID());
                            if (!MorphManager.morph(sp, key)) {
                                MORPH_FAILURES.add(key);
                                return;
                            }
                            MorphAbilities.use(sp);
                            sp.setHealth(sp.getMaxHealth());
                        });
                        // Shot four ticks later, before the next round; minecraft:cave_spider
                        // becomes cave_spider and then 07_morph_cave_spider at the point of the
                        // shot.
                        if (key.contains("blaze") || key.contains("ghast") || key.contains("spider") || key.contains("iron_golem")) {
                            shotLater = key.substring(key.indexOf(':') + 1).replace('#', '_').replace(':', '_');
                            shotAt = ticksInStep + 4;
                        }
                    } else if (SERVER_PENDING.get() == 0) {
                        if (!MORPH_FAILURES.isEmpty()) {
                            fail("server could not morph into " + MORPH_FAILURES, null);
                        } else if (!DisguiseCache.brokenForms().isEmpty()) {
                            fail("forms that could not be drawn: " + DisguiseCache.brokenForms(), null);
                        } else if (!MISSING_DISGUISES.isEmpty()) {
                            fail("morphs that did not show as the mob: " + MISSING_DISGUISES, null);
                        } else {
                            go(Step.MENU_OPENS_ON_FORM);
                        }
                    }
                }
                if (shotLater != null && ticksInStep == shotAt) {
                    shot("07_morph_" + shotLater.replaceAll("[^a-z0-9_]", "_"));
                    shotLater = null;
                }
            }

            case MENU_OPENS_ON_FORM -> {
                // Opened at tick 2 and checked at tick 12, when the menu must already have the
                // current form, the last one morphed into, selected.
                if (ticksInStep == 2) mc.gui.setScreen(new MorphMenuScreen());
                if (ticksInStep == 12) {
                    MorphEntry current = player == null ? null : EssenceMorph.current(player);
                    if (!(mc.gui.screen() instanceof MorphMenuScreen menu)) {
                        fail("menu did not open", null);
                    } else if (current == null || menu.selectedEntry() == null
                            || !menu.selectedEntry().key().equals(current.key())) {
                        fail("menu opened on " + (menu.selectedEntry() == null ? "Yourself" : menu.selectedEntry().key())
                                + " instead of the current form " + (current == null ? "none" : current.key()), null);
                    } else {
                        shot("07z_menu_opens_on_current_form");
                    }
                }
                // Closed at tick 24, after the shot, before the death test starts.
                if (ticksInStep == 24) {
                    mc.gui.setScreen(null);
                    go(Step.DIE);
                }
            }

            case DIE -> {
                if (ticksInStep == 1) {
                    onServer("morph and die", sp -> {
                        // Uses the first key containing zombie, or else the first key, and then
                        // deals 1,000,000 generic damage to kill the player.
                        MorphManager.morph(sp, allKeys.stream().filter(k -> k.contains("zombie")).findFirst().orElse(allKeys.get(0)));
                        sp.hurtServer(sp.level(), sp.level().damageSources().generic(), 1_000_000f);
                    });
                }
                // Waits more than 20 ticks and for the client player to be dead or dying before
                // the death screen shot.
                if (player != null && player.isDeadOrDying() && ticksInStep > 20) {
                    shot("08_death_screen");
                    go(Step.RESPAWN);
                } else if (ticksInStep > 400) {
                    fail("player did not die", null);
                }
            }

            case RESPAWN -> {
                // mc.player is cast to LocalPlayer to send the respawn request, on exactly one
                // tick.
                if (ticksInStep == 20 && player != null) {
                    ((LocalPlayer) player).respawn();
                }
                // The death screen is closed once the client player is alive again.
                if (ticksInStep > 20 && player != null && player.isAlive()) {
                    mc.gui.setScreen(null);
                    go(Step.CHECK_RESPAWN);
                } else if (ticksInStep > 600) {
                    fail("respawn did not happen (stuck on the death screen?)", null);
                }
            }

            case CHECK_RESPAWN -> {
                // Waits 40 ticks so the server's post-respawn state can reach the client.
                if (ticksInStep < 40 || player == null) return;
                if (EssenceMorph.current(player) != null) {
                    fail("still morphed after respawn", null);
                } else if (player.getHealth() < player.getMaxHealth() - 0.01f) {
                    fail("respawned with " + player.getHealth() + "/" + player.getMaxHealth() + " health", null);
                } else if (ClientMorphState.unlocks().entries().size() != allKeys.size()) {
                    fail("unlocks lost on respawn: " + ClientMorphState.unlocks().entries().size()
                            + " of " + allKeys.size(), null);
                } else {
                    mc.options.setCameraType(CameraType.FIRST_PERSON);
                    mc.gui.setScreen(new MorphMenuScreen());
                    go(Step.DONE);
                }
            }

            case DONE -> {
                if (ticksInStep == 15) shot("09_menu_after_respawn");
                // PASS is written before mc.stop(), so the result file exists even if shutdown
                // does not finish.
                if (ticksInStep == 30) {
                    log("PASS: {} forms browsed and morphed, first kills {}", allKeys.size(), FIRST_KILLS);
                    result("PASS " + allKeys.size() + " forms");
                    mc.stop();
                }
            }

            default -> {
            }
        }
    }
}
