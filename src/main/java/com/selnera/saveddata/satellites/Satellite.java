package com.selnera.saveddata.satellites;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A satellite in orbit on one frequency of a level. Each kind decides what it does when it
 * reaches orbit, when a part is delivered to it, when a designator points it somewhere and when it
 * is sent a text command; by default it does nothing.
 */
public abstract class Satellite {

	private int targetX;
	private int targetZ;
	private DataComponentMap carried = DataComponentMap.EMPTY;
	/** Answers to commands, oldest first, until the sender reads them. */
	private final List<String> replies = new ArrayList<>();

	public abstract SatelliteType kind();

	/** Puts the satellite launched as {@code stack} into orbit on {@code freq}, or feeds it to the one already there. */
	public static void orbit(ServerLevel level, ItemStack stack, int freq, double x, double y, double z) {
		XSatelliteRegistry.orbit(level, stack, freq, x, y, z);
	}

	public int targetX() {
		return targetX;
	}

	public int targetZ() {
		return targetZ;
	}

	/** Points the satellite at a column. */
	public void aim(int x, int z) {
		this.targetX = x;
		this.targetZ = z;
	}

	public DataComponentMap carried() {
		return carried;
	}

	/** Data components taken over from the launched stack. */
	public void carry(DataComponentMap components) {
		this.carried = components;
	}

	/** The satellite has reached orbit above the launch position. */
	public void onOrbit(ServerLevel level, double x, double y, double z) {
	}

	public void enterOrbit(ServerLevel level, double x, double y, double z) {
		onOrbit(level, x, y, z);
	}

	/** A later launch on the same frequency brought a part to this satellite. */
	public void onPartDelivered(ServerLevel level, ItemStack stack) {
	}

	public void receivePart(ServerLevel level, ItemStack stack) {
		onPartDelivered(level, stack);
	}

	/** A designator pointed the satellite at a block; by default it aims there. */
	public void onCoordAction(ServerLevel level, Player player, int x, int y, int z) {
		aim(x, z);
	}

	/** Runs once per server tick while the satellite is in orbit. */
	public void tick(ServerLevel level) {
	}

	/** Handles a text command, words split by spaces; "aim x z" is understood by every kind. */
	public void command(ServerLevel level, String line) {
		String[] tokens = line.trim().split("\\s+");
		if (tokens.length == 0 || tokens[0].isEmpty()) return;
		if (tokens[0].equals("aim") && tokens.length == 3) {
			try {
				aim(Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]));
				reply(targetX + ";" + targetZ);
			} catch (NumberFormatException e) {
				reply("");
			}
			return;
		}
		kindCommand(level, tokens);
	}

	/** Commands of this kind; the first token is the command. */
	protected void kindCommand(ServerLevel level, String[] tokens) {
	}

	protected void reply(String text) {
		replies.add(text);
	}

	/** The oldest unread answer, or null. */
	public String nextReply() {
		return replies.isEmpty() ? null : replies.removeFirst();
	}

	/** The index a command names, or -1 when it is no number within {@code 0..size-1}. */
	protected static int index(String token, int size) {
		try {
			int index = Integer.parseInt(token);
			return index >= 0 && index < size ? index : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
