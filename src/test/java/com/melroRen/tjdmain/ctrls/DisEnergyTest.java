/*
 * Checks DisEnergy's step length, distance and calorie figures, and its metric or imperial
 * conversions. These read unit type, height and weight from static UserSettings. The settings
 * helper therefore sets all three before each calculation, because values persist from earlier
 * calls.
 */
package com.melroRen.tjdmain.ctrls;

import static org.junit.Assert.assertEquals;

import com.tjd.tjdmain.icentre.UserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisEnergyTest {

    private static void settings(String unitType, String height, String weight) {
        UserSettings.setUnitType(unitType);
        UserSettings.setHeight(height);
        UserSettings.setWeight(weight);
    }

    @Test
    public void stepFigures() {
        assertEquals(62, DisEnergy.getStepLegthWithHeight(163));
        assertEquals(620, DisEnergy.getDistanceWithStep(1000, 165));
        assertEquals(21948, DisEnergy.getCalorieWithSteps(1000, 165, 59));
    }

    @Test
    public void stepLengthClampsAndRounds() {
        // Heights outside the range clamp the step to 20 cm or 70 cm.
        assertEquals(20, DisEnergy.getStepLegthWithHeight(30));
        assertEquals(70, DisEnergy.getStepLegthWithHeight(230));
        // Between 160 cm and 161 cm the step jumps from 59 cm to 62 cm.
        assertEquals(59, DisEnergy.getStepLegthWithHeight(160));
        assertEquals(62, DisEnergy.getStepLegthWithHeight(161));
        // 63 steps of 20 cm: 1260 cm rounds up to 13 m; 62 steps: 1240 cm rounds down to 12 m.
        assertEquals(13, DisEnergy.getDistanceWithStep(63, 50));
        assertEquals(12, DisEnergy.getDistanceWithStep(62, 50));
    }

    @Test
    public void distanceAndEnergyFromSettings() {
        settings("CM KG", "165cm", "59kg");
        assertEquals(1, DisEnergy.Calculate_Distance_energy("1000"));
        assertEquals(1, DisEnergy.get_Calc_unit());
        assertEquals("620.0", DisEnergy.get_Calc_Distance_m());
        assertEquals("620.0", DisEnergy.get_Calc_Distance());
        assertEquals("21948.0", DisEnergy.get_Calc_energy_cal());
        assertEquals("21.9", DisEnergy.get_Calc_energy_kcal());

        settings("IN LB", "5'7\"ft-in", "150LB");
        assertEquals(0, DisEnergy.Calculate_Distance_energy("1000"));
        assertEquals("620.0", DisEnergy.get_Calc_Distance_m());
        // Imperial distance is the same 620 m in feet: 620 × 3.28084 ≈ 2034.12.
        assertEquals("2034.12", DisEnergy.get_Calc_Distance());
        assertEquals("25296.0", DisEnergy.get_Calc_energy_cal());

        // Empty height and weight still yield a calorie figure, so DisEnergy falls back to values
        // of its own.
        settings("CM KG", "", "");
        DisEnergy.Calculate_Distance_energy("1000");
        assertEquals("22320.0", DisEnergy.get_Calc_energy_cal());
    }

    @Test
    public void distanceChangesUnitAbove1000m() {
        settings("CM KG", "170cm", "60kg");
        // The 999 m result stays below 1000, so it is shown in metres with flag "0"; 2420 steps
        // reach 1.50 km with flag "1".
        DisEnergy.Calculate_Distance_energy("1612");
        assertEquals("999.0", DisEnergy.Calc_Distance_change());
        assertEquals("0", DisEnergy.get_Distance_change_unitStr());
        DisEnergy.Calculate_Distance_energy("2420");
        assertEquals("1.50", DisEnergy.Calc_Distance_change());
        assertEquals("1", DisEnergy.get_Distance_change_unitStr());

        settings("IN LB", "5'7\"ft-in", "150LB");
        // The same 999 m in feet is 3277.6 with flag "2"; the 1500 m case becomes 0.93 miles with
        // flag "3".
        DisEnergy.Calculate_Distance_energy("1612");
        assertEquals("3277.6", DisEnergy.Calc_Distance_change());
        assertEquals("2", DisEnergy.get_Distance_change_unitStr());
        DisEnergy.Calculate_Distance_energy("2420");
        assertEquals("0.93", DisEnergy.Calc_Distance_change());
        assertEquals("3", DisEnergy.get_Distance_change_unitStr());
    }
}
