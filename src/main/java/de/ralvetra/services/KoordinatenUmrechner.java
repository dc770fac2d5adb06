/*
 * Converts a decimal-degree value into degree strings with minutes, and optionally seconds, using
 * a comma as the decimal mark. The number is split as text at its decimal point instead of by
 * arithmetic. The fraction is scaled by 60 to get minutes, and for the seconds formats the
 * fractional part of the minutes is scaled by 60 again.
 */
package de.ralvetra.services;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class KoordinatenUmrechner
{
    public enum FormatEnum {
        GRADDEZIMALMINUTEN,
        GRADMINUTENSEKUNDEN,
        GRADMINUTENDEZIMALSEKUNDEN;
    }

    private static KoordinatenUmrechner instance;
    /**
     * At least two integer digits and three fraction digits, with more fraction digits shown only
     * when present.
     */
    private NumberFormat decimalFormat = new DecimalFormat("#00.000#########################");
    private NumberFormat integerFormat = new DecimalFormat("#00");

    public static KoordinatenUmrechner getInstance()
    {
        if (instance == null) {
            instance = new KoordinatenUmrechner();
        }
        return KoordinatenUmrechner.instance;
    }

    public final String format(double decimal, FormatEnum fe)
    {
        String format = "", degreeText = "", fraction = "";
        String[] split = BigDecimal.valueOf(decimal).toPlainString().split("\\.");
        int degrees = new Integer(split[0]);
        // The sign is taken from the text because -0.5 parses to a degree value of 0; with the
        // text check it still gives -00°. The fraction stays positive, so minutes and seconds
        // never carry a sign.
        degreeText = (split[0].startsWith("-") ? "-" : "") + integerFormat.format(Math.abs(degrees));
        degreeText += "°";
        fraction = split[1];
        double minutesOrSeconds = new Double("0." + fraction);
        // Example: 12.5 splits into "12" and "5", and 0.5 × 60 = 30, formatted as 12° 30,000'.
        minutesOrSeconds = minutesOrSeconds * 60;

        if (fe == FormatEnum.GRADDEZIMALMINUTEN)
        {
            // In locales whose decimal separator is a dot, replace turns it into a comma.
            format = decimalFormat.format(minutesOrSeconds).replace(".", ",");
            format = degreeText + " " + format + "'";
        }
        else
        {
            // Example 12.125: minutes are 0.125 × 60 = 7.5, so the text is "7", padded to 07'. The
            // seconds are 0.5 × 60 = 30, giving 12° 07' 30". The whole-seconds form truncates any
            // fraction of a second.
            split = BigDecimal.valueOf(minutesOrSeconds).toPlainString().split("\\.");
            String minuteText = split[0];
            String padding = "";

            if (minuteText.length() == 1) {
                padding = "0";
            }
            minuteText = padding + minuteText;
            minuteText = minuteText + "'";
            minutesOrSeconds = new Double("0." + split[1]);
            minutesOrSeconds = minutesOrSeconds * 60;

            if (fe == FormatEnum.GRADMINUTENSEKUNDEN)
            {
                format = String.valueOf((int) minutesOrSeconds);
                if (format.length() < 2) {
                    format = 0 + format;
                }
                format = degreeText + " " + minuteText + " " + format + "\"";
            }
            else if (fe == FormatEnum.GRADMINUTENDEZIMALSEKUNDEN)
            {
                format = decimalFormat.format(minutesOrSeconds).replace(".", ",");
                format = degreeText + " " + minuteText + " " + format + "\"";
            }

        }
        // A null fe reaches neither inner branch, so the result is an empty string.
        return format;
    }
}
