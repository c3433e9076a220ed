// Stand-in for JEI: mezz.jei.api.gui.handlers.IGhostIngredientHandler, which no registry serves. Only what the mod calls.
package mezz.jei.api.gui.handlers;

import java.util.List;
import java.util.function.Consumer;

import mezz.jei.api.ingredients.ITypedIngredient;

import net.minecraft.client.renderer.Rect2i;

/** Lets ingredients be dragged from JEI onto a screen {@code T}. */
public interface IGhostIngredientHandler<T> {
    /** The drop areas for the dragged ingredient. */
    <I> List<Target<I>> getTargetsTyped(T gui, ITypedIngredient<I> ingredient, boolean doStart);

    /** Called when dragging ends. */
    void onComplete();

    /** A drop area and what a drop there does. */
    interface Target<I> extends Consumer<I> {
        Rect2i getArea();

        @Override
        void accept(I ingredient);
    }
}
