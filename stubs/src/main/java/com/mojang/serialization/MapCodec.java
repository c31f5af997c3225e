// Stand-in for the host: codec for a set of named fields in a compound.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Objects;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public abstract class MapCodec<A> {
    public abstract void encode(A value, CompoundTag into);

    public abstract A decode(CompoundTag from);

    static <A> MapCodec<A> field(String name, Codec<A> codec, boolean optional, A defaultValue) {
        return new MapCodec<>() {
            public void encode(A value, CompoundTag into) {
                if (!optional || !Objects.equals(value, defaultValue)) into.put(name, codec.write(value));
            }

            public A decode(CompoundTag from) {
                Tag tag = from.get(name);
                // A missing required field throws here; the DFU field codec returns an error
                // result instead, which Codec.parse in this stub gets by catching the exception.
                if (tag == null) {
                    if (optional) return defaultValue;
                    throw new IllegalArgumentException("No key " + name + " in " + from);
                }
                return codec.read(tag);
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<A, S> to, Function<S, A> back) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public void encode(S value, CompoundTag into) {
                self.encode(back.apply(value), into);
            }

            public S decode(CompoundTag from) {
                return to.apply(self.decode(from));
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public Codec<A> codec() {
        return Codec.of(value -> {
            CompoundTag tag = new CompoundTag();
            encode(value, tag);
            return tag;
        }, tag -> {
            if (tag instanceof CompoundTag c) return decode(c);
            throw new IllegalArgumentException("Not a compound: " + tag);
        });
    }
}
