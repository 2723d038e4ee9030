package com.alex.ticktimer;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod(TickTimerMod.MOD_ID)
@Mod.EventBusSubscriber(modid = TickTimerMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TickTimerMod {
    // Mod id usado por Forge para identificar esta mod y sus eventos.
    public static final String MOD_ID = "ticktimer";
    // Regex para tokens de tiempo: ejemplo 10M, 10S.
    private static final Pattern TIME_TOKEN = Pattern.compile("^(\\d+)([hmsHMS])$");
    // Solo puede existir un temporizador activo a la vez.
    private static ScheduledTickAction scheduledAction;

    // Acciones de tick que puede ejecutar la mod al finalizar el temporizador.
    private enum TimerAction {
        FREEZE,
        UNFREEZE
    }

    // Clase interna: guarda el estado del temporizador actual.
    private static class ScheduledTickAction {
        long remainingTicks;
        final TimerAction action;

        ScheduledTickAction(long remainingTicks, TimerAction action) {
            this.remainingTicks = remainingTicks;
            this.action = action;
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registra el comando /ticktimer cuando el server empieza a registrar comandos.
        event.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("ticktimer")
            .requires(source -> source.hasPermission(3))
            .executes(ctx -> showUsage(ctx.getSource()))
                .then(RequiredArgumentBuilder.<CommandSourceStack, String>argument("input", StringArgumentType.greedyString())
                .executes(ctx -> handleInput(StringArgumentType.getString(ctx, "input")))));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Solo procesar en la fase final del tick para evitar ejecutar dos veces.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Si no hay temporizador activo, no cuenta nada.
        if (scheduledAction == null) {
            return;
        }

        // Cada tick real del servidor descuenta 1 tick del contador.
        scheduledAction.remainingTicks -= 1;
        // Cada segundo completo (20 ticks) muestra un aviso en chat.
        if (scheduledAction.remainingTicks > 0 && scheduledAction.remainingTicks % 20 == 0) {
            long secondsLeft = scheduledAction.remainingTicks / 20;
            announce(formatSeconds(secondsLeft));
        }

        // Si todavía no llega a cero, seguir esperando.
        if (scheduledAction.remainingTicks > 0) {
            return;
        }

        // Cuando llega a cero, aplicar la acción final usando el comando vanilla /tick.
        MinecraftServer server = event.getServer();
        String commandToRun = scheduledAction.action == TimerAction.FREEZE ? "tick freeze" : "tick unfreeze";
        boolean ok = runServerCommand(server, commandToRun);

        // Reportar resultado final y limpiar para que el próximo temporizador sea independiente.
        if (ok) {
            announce("Tiempo terminado -> " + scheduledAction.action.name().toLowerCase(Locale.ROOT));
        } else {
            announce("No pude ejecutar el comando final: " + commandToRun);
        }
        scheduledAction = null;
    }

    private static int showUsage(CommandSourceStack source) {
        // Mensajes de ayuda para que el jugador sepa cómo usarlo.
        announce("Uso: /ticktimer <tiempo> <freeze|unfreeze>  |  /ticktimer cancel");
        announce("Ejemplo: /ticktimer 10M 10S freeze");
        announce("El estado final es el que escribes; antes de contar aplica el estado opuesto.");
        showStatus();
        return 1;
    }

    private static void showStatus() {
        // Muestra tiempo restante del temporizador actual o mensaje de que no hay uno.
        if (scheduledAction == null) {
            announce("Estado: sin temporizador activo.");
            return;
        }
        long seconds = scheduledAction.remainingTicks / 20;
        announce("Estado: " + formatSeconds(seconds) + " restantes -> "
                + scheduledAction.action.name().toLowerCase(Locale.ROOT));
    }

    private static int handleInput(String input) {
        // Procesa toda la entrada después de /ticktimer.
        String trimmed = input.trim();
        if (trimmed.isEmpty()) {
            return showUsage(null);
        }

        // Permite cancelar con "cancel" o "stop".
        String lower = trimmed.toLowerCase(Locale.ROOT);
        if (lower.equals("cancel") || lower.equals("stop")) {
            if (scheduledAction == null) {
                return invalid("No hay temporizador activo.");
            }
            scheduledAction = null;
            announce("Temporizador cancelado.");
            return 1;
        }

        // Forma esperada: <tiempo...> <accion_final>
        String[] parts = trimmed.split("\\s+");
        if (parts.length < 2) {
            return invalid("Debes indicar tiempo y accion (freeze o unfreeze).");
        }

        // El último token define la acción final que quieres al terminar la cuenta.
        String actionRaw = parts[parts.length - 1].toLowerCase(Locale.ROOT);
        TimerAction requestedAction;
        if (actionRaw.equals("freeze")) {
            requestedAction = TimerAction.FREEZE;
        } else if (actionRaw.equals("unfreeze")) {
            requestedAction = TimerAction.UNFREEZE;
        } else {
            return invalid("La accion debe ser freeze o unfreeze.");
        }

        // Convierte tokens de tiempo (ej. 1H 10M 5S) en total de ticks.
        // Regla de Minecraft: 20 ticks por segundo.
        long ticks = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            Matcher m = TIME_TOKEN.matcher(parts[i]);
            if (!m.matches()) {
                return invalid("Formato invalido en '" + parts[i] + "'. Usa tokens como 10M, 10S, 1H.");
            }
            // Parte numérica del token (ej. 10 en 10M).
            long value = Long.parseLong(m.group(1));
            // Unidad del token (H/M/S), normalizada a minúsculas.
            char unit = Character.toLowerCase(m.group(2).charAt(0));
            switch (unit) {
                case 'h' -> ticks += value * 20L * 3600L;
                case 'm' -> ticks += value * 20L * 60L;
                case 's' -> ticks += value * 20L;
                default -> {
                    return invalid("Unidad no valida en '" + parts[i] + "'.");
                }
            }
        }

        // Un temporizador de 0 no tiene sentido, así que se rechaza.
        if (ticks <= 0) {
            return invalid("El tiempo debe ser mayor que 0.");
        }

        // Lógica principal:
        // - Estado final: el que escribió el usuario.
        // - Estado inicial (ahora): el opuesto, para tener todo el countdown.
        TimerAction initialAction = requestedAction == TimerAction.FREEZE
            ? TimerAction.UNFREEZE
            : TimerAction.FREEZE;
        TimerAction finalAction = requestedAction;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return invalid("No pude encontrar el servidor para iniciar el estado inicial.");
        }

        // Aplica primero el estado inicial y arranca el contador encima de ese estado.
        String startCommand = initialAction == TimerAction.FREEZE ? "tick freeze" : "tick unfreeze";
        boolean startOk = runServerCommand(server, startCommand);
        if (!startOk) {
            return invalid("No pude ejecutar el comando inicial: " + startCommand);
        }

        // Arranca el temporizador con la acción final.
        scheduledAction = new ScheduledTickAction(ticks, finalAction);
        long totalSeconds = ticks / 20L;
        announce("TickTimer iniciado: " + initialAction.name().toLowerCase(Locale.ROOT)
            + " ahora, " + formatSeconds(totalSeconds)
            + " -> " + finalAction.name().toLowerCase(Locale.ROOT));
        return 1;
    }

    private static int invalid(String message) {
        // Helper para mostrar errores en chat.
        announce("Error: " + message);
        return 0;
    }

    private static void announce(String message) {
        // Envía mensaje en chat para todos los jugadores con el prefijo [TickTimer].
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        // Escapado básico para evitar problemas de sintaxis JSON en tellraw.
        String safe = message.replace("\\", "\\\\").replace("\"", "\\\"");
        String cmd = "tellraw @a {\"text\":\"[TickTimer] " + safe + "\"}";
        runServerCommand(server, cmd);
    }

    private static boolean runServerCommand(MinecraftServer server, String command) {
        // Se usa reflexión para localizar Commands y la fuente de comandos del servidor.
        try {
            Object commandsObj = null;
            Object sourceObj = null;

            for (Method m : server.getClass().getMethods()) {
                if (m.getParameterCount() != 0) {
                    continue;
                }
                String returnName = m.getReturnType().getName();
                if (commandsObj == null && returnName.equals("net.minecraft.commands.Commands")) {
                    commandsObj = m.invoke(server);
                }
                if (sourceObj == null && returnName.equals("net.minecraft.commands.CommandSourceStack")) {
                    sourceObj = m.invoke(server);
                }
                if (commandsObj != null && sourceObj != null) {
                    break;
                }
            }

            if (commandsObj == null || sourceObj == null) {
                return false;
            }

            // Busca un método de Commands que reciba (CommandSourceStack, String).
            Method fallback = null;
            for (Method m : commandsObj.getClass().getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length != 2) {
                    continue;
                }
                if (!p[0].getName().equals("net.minecraft.commands.CommandSourceStack") || p[1] != String.class) {
                    continue;
                }
                if (m.getName().toLowerCase(Locale.ROOT).contains("prefixed")) {
                    m.invoke(commandsObj, sourceObj, command);
                    return true;
                }
                if (fallback == null) {
                    fallback = m;
                }
            }

            // Ejecuta el método candidato que se haya podido encontrar.
            if (fallback != null) {
                fallback.invoke(commandsObj, sourceObj, command);
                return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static String formatSeconds(long totalSeconds) {
        // Convierte total de segundos a formato legible: Hh Mm Ss.
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        StringBuilder out = new StringBuilder();
        if (hours > 0) {
            out.append(hours).append("h ");
        }
        if (minutes > 0 || hours > 0) {
            out.append(minutes).append("m ");
        }
        out.append(seconds).append("s");
        return out.toString().trim();
    }
}
