package com.tjd.tjdmain.icentre;

/**
 * Stand-in for the watch maker's SDK class of the same name, which no registry serves: the user's
 * unit type, height and weight, kept as the strings that DisEnergy parses. Unit type "IN LB" is
 * imperial (height like 5'7"ft-in, weight like 150LB), anything else metric (height like 170cm,
 * weight like 59kg).
 */
public class UserSettings {

    private static String unitType = "CM KG";
    private static String height = "";
    private static String weight = "";

    public static String getUnitType() {
        return unitType;
    }

    public static void setUnitType(String unitType) {
        UserSettings.unitType = unitType;
    }

    public static String getHeight() {
        return height;
    }

    public static void setHeight(String height) {
        UserSettings.height = height;
    }

    public static String getWeight() {
        return weight;
    }

    public static void setWeight(String weight) {
        UserSettings.weight = weight;
    }
}
