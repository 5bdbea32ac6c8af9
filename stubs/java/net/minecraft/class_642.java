// Stand-in for Minecraft's ServerInfo (intermediary class_642): an entry of the server list.
package net.minecraft;

public class class_642 {
}
