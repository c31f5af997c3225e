// Stand-in for the host: two-way converter between values and NBT.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Codec<String> STRING = of(StringTag::valueOf, t -> {
        if (t instanceof StringTag s) return s.value();
        throw new IllegalArgumentException("Not a string: " + t);
    });
    Codec<Integer> INT = of(IntTag::valueOf, t -> num(t).intValue());
    Codec<Float> FLOAT = of(FloatTag::valueOf, t -> num(t).floatValue());
    Codec<Double> DOUBLE = of(DoubleTag::valueOf, t -> num(t).doubleValue());
    Codec<Boolean> BOOL = of(ByteTag::valueOf, t -> num(t).byteValue() != 0);
    Codec<Long> LONG = of(LongTag::valueOf, t -> num(t).longValue());

    Tag write(A value);

    A read(Tag tag);

    static <A> Codec<A> of(Function<A, Tag> write, Function<Tag, A> read) {
        return new Codec<>() {
            public Tag write(A value) {
                return write.apply(value);
            }

            public A read(Tag tag) {
                return read.apply(tag);
            }
        };
    }

    private static NumericTag num(Tag t) {
        if (t instanceof NumericTag n) return n;
        throw new IllegalArgumentException("Not a number: " + t);
    }

    /**
     * The value is always written as an NBT tag first and then turned into the ops format, unlike
     * the DFU Codec, which encodes through the given DynamicOps directly; a failing write comes
     * back as an error carrying only the exception message.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(ops.fromTag(write(value)));
        } catch (RuntimeException e) {
            String msg = String.valueOf(e.getMessage());
            return DataResult.error(() -> msg);
        }
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read(ops.toTag(input)));
        } catch (RuntimeException e) {
            String msg = String.valueOf(e.getMessage());
            return DataResult.error(() -> msg);
        }
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(name, this, true, defaultValue);
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            ListTag tag = new ListTag();
            for (A a : list) tag.add(write(a));
            return tag;
        }, t -> {
            if (!(t instanceof ListTag l)) throw new IllegalArgumentException("Not a list: " + t);
            List<A> out = new ArrayList<>(l.size());
            for (Tag e : l) out.add(read(e));
            return Collections.unmodifiableList(out);
        });
    }

    default <S> Codec<S> xmap(Function<A, S> to, Function<S, A> from) {
        return of(s -> write(from.apply(s)), t -> to.apply(read(t)));
    }
}
