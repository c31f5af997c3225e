// Stand-in for the host: a kind of damage, named by its id.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public record DamageType(Identifier id) {
    public boolean is(TagKey<DamageType> tag) {
        return tag.contains(id);
    }
}
