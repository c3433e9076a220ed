/*
 * Using the item on the server opens a ContainerBook menu of the BOOK menu type, titled with the
 * held stack's hover name; every use reports SUCCESS.
 */
package com.selnera.items.special;

import com.selnera.inventory.ModMeleeKitMenus;
import com.selnera.inventory.container.ContainerBook;

import dev.golem.core.gui.Menus;
import dev.golem.core.world.CompatItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The book of ...: opened, it shows its crafting page. */
public class ItemBook extends CompatItem {

    public ItemBook(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        // Only the server opens the menu; the client reaches the same SUCCESS result without one.
        if (player instanceof ServerPlayer serverPlayer) {
            // The hand is passed along with the provider, and the title follows any rename of the
            // held stack.
            Menus.openWithHand(serverPlayer, new SimpleMenuProvider(
                    (id, inventory, p) -> new ContainerBook(ModMeleeKitMenus.BOOK.get(), id, inventory),
                    player.getItemInHand(hand).getHoverName()), hand);
        }
        return InteractionResult.SUCCESS;
    }
}
