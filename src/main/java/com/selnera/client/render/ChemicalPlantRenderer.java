package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.recipes.ChemicalPlantRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.tileentity.MachineCore;
import com.selnera.tileentity.machine.TileEntityMachineChemicalPlant;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Chemical plant rendered with Gem. The slider slides and the spinner turns with the animation
 * counter. The {@code Fluid} part draws only while the machine is {@code didProcess}; its tint
 * uses alpha 0xB0 and the recipe fluids' averaged colour, white when there is no recipe.
 */
public class ChemicalPlantRenderer extends GemBER<TileEntityMachineChemicalPlant, ChemPlantRenderState> {

    /**
     * Added to the per-facing yaw, so the north facing still gets a quarter turn.
     */
    private static final float BASE_YAW = 90F;
    /** A non-air block this many blocks above the plant draws the roof frame. */
    private static final int FRAME_HEIGHT = 3;

    private final WavefrontObj model = WavefrontObj.load(Ids.of("hbm", "models/machines/chemical_plant.obj"));
    private final Surface body = Surface.cutout("hbm:textures/models/machines/chemical_plant.png");
    private final Surface fluid = Surface.translucent("hbm:textures/models/machines/chemical_plant_fluid.png");

    protected void setup(Gem.Model<ChemPlantRenderState> declaration) {
        var machine = declaration.offScreen().viewDistance(256).joint()
                .translate(0.5F, 0F, 0.5F).angle(Gem.Axes.Y, (ChemPlantRenderState s) -> BASE_YAW + s.yaw);
        machine.child(model.part("Base"), body);
        machine.child(model.part("Frame"), body).visibleIf(s -> s.showFrame);
        // sps returns values in [-1, 1], so the slider travels at most 0.375 blocks either side of
        // its rest position along X.
        machine.child(model.part("Slider"), body).slide(Gem.Axes.X,
                (ChemPlantRenderState s) -> (float) (sps(s.anim * 0.125D) * 0.375D));
        // 15 degrees per animation unit about a pivot offset by half a block on X and Z, wrapped
        // to one turn.
        machine.child(model.part("Spinner"), body).spin(Gem.Axes.Y, 0.5F, 0F, 0.5F,
                (ChemPlantRenderState s) -> (float) (s.anim * 15D % 360D));
        machine.child(model.part("Fluid"), fluid).visibleIf(s -> s.processing)
                .tint(s -> 0xB0000000 | (s.fluidColor & 0xFFFFFF));
    }

    @Override
    public ChemPlantRenderState createRenderState() {
        return new ChemPlantRenderState();
    }

    private static double sps(double x) {
        // sin of (pi/2 times cos x) eases the motion near both ends; x = 0 gives sin(pi/2) = 1,
        // the full extent.
        return Math.sin(Math.PI / 2D * Math.cos(x));
    }

    @Override
    public void extract(TileEntityMachineChemicalPlant be, ChemPlantRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = be.getBlockState();
        int meta = MachineCore.facingOrdinal(bs, 2);
        state.yaw = switch (meta) {
            case 5 -> 270F; //east
            case 4 -> 90F;  //west
            case 3 -> 180F; //south
            case 2 -> 0F;   //north
            default -> 0F;
        };
        // Without a level there is nothing to look up, so the frame stays hidden.
        state.showFrame = be.getLevel() != null && !be.getLevel().getBlockState(be.getBlockPos().above(FRAME_HEIGHT)).isAir();
        state.anim = be.prevAnim + (be.anim - be.prevAnim) * partialTicks;
        state.processing = be.didProcess;
        state.fluidColor = recipeFluidColor(be);
    }

    /**
     * Average colour of the current recipe's output fluids (fallback: its inputs); a missing
     * recipe or empty fluid list gives white.
     */
    private static int recipeFluidColor(TileEntityMachineChemicalPlant be) {
        GenericRecipe recipe = ChemicalPlantRecipes.INSTANCE.getRecipe(be.chemplantModule.recipe);
        if (recipe == null) {
            return 0xFFFFFF;
        }
        // Output fluids take precedence; inputs are used only when the output array is null, not
        // when it is empty.
        FluidStack[] fluids = recipe.outputFluid != null ? recipe.outputFluid : recipe.inputFluid;
        // Also keeps the division by n below from ever seeing zero.
        if (fluids == null || fluids.length == 0) {
            return 0xFFFFFF;
        }
        int r = 0;
        int g = 0;
        int b = 0;
        for (FluidStack fs : fluids) {
            // Only bits 0 to 23 are read, so any alpha in the fluid colour is ignored.
            int c = fs.type.getColor();
            r += (c >> 16) & 0xFF;
            g += (c >> 8) & 0xFF;
            b += c & 0xFF;
        }
        int n = fluids.length;
        // Integer division truncates each channel; red values 255 and 0 average to 127.
        return (r / n << 16) | (g / n << 8) | (b / n);
    }
}
