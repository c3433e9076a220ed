// Stand-in for fi.dy (another mod): fi.dy.masa.litematica.scheduler.tasks.TaskDeleteBlocksByPlacement, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.scheduler.tasks;

public class TaskDeleteBlocksByPlacement {}
