/*
 * Each server tick first advances an outgoing transmission: it rebuilds the full text from the
 * transmit buffer with outgoing and broadcasts the character at sendingIndex. It then checks the
 * receive channel and passes any broadcast with a new time stamp to receive. The menu drives it
 * through setChannels, setTransmitLine, startSending, clearReceiveBuffer and print. networkPackNT
 * runs every tick. Saving keeps the channels, both buffers and rxLine, but not sendingIndex or
 * lastHeard.
 */
package com.selnera.tileentity.network;

import com.selnera.inventory.container.RadioTelexMenu;
import com.selnera.tileentity.ModBlockEntities;
import com.selnera.tileentity.TileEntityLoadedBase;

import dev.golem.core.data.DataIn;
import dev.golem.core.data.DataOut;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The telex: types the four lines of its transmit buffer out on its transmit channel one character
 * a tick, lines ended by {@link #EOL}, and writes the characters heard on its receive channel into
 * its receive buffer, which it can print onto paper.
 */
public class TileEntityRadioTelex extends TileEntityLoadedBase implements MenuProvider {

	public static final int LINES = 4;
	public static final char EOL = '\n';

	public String txChannel = "";
	public String rxChannel = "";
	/**
	 * Both buffers are filled with "" in the constructor, so += in receive and writeUtf never meet
	 * null.
	 */
	public final String[] txBuffer = new String[LINES];
	public final String[] rxBuffer = new String[LINES];
	/** Position in the text being sent, -1 while idle. */
	public int sendingIndex = -1;
	/**
	 * Time stamp of the last broadcast handled. It is not saved, so after a load the channel's
	 * current broadcast is received once more.
	 */
	private long lastHeard = -1;
	/**
	 * Line being written in rxBuffer. EOL can push it to LINES or past it; the scroll happens only
	 * when the next ordinary character arrives.
	 */
	private int rxLine;

	public TileEntityRadioTelex(BlockPos pos, BlockState state) {
		super(ModBlockEntities.RADIO_TELEX.get(), pos, state);
		Arrays.fill(txBuffer, "");
		Arrays.fill(rxBuffer, "");
	}

	private String outgoing() {
		// Every line, the last one included, ends in EOL. Lines "AB", "", "", "" give
		// "AB\n\n\n\n", six characters, so sending takes six ticks.
		return String.join(String.valueOf(EOL), txBuffer) + EOL;
	}

	public void serverTick() {
		if(level == null || level.isClientSide()) return;
		if(sendingIndex >= 0) {
			String text = outgoing();
			// The text is rebuilt each tick, so edits during sending change what is still to come.
			// The index advances even with no transmit channel, so the run then finishes without
			// broadcasting.
			if(sendingIndex < text.length() && !txChannel.isEmpty()) RTTYSystem.broadcast(level, txChannel, text.charAt(sendingIndex));
			// Past the last character the telex goes back to idle.
			if(++sendingIndex >= text.length()) sendingIndex = -1;
		}
		if(!rxChannel.isEmpty()) {
			RTTYSystem.RTTYChannel chan = RTTYSystem.listen(level, rxChannel);
			// Comparing time stamps keeps one broadcast from being received on every tick it stays
			// on the channel.
			if(chan != null && chan.signal != null && chan.timeStamp != lastHeard) {
				lastHeard = chan.timeStamp;
				receive(chan.signal.toString());
			}
		}
		networkPackNT(16);
	}

	/** Writes heard characters into the receive buffer; a full buffer scrolls up a line. */
	private void receive(String text) {
		for(char c : text.toCharArray()) {
			if(c == EOL) {
				// However many EOLs come in a row, the next character scrolls by only one line and
				// lands on the last line.
				rxLine++;
			} else {
				if(rxLine >= LINES) {
					System.arraycopy(rxBuffer, 1, rxBuffer, 0, LINES - 1);
					rxBuffer[LINES - 1] = "";
					rxLine = LINES - 1;
				}
				rxBuffer[rxLine] += c;
			}
		}
		setChanged();
	}

	public void setChannels(String tx, String rx) {
		txChannel = tx;
		rxChannel = rx;
		setChanged();
	}

	public void setTransmitLine(int line, String text) {
		if(line >= 0 && line < LINES) txBuffer[line] = text;
		setChanged();
	}

	public void startSending() {
		// A press while already sending does not restart the transmission.
		if(sendingIndex < 0) sendingIndex = 0;
	}

	public void clearReceiveBuffer() {
		Arrays.fill(rxBuffer, "");
		// Resetting rxLine makes the next character land on the first line.
		rxLine = 0;
		setChanged();
	}

	/** Drops a sheet of paper carrying the receive buffer. */
	public void print() {
		if(level == null) return;
		ItemStack paper = new ItemStack(Items.PAPER);
		// The lines are joined with " / " and only the outer spaces are trimmed. "HI", "", "", ""
		// becomes "HI /  /  /".
		paper.set(DataComponents.CUSTOM_NAME, Component.literal(String.join(" / ", rxBuffer).trim()));
		// Drops the paper one block above the telex, centred on the block.
		Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1, worldPosition.getZ() + 0.5, paper);
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("container.rttyTelex");
	}

	@Override
	public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
		return new RadioTelexMenu(id, inventory, this);
	}

	@Override
	public void serialize(RegistryFriendlyByteBuf buf) {
		super.serialize(buf);
		// The write order must match the read order in deserialize.
		buf.writeUtf(txChannel);
		buf.writeUtf(rxChannel);
		for(String line : txBuffer) buf.writeUtf(line);
		for(String line : rxBuffer) buf.writeUtf(line);
		buf.writeInt(sendingIndex);
	}

	@Override
	public void deserialize(RegistryFriendlyByteBuf buf) {
		super.deserialize(buf);
		txChannel = buf.readUtf();
		rxChannel = buf.readUtf();
		for(int i = 0; i < LINES; i++) txBuffer[i] = buf.readUtf();
		for(int i = 0; i < LINES; i++) rxBuffer[i] = buf.readUtf();
		sendingIndex = buf.readInt();
	}

	@Override
	protected void saveData(DataOut out) {
		super.saveData(out);
		out.putString("tx", txChannel);
		out.putString("rx", rxChannel);
		for(int i = 0; i < LINES; i++) {
			out.putString("txBuffer" + i, txBuffer[i]);
			out.putString("rxBuffer" + i, rxBuffer[i]);
		}
		// sendingIndex is not saved, so a transmission in progress is dropped when the telex is
		// reloaded.
		out.putInt("rxLine", rxLine);
	}

	@Override
	protected void loadData(DataIn in) {
		super.loadData(in);
		txChannel = in.getStringOr("tx", "");
		rxChannel = in.getStringOr("rx", "");
		for(int i = 0; i < LINES; i++) {
			txBuffer[i] = in.getStringOr("txBuffer" + i, "");
			rxBuffer[i] = in.getStringOr("rxBuffer" + i, "");
		}
		rxLine = in.getIntOr("rxLine", 0);
	}
}
