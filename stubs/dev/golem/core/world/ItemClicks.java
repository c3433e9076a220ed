// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ItemClicks, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

/** Right clicks with an item in hand, before the item's own use. */
public final class ItemClicks {
    private static final List<BiFunction<Player, InteractionHand, InteractionResult>> CLICK = new CopyOnWriteArrayList<>();

    private ItemClicks() {}

    public static void register(BiFunction<Player, InteractionHand, InteractionResult> listener) { CLICK.add(listener); }

    /** Run by the host on a click: the first result other than PASS, else PASS. */
    public static InteractionResult clicked(Player player, InteractionHand hand) {
        for (BiFunction<Player, InteractionHand, InteractionResult> l : CLICK) {
            InteractionResult result = l.apply(player, hand);
            if (result != InteractionResult.PASS) return result;
        }
        return InteractionResult.PASS;
    }
}
