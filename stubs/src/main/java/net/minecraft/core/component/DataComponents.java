// Stand-in for the host: the component types the mod and the mobs use.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.wolf.WolfVariant;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.alchemy.PotionContents;

public final class DataComponents {
    /**
     * This stub gives potion contents no codec, so codec() returns null; the game's type has one
     * and can be saved.
     */
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", null);
    public static final DataComponentType<DyeColor> SHEEP_COLOR = register("sheep/color", DyeColor.CODEC);
    public static final DataComponentType<Holder<WolfVariant>> WOLF_VARIANT = register("wolf/variant",
            Identifier.CODEC.xmap(WolfVariant::holder, holder -> holder.value().id()));
    public static final DataComponentType<DyeColor> WOLF_COLLAR = register("wolf/collar", DyeColor.CODEC);

    private DataComponents() {
    }

    public static void bootstrap() {
    }

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        DataComponentType<T> type = new DataComponentType<>(codec);
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(Identifier.withDefaultNamespace(name), type);
        return type;
    }
}
