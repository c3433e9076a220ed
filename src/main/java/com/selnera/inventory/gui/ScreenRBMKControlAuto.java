/*
 * Client screen for an automatic control rod's menu. It draws its texture, shows the rod level and
 * the name of each curve button as tooltips, and sends the chosen ControlCurve to the server with
 * the menu's container id. Each button's place comes from the curve's ordinal: 10x10 buttons, 11
 * pixels apart, from x 115 at y 27. The tooltip and click handlers repeat this arithmetic, so both
 * must change together. Nothing is stored on the screen; a null block entity disables both
 * handlers.
 */
package com.selnera.inventory.gui;

import com.selnera.blockentity.machine.ControlCurve;
import com.selnera.inventory.container.MenuRBMKControlAuto;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlAuto;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.RBMKAutoFunctionLayout;

import dev.golem.core.Ids;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The automatic RBMK control rod: its insertion and the buttons choosing how insertion follows heat. */
public final class ScreenRBMKControlAuto extends RBMKContainerScreen<MenuRBMKControlAuto> {
    private static final Identifier TEX = Ids.of("hbm", "textures/gui/reactors/gui_rbmk_control_auto.png");

    public ScreenRBMKControlAuto(MenuRBMKControlAuto menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 186);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        texture(graphics, TEX);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        BlockEntityRBMKControlAuto rod = menu.blockEntity();
        if (rod == null) return;
        // The percentage is truncated by the cast, so a level of 0.999 shows "99%".
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 71, topPos + 29, 34, 56)) tooltip(graphics, GuiUtil.lines((int) (rod.level * 100) + "%"), mouseX, mouseY);
        for (ControlCurve curve : ControlCurve.values()) {
            // The tooltip shows the enum constant's name exactly as written. Adding a constant
            // adds a button further to the right.
            if (GuiUtil.hover(mouseX, mouseY, leftPos + 115 + curve.ordinal() * 11, topPos + 27, 10, 10)) tooltip(graphics, GuiUtil.lines(curve.name()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        BlockEntityRBMKControlAuto rod = menu.blockEntity();
        if (rod == null) return false;
        for (ControlCurve curve : ControlCurve.values()) {
            // The curve with ordinal 2, for example, sits at leftPos + 137 and spans 10 pixels.
            if (GuiUtil.hover(event.x(), event.y(), leftPos + 115 + curve.ordinal() * 11, topPos + 27, 10, 10)) {
                GuiUtil.playClickSound();
                // The curve constant itself is encoded, not its index.
                PacketWire.sendToServer(RBMKAutoFunctionLayout.encode(menu.containerId, curve));
                return true;
            }
        }
        return false;
    }
}
