// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ItemFirstUse, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

/** Item uses on blocks that run before the block's own use. */
public final class ItemFirstUse {
    private static final List<FirstUse> FIRST = new CopyOnWriteArrayList<>();
    private static final List<BlockClick> CLICKS = new CopyOnWriteArrayList<>();
    private static final List<Predicate<ItemStack>> SNEAK_BYPASS = new CopyOnWriteArrayList<>();

    private ItemFirstUse() {}

    @FunctionalInterface
    public interface FirstUse {
        InteractionResult useFirst(ItemStack stack, UseOnContext context);
    }

    @FunctionalInterface
    public interface BlockClick {
        InteractionResult click(Player player, InteractionHand hand, BlockHitResult hit);
    }

    public static void register(FirstUse use) { FIRST.add(use); }

    public static void registerBlockClick(BlockClick click) { CLICKS.add(click); }

    /** Items that still get their first use while the player sneaks. */
    public static void sneakBypass(Predicate<ItemStack> items) { SNEAK_BYPASS.add(items); }

    /** Run by the host before the block is used: the first result other than PASS (and TRY_WITH_EMPTY_HAND for clicks), else PASS. */
    public static InteractionResult used(Player player, InteractionHand hand, BlockHitResult hit) {
        for (BlockClick c : CLICKS) {
            InteractionResult r = c.click(player, hand, hit);
            if (r != InteractionResult.PASS && r != InteractionResult.TRY_WITH_EMPTY_HAND) return r;
        }
        ItemStack stack = player.getItemInHand(hand);
        if (player.isShiftKeyDown() && SNEAK_BYPASS.stream().noneMatch(p -> p.test(stack))) return InteractionResult.PASS;
        for (FirstUse f : FIRST) {
            InteractionResult r = f.useFirst(stack, new UseOnContext(player, hand, hit));
            if (r != InteractionResult.PASS) return r;
        }
        return InteractionResult.PASS;
    }
}
