/*
 * Checks that morph state survives or resets across the player's lifecycle: relogging, death and
 * respawn, returning from the End, changing dimension, and loading a form whose type no longer
 * exists. Most checks compare the server player sp() with the client mc.player, so both sides must
 * agree after each change.
 */
package dev.melberel.essencemorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melberel.essencemorph.client.ClientMorphState;
import dev.melberel.essencemorph.morph.MorphCapture;
import dev.melberel.essencemorph.morph.MorphEntry;
import dev.melberel.essencemorph.morph.MorphUnlocks;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.Test;

class LifecycleTest extends TestWorld {
    /**
     * Disconnects and reconnects the same client, then ticks twice so the state sent at login
     * reaches the client.
     */
    private void relog() {
        mc.disconnect();
        mc.connect();
        tick(2);
    }

    /**
     * Checks the form key on the server and client players, then max and current health on the
     * server player only.
     */
    private void assertForm(String key, float maxHealth, float health) {
        assertEquals(key, EssenceMorph.current(sp()).key());
        assertEquals(key, EssenceMorph.current(mc.player).key());
        assertEquals(maxHealth, sp().getMaxHealth());
        assertEquals(health, sp().getHealth());
    }

    @Test
    void aFormAndItsHealthSurviveLoggingOutAndIn() {
        morph(EntityTypes.ENDERMAN);
        // 35 is below the enderman's max of 40, so the check shows that current health is stored
        // apart from max health.
        sp().setHealth(35);
        relog();
        assertForm("minecraft:enderman", 40, 35);
    }

    @Test
    void deathClearsTheFormAndRespawnKeepsTheUnlocks() {
        unlock(EntityTypes.PIG);
        morph(EntityTypes.ZOMBIE);
        // 1000 generic damage kills the player; after two ticks the client sees the death and
        // respawns.
        sp().hurtServer(level(), level().damageSources().generic(), 1000);
        tick(2);
        assertTrue(mc.player.isDeadOrDying());
        mc.player.respawn();
        tick(2);
        for (Player player : List.of(sp(), mc.player)) {
            assertNull(EssenceMorph.current(player));
            assertEquals(20, player.getHealth());
            assertEquals(20, player.getMaxHealth());
        }
        // Both sides keep two unlocks: the pig and the zombie that morph unlocked.
        assertEquals(2, EssenceMorph.unlocks(sp()).entries().size());
        assertEquals(2, ClientMorphState.unlocks().entries().size());
    }

    @Test
    void returningFromTheEndKeepsTheFormAndHealth() {
        morph(EntityTypes.ENDERMAN);
        sp().setHealth(35);
        MinecraftServer server = mc.getSingleplayerServer();
        // Moving to the End and then respawning out of it must keep both the form and the health.
        server.getPlayerList().changeDimension(sp(), server.getLevel(MinecraftServer.END));
        server.getPlayerList().respawn(sp(), false);
        tick(2);
        assertForm("minecraft:enderman", 40, 35);
    }

    @Test
    void changingDimensionSyncsTheUnlocks() {
        // The pig entry is written straight into the attachment rather than through
        // EssenceMorph.setUnlocks; the test expects the dimension change to carry it to the
        // client.
        sp().setData(EssenceMorph.UNLOCKS, EssenceMorph.unlocks(sp()).with(
                new MorphEntry(Identifier.withDefaultNamespace("pig"), "", "", new CompoundTag())));
        MinecraftServer server = mc.getSingleplayerServer();
        server.getPlayerList().changeDimension(sp(), server.getLevel(MinecraftServer.NETHER));
        tick(2);
        assertTrue(ClientMorphState.unlocks().contains("minecraft:pig"));
    }

    @Test
    void savedUnlocksKeepTheirDetailsAndAFormOfAGoneTypeIsDropped() {
        // A red sheep that is created but never added to the level is captured into an entry
        // labelled red.
        LivingEntity sheep = (LivingEntity) EntityTypes.SHEEP.create(level(), EntitySpawnReason.LOAD);
        sheep.setComponent(DataComponents.SHEEP_COLOR, DyeColor.RED);
        MorphEntry red = MorphCapture.capture(sheep).orElseThrow();
        EssenceMorph.setUnlocks(sp(), new MorphUnlocks(List.of(red)));
        // dodo names no registered entity type, so after relogging the form is dropped and health
        // is back to 20.
        sp().setData(EssenceMorph.CURRENT, new MorphEntry(Identifier.withDefaultNamespace("dodo"), "", "", new CompoundTag()));
        relog();
        assertEquals(List.of(red), EssenceMorph.unlocks(sp()).entries());
        assertEquals("red", red.label());
        assertNull(EssenceMorph.current(sp()));
        assertEquals(20, sp().getHealth());
    }
}
