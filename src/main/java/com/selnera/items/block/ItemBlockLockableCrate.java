package com.selnera.items.block;

import dev.golem.core.world.CompatBlockItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** A lockable crate's item, such as the safe: it keeps its contents and lock and, held, can be opened with the key. */
public class ItemBlockLockableCrate extends CompatBlockItem {

    public final int slots;

    public ItemBlockLockableCrate(Block block, Item.Properties properties, int slots) {
        super(block, properties);
        this.slots = slots;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        InteractionResult held = CrateHeldOpening.beforePlace(context);
        return held != null ? held : super.useOn(context);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return CrateHeldOpening.use(level, player, hand);
    }
}
