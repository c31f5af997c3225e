/*
 * Connects kills, ticks, damage, effects and player lifecycle events to morph state. A player's
 * kill of a capturable mob drops a MorphEssenceEntity orb, unless the killer already unlocked that
 * key or has a matching orb within 48 blocks. While a player has a current morph, its MorphProfile
 * drives wall climbing, air, fire, passive effects, damage immunities, blocked effects and an
 * on-hit effect on direct attacks. Login and respawn reapply the morph and resync unlocks, and a
 * dimension change only resyncs. Logout stores health and drops the cached profile, and a clone
 * that is not a death copies the morph and health to the new player object.
 */
package dev.melberel.essencemorph.morph;

import dev.melberel.essencemorph.EssenceMorph;
import dev.melberel.essencemorph.entity.MorphEssenceEntity;
import dev.melberel.essencemorph.network.MorphNetwork;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Server-side hooks driving capture and transform state. */
public final class MorphEvents {
    private MorphEvents() {
    }

    /**
     * On kill by a player: drop a {@link MorphEssenceEntity} for the captured
     * essence unless the killer already has it. A morphed player's death clears
     * the morph.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Client-side deaths are ignored. A dying player only has its morph cleared and never
        // drops an orb, whoever killed them.
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) {
            return;
        }
        if (victim instanceof ServerPlayer dead) {
            if (EssenceMorph.current(dead) != null) {
                MorphManager.clearOnDeath(dead);
            }
            return;
        }
        // getEntity is the responsible entity, not the direct one, so a player's arrow kill still
        // counts. Kills by mobs or the environment drop nothing.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer) || !MorphCapture.canCapture(victim)) {
            return;
        }
        MorphCapture.capture(victim).ifPresent(entry -> {
            // Unlocks are keyed by entry.key(), meaning the type id plus "#variant" when the
            // variant is set.
            if (EssenceMorph.unlocks(killer).contains(entry.key())) {
                return; // already learned; nothing to drop
            }
            ServerLevel level = (ServerLevel) victim.level();
            // Only one orb per essence and killer nearby.
            boolean alreadyDropped = !level.getEntitiesOfClass(MorphEssenceEntity.class,
                    victim.getBoundingBox().inflate(48),
                    e -> e.isFor(killer) && e.entryKey().equals(entry.key())).isEmpty();
            // The search box is the victim's bounds grown by 48 blocks on each side. An orb there
            // for the same killer and key blocks a new one, so repeated kills of one variant
            // nearby leave a single orb.
            if (alreadyDropped) {
                return;
            }
            // The orb appears at the victim's mid-height and is bound to the killer's UUID.
            MorphEssenceEntity orb = new MorphEssenceEntity(level, victim.getX(),
                    victim.getY() + victim.getBbHeight() / 2, victim.getZ(),
                    killer.getUUID(), entry);
            level.addFreshEntity(orb);
        });
    }

    /** Per-tick: wall climbing, plus the active morph's passive environment handling. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Climbing runs for any player object that reaches this handler, while everything after
        // the ServerPlayer check runs only for server players.
        Player player = event.getEntity();
        if (EssenceMorph.current(player) == null) {
            return; // unmorphed: do nothing
        }
        MorphProfile profile = MorphProfiles.get(player);
        if (profile == null) {
            return;
        }

        // Climbers move up walls unless flying; sneaking holds them in place.
        if (profile.climber() && player.horizontalCollision && !player.getAbilities().flying) {
            Vec3 motion = player.getDeltaMovement();
            // While pushing into a wall, vertical speed is raised to at least 0.2, or to 0 when
            // sneaking. A fall of -0.5 becomes 0.2, or 0.0 when sneaking, and a climb already at
            // 0.4 stays 0.4. Fall distance is reset on each such tick.
            double climb = player.isShiftKeyDown() ? 0.0 : 0.2;
            player.setDeltaMovement(motion.x, Math.max(motion.y, climb), motion.z);
            player.resetFallDistance();
        }

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Water breathers keep full air while submerged.
        if (profile.waterBreathing() && player.isEyeInFluid(FluidTags.WATER)) {
            player.setAirSupply(player.getMaxAirSupply());
        }
        // Fire-immune morphs stop burning.
        if (profile.fireImmune() && player.isOnFire()) {
            player.clearFire();
        }
        // Refresh passive effects once a second as ambient, without particles.
        if (serverPlayer.tickCount % 20 == 0) {
            if (profile.nightVision()) {
                refresh(serverPlayer, MobEffects.NIGHT_VISION);
            }
            if (profile.slowFall()) {
                refresh(serverPlayer, MobEffects.SLOW_FALLING);
            }
            if (profile.swimmer() && player.isInWater()) {
                refresh(serverPlayer, MobEffects.DOLPHINS_GRACE);
                refresh(serverPlayer, MobEffects.CONDUIT_POWER);
            }
        }
    }

    /** Adds the effect if missing, or tops up an ambient copy once it runs low. */
    private static void refresh(ServerPlayer player, Holder<MobEffect> effect) {
        // Effects are added for 300 ticks at amplifier 0, ambient, with no particles and with an
        // icon. An ambient copy is replaced once under 260 ticks, so with calls every 20 ticks it
        // cycles 300, 280, 260, 240, then back to 300. A non-ambient copy, such as one from a
        // potion, is left alone.
        MobEffectInstance current = player.getEffect(effect);
        if (current == null || (current.isAmbient() && current.getDuration() < 300 - 40)) {
            player.addEffect(new MobEffectInstance(effect, 300, 0, true, false, true));
        }
    }

    /** Applies passive immunities and on-hit effects for the active morph. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // A matching immunity cancels the whole hit and returns, so a cancelled hit never gets an
        // attacker's on-hit effect.
        DamageSource source = event.getSource();
        if (event.getEntity() instanceof ServerPlayer player && EssenceMorph.current(player) != null) {
            MorphProfile profile = MorphProfiles.get(player);
            if (profile != null) {
                boolean immune = (profile.fireImmune() && source.is(DamageTypeTags.IS_FIRE))
                        || (profile.fallImmune() && source.is(DamageTypeTags.IS_FALL))
                        || (profile.freezeImmune() && source.is(DamageTypeTags.IS_FREEZING))
                        || (profile.waterBreathing() && source.is(DamageTypeTags.IS_DROWNING));
                if (immune) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
        // Direct hits by a morphed player apply the morph's on-hit effect to the target.
        if (source.getEntity() instanceof ServerPlayer attacker && source.getDirectEntity() == attacker
                && EssenceMorph.current(attacker) != null) {
            // Requiring the direct entity to be the attacker leaves out projectiles and other
            // indirect hits. The effect lasts 140 ticks at amplifier 0, applies to any target
            // including players, and credits the attacker as its source.
            MorphProfile profile = MorphProfiles.get(attacker);
            if (profile != null && profile.onHitEffect() != null) {
                event.getEntity().addEffect(new MobEffectInstance(profile.onHitEffect(), 140), attacker);
            }
        }
    }

    /**
     * Blocks poison and regeneration for undead morphs and wither for
     * wither-immune morphs.
     */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // Only poison and regeneration for undead profiles and wither for wither-immune profiles
        // are blocked, matched by holder equality. Every other effect passes.
        if (!(event.getEntity() instanceof ServerPlayer player) || EssenceMorph.current(player) == null) {
            return;
        }
        MorphProfile profile = MorphProfiles.get(player);
        if (profile == null) {
            return;
        }
        Holder<MobEffect> effect = event.getEffectInstance().getEffect();
        if ((profile.undead() && (effect.equals(MobEffects.POISON) || effect.equals(MobEffects.REGENERATION))) || (profile.witherImmune() && effect.equals(MobEffects.WITHER))) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login reapplies the stored morph and then sends the unlock set.
        if (event.getEntity() instanceof ServerPlayer player) {
            MorphManager.reapply(player);
            MorphNetwork.syncUnlocks(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MorphManager.reapply(player);
            MorphNetwork.syncUnlocks(player);
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only unlocks are resent here; the morph is not reapplied on a dimension change.
        if (event.getEntity() instanceof ServerPlayer player) {
            MorphNetwork.syncUnlocks(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Health is stored only for a ServerPlayer, while the cached profile is invalidated
            // for every player that logs out.
            MorphManager.rememberHealth(player);
        }
        MorphProfiles.invalidate(event.getEntity());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only clones that are not deaths copy the morph and its current health onto the new
        // player. After a death, onDeath has already cleared the morph and nothing is copied here.
        if (event.isWasDeath() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MorphEntry form = EssenceMorph.current(event.getOriginal());
        if (form != null) {
            player.setData(EssenceMorph.CURRENT, form);
            player.setData(EssenceMorph.MORPHED_HEALTH, event.getOriginal().getHealth());
        }
    }

}
