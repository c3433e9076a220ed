// Stand-in for Minecraft: net.minecraft.world.item.component.Consumable, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds) {
    public static Builder builder() { return new Builder(); }

    /** The entity used up one of the stack: a player eats its food, and one is taken unless the entity has infinite materials. */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof Player player) player.getFoodData().eat(food);
        stack.consume(1, entity);
        return stack;
    }

    public static class Builder {
        private float consumeSeconds = 1.6F;

        public Builder consumeSeconds(float consumeSeconds) {
            this.consumeSeconds = consumeSeconds;
            return this;
        }

        public Consumable build() { return new Consumable(consumeSeconds); }
    }
}
