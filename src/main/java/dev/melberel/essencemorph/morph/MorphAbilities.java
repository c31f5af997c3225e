/*
 * Runs the active ability of a server player's current morph, gated by a per-player cooldown. The
 * cooldown is stored as the game tick at which that player may fire next. The use method looks up
 * the profile, checks and records the cooldown, then dispatches on the ability. Projectile
 * abilities go through shoot and launch, single-target abilities through lookTarget, and area
 * abilities through entity queries in a box around or ahead of the player. TELEPORT, LEVITATE and
 * BEAM remove the cooldown entry when they find nothing to act on. The cooldown map is static and
 * shared across all players and calls.
 */
package dev.melberel.essencemorph.morph;

import dev.melberel.essencemorph.Config;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownSplashPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Applies and cooldown-gates the active ability of the player's current morph ({@link MorphProfile#ability()}).
 */
public final class MorphAbilities {

    /**
     * Maps a player UUID to the absolute game time at which that player's next use is allowed.
     * Entries are removed only by resetCooldown and by the three miss branches in use.
     */
    private static final Map<UUID, Long> COOLDOWNS = new ConcurrentHashMap<>();

    private MorphAbilities() {}

    /** Forgets a player's cooldown so they can fire again immediately. */
    public static void resetCooldown(UUID player) {
        COOLDOWNS.remove(player);
    }

    /** Triggers the current disguise's ability, if it has one and isn't on cooldown. */
    public static void use(ServerPlayer player) {
        MorphProfile profile = MorphProfiles.get(player);
        // Having no profile, or being in spectator mode, makes the call a silent no-op that leaves
        // the cooldown untouched.
        if (profile == null || player.isSpectator()) {
            return;
        }
        MorphAbility ability = profile.ability();
        // A morph without an ability gets an overlay message and never starts a cooldown.
        if (ability == MorphAbility.NONE) {
            player.sendOverlayMessage(Component.translatable("message.essencemorph.no_ability"));
            return;
        }

        ServerLevel level = player.level();
        long now = level.getGameTime();
        // Example: a snowball fired at tick 1000 stores 1008. Calls at ticks 1000 through 1007 are
        // ignored, and tick 1008 fires again.
        Long readyAt = COOLDOWNS.get(player.getUUID());
        if (readyAt != null && now < readyAt) {
            // Still on cooldown: do nothing.
            return;
        }
        // Gate before activating, but roll it back if activation fails (no valid target), so a miss costs nothing.
        COOLDOWNS.put(player.getUUID(), now + ability.cooldown);

        // Look direction and eye position are captured once, before any branch moves the player,
        // and are shared by TELEPORT, SONIC_BOOM, RAM and BEAM.
        Vec3 look = player.getLookAngle();
        Vec3 eye = player.getEyePosition();
        switch (ability) {
            case SMALL_FIREBALL -> {
                // Three separate projectiles with inaccuracy 4 each get their own random
                // deviation, so they fan out instead of stacking.
                for (int i = 0; i < 3; i++) {
                    shoot(player, EntityTypes.SMALL_FIREBALL, 1.5f, 4.0f);
                }
                sound(player, SoundEvents.BLAZE_SHOOT);
            }
            case LARGE_FIREBALL -> {
                shoot(player, EntityTypes.FIREBALL, 1.2f, 0.0f);
                sound(player, SoundEvents.GHAST_SHOOT);
            }
            case WITHER_SKULL -> {
                shoot(player, EntityTypes.WITHER_SKULL, 1.4f, 1.0f);
                sound(player, SoundEvents.WITHER_SHOOT);
            }
            case DRAGON_FIREBALL -> {
                shoot(player, EntityTypes.DRAGON_FIREBALL, 1.2f, 0.0f);
                sound(player, SoundEvents.ENDER_DRAGON_SHOOT);
            }
            case WIND_CHARGE -> {
                shoot(player, EntityTypes.WIND_CHARGE, 1.5f, 0.5f);
                sound(player, SoundEvents.BREEZE_SHOOT);
            }
            case SNOWBALL -> {
                shoot(player, EntityTypes.SNOWBALL, 1.6f, 1.0f);
                sound(player, SoundEvents.SNOW_GOLEM_SHOOT);
            }
            case LLAMA_SPIT -> {
                shoot(player, EntityTypes.LLAMA_SPIT, 1.5f, 1.0f);
                sound(player, SoundEvents.LLAMA_SPIT);
            }
            case ARROW -> {
                Entity arrow = shoot(player, EntityTypes.ARROW, 2.8f, 1.0f);
                // The instanceof check also covers a null result from shoot when the type could
                // not be created.
                if (arrow instanceof AbstractArrow abstractArrow) {
                    // Ability arrows can't be picked up.
                    abstractArrow.pickup = AbstractArrow.Pickup.DISALLOWED;
                }
                sound(player, SoundEvents.SKELETON_SHOOT);
            }
            case POTION -> {
                // The splash potion is built by hand so it can carry harming contents. The throw
                // sound plays even if creation fails.
                ThrownSplashPotion potion = EntityTypes.SPLASH_POTION.create(level, EntitySpawnReason.TRIGGERED);
                if (potion != null) {
                    ItemStack stack = new ItemStack(Items.SPLASH_POTION);
                    stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.HARMING));
                    potion.setItem(stack);
                    launch(player, potion, 0.8f, 1.0f);
                }
                sound(player, SoundEvents.WITCH_THROW);
            }
            case EXPLODE -> {
                // The griefing setting is read on every use. With it on, the explosion breaks
                // blocks the way a mob's would; with it off, it breaks none. The player is the
                // explosion's source, and the blast is centered half a block above the feet with
                // power 3.
                boolean grief = Config.ABILITY_GRIEFING.getAsBoolean();
                level.explode(
                        player,
                        player.getX(),
                        player.getY() + 0.5,
                        player.getZ(),
                        3.0f,
                        grief ? Level.ExplosionInteraction.MOB : Level.ExplosionInteraction.NONE);
            }
            case TELEPORT -> {
                // The ray reaches 48 blocks, stops only at collidable blocks and passes through
                // fluids.
                BlockHitResult hit = level.clip(new ClipContext(
                        eye, eye.add(look.scale(48.0)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                if (hit.getType() == HitResult.Type.BLOCK) {
                    // The destination is the block next to the face that was hit, taken at its
                    // bottom center. Hitting the top face of the block at (10, 64, 5) gives (10.5,
                    // 65, 5.5).
                    Vec3 target =
                            Vec3.atBottomCenterOf(hit.getBlockPos().relative(hit.getDirection()));
                    // Particles are sent at the departure point before the teleport moves the
                    // player.
                    level.sendParticles(
                            ParticleTypes.PORTAL,
                            player.getX(),
                            player.getY() + 1.0,
                            player.getZ(),
                            40,
                            0.4,
                            0.8,
                            0.4,
                            0.2);
                    player.teleportTo(target.x, target.y, target.z);
                    // Clearing fall distance means the blink does not carry a fall in progress
                    // into damage on landing.
                    player.resetFallDistance();
                    level.playSound(
                            null,
                            target.x,
                            target.y,
                            target.z,
                            SoundEvents.ENDERMAN_TELEPORT,
                            SoundSource.PLAYERS,
                            1.0f,
                            1.0f);
                } else {
                    COOLDOWNS.remove(player.getUUID()); // nothing to blink to — don't burn the cooldown
                }
            }
            case SONIC_BOOM -> {
                // One particle at each whole block from 1 to 15 along the look direction, drawing
                // the visible beam.
                for (int i = 1; i < 16; i++) {
                    Vec3 p = eye.add(look.scale(i));
                    level.sendParticles(ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 1, 0, 0, 0, 0);
                }
                // The box stretches the player's hitbox 15 blocks along the look direction and
                // widens it by 1.5 on every side. The cone test below then narrows it.
                AABB box = player.getBoundingBox().expandTowards(look.scale(15.0)).inflate(1.5);
                for (LivingEntity target :
                        level.getEntitiesOfClass(LivingEntity.class, box, e -> e != player && e.isAlive())) {
                    Vec3 to = target.position()
                            .add(0, target.getBbHeight() / 2, 0)
                            .subtract(eye);
                    // Only targets whose center lies within about 32 degrees of the look direction
                    // are hit, since cos(32°) ≈ 0.85.
                    if (to.normalize().dot(look) > 0.85) {
                        target.hurtServer(level, level.damageSources().sonicBoom(player), 10.0f);
                        target.push(look.x * 1.5, 0.5, look.z * 1.5);
                    }
                }
                sound(player, SoundEvents.WARDEN_SONIC_BOOM);
            }
            // Knockback follows the look direction horizontally and adds a fixed upward push of
            // 0.5.
            case FANGS -> {
                // Fangs are placed every 1.25 blocks in the facing direction, reaching 15 blocks at
                // the twelfth.
                float yaw = player.getYRot() * Mth.DEG_TO_RAD;
                // With yaw 0 the player faces +Z, so fangs land at z + 1.25, z + 2.5 and so on.
                // All twelve are placed at the player's feet height, and each is owned by the
                // player.
                for (int i = 1; i <= 12; i++) {
                    double x = player.getX() - Math.sin(yaw) * 1.25 * i;
                    double z = player.getZ() + Math.cos(yaw) * 1.25 * i;
                    EvokerFangs fangs = EntityTypes.EVOKER_FANGS.create(level, EntitySpawnReason.TRIGGERED);
                    if (fangs != null) {
                        fangs.setPos(x, player.getY(), z);
                        fangs.setOwner(player);
                        level.addFreshEntity(fangs);
                    }
                }
                sound(player, SoundEvents.EVOKER_CAST_SPELL);
            }
            case LEVITATE -> {
                // The target must be within 24 blocks. It gets Levitation for 100 ticks, with the
                // player recorded as the effect's source.
                LivingEntity target = lookTarget(player, 24.0);
                if (target != null) {
                    target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 100), player);
                    sound(player, SoundEvents.SHULKER_SHOOT);
                } else {
                    // No target, so the cooldown entry is dropped and the player can try again at
                    // once.
                    COOLDOWNS.remove(player.getUUID());
                }
            }
            case ROAR -> {
                // Every living entity within 5 blocks of the player's hitbox takes 6 damage and is
                // pushed horizontally away from the player, plus 0.4 upward.
                for (LivingEntity target : level.getEntitiesOfClass(
                        LivingEntity.class, player.getBoundingBox().inflate(5.0), e -> e != player && e.isAlive())) {
                    Vec3 push = target.position()
                            .subtract(player.position())
                            .normalize();
                    target.hurtServer(level, level.damageSources().playerAttack(player), 6.0f);
                    target.push(push.x * 1.6, 0.4, push.z * 1.6);
                }
                level.sendParticles(
                        ParticleTypes.POOF,
                        player.getX(),
                        player.getY() + 1.0,
                        player.getZ(),
                        30,
                        2.0,
                        0.5,
                        2.0,
                        0.1);
                sound(player, SoundEvents.RAVAGER_ROAR);
            }
            case RAM -> {
                // The dash is applied on the server, and the motion packet sends it to the
                // player's own client, which otherwise keeps moving the player with its own
                // velocity. The hit box is taken from the player's position before the dash moves
                // them.
                player.push(look.x * 1.8, 0.2, look.z * 1.8);
                player.connection.send(new ClientboundSetEntityMotionPacket(player));
                for (LivingEntity target : level.getEntitiesOfClass(
                        LivingEntity.class,
                        player.getBoundingBox().expandTowards(look.scale(3.0)).inflate(0.5),
                        e -> e != player && e.isAlive())) {
                    // Anything within 3 blocks ahead, widened by 0.5, takes 5 damage and is pushed
                    // along the look direction with 0.5 lift.
                    target.hurtServer(level, level.damageSources().playerAttack(player), 5.0f);
                    target.push(look.x * 2.0, 0.5, look.z * 2.0);
                }
                sound(player, SoundEvents.GOAT_RAM_IMPACT);
            }
            case BEAM -> {
                // The target must be within 16 blocks. Indirect magic damage names the player as
                // both the direct and the indirect source.
                LivingEntity target = lookTarget(player, 16.0);
                if (target != null) {
                    target.hurtServer(level, level.damageSources().indirectMagic(player, player), 8.0f);
                    Vec3 to = target.position()
                            .add(0, target.getBbHeight() / 2, 0)
                            .subtract(eye);
                    // Twenty bubble particles are spaced from the eye toward the target's center.
                    // Since i runs from 0 to 19, the last one sits at 95% of the distance.
                    for (int i = 0; i < 20; i++) {
                        Vec3 p = eye.add(to.scale(i / 20.0));
                        level.sendParticles(ParticleTypes.BUBBLE, p.x, p.y, p.z, 1, 0, 0, 0, 0);
                    }
                    sound(player, SoundEvents.GUARDIAN_ATTACK);
                } else {
                    COOLDOWNS.remove(player.getUUID());
                }
            }
            case NONE -> {}
        }
    }

    /** Creates a projectile of {@code type} and fires it along the player's look vector. */
    private static @Nullable Entity shoot(ServerPlayer player, EntityType<?> type, float velocity, float inaccuracy) {
        // Returns null when the type cannot be created. Callers either ignore the result or test
        // it with instanceof.
        Entity entity = type.create(player.level(), EntitySpawnReason.TRIGGERED);
        if (entity == null) {
            return null;
        }
        launch(player, entity, velocity, inaccuracy);
        return entity;
    }

    private static void launch(ServerPlayer player, Entity entity, float velocity, float inaccuracy) {
        Vec3 look = player.getLookAngle();
        // Spawn ahead of the eyes, clear of the shooter's own hitbox.
        Vec3 start = player.getEyePosition().add(look.scale(Math.max(1.0, player.getBbWidth())));
        entity.setPos(start.x, start.y - 0.1, start.z);
        // Real projectiles get an owner and the engine's shoot, which applies velocity and random
        // inaccuracy. Any other entity simply moves at look times velocity, and inaccuracy is
        // ignored.
        if (entity instanceof Projectile projectile) {
            projectile.setOwner(player);
            projectile.shoot(look.x, look.y, look.z, velocity, inaccuracy);
        } else {
            entity.setDeltaMovement(look.scale(velocity));
        }
        player.level().addFreshEntity(entity);
    }

    /** The nearest living entity along the ability's reach in the player's look direction, else {@code null}. */
    private static @Nullable LivingEntity lookTarget(ServerPlayer player, double range) {
        // Finds the nearest living, non-spectator entity whose hitbox the eye-to-end segment
        // crosses, searched within the stretched box and within range squared. Blocks between the
        // player and the target are not checked.
        Vec3 eye = player.getEyePosition();
        Vec3 end = eye.add(player.getLookAngle().scale(range));
        AABB box = player.getBoundingBox()
                .expandTowards(player.getLookAngle().scale(range))
                .inflate(1.0);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(
                player, eye, end, box, e -> e instanceof LivingEntity && e != player && !e.isSpectator(), range * range);
        return hit != null && hit.getEntity() instanceof LivingEntity living ? living : null;
    }

    /**
     * Plays at the player's feet with volume 1 and pitch 1. The null player argument means the
     * user hears it along with everyone nearby.
     */
    private static void sound(ServerPlayer player, SoundEvent sound) {
        player.level()
                .playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /**
     * An overload for the sound constants the game exposes as registry holders instead of plain
     * events.
     */
    private static void sound(ServerPlayer player, Holder<SoundEvent> sound) {
        player.level()
                .playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1.0f, 1.0f);
    }
}
