package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.network.TileEntityDiode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The cable diode's menu; it has no slots, its settings packet sets the diode's throughput and priority. */
public final class CableDiodeMenu extends BlockEntityMenu<TileEntityDiode> {

    public CableDiodeMenu(int id, Inventory inventory, BlockPos pos) {
        this(id, inventory, BlockEntityMenu.at(inventory, pos, TileEntityDiode.class));
    }

    public CableDiodeMenu(int id, Inventory inventory, TileEntityDiode diode) {
        super(ModMenus.CABLE_DIODE.get(), id, diode);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }
}
