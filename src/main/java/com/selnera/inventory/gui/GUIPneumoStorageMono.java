/*
 * Renders the pneumatic mono storage screen from the menu's tile: fill bars and formatted counts
 * for three stored item slots, a pressure marker, a compressed-air gauge, a hover tooltip and a
 * clickable pressure region. Every drawing, tooltip and click method reads the tile through
 * menu.tile() and stops early when it is null. The hover and click handlers share the 20x8 area at
 * 174,36 where the pressure marker is drawn.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerPneumoStorageMono;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageMono;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumoTube;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.MouseInput;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class GUIPneumoStorageMono extends PneumaticScreenBase<ContainerPneumoStorageMono> {
    
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/storage/gui_pneumatic_mono.png");

    public GUIPneumoStorageMono(ContainerPneumoStorageMono menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 200, 181);
    }
    
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
        
        TileEntityPneumoStorageMono storage = menu.tile();
        if (storage == null) return;
        
        // Amount indicators
        for(int i = 0; i < 3; i++) {
            if(!storage.getItem(i).isEmpty()) {
                // Scales the stored count onto a 124 px bar against a 100000 capacity, so 50000
                // gives 62 px; the long cast keeps count times 124 from overflowing int.
                int amount = (int)((long)storage.amounts[i] * 124 / 100000);
                if(amount > 0) GuiDraw.blit(graphics, TEXTURE, leftPos + 44, topPos + 17 + i * 18, 0, 181, amount, 16, 256, 256);
            }
        }
        
        // Pressure indicator
        GuiDraw.blit(graphics, TEXTURE, leftPos + 174 + 4 * (storage.compair.getPressure() - 1), topPos + 36, 200, 0, 4, 8, 256, 256);
        // The gauge fraction is fill over max fill in double arithmetic, so integer division does
        // not floor it to zero.
        drawSmoothGauge(graphics, leftPos + 184, topPos + 25, (double) storage.compair.getFill() / storage.compair.getMaxFill(), 5D, 2D, 1D, 0xCA6C43, 0xAB4223);
    }
    
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Centered on x 88, the middle of the left 176 px rather than of the full 200 px width.
        GuiDraw.text(graphics, font, title, 88 - font.width(title) / 2, 5, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
        
        TileEntityPneumoStorageMono storage = menu.tile();
        if (storage == null) return;
        
        // Stored amounts
        for(int k = 0; k < 3; k++) {
            if(!storage.getItem(k).isEmpty()) {
                int amount = storage.amounts[k];
                // Truncates to one decimal of the 100000 capacity, so 12345 gives 123 tenths and
                // then 12.3%.
                String percent = " (" + ((int)(amount * 1000D / 100000D)) / 10D + "%)";
                // The US locale forces comma grouping, which gives 12,345 (12.3%).
                GuiDraw.text(graphics, font, String.format(Locale.US, "%,d", amount) + percent, 50, 22 + k * 18, 0xFF000000, false);
            }
        }
    }
    
    @Override
    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityPneumoStorageMono storage = menu.tile();
        if (storage == null) return;
        
        drawCustomInfoStat(graphics, mouseX, mouseY, 174, 36, 20, 8, "Compressor: " + storage.compair.getPressure() + " PU", "Max range: " + TileEntityPneumoTube.getRangeFromPressure(storage.compair.getPressure()) + "m");
    }
    
    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityPneumoStorageMono storage = menu.tile();
        if (storage == null) return false;

        // Delegates to clickSendFlag with the tile position and the pressure region, and returns
        // its result as whether the click was handled.
        return super.clickSendFlag(storage.getBlockPos(), event.x(), event.y(), 174, 36, 20, 8, "pressure");
    }
}
