package dev.melberel.essencemorph.morph;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

/**
 * One catalogued essence: an entity type plus the variant details that make it a
 * distinct morph.
 *
 * @param type       the entity type registry id
 * @param variant    a stable key distinguishing visually different morphs of the same type
 * @param label      a short human-readable qualifier
 * @param appearance saved entity data that makes two same-typed morphs look different
 */
public record MorphEntry(Identifier type, String variant, String label, CompoundTag appearance) {
    /**
     * A missing variant, label or appearance decodes as empty, so such an entry keys as the bare
     * type id.
     */
    public static final Codec<MorphEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Identifier.CODEC.fieldOf("type").forGetter(MorphEntry::type),
            Codec.STRING.optionalFieldOf("variant", "").forGetter(MorphEntry::variant),
            Codec.STRING.optionalFieldOf("label", "").forGetter(MorphEntry::label),
            CompoundTag.CODEC.optionalFieldOf("appearance", new CompoundTag()).forGetter(MorphEntry::appearance)
    ).apply(instance, MorphEntry::new));

    /**
     * The network form always writes all four fields, empty values included, in this order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MorphEntry> STREAM_CODEC = StreamCodec.composite(
            Identifier.STREAM_CODEC, MorphEntry::type,
            ByteBufCodecs.STRING_UTF8, MorphEntry::variant,
            ByteBufCodecs.STRING_UTF8, MorphEntry::label,
            ByteBufCodecs.COMPOUND_TAG, MorphEntry::appearance,
            MorphEntry::new);

    /** Stable string key, also used in the unlock set. */
    public String key() {
        return keyOf(type, variant);
    }

    /**
     * For example "minecraft:cat" with variant "a=b" gives "minecraft:cat#a=b", and an empty
     * variant gives just "minecraft:cat". Changing this format changes every stored unlock key.
     */
    public static String keyOf(Identifier type, String variant) {
        return variant.isEmpty() ? type.toString() : type + "#" + variant;
    }

    /**
     * Empty when the id is not registered, for example when the entity's mod is no longer loaded.
     */
    public Optional<EntityType<?>> entityType() {
        return BuiltInRegistries.ENTITY_TYPE.getOptional(type);
    }

    /** Entity name, followed by the label in brackets when there is one. */
    public Component displayName() {
        // An unregistered type falls back to showing its raw id.
        Component base = entityType().map(EntityType::getDescription)
                .orElseGet(() -> Component.literal(type.toString()));
        if (label.isEmpty()) {
            return base;
        }
        return Component.empty().append(base).append(Component.literal(" (" + label + ")"));
    }
}
