/*
 * Radio torch variant that creates a TileEntityRadioTorchController. It can only be attached to a
 * block that RadioTargets reports as a value provider. Its look-at overlay shows the single
 * channel it uses.
 */
package com.selnera.blocks.network;

import com.selnera.interfaces.ILookOverlay;
import com.selnera.tileentity.network.RadioTargets;
import com.selnera.tileentity.network.TileEntityRadioTorchController;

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

public final class RadioTorchController extends RadioTorchBase {

	public RadioTorchController(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new TileEntityRadioTorchController(pos, state);
	}

	@Override
	protected boolean canAttachTo(LevelReader level, BlockPos supportPos,
						   BlockState support, Direction facing) {
		// Only the support position matters: placement is allowed when valueProvider returns
		// non-null, whatever the support state or facing.
		return RadioTargets.valueProvider(level, supportPos) != null;
	}

	@Override
	public ILookOverlay.Data getLookOverlay(Level level, BlockPos pos, Player player) {
		// No overlay is shown when the block entity is missing or has another type.
		if (!(level.getBlockEntity(pos) instanceof TileEntityRadioTorchController torch)) return null;
		List<String> lines = new ArrayList<>();
		// The frequency line is added only for a non-empty channel; otherwise the overlay shows
		// just the title.
		if (torch.channel != null && !torch.channel.isEmpty()) {
			lines.add("&[5636095&]Freq: " + torch.channel);
		}
		// The title is the block's display name; the two integers are the same overlay color
		// arguments the reader torch uses.
		return new ILookOverlay.Data(this.getName().getString(),
				16776960, 4210688, lines);
	}
}
