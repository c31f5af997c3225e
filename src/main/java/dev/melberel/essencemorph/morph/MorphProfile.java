package dev.melberel.essencemorph.morph;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.monster.RangedAttackMob;

import org.jspecify.annotations.Nullable;

/**
 * What a player inherits from a mob.
 *
 * @param attributes  values copied from the mob onto the player
 * @param speedRatio  the mob's movement speed relative to a reference speed, applied as a multiplier
 * @param scale       hitbox scale from the mob's height
 * @param flying      can fly
 * @param waterBreathing can breathe underwater
 * @param swimmer     gains a swim advantage
 * @param fireImmune  immune to fire
 * @param fallImmune  ignores fall damage
 * @param climber     can climb walls
 * @param slowFall    falls slowly
 * @param nightVision has night vision
 * @param undead      is undead
 * @param freezeImmune does not freeze
 * @param witherImmune does not wither
 * @param jumper      gets a jump boost
 * @param ability     active ability slot
 * @param onHitEffect mob effect this one's melee attacks inflict, if any
 */
public record MorphProfile(
        Map<Holder<Attribute>, Double> attributes,
        double speedRatio,
        double scale,
        boolean flying,
        boolean waterBreathing,
        boolean swimmer,
        boolean fireImmune,
        boolean fallImmune,
        boolean climber,
        boolean slowFall,
        boolean nightVision,
        boolean undead,
        boolean freezeImmune,
        boolean witherImmune,
        boolean jumper,
        MorphAbility ability,
        @Nullable Holder<MobEffect> onHitEffect
) {
    /** Attributes worth inheriting. */
    public static final List<Holder<Attribute>> COPIED = List.of(
            Attributes.MAX_HEALTH,
            Attributes.ARMOR,
            Attributes.ARMOR_TOUGHNESS,
            Attributes.ATTACK_DAMAGE,
            Attributes.ATTACK_KNOCKBACK,
            Attributes.KNOCKBACK_RESISTANCE,
            Attributes.STEP_HEIGHT,
            Attributes.JUMP_STRENGTH,
            Attributes.SAFE_FALL_DISTANCE,
            Attributes.FALL_DAMAGE_MULTIPLIER,
            Attributes.BURNING_TIME,
            Attributes.EXPLOSION_KNOCKBACK_RESISTANCE,
            Attributes.WATER_MOVEMENT_EFFICIENCY,
            Attributes.OXYGEN_BONUS,
            Attributes.MOVEMENT_EFFICIENCY
    );

    /**
     * Scale is the mob's height over this, e.g. a 0.9 tall mob gives scale 0.5.
     */
    private static final double HUMAN_HEIGHT = 1.8;
    /**
     * Speed ratio is the mob's speed over this, e.g. 0.3 gives 1.2.
     */
    private static final double BASE_MOB_SPEED = 0.25;

    public static MorphProfile of(LivingEntity mob) {
        EntityType<?> type = mob.getType();

        Map<Holder<Attribute>, Double> attributes = new LinkedHashMap<>();
        for (Holder<Attribute> attribute : COPIED) {
            // Attributes the mob lacks are left out of the map, so applyModifiers leaves those
            // attributes unchanged on the player.
            if (mob.getAttributes().hasAttribute(attribute)) {
                attributes.put(attribute, mob.getAttributeValue(attribute));
            }
        }

        double speedRatio = 1.0;
        if (mob.getAttributes().hasAttribute(Attributes.MOVEMENT_SPEED)) {
            double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
            // Speeds of 0.01 or less keep the ratio at 1.0 instead of being clamped up to 0.6.
            if (speed > 0.01) {
                // Clamped on both sides so the player stays neither too slow nor too fast.
                speedRatio = Mth.clamp(speed / BASE_MOB_SPEED, 0.6, 1.6);
            }
        }

        // The clamp keeps scale between 0.2 and 4.0, e.g. a 10 tall mob still gives 4.0.
        double scale = Mth.clamp(mob.getBbHeight() / HUMAN_HEIGHT, 0.2, 4.0);

        Mob asMob = mob instanceof Mob m ? m : null;
        // NOT_FLYERS takes precedence over both the FLYERS tag and flying navigation.
        boolean flying = !mob.is(MorphTags.NOT_FLYERS)
                && (mob.is(MorphTags.FLYERS)
                || (asMob != null && asMob.getNavigation() instanceof FlyingPathNavigation));
        boolean climber = mob.is(MorphTags.CLIMBERS)
                || (asMob != null && asMob.getNavigation() instanceof WallClimberNavigation);
        boolean waterBreathing = mob.canBreatheUnderwater()
                || mob.is(EntityTypeTags.CAN_BREATHE_UNDER_WATER)
                || mob.is(EntityTypeTags.AQUATIC);
        boolean swimmer = mob.is(MorphTags.SWIMMERS) || mob.is(EntityTypeTags.AQUATIC);
        boolean fireImmune = type.fireImmune() || mob.fireImmune();
        boolean slowFall = mob.is(MorphTags.SLOW_FALL);
        // Flying or slow-falling forms are also immune to fall damage.
        boolean fallImmune = flying || slowFall || mob.is(EntityTypeTags.FALL_DAMAGE_IMMUNE);
        boolean undead = mob.is(EntityTypeTags.UNDEAD);
        boolean freezeImmune = mob.is(EntityTypeTags.FREEZE_IMMUNE_ENTITY_TYPES);
        boolean witherImmune = type == EntityTypes.WITHER || type == EntityTypes.WITHER_SKELETON;

        MorphAbility ability = MorphAbility.forType(type);
        // The arrow fallback applies only when the type has no ability of its own.
        if (ability == MorphAbility.NONE && mob instanceof RangedAttackMob) {
            // Ranged attackers without a dedicated ability shoot arrows.
            ability = MorphAbility.ARROW;
        }

        return new MorphProfile(attributes, speedRatio, scale, flying, waterBreathing, swimmer, fireImmune, fallImmune,
                climber, slowFall, mob.is(MorphTags.NIGHT_VISION), undead, freezeImmune, witherImmune,
                mob.is(MorphTags.JUMPERS), ability, onHitEffect(type));
    }

    /** The status effect inflicted on whatever the morphed player hits, based on the source mob. */
    private static @Nullable Holder<MobEffect> onHitEffect(EntityType<?> type) {
        // Types not listed here give no on-hit effect.
        if (type == EntityTypes.CAVE_SPIDER || type == EntityTypes.BEE || type == EntityTypes.BOGGED
                || type == EntityTypes.PUFFERFISH) {
            return MobEffects.POISON;
        }
        if (type == EntityTypes.WITHER_SKELETON || type == EntityTypes.WITHER) {
            return MobEffects.WITHER;
        }
        if (type == EntityTypes.HUSK) {
            return MobEffects.HUNGER;
        }
        if (type == EntityTypes.STRAY) {
            return MobEffects.SLOWNESS;
        }
        return null;
    }
}
