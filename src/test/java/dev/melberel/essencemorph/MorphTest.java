/*
 * Covers how the server handles RequestMorph. An unlocked key swaps the player's attributes,
 * health and hitbox for the mob's, the empty key restores the player, and a locked or unknown key
 * changes nothing. Config switches can stop attack damage and size from being copied and can cap
 * health, and unmorphing removes only the effects the form added.
 */
package dev.melberel.essencemorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.melberel.essencemorph.morph.MorphEntry;
import dev.melberel.essencemorph.network.MorphNetwork;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.junit.jupiter.api.Test;

class MorphTest extends TestWorld {
    @Test
    void aRequestTakesTheFormAndTheEmptyKeyReturnsToThePlayer() {
        unlock(EntityTypes.BEE);
        morph(EntityTypes.ZOMBIE);
        assertEquals(20, sp().getMaxHealth());
        // The zombie's attack damage of 3 replaces the player's base of 1.
        assertEquals(3, sp().getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        // The expected speed is the player's 0.1 scaled by 0.23 over 0.25, which is 0.092.
        assertEquals(0.1 * 0.23 / 0.25, sp().getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(1.95, sp().getBbHeight(), 1e-4);
        assertEquals("minecraft:zombie", EssenceMorph.current(mc.player).key());
        assertEquals(1.95, mc.player.getBbHeight(), 1e-4);

        // Switches straight from zombie to bee without unmorphing; the bee's 10 max health and
        // flight replace the zombie's values.
        send(new MorphNetwork.RequestMorph("minecraft:bee"));
        assertEquals(10, sp().getMaxHealth());
        assertEquals(1, sp().getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT));
        assertEquals(0, sp().getAttributeValue(Attributes.ARMOR), 1e-6);
        // Health of 5 out of 10 becomes 10 out of 20 after unmorphing, so the fraction of max
        // health is kept.
        sp().setHealth(5);
        send(new MorphNetwork.RequestMorph(""));
        assertNull(EssenceMorph.current(sp()));
        assertNull(EssenceMorph.current(mc.player));
        assertEquals(20, sp().getMaxHealth());
        assertEquals(10, sp().getHealth());
        assertEquals(1, sp().getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(0.1, sp().getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(0, sp().getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT));
        assertEquals(1.8, sp().getBbHeight(), 1e-4);
    }

    @Test
    void aKeyNotUnlockedChangesNothing() {
        send(new MorphNetwork.RequestMorph("minecraft:zombie"));
        assertNull(EssenceMorph.current(sp()));
        assertEquals(1, sp().getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
    }

    @Test
    void theConfigSwitchesLimitWhatIsCopied() throws Exception {
        // One config sets three switches: no attack damage copying, a health cap of 15, and no
        // resizing.
        open("copyAttackDamage = false\nmaxHealthCap = 15.0\nscalePlayer = false\n");
        morph(EntityTypes.RAVAGER);
        // The ravager's higher max health is cut down to the cap of 15.
        assertEquals(15, sp().getMaxHealth());
        assertEquals(1, sp().getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(1.8, sp().getBbHeight(), 1e-4);
    }

    @Test
    void aFormWhoseTypeIsGoneIsRefused() {
        MorphEntry gone = new MorphEntry(Identifier.withDefaultNamespace("dodo"), "", "", new CompoundTag());
        // The dodo entry goes into the unlocks directly, because capture needs an entity and no
        // such type exists.
        EssenceMorph.setUnlocks(sp(), EssenceMorph.unlocks(sp()).with(gone));
        send(new MorphNetwork.RequestMorph("minecraft:dodo"));
        assertNull(EssenceMorph.current(sp()));
        assertEquals(20, sp().getMaxHealth());
        assertEquals("That form cannot be taken", overlay());
    }

    @Test
    void unmorphingRemovesOnlyTheModsPassiveEffects() {
        morph(EntityTypes.ZOMBIE);
        // This night vision is ambient and hidden, while slow falling is an ordinary effect; only
        // the night vision must be removed on unmorph.
        sp().addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 300, 0, true, false, true));
        sp().addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 3600));
        send(new MorphNetwork.RequestMorph(""));
        assertNull(sp().getEffect(MobEffects.NIGHT_VISION));
        assertNotNull(sp().getEffect(MobEffects.SLOW_FALLING));
    }
}
