/*
 * Shows the reactor remote control's panel and turns clicks on a row of three buttons into a
 * request to the server to change the control curve. Each request carries the menu's container id
 * and one curve, picked by its position in ControlCurve's declaration order. Which button sends
 * which curve therefore depends on that order.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerReactorControl;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.ReactorControlFunctionLayout;
import com.selnera.tileentity.machine.TileEntityReactorControl;
import com.selnera.blockentity.machine.ControlCurve;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The reactor remote control: its sensor, and the buttons choosing how rod level follows heat (linear, quadratic, logarithmic and the rest). */
public class GUIReactorControl extends CompatContainerScreen<ContainerReactorControl> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/reactors/gui_reactor_control.png");

    public GUIReactorControl(ContainerReactorControl menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        // Inventory label at 166 - 94 = 72.
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // Three 18 by 18 buttons sit side by side at x 60, 78 and 96 on row y 60; the first box
        // that contains the click wins.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 60, topPos + 60, 18, 18)) {
            GuiUtil.playClickSound();
            // Index 0 of ControlCurve.values(); reordering the enum's constants changes what this
            // button sends.
            PacketWire.sendToServer(ReactorControlFunctionLayout.encode(menu.containerId, ControlCurve.values()[0]));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 78, topPos + 60, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(ReactorControlFunctionLayout.encode(menu.containerId, ControlCurve.values()[1]));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 96, topPos + 60, 18, 18)) {
            GuiUtil.playClickSound();
            PacketWire.sendToServer(ReactorControlFunctionLayout.encode(menu.containerId, ControlCurve.values()[2]));
            return true;
        }
        // A click outside the buttons returns false and is left unconsumed.
        return false;
    }
}
