// Stand-in for the host: bridge between a data format and NBT.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

public interface DynamicOps<T> {
    T fromTag(Tag tag);

    Tag toTag(T value);
}
