package com.selnera.inventory;

import com.selnera.tileentity.machine.TileEntityMachineRadarNT;
import com.selnera.blockentity.machine.RadarScreenBlockEntity;
import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.util.ChunkUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class SpectatorMenus {
    private SpectatorMenus() {}

    /** Opens the interface of the clicked block for a spectator. Folded multiblock cells resolve
     * to their owner and radar screens to their linked radar, whose map is opened. */
    public static boolean open(ServerPlayer player, Level level, BlockPos clicked) {
        BlockPos pos = clicked;
        // Folded multiblock cells hold no menu themselves; their owner's position is used instead.
        if (MultiblockSurface.isFoldedCell(level.getBlockState(clicked))) {
            // Refuse when the cell's owner cannot be resolved.
            MultiblockCoreBlock.FoldedOwner owner = MultiblockCoreBlock.ownerOf(level, clicked);
            if (owner == null) return false;
            pos = owner.pos();
        }
        // Only loaded chunks are consulted, so clicking never forces a chunk load.
        BlockEntity entity = ChunkUtil.blockEntityIfLoaded(level, pos);
        if (entity instanceof RadarScreenBlockEntity screen) {
            BlockPos radar = screen.linkedRadar();
            if (radar == null) return false;
            entity = ChunkUtil.blockEntityIfLoaded(level, radar);
            // A screen whose link points at something other than a loaded radar opens nothing.
            if (!(entity instanceof TileEntityMachineRadarNT)) return false;
        }
        if (entity instanceof TileEntityMachineRadarNT radar) return radar.openMap(player);
        /* Only HBM block entities are opened. */
        if (entity instanceof MenuProvider menu && "hbm".equals(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(entity.getType()).getNamespace())) {
            /* Containers with a pending loot table are not opened, but the request counts as handled. */
            if (entity instanceof RandomizableContainer randomizable
                    && randomizable.getLootTable() != null) return true;
            // The electrolyser opens whichever of its menus is currently selected rather than its
            // default provider menu.
            if (entity instanceof TileEntityMachineElectrolyser electrolyser) electrolyser.selectedMenu().open(player, electrolyser);
            else BlockMenus.open(player, menu);
            return true;
        }
        return false;
    }
}
