/*
 * Runs the timer mod end to end on an in-process server. Each test types commands as the console
 * would, advances whole ticks, and checks the printed text and the server's frozen flag. All
 * console output goes into one shared buffer, which run and tick clear before acting, so each
 * returns only what that step printed.
 */
package com.alex.ticktimer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TickTimerModTest {
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private MinecraftServer server;

    @BeforeEach
    void startServer() throws ReflectiveOperationException {
        // Autoflush makes each printed line reach the buffer before it is read. Cancelling clears
        // any active timer so each test starts with none.
        server = DedicatedServer.start(new PrintStream(console, true));
        run("ticktimer cancel");
    }

    private String run(String command) {
        console.reset();
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
        return console.toString();
    }

    private String tick(int ticks) {
        console.reset();
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return console.toString();
    }

    @Test
    void aloneShowsUsageAndStatus() {
        String idle = run("ticktimer");
        assertTrue(idle.contains("[TickTimer] Uso: /ticktimer <tiempo> <freeze|unfreeze>  |  /ticktimer cancel"));
        assertTrue(idle.contains("[TickTimer] Estado: sin temporizador activo."));
        run("ticktimer 1M 5S unfreeze");
        tick(20);
        // Twenty ticks are one second: 1m 5s is 65 seconds, less one leaves 1m 4s. The leading
        // slash is accepted too.
        assertTrue(run("/ticktimer").contains("[TickTimer] Estado: 1m 4s restantes -> unfreeze"));
    }

    @Test
    void countdownAppliesOppositeStateNowAndRequestedStateAtZero() {
        // Asking for freeze first applies the opposite state, so the vanilla unfreeze message
        // prints first. Carriage returns are dropped so the check holds with either line
        // separator.
        assertEquals("The game is running\n[TickTimer] TickTimer iniciado: unfreeze ahora, 2s -> freeze\n",
            run("ticktimer 2S freeze").replace("\r", ""));
        assertEquals("[TickTimer] 1s", tick(20).trim());
        assertFalse(server.isFrozen());
        assertTrue(tick(20).contains("[TickTimer] Tiempo terminado -> freeze"));
        assertTrue(server.isFrozen());

        assertTrue(run("ticktimer 1S unfreeze").contains("freeze ahora, 1s -> unfreeze"));
        assertTrue(server.isFrozen());
        assertTrue(tick(20).contains("Tiempo terminado -> unfreeze"));
        assertFalse(server.isFrozen());

        // A source at permission level 2 is refused. Had the timer started, the game would be
        // frozen after one second.
        server.getCommands().performPrefixedCommand(new CommandSourceStack(2), "ticktimer 1S freeze");
        tick(20);
        assertFalse(server.isFrozen());
    }

    @Test
    void timeTokensAddUpInAnyCase() {
        assertTrue(run("ticktimer 1h 10M 5s freeze").contains("ahora, 1h 10m 5s -> freeze"));
    }

    @Test
    void cancelAndStopDropTheTimer() {
        for (String word : new String[] {"cancel", "stop"}) {
            run("ticktimer 1S freeze");
            assertTrue(run("ticktimer " + word).contains("[TickTimer] Temporizador cancelado."));
            // Forty ticks run well past the one second the cancelled timer had left.
            assertFalse(tick(40).contains("Tiempo terminado"));
            assertFalse(server.isFrozen());
        }
        // Once the loop has cancelled its last timer, a further cancel reports that none is
        // active.
        assertTrue(run("ticktimer cancel").contains("[TickTimer] Error: No hay temporizador activo."));
    }

    @Test
    void badInputIsRejectedWithoutTouchingTheGame() {
        String[][] cases = {
            {"ticktimer 1\"M freeze", "Formato invalido en '1\"M'. Usa tokens como 10M, 10S, 1H."},
            {"ticktimer freeze", "Debes indicar tiempo y accion (freeze o unfreeze)."},
            {"ticktimer 5S pause", "La accion debe ser freeze o unfreeze."},
            {"ticktimer 0M 0S unfreeze", "El tiempo debe ser mayor que 0."},
        };
        for (String[] input : cases) {
            // Trimming drops the final newline. The exact match shows nothing else was printed,
            // such as a vanilla tick message.
            assertEquals("[TickTimer] Error: " + input[1], run(input[0]).trim());
        }
        assertFalse(server.isFrozen());
        assertTrue(run("ticktimer").contains("Estado: sin temporizador activo."));
    }
}
