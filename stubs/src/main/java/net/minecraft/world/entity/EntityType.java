// Stand-in for the host: an entity type with its size, base attributes and navigation.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Keeps the size, fire immunity, base attribute values and navigation factory a Builder held at
 * build(); create passes this type and the level to the factory, and the registry key yields the
 * id, translation key and tag test.
 */
public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final Map<Holder<Attribute>, Double> attributes;
    private final Function<Mob, PathNavigation> navigation;

    private EntityType(Builder<T> builder) {
        factory = builder.factory;
        width = builder.width;
        height = builder.height;
        fireImmune = builder.fireImmune;
        attributes = builder.attributes;
        navigation = builder.navigation;
    }

    public @Nullable T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    public Identifier id() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this);
    }

    public Component getDescription() {
        return Component.translatable("entity." + id().getNamespace() + "." + id().getPath());
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tag.contains(id());
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** The type's own base attribute values, over those every living entity has. */
    public Map<Holder<Attribute>, Double> attributes() {
        return attributes;
    }

    public PathNavigation createNavigation(Mob mob) {
        return navigation.apply(mob);
    }

    @Override
    public String toString() {
        return String.valueOf(id());
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private final Map<Holder<Attribute>, Double> attributes = new LinkedHashMap<>();
        private Function<Mob, PathNavigation> navigation = GroundPathNavigation::new;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped in this stub, unlike Minecraft, where the entity type keeps its
         * mob category.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> fireImmune() {
            fireImmune = true;
            return this;
        }

        /**
         * This method and updateInterval store nothing in this stub, unlike Minecraft, where the
         * type keeps both values.
         */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        public Builder<T> attribute(Holder<Attribute> attribute, double value) {
            attributes.put(attribute, value);
            return this;
        }

        public Builder<T> navigation(Function<Mob, PathNavigation> navigation) {
            this.navigation = navigation;
            return this;
        }

        public EntityType<T> build() {
            return new EntityType<>(this);
        }
    }
}
