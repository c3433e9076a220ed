/*
 * Draws the missile assembly screen from the assembly tile held by the menu: the background, the
 * part-status lamps, a highlight on the build button and a spinning 3D preview of the missile. A
 * click inside the 18x18 button area sends inventory button 0 for this container through the
 * client game mode. The preview entity is created once per screen and reused, and its parts are
 * reapplied only when the assembled struct stops being equal to the last one applied. When
 * `getAssembly()` returns null, only the bare background texture is drawn.
 */
package com.selnera.inventory.gui;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.missile.CustomMissile;
import com.selnera.handler.MissileStruct;
import com.selnera.inventory.container.ContainerMachineMissileAssembly;
import com.selnera.tileentity.machine.TileEntityMachineMissileAssembly;

import dev.golem.core.Ids;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.GuiDraw;
import dev.golem.core.gui.GuiEntities;
import dev.golem.core.gui.MouseInput;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * The missile assembly workbench: part status lamps, the build button and a
 * rotating 3D preview of the missile being assembled.
 */
public class GUIMachineMissileAssembly extends CompatContainerScreen<ContainerMachineMissileAssembly> {

    private static final Identifier TEXTURE =
        Ids.of("hbm", "textures/gui/gui_missile_assembly.png");

    /** Lazily-built missile entity shown in the preview. */
    private @Nullable CustomMissile preview;
    /**
     * The struct whose parts were last given to `preview`. It starts null, so the first non-empty
     * struct always triggers `setParts`.
     */
    private @Nullable MissileStruct previewFor;

    public GUIMachineMissileAssembly(
        ContainerMachineMissileAssembly menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, 176, 222);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        GuiDraw.text(graphics, font, title,
            imageWidth / 2 - font.width(title) / 2, 6, 0xFF404040, false);
        GuiDraw.text(graphics, font, playerInventoryTitle, 8, imageHeight - 96 + 2, 0xFF404040, false);
    }

    @Override
    protected boolean mouseClicked(MouseInput event, boolean doubleClick) {
        Minecraft minecraft = Minecraft.getInstance();
        double relX = event.x() - leftPos;
        double relY = event.y() - topPos;
        // The hit box is relative to the screen origin, x 115 to 132 and y 35 to 52, the same
        // 18x18 square where the button overlay is drawn. If there is no game mode, the click
        // falls through to default handling.
        if (minecraft.gameMode != null && relX >= 115 && relX < 133 && relY >= 35 && relY < 53) {
            GuiUtil.playClickSound();
            // Returning true right after sending button 0 keeps the click from also reaching the
            // default handler.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        GuiDraw.blit(graphics, TEXTURE, leftPos, topPos,
            0, 0, imageWidth, imageHeight, 256, 256);
        TileEntityMachineMissileAssembly assembler = menu.getAssembly();
        if (assembler == null) return;

        // A lamp lights only for a state of exactly 1. Stability also has a second lamp, from
        // texture column 200, for state 0. Any other state value draws nothing.
        if (assembler.fuselageState() == 1) lamp(graphics, 49, 194);
        if (assembler.warheadState() == 1) lamp(graphics, 31, 194);
        if (assembler.chipState() == 1) lamp(graphics, 13, 194);
        if (assembler.stabilityState() == 1) lamp(graphics, 67, 194);
        if (assembler.stabilityState() == 0) lamp(graphics, 67, 200);
        if (assembler.thrusterState() == 1) lamp(graphics, 85, 194);

        // Button overlay where applicable.
        if (assembler.canBuild()) {
            GuiDraw.blit(graphics, TEXTURE, leftPos + 115, topPos + 35,
                176, 0, 18, 18, 256, 256);
        }

        drawMissile(graphics, assembler.currentStruct());
    }

    /**
     * `u` is the screen x offset from `leftPos`, and `v` is the texture column. Each lamp is a 6x8
     * cell taken from texture row 0 and drawn at screen y 23.
     */
    private void lamp(GuiGraphicsExtractor graphics, int u, float v) {
        GuiDraw.blit(graphics, TEXTURE, leftPos + u, topPos + 23,
            v, 0, 6, 8, 256, 256);
    }

    /** Renders a rotating preview of the assembled missile. */
    private void drawMissile(GuiGraphicsExtractor graphics, MissileStruct struct) {
        Minecraft minecraft = this.minecraft;
        if (minecraft == null || minecraft.level == null) return;
        // When all four parts are null, nothing is drawn and the preview entity is not created.
        if (struct.warhead() == null && struct.fuselage() == null
            && struct.fins() == null && struct.thruster() == null) {
            return;
        }
        // Setting both the current and previous yaw to 90 keeps interpolation from swinging the
        // model. The preview is placed at the player's position only when a player exists.
        if (preview == null) {
            preview = new CustomMissile(
                ModNtmEntities.MISSILE_CUSTOM.get(), minecraft.level);
            preview.setYRot(90);
            preview.yRotO = 90;
            if (minecraft.player != null) preview.setPos(minecraft.player.position());
        }
        // Because this uses `equals`, a new struct instance with the same parts does not reapply
        // them.
        if (!struct.equals(previewFor)) {
            previewFor = struct;
            preview.setParts(stackOf(struct.warhead()), stackOf(struct.fuselage()),
                stackOf(struct.fins()), stackOf(struct.thruster()));
        }

        float height = struct.height();
        // Scale shrinks with missile height but is capped for short missiles. Height 12 gives
        // 144/12 = 12, while height 3 is raised to 6 and gives 24.
        float scale = 144.0f / Math.max(height, 6.0f);
        // Milliseconds divided by 10, modulo 360, gives one degree every 10 ms, so a full turn
        // takes 3.6 seconds before the value is converted to radians.
        float time = (float) Math.toRadians((System.currentTimeMillis() / 10) % 360);
        // Half the missile height along x, turned by the same angle as the model, so the offset
        // rotates with it.
        Vector3f offset = new Vector3f(height / 2f, 0, 0).rotateY(time);
        Quaternionf rotation = new Quaternionf()
            .rotateY(time)
            .rotateZ((float) Math.PI)
            .rotateX((float) Math.toRadians(90))
            .rotateZ((float) Math.toRadians(-90));
        // The preview is drawn into the box from (8,50) to (168,146), relative to the screen
        // origin.
        GuiEntities.draw(graphics, preview,
            leftPos + 8, topPos + 50, leftPos + 168, topPos + 146,
            scale, offset, rotation);
    }

    /**
     * A missing part becomes `ItemStack.EMPTY`, so `setParts` never receives null.
     */
    private static ItemStack stackOf(@Nullable Item item) {
        return item == null ? ItemStack.EMPTY
            : new ItemStack(item);
    }
}
