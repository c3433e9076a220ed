/*
 * Block item for a storage crate that keeps its CrateType and passes both kinds of use to
 * CrateHeldOpening. Used on a block, the helper can take over the click before any placement
 * happens; used in the air, the helper alone decides the result.
 */
package com.selnera.items.block;

import com.selnera.tileentity.machine.storage.CrateType;

import dev.golem.core.world.CompatBlockItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** A storage crate's item: it keeps the crate's contents and, held, can be opened where it is. */
public class ItemBlockStorageCrate extends CompatBlockItem {

    private final CrateType type;

    public ItemBlockStorageCrate(Block block, Item.Properties properties, CrateType type) {
        super(block, properties);
        this.type = type;
    }

    public CrateType crateType() {
        return type;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // A null from beforePlace means the helper left the click alone, and only then does normal
        // block placement run.
        InteractionResult held = CrateHeldOpening.beforePlace(context);
        return held != null ? held : super.useOn(context);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // There is no fallback to the base item's use, so whatever the helper returns is final.
        return CrateHeldOpening.use(level, player, hand);
    }
}
