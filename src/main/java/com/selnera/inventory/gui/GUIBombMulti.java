/*
 * Container screen for the multibomb menu. Besides the panel and labels, it shows one 18-pixel
 * icon at (124, 34), chosen from two type values that the menu reports.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerBombMulti;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

// Used by multibombs
public class GUIBombMulti  extends CompatContainerScreen<ContainerBombMulti>
{
	private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/bomb_generic.png");

    public GUIBombMulti(ContainerBombMulti menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // -12566464 is the signed-int form of 0xFF404040, the label grey used on the other
        // screens.
        GuiDraw.text(graphics, this.font, this.title, (this.imageWidth - this.font.width(this.title)) / 2, 6, -12566464, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, -12566464, false);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = leftPos;
        int y = topPos;
        GuiDraw.blit(graphics, TEXTURE, x, y, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);

        int type2 = menu.return2type();
        int type5 = menu.return5type();

        // When the two types agree, types 1 to 6 pick row (type - 1) * 18, so type 3 reads v = 36.
        // An agreeing type outside that range draws no icon.
        if(type2 == type5)
        {
        	if(type2 >= 1 && type2 <= 6) {
        		GuiDraw.blit(graphics, TEXTURE, x + 124, y + 34, 176.0F, (type2 - 1) * 18, 18, 18, 256, 256);
        	}
        }
        else
        {

            // Types that differ always show the row at v = 18 * 7 = 126.
            GuiDraw.blit(graphics, TEXTURE, x + 124, y + 34, 176.0F, 18 * 7, 18, 18, 256, 256);
        }
    }
}
