package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server running Bukkit: one world, one player in it, and the plugin
 * that plugin.yml names. Each line of standard input is "/command args...", "move x y z" or "stop".
 */
public class Server
  {
   private final World world = new World("world");
   private final BukkitScheduler scheduler = new BukkitScheduler();
   private final CommandSender console = new CommandSender();
   public final Player player = new Player(new Location(world, 0, 64, 0, 0, 0));
   public final JavaPlugin plugin;
   private final Map<String, Object> commands;
   
   public Server(final File directory) throws Exception
    {
     Bukkit.server = this;
     Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
     commands = (Map<String, Object>) description.get("commands");
     plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
     plugin.init(this, new File(directory, "plugins/" + description.get("name")));
     scheduler.mainThread.submit(plugin::onEnable).get();
    }
   
   public World getWorld(final String name)
    {
     return world.getName().equals(name) ? world : null;
    }
   
   public BukkitScheduler getScheduler()
    {
     return scheduler;
    }
   
   public CommandSender getConsoleSender()
    {
     return console;
    }
   
   public void run(final String line) throws Exception
    {
     final String[] words = line.trim().split(" +");
     scheduler.mainThread.submit(() ->
      {
       if(words[0].equals("move"))
        player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), 0, 0));
       else if(words[0].startsWith("/") && commands.containsKey(words[0].substring(1)))
        plugin.onCommand(player, new Command(words[0].substring(1)), words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
       else
        System.out.println("Unknown command");
       return null;
      }).get();
    }
   
   public void stop() throws Exception
    {
     scheduler.mainThread.submit(plugin::onDisable).get();
     scheduler.mainThread.shutdownNow();
    }
   
   public static void main(final String[] args) throws Exception
    {
     Server server = new Server(new File("."));
     BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
     for(String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine())
      try
       {
        server.run(line);
       }
      catch(Exception ex)
       {
        System.out.println(ex.getCause());
       }
     server.stop();
    }
  }
