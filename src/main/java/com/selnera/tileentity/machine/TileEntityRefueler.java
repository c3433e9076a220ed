/*
 * On each server tick, registers the block behind as its one fluid input. While the tank holds
 * fluid, it offers it slot by slot to each player in the block in front and the block above it,
 * until the tank runs dry. A successful fill keeps an operating timer alive for 10 ticks. The
 * resulting isOperating flag is sent to clients, where it drives an eased fill level and splash
 * particles. Only the tank is saved.
 */
package com.selnera.tileentity.machine;

import java.util.List;

import com.selnera.api.fluidmk2.IFillableItem;
import com.selnera.api.fluidmk2.IFluidStandardReceiverMK2;
import com.selnera.blocks.machine.BlockRefueler;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;
import com.selnera.tileentity.TilePort;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Refueler: takes fluid from the pipe behind it and pours up to 100 mB a tick into the fillable
 * items (jetpacks, armour tanks, canisters) of the players standing in front of it.
 */
public class TileEntityRefueler extends TileEntityLoadedBase implements IFluidStandardReceiverMK2 {

	public static final int TRANSFER = 100;

	/**
	 * Typed to kerosene when built, holding up to 100,000 mB.
	 */
	public final FluidTankNTM tank = new FluidTankNTM(Fluids.KEROSENE, 100_000);
	public boolean isOperating;
	public double fillLevel;
	public double prevFillLevel;
	private int operatingTime;

	public TileEntityRefueler(BlockPos pos, BlockState state) {
		super(ModBlockEntities.REFUELER.get(), pos, state);
	}

	private Direction facing() {
		return getBlockState().getValue(BlockRefueler.FACING);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityRefueler te) {
		Direction back = te.facing().getOpposite();
		// Rebuilt each tick from the current facing, so the input always sits directly behind the
		// block.
		te.setupFluidPorts(new TilePort.PortDef[] {TilePort.PortDef.make(pos.getX() + back.getStepX(), pos.getY(), pos.getZ() + back.getStepZ(), ForgeDirection.getOrientation(back))});
		boolean worked = false;
		if(te.tank.getFill() > 0) {
			BlockPos front = pos.relative(te.facing());
			// The front block grown upward by one, so it spans the front block and the one above
			// it.
			List<Player> players = level.getEntitiesOfClass(Player.class, new AABB(front).expandTowards(0, 1, 0));
			for(Player player : players) {
				// Each slot can take up to TRANSFER, so one player with several fillable items can
				// draw more than 100 mB in a tick. The loop stops once the tank is empty.
				for(int i = 0; i < player.getInventory().getContainerSize() && te.tank.getFill() > 0; i++) {
					worked |= te.fill(player.getInventory().getItem(i));
				}
			}
		}
		// A fill at tick 0 sets 10, and ticks without a fill count down 9, 8 … 0. isOperating is
		// true for ticks 0 to 9.
		te.operatingTime = worked ? 10 : Math.max(0, te.operatingTime - 1);
		te.isOperating = te.operatingTime > 0;
		te.networkPackNT(25);
	}

	private boolean fill(ItemStack stack) {
		// Items that cannot be filled, or refuse this fluid type, are skipped without touching the
		// tank.
		if(!(stack.getItem() instanceof IFillableItem item) || !item.acceptsFluid(tank.getTankType(), stack)) return false;
		int offer = Math.min(TRANSFER, tank.getFill());
		// tryFill returns the part not taken, and only offer - left is drained. For example, offer
		// 100 with 30 left drains 70.
		int left = item.tryFill(tank.getTankType(), offer, stack);
		if(left >= offer) return false;
		tank.setFill(tank.getFill() - (offer - left));
		return true;
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, TileEntityRefueler te) {
		te.prevFillLevel = te.fillLevel;
		double target = te.isOperating ? 1.0 : 0.0;
		// Eases 10% of the remaining gap each tick, so starting from 0 it goes 0.1, 0.19, 0.271
		// toward 1.
		te.fillLevel += (target - te.fillLevel) * 0.1;
		// Roughly one tick in four, a splash spawns 0.6 blocks out from the centre on the front
		// side.
		if(te.isOperating && level.getRandom().nextInt(4) == 0) {
			Direction front = te.facing();
			level.addParticle(ParticleTypes.SPLASH, pos.getX() + 0.5 + front.getStepX() * 0.6, pos.getY() + 0.5, pos.getZ() + 0.5 + front.getStepZ() * 0.6, 0, 0, 0);
		}
	}

	@Override public FluidTankNTM[] getReceivingTanks() { return new FluidTankNTM[] {tank}; }
	@Override public FluidTankNTM[] getAllTanks() { return new FluidTankNTM[] {tank}; }

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		tank.serialize(buf);
		// isOperating is sent to clients but not saved.
		buf.writeBoolean(isOperating);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		tank.deserialize(buf);
		isOperating = buf.readBoolean();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		tank.writeToNBT(out, "t");
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		tank.readFromNBT(in, "t");
	}
}
