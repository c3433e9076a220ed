/*
 * Client screen for a manual control rod's menu. It draws one texture, shows the rod's level as a
 * percentage tooltip over the rod, and turns button clicks into packets sent to the server with
 * the menu's container id. The screen keeps no state of its own: every value comes from
 * menu.blockEntity(), and both handlers stop early when that is null. Clicks are checked against
 * the target column first and then the colour column, and the first hit sends its packet and ends
 * the click.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.MenuRBMKControl;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKControlManual;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.RBMKManualColorLayout;
import com.selnera.packet.layout.RBMKManualTargetLayout;

import dev.golem.core.Ids;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The manual RBMK control rod: its insertion, the buttons moving it to 0, 25, 50, 75 or 100 percent, and the colour group buttons. */
public final class ScreenRBMKControl extends RBMKContainerScreen<MenuRBMKControl> {
    private static final Identifier TEX = Ids.of("hbm", "textures/gui/reactors/gui_rbmk_control.png");

    public ScreenRBMKControl(MenuRBMKControl menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 186);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        texture(graphics, TEX);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        BlockEntityRBMKControlManual rod = menu.blockEntity();
        // The level is scaled by 100 and truncated by the cast, so a level of 0.756 shows as
        // "75%".
        if (rod != null && GuiUtil.hover(mouseX, mouseY, leftPos + 71, topPos + 29, 34, 56)) {
            tooltip(graphics, GuiUtil.lines((int) (rod.level * 100) + "%"), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        BlockEntityRBMKControlManual rod = menu.blockEntity();
        if (rod == null) return false;
        // Five 30x10 buttons are stacked 11 pixels apart from y 26. Button i sends the target 1.0
        // - i * 0.25, so the top button sends 1.0, the third 0.5 and the bottom 0.0.
        for (int i = 0; i < 5; i++) {
            if (GuiUtil.hover(event.x(), event.y(), leftPos + 118, topPos + 26 + i * 11, 30, 10)) {
                GuiUtil.playClickSound();
                PacketWire.sendToServer(RBMKManualTargetLayout.encode(menu.containerId, 1.0D - i * 0.25D));
                return true;
            }
        }
        // There is one 12x10 button per colour, in an 11-pixel column at x 28. The index sent is
        // the colour's position in VALUES, so reordering VALUES changes what each button means.
        for (int i = 0; i < BlockEntityRBMKControlManual.RBMKColor.VALUES.length; i++) {
            if (GuiUtil.hover(event.x(), event.y(), leftPos + 28, topPos + 26 + i * 11, 12, 10)) {
                GuiUtil.playClickSound();
                PacketWire.sendToServer(RBMKManualColorLayout.encode(menu.containerId, i));
                return true;
            }
        }
        // No button was hit, so the click is reported as unhandled.
        return false;
    }
}
