// Stand-in for Minecraft: net.minecraft.world.item.SpawnEggItem, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.component.TypedEntityData;
import org.jspecify.annotations.Nullable;

/** An egg that spawns the entity its stack's entity data names. */
public class SpawnEggItem extends Item {
    public SpawnEggItem(Properties properties) { super(properties); }

    public @Nullable EntityType<?> getType(ItemStack stack) {
        TypedEntityData<EntityType<?>> data = stack.get(DataComponents.ENTITY_DATA);
        return data != null ? data.type() : null;
    }
}
