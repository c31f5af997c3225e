/*
 * An immutable list of the morph entries a player has unlocked, kept in insertion order, with a
 * codec for saving and a stream codec for network sync. Entries are looked up by key, and adding
 * an entry returns a new instance.
 */
package dev.melberel.essencemorph.morph;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The morphs a player has unlocked.
 */
public record MorphUnlocks(List<MorphEntry> entries) {
    public static final MorphUnlocks EMPTY = new MorphUnlocks(List.of());

    public static final MapCodec<MorphUnlocks> CODEC = MorphEntry.CODEC.listOf().fieldOf("entries")
            .xmap(MorphUnlocks::new, MorphUnlocks::entries);
    public static final StreamCodec<RegistryFriendlyByteBuf, MorphUnlocks> STREAM_CODEC = MorphEntry.STREAM_CODEC.apply(ByteBufCodecs.list())
            .map(MorphUnlocks::new, MorphUnlocks::entries);

    public MorphUnlocks {
        // The copy keeps later changes to the caller's list out; List.copyOf also rejects null
        // entries.
        entries = List.copyOf(entries);
    }

    public boolean contains(String key) {
        return find(key).isPresent();
    }

    public Optional<MorphEntry> find(String key) {
        // The first entry with a matching key wins, found by a linear scan.
        return entries.stream().filter(e -> e.key().equals(key)).findFirst();
    }

    public MorphUnlocks with(MorphEntry entry) {
        // An existing key returns the same instance, so entries never repeat a key.
        if (contains(entry.key())) {
            return this;
        }
        List<MorphEntry> copy = new ArrayList<>(entries);
        copy.add(entry);
        return new MorphUnlocks(copy);
    }
}
