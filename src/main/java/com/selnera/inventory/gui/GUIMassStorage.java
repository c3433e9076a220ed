/*
 * Draws the mass storage panel, names the filter item on hover, and turns clicks on three buttons
 * in one row into packets sent by container id. The buttons need a storage block entity to be
 * present, but they read nothing from it. The two provide buttons send the same packet type and
 * differ only in its flag.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMassStorage;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.MassStorageOutputLayout;
import com.selnera.packet.layout.MassStorageProvideLayout;
import com.selnera.tileentity.machine.storage.TileEntityMassStorage;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/** The mass storage unit: the stored stack, and the buttons switching its output and taking out a stack or everything it can give. */
public class GUIMassStorage extends CompatContainerScreen<ContainerMassStorage> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_mass_storage.png");

    public GUIMassStorage(ContainerMassStorage menu, Inventory playerInventory, Component title) {
        // A height of 221 puts the inventory label at 221 minus 96 plus 2, which is y 127.
        super(menu, playerInventory, title, 176, 221);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title, imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The 54 square area at 61, 17 shows the filter item's hover name as a single line. Its
        // text is read through the menu each time.
        if (GuiUtil.hover(mouseX, mouseY, leftPos + 61, topPos + 17, 54, 54)) {
            GuiUtil.tooltip(graphics, font, GuiUtil.lines(menu.getFilterType().getHoverName().getString()), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        // The three buttons sit 18 pixels apart at columns 62, 80 and 98 in row 72.
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 62, topPos + 72, 18, 18)) {
            TileEntityMassStorage tile = menu.getStorage();
            // Without a storage block entity, the click is refused before any sound plays or
            // packet is sent. The tile is fetched only for this check.
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(MassStorageOutputLayout.encode(menu.containerId));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 80, topPos + 72, 18, 18)) {
            TileEntityMassStorage tile = menu.getStorage();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            // The provide packet sends false here and true for the next button, which is the only
            // difference between the two.
            PacketWire.sendToServer(MassStorageProvideLayout.encode(menu.containerId, false));
            return true;
        }
        if (GuiUtil.hover(event.x(), event.y(), leftPos + 98, topPos + 72, 18, 18)) {
            TileEntityMassStorage tile = menu.getStorage();
            if (tile == null) return false;
            GuiUtil.playClickSound();
            PacketWire.sendToServer(MassStorageProvideLayout.encode(menu.containerId, true));
            return true;
        }
        // Clicks outside all three buttons return false without sending anything.
        return false;
    }
}
