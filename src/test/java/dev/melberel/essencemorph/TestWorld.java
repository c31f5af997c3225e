/*
 * Base class for the morph tests. Before each test it writes the synced config and starts a
 * singleplayer game in one temporary directory that all tests share, then clears the ability
 * cooldown. Its helpers reach the single server player, advance the game, spawn and kill mobs at y
 * 0, unlock forms and morph into them through the real payload path, and read the last overlay
 * message.
 */
package dev.melberel.essencemorph;

import dev.melberel.essencemorph.entity.MorphEssenceEntity;
import dev.melberel.essencemorph.morph.MorphAbilities;
import dev.melberel.essencemorph.morph.MorphCapture;
import dev.melberel.essencemorph.morph.MorphEntry;
import dev.melberel.essencemorph.network.MorphNetwork;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.BeforeEach;

/** Opens a fresh singleplayer world through the launcher's own entry for each test. */
public abstract class TestWorld {
    /**
     * Created once per JVM and reused by every test, so each open overwrites the same config file.
     */
    private static final Path GAME_DIR = tempDir();
    protected Minecraft mc;

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("essencemorph-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @BeforeEach
    protected void openWorld() throws IOException {
        // An empty string writes a config that sets nothing.
        open("");
    }

    /** Opens a new world with the given synced config file. */
    protected void open(String config) throws IOException {
        Path file = GAME_DIR.resolve("config/essencemorph-synced.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
        // The game starts after the file is written, so the new world reads this config.
        mc = Minecraft.start(GAME_DIR);
        // Clears any ability cooldown held under this player's UUID, so the first use in each test
        // is not blocked.
        MorphAbilities.resetCooldown(sp().getUUID());
    }

    protected ServerPlayer sp() {
        // Takes the first player in the list; tests that log in a second player expect the test
        // player to stay first.
        return mc.getSingleplayerServer().getPlayerList().getPlayers().get(0);
    }

    protected ServerLevel level() {
        return sp().level();
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // runTick advances the client, and the tests expect server state to advance along with
            // it.
            mc.runTick();
        }
    }

    /** Ticks at game speed until the condition holds, for what runs on the clock (menu slides). */
    protected void tickUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 40 tries, about one second of 25 ms sleeps, without failing; the caller
        // asserts afterward.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            mc.runTick();
        }
    }

    protected <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level(), EntitySpawnReason.TRIGGERED);
        // Every spawn is at y 0, the floor height the tests assume.
        entity.setPos(x, 0, z);
        level().addFreshEntity(entity);
        return entity;
    }

    protected LivingEntity kill(EntityType<? extends LivingEntity> type, double x, double z) {
        LivingEntity mob = spawn(type, x, z);
        // 1000 damage from a player attack kills the mob with sp() recorded as the attacker.
        mob.hurtServer(level(), level().damageSources().playerAttack(sp()), 1000);
        return mob;
    }

    protected List<MorphEssenceEntity> orbs() {
        return level().getAllEntities().stream().filter(e -> e instanceof MorphEssenceEntity)
                .map(e -> (MorphEssenceEntity) e).toList();
    }

    protected MorphEntry unlock(EntityType<?> type) {
        // The mob is created with LOAD and never added to the level; if capture yields no entry,
        // orElseThrow fails the test.
        MorphEntry entry = MorphCapture.capture((LivingEntity) type.create(level(), EntitySpawnReason.LOAD)).orElseThrow();
        EssenceMorph.setUnlocks(sp(), EssenceMorph.unlocks(sp()).with(entry));
        return entry;
    }

    /** Sends from the client and lets the server and client take it. */
    protected void send(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
        // Two ticks let the server handle the payload and let any reply reach the client.
        tick(2);
    }

    protected void morph(EntityType<?> type) {
        // Unlocks first, so the request names a key the player has.
        send(new MorphNetwork.RequestMorph(unlock(type).key()));
    }

    protected String overlay() {
        List<?> messages = sp().overlayMessages;
        // Returns an empty string when no overlay message has been sent.
        return messages.isEmpty() ? "" : ((net.minecraft.network.chat.Component) messages.get(messages.size() - 1)).getString();
    }
}
