/*
 * Estimates walking distance and calories from a step count and the user's height, weight and unit
 * setting. Calculate_Distance_energy reads UserSettings, runs the integer formulas and caches raw
 * and formatted results in static fields along with a unit flag. The getters and
 * Calc_Distance_change only read that cache, so they reflect the last calculation and must be
 * called after it.
 */
package com.melroRen.tjdmain.ctrls;

import android.text.TextUtils;

import com.tjd.tjdmain.icentre.UserSettings;

import java.text.DecimalFormat;
import java.util.Locale;

public class DisEnergy {

    //根据身高计算步长
    public static int getStepLegthWithHeight(int height) {
        int[] heights = {50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160, 170, 180, 190};
        int[] steps = {20, 22, 25, 29, 33, 37, 40, 44, 48, 51, 55, 59, 62, 66, 70};
        int index = 0;
        if (height < heights[0]) {
            height = heights[0];
        } else if (height > heights[14]) {
            height = heights[14];
        } else {
            if ((height % 10) != 0) {
                //不是10的整数倍的话，向上取整
                height = (height / 10 + 1) * 10;
            }
        }

        for (int i = 0; i < heights.length; i++) {
            if (height == heights[i]) {
                index = i;
                break;
            }
        }
        return steps[index];
    }

    //计算距离的函数。
    //先根据步长，再根据步数，计算距离，最后是四舍五入
    public static int getDistanceWithStep(int step, int height) {
        // Rounds the product to the nearest hundred using only its tens digit, e.g. 8 steps at
        // height 165 give 496, whose tens digit 9 makes 596 / 100 = 5, while 449 would give 4.
        int distance = step * getStepLegthWithHeight(height);
        if (((distance/10)%10) > 4) {
            distance += 100;
        }
        return distance / 100;
    }

    //计算卡路里。
    //先根据步长，再根据步数，计算距离，在根据体重卡路里，计算卡路里。
    public static int getCalorieWithSteps(int step, int height, int weight) {
        // Rounds to the nearest ten by the units digit, e.g. distance 3 and weight 61 give 1098,
        // which becomes 1108 and returns 110.
        int calorie = getDistanceWithStep(step, height) * 6 * weight;
        if ((calorie % 10) > 4) {
            calorie += 10;
        }//四舍五入，4往下，5往上进。

        return calorie / 10;
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    private static Float distance_raw = 0.0f;
    private static Float calorie_raw = 0.0f;

    private static String Str_distance_m = "";
    private static String Str_calorie_cal = "";

    private static int unit_flg = 0;
    private static String change_flg = "";


    //计算热量，距离
    public static int Calculate_Distance_energy(String step) {
        int step1 = 0, unit = 0;
        int h1 = 165, w1 = 59;

        String unitType = UserSettings.getUnitType();
        String height = UserSettings.getHeight();//单位：CM
        String weight = UserSettings.getWeight();//单位：KG

        step1 = Integer.parseInt(step);

        Locale current = Locale.getDefault();
        String language = current.getLanguage();

        //强制改变语言，财能输出小数点。为了适应所有国家
        Locale.setDefault(Locale.US);

        DecimalFormat df = new DecimalFormat("0.0");//格式化小数

        // Only the exact string "IN LB" selects imperial (unit 0); anything else is metric (unit
        // 1), and a null unit type throws.
        if (unitType.equals("IN LB")) {
            if (!TextUtils.isEmpty(height)) {
                // Expects feet and inches such as 5'7"ft-in, giving 5 * 30.48 + 7 * 2.54 = 170.18,
                // truncated to 170; a missing inches part throws.
                height = height.replace("\"ft-in", "");
                String[] arr = height.split("\'");//身高;英尺和英寸
                int feet = Integer.valueOf(arr[0]);//英尺
                int inches = Integer.valueOf(arr[1]);//英寸

                h1 = (int) (feet * 0.3048 * 100 + inches * 2.54);//转换成CM

            } else
                h1 = 165;

            if (!TextUtils.isEmpty(weight)) {
                weight = weight.replace("LB", "");
                int weight1 = Integer.valueOf(weight);//体重;单位：磅
                w1 = (int) (weight1 * 0.454);
            } else
                w1 = 60;//体重，KG
            unit = 0;
        } else {//公制
            if (!TextUtils.isEmpty(height)) {
                // Metric values drop their last two characters, e.g. "170cm" gives 170. An empty
                // value falls back to 165 or 60.
                String arr = height.substring(0, height.length() - 2);
                h1 = Integer.parseInt(arr);//身高，CM
            } else
                h1 = 165;

            if (!TextUtils.isEmpty(weight)) {
                String arr = weight.substring(0, weight.length() - 2);
                w1 = Integer.parseInt(arr);//体重，KG
            } else
                w1 = 60;//体重，KG
            unit = 1;
        }

        int calorie = getCalorieWithSteps(step1, h1, w1);//热量

        distance_raw = (float) getDistanceWithStep(step1,h1);
        calorie_raw = (float) calorie;

        unit_flg = unit;

        // For an Arabic locale the raw floats are printed with %s, e.g. "620.0"; otherwise the
        // "0.0" pattern is used.
        if (language.equals("ar")) {
            Str_distance_m = String.format(Locale.getDefault(),"%s", distance_raw);
            Str_calorie_cal = String.format(Locale.getDefault(),"%s", calorie_raw);
        } else {
            Str_distance_m = df.format(distance_raw);
            Str_calorie_cal = df.format(calorie_raw);
        }
        return unit;

    }

    public static int get_Calc_unit()
    {
        return unit_flg;
    }

    public static String get_Calc_energy_cal()
    {//返回卡路里
        return Str_calorie_cal;
    }

    public static String get_Calc_energy_kcal()
    {//返回千卡：xxx(千卡)
        DecimalFormat df = new DecimalFormat("0.0");//格式化小数
        // Divides the cached calorie value by 1000 to one place, e.g. 22320 becomes "22.3".
        return df.format(calorie_raw / 1000);
    }


    public static String get_Calc_Distance_m()
    {//返回距离，米
        return Str_distance_m;
    }

    public static String get_Calc_Distance()
    {
        //大小单位改变
        String temp = "";
        if (unit_flg == 0) {//英制
            DecimalFormat df_ = new DecimalFormat("0.00");//格式化小数
            // Imperial distance is the metre value times 3.2808399 to two places, e.g. 620 gives
            // "2034.12".
            temp = df_.format(distance_raw * 3.28083990);
        }
        else {
            temp = Str_distance_m;
        }

        return temp;
    }

    public static String Calc_Distance_change() {
        String tp = get_Calc_Distance_m();
        String temp = "";
        // Commas become dots so that a comma-separated cached string still parses. Before any
        // calculation the cache is empty and Float.valueOf throws NumberFormatException.
        tp = tp.replace(",", ".");
        Float tp_raw = Float.valueOf(tp);
        if (unit_flg == 1) {//M,米
            // The 1000 threshold is applied to the metre value in both unit systems, and exactly
            // 1000 stays below it. E.g. 1500 gives "1.50" with flag "1" in metric, and 1.5 *
            // 0.6213712 gives "0.93" with flag "3" in imperial.
            if (tp_raw > 1000)//过千米
            {
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                temp = df.format(tp_raw / 1000);
                change_flg = "1";//表示是km，单位
            } else {
                DecimalFormat df = new DecimalFormat("0.0");//格式化小数
                temp = df.format(tp_raw);
                change_flg = "0";//显示m,米
            }
        } else if (unit_flg == 0)//英制
        {
            if (tp_raw > 1000)//过千米
            {
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                temp = df.format(tp_raw / 1000 * 0.62137120);
                change_flg = "3";//显示miles,英里
            } else {
                DecimalFormat df = new DecimalFormat("0.0");//格式化小数

                temp = df.format(tp_raw * 3.28083990);
                change_flg = "2";//显示feet,英尺
            }
        }
        return temp;
    }


    public static String get_Distance_change_unitStr()
    {//unit flag

        // Returns the flag set by the last Calc_Distance_change call, or an empty string before
        // the first call.
        return change_flg;
    }

}
