package com.selnera.items.special;

import com.selnera.items.food.ConsumableTreatment;
import com.selnera.items.food.ConsumableTreatments;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * A consumable whose effects are its data-driven treatment ({@link ConsumableTreatments}): a use
 * rule runs when the item is used, a consume rule once it is eaten or drunk. Without a rule it
 * behaves as a plain item.
 */
public class ItemConsumable extends ItemCustomLore {

    /** The consumable's name, its registry path; null where none was given. */
    public final @Nullable String name;

    public ItemConsumable(Properties properties) {
        this(properties, null);
    }

    public ItemConsumable(Properties properties, @Nullable String name) {
        super(properties);
        this.name = name;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        InteractionResult treated = ConsumableTreatments.use(player.getItemInHand(hand), level, player, hand);
        return treated != null ? treated : super.use(level, player, hand);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // The rule is looked up before the stack is used up, so the last item of a stack still counts.
        ConsumableTreatment rule = ConsumableTreatments.forStack(stack);
        ItemStack rest = super.finishUsingItem(stack, level, entity);
        ConsumableTreatments.consumed(rule, this, level, entity);
        return rest;
    }
}
