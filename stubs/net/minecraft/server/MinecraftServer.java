// Stand-in for Minecraft's server: its commands, its console, the frozen state and the tick.
package net.minecraft.server;

import java.io.PrintStream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final PrintStream console;
    private final EventBus eventBus = new EventBus();
    private final Commands commands = new Commands(this);
    private boolean frozen;

    public MinecraftServer(PrintStream console) {
        this.console = console;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(4);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void sendSystemMessage(String message) {
        console.println(message);
    }

    /** One server tick; a frozen game stops the world, not this loop, so it ticks all the same. */
    public void tick() {
        eventBus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        eventBus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
