/*
 * Draws a tape drive block as a frame turned to the block's facing, plus twelve bays whose drive
 * and status light appear one slot at a time. The bay parts and their visibility and tint lambdas
 * are declared once in setup. Each frame, extract stores a yaw and a copy of the entity's tape
 * states in the render state, and those lambdas read it at draw time. The lambdas index tapes[0]
 * to tapes[11], so the state's array needs at least twelve entries.
 */
package com.selnera.client.render;

import com.selnera.blocks.machine.HorizontalMachineBlock;
import com.selnera.client.model.WavefrontObj;
import com.selnera.tileentity.machine.TileEntityMachineTapeDrive;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.phys.Vec3;

public class TapeDriveRenderer extends GemBER<TileEntityMachineTapeDrive, TapeDriveRenderState> {

    /** Status light colors: state 2 is amber, state 3 green, any other non-empty state red. */
    private static final int RED = 0xFFFF0000;
    private static final int AMBER = 0xFFFFBF00;
    private static final int GREEN = 0xFF00FF00;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/tape_drive.obj"));
    private final Surface surface = Surface.cutout("hbm:textures/models/machines/tape_drive.png");
    private final Surface light = Surface.emissive("hbm:textures/models/misc/white.png");

    protected void setup(Gem.Model<TapeDriveRenderState> declaration) {
        // Frame plus twelve bays in two rows of six; each bay shows its drive and a full-bright
        // status light only while its slot holds a tape.
        var joint = declaration.joint().translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, renderState -> renderState.yaw);
        joint.child(model.part("Frame"), surface);
        for (int i = 0; i < 12; i++) {
            // The lambdas below capture this per-iteration copy, because Java lambdas cannot
            // capture the changing loop variable i.
            int slot = i;
            // i / 6 picks the row (y 0.25 or -0.25) and i % 6 the column (z from 0.3125 down to
            // -0.3125 in steps of 0.125); for example, i = 7 gives row 1, column 1, so y = -0.25
            // and z = 0.1875.
            var bay = joint.joint().translate(0f, 0.25f - 0.5f * (i / 6), 0.3125f - 0.125f * (i % 6));
            bay.child(model.part("Drive"), surface).visibleIf(renderState -> renderState.tapes[slot] != 0);
            bay.child(model.part("Light"), light).visibleIf(renderState -> renderState.tapes[slot] != 0)
                    .tint(renderState -> switch (renderState.tapes[slot]) {
                        case 2 -> AMBER;
                        case 3 -> GREEN;
                        default -> RED;
                    }).light(renderState -> 0x00F000F0);
        }
    }

    @Override
    public TapeDriveRenderState createRenderState() {
        return new TapeDriveRenderState();
    }

    @Override
    public void extract(TileEntityMachineTapeDrive be, TapeDriveRenderState state, float partialTicks, Vec3 cameraPosition) {
        // EAST and any other value fall to the default of 0 degrees.
        state.yaw = switch (be.getBlockState().getValue(HorizontalMachineBlock.FACING)) {
            case SOUTH -> 270f;
            case NORTH -> 90f;
            case WEST -> 180f;
            default -> 0f;
        };
        // Copies element by element, with the length set by the state's array, so the entity's
        // array must be at least as long or arraycopy throws.
        System.arraycopy(be.tapes, 0, state.tapes, 0, state.tapes.length);
    }
}
