// Stand-in for a Forge dedicated server: loads the mod as Forge does, then runs console commands
// typed on standard input between ticks, 20 ticks a second, until "stop".
package net.minecraft.server.dedicated;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

public class DedicatedServer {
    public static MinecraftServer start(PrintStream console) throws ReflectiveOperationException {
        MinecraftServer server = new MinecraftServer(console);
        ServerLifecycleHooks.setCurrentServer(server);
        // Forge finds mods by scanning for @Mod classes; this stub loads this one class by its
        // fixed name.
        Class<?> modClass = Class.forName("com.alex.ticktimer.TickTimerMod");
        modClass.getDeclaredConstructor().newInstance();
        if (modClass.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
            server.getEventBus().register(modClass);
        }
        server.getEventBus().post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        server.sendSystemMessage("Loaded mod " + modClass.getAnnotation(Mod.class).value());
        return server;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(System.out);
        BlockingQueue<String> typed = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(System.in)).lines().forEach(typed::add));
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            for (String line; (line = typed.poll()) != null; ) {
                // Stop just ends the loop here; a real server saves its worlds first.
                if (line.trim().replaceFirst("^/", "").equals("stop")) {
                    return;
                }
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
            }
            server.tick();
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000));
        }
    }
}
