// Stand-in for the host: one hit's type, credited entity and direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public record DamageSource(DamageType type, @Nullable Entity getDirectEntity, @Nullable Entity getEntity) {
    public boolean is(TagKey<DamageType> tag) {
        return type.is(tag);
    }
}
