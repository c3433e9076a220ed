/*
 * Shows an RBMK steam channel. There are tooltips for its feed and steam tanks and for its
 * compression. A click on the button between them sends a cycle order, tagged with the menu's
 * container id. Without a block, no tooltip is drawn and the click is left unhandled.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.MenuRBMKBoiler;
import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKBoiler;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.RBMKBoilerCompressorLayout;

import dev.golem.core.Ids;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The RBMK steam channel: the feed water and steam tanks, and the button cycling the steam compression. */
public final class ScreenRBMKBoiler extends RBMKContainerScreen<MenuRBMKBoiler> {
    private static final Identifier TEX = Ids.of("hbm", "textures/gui/reactors/gui_rbmk_boiler.png");

    public ScreenRBMKBoiler(MenuRBMKBoiler menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 186);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        texture(graphics, TEX);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        BlockEntityRBMKBoiler boiler = menu.blockEntity();
        // Without a block there are no tanks or compression to show.
        if (boiler == null) return;
        // The feed tank's box spans x 68 to 84 and y 24 to 82 on the panel.
        fluidTooltip(graphics, boiler.feed, 68, 24, 16, 58, mouseX, mouseY);
        // The steam tank's box is the same size, at x = 126.
        fluidTooltip(graphics, boiler.steam, 126, 24, 16, 58, mouseX, mouseY);
        // The 19-pixel box at 33, 45 is the compression button, and its tooltip reads the block's
        // current value.
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 33, topPos + 45, 19, 19)) tooltip(graphics, GuiUtil.lines("Compression: " + boiler.compression), mouseX, mouseY);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        BlockEntityRBMKBoiler boiler = menu.blockEntity();
        // The click counts only when a block exists and the mouse is on the button.
        if (boiler == null || !GuiUtil.hover(event.x(), event.y(), leftPos + 33, topPos + 45, 19, 19)) return false;
        GuiUtil.playClickSound();
        // The order carries only the container id, so this screen picks no compression level.
        PacketWire.sendToServer(RBMKBoilerCompressorLayout.encode(menu.containerId));
        return true;
    }
}
