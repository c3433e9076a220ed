/*
 * Draws the launch pad screen: the background, fuel and oxidizer lamps, a missile lamp, a power
 * bar, two fluid tanks, a 3D preview of the missile in slot 0 and a status label, plus hover
 * tooltips. Each background pass asks the container for the pad; when it is null only the
 * background image is drawn and no tooltips appear. The preview entity is cached in
 * previewFor/previewEntity across frames and rebuilt only when the item type in slot 0 changes.
 * When the cursor is empty and hovers the empty slot 1, a panel cycles through the accepted
 * designator items instead of the usual tooltips.
 */
package com.selnera.inventory.gui;

import com.selnera.client.render.MissileRenderer;
import com.selnera.inventory.container.ContainerLaunchPad;
import com.selnera.items.ModMissileItems;
import com.selnera.tileentity.bomb.TileEntityLaunchPadBase;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.GuiEntities;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

public class GUILaunchPad extends CompatContainerScreen<ContainerLaunchPad> {

    /**
     * One 256x256 sheet: the panel is taken from its top-left corner, the lamp sprites from u=192
     * and u=198, and the power bar fill from u=176.
     */
    private static final Identifier TEXTURE = Ids.of("hbm", "textures/gui/weapon/gui_launch_pad_large.png");

    // Rectangle, relative to the GUI, that the missile preview occupies.
    private static final int PREVIEW_X0 = 52;
    private static final int PREVIEW_X1 = 87;
    private static final int PREVIEW_Y0 = 17;
    private static final int PREVIEW_Y1 = 124;
    // Target height of the missile model in the preview.
    private static final float PREVIEW_HEIGHT = 100;

    // GUI owns its entity. Lazily built by #drawMissile when a new missile item shows up in slot 0.
    // Cleared when the slot is empty.
    private ItemStack previewFor = ItemStack.EMPTY;
    /**
     * Null when slot 0 is empty or when createMissileEntity gave no entity for the item.
     */
    private @Nullable Entity previewEntity;

    public GUILaunchPad(final ContainerLaunchPad menu, final Inventory playerInventory, final Component title) {
        // 176x236 is the panel size; the inventory label below sits at 236 - 96 + 2 = 142.
        super(menu, playerInventory, title, 176, 236);
    }

    @Override
    protected void extractLabels(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        // Centres the title: a 60-pixel-wide title starts at 88 - 30 = 58.
        GuiDraw.text(graphics, this.font, this.title, this.imageWidth / 2 - this.font.width(this.title) / 2, 4, 0xFF404040, false);
        GuiDraw.text(graphics, this.font, this.playerInventoryTitle, 8, this.imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, 256, 256);

        final TileEntityLaunchPadBase pad = this.menu.getPad();
        // Without a pad the background stays, but none of the pad overlays are drawn.
        if (pad == null)
            return;

        this.drawLamp(graphics, 130, pad.getFuelState());
        this.drawLamp(graphics, 148, pad.getOxidizerState());

        // Missile lamp, lit when the missile is valid; its colour depends on the charge.
        if (pad.isMissileValid())
            GuiDraw.blit(graphics, TEXTURE, this.leftPos + 112, this.topPos + 23,
                pad.power >= 75000 ? 192 : 198, 0, 6, 8, 256, 256);

        // Scales power onto the 52-pixel bar, multiplying before dividing: 50000 gives 26. The bar
        // is drawn upward from y=88 with a matching texture offset, so it fills from the bottom.
        final int power = (int) (pad.power * 52 / 100000);
        if (power > 0)
            GuiDraw.blit(graphics, TEXTURE, this.leftPos + 107, this.topPos + 88 - power,
                176, 52 - power, 16, power, 256, 256);

        // Tank positions 125 and 143 match the hover areas checked in extractOwnTooltip (125 + i *
        // 18).
        NuclearMiscGuiUtil.drawTank(graphics, pad.tanks[0], this.leftPos + 125, this.topPos + 36, 16, 52);
        NuclearMiscGuiUtil.drawTank(graphics, pad.tanks[1], this.leftPos + 143, this.topPos + 36, 16, 52);

        // Called every frame; drawMissile reuses its cached entity unless the item changed.
        this.drawMissile(graphics, this.menu.getSlot(0).getItem());
        this.drawStatus(graphics, pad);
    }

    private void drawLamp(final GuiGraphicsExtractor graphics, final int x, final int gaugeState) {
        // State 0 draws nothing, 1 uses the sprite at u=192, and any other value uses u=198.
        if (gaugeState == 0)
            return;
        GuiDraw.blit(graphics, TEXTURE, this.leftPos + x, this.topPos + 23,
            gaugeState == 1 ? 192f : 198f, 0, 6, 8, 256, 256);
    }

    private void drawStatus(final GuiGraphicsExtractor graphics, final TileEntityLaunchPadBase pad) {
        String text;
        int colour;
        // State 1 reads as loading and 2 as ready; every other value, including 0, falls to "Not
        // ready".
        switch (pad.state) {
            default -> { text = "Not ready"; colour = 0xFFFF0000; }
            case 1 -> { text = "Loading..."; colour = 0xFFFF8000; }
            case 2 -> { text = "Ready"; colour = 0xFF00FF00; }
        }

        final float scale = switch (pad.state) {
            default -> 0.5f;
            case 1 -> 0.6f;
            case 2 -> 0.8f;
        };

        GuiDraw.pushMatrix(graphics);
        GuiDraw.translate(graphics, this.leftPos + 34, this.topPos + 107);
        GuiDraw.scale(graphics, scale, scale);

        // Offsetting by half the width and line height after the translate and scale centres the
        // scaled text on the point (34, 107) of the GUI.
        GuiDraw.text(graphics, this.font, text, -this.font.width(text) / 2, -this.font.lineHeight / 2, colour, false);

        GuiDraw.popMatrix(graphics);
    }

    private void drawMissile(final GuiGraphicsExtractor graphics, final ItemStack stack) {
        // Clearing the cache here means reinserting even the same item rebuilds the entity.
        if (stack.isEmpty()) {
            this.previewFor = ItemStack.EMPTY;
            this.previewEntity = null;
            return;
        }
        // isSameItem compares only the item type, so count or component changes keep the cached
        // entity. The stored copy keeps later changes to the slot's stack out of this comparison.
        if (!ItemStack.isSameItem(stack, this.previewFor)) {
            this.previewFor = stack.copy();
            this.previewEntity = TileEntityLaunchPadBase.createMissileEntity(this.minecraft.level, stack.getItem(), 0, 0, 0, 1, 0);
            if (this.previewEntity != null) {
                // Setting the previous yaw too keeps interpolation from turning the model on its
                // first frame.
                this.previewEntity.setYRot(180F);
                this.previewEntity.yRotO = 180F;
                // Place the preview entity at the player's position
                if(this.minecraft != null && this.minecraft.player != null)
                    this.previewEntity.setPos(this.minecraft.player.position());
            }
        }
        // No entity for this item means no preview.
        if (this.previewEntity == null) return;

        // Measure the model in its own space.
        final var renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(this.previewEntity);
        // Only a MissileRenderer exposes model bounds, so entities drawn by any other renderer get
        // no preview.
        if (renderer instanceof MissileRenderer<?> missileRenderer) {
            final float modelScale = missileRenderer.modelScale();
            final float low = missileRenderer.model().boundsMin()[1] * modelScale;
            final float high = missileRenderer.model().boundsMax()[1] * modelScale;
            // The floor avoids dividing by zero for flat bounds. For example, bounds -1..3 with
            // modelScale 2 give low -2, high 6 and height 8, so size = 12.5 and the pivot is at y
            // = 2.
            final float height = Math.max((high - low), 0.001f);

            // Scale so the model fills the preview height.
            final float size = PREVIEW_HEIGHT / height;

            // Centre the model on origin, then spin it to stand upright.
            GuiEntities.draw(graphics, this.previewEntity, this.leftPos + PREVIEW_X0, this.topPos + PREVIEW_Y0, this.leftPos + PREVIEW_X1, this.topPos + PREVIEW_Y1, size,
                    new Vector3f(0.0f, (low + high) / 2.0f, 0.0f),
                    new Quaternionf().rotateZ(Mth.PI));
        }
    }

    /**
     * List order is the order in which the panel shows and cycles the designators.
     */
    private static final java.util.List<java.util.function.Supplier<? extends Item>> DESIGNATORS = java.util.List.of(
            ModMissileItems.designator, ModMissileItems.designator_range, ModMissileItems.designator_manual);

    @Override
    protected void extractOwnTooltip(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        final TileEntityLaunchPadBase pad = this.menu.getPad();
        if (pad == null)
            return;

        // The panel replaces every other tooltip, but only while nothing is carried and slot 1 is
        // empty.
        if (this.menu.getCarried().isEmpty() && !this.menu.getSlot(1).hasItem()
                && this.isHovering(this.menu.getSlot(1).x, this.menu.getSlot(1).y, 16, 16, mouseX, mouseY)) {
            this.drawDesignatorPanel(graphics, mouseX, mouseY);
            return;
        }

        // Matches the power bar area: x 107, y 36 to 88.
        if (this.isHovering(107, 36, 16, 52, mouseX, mouseY)) {
            GuiDraw.tooltip(graphics, this.font,
                GuiUtil.energyTooltip(pad.power, pad.getMaxPower()),
                Optional.empty(), mouseX, mouseY);
            return;
        }

        // The first matching area wins, so at most one tooltip is drawn.
        for (int i = 0; i < 2; i++) {
            if (this.isHovering(125 + i * 18, 36, 16, 52, mouseX, mouseY)) {
                GuiDraw.tooltip(graphics, this.font, GuiUtil.tankTooltip(pad.tanks[i]), Optional.empty(), mouseX, mouseY);
                return;
            }
        }
    }

    /**
     * Tooltip panel for the empty designator slot, showing the designator variants
     * next to the cursor and highlighting a different one each second, drawn with
     * its own tooltip background on a fresh render layer.
     */
    private void drawDesignatorPanel(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        // Picks one index per second: with three designators the cycle lasts 3000 ms, and a clock
        // value of 4500 gives 1500 / 1000 = 1, the second item.
        final int selected = (int) ((System.currentTimeMillis() % (1000L * DESIGNATORS.size())) / 1000L);

        // The stacks are rebuilt on every draw; only their icons and names are used.
        final ItemStack[] stacks = new ItemStack[DESIGNATORS.size()];
        for (int i = 0; i < stacks.length; i++)
            stacks[i] = new ItemStack(DESIGNATORS.get(i).get());

        final String name = stacks[selected].getHoverName().getString();
        // Wide enough for the wider of the icon row (3 * 18 = 54) and the selected name.
        final int width = Math.max(stacks.length * 18, this.font.width(name));
        final int height = 28;

        int x = mouseX + 12;
        int y = mouseY - 12;
        // Overflowing the right edge moves the panel to the left of the cursor, at mouseX - 16 -
        // width; the vertical check keeps a 6-pixel margin at the bottom.
        if (x + width > this.width)
            x -= 28 + width;
        if (y + height + 6 > this.height)
            y = this.height - height - 6;

        GuiDraw.nextStratum(graphics);

        // Background, black fill and purple-gradient border.
        final int bg = (0xF0 << 24) | 0x100010;
        // Top strip, bottom strip, body, then left and right strips; the one-pixel corners are
        // left out, which rounds the outline.
        GuiDraw.fill(graphics, x - 3, y - 4, x + width + 3, y - 3, bg);
        GuiDraw.fill(graphics, x - 3, y + height + 3, x + width + 3, y + height + 4, bg);
        GuiDraw.fill(graphics, x - 3, y - 3, x + width + 3, y + height + 3, bg);
        GuiDraw.fill(graphics, x - 4, y - 3, x - 3, y + height + 3, bg);
        GuiDraw.fill(graphics, x + width + 3, y - 3, x + width + 4, y + height + 3, bg);
        final int colourTop = (0x50 << 24) | 0x005000FF;
        // Halves each colour channel and keeps alpha. Masking with 0xFEFEFE first stops the shift
        // from carrying a bit into the next channel: 0x5000FF becomes 0x28007F, giving 0x5028007F.
        final int colourBottom = (colourTop & 0xFEFEFE) >> 1 | (colourTop & 0xFF000000);
        // The side edges fade from top to bottom colour, while the top and bottom lines below use
        // the two solid colours.
        GuiDraw.fillGradient(graphics, x - 3, y - 2, x - 2, y + height + 2, colourTop, colourBottom);
        GuiDraw.fillGradient(graphics, x + width + 2, y - 2, x + width + 3, y + height + 2, colourTop, colourBottom);
        GuiDraw.fill(graphics, x - 3, y - 3, x + width + 3, y - 2, colourTop);
        GuiDraw.fill(graphics, x - 3, y + height + 2, x + width + 3, y + height + 3, colourBottom);

        // Cycle overlay
        for (int i = 0; i < stacks.length; i++) {
            final int slotX = x + i * 18;
            if (i == selected) {
                // Red one-pixel frame and grey fill behind the selected icon.
                GuiDraw.fill(graphics, slotX - 1, y - 1, slotX + 17, y + 17, 0xFFFF0000);
                GuiDraw.fill(graphics, slotX, y, slotX + 16, y + 16, 0xFFB0B0B0);
            }
            GuiDraw.item(graphics, stacks[i], slotX, y);
        }
        // The name sits under the 16-pixel icons; the 28-pixel height leaves room for one line.
        GuiDraw.text(graphics, this.font, name, x, y + 20, 0xFFFFFFFF, true);
    }
}
