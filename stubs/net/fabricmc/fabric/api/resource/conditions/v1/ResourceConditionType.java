// Stand-in for Fabric: net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditionType, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.resource.conditions.v1;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;

/** A kind of resource condition: its id and its codec. */
public record ResourceConditionType<T extends ResourceCondition>(Identifier id, MapCodec<T> codec) {
    public static <T extends ResourceCondition> ResourceConditionType<T> create(Identifier id, MapCodec<T> codec) {
        return new ResourceConditionType<>(id, codec);
    }
}
