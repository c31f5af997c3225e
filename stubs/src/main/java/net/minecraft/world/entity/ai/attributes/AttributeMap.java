// Stand-in for the host: the attributes an entity has.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

import org.jspecify.annotations.Nullable;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(Map<Holder<Attribute>, Double> baseValues) {
        baseValues.forEach((attribute, value) -> instances.put(attribute, new AttributeInstance(attribute, value)));
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute);
    }

    /**
     * Finds only attributes given to the constructor; Minecraft's map creates one on request if
     * the entity's supplier defines it.
     */
    public @Nullable AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute);
    }

    public void assignAllValues(AttributeMap other) {
        other.instances.forEach((attribute, instance) -> {
            AttributeInstance mine = instances.get(attribute);
            if (mine != null) {
                mine.replaceFrom(instance);
            }
        });
    }
}
