package com.selnera.blockentity.machine.pile;

import com.selnera.blocks.machine.pile.BlockGraphite;
import com.selnera.blocks.machine.pile.BlockGraphiteDrilled;
import com.selnera.blocks.machine.pile.BlockGraphiteRod;
import com.selnera.handler.neutron.NeutronRay;
import com.selnera.handler.neutron.PileNeutronReceiver;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A neutron ray cast by a pile block: it runs from the block's centre through the pile's graphite
 * for up to {@link #RANGE} blocks and hands its neutrons to the first receiver it reaches. A rod
 * that is pushed in, or any block that is no graphite, stops it.
 */
public record PileRay(BlockPos source, Vec3 direction, int flux) implements NeutronRay {

    public static final int RANGE = 5;

    /** A ray from {@code source} along the x axis, turned by the three angles in radians. */
    public static PileRay turned(BlockEntity source, float roll, float yaw, float pitch, int flux) {
        return new PileRay(source.getBlockPos(), new Vec3(1, 0, 0).xRot(roll).yRot(yaw).zRot(pitch), flux);
    }

    @Override
    public void travel(ServerLevel level) {
        Vec3 start = Vec3.atCenterOf(source);
        BlockPos last = source;
        for (double step = 0.5; step <= RANGE; step += 0.5) {
            BlockPos pos = BlockPos.containing(start.add(direction.scale(step)));
            if (pos.equals(last)) continue;
            last = pos;
            if (!level.isLoaded(pos)) return;
            if (level.getBlockEntity(pos) instanceof PileNeutronReceiver receiver) {
                receiver.absorbNeutrons(flux);
                return;
            }
            BlockState state = level.getBlockState(pos);
            Block block = state.getBlock();
            if (block instanceof BlockGraphiteRod && !state.getValue(BlockGraphiteDrilled.OUT)) return;
            if (!(block instanceof BlockGraphite) && !(block instanceof BlockGraphiteDrilled)) return;
        }
    }
}
