/*
 * Formats numbers as strings through one eagerly created shared instance that holds several
 * DecimalFormat patterns in the default locale. The patterns differ in decimal places, in whether
 * digits are grouped, and in whether trailing zeros are kept. Only getOneDecimal and getInteger
 * turn NaN into a fixed zero string.
 */
package com.elraro.xueshengzhuan.util;

import java.text.DecimalFormat;

public class DecimalFormatUtil {

    private static DecimalFormatUtil mDecimalFormatUtil=new DecimalFormatUtil();

    public static DecimalFormatUtil getInstanse(){
        return mDecimalFormatUtil;
    }

	private DecimalFormat sixDecimalFormat=new DecimalFormat("###,###,##0.000000");

    private DecimalFormat threeDecimalFormat = new DecimalFormat("###,###,##0.000");
	/**
	 * Fixed two places with no grouping, so 1234.5 prints 1234.50.
	 */
	private DecimalFormat twoDecimalFormat=new DecimalFormat("########0.00");
    /**
     * Up to two optional places, so 3.0 prints 3 and 2.5 prints 2.5.
     */
    private DecimalFormat optionalTwoDecimalFormat=new DecimalFormat("#########.##");
	private DecimalFormat oneDecimalFormat=new DecimalFormat("########0.0");
    /**
     * Rounds to a grouped whole number, so 1234567.8 prints 1,234,568.
     */
    private DecimalFormat groupedIntegerFormat = new DecimalFormat("###,###,###,###,###,###,###,##0");

	public String getSix(double d){
		return sixDecimalFormat.format(d);
	}
    public String formatThreeDecimal(double d) {
        return threeDecimalFormat.format(d);
    }

    public String formatThreeDecimalInt(int d) {
        return threeDecimalFormat.format(d);
    }
	/**
	 * 格式化两位小数表示形式
	 */
	public String formatTwoDecimal(double d){
		return twoDecimalFormat.format(d);
	}
    public String formatOptionalTwoDecimal(double d){
        return optionalTwoDecimalFormat.format(d);
    }
	
	public String getOneDecimal(double d){
		if(Double.isNaN(d)){
			return "0.0";
		}
		return oneDecimalFormat.format(d);
	}
    public String getInteger(double d) {
        if (Double.isNaN(d)) {
            return "0";
        }
        return groupedIntegerFormat.format(d);
    }
}
