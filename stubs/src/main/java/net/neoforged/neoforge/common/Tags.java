// Stand-in for the host: NeoForge's common tags the mod reads.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public final class Tags {
    private Tags() {
    }

    public static final class EntityTypes {
        public static final TagKey<net.minecraft.world.entity.EntityType<?>> BOSSES =
                TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("c", "bosses"));

        private EntityTypes() {
        }
    }
}
