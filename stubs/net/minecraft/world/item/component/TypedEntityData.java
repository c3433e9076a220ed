// Stand-in for Minecraft: net.minecraft.world.item.component.TypedEntityData, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

/** Saved data of an entity or block entity, with the type it belongs to. */
public record TypedEntityData<IdType>(IdType type, CompoundTag tag) {
}
