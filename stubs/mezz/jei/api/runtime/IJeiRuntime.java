// Stand-in for JEI: mezz.jei.api.runtime.IJeiRuntime, which no registry serves. Only what the mod calls.
package mezz.jei.api.runtime;

public class IJeiRuntime {}
