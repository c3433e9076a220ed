// Stand-in for AE2: appeng.me.cluster.implementations.CraftingCPUCluster, which no registry serves. Only what the mod calls.
package appeng.me.cluster.implementations;

import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.crafting.execution.CraftingCpuLogic;

import net.minecraft.world.level.block.entity.BlockEntity;

/** A formed crafting CPU: its blocks, led by a core block, and its job. */
public class CraftingCPUCluster {
    public final CraftingCpuLogic craftingLogic = new CraftingCpuLogic();
    private final CraftingBlockEntity core;
    private boolean destroyed;

    public CraftingCPUCluster(CraftingBlockEntity core) {
        this.core = core;
    }

    private CraftingBlockEntity getCore() {
        return core;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Breaks the CPU up (a block of it was removed). */
    public void destroy() {
        destroyed = true;
    }

    /** The block that holds the CPU's materials (the mod's storage mixins add this member). */
    public BlockEntity craftingInventoryAnchor() {
        return getCore();
    }
}
