package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's JavaPlugin: the host hands it the server and its data folder.
 */
public abstract class JavaPlugin implements Plugin
  {
   private Server server;
   private File dataFolder;
   
   public final void init(final Server server, final File dataFolder)
    {
     this.server = server;
     this.dataFolder = dataFolder;
    }
   
   /**
    * Abstract here; Bukkit's JavaPlugin gives empty defaults.
    */
   public abstract void onEnable();
   
   public abstract void onDisable();
   
   public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
   
   public File getDataFolder()
    {
     return dataFolder;
    }
   
   public Server getServer()
    {
     return server;
    }
  }
