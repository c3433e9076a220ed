/*
 * Draws the dipole's screen and turns clicks on it into requests to the server. The background
 * follows the shared accelerator layout, with the power bar moved to x 26. The labels list one
 * bend direction per DirectionControl constant and then the threshold. mouseClicked reuses the
 * same row positions as hit boxes. A direction click sends only which control was hit. A threshold
 * click sends the new value, worked out from the client's copy of the dipole.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPADipole;
import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.PADipoleDirectionLayout;
import com.selnera.packet.layout.PADipoleThresholdLayout;
import com.selnera.tileentity.machine.albion.TileEntityCooledBase;
import com.selnera.tileentity.machine.albion.TileEntityPADipole;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import org.jspecify.annotations.Nullable;

/**
 * Screen for the particle accelerator dipole: power bar, coolant tanks, the three bend
 * directions (for slow particles, fast particles and while powered by redstone), each cycled by a
 * click, and the momentum threshold between slow and fast (raised or lowered by 100).
 */
public class GUIPADipole extends GUIPABase<ContainerPADipole> {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/particleaccelerator/gui_dipole.png");

    public GUIPADipole(ContainerPADipole menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected Identifier texture() {
        return TEXTURE;
    }

    @Override
    protected @Nullable TileEntityCooledBase machine() {
        return menu.getMachine();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityPADipole dipole = menu.getMachine();
        if (dipole == null) return;
        // The bar sits at 26 rather than 8 here, so the tooltip call below passes 26 too.
        drawPowerBar(graphics, leftPos + 26, topPos + 18, dipole.power, dipole.getMaxPower());
        drawTank(graphics, dipole.coolantTanks[0], leftPos + 134, topPos + 36);
        drawTank(graphics, dipole.coolantTanks[1], leftPos + 152, topPos + 36);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        drawTitleAndInventory(graphics, 0, 6, 0x404040);
        // The temperature is centred between 44 and 74, narrower than on the detector.
        drawTemperature(graphics, 44, 22, 74, 12);
        TileEntityPADipole dipole = menu.getMachine();
        if (dipole == null) return;
        // One text row per constant, 10 pixels apart by ordinal from y 40. directions is indexed
        // by the same ordinal, so it needs at least as many entries as there are constants.
        for (TileEntityPADipole.DirectionControl control : TileEntityPADipole.DirectionControl.values()) {
            GuiDraw.text(graphics, font, dipole.directions[control.ordinal()].getName(), 62, 40 + control.ordinal() * 10, 0xFF00FF00, false);
        }
        // The threshold sits at y 72, level with the raise and lower buttons that mouseClicked
        // checks at y 70.
        GuiDraw.text(graphics, font, String.valueOf(dipole.threshold), 62, 72, 0xFF00FF00, false);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        commonTooltip(graphics, mouseX, mouseY, 26, 18, 134, 36);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityPADipole dipole = menu.getMachine();
        // Without a dipole the click is left unhandled, and no threshold can be worked out.
        if (dipole == null) return false;
        for (TileEntityPADipole.DirectionControl control : TileEntityPADipole.DirectionControl.values()) {
            // Each hit box starts one pixel above its text row and is 40 by 10, so the rows touch
            // without overlapping. The first row that matches wins.
            if (GuiUtil.hover(event.x(), event.y(), leftPos + 62, topPos + 39 + control.ordinal() * 10, 40, 10)) {
                GuiUtil.playClickSound();
                // The packet carries only the container id and the control, not a new direction.
                PacketWire.sendToServer(PADipoleDirectionLayout.encode(menu.containerId, control));
                return true;
            }
        }
        // The box at 104, 70 raises by 100 and the box at 116, 70 lowers by 100. A step of 0 means
        // neither button was hit.
        int step = GuiUtil.hover(event.x(), event.y(), leftPos + 104, topPos + 70, 10, 10) ? 100
                : GuiUtil.hover(event.x(), event.y(), leftPos + 116, topPos + 70, 10, 10) ? -100 : 0;
        if (step == 0) return false;
        GuiUtil.playClickSound();
        // The new absolute value is clamped at zero. From 50, lowering sends max(0, -50) = 0; from
        // 300, raising sends 400.
        PacketWire.sendToServer(PADipoleThresholdLayout.encode(menu.containerId, Math.max(0, dipole.threshold + step)));
        return true;
    }
}
