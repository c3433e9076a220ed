// Stand-in for techreborn.blockentity (another mod): techreborn.blockentity.cable.CableBlockEntity, which no registry serves. Only what the mod calls.
package techreborn.blockentity.cable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A Tech Reborn cable. */
public class CableBlockEntity extends BlockEntity implements com.selnera.fabric.energy.TechRebornCable {
    public CableBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // The loaders' compile-time interface injection (TechRebornCable); the mod's mixin replaces these at run time.
    public com.selnera.fabric.energy.TechRebornEnergy.Component hbm$component() { throw new AbstractMethodError("CableBlockEntity.hbm$component: supplied by the mod's mixin"); }
    public void hbm$component(com.selnera.fabric.energy.TechRebornEnergy.Component value) { throw new AbstractMethodError("CableBlockEntity.hbm$component: supplied by the mod's mixin"); }
    public long hbm$transferRate() { throw new AbstractMethodError("CableBlockEntity.hbm$transferRate: supplied by the mod's mixin"); }
}
