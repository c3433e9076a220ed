/*
 * Edits and runs a program-running radio block from the client. init copies the block's program
 * into one single-line box. Each frame, the background and labels read the block's run flags and
 * its line counters. A click on one of four 18-pixel buttons encodes an order tagged with the
 * menu's container id: three buttons flip a flag, and the fourth sends the box text back with ';'
 * turned into newlines. Each use of menu.autocal() guards against null, so without a block the
 * screen still draws its panel and title but sends nothing.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.RadioAutocalMenu;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.RadioAutocalIgnoreLayout;
import com.selnera.packet.layout.RadioAutocalPowerLayout;
import com.selnera.packet.layout.RadioAutocalRebootLayout;
import com.selnera.packet.layout.RadioAutocalScriptLayout;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.tileentity.network.TileEntityRadioAUTOCAL;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The AUTOCAL: its program (one line a statement, separated by ";" in the box), the line it is
 * at and the line of its last error, and the switches to run it, to start it again at its end and
 * to go on past errors; the save button sends the program.
 */
public final class RadioAutocalScreen extends CompatContainerScreen<RadioAutocalMenu> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/machine/gui_rtty_autocal.png");
    /**
     * Created in init and read by mouseClicked and keyPressed, so those handlers rely on init
     * having run first.
     */
    private EditBox program;

    public RadioAutocalScreen(RadioAutocalMenu menu, Inventory inventory, Component title) {
        // The panel is 256 by 72 pixels, and the switch overlays sit on the texture row just below
        // it, at v = 72.
        super(menu, inventory, title, 256, 72);
    }

    @Override
    protected void init() {
        super.init();
        TileEntityRadioAUTOCAL autocal = menu.autocal();
        // The box is placed in screen coordinates from leftPos and topPos, so it is built here,
        // once the base init has set them.
        program = new EditBox(font, leftPos + 10, topPos + 21, 236, 14, Component.empty());
        program.setBordered(false);
        program.setTextColor(0xFF00FF00);
        program.setMaxLength(TileEntityRadioAUTOCAL.MAX_LENGTH);
        // An EditBox holds one line, so the stored newlines are shown as ';'. For example "a\nb"
        // becomes "a;b", and the save button turns it back.
        program.setValue(autocal == null ? "" : autocal.program.replace('\n', ';'));
        addRenderableWidget(program);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityRadioAUTOCAL autocal = menu.autocal();
        if (autocal == null) return;
        // Each lit switch is drawn only while its flag is set, taken from u = 0, 18 or 36 on that
        // lower row to match the switches at x 10, 32 and 54.
        if (autocal.running) GuiDraw.blit(graphics, TEXTURE, leftPos + 10, topPos + 45, 0, 72, 18, 18, 256, 256);
        if (autocal.rebootOnEnd) GuiDraw.blit(graphics, TEXTURE, leftPos + 32, topPos + 45, 18, 72, 18, 18, 256, 256);
        if (autocal.ignoreErrors) GuiDraw.blit(graphics, TEXTURE, leftPos + 54, topPos + 45, 36, 72, 18, 18, 256, 256);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, (imageWidth - font.width(title)) / 2, 6, 0xFF404040, false);
        TileEntityRadioAUTOCAL autocal = menu.autocal();
        if (autocal == null) return;
        GuiDraw.text(graphics, font, "Line " + autocal.line + (autocal.errorLine >= 0 ? ", error at " + autocal.errorLine : ""), 80, 50, 0xFF404040, false);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The first box that holds the mouse picks the text. Outside all four, text stays null and
        // no tooltip is drawn.
        String text = GuiUtil.hover(mouseX, mouseY, leftPos + 10, topPos + 45, 18, 18) ? "Run"
                : GuiUtil.hover(mouseX, mouseY, leftPos + 32, topPos + 45, 18, 18) ? "Restart at end"
                : GuiUtil.hover(mouseX, mouseY, leftPos + 54, topPos + 45, 18, 18) ? "Ignore errors"
                : GuiUtil.hover(mouseX, mouseY, leftPos + 228, topPos + 45, 18, 18) ? "Save Program" : null;
        if (text != null) GuiDraw.tooltip(graphics, font, List.of(Component.literal(text)), Optional.empty(), mouseX, mouseY);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Each button maps to one encoded order. The script order converts ';' to '\n', so "a;b"
        // is sent as two statements, and any ';' typed inside a statement also splits it.
        EncodedPayload order;
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 10, topPos + 45, 18, 18)) order = RadioAutocalPowerLayout.encode(menu.containerId);
        else if (GuiUtil.hover(event.x(), event.y(), leftPos + 32, topPos + 45, 18, 18)) order = RadioAutocalRebootLayout.encode(menu.containerId);
        else if (GuiUtil.hover(event.x(), event.y(), leftPos + 54, topPos + 45, 18, 18)) order = RadioAutocalIgnoreLayout.encode(menu.containerId);
        else if (GuiUtil.hover(event.x(), event.y(), leftPos + 228, topPos + 45, 18, 18)) order = RadioAutocalScriptLayout.encode(menu.containerId, program.getValue().replace(';', '\n'));
        else return false;
        // The sound plays for any button hit, even when there is no block and so no packet goes
        // out.
        RadioScreenUtil.click();
        if (menu.autocal() != null) PacketWire.sendToServer(order);
        return true;
    }

    @Override
    protected boolean keyPressed(KeyInput event) {
        // Key 256 is GLFW's escape code, so escape is never taken by the box. Any key while the
        // box is unfocused is reported as not handled.
        return program.isFocused() && event.key() != 256 && event.keyPressed(program);
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
