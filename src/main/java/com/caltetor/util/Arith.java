package com.caltetor.util;

import java.math.BigDecimal;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，
 * 这个工具类提供精确的浮点数运算，包括加减乘除和四舍五入。
 * 
 */
public class Arith
{
	// 默认除法运算精度
	private static final int DEF_DIV_SCALE = 6;

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static Double add(Double v1, Double v2)
	{
		// Going through Double.toString keeps the short decimal form, so add(0.1, 0.2) gives 0.3,
		// not 0.30000000000000004. A null argument throws NullPointerException.
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		// Without a scale argument, add, sub and mul also round half-up to DEF_DIV_SCALE places
		// before converting back to double.
		return b1.add(b2).setScale(DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @param scale
	 *            保留scale 位小数
	 * @return 两个参数的和
	 */
	public static Double add(Double v1, Double v2, int scale)
	{
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		// A negative scale rounds to the left of the decimal point: scale -1 turns 123 into 120.
		return b1.add(b2).setScale(scale, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @return 两个参数的和
	 */
	public static Double add(double v1, double v2)
	{
		// The double overloads box and delegate, so rounding follows the Double versions exactly.
		return Arith.add(new Double(v1), new Double(v2));
	}

	/**
	 * 提供精确的加法运算。
	 * 
	 * @param v1
	 *            被加数
	 * @param v2
	 *            加数
	 * @param scale
	 *            保留scale 位小数
	 * @return 两个参数的和
	 */
	public static Double add(double v1, double v2, int scale)
	{
		return Arith.add(new Double(v1), new Double(v2), scale);
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static Double sub(Double v1, Double v2)
	{
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return b1.subtract(b2).setScale(DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @param scale
	 *            保留scale 位小数
	 * @return 两个参数的差
	 */
	public static Double sub(Double v1, Double v2, int scale)
	{
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return b1.subtract(b2).setScale(scale, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static Double sub(double v1, double v2)
	{
		return Arith.sub(new Double(v1), new Double(v2));
	}

	/**
	 * 提供精确的减法运算。
	 * 
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @param scale
	 *            保留scale 位小数
	 * @return 两个参数的差
	 */
	public static Double sub(double v1, double v2, int scale)
	{
		return Arith.sub(new Double(v1), new Double(v2), scale);
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static Double mul(Double v1, Double v2)
	{
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return b1.multiply(b2).setScale(DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @return 两个参数的积
	 */
	public static Double mul(double v1, double v2)
	{
		return Arith.mul(new Double(v1), new Double(v2));

	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @param scale
	 *            保留scale 位小数
	 * @return 两个参数的积
	 */
	public static Double mul(Double v1, Double v2, int scale)
	{
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 提供精确的乘法运算。
	 * 
	 * @param v1
	 *            被乘数
	 * @param v2
	 *            乘数
	 * @param scale
	 *            保留scale 位小数
	 * @return 两个参数的积
	 */
	public static Double mul(double v1, double v2, int scale)
	{
		return Arith.mul(new Double(v1), new Double(v2), scale);
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后6位，以后的数字四舍五入。
	 * 除数为0时返回0。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */
	public static Double div(double v1, double v2)
	{
		return Arith.div(new Double(v1), new Double(v2));
	}

	/**
	 * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后6位，以后的数字四舍五入。
	 * 除数为0时返回0。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @return 两个参数的商
	 */
	public static Double div(Double v1, Double v2)
	{
		// A zero divisor returns 0 instead of throwing. The overload taking a scale has no such
		// check, and BigDecimal.divide throws ArithmeticException there.
		if (v2.doubleValue() == 0)
		{
			return new Double(0);
		}
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		// divide already rounds to the scale, so setScale leaves the value unchanged: 1/3 gives
		// 0.333333.
		return b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).setScale(
				DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static Double div(double v1, double v2, int scale)
	{
		return Arith.div(new Double(v1), new Double(v2), scale);
	}

	/**
	 * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 定精度，以后的数字四舍五入。
	 * 
	 * @param v1
	 *            被除数
	 * @param v2
	 *            除数
	 * @param scale
	 *            表示表示需要精确到小数点以后几位。
	 * @return 两个参数的商
	 */
	public static Double div(Double v1, Double v2, int scale)
	{
		// Only div rejects a negative scale; add, sub and mul pass it straight to setScale.
		if (scale < 0)
		{
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).setScale(scale,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 比较两个实数四舍五入到指定位数后是否相等
	 * 
	 * @param v1
	 *            要比较的实数
	 * @param v2
	 *            要比较的实数
	 * @param scale
	 *            要精确到小数点后几位
	 * @return 是否相等
	 */
	public static boolean equals(double v1, double v2, int scale)
	{
		return Arith.equals(new Double(v1), new Double(v2), scale);
	}

	/**
	 * 比较两个实数四舍五入到指定位数后是否相等
	 * 
	 * @param v1
	 *            要比较的实数
	 * @param v2
	 *            要比较的实数
	 * @param scale
	 *            要精确到小数点后几位
	 * @return 是否相等
	 */
	public static boolean equals(Double v1, Double v2, int scale)
	{
		// Here the BigDecimal is built from the exact binary value, not from toString as in the
		// arithmetic methods, so 2.675 rounds to 2.67 at scale 2.
		return new BigDecimal(v1.doubleValue()).setScale(scale,
				BigDecimal.ROUND_HALF_UP).doubleValue() == new BigDecimal(v2
				.doubleValue()).setScale(scale, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	/**
	 * 比较两个实数四舍五入到整数后是否相等
	 * 
	 * @param v1
	 *            要比较的实数
	 * @param v2
	 *            要比较的实数
	 * @return 是否相等
	 */
	public static boolean equalsToInt(double v1, double v2)
	{
		return Arith.equalsToInt(new Double(v1), new Double(v2));
	}

	/**
	 * 比较两个实数四舍五入到整数后是否相等
	 * 
	 * @param v1
	 *            要比较的实数
	 * @param v2
	 *            要比较的实数
	 * @return 是否相等
	 */
	public static boolean equalsToInt(Double v1, Double v2)
	{
		// Half-up rounds ties away from zero, so 2.5 becomes 3 and -2.5 becomes -3.
		return new BigDecimal(v1.doubleValue()).setScale(0,
				BigDecimal.ROUND_HALF_UP).intValue() == new BigDecimal(v2
				.doubleValue()).setScale(0, BigDecimal.ROUND_HALF_UP)
				.intValue();
	}

	/**
	 * 由于这仅仅是一个工具类，并且只有静态方法，所以将其构造函数定义为私有。这样就禁止了客户端实例化。
	 */
	private Arith()
	{
	}

}
