// Stand-in for Minecraft: net.minecraft.advancements.triggers.CriterionTrigger, which no registry serves. Only what the mod calls.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;

/** A kind of advancement criterion, with the codec of its conditions. */
public interface CriterionTrigger<T> {
    Codec<T> codec();
}
