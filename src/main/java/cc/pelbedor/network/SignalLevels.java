/*
 * Last levels from SignalMonitor: slot 0 in firstLevel, slot 1 in secondLevel.
 */
package cc.pelbedor.network;

public class SignalLevels  {
    public static int secondLevel = 0;
    public static int firstLevel = 0;
}
