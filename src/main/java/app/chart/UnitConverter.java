package app.chart;

import app.chart.graphics.device.ScreenMetrics;

/**
 * 图表中常用的坐标与尺寸单位换算工具，统一处理像素、英寸、厘米与缩放后的数值。
 */
public class UnitConverter 
{
    /**
     * 取得系统相关的分辨率（dpi）。
     * 
     * @return 分辨率（dpi）
     */
    public static int getScreenDpi()
    {
        // A fractional dpi is truncated.
        return (int)ScreenMetrics.getDpi();
    }

    public static int getDpi()
    {
        return getScreenDpi();
    }

    /**
     * 将点转换为英寸（72 点 = 1 英寸）。
     * 
     * @param points 点数
     * @return 英寸
     */
    public static double pointsToInches(double points)
    {
        return points / 72D;
    }

    /**
     * 将数值按给定比例换算为点。
     * 
     * @param absValue 数值
     * @param scaleValue 每英寸对应的数值
     * @return 点数
     */
    public static double scaleToPoints(double absValue, double scaleValue)
    {
        return (absValue / scaleValue) * 72D;
    }

    /**
     * Converts Inches to Pixels.
     * 
     * @param inches
     * @return pixels
     */
    public static int toPixels(double inches)
    {
        int dpi = getScreenDpi();
        // Adding 0.5 and then truncating rounds half up for non-negative values only. At 96 dpi,
        // 1.5 in gives 144.5 and then 144. A value of -0.7 gives 0, because truncation goes toward
        // zero.
        return (int)(inches * dpi  + 0.5);
    }

    /**
     * Converts points to pixels.
     * 72 points = 1 inch.
     * 
     * @param points
     * @param resolution the resolution for this printer or logical screen
     * @return the number of pixels or viewport units
     */
    /** Converts pixels at resolution to points (72 points = 1 inch). */
    public static double pixelsToPoints(double pixels, double resolution)
    {
        return pixels * 72 / resolution;
    }

    public static int pointsToPixels(double points, double resolution)
    {
        // At 96 dpi, 10 pt gives 13.33, then 13.83 after adding 0.5, then 13.
        double nval = (points * resolution) / 72;
        nval += 0.5D;
        return (int)nval;
    }

    /**
     * Converts dots to inches
     * 
     * @param dots
     * @return inches(如果dpi为分辨率)
     */
    public static double dotsToInches(double dots)
    {
        double dpi = getScreenDpi();
        return dots/dpi;
    }

    /**
     * 将单位数换算为英寸。
     * 
     * @see UnitConverter#inchesToUnits(double)
     * @see UnitConverter#inchesToScaled(double)
     * @param units 单位数
     * @return 英寸
     */
    public static double unitsToScaled(int units)
    {
        double value = units;
        return value / UnitConstants.unitsPerInch;
    }

    /**
     * 将英寸换算为单位数。
     * 
     * @param inches
     * @return 单位数
     */
    public static int inchesToUnits(double inches)
    {
        return (int)((inches * UnitConstants.unitsPerInch) + 0.5D);
    }

    /**
     * 将以十万分之一为单位的值换算为原值。
     * 
     * @param value
     * @return 原值
     */
    public static double fromHundredThousandths(double value)
    {
        return value / 100000D;
    }

    /**
     * 将数值乘以 4000 并四舍五入取整。
     * 
     * @param mm
     * @return 换算后的整数值
     */
    public static int toThousandths(double mm)
    {
        // The factor is 4000, so 0.25 gives 1000. fromThousandths is the inverse apart from
        // rounding.
        return (int)((mm * 4000D) + 0.5D);
    }

    /**
     * 将数值除以 4000。
     * 
     * @param emu
     * @return 换算后的值
     */
    public static double fromThousandths(double emu)
    {
        return emu / 4000D;
    }

    /**
     * 将数值乘以缩放系数后取整。
     * 
     * @param inches
     * @return 缩放后的整数值
     */
    public static int inchesToScaled(double inches)
    {
        double scale = UnitConstants.scale;
        return (int) (inches * scale);
    }

    /**
     * 将点换为毫米。
     * 
     * @param points
     * @return mm
     */
    public static double pointsToMm(double points)
    {
        return (points / 72D) * 25.4D;
    }

    /**
     * Converts pixels to centimeters.
     * 
     * @param pixels
     * 
     * @return centimeters
     */
    public static double pixelsToCm(int pixels)
    {
        return (pixels * 2.54D) / getScreenDpi();
    }

    /**
     * 按默认分辨率将文本形式的长度转换为像素。
     * 
     * @param length
     * @return pixels
     */
    public static double parseLengthToPoints(String length)
    {
        // The target unit is px, so the result is in pixels at the resolution truncated to an int.
        return convertLength(length, "px", (int) AddressParser.getResolution());
    }

    /**
     * 换算长度，支持不同的度量单位。
     * 
     * @param length 字符串形式的长度，最后两个字符不全是数字时被解释为度量单位，否则按像素处理
     * @param toUnit 目标度量单位，"px"、"pt"、"in"、"mm"或"cm"
     * @param screenDpi 分辨率
     * @return 换算结果
     */
    public static double convertLength(String length, String toUnit, int screenDpi)
    {
        // 默认单位为像素
        String sUnits = "px"; // "px", "pt", "in", "mm", "cm"

        if (length.length() > 2)
        {
            char c, c1;

            c1 = length.charAt(length.length() - 2);
            c = length.charAt(length.length() - 1);

            // A unit is split off only when the text is longer than two characters and its last
            // two are not both digits. Otherwise the whole text is read as pixels, so "12" is 12
            // px.
            if (c1 < '0' || c1 > '9' || c < '0' || c > '9')
            {
                sUnits = length.substring(length.length() - 2);
                length = length.substring(0, length.length() - 2 + 0);
            }
        }

        double val = FeatureFlags.toDouble(length);

        if ("px".equals(sUnits))
        {
            // The value is first normalised to points, so for example "96px" at 96 dpi gives 72
            // pt.
            val = (val * 72D) / screenDpi;
        }
        else if ("pt".equals(sUnits))
        {
            // do nothing
        }
        else if ("in".equals(sUnits))
        {
            val = val * 72D;
        }
        else if ("mm".equals(sUnits))
        {
            // Millimetres go through centimetres and inches: 25.4 mm gives 2.54 cm, then 1 in,
            // then 72 pt.
            val = val / 10D;
            val = val / 2.54D;
            val = val * 72D;
        }
        else if ("cm".equals(sUnits))
        {
            val = val / 2.54D;
            val = val * 72D;
        }

        // A suffix or target unit not in this list is left as points, with no error.
        if ("px".equals(toUnit))
        {
            val = (val * screenDpi) / 72D;
        }
        else if ("pt".equals(toUnit))
        {
            // do nothing
        }
        else if ("in".equals(toUnit))
        {
            val = val / 72D;
        }
        else if ("mm".equals(toUnit))
        {
            val = (val / 72D) * 2.54D;
            val = val * 10D;
        }
        else if ("cm".equals(toUnit))
        {
            val = (val / 72D) * 2.54D;
        }

        return val;
    }

    /** EMUs (914400 an inch) to points. */
    public static double convert(int units)
    {
        return units * 72D / UnitConstants.unitsPerInch;
    }

    /**
     * 将单位数除以缩放系数。
     * 
     * @param value
     * @return 换算后的值
     */
    public static double unitsToPercent(int value)
    {
        return value / (double)UnitConstants.scale;
    }

    /**
     * 将百分比换为分数。
     * 
     * @param percent 百分比
     * @return 分数
     */
    public static double percentToFraction(int percent)
    {
        return percent / 100D;
    }

    /**
     * 将单位数换算为 96 dpi 下的像素
     * @param unit 单位数
     * @return 像素
     */
    public static double unitsToPixels(int unit)
    {
        // This converts units to inches, then multiplies by 96, so 1 inch's worth of units
        // gives 96.
        return ((double) unit / UnitConstants.unitsPerInch) * 96.0;
    }

    /**
     * CM 转像素
     * @param unit 厘米
     * @return 像素
     */
    public static int cmToPixels(double unit)
    {
        // At 96 dpi, 2.54 cm gives 96.5 and then 96.
        return (int)((unit * getScreenDpi()) / 2.54D + 0.5D);

    }
}
