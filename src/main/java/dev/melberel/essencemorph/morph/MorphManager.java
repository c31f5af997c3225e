/*
 * Switches a server player between their own form and an unlocked morph, keeping transient
 * attribute modifiers in step with the current-morph attachment and the profile resolved from it.
 * morph and unmorph each record the health fraction, strip every modifier this class can add,
 * change the attachment, invalidate the cached profile, then rescale health, refresh the hitbox
 * and play particles and a sound. reapply rebuilds modifiers from whatever attachment is present
 * and restores health once from the value rememberHealth stored. Each modifier id is fixed per
 * attribute, so applying again replaces a modifier instead of stacking it.
 */
package dev.melberel.essencemorph.morph;

import dev.melberel.essencemorph.Config;
import dev.melberel.essencemorph.EssenceMorph;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForgeMod;

/**
 * Applies and clears a morph's effect on a player: transient attribute modifiers plus the
 * current-morph attachment itself.
 */
public final class MorphManager {
    /**
     * Fixed ids for the extra modifiers applyModifiers adds beyond the copied attributes;
     * clearModifiers removes by these same ids.
     */
    private static final Identifier SPEED_ID = EssenceMorph.id("morph_speed");
    private static final Identifier SCALE_ID = EssenceMorph.id("morph_scale");
    private static final Identifier FLIGHT_ID = EssenceMorph.id("morph_flight");
    private static final Identifier SWIM_ID = EssenceMorph.id("morph_swim");
    private static final Identifier JUMP_ID = EssenceMorph.id("morph_jump");

    /** One modifier id per attribute, derived from the attribute's registry path. */
    private static Identifier attributeModifierId(Holder<Attribute> attribute) {
        // A missing registry key falls back to "unknown". For example, a path "max_health" gives
        // the id "morph_max_health", which differs from JUMP_ID even for jump strength, so a
        // copied jump value and the jump boost can coexist.
        String path = attribute.unwrapKey().map(k -> k.identifier().getPath()).orElse("unknown").replace('/', '_');
        return EssenceMorph.id("morph_" + path);
    }

    /**
     * Passive effects a morph can grant. Only these are ever stripped on unmorph; anything the
     * player picked up themselves is left alone.
     */
    public static final List<Holder<MobEffect>> PASSIVE_EFFECTS = List.of(
            MobEffects.NIGHT_VISION, MobEffects.SLOW_FALLING, MobEffects.DOLPHINS_GRACE, MobEffects.CONDUIT_POWER);

    private MorphManager() {
    }

    /** Morph into an already-unlocked entry. Returns whether the morph was applied. */
    public static boolean morph(ServerPlayer player, String key) {
        // A key that is not among the player's unlocks returns false before anything on the player
        // changes.
        MorphEntry entry = EssenceMorph.unlocks(player).find(key).orElse(null);
        if (entry == null) {
            return false;
        }
        // Remember the health fraction, not the absolute value, since max health changes with the morph.
        float healthFraction = player.getHealth() / player.getMaxHealth();
        // Clearing here removes any previous morph's modifiers and clamps health to the unmodified
        // maximum; the fraction was read beforehand so that clamp does not skew it.
        clearModifiers(player);
        // The attachment must be set before the profile can be resolved from it.
        player.setData(EssenceMorph.CURRENT, entry);
        MorphProfiles.invalidate(player);
        MorphProfile profile = MorphProfiles.get(player);
        // The old modifiers are already gone, so on failure dropping the attachment leaves the
        // player fully unmorphed rather than in a morph with no stats.
        if (profile == null) {
            player.removeData(EssenceMorph.CURRENT);
            player.sendOverlayMessage(Component.translatable("message.essencemorph.cannot_morph"));
            return false;
        }
        applyModifiers(player, profile);
        // The fraction carries over to the new maximum: 10 of 20 health with a morph maximum of 40
        // gives 20. The floor of 1 keeps a nearly dead player from being set to 0.
        player.setHealth(Math.max(1.0F, player.getMaxHealth() * healthFraction));
        // Needed so a changed SCALE modifier resizes the hitbox.
        player.refreshDimensions();
        effects(player);
        player.sendOverlayMessage(Component.translatable("message.essencemorph.morphed", entry.displayName()));
        return true;
    }

    /** Return to being yourself. */
    public static void unmorph(ServerPlayer player) {
        if (EssenceMorph.current(player) == null) {
            return;
        }
        float healthFraction = player.getHealth() / player.getMaxHealth();
        clearModifiers(player);
        // Passive effects are stripped only here, not when switching morphs or on death.
        removePassiveEffects(player);
        player.removeData(EssenceMorph.CURRENT);
        MorphProfiles.invalidate(player);
        player.setHealth(Math.max(1.0F, player.getMaxHealth() * healthFraction));
        player.refreshDimensions();
        effects(player);
        player.sendOverlayMessage(Component.translatable("message.essencemorph.unmorphed"));
    }

    /** Strip modifiers on death without clamping health. */
    public static void clearOnDeath(ServerPlayer player) {
        // Health is left untouched on death; passive effects are also not removed here.
        clearModifiers(player, false);
        player.removeData(EssenceMorph.CURRENT);
        MorphProfiles.invalidate(player);
    }

    /**
     * Ensure exactly the modifiers the current attachment calls for, restoring any remembered health.
     */
    public static void reapply(ServerPlayer player) {
        // Saved health is consumed so it only applies once.
        Float savedHealth = player.getExistingDataOrNull(EssenceMorph.MORPHED_HEALTH);
        player.removeData(EssenceMorph.MORPHED_HEALTH);
        // No clamp here, so health is not cut to the unmodified maximum before the morph's maximum
        // health is restored.
        clearModifiers(player, false);
        MorphProfiles.invalidate(player);
        // No attachment means no profile, which sends control to the else branch.
        MorphProfile profile = EssenceMorph.current(player) == null ? null : MorphProfiles.get(player);
        if (profile != null) {
            applyModifiers(player, profile);
            // Zero or negative saved values are ignored. A saved 30 with a maximum of 40 restores
            // 30; a saved 50 is capped to 40.
            if (savedHealth != null && savedHealth > 0.0F) {
                player.setHealth(Math.min(savedHealth, player.getMaxHealth()));
            }
            player.refreshDimensions();
        } else {
            // No profile could be built for the current morph, so drop it.
            if (EssenceMorph.current(player) != null) {
                // Drops a morph whose profile cannot be built so the player does not stay in it
                // with no modifiers.
                player.removeData(EssenceMorph.CURRENT);
                player.refreshDimensions();
            }
            // Clamping is needed because the modifiers were cleared without it.
            if (player.getHealth() > player.getMaxHealth()) {
                player.setHealth(player.getMaxHealth());
            }
        }
    }

    /** Stores a morphed player's current health so {@link #reapply} can restore it. */
    public static void rememberHealth(ServerPlayer player) {
        // Only stored while morphed and alive, so the 0 health of a dead player is never saved.
        if (EssenceMorph.current(player) != null && player.isAlive()) {
            player.setData(EssenceMorph.MORPHED_HEALTH, player.getHealth());
        }
    }

    /**
     * Each copied attribute gets an ADD_VALUE delta of target minus the player's base, so the
     * result matches the mob before other modifiers: a mob with 40 maximum health and a player
     * base of 20 gives +20.
     */
    private static void applyModifiers(ServerPlayer player, MorphProfile profile) {
        for (Map.Entry<Holder<Attribute>, Double> entry : profile.attributes().entrySet()) {
            Holder<Attribute> attribute = entry.getKey();
            // Attack damage is copied only when the config allows it.
            if (attribute.equals(Attributes.ATTACK_DAMAGE) && !Config.COPY_ATTACK.getAsBoolean()) {
                continue;
            }
            AttributeInstance instance = player.getAttribute(attribute);
            if (instance == null) {
                continue;
            }
            double target = entry.getValue();
            if (attribute.equals(Attributes.MAX_HEALTH)) {
                // A mob's maximum health is capped by the config before the delta is taken.
                target = Math.min(target, Config.MAX_HEALTH_CAP.get());
            }
            double delta = target - instance.getBaseValue();
            // Near-zero deltas add no modifier.
            if (Math.abs(delta) > 1.0E-4) {
                instance.addOrUpdateTransientModifier(
                        new AttributeModifier(attributeModifierId(attribute), delta, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        // A ratio of 1.3 adds 0.3 as ADD_MULTIPLIED_TOTAL, multiplying final speed by 1.3; a ratio
        // of 1.0 gives 0, which add skips.
        add(player, Attributes.MOVEMENT_SPEED, SPEED_ID, profile.speedRatio() - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        if (Config.SCALE_PLAYER.getAsBoolean()) {
            // A scale of 0.5 adds -0.5, halving the player's size.
            add(player, Attributes.SCALE, SCALE_ID, profile.scale() - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        }
        if (profile.flying()) {
            add(player, NeoForgeMod.CREATIVE_FLIGHT, FLIGHT_ID, 1.0, AttributeModifier.Operation.ADD_VALUE);
        }
        if (profile.swimmer()) {
            // ADD_MULTIPLIED_BASE with 1.0 adds the base swim speed once more.
            add(player, NeoForgeMod.SWIM_SPEED, SWIM_ID, 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        }
        if (profile.jumper()) {
            // Adds 0.25 on top of any copied jump strength delta, under a separate id.
            add(player, Attributes.JUMP_STRENGTH, JUMP_ID, 0.25, AttributeModifier.Operation.ADD_VALUE);
        }
    }

    private static void add(ServerPlayer player, Holder<Attribute> attribute, Identifier id, double amount,
                            AttributeModifier.Operation operation) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance != null && Math.abs(amount) > 1.0E-4) {
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
        }
    }

    private static void clearModifiers(ServerPlayer player) {
        clearModifiers(player, true);
    }

    private static void clearModifiers(ServerPlayer player, boolean clampHealth) {
        // Iterating all of COPIED covers every attribute applyModifiers could have touched, since
        // profile attribute keys come only from that list.
        for (Holder<Attribute> attribute : MorphProfile.COPIED) {
            AttributeInstance instance = player.getAttribute(attribute);
            if (instance != null) {
                instance.removeModifier(attributeModifierId(attribute));
            }
        }
        remove(player, Attributes.MOVEMENT_SPEED, SPEED_ID);
        remove(player, Attributes.SCALE, SCALE_ID);
        remove(player, NeoForgeMod.CREATIVE_FLIGHT, FLIGHT_ID);
        remove(player, NeoForgeMod.SWIM_SPEED, SWIM_ID);
        remove(player, Attributes.JUMP_STRENGTH, JUMP_ID);
        // Health must not exceed the max health left after removal.
        if (clampHealth && player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    private static void remove(ServerPlayer player, Holder<Attribute> attribute, Identifier id) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance != null) {
            instance.removeModifier(id);
        }
    }

    /** Only effects the mod can have granted; anything the player picked up themselves is untouched. */
    private static void removePassiveEffects(ServerPlayer player) {
        for (Holder<MobEffect> effect : PASSIVE_EFFECTS) {
            MobEffectInstance instance = player.getEffect(effect);
            // Only ambient, hidden effects lasting at most 400 ticks are removed; a visible or
            // longer effect of the same type is kept.
            if (instance != null && instance.isAmbient() && !instance.isVisible() && instance.getDuration() <= 400) {
                player.removeEffect(effect);
            }
        }
    }

    private static void effects(ServerPlayer player) {
        ServerLevel level = player.level();
        // Particles spread over half the hitbox width plus 0.3, and END_ROD is centred vertically
        // on the body using half the height.
        double halfWidth = player.getBbWidth() / 2.0F + 0.3;
        double halfHeight = player.getBbHeight() / 2.0F;
        level.sendParticles(ParticleTypes.POOF, player.getX(), player.getY() + 0.1, player.getZ(), 10, halfWidth, 0.05, halfWidth, 0.01);
        level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + halfHeight, player.getZ(), 10,
                halfWidth, halfHeight, halfWidth, 0.02);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ILLUSIONER_MIRROR_MOVE,
                SoundSource.PLAYERS, 0.8F, 1.1F);
    }
}
