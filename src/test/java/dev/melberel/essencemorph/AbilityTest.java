/*
 * Covers the abilities fired by the UseAbility payload. Each test takes a form with morph, sends
 * the payload from the client through use, then inspects the server level for spawned entities,
 * moved players, effects or block states. Cooldowns carry from one use call to the next within a
 * test, so the loops over several forms call MorphAbilities.resetCooldown between forms.
 */
package dev.melberel.essencemorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melberel.essencemorph.morph.MorphAbilities;
import dev.melberel.essencemorph.network.MorphNetwork;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.junit.jupiter.api.Test;

class AbilityTest extends TestWorld {
    private void use() {
        send(MorphNetwork.UseAbility.INSTANCE);
    }

    /**
     * Matches the exact entity type across the whole level, so the count includes entities left
     * over from earlier uses in the same test.
     */
    private List<Entity> all(EntityType<?> type) {
        return level().getAllEntities().stream().filter(e -> e.getType() == type).toList();
    }

    @Test
    void aBlazeShootsThreeFireballsOncePerCooldown() {
        morph(EntityTypes.BLAZE);
        // Pitches the look 20 degrees upward; the loop below checks each fireball's direction
        // against this look vector.
        sp().setXRot(-20);
        use();
        List<Entity> fireballs = all(EntityTypes.SMALL_FIREBALL);
        assertEquals(3, fireballs.size());
        for (Entity fireball : fireballs) {
            assertEquals(sp(), ((Projectile) fireball).getOwner());
            // A dot product above 0.9 between unit vectors keeps each fireball within about 26
            // degrees of where the player looks.
            assertTrue(fireball.getDeltaMovement().normalize().dot(sp().getLookAngle()) > 0.9);
        }
        // A second use with no tick in between is still on cooldown, so the count stays at 3.
        use();
        assertEquals(3, all(EntityTypes.SMALL_FIREBALL).size());
        // After 20 ticks the cooldown is over, and a third use adds three more, for 6 in all.
        tick(20);
        use();
        assertEquals(6, all(EntityTypes.SMALL_FIREBALL).size());
    }

    @Test
    void teleportGoesToTheFloorLookedAtAndTheSkyCostsNothing() {
        morph(EntityTypes.ENDERMAN);
        // Looking straight up gives no floor, so the player stays at z 0.5; the second use works
        // at once, which shows the sky attempt set no cooldown.
        sp().setXRot(-90);
        use();
        assertEquals(0.5, sp().getZ(), 1e-6);
        // Pitch 45 looks down and ahead, so the floor hit lies forward along z and the player
        // lands on it at y 0.
        sp().setXRot(45);
        use();
        assertTrue(sp().getZ() > 1.5, "moved to " + sp().position());
        assertEquals(0, sp().getY(), 1e-6);
    }

    @Test
    void levitateAndBeamHitTheMobInLineAndMissTheOneBeside() {
        for (EntityType<?> form : List.of(EntityTypes.SHULKER, EntityTypes.GUARDIAN)) {
            morph(form);
            // The first use happens with only the off-line pig present. The pig at x 0.5 sits on
            // the player's line, 3.5 blocks from the other.
            LivingEntity beside = spawn(EntityTypes.PIG, 4, 6);
            use();
            LivingEntity inLine = spawn(EntityTypes.PIG, 0.5, 6);
            use();
            // Accepts either outcome, levitation or lost health, so one check covers both forms;
            // the form name labels any failure.
            assertTrue(inLine.getEffect(MobEffects.LEVITATION) != null || inLine.getHealth() < inLine.getMaxHealth(), form.toString());
            assertNull(beside.getEffect(MobEffects.LEVITATION));
            assertEquals(beside.getMaxHealth(), beside.getHealth());
            inLine.discard();
            beside.discard();
            // Clears the cooldown so the next form's first use is not blocked.
            MorphAbilities.resetCooldown(sp().getUUID());
        }
    }

    @Test
    void anExplosionBreaksBlocksOnlyWithAbilityGriefing() throws Exception {
        for (boolean griefing : new boolean[]{false, true}) {
            // Reopens a world whose synced config sets abilityGriefing, first off and then on.
            open("abilityGriefing = " + griefing + "\n");
            BlockPos block = new BlockPos(1, 0, 0);
            level().setSolid(block);
            morph(EntityTypes.CREEPER);
            use();
            // One explosion is recorded whether griefing is on or off; only the state of the block
            // at (1, 0, 0) differs.
            assertEquals(1, level().explosions.size());
            assertEquals(!griefing, level().isSolid(block));
        }
    }

    @Test
    void rangedFormsShootArrowsThatCannotBePickedUp() {
        for (EntityType<?> form : List.of(EntityTypes.SKELETON, EntityTypes.DROWNED)) {
            morph(form);
            use();
            // Only the first arrow is checked. All arrows are then discarded so that get(0) for
            // the next form finds that form's own arrow.
            assertEquals(AbstractArrow.Pickup.DISALLOWED, ((AbstractArrow) all(EntityTypes.ARROW).get(0)).pickup);
            all(EntityTypes.ARROW).forEach(Entity::discard);
            MorphAbilities.resetCooldown(sp().getUUID());
        }
    }

    @Test
    void aFormWithoutAnAbilitySaysSo() {
        morph(EntityTypes.PIG);
        use();
        assertEquals("This form has no ability", overlay());
        assertFalse(level().getAllEntities().stream().anyMatch(e -> e instanceof Projectile));
        // The failed use leaves the player in the pig form.
        assertNotNull(EssenceMorph.current(sp()));
    }
}
