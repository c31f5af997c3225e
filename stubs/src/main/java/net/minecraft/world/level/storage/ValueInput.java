// Stand-in for the host: reader for saved data.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.Optional;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    <T> Optional<T> read(MapCodec<T> codec);

    int getIntOr(String key, int def);

    float getFloatOr(String key, float def);

    boolean getBooleanOr(String key, boolean def);

    Optional<ValueInput> child(String key);
}
