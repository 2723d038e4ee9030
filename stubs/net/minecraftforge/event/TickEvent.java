// Stand-in for Forge's tick events, posted at the start and at the end of each server tick.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;

public class TickEvent {
    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase {
        START,
        END
    }

    public static class ServerTickEvent extends TickEvent {
        private final MinecraftServer server;

        public ServerTickEvent(Phase phase, MinecraftServer server) {
            super(phase);
            this.server = server;
        }

        public MinecraftServer getServer() {
            return server;
        }
    }
}
