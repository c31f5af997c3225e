// Stand-in for the host: builds record codecs from field codecs.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec.codec();
    }

    private void encodeFrom(O object, CompoundTag into) {
        codec.encode(getter.apply(object), into);
    }

    public static final class Instance<O> {
        /**
         * Only four-field groups exist here; DFU's Instance.group takes from one to sixteen
         * builders.
         */
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2,
                RecordCodecBuilder<O, T3> b3, RecordCodecBuilder<O, T4> b4) {
            return new P4<>(b1, b2, b3, b4);
        }
    }

    public static final class P4<O, T1, T2, T3, T4> {
        private final RecordCodecBuilder<O, T1> b1;
        private final RecordCodecBuilder<O, T2> b2;
        private final RecordCodecBuilder<O, T3> b3;
        private final RecordCodecBuilder<O, T4> b4;

        P4(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3, RecordCodecBuilder<O, T4> b4) {
            this.b1 = b1;
            this.b2 = b2;
            this.b3 = b3;
            this.b4 = b4;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> ctor) {
            MapCodec<O> map = new MapCodec<>() {
                public void encode(O value, CompoundTag into) {
                    b1.encodeFrom(value, into);
                    b2.encodeFrom(value, into);
                    b3.encodeFrom(value, into);
                    b4.encodeFrom(value, into);
                }

                public O decode(CompoundTag from) {
                    return ctor.apply(b1.codec.decode(from), b2.codec.decode(from), b3.codec.decode(from), b4.codec.decode(from));
                }
            };
            return new RecordCodecBuilder<>(map, Function.identity());
        }
    }
}
