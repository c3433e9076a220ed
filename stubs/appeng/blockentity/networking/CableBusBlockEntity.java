// Stand-in for AE2: appeng.blockentity.networking.CableBusBlockEntity, which no registry serves. Only what the mod calls.
package appeng.blockentity.networking;

import appeng.api.parts.IPart;
import appeng.blockentity.AEBaseBlockEntity;
import appeng.parts.CableBusContainer;

import net.minecraft.core.Direction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A cable and the parts on it. */
public class CableBusBlockEntity extends AEBaseBlockEntity {
    private final CableBusContainer cb = new CableBusContainer();

    public CableBusBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public CableBusContainer getCableBus() {
        return cb;
    }

    public IPart getPart(Direction side) {
        return cb.getPart(side);
    }
}
