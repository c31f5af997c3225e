// Stand-in for the host: ops carrying registry context.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;
import net.minecraft.nbt.Tag;

public class RegistryOps<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    protected RegistryOps(DynamicOps<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Holds no registry lookup, unlike Minecraft's create, which also takes one.
     */
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate) {
        return new RegistryOps<>(delegate);
    }

    @Override
    public T fromTag(Tag tag) {
        return delegate.fromTag(tag);
    }

    @Override
    public Tag toTag(T value) {
        return delegate.toTag(value);
    }
}
