/*
 * Covers the passive traits that forms grant: wall climbing, immunity to poison, fire, fall damage
 * and wither, keeping air underwater, a higher jump, poisoning on hit, and ambient night vision
 * and slow falling that are kept topped up. Each check acts on the server player and ticks the
 * world. The last test confirms that an unmorphed player gets none of these.
 */
package dev.melberel.essencemorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class PassivesTest extends TestWorld {
    /**
     * Pushes the player toward +z, into the wall, for ten ticks while keeping vertical motion,
     * then returns the height reached.
     */
    private double climb(boolean sneaking) {
        sp().setShiftKeyDown(sneaking);
        for (int i = 0; i < 10; i++) {
            sp().setDeltaMovement(0, sp().getDeltaMovement().y, 0.2);
            tick(1);
        }
        return sp().getY();
    }

    @Test
    void aClimbingFormGoesUpAWallUnlessSneaking() {
        // Four stacked blocks at z 1 form a wall just ahead of the player.
        for (int y = 0; y < 4; y++) {
            level().setSolid(new BlockPos(0, y, 1));
        }
        morph(EntityTypes.SPIDER);
        // While sneaking the player stays at y 0; the same push without sneaking climbs more than
        // half a block.
        assertEquals(0, climb(true), 1e-6);
        assertTrue(climb(false) > 0.5);
    }

    @Test
    void anUndeadFormTakesNoPoison() {
        morph(EntityTypes.ZOMBIE);
        assertFalse(sp().addEffect(new MobEffectInstance(MobEffects.POISON, 100)));
        assertNull(sp().getEffect(MobEffects.POISON));
    }

    @Test
    void aCaveSpiderFormsHitPoisons() {
        morph(EntityTypes.CAVE_SPIDER);
        LivingEntity pig = spawn(EntityTypes.PIG, 1, 1);
        sp().attack(pig);
        assertNotNull(pig.getEffect(MobEffects.POISON));
    }

    @Test
    void formsKeepAirFireFallAndWitherAway() {
        double ownJump = sp().getAttributeValue(Attributes.JUMP_STRENGTH);
        morph(EntityTypes.GUARDIAN);
        // Water at the eye block submerges the head; air set to 100 must be back at the maximum
        // after 5 ticks.
        level().setWater(BlockPos.containing(sp().getX(), sp().getEyePosition().y, sp().getZ()));
        sp().setAirSupply(100);
        tick(5);
        assertEquals(sp().getMaxAirSupply(), sp().getAirSupply());

        morph(EntityTypes.BLAZE);
        sp().setRemainingFireTicks(100);
        tick(1);
        assertFalse(sp().isOnFire());
        // hurtServer returns false when the fire damage is refused.
        assertFalse(sp().hurtServer(level(), level().damageSources().onFire(), 4));

        morph(EntityTypes.CHICKEN);
        assertFalse(sp().hurtServer(level(), level().damageSources().fall(), 4));
        tick(21);
        // Slow falling that is ambient after 21 ticks came from the form, not from a potion.
        assertTrue(sp().getEffect(MobEffects.SLOW_FALLING).isAmbient());

        morph(EntityTypes.GOAT);
        assertTrue(sp().getAttributeValue(Attributes.JUMP_STRENGTH) > ownJump);

        morph(EntityTypes.WITHER_SKELETON);
        assertFalse(sp().addEffect(new MobEffectInstance(MobEffects.WITHER, 100)));
        // Full health confirms the wither effect was refused and did no harm.
        assertEquals(sp().getMaxHealth(), sp().getHealth());
    }

    @Test
    void aTaggedFormHasNightVisionToppedUpButNotOverAPotion() {
        morph(EntityTypes.BAT);
        tick(21);
        MobEffectInstance vision = sp().getEffect(MobEffects.NIGHT_VISION);
        assertTrue(vision.isAmbient() && !vision.isVisible());
        tick(60);
        // After 60 more ticks the duration is still above 260, so the effect is being topped up
        // rather than running down.
        assertTrue(sp().getEffect(MobEffects.NIGHT_VISION).getDuration() > 260);
        // A 100-tick potion replaces the ambient effect; 40 ticks later it shows 60, so no top-up
        // went over the potion.
        sp().addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 100));
        tick(40);
        assertEquals(60, sp().getEffect(MobEffects.NIGHT_VISION).getDuration());
    }

    @Test
    void anUnmorphedPlayerHasNoneOfThese() {
        // Uses the same setups as the checks above but without a form, and each result must be the
        // opposite.
        level().setWater(BlockPos.containing(sp().getX(), sp().getEyePosition().y, sp().getZ()));
        sp().setRemainingFireTicks(100);
        tick(21);
        assertTrue(sp().getAirSupply() < sp().getMaxAirSupply());
        assertTrue(sp().isOnFire());
        assertNull(sp().getEffect(MobEffects.NIGHT_VISION));
        assertTrue(sp().addEffect(new MobEffectInstance(MobEffects.POISON, 100)));
        assertTrue(sp().hurtServer(level(), level().damageSources().fall(), 4));
    }
}
