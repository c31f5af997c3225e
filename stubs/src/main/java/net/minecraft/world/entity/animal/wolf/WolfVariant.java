// Stand-in for the host: a wolf's coat, referred to by its id.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record WolfVariant(Identifier id) {
    public static Holder<WolfVariant> holder(Identifier id) {
        return new Holder.Reference<>(ResourceKey.create(Registries.<WolfVariant>key("wolf_variant"), id), new WolfVariant(id));
    }
}
