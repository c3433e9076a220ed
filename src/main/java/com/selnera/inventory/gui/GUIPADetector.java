/*
 * Draws the detector's screen on top of the shared accelerator base. The background texture is
 * drawn first, and only when the container reports a detector are its power bar and both coolant
 * tanks drawn over it. Labels add the title and the temperature readout, and tooltips cover the
 * same bar and tanks. Each part-specific value comes through menu.getDetector(), which can be
 * null, so every step that reads the detector stops early in that case.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPADetector;
import com.selnera.tileentity.machine.albion.TileEntityCooledBase;
import com.selnera.tileentity.machine.albion.TileEntityPADetector;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

/** Screen for the particle accelerator detector: power bar, coolant tanks and the temperature. */
public class GUIPADetector extends GUIPABase<ContainerPADetector> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/particleaccelerator/gui_detector.png");

    public GUIPADetector(ContainerPADetector menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected Identifier texture() {
        return TEXTURE;
    }

    @Override
    protected @Nullable TileEntityCooledBase machine() {
        return menu.getDetector();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityPADetector detector = menu.getDetector();
        // With no detector only the bare texture is drawn, since the bar and tanks below read its
        // fields.
        if (detector == null) return;
        // The offsets 8, 18 must match the power box passed to commonTooltip in extractOwnTooltip,
        // or the tooltip would not sit over the bar.
        drawPowerBar(graphics, leftPos + 8, topPos + 18, detector.power, detector.getMaxPower());
        // The tanks are 18 pixels apart, the spacing commonTooltip assumes for its second hover
        // box.
        drawTank(graphics, detector.coolantTanks[0], leftPos + 134, topPos + 36);
        drawTank(graphics, detector.coolantTanks[1], leftPos + 152, topPos + 36);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        drawTitleAndInventory(graphics, 0, 6, 0x404040);
        // The temperature is centred between 98 and 128, in a 12-pixel box from y 22, in the
        // panel-relative coordinates that labels use.
        drawTemperature(graphics, 98, 22, 128, 12);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        commonTooltip(graphics, mouseX, mouseY, 8, 18, 134, 36);
    }
}
