// Stand-in for WTHIT: mcp.mobius.waila.api.IBlockAccessor, which no registry serves. Only what the mod calls.
package mcp.mobius.waila.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The looked-at block on the client, with the data the server sent for it. */
public interface IBlockAccessor {
    Level getLevel();

    BlockPos getPosition();

    BlockState getBlockState();

    BlockHitResult getBlockHitResult();

    IDataReader getData();
}
