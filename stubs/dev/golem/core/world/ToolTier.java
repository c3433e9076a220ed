// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ToolTier, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.function.Supplier;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/** A tool material; repairs may be null for tools that cannot be repaired. */
public record ToolTier(int level, int uses, float speed, float attackDamageBonus, int enchantmentValue,
                       @Nullable Supplier<TagKey<Item>> repairs) {

    public static ToolTier of(int level, int uses, float speed, float attackDamageBonus, int enchantmentValue, Supplier<TagKey<Item>> repairs) {
        return new ToolTier(level, uses, speed, attackDamageBonus, enchantmentValue, repairs);
    }
}
