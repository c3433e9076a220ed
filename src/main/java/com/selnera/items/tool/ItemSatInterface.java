package com.selnera.items.tool;

import com.selnera.inventory.container.HeldItemMenu;
import com.selnera.inventory.container.ModMenus;
import com.selnera.items.IItemControlReceiver;
import com.selnera.items.machine.ItemSatChip;
import com.selnera.saveddata.SatelliteSavedData;
import com.selnera.saveddata.satellites.Satellite;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The satellite coordinate interface: its screen sends coordinates to the satellite on the
 * chip's frequency, which then acts on them (a laser strike, a delivery and the like). Using it
 * opens the coordinate screen on the client and, on the server, the interface's menu, whose
 * container id the coordinates packet names.
 */
public class ItemSatInterface extends ItemSatChip implements IItemControlReceiver {

	/** Opens the coordinate screen on the client; set by the client. */
	public static Consumer<Player> OPEN_SCREEN = player -> { };

	public ItemSatInterface(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (level.isClientSide()) OPEN_SCREEN.accept(player);
		else HeldItemMenu.open(player, hand, ModMenus.SATELLITE_INTERFACE, player.getItemInHand(hand).getHoverName());
		return InteractionResult.SUCCESS;
	}

	/** The coordinates the screen sends: x and z, and y when one was given. */
	@Override
	public void receiveControl(Player player, ItemStack stack, CompoundTag keys) {
		if (!keys.contains("x") || !keys.contains("z")) return;
		setCoordinates(player, stack, keys.getIntOr("x", 0), keys.getIntOr("y", Integer.MIN_VALUE), keys.getIntOr("z", 0));
	}

	/** Hands the coordinates to the linked satellite; {@code y} is {@link Integer#MIN_VALUE} when none was given. */
	public void setCoordinates(Player player, ItemStack stack, int x, int y, int z) {
		if (!(player.level() instanceof ServerLevel level)) return;
		Satellite sat = SatelliteSavedData.get(level).getSatFromFreq(getFreq(stack));
		if (sat == null) return;
		sat.onCoordAction(level, player, x, y == Integer.MIN_VALUE ? level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE, x, z) : y, z);
		SatelliteSavedData.get(level).setDirty();
	}
}
