// Stand-in for Minecraft's command source: who runs a command, at which permission level.
package net.minecraft.commands;

public class CommandSourceStack {
    private final int permissionLevel;

    public CommandSourceStack(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }
}
