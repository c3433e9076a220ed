/*
 * Client screen for an annihilator machine's container. It draws the background and labels, shows
 * a borderless green text field for the tile's pool value, and shows a tooltip over the monitored
 * slot. The field starts with the tile's current pool. Each edit sends the whole text to the
 * server, tagged with the tile's block position. The field and the tooltip both reach the tile
 * through the menu and do nothing when it is null.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineAnnihilator;
import com.selnera.items.machine.IItemFluidId;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.machine.TileEntityMachineAnnihilator;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.net.GolemNetwork;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class GUIMachineAnnihilator extends CompatContainerScreen<ContainerMachineAnnihilator> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/processing/gui_annihilator.png");

    private EditBox pool;

    public GUIMachineAnnihilator(ContainerMachineAnnihilator menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 208);
    }

    @Override
    protected void init() {
        super.init();
        TileEntityMachineAnnihilator annihilator = menu.getAnnihilator();

        // The position is offset from leftPos and topPos, so the field moves with the GUI's
        // top-left corner.
        this.pool = new EditBox(this.font, leftPos + 31, topPos + 85, 80, 12, Component.empty());
        this.pool.setBordered(false);
        this.pool.setTextColor(0xFF00FF00);
        this.pool.setTextColorUneditable(0xFF00FF00);
        // Input is capped at 20 characters, and the responder sends the raw text without parsing
        // it.
        this.pool.setMaxLength(20);
        this.pool.setValue(annihilator == null ? "" : String.valueOf(annihilator.pool));
        // The responder is attached after setValue, so filling in the initial value does not send
        // a packet when the screen opens.
        this.pool.setResponder(text -> {
            if (annihilator == null) {
                return;
            }
            // send the entered pool text to the server tile on every change
            CompoundTag data = new CompoundTag();
            data.putString("pool", text);
            GolemNetwork.sendToServer(ControlEventPayload.CODEC,
                    new ControlEventPayload(annihilator.getBlockPos(), data));
        });
        this.addRenderableWidget(this.pool);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Centres the title on x=70: a title 40 pixels wide starts at x=50. The colour ORs opaque
        // alpha onto the gray value.
        GuiDraw.text(graphics, this.font, this.title, 70 - this.font.width(this.title) / 2, 6, 0xFF000000 | 4210752, false);
        // With an image height of 208, this places the inventory label at y=114.
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF000000 | 4210752, false);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineAnnihilator annihilator = menu.getAnnihilator();
        if (annihilator == null) {
            return;
        }
        ItemStack monitored = annihilator.inventory.getStackInSlot(8); // monitored item slot
        // The hover box is 18 by 18 at (151, 35), relative to the GUI corner.
        if (monitored.isEmpty() || !isHovering(151, 35, 18, 18, mouseX, mouseY)) {
            return;
        }

        Component name = monitored.getHoverName();
        if (monitored.getItem() instanceof IItemFluidId handler) {
            // For fluid id items, the header shows the fluid's name. The call passes a null world
            // and zero coordinates.
            name = handler.getType(null, 0, 0, 0, monitored).getDisplayName();
        }

        // "<name>:" header (fluid name for fluid id items) with the monitored amount below it
        GuiDraw.tooltip(graphics, this.font, List.of(
                name.copy().append(":"),
                Component.literal(String.format(Locale.US, "%,d", annihilator.monitorBigInt))
        ), Optional.empty(), mouseX, mouseY);
    }
}
