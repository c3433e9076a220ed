/*
 * Feeds WTHIT tooltips for this mod's blocks. On the server, Storage reads energy, fluid tanks and
 * readout lines from the targeted block entity. The readout lines travel as ReadoutData, using the
 * data type and codec registered in the common register. On the client, ReadoutBody prints those
 * lines, and ToCore sends the view of a folded multiblock cell to its core. Energy amounts are
 * labelled through the unit set in the client register.
 */
package com.selnera.integration.wthit;

import com.selnera.api.energymk2.EnergyHandler;
import com.selnera.blocks.multiblock.MultiblockCellBlock;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.blocks.multiblock.MultiblockSurface;
import com.selnera.integration.ProbeReadouts;
import com.selnera.inventory.fluid.tank.FluidTankAccess;
import com.selnera.inventory.fluid.tank.FluidTankNTM;
import com.selnera.util.RegistryUtil;

import java.util.List;

import mcp.mobius.waila.api.IBlockAccessor;
import mcp.mobius.waila.api.IBlockComponentProvider;
import mcp.mobius.waila.api.IClientRegistrar;
import mcp.mobius.waila.api.ICommonRegistrar;
import mcp.mobius.waila.api.IData;
import mcp.mobius.waila.api.IDataProvider;
import mcp.mobius.waila.api.IDataWriter;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.IServerAccessor;
import mcp.mobius.waila.api.ITargetRedirector;
import mcp.mobius.waila.api.ITooltip;
import mcp.mobius.waila.api.IWailaClientPlugin;
import mcp.mobius.waila.api.IWailaCommonPlugin;
import mcp.mobius.waila.api.data.EnergyData;
import mcp.mobius.waila.api.data.FluidData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;

import org.jspecify.annotations.Nullable;

public final class NTMWthitPlugin implements IWailaCommonPlugin, IWailaClientPlugin {
	@Override
	public void register(ICommonRegistrar registrar) {
		// The codec wraps and unwraps the line list, so ReadoutData is sent in the same format as
		// ProbeReadouts' lines.
		registrar.dataType(ReadoutData.TYPE, ProbeReadouts.STREAM_CODEC.map(ReadoutData::new, ReadoutData::lines));
		// Registered for BlockEntity, so Storage runs for every block entity and its own
		// capability checks decide what it adds.
		registrar.blockData(Storage.INSTANCE, BlockEntity.class);
	}

	@Override
	public void register(IClientRegistrar registrar) {
		// ToCore only redirects folded cells, so registering it for both multiblock classes leaves
		// unfolded blocks of either class untouched.
		registrar.redirect(ToCore.INSTANCE, MultiblockCellBlock.class);
		registrar.redirect(ToCore.INSTANCE, MultiblockCoreBlock.class);

		registrar.body(ReadoutBody.INSTANCE, BlockEntity.class);

		mcp.mobius.waila.api.data.EnergyData.describe("hbm").unit("HE");
	}

	private record ReadoutData(List<Component> lines) implements IData {
		static final Type<ReadoutData> TYPE = IData.createType(RegistryUtil.id("readout"));

		@Override
		public Type<ReadoutData> type() {
			return TYPE;
		}
	}

	private enum ToCore implements IBlockComponentProvider {
		INSTANCE;

		@Override
		public ITargetRedirector.@Nullable Result redirect(ITargetRedirector redirect, IBlockAccessor accessor, IPluginConfig config) {
			// A null result means no redirect, and the block is shown as looked at.
			if (!MultiblockSurface.isFoldedCell(accessor.getBlockState())) return null;
			BlockPos core = MultiblockSurface.clientCoreOf(accessor.getLevel(), accessor.getPosition());
			// A folded cell shows its core's info; without a known core it shows nothing.
			return core == null ? redirect.toNowhere() : redirect.to(accessor.getBlockHitResult().withPosition(core));
		}
	}

	private enum Storage implements IDataProvider<BlockEntity> {
		INSTANCE;

		@Override
		public void appendData(IDataWriter data, IServerAccessor<BlockEntity> accessor, IPluginConfig config) {
			BlockEntity target = accessor.getTarget();

			// Handlers with a max power of 0 are skipped, so machines with no buffer show no
			// energy bar.
			if (target instanceof EnergyHandler machine && machine.getMaxPower() > 0) {
				data.add(mcp.mobius.waila.api.data.EnergyData.TYPE, result ->
						result.add(mcp.mobius.waila.api.data.EnergyData.of(machine.getPower(), machine.getMaxPower())));
			}
			if (target instanceof FluidTankAccess tanks && tanks.tankCount() > 0) {
				data.add(FluidData.TYPE, result -> {
					// The capacity comes from tankCount, but empty tanks are skipped below, so
					// fewer entries can be added: with 3 tanks and 1 empty, 2 are listed.
					FluidData fluids = FluidData.of(FluidData.Unit.MILLIBUCKETS, tanks.tankCount());
					for (int i = 0; i < tanks.tankCount(); i++) {
						FluidTankNTM tank = tanks.tank(i);
						Fluid fluid = tank.getFluid();
						if (fluid == null) continue; // tanks without a fluid are left out
						// The tanks give no components, so an empty patch is passed; fill and max
						// are read as millibuckets, the unit declared above.
						fluids.add(fluid, DataComponentPatch.EMPTY, tank.getFill(), tank.getMaxFill());
					}
					result.add(fluids);
				});
			}

			List<Component> lines = ProbeReadouts.of(target);
			// No readout data is sent when the list is empty, so the client gets null and
			// ReadoutBody adds nothing.
			if (!lines.isEmpty()) data.addImmediate(new ReadoutData(lines));
		}
	}

	private enum ReadoutBody implements IBlockComponentProvider {
		INSTANCE;

		@Override
		public void appendBody(ITooltip tooltip, IBlockAccessor accessor, IPluginConfig config) {
			// Null when the server sent no readout for this target.
			ReadoutData data = accessor.getData().get(ReadoutData.TYPE);
			if (data != null) {
				data.lines().forEach(tooltip::addLine);
			}
		}
	}
}
