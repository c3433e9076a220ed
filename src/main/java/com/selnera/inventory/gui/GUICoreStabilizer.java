/*
 * Client screen for the core stabilizer. It shows a stored-energy gauge, a bar for the current
 * watts setting, and a three-character text field where the player types a new watts value.
 * Clicking the button area parses the field and clamps the value to 1..100. The clamped value is
 * written back to the field and sent to the server as a control event keyed "watts" with the
 * tile's position. The field is rebuilt on each init and keeps its typed text across rebuilds, and
 * key presses go to it while it has focus.
 */
package com.selnera.inventory.gui;

import com.selnera.inventory.container.ContainerCoreStabilizer;
import com.selnera.packet.ControlEventPayload;
import com.selnera.tileentity.machine.dfc.TileEntityCoreStabilizer;

import dev.golem.core.Ids;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.KeyInput;
import dev.golem.core.gui.MouseInput;
import dev.golem.core.net.GolemNetwork;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public class GUICoreStabilizer extends GUIDFCBase<ContainerCoreStabilizer> {
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/dfc/gui_stabilizer.png");

    private EditBox field;

    public GUICoreStabilizer(ContainerCoreStabilizer menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 166);
    }

    @Override
    protected Identifier texture() {
        return TEXTURE;
    }

    @Override
    protected void init() {
        super.init();
        // Screens can run init more than once, for example on resize, so the old text is carried
        // over to keep unsent input. Only a first-time field falls back to the tile's watts, or to
        // 1 when there is no tile.
        String previous = field == null ? null : field.getValue();
        field = new EditBox(font, leftPos + 75, topPos + 57, 29, 12, Component.empty());
        field.setTextColor(0xFFFFFFFF);
        field.setBordered(false);
        field.setMaxLength(3);
        TileEntityCoreStabilizer stabilizer = menu.getStabilizer();
        field.setValue(previous != null ? previous : String.valueOf(stabilizer == null ? 1 : stabilizer.watts));
        addRenderableWidget(field);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos, 0.0F, 0.0F, imageWidth, imageHeight, 256, 256);
        TileEntityCoreStabilizer stabilizer = menu.getStabilizer();
        if (stabilizer == null) {
            return;
        }
        if (field != null && field.isFocused()) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 71, topPos + 53, 192.0F, 4.0F, 34, 16, 256, 256);
        }
        // Scales watts into a 34-pixel bar: watts 50 gives 50*34/100 = 17, and watts 100 fills all
        // 34. Integer division turns watts 1 or 2 into 0, so the bar is skipped.
        int w = stabilizer.watts * 34 / 100;
        if (w > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 71, topPos + 45, 192.0F, 0.0F, w, 4, 256, 256);
        }
        // The gauge fills upward from y 69. A height of i pixels is drawn at topPos+69-i, using
        // the bottom i rows of the 52-tall source strip starting at v 52-i.
        int i = (int) stabilizer.getPowerScaled(52L);
        if (i > 0) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 35, topPos + 69 - i, 176.0F, (float) (52 - i), 16, i, 256, 256);
        }
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        drawTitleAndInventory(graphics);
    }

    protected void extractOwnTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        TileEntityCoreStabilizer stabilizer = menu.getStabilizer();
        if (stabilizer == null) {
            return;
        }
        if (isHovering(35, 17, 16, 52, mouseX, mouseY)) {
            tooltip(graphics, GuiUtil.energyTooltip(stabilizer.power, 2500000000L), mouseX, mouseY);
        }
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        TileEntityCoreStabilizer stabilizer = menu.getStabilizer();
        if (stabilizer == null) {
            return false;
        }

        int x = (int) event.x() - leftPos;
        int y = (int) event.y() - topPos;
        // The button area is 18x18. x runs from 124 inclusive to 142 exclusive, and y runs from
        // above 52 up to 70 inclusive.
        if (x >= 124 && x < 142 && y > 52 && y <= 70) {
            int watts;
            try {
                // Text that isn't an integer, including empty text, makes the click do nothing.
                // Numbers out of range are clamped: "250" becomes 100, and "0" or "-5" become 1.
                watts = Mth.clamp(Integer.parseInt(field.getValue().trim()), 1, 100);
            } catch (NumberFormatException e) {
                return false;
            }
            field.setValue(String.valueOf(watts));
            CompoundTag data = new CompoundTag();
            data.putInt("watts", watts);
            GolemNetwork.sendToServer(ControlEventPayload.CODEC, new ControlEventPayload(stabilizer.getBlockPos(), data));
            GuiUtil.playClickSound();
            return true;
        }
        return false;
    }

    protected boolean keyPressed(KeyInput event) {
        // Every key except codes 256 and 258 goes to the focused field and is consumed here. Those
        // two codes, and any key while the field is unfocused, return false without reaching the
        // superclass handler.
        if (field != null && field.isFocused() && event.key() != 256 && event.key() != 258) {
            event.keyPressed(field);
            return true;
        }
        return false;
    }
}
