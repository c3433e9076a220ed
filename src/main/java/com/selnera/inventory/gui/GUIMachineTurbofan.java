/*
 * Draws the turbofan screen from the menu's block entity: a fuel tank, a power gauge, an
 * afterburner icon and, when showBlood is set, a round blood gauge, along with their tooltips. The
 * screen also hands that same block entity out as its upgrade info provider, which can be null, as
 * the null checks in the draw passes allow.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerMachineTurbofan;
import com.selnera.tileentity.IUpgradeInfoProvider;
import com.selnera.tileentity.machine.TileEntityMachineTurbofan;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIMachineTurbofan extends CompatContainerScreen<ContainerMachineTurbofan> implements IUpgradeInfoProviderSource {

    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/generators/gui_turbofan.png");
    private static final Identifier BLOOD_GAUGE = Ids.of("hbm", "textures/gui/gauges/small_round.png");

    public GUIMachineTurbofan(ContainerMachineTurbofan menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 203);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The title is centred on x 43 rather than on the image's middle.
        GuiDraw.text(graphics, this.font, this.title, 43 - this.font.width(this.title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        TileEntityMachineTurbofan fan = this.menu.getFan();
        if (fan == null) return;

        //Power gauge
        if (fan.power > 0) {
            int h = (int) fan.getPowerScaled(52);
            // The 52 px bar grows upward from y 69 and samples the lower part of the strip at u
            // 192.
            GuiDraw.blit(graphics, TEXTURE, this.leftPos + 143, this.topPos + 69 - h, 192, 52 - h, 16, h, 256, 256);
        }

        //Afterburner: min(a, 6) - 1 selects one of six 16 px tiles
        if (fan.afterburner > 0) {
            // Values above 6 reuse the last tile, so afterburner 9 gives row 5, v 80.
            int row = Math.min(fan.afterburner, 6) - 1;
            GuiDraw.blit(graphics, TEXTURE, this.leftPos + 98, this.topPos + 44, 176, row * 16, 16, 16, 256, 256);
        }

        //Blood gauge, one of 13 frames of 18 px by fill level
        if (fan.showBlood) {
            // A capacity of zero or less gives frame 0 instead of dividing by it; otherwise a fill
            // of 500 of 1000 rounds to frame 6, v 108, and the clamp keeps an overfilled tank at
            // frame 12.
            int frame = fan.blood.getMaxFill() <= 0 ? 0 : (int) Math.round(12.0 * fan.blood.getFill() / fan.blood.getMaxFill());
            frame = Math.max(0, Math.min(12, frame));
            // The gauge texture is 18 by 234, which is exactly 13 stacked frames.
            GuiDraw.blit(graphics, BLOOD_GAUGE, this.leftPos + 97, this.topPos + 16, 0, frame * 18, 18, 18, 18, 234);
        }

        //Main tank
        GuiUtil.tank(graphics, fan.tank, this.leftPos + 35, this.topPos + 69, 34, 52);
    }

    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityMachineTurbofan fan = this.menu.getFan();
        if (fan == null) return;
        // The else-if chain shows at most one tooltip, checking the tank first, then the blood
        // gauge, then the power gauge.
        if (GuiUtil.hover(mouseX, mouseY, this.leftPos + 35, this.topPos + 17, 34, 52)) {
            GuiUtil.tooltip(graphics, this.font, GuiUtil.tankTooltip(fan.tank), mouseX, mouseY);
        } else if (fan.showBlood && GuiUtil.hover(mouseX, mouseY, this.leftPos + 98, this.topPos + 17, 16, 16)) {
            GuiUtil.tooltip(graphics, this.font, GuiUtil.tankTooltip(fan.blood), mouseX, mouseY);
        } else if (GuiUtil.hover(mouseX, mouseY, this.leftPos + 143, this.topPos + 17, 16, 52)) {
            GuiUtil.tooltip(graphics, this.font, GuiUtil.energyTooltip(fan.power, fan.getMaxPower()), mouseX, mouseY);
        }
    }

    @Override
    public IUpgradeInfoProvider getUpgradeInfoProvider() {
        return this.menu.getFan();
    }
}
