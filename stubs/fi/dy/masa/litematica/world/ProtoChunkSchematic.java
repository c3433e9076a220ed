// Stand-in for Litematica: fi.dy.masa.litematica.world.ProtoChunkSchematic, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The chunk a schematic is placed into before it joins the schematic world; it writes through to that chunk. */
public class ProtoChunkSchematic {
    private final ChunkSchematic wrapped;

    public ProtoChunkSchematic(ChunkSchematic wrapped) {
        this.wrapped = wrapped;
    }

    public ChunkSchematic getWrapped() {
        return wrapped;
    }

    public @Nullable BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        return wrapped.setBlockState(pos, state, flags);
    }
}
