// Stand-in for the host: the base of every entity, with position, motion, box, collisions, saving and attachments.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final String ATTACHMENTS = "neoforge:attachments";

    protected final Random random = new Random();
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private float width;
    private float height;
    private boolean onGround;
    public boolean horizontalCollision;
    private boolean noGravity;
    private boolean removed;
    public int tickCount;
    private int remainingFireTicks;
    private int airSupply = 300;
    protected double fallDistance;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean invisible;
    private Pose pose = Pose.STANDING;
    private @Nullable Component customName;
    private boolean customNameVisible;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        defineSynchedData(new SynchedEntityData.Builder());
        refreshDimensions();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    public EntityType<?> getType() {
        return type;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return type.is(tag);
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    // ── position, rotation, motion ──────────────────────────────────────────

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        bb = new AABB(x - width / 2.0, y, z - width / 2.0, x + width / 2.0, y + height, z + width / 2.0);
    }

    /** Remembers where the entity was before this tick, for interpolation. */
    public void setOldPosAndRot() {
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public void push(double x, double y, double z) {
        // Only adds to the motion; Minecraft's push also sets the impulse flag so the changed
        // motion gets sent to clients.
        setDeltaMovement(deltaMovement.add(x, y, z));
    }

    public Vec3 getLookAngle() {
        // Uses the same vector formula as Minecraft's view vector, but with double-precision Math
        // calls instead of its table-based float sine and cosine.
        double pitch = Math.toRadians(xRot);
        double yaw = -Math.toRadians(yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    // ── size ────────────────────────────────────────────────────────────────

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }

    protected float getScale() {
        return 1.0F;
    }

    public void refreshDimensions() {
        width = type.getWidth() * getScale();
        height = type.getHeight() * getScale();
        setPos(x, y, z);
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    // ── movement against the level's solid blocks ───────────────────────────

    public void move(MoverType mover, Vec3 motion) {
        // Collides with whole solid blocks only, never steps up, and always settles x before z;
        // Minecraft uses each block's collision shape, steps up low ledges, and settles the larger
        // horizontal move first.
        double dy = collide(bb, 1, motion.y);
        AABB box = bb.move(0, dy, 0);
        double dx = collide(box, 0, motion.x);
        box = box.move(dx, 0, 0);
        double dz = collide(box, 2, motion.z);
        horizontalCollision = dx != motion.x || dz != motion.z;
        onGround = motion.y < 0 && dy != motion.y;
        if (dy < 0) {
            fallDistance -= dy;
        } else if (onGround) {
            fallDistance = 0;
        }
        setPos(x + dx, y + dy, z + dz);
        if (dy != motion.y) {
            setDeltaMovement(deltaMovement.x, 0, deltaMovement.z);
        }
    }

    /** How far the box can move along one axis before it meets a solid block. */
    private double collide(AABB box, int axis, double delta) {
        if (delta == 0) {
            return 0;
        }
        AABB moved = axis == 0 ? box.move(delta, 0, 0) : axis == 1 ? box.move(0, delta, 0) : box.move(0, 0, delta);
        for (int bx = (int) Math.floor(moved.minX); bx < moved.maxX; bx++) {
            for (int by = (int) Math.floor(moved.minY); by < moved.maxY; by++) {
                for (int bz = (int) Math.floor(moved.minZ); bz < moved.maxZ; bz++) {
                    if (!level.isSolid(new BlockPos(bx, by, bz))
                            || !new AABB(bx, by, bz, bx + 1, by + 1, bz + 1).intersects(moved)) {
                        continue;
                    }
                    double low = axis == 0 ? bx : axis == 1 ? by : bz;
                    double boxLow = axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ;
                    double boxHigh = axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ;
                    delta = delta > 0 ? Math.max(0, Math.min(delta, low - boxHigh)) : Math.min(0, Math.max(delta, low + 1 - boxLow));
                }
            }
        }
        return delta;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    // ── water, air and fire ─────────────────────────────────────────────────

    public boolean isInWater() {
        // Reports water as soon as the box overlaps any water block, ignoring fluid height;
        // Minecraft's isInWater reads a flag it updates each tick from the fluid heights around
        // the entity.
        for (int bx = (int) Math.floor(bb.minX); bx < bb.maxX; bx++) {
            for (int by = (int) Math.floor(bb.minY); by < bb.maxY; by++) {
                for (int bz = (int) Math.floor(bb.minZ); bz < bb.maxZ; bz++) {
                    if (level.isWater(new BlockPos(bx, by, bz))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        Vec3 eye = getEyePosition();
        // Only water blocks are ever found, so a tag without water, such as lava, is never
        // matched; Minecraft compares the eye with the height of whatever fluid is there.
        return level.isWater(BlockPos.containing(eye.x, eye.y, eye.z)) && fluid.contains(Fluid.WATER.id());
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    // ── flags ───────────────────────────────────────────────────────────────

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean down) {
        shiftKeyDown = down;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
    }

    public @Nullable Component getCustomName() {
        return customName;
    }

    public void setCustomName(@Nullable Component name) {
        customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isAttackable() {
        return true;
    }

    // ── life cycle ──────────────────────────────────────────────────────────

    public void tick() {
        // Handles burning only; Minecraft's tick also runs fluid checks and puts out fire in
        // water, among other things.
        tickCount++;
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel server) {
                    hurtServer(server, server.damageSources().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public void playerTouch(Player player) {
    }

    public void discard() {
        // Only sets the flag, and ServerLevel.tick drops the entity after its entity pass;
        // Minecraft's removal tells the level right away.
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    // ── data components ─────────────────────────────────────────────────────

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> component) {
        return (T) components.get(component);
    }

    public <T> void setComponent(DataComponentType<T> component, T value) {
        components.put(component, value);
    }

    // ── attachments ─────────────────────────────────────────────────────────

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), AttachmentType::defaultValue);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getExistingDataOrNull(Supplier<AttachmentType<T>> type) {
        return (T) attachments.get(type.get());
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T setData(Supplier<AttachmentType<T>> type, T value) {
        // Takes a null value without complaint, which NeoForge's setData rejects.
        T old = (T) attachments.put(type.get(), value);
        synced(type.get(), value);
        return old;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T removeData(Supplier<AttachmentType<T>> type) {
        T old = (T) attachments.remove(type.get());
        synced(type.get(), null);
        return old;
    }

    private <T> void synced(AttachmentType<T> type, @Nullable T value) {
        if (type.syncCodec() != null && level instanceof ServerLevel server) {
            server.getServer().connection().syncAttachment(this, type, value);
        }
    }

    /** Copies the attachments marked copy-on-death onto the entity that replaces this one. */
    public void copyAttachmentsTo(Entity other) {
        attachments.forEach((type, value) -> {
            if (type.copyOnDeath()) {
                // Puts the same object on both entities, so a later change shows on each; NeoForge
                // hands the new entity a copy made by the type's copy handler.
                other.attachments.put(type, value);
            }
        });
    }

    public Map<AttachmentType<?>, Object> attachments() {
        return attachments;
    }

    // ── saving ──────────────────────────────────────────────────────────────

    public void saveWithoutId(ValueOutput output) {
        // Writes no custom name, fall distance, tags or passengers, all of which Minecraft's
        // saveWithoutId stores, so they are lost across a save and load.
        output.store("Pos", Codec.DOUBLE.listOf(), List.of(x, y, z));
        output.store("Motion", Codec.DOUBLE.listOf(), List.of(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        output.store("Rotation", Codec.FLOAT.listOf(), List.of(yRot, xRot));
        output.store("UUID", UUIDUtil.CODEC, uuid);
        output.putBoolean("OnGround", onGround);
        output.putInt("Fire", remainingFireTicks);
        output.putInt("Air", airSupply);
        output.putBoolean("NoGravity", noGravity);
        components.forEach((component, value) -> storeComponent(output, component, value));
        ValueOutput saved = output.child(ATTACHMENTS);
        attachments.forEach((type, value) -> storeAttachment(saved, type, value));
        addAdditionalSaveData(output);
    }

    @SuppressWarnings("unchecked")
    private static <T> void storeComponent(ValueOutput output, DataComponentType<T> component, Object value) {
        output.store(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(component).toString(), component.codec(), (T) value);
    }

    @SuppressWarnings("unchecked")
    private static <T> void storeAttachment(ValueOutput output, AttachmentType<T> type, Object value) {
        MapCodec<T> codec = type.serializer();
        if (codec != null) {
            output.child(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString()).store(codec, (T) value);
        }
    }

    public void load(ValueInput input) {
        // No check for missing list entries or non-finite numbers; Minecraft's load rejects an
        // invalid position with an exception.
        input.read("Pos", Codec.DOUBLE.listOf()).ifPresent(p -> setPos(p.get(0), p.get(1), p.get(2)));
        input.read("Motion", Codec.DOUBLE.listOf()).ifPresent(m -> setDeltaMovement(m.get(0), m.get(1), m.get(2)));
        input.read("Rotation", Codec.FLOAT.listOf()).ifPresent(r -> {
            yRot = r.get(0);
            xRot = r.get(1);
        });
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        onGround = input.getBooleanOr("OnGround", false);
        remainingFireTicks = input.getIntOr("Fire", 0);
        airSupply = input.getIntOr("Air", 300);
        noGravity = input.getBooleanOr("NoGravity", false);
        for (DataComponentType<?> component : BuiltInRegistries.DATA_COMPONENT_TYPE) {
            loadComponent(input, component);
        }
        input.child(ATTACHMENTS).ifPresent(saved -> {
            for (AttachmentType<?> type : NeoForgeRegistries.ATTACHMENT_TYPES) {
                loadAttachment(saved, type);
            }
        });
        readAdditionalSaveData(input);
        setOldPosAndRot();
    }

    private <T> void loadComponent(ValueInput input, DataComponentType<T> component) {
        Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(component);
        input.read(id.toString(), component.codec()).ifPresent(value -> components.put(component, value));
    }

    private <T> void loadAttachment(ValueInput saved, AttachmentType<T> type) {
        MapCodec<T> codec = type.serializer();
        Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
        if (codec != null) {
            saved.child(id.toString()).flatMap(child -> child.read(codec)).ifPresent(value -> attachments.put(type, value));
        }
    }

    /** Takes the state a client copy shows from its server entity. */
    public void copyStateFrom(Entity source) {
        xo = source.xo;
        yo = source.yo;
        zo = source.zo;
        xOld = source.xOld;
        yOld = source.yOld;
        zOld = source.zOld;
        yRotO = source.yRotO;
        xRotO = source.xRotO;
        yRot = source.yRot;
        xRot = source.xRot;
        deltaMovement = source.deltaMovement;
        onGround = source.onGround;
        horizontalCollision = source.horizontalCollision;
        tickCount = source.tickCount;
        remainingFireTicks = source.remainingFireTicks;
        airSupply = source.airSupply;
        shiftKeyDown = source.shiftKeyDown;
        sprinting = source.sprinting;
        invisible = source.invisible;
        pose = source.pose;
        customName = source.customName;
        customNameVisible = source.customNameVisible;
        components.clear();
        components.putAll(source.components);
        setPos(source.x, source.y, source.z);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + ", id " + id + ", " + position() + "]";
    }
}
