/*
 * Radio torch variant that creates a TileEntityRadioTorchReader and uses the same value-provider
 * attachment rule as the controller. Its look-at overlay lists the channel and name pairs that are
 * configured.
 */
package com.selnera.blocks.network;

import com.selnera.interfaces.ILookOverlay;
import com.selnera.tileentity.network.RadioTargets;
import com.selnera.tileentity.network.TileEntityRadioTorchReader;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class RadioTorchReader extends RadioTorchBase {

	public RadioTorchReader(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityRadioTorchReader(pos, state);
	}

	@Override
	protected boolean canAttachTo(LevelReader level, BlockPos supportPos,
						   BlockState support, Direction facing) {
		// Placement depends only on whether RadioTargets finds a value provider at the support
		// position.
		return RadioTargets.valueProvider(level, supportPos) != null;
	}

	@Override
	public ILookOverlay.Data getLookOverlay(Level level, BlockPos pos, Player player) {
		// No overlay is shown unless this block entity is a reader torch.
		if (!(level.getBlockEntity(pos) instanceof TileEntityRadioTorchReader torch)) return null;
		List<String> lines = new ArrayList<>();
		// Scans a fixed eight slots, so both the channels and names arrays must hold at least
		// eight entries. A slot is listed only when both its channel and its name are non-empty.
		// For example, slot 3 with channel "a" and name "x" becomes the line "a: x" after the
		// color prefix, while a slot that has a channel but no name is skipped.
		for (int i = 0; i < 8; i++) {
			if (torch.channels[i] == null || torch.channels[i].isEmpty()) continue;
			if (torch.names[i] == null || torch.names[i].isEmpty()) continue;
			lines.add("&[5636095&]" + torch.channels[i] + ": " + torch.names[i]);
		}
		return new ILookOverlay.Data(this.getName().getString(),
				16776960, 4210688, lines);
	}
}
