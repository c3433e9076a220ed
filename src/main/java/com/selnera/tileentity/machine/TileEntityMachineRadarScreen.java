/*
 * Mirrors a linked radar's range and contact list so clients can draw them. Every 20 game ticks
 * the server tick clears its state, looks up the radar block entity at the stored position, copies
 * its range and entries, and packs the result for clients. Deserialize reads the fields back in
 * the order serialize writes them. Only the link position goes to disk, so link status and
 * contacts return after the next refresh.
 */
package com.selnera.tileentity.machine;

import java.util.ArrayList;
import java.util.List;

import com.selnera.api.entity.RadarEntry;
import com.selnera.tileentity.ModRadarUtilityBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Radar screen: shows the contacts of the radar it is linked to, copied over once a second.
 */
public class TileEntityMachineRadarScreen extends TileEntityLoadedBase {

	public BlockPos linked;
	public boolean isLinked;
	public int range;
	public final List<RadarEntry> entries = new ArrayList<>();

	public TileEntityMachineRadarScreen(BlockPos pos, BlockState state) {
		super(ModRadarUtilityBlockEntities.RADAR_SCREEN.get(), pos, state);
	}

	public static void serverTick(Level level, BlockPos pos, BlockState state, TileEntityMachineRadarScreen te) {
		// Only ticks whose game time is a multiple of 20 refresh, so the screen can trail the
		// radar by up to 19 ticks.
		if(level.getGameTime() % 20 != 0) return;
		te.entries.clear();
		// Reset first, so an unloaded chunk, a removed radar or a non-radar block leaves the
		// screen unlinked and empty.
		te.isLinked = false;
		if(te.linked != null && level.isLoaded(te.linked) && level.getBlockEntity(te.linked) instanceof TileEntityMachineRadarNT radar) {
			te.isLinked = true;
			te.range = radar.getRange();
			// Adds the radar's entry objects to this list; the list is separate, but the entries
			// themselves are shared.
			te.entries.addAll(radar.entries);
		}
		te.networkPackNT(50);
	}

	/** Links the screen to the radar at {@code radar}. */
	public void link(BlockPos radar) {
		linked = radar;
		setChanged();
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		buf.writeBoolean(isLinked);
		buf.writeInt(range);
		buf.writeVarInt(entries.size());
		for(RadarEntry entry : entries) entry.toBytes(buf);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		isLinked = buf.readBoolean();
		range = buf.readInt();
		entries.clear();
		int count = buf.readVarInt();
		for(int i = 0; i < count; i++) entries.add(new RadarEntry(buf));
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		if(linked != null) out.putLong("linked", linked.asLong());
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		// Long.MIN_VALUE marks a missing key and turns back into a null link.
		long packed = in.getLongOr("linked", Long.MIN_VALUE);
		linked = packed == Long.MIN_VALUE ? null : BlockPos.of(packed);
	}
}
