package org.bukkit.command;

/**
 * Stand-in for the Bukkit API's CommandSender: its messages are printed to standard output.
 */
public class CommandSender
  {
   public void sendMessage(final String message)
    {
     System.out.println(message);
    }
  }
