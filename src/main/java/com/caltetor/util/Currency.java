/*
 * Converts a money amount to uppercase Chinese currency text. getChineseCurrency spells the
 * rounded integer part through getInteger and adds 元. It then appends 角/分 from getDecimalFraction,
 * or 整 when both are zero, and puts 负 in front of negatives. getInteger gives each digit its
 * positional unit and then collapses runs of zeros with replaceSubString. Example: 12.30 becomes
 * 壹拾贰元叁角.
 */
package com.caltetor.util;

/**
 * 货币（钱）转换为中文大写进制
 *
 */
public class Currency
{
  /**
   * Unit for each digit position counted from the right, with 万 at 4 and 8 at 亿. The 13 entries
   * cover at most 13 integer digits; beyond that the index fails, and getChineseCurrency catches
   * the error and returns "".
   */
  private static String[] iarrs_ChineseUnit = new String[]{"", "拾", "佰", "仟",
      "万", "拾", "佰", "仟", "亿", "拾", "佰", "仟", "万"};

  private static String[] iarrs_ChineseNumber = new String[]{"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

  public Currency()
  {
  }

  /**
   * 取中文货币
   * 金额没有角、分时以[整]结尾；负数以[负]开头，￥0在中文中表达为[零元整]。
   *
   * @param adbl_Double
   * @return 中文大写金额，出错时返回""
   */
  public static String getChineseCurrency(double adbl_Double)
  {
    String ls_ChineseCurrency = "";

    try
    {
      if (adbl_Double == 0)
      {
        return "零元整";
      }

      // 有负号的话
      boolean lbool_IsNegative = (adbl_Double < 0);

      // Rounded half-up to fen first, as getDecimalFraction is, so 1.995 gives 贰元整, not 壹元整.
      double ldbl_MoneyNumber = new java.math.BigDecimal(Double.toString(Math.abs(adbl_Double)))
          .setScale(2, java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
      // getInteger(0) gives "", so 0.5 first becomes "元伍角", and the startsWith check below cuts it
      // to "伍角".
      ls_ChineseCurrency = getInteger( (long) ldbl_MoneyNumber) + "元";

      // 取小数
      String ls_Decimal = getDecimalFraction(adbl_Double);

      // 有角、分则追加，否则追加[整]
      if (ls_Decimal.length() > 0)
      {
        ls_ChineseCurrency += ls_Decimal;
      }
      else
      {
        ls_ChineseCurrency += "整";
      }

      if (ls_ChineseCurrency.startsWith("元"))
      {
        ls_ChineseCurrency = ls_ChineseCurrency.substring(1);
      }

      if (lbool_IsNegative)
      {
        ls_ChineseCurrency = "负" + ls_ChineseCurrency;
      }
    }
    catch (Exception e)
    {
      System.out.println(Currency.class.getName() + ".getChineseCurrency():" + e.getMessage());
      return "";
    }

    return ls_ChineseCurrency;
  }

  // 取出小数部分，并转换为中文大写的字符串，如果参数的小数位为0，返回""
  private static String getDecimalFraction(double adbl_Val)
  {
    // 货币单位
    String[] larrs_CurrencyUnit = new String[]{"角", "分"};

    // 保留两位小数
    String ls_Number = CommonUtil.format(adbl_Val, "######.00");

    // 去掉整数部分，保留小数部分
    ls_Number = ls_Number.substring(ls_Number.indexOf(".") + 1);
    // Takes the two digits after the point. Digit 0 gets 角 and digit 1 gets 分, and zero digits are
    // dropped, so .05 gives "伍分".
    if (CommonUtil.parseDouble(ls_Number) == 0)
    {
      return "";
    }

    String ls_Return = "";

    for (int i = 0; i < ls_Number.length(); i++)
    {
      int li_Number = CommonUtil.parseInt(ls_Number.substring(i, i + 1));

      if (li_Number > 0)
      {
        ls_Return += iarrs_ChineseNumber[li_Number] + larrs_CurrencyUnit[i];
      }
    }

    return ls_Return;
  }

  /**
   * 把整数转换为中文大写（不含“元”）
   *
   * @param al_Long long
   * @return String
   */
  public static String getInteger(long al_Long)
  {
    String ls_Integer = Long.toString(al_Long);
    String ls_Return = "";

    for (int i = 0; i < ls_Integer.length(); i++)
    {
      int li_Number = CommonUtil.parseInt(ls_Integer.substring(i, i + 1));

      // 对数字转换为中文大写
      String ls_Number = iarrs_ChineseNumber[li_Number];

      // 记录数字的位权
      int li_Pos = ls_Integer.length() - i - 1;

      // 如果数字为0且不是万位和亿位，则不追加位权
      if ( (li_Number > 0) || (li_Pos == 4) || (li_Pos == 8))
      {
        // Zero digits get no unit except at positions 4 and 8, so 万 and 亿 survive. For 10005 this
        // yields "壹万零零零伍", which the replacements below reduce to "壹万零伍".
        ls_Number += iarrs_ChineseUnit[li_Pos];
      }

      ls_Return += ls_Number;
    }

    // 用“零”“万”“亿”替代“零零”、“零万”、“零亿”
    ls_Return = replaceSubString(ls_Return, "零零", "零");
    ls_Return = replaceSubString(ls_Return, "零万", "万");
    ls_Return = replaceSubString(ls_Return, "零亿", "亿");

    // 最后一位若为“零”则去掉
    if (ls_Return.endsWith("零"))
    {
      ls_Return = ls_Return.substring(0, ls_Return.length() - 1);
    }

    ls_Return = ls_Return.replace("亿万", "亿");

    return ls_Return;
  }

  /**
   * 把原串中的as_Replaced换成as_NewSub（位于开头的不替换）
   *
   * @param as_Str:原串
   * @param as_Replaced:要换成as_NewSub的子串
   * @param as_NewSub:新的子串
   * @return 替换后的串，任一参数为null时返回null
   */
  private static String replaceSubString(String as_Str, String as_Replaced, String as_NewSub)
  {
    if (as_Str != null && as_Replaced != null && as_NewSub != null)
    {
      // A match at index 0 ends the loop, so a string that starts with the pattern is left as it
      // is.
      while (as_Str.indexOf(as_Replaced) > 0)
      {
            as_Str = as_Str.substring(0, as_Str.indexOf(as_Replaced)) +
                as_NewSub +
                as_Str.substring(as_Str.indexOf(as_Replaced) + as_Replaced.length());
      }
    }
    else
    {
      return null;
    }
    return as_Str;
  }

}
