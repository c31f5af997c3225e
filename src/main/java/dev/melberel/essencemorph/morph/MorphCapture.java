/*
 * Turns a living mob into a MorphEntry and turns an entry back into a detached living entity.
 * capture saves the mob's full entity data and builds a variant key from its data components. For
 * entity types outside the minecraft namespace it also uses scalar saved fields whose names look
 * variant-like. It joins the sorted parts into one string, keeps up to three display labels, and
 * stores a trimmed copy of the saved data as the appearance. instantiate reverses this: it creates
 * the type, gives it an id from a shared descending counter, loads the stored appearance, then
 * resets position, motion and health, while canCapture decides which mobs may be captured at all.
 */
package dev.melberel.essencemorph.morph;

import com.mojang.serialization.Codec;

import dev.melberel.essencemorph.Config;
import dev.melberel.essencemorph.EssenceMorph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

/** Builds catalogue entries from living mobs. */
public final class MorphCapture {
    /**
     * Top-level keys removed by trim before saved data is kept as appearance: position, motion,
     * health, timers, AI memory, ownership, inventory, age, names and other per-instance state.
     * Some appear in two spellings, such as FallDistance and fall_distance. Matching is exact and
     * case-sensitive on top-level keys only, so nested compounds are left as they are.
     */
    private static final Set<String> STRIPPED_KEYS = Set.of("Pos", "Motion", "Rotation", "UUID", "Health",
            "HurtTime", "HurtByTimestamp", "DeathTime", "FallDistance", "fall_distance", "Fire", "Air",
            "OnGround", "PortalCooldown", "Invulnerable", "Brain", "Leash", "leash", "Passengers",
            "Offers", "Gossips", "Inventory", "Items", "Owner", "Trusted", "AngerTime", "AngryAt", "anger_end_time",
            "angry_at", "active_effects", "Age", "IsBaby", "AgeLocked", "ForcedAge", "InLove", "LoveCause",
            "CustomName", "CustomNameVisible", "DeathLootTable",
            "DeathLootTableSeed", "Tags", "Silent", "NoGravity", "Glowing", "TicksFrozen", "HasVisualFire",
            "Team", "NoAI", "PersistenceRequired", "CanPickUpLoot", "drop_chances", "sleeping_pos", "home_pos",
            "home_radius", "neoforge:attachments", "NeoForgeData", "Xp", "LastRestock", "RestocksToday",
            "ConversionTime", "DrownedConversionTime", "InWaterTime", "StrayConversionTime", "Sitting",
            "Saddle", "ChestedHorse", "Bred", "EatingHaystack", "Temper", "Tame");

    /** Components that must not take part in variant keys or labels. */
    private static boolean ignoredComponent(String id) {
        // The two exact ids are dropped, and so is any id containing "sound" or "collar" anywhere
        // in its namespace or path.
        return id.equals("minecraft:custom_name")
                || id.equals("minecraft:custom_data")
                || id.contains("sound")
                || id.contains("collar");
    }

    /**
     * Limit on the text length of the trimmed appearance tag. Above it trim keeps a reduced tag,
     * and if that is still too long it keeps an empty one.
     */
    private static final int MAX_APPEARANCE_CHARS = 24000;

    private MorphCapture() {
    }

    /**
     * Checks run in order: players are refused, then anything in the CANNOT_MORPH tag, then bosses
     * unless ALLOW_BOSSES is on. Last, the full registry id string, such as "minecraft:zombie", is
     * matched exactly against BLACKLIST.
     */
    public static boolean canCapture(LivingEntity victim) {
        if (victim instanceof Player) {
            return false;
        }
        EntityType<?> type = victim.getType();
        if (victim.is(MorphTags.CANNOT_MORPH)) {
            return false;
        }
        if (!Config.ALLOW_BOSSES.getAsBoolean() && victim.is(Tags.EntityTypes.BOSSES)) {
            return false;
        }
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(type).toString();
        return !Config.BLACKLIST.get().contains(id);
    }

    /**
     * Captures a mob into a catalogue entry, or returns empty if anything about
     * reading it fails.
     */
    public static Optional<MorphEntry> capture(LivingEntity victim) {
        try {
            Identifier typeId = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType());
            CompoundTag saved = save(victim);

            // TreeMap keeps parts sorted by key, so the joined variant is the same whatever order
            // registries or saved keys are visited in. A later put under the same key replaces the
            // earlier value.
            TreeMap<String, String> parts = new TreeMap<>();
            List<String> labels = new ArrayList<>();

            // Data components carry the variant of vanilla mobs.
            readComponents(victim, parts, labels);

            // Non-vanilla entities may still keep their variant in plain entity data.
            if (!typeId.getNamespace().equals("minecraft")) {
                // Parts read here are prefixed "nbt:", so they cannot share a key with a component
                // id.
                readVariantFields(saved, parts, labels);
            }

            StringBuilder variant = new StringBuilder();
            // Parts are joined as k=v separated by ';', so {a=1, b=x} becomes "a=1;b=x". With no
            // parts the variant is empty, and MorphEntry.keyOf then falls back to the bare type
            // id.
            parts.forEach((k, v) -> {
                if (!variant.isEmpty()) {
                    variant.append(';');
                }
                variant.append(k).append('=').append(v);
            });

            // Only the first three labels are used, in the order collected, with components before
            // NBT fields. With no labels the result is an empty label.
            String label = String.join(", ", labels.subList(0, Math.min(labels.size(), 3)));
            return Optional.of(new MorphEntry(typeId, variant.toString(), label, trim(saved)));
        } catch (Exception e) {
            // Any exception from saving, reading or trimming ends up here, so callers only ever
            // see an empty result.
            EssenceMorph.LOGGER.warn("Could not capture essence of {}", victim, e);
            return Optional.empty();
        }
    }

    /**
     * Saves through registry-aware output so registry-backed fields can be written. The problem
     * collector is thrown away. saveWithoutId leaves out the type id, which the entry keeps
     * separately.
     */
    private static CompoundTag save(Entity entity) {
        TagValueOutput output = TagValueOutput.createWithContext(
                new ProblemReporter.Collector(), entity.level().registryAccess());
        entity.saveWithoutId(output);
        return output.buildResult();
    }

    /**
     * Reads every component present on the entity, except ignored ones, into
     * the variant parts and display labels.
     */
    private static void readComponents(LivingEntity entity, TreeMap<String, String> parts, List<String> labels) {
        // Registry ops are needed when a component's codec encodes holders.
        RegistryOps<Tag> ops = entity.level().registryAccess().createSerializationContext(NbtOps.INSTANCE);
        // Goes over every registered component type, not only those the entity has. Types the
        // entity lacks give null and are skipped, and a lookup that throws is skipped instead of
        // failing the whole capture.
        for (DataComponentType<?> type : BuiltInRegistries.DATA_COMPONENT_TYPE) {
            Object value;
            try {
                value = entity.get(type);
            } catch (Exception e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            if (id == null || ignoredComponent(id.toString())) {
                continue;
            }

            String described;
            String label;
            // The text form depends on the value's kind: holders use their registered name,
            // StringRepresentable values their serialized name, and enums their lower-cased
            // constant name. Anything else is encoded by its codec or falls back to toString.
            if (value instanceof Holder<?> holder) {
                // A reference to registered content; its name is the identity.
                described = holder.getRegisteredName();
                label = prettify(described);
            } else if (value instanceof StringRepresentable rep) {
                described = rep.getSerializedName();
                label = prettify(described);
            } else if (value instanceof Enum<?> e) {
                // Plain enums without a serialized name.
                described = e.name().toLowerCase(Locale.ROOT);
                label = prettify(described);
            } else {
                @SuppressWarnings({"rawtypes", "unchecked"})
                Codec codec = type.codec();
                // Without a codec, or when encoding fails, the value's toString is used. Encoded
                // compounds and lists start with "{" or "[", so prettify gives them an empty label
                // while they still count in the key.
                described = codec == null
                        ? String.valueOf(value)
                        // Serialise with the registry ops, which holders need.
                        : (String) codec.encodeStart(ops, value).result().map(Object::toString).orElse(String.valueOf(value));
                label = prettify(described);
            }
            // The described value always joins the key, even when its label comes out blank.
            parts.put(id.toString(), described);
            if (!label.isEmpty()) {
                labels.add(label);
            }
        }
    }

    // Picks scalar entity-data fields whose names suggest a variant.
    private static void readVariantFields(CompoundTag saved, TreeMap<String, String> parts, List<String> labels) {
        // Only top-level keys are checked, by case-insensitive substring. "CatType" or "Color"
        // pass, but exclusion wins, so "SpawnType" is skipped because it contains "spawn".
        for (String key : saved.keySet()) {
            String lower = key.toLowerCase(Locale.ROOT);
            boolean looksLikeVariant = lower.contains("variant") || lower.contains("type")
                    || lower.contains("color") || lower.contains("colour")
                    || lower.contains("pattern") || lower.contains("skin")
                    || lower.contains("texture") || lower.contains("breed")
                    || lower.contains("species");
            // Sounds, loot, spawn and drop data never take part in the key.
            boolean excluded = lower.contains("sound") || lower.contains("loot")
                    || lower.contains("spawn") || lower.contains("drop")
                    || lower.contains("collar");
            if (!looksLikeVariant || excluded) {
                continue;
            }
            Tag tag = saved.get(key);
            // Only scalars are keyed on; compounds and lists are skipped.
            if (tag instanceof StringTag || tag instanceof NumericTag) {
                // The key part keeps the tag's text form exactly, quotes included for strings,
                // while the label has the quotes removed before prettify.
                String value = tag.toString();
                parts.put("nbt:" + key, value);
                labels.add(prettify(value.replace("\"", "")));
            }
        }
    }

    /**
     * Shortens an identifier or raw value for display. A long NBT value is not
     * a human-readable label, so it yields nothing rather than reading as data.
     */
    private static String prettify(String raw) {
        String s = raw;
        // Keeps the text after the last ':' and then after the last '/', turns underscores into
        // spaces and trims, so "minecraft:cat/all_black" becomes "all black". A result over 20
        // characters, or one starting with { or [, becomes empty.
        int colon = s.lastIndexOf(':');
        if (colon >= 0) {
            s = s.substring(colon + 1);
        }
        int slash = s.lastIndexOf('/');
        if (slash >= 0) {
            s = s.substring(slash + 1);
        }
        s = s.replace('_', ' ').trim();
        if (s.length() > 20 || s.startsWith("{") || s.startsWith("[")) {
            return "";
        }
        return s;
    }

    /**
     * Works on a copy, so the caller's tag is left unchanged. If the copy's text is still over the
     * limit, only keys containing "variant", "type" or "color", or named exactly "attributes" or
     * "equipment", are kept. If even that is too long, an empty tag is returned, which instantiate
     * treats as nothing to load.
     */
    private static CompoundTag trim(CompoundTag saved) {
        CompoundTag copy = saved.copy();
        for (String key : STRIPPED_KEYS) {
            copy.remove(key);
        }
        if (copy.toString().length() > MAX_APPEARANCE_CHARS) {
            // Too large: keep only keys that look appearance-relevant.
            CompoundTag small = new CompoundTag();
            for (String key : copy.keySet()) {
                String lower = key.toLowerCase(Locale.ROOT);
                if (lower.contains("variant") || lower.contains("type") || lower.contains("color")
                        || lower.equals("attributes") || lower.equals("equipment")) {
                    Tag tag = copy.get(key);
                    if (tag != null) {
                        small.put(key, tag);
                    }
                }
            }
            return small.toString().length() > MAX_APPEARANCE_CHARS ? new CompoundTag() : small;
        }
        return copy;
    }

    /**
     * Creates an entity from an entry, with its saved appearance applied, for
     * use outside the world.
     */
    public static Optional<LivingEntity> instantiate(MorphEntry entry, Level level) {
        // An id missing from the entity type registry yields empty.
        Optional<EntityType<?>> type = entry.entityType();
        if (type.isEmpty()) {
            return Optional.empty();
        }
        Entity entity;
        try {
            // Errors are caught as well as exceptions, so a type that fails to build off-level
            // gives empty instead of propagating. create may also return null, which the next
            // check handles.
            entity = type.get().create(level, EntitySpawnReason.LOAD);
        } catch (Exception | LinkageError | StackOverflowError e) {
            EssenceMorph.LOGGER.warn("Could not create {}", entry.type(), e);
            return Optional.empty();
        }
        // A non-living result is discarded rather than left as a created entity, and the call
        // gives empty.
        if (!(entity instanceof LivingEntity living)) {
            if (entity != null) {
                entity.discard();
            }
            return Optional.empty();
        }
        try {
            // Ids count down from near the top of the int range to stay clear of real entities.
            living.setId(OFF_LEVEL_IDS.getAndDecrement());
        } catch (Exception | LinkageError e) {
            EssenceMorph.LOGGER.warn("Could not give {} an ID", entry.type(), e);
        }

        // An empty appearance skips loading and leaves the type's defaults. A failed load is
        // logged, and the entity is still returned in whatever state it reached.
        if (!entry.appearance().isEmpty()) {
            try {
                living.load(TagValueInput.create(new ProblemReporter.Collector(), level.registryAccess(),
                        entry.appearance()));
            } catch (Exception | LinkageError | StackOverflowError e) {
                EssenceMorph.LOGGER.warn("Could not apply saved look to {}", entry.type(), e);
            }
        }
        // Reset position, motion and health.
        try {
            // Runs after loading, so saved data can never leave a stray position or motion behind.
            // Health is set to max health after any loaded attributes took effect.
            living.setPos(0, 0, 0);
            living.setDeltaMovement(Vec3.ZERO);
            living.setHealth(living.getMaxHealth());
        } catch (Exception | LinkageError e) {
            EssenceMorph.LOGGER.warn("Could not reset {}", entry.type(), e);
        }
        return Optional.of(living);
    }

    /**
     * Shared by every instantiate call. getAndDecrement returns Integer.MAX_VALUE - 1 first, then
     * one less on each call.
     */
    private static final AtomicInteger OFF_LEVEL_IDS = new AtomicInteger(Integer.MAX_VALUE - 1);
}
