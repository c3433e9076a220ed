/*
 * Draws the particle source's screen on the shared accelerator layout and offers one cancel
 * button. The background draws the power bar and both coolant tanks once a source is attached. The
 * labels add the temperature, the name of the source's state enum and, while a particle object
 * exists, its momentum. A click on the button sends a cancel request naming only the container.
 * Everything else about the particle is read from the client's copy each frame.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPASource;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.PASourceCancelLayout;
import com.selnera.tileentity.machine.albion.TileEntityCooledBase;
import com.selnera.tileentity.machine.albion.TileEntityPASource;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

/**
 * Screen for the particle accelerator source: power bar, coolant tanks, the state of the particle
 * in flight, and the button cancelling it.
 */
public class GUIPASource extends GUIPABase<ContainerPASource> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/particleaccelerator/gui_source.png");

    public GUIPASource(ContainerPASource menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected Identifier texture() {
        return TEXTURE;
    }

    @Override
    protected @Nullable TileEntityCooledBase machine() {
        return menu.getSource();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityPASource source = menu.getSource();
        if (source == null) return;
        // Same bar position as the detector, so commonTooltip below also gets 8, 18.
        drawPowerBar(graphics, leftPos + 8, topPos + 18, source.power, source.getMaxPower());
        drawTank(graphics, source.coolantTanks[0], leftPos + 134, topPos + 36);
        drawTank(graphics, source.coolantTanks[1], leftPos + 152, topPos + 36);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        drawTitleAndInventory(graphics, 0, 6, 0x404040);
        // Same temperature box as the dipole, between 44 and 74 from y 22.
        drawTemperature(graphics, 44, 22, 74, 12);
        TileEntityPASource source = menu.getSource();
        if (source == null) return;
        // The particle's state, and its momentum while one is in flight.
        GuiDraw.text(graphics, font, source.state.name(), 44, 40, 0xFF00FF00, false);
        if (source.particle != null) GuiDraw.text(graphics, font, "p=" + source.particle.momentum, 44, 50, 0xFF00FF00, false);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        commonTooltip(graphics, mouseX, mouseY, 8, 18, 134, 36);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityPASource source = menu.getSource();
        // The single 52 by 14 button sits at 44, 70. A click outside it, or with no source
        // attached, is left unhandled and makes no sound.
        if (source == null || !GuiUtil.hover(event.x(), event.y(), leftPos + 44, topPos + 70, 52, 14)) return false;
        GuiUtil.playClickSound();
        // The request holds only the container id; nothing about the particle is sent.
        PacketWire.sendToServer(PASourceCancelLayout.encode(menu.containerId));
        return true;
    }
}
