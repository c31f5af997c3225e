// Stand-in for the host: a living entity with attributes, health, effects, damage and death.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

import org.jspecify.annotations.Nullable;

/**
 * Builds its attribute map from a shared default set overlaid by the type's own values, then
 * starts at full health. Damage, death and effect changes go through NeoForge events, and each
 * tick counts down hurt time, removes non-player bodies 20 ticks after death, drains or refills
 * air, and moves the entity.
 */
public abstract class LivingEntity extends Entity {
    /** The attributes every living entity has; a type adds its own or changes these. */
    private static final List<Holder<Attribute>> COMMON = List.of(Attributes.MAX_HEALTH, Attributes.ARMOR,
            Attributes.ARMOR_TOUGHNESS, Attributes.KNOCKBACK_RESISTANCE, Attributes.STEP_HEIGHT, Attributes.JUMP_STRENGTH,
            Attributes.SAFE_FALL_DISTANCE, Attributes.FALL_DAMAGE_MULTIPLIER, Attributes.BURNING_TIME,
            Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, Attributes.WATER_MOVEMENT_EFFICIENCY, Attributes.OXYGEN_BONUS,
            Attributes.MOVEMENT_EFFICIENCY, Attributes.MOVEMENT_SPEED, Attributes.SCALE, NeoForgeMod.SWIM_SPEED);

    private final AttributeMap attributes;
    private float health;
    private boolean dead;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    public int hurtTime;
    public int deathTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        Map<Holder<Attribute>, Double> base = new LinkedHashMap<>();
        COMMON.forEach(attribute -> base.put(attribute, attribute.value().defaultValue()));
        base.putAll(type.attributes());
        attributes = new AttributeMap(base);
        health = getMaxHealth();
        refreshDimensions();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected float getScale() {
        return attributes == null ? 1.0F : (float) getAttributeValue(Attributes.SCALE);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute).getValue();
    }

    // ── health and death ────────────────────────────────────────────────────

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public boolean canBreatheUnderwater() {
        return is(EntityTypeTags.CAN_BREATHE_UNDER_WATER);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Damage comes straight off health in this stub, with no armor reduction and no
        // invulnerability window after a hit, unlike Minecraft.
        if (isDeadOrDying() || NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source)).isCanceled()) {
            return false;
        }
        setHealth(health - amount);
        hurtTime = 10;
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void die(DamageSource source) {
        if (!dead) {
            dead = true;
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
    }

    // ── effects ─────────────────────────────────────────────────────────────

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect));
        if (event.getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) {
            return false;
        }
        // A new instance replaces any active one of the same effect, unlike Minecraft, which
        // merges it with the effect already running.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    // ── ticking ─────────────────────────────────────────────────────────────

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (isDeadOrDying()) {
            if (++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) {
                discard();
            }
            return;
        }
        effects.values().removeIf(effect -> !effect.tick());
        if (isEyeInFluid(FluidTags.WATER) && !canBreatheUnderwater()) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                if (level() instanceof ServerLevel server) {
                    hurtServer(server, server.damageSources().drown(), 2.0F);
                }
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + 4));
        }
        travel();
    }

    protected boolean hasGravity() {
        return !isNoGravity();
    }

    /** Falls, moves by its motion against the level and slows down. */
    protected void travel() {
        Vec3 motion = getDeltaMovement();
        if (hasGravity()) {
            motion = motion.add(0, -0.08, 0);
        }
        setDeltaMovement(motion);
        move(MoverType.SELF, motion);
        // Ground drag is fixed here for every block, unlike Minecraft, where it depends on the
        // friction of the block underfoot.
        double drag = onGround() ? 0.546 : 0.91;
        setDeltaMovement(getDeltaMovement().multiply(drag, 0.98, drag));
    }

    // ── saving and client copies ────────────────────────────────────────────

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only health is saved in this stub; active effects and attributes are not, unlike
        // Minecraft.
        output.putFloat("Health", health);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setHealth(input.getFloatOr("Health", getMaxHealth()));
    }

    @Override
    public void copyStateFrom(Entity source) {
        super.copyStateFrom(source);
        if (source instanceof LivingEntity living) {
            attributes.assignAllValues(living.attributes);
            health = living.health;
            hurtTime = living.hurtTime;
            deathTime = living.deathTime;
            yBodyRot = living.yBodyRot;
            yBodyRotO = living.yBodyRotO;
            yHeadRot = living.yHeadRot;
            yHeadRotO = living.yHeadRotO;
            refreshDimensions();
        }
    }
}
