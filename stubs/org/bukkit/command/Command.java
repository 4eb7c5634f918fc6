package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's Command: the name of a command from plugin.yml.
 */
public class Command
  {
   private final String name;
   
   public Command(final String name)
    {
     this.name = name;
    }
   
   public String getName()
    {
     return name;
    }
  }
