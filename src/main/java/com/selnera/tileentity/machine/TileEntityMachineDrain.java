/*
 * Empties whatever fluid reaches its ports into the world, half the tank per server tick. Each
 * tick rebuilds the fluid ports from getPorts and pushes state to clients, then spills fluid. The
 * released amount is passed to FluidTrait.onRelease and Environment.releaseGas. Large spills of
 * flammable viscous liquids sometimes place an oil spill block on the ground nearby, while two
 * fluid types make the drain explode instead. The single tank is filled through the receiver
 * interface, is synced to clients, and is saved with the block.
 */
package com.selnera.tileentity.machine;

import com.selnera.api.environment.Environment;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.blocks.ModOilBlocks;
import com.selnera.inventory.fluid.FluidCombustion;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.inventory.fluid.trait.FluidReleaseType;
import com.selnera.inventory.fluid.trait.FluidTrait;
import com.selnera.lib.DirPos;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;
import dev.golem.core.world.Compat;
import dev.golem.core.world.Explosions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class TileEntityMachineDrain extends TileEntityLoadedBase implements IFluidStandardReceiverMK2 {

    /**
     * Typed as NONE until setTankType is called, so a full tank of 2000 spills at most 1000 in one
     * tick.
     */
    public final FluidTankNTM tank = new FluidTankNTM(Fluids.NONE, 2000);

    /**
     * Built from the facing on the first getPorts call and reused after that.
     */
    protected TilePort.PortDef[] cachedPorts;

    public TileEntityMachineDrain(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MACHINE_DRAIN.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineDrain te) {
        te.setupFluidPorts(te.getPorts());
        te.updatePortFIFO();
        te.networkPackNT();

        if(te.tank.getFill() > 0) {
            // These two fluids are never spilled: the drain explodes with strength 10 at its
            // centre, and the tick returns before setChanged.
            if(te.tank.getTankType() == Fluids.AMAT || te.tank.getTankType() == Fluids.ASCHRAB) {
                Explosions.explode(level, null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 10F, true, Level.ExplosionInteraction.TNT);
                return;
            }

            // Half the fill rounded down, but at least 1, so the tank always drains to empty: 2000
            // leaves 1000, then 500, and a fill of 1 spills 1 to reach 0.
            int spill = Math.max(te.tank.getFill() / 2, 1);
            te.tank.setFill(te.tank.getFill() - spill);
            FluidTrait.onRelease(level, pos, te.tank.getTankType(), FluidReleaseType.SPILL, spill);
            Environment.releaseGas(level, pos, te.tank.getTankType(), spill);

            // Oil needs a spill of at least 100, which means a fill of at least 200 before this
            // tick. It also needs a 1 in 20 roll and a fluid that is both liquid-viscous and
            // flammable.
            if(spill >= 100 && level.getRandom().nextInt(20) == 0 && FluidCombustion.isLiquidAndViscous(te.tank.getTankType()) && FluidCombustion.isFlammable(te.tank.getTankType())) {
                ForgeDirection dir = MachineCore.facing(state);
                // The ray starts 3 blocks behind the machine, opposite its facing, at block-centre
                // height.
                Vec3 start = new Vec3(pos.getX() + 0.5 - dir.offsetX * 3, pos.getY() + 0.5, pos.getZ() + 0.5 - dir.offsetZ * 3);
                // It ends 25 blocks lower with a Gaussian horizontal spread of standard deviation
                // 5, so the oil lands scattered around the drain.
                Vec3 ray = start.add(level.getRandom().nextGaussian() * 5, -25, level.getRandom().nextGaussian() * 5);
                BlockHitResult bvec = Compat.clip(level, start, ray, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);

                // Only a hit on the top face of a block counts, so the oil goes in the space above
                // that block.
                if(bvec.getType() == HitResult.Type.BLOCK && bvec.getDirection() == Direction.UP) {
                    BlockPos newPos = bvec.getBlockPos().above();
                    BlockState above = level.getBlockState(newPos);
                    // Liquids and non-replaceable blocks are left alone, and the oil block's own
                    // survival rule must hold at that spot. Flag 3 notifies neighbours and
                    // clients.
                    if(!above.liquid() && above.canBeReplaced() && ModOilBlocks.oil_spill.get().defaultBlockState().canSurvive(level, newPos)) {
                        level.setBlock(newPos, ModOilBlocks.oil_spill.get().defaultBlockState(), 3);
                    }
                }
            }
        }

        te.setChanged();
    }

    /**
     * setChanged marks the block so the new fluid type is saved.
     */
    public void setTankType(FluidType type) {
        tank.setTankType(type);
        setChanged();
    }

    public TilePort.PortDef[] getPorts() {
        // Three ports level with the machine: one block in front, and one to each side. The side
        // ports come from rotating the facing about the vertical axis both ways.
        if(cachedPorts == null) {
            ForgeDirection dir = MachineCore.facing(getBlockState());
            ForgeDirection dirb = dir.getRotation(ForgeDirection.UP);
            ForgeDirection dird = dir.getRotation(ForgeDirection.DOWN);
            int x = worldPosition.getX();
            int y = worldPosition.getY();
            int z = worldPosition.getZ();
            cachedPorts = new TilePort.PortDef[] {
                TilePort.PortDef.make(x + dir.offsetX, y, z + dir.offsetZ, dir),
                TilePort.PortDef.make(x + dirb.offsetX, y, z + dirb.offsetZ, dirb),
                TilePort.PortDef.make(x + dird.offsetX, y, z + dird.offsetZ, dird)
            };
        }
        return cachedPorts;
    }

    public DirPos[] getConPos() {
        return TilePort.PortDef.connections(getPorts());
    }

    @Override
    public boolean canConnect(FluidType type, ForgeDirection dir) {
        // Matches the ports, which are all horizontal: every side except top and bottom is
        // accepted, for any fluid type.
        return dir != ForgeDirection.UP && dir != ForgeDirection.DOWN;
    }

    @Override
    public FluidTankNTM[] getReceivingTanks() {
        return new FluidTankNTM[] {tank};
    }

    @Override
    public FluidTankNTM[] getAllTanks() {
        return new FluidTankNTM[] {tank};
    }

    @Override
    public void serialize(RegistryFriendlyByteBuf buf) {
        super.serialize(buf);
        // Tank contents follow the base fields in the client packet, and deserialize reads them
        // back in the same order.
        this.tank.serialize(buf);
    }

    @Override
    public void deserialize(RegistryFriendlyByteBuf buf) {
        super.deserialize(buf);
        this.tank.deserialize(buf);
    }

    @Override
    protected void saveData(DataOut output) {
        super.saveData(output);
        // Stored under key t, which loadData reads back.
        this.tank.writeToNBT(output, "t");
    }

    @Override
    protected void loadData(DataIn input) {
        super.loadData(input);
        this.tank.readFromNBT(input, "t");
    }
}
