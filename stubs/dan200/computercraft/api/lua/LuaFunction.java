// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.LuaFunction, which no registry serves. Only what the mod calls.
package dan200.computercraft.api.lua;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method a computer may call; {@code value} renames it, {@code mainThread} runs it on the server thread. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LuaFunction {
    String[] value() default {};

    boolean mainThread() default false;
}
