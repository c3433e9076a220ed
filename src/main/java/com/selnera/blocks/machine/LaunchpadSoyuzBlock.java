/*
 * The Soyuz launchpad core block. When placing cells it turns every non-zero kind into an anchor
 * cell whose segment equals that kind. Static helpers give each part's anchor offset from the core
 * and pick which part owns a chunk section. Removing the core also drops its entry from
 * SoyuzRenderSavedData when that data exists.
 */
package com.selnera.blocks.machine;

import com.selnera.blockentity.machine.LaunchpadSoyuzBlockEntity;
import com.selnera.blocks.ModBlockEntities;
import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.TickingEntityBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockMaskTable;
import com.selnera.capability.CapabilityBlock;
import com.selnera.capability.MachineCaps;
import com.selnera.saveddata.SoyuzRenderSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class LaunchpadSoyuzBlock extends MultiblockCoreBlock implements TickingEntityBlock, CapabilityBlock {

    public LaunchpadSoyuzBlock(Properties props) {
        super(props);
    }

    @Override
    protected BlockState cellStateOfKind(int kind, Direction facing, int digit) {
        // Kind 0 falls back to the parent's ordinary cell. Any other kind must be 1 to 3, the
        // SEGMENT range, or setValue fails.
        if (kind == 0) return super.cellStateOfKind(kind, facing, digit);
        return ModBlocks.LAUNCHPAD_SOYUZ_ANCHOR.get()
                .defaultBlockState()
                .setValue(FACING, facing)
                .setValue(LaunchpadSoyuzAnchorCellBlock.SEGMENT, kind);
    }

    public static int anchorX(int part, Direction facing) {
        // Part 0 is the core at offset 0. Other parts map to mask coordinate part*16+4, so part 2
        // gives 36, which is rotated into world space by facing.
        return part == 0 ? 0 : MultiblockMaskTable.worldX(part * 16 + 4, 0, 2, facing);
    }

    public static int anchorZ(int part, Direction facing) {
        return part == 0 ? 0 : MultiblockMaskTable.worldZ(part * 16 + 4, 0, 2, facing);
    }

    /**
     * For parts 0 to 3, converts the core position plus each anchor offset to section coordinates
     * and measures the larger of the x and z section gaps. The nearest part wins, and the strict
     * less-than keeps the lower part on ties. For example, anchor section (10,5) and query (11,4)
     * give distance 1.
     */
    public static int sectionOwner(BlockPos core, Direction facing, int sectionX, int sectionZ) {
        int owner = -1;
        int owningDistance = Integer.MAX_VALUE;
        for (int part = 0; part <= 3; ++part) {
            int anchorSectionX = SectionPos.blockToSectionCoord(core.getX() + anchorX(part, facing));
            int anchorSectionZ = SectionPos.blockToSectionCoord(core.getZ() + anchorZ(part, facing));
            int distance = Math.max(
                    Math.abs(anchorSectionX - sectionX),
                    Math.abs(anchorSectionZ - sectionZ));
            if (distance < owningDistance) {
                owningDistance = distance;
                owner = part;
            }
        }
        // Callers may only ask about sections within one section of some anchor; anything farther
        // throws.
        if (owningDistance > 1) throw new IllegalStateException();
        return owner;
    }

    @Override
    protected void removedAt(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPistion) {
        // The parent's removal runs first. getExisting can return null, so no saved data is
        // created just to remove the core's entry, which is keyed by pos.asLong().
        super.removedAt(state, level, pos, movedByPistion);
        SoyuzRenderSavedData existing = SoyuzRenderSavedData.getExisting(level);
        if (existing != null) existing.remove(pos.asLong());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LaunchpadSoyuzBlockEntity(pos, state);
    }

    @Override
    public MachineCaps caps() {
        return MachineCaps.of(ModBlockEntities.LAUNCHPAD_SOYUZ).powerIn().fluidIn().items().fe();
    }
}
