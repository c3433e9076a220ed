/*
 * Intravenous bag item whose Kind, fixed at construction, decides what it trades on use. It draws
 * health into a blood bag or gives it back as healing, and it moves 100 experience points into or
 * out of a bag. Each successful use hands the player the bag in the opposite state through
 * replace, which leaves creative stacks untouched.
 */
package com.selnera;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class HbmIvBagItem extends Item {
    private final Kind kind;

    public HbmIvBagItem(Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The client reports success right away; health, experience and stack changes happen only
        // on the server.
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide) {
            return InteractionResultHolder.sidedSuccess(stack, true);
        }
        return switch (kind) {
            case EMPTY_BLOOD -> {
                // Fails when the 5-point magic hit does not land, unless the player is in creative
                // mode, where the bag fills anyway.
                if (!player.hurt(level.damageSources().magic(), 5.0F) && !player.getAbilities().instabuild) {
                    yield InteractionResultHolder.fail(stack);
                }
                yield InteractionResultHolder.success(replace(player, stack, HbmMedicalBags.IV_BLOOD.get()));
            }
            case BLOOD -> {
                player.heal(5.0F);
                yield InteractionResultHolder.success(replace(player, stack, HbmMedicalBags.IV_EMPTY.get()));
            }
            case EMPTY_XP -> {
                // Needs at least 100 total experience even in creative mode; below that, nothing
                // changes.
                if (player.totalExperience < 100) {
                    yield InteractionResultHolder.fail(stack);
                }
                player.giveExperiencePoints(-100);
                yield InteractionResultHolder.success(replace(player, stack, HbmMedicalBags.IV_XP.get()));
            }
            case XP -> {
                player.giveExperiencePoints(100);
                yield InteractionResultHolder.success(replace(player, stack, HbmMedicalBags.IV_XP_EMPTY.get()));
            }
        };
    }

    private static ItemStack replace(Player player, ItemStack stack, Item replacement) {
        // Creative players keep the stack as it is and receive no new bag.
        if (player.getAbilities().instabuild) {
            return stack;
        }
        stack.shrink(1);
        ItemStack result = new ItemStack(replacement);
        // If the used bag was the last one, the new bag takes over the hand slot. Otherwise the
        // rest stays in hand, for example 2 of a stack of 3, and the new bag goes to the
        // inventory, or is dropped if the inventory is full.
        if (stack.isEmpty()) {
            return result;
        }
        if (!player.getInventory().add(result)) {
            player.drop(result, false);
        }
        return stack;
    }

    public enum Kind {
        EMPTY_BLOOD,
        BLOOD,
        EMPTY_XP,
        XP
    }
}
