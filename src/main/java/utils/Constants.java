/*
 * Holds the message the share action sends, checked by AppDriver.
 */
package utils;

public class Constants {

    public static final String SHARE_TEXT = "Find the ATMs near you that have cash with Active ATM Finder: "
            + "market://details?id=velberen.activeatmfinder";
}
