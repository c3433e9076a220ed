package com.selnera.inventory.container;

import com.selnera.inventory.ModMenus;
import com.selnera.tileentity.machine.storage.CrateType;
import com.selnera.tileentity.machine.storage.TileEntityCrate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

/** A block crate of any tier: its slots in rows, then the player inventory. */
public class ContainerCrate extends ContainerCrateBase {

    private final CrateType type;

    public ContainerCrate(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, resolve(playerInventory, pos) instanceof TileEntityCrate crate ? crate : null);
    }

    private ContainerCrate(int containerId, Inventory playerInventory, @Nullable TileEntityCrate crate) {
        this(containerId, playerInventory, crate, crate != null ? crate.crateType : CrateType.IRON);
    }

    private ContainerCrate(int containerId, Inventory playerInventory, @Nullable TileEntityCrate crate, CrateType type) {
        super(ModMenus.CRATE.get(), containerId, crate, type.slots);
        this.type = type;
        layout(this, playerInventory, type);
    }

    /** The crate's slots in rows (thirteen wide for the desh crate, nine otherwise), the player inventory centred below. */
    static void layout(ContainerCrateBase menu, Inventory playerInventory, CrateType type) {
        menu.crateGrid(playerInventory, type.guiWidth > 176 ? 13 : 9, (type.guiWidth - 160) / 2, type.guiHeight - 82);
    }

    public CrateType getCrateType() {
        return type;
    }
}
