/*
 * Covers how kills become essence orbs. A player kill of an eligible mob spawns an orb that holds
 * the mob's entry, the orb travels to its owner, and absorbing it adds the entry to the server
 * unlocks, which then sync to ClientMorphState. The tests also cover the cases that prevent a
 * drop, sheep colours as separate entries, orbs that other players leave alone, and orb data kept
 * through save and load.
 */
package dev.melberel.essencemorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melberel.essencemorph.client.ClientMorphState;
import dev.melberel.essencemorph.entity.MorphEssenceEntity;
import dev.melberel.essencemorph.morph.MorphEntry;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

class CaptureTest extends TestWorld {
    @Test
    void killsDropOrbsThatDriftToTheOwnerAndUnlockOnTheClient() {
        // The victims die 3 and about 3.6 blocks from the player; within 100 ticks both orbs have
        // reached the player and been absorbed.
        kill(EntityTypes.ZOMBIE, 3, 0);
        kill(EntityTypes.PIG, -2, 3);
        assertEquals(2, orbs().size());
        tick(100);
        assertTrue(orbs().isEmpty());
        assertTrue(ClientMorphState.unlocks().contains("minecraft:zombie"));
        assertTrue(ClientMorphState.unlocks().contains("minecraft:pig"));
        assertTrue(level().sounds.contains(SoundEvents.PLAYER_LEVELUP));
        assertTrue(overlay().startsWith("Absorbed the essence of "));
    }

    @Test
    void noOrbForAKnownKeyNorASecondForTheSameKeyNearby() {
        // The zombie is already unlocked, so killing one yields no orb.
        unlock(EntityTypes.ZOMBIE);
        kill(EntityTypes.ZOMBIE, 30, 0);
        assertTrue(orbs().isEmpty());
        // The two pigs die one block apart with the same key, so only one orb appears.
        kill(EntityTypes.PIG, 30, 0);
        kill(EntityTypes.PIG, 31, 0);
        assertEquals(1, orbs().size());
    }

    @Test
    void nothingDropsForExcludedVictimsOrWithoutAPlayerKiller() throws Exception {
        // The config turns bosses off and lists goat, so the wither and the goat drop nothing; the
        // endermite must drop nothing as well.
        open("allowBosses = false\nblacklist = [\"minecraft:goat\"]\n");
        kill(EntityTypes.WITHER, 30, 0);
        kill(EntityTypes.GOAT, 30, 0);
        kill(EntityTypes.ENDERMITE, 30, 0);
        // Killing another player, and killing a pig with generic damage that has no attacking
        // player, must also leave no orb.
        ServerPlayer other = mc.getSingleplayerServer().getPlayerList().login("Other", UUID.randomUUID());
        other.hurtServer(level(), level().damageSources().playerAttack(sp()), 1000);
        spawn(EntityTypes.PIG, 30, 0).hurtServer(level(), level().damageSources().generic(), 1000);
        assertTrue(orbs().isEmpty());
    }

    @Test
    void sheepOfTwoColoursGiveTwoKeysLabelledWithTheirColour() {
        for (DyeColor colour : new DyeColor[]{DyeColor.RED, DyeColor.BLUE}) {
            LivingEntity sheep = spawn(EntityTypes.SHEEP, 2, 0);
            // The colour is set after spawning and before the kill, so each capture sees its own
            // colour.
            sheep.setComponent(DataComponents.SHEEP_COLOR, colour);
            sheep.hurtServer(level(), level().damageSources().playerAttack(sp()), 1000);
        }
        tick(100);
        // Two distinct labels show that the red sheep and the blue sheep became two entries.
        assertEquals(Set.of("red", "blue"),
                ClientMorphState.unlocks().entries().stream().map(MorphEntry::label).collect(Collectors.toSet()));
    }

    @Test
    void anOrbTouchedByAnotherPlayerStays() {
        ServerPlayer other = mc.getSingleplayerServer().getPlayerList().login("Other", UUID.randomUUID());
        // The other player stands at x 30, where the pig dies; after 60 ticks the orb must still
        // be there.
        other.setPos(30, 0, 0);
        kill(EntityTypes.PIG, 30, 0);
        tick(60);
        assertEquals(1, orbs().size());
    }

    @Test
    void anOrbKeepsOwnerEntryAndAgeThroughSavingAndGoesWithoutAnOwner() {
        kill(EntityTypes.PIG, 30, 0);
        MorphEssenceEntity orb = orbs().get(0);
        // Five ticks of age are saved under the age key and must read back unchanged after a load
        // and a second save.
        tick(5);
        CompoundTag saved = save(orb);
        MorphEssenceEntity loaded = load(saved);
        assertTrue(loaded.isFor(sp()));
        assertEquals("minecraft:pig", loaded.entryKey());
        assertEquals(5, save(loaded).getIntOr("age", 0));

        // With the owner key removed, the loaded orb must be dead after one tick in the level.
        saved.remove("owner");
        MorphEssenceEntity orphan = load(saved);
        level().addFreshEntity(orphan);
        tick(1);
        assertFalse(orphan.isAlive());
    }

    /**
     * Writes the orb without its type id, using an empty registry context and a collector that
     * gathers any problems.
     */
    private static CompoundTag save(MorphEssenceEntity orb) {
        TagValueOutput output = TagValueOutput.createWithContext(new ProblemReporter.Collector(), RegistryAccess.EMPTY);
        orb.saveWithoutId(output);
        return output.buildResult();
    }

    private MorphEssenceEntity load(CompoundTag tag) {
        // Creates a blank orb of the registered type with reason LOAD and fills it from the tag;
        // it is not added to the level.
        MorphEssenceEntity orb = EssenceMorph.MORPH_ESSENCE.get().create(level(), EntitySpawnReason.LOAD);
        orb.load(TagValueInput.create(new ProblemReporter.Collector(), RegistryAccess.EMPTY, tag));
        return orb;
    }
}
