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
        String format = "", message = "", message2 = "";
        String[] split = BigDecimal.valueOf(decimal).toPlainString().split("\\.");
        int privateInt = new Integer(split[0]);
        message = (split[0].startsWith("-") ? "-" : "") + integerFormat.format(Math.abs(privateInt));
        message += "°";
        message2 = split[1];
        double privateDouble = new Double("0." + message2);
        privateDouble = privateDouble * 60;

        if (fe == FormatEnum.GRADDEZIMALMINUTEN)
        {
            format = decimalFormat.format(privateDouble).replace(".", ",");
            format = message + " " + format + "'";
        }
        else
        {
            split = BigDecimal.valueOf(privateDouble).toPlainString().split("\\.");
            String message1 = split[0];
            String s1 = "";

            if (message1.length() == 1) {
                s1 = "0";
            }
            message1 = s1 + message1;
            message1 = message1 + "'";
            privateDouble = new Double("0." + split[1]);
            privateDouble = privateDouble * 60;

            if (fe == FormatEnum.GRADMINUTENSEKUNDEN)
            {
                format = String.valueOf((int) privateDouble);
                if (format.length() < 2) {
                    format = 0 + format;
                }
                format = message + " " + message1 + " " + format + "\"";
            }
            else if (fe == FormatEnum.GRADMINUTENDEZIMALSEKUNDEN)
            {
                format = decimalFormat.format(privateDouble).replace(".", ",");
                format = message + " " + message1 + " " + format + "\"";
            }

        }
        return format;
    }
}
