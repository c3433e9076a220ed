/*
 * Terminal screen with two inputs: a channel field, saved by the button beside it, and a command
 * line, sent when Enter is pressed. Each frame draws the last ten entries of terminal.lines.
 * Saving the channel and sending a command each send their own CompoundTag with the terminal's
 * block position; a tag holds only "channel" or only "command". Keys other than Enter and Escape
 * go to whichever field has focus.
 */
package com.selnera.inventory.gui;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKTerminal;

import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;

/**
 * The RBMK terminal: the lines it has printed, the channel it listens on (saved with the button
 * beside it) and the command line; Enter sends the command.
 */
public final class ScreenRBMKTerminal extends RBMKPanelScreen {
    private final BlockEntityRBMKTerminal terminal;
    private EditBox channel;
    private EditBox command;

    public ScreenRBMKTerminal(BlockEntityRBMKTerminal terminal) {
        super("container.rbmkTerminal", "gui_rbmk_terminal", 256, 204);
        this.terminal = terminal;
    }

    @Override
    protected void initFields() {
        channel = field(8, 18, 90, MAX_CHAN_LENGTH, terminal.channel);
        command = field(8, 178, 240, 256, "");
        // The command line has focus from the start, so typing goes there.
        focusedEditBoxForInput = command;
    }

    @Override
    protected void extractBackgroundCompat(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        blit(g, 0, 0, 0, 0, xSize, ySize);
        int i = 0;
        // The newest ten lines fit the screen, oldest at the top.
        for (String line : terminal.lines.subList(BlockEntityRBMKTerminal.LINES - 10, BlockEntityRBMKTerminal.LINES)) {
            // Lines are 13 pixels apart from guiTop + 42, drawn opaque green with no shadow.
            GuiDraw.text(g, font, line, guiLeft + 12, guiTop + 42 + i++ * 13, 0xFF00FF00, false);
        }
    }

    @Override
    protected boolean mouseClickedCompat(MouseInput e, boolean doubleClick) {
        // Only the 18x18 button at (102, 18) counts; other clicks are left unhandled.
        if (!over(e, 102, 18, 18, 18)) return false;
        CompoundTag data = new CompoundTag();
        data.putString("channel", channel.getValue());
        send(terminal.getBlockPos(), data);
        return true;
    }

    @Override
    protected boolean keyPressedCompat(KeyInput event) {
        // Enter (257) or keypad Enter (335) sends the command.
        if ((event.key() == 257 || event.key() == 335) && !command.getValue().isEmpty()) {
            CompoundTag data = new CompoundTag();
            data.putString("command", command.getValue());
            send(terminal.getBlockPos(), data);
            // The line is cleared after sending, so pressing Enter again does not repeat it.
            command.setValue("");
            return true;
        }
        // 256 is the GLFW Escape key. Returning false leaves it unhandled instead of feeding it to
        // a field.
        if (event.key() == 256) return false;
        // Keys go to the channel field only while it has focus; otherwise they go to the command
        // line.
        if (channel.isFocused()) return event.keyPressed(channel);
        return event.keyPressed(command);
    }
}
