/*
 * Converts a double into a Chinese numeral string such as 一百二十五点三五四. transfer formats the value,
 * writes its whole part with getInteger and its fraction with getDecimalFraction, and joins them
 * with 点, putting 负 in front for a negative amount. It then passes the result through
 * adjustSpecialNumbers to tidy it. transferToCapital runs the concise transfer and swaps each
 * digit and small unit for its formal form. Any exception inside transfer is logged and turns the
 * result into an empty string.
 */
package com.caltetor.util;

public class NumberToChinese {
  /**
   * Indexed by a digit's place counted from the right, so index 4 is 万 and index 8 is 亿, with 十百千
   * repeating after each. The 13 entries cover numbers of up to 13 digits; a longer whole part
   * indexes past the end.
   */
  private static String[] chineseUnits = {"","十","百","千","万","十","百","千","亿","十","百","千","万"};

  /**
   * Indexed by the digit value 0 to 9, so it is used both for whole-part digits and, one by one,
   * for fraction digits.
   */
  private static String[] chineseNumbers = {"零","一","二","三","四","五","六","七","八","九"};

  /**
   * 将金额数字转化为中文表示
   * 格式可以如: 一百二十五点三五四
   * @param ad_Amount double, 要转化的数字
   * @return String, 对应ad_Amount的中文表示
   */
  public static String transfer(double ad_Amount) {
    return transfer(ad_Amount,true);
  }

 /**
  * 将金额数字转化为中文大写表示
  * 格式可以如: 壹佰贰拾伍点叁伍肆
  * @param ad_Amount double, 要转化的数字
  * @return String, 对应ad_Amount的中文大写表示
  */ 
  public static String transferToCapital(double ad_Amount) {
    // 零, 点, 万, 亿 and 负 have no entry here and stay as they are, so 一万零五 becomes 壹万零伍.
    String ls_TransferResult = transfer(ad_Amount,true);
    ls_TransferResult = ls_TransferResult.replaceAll("一","壹");
    ls_TransferResult = ls_TransferResult.replaceAll("二","贰");
    ls_TransferResult = ls_TransferResult.replaceAll("三","叁");
    ls_TransferResult = ls_TransferResult.replaceAll("四","肆");
    ls_TransferResult = ls_TransferResult.replaceAll("五","伍");
    ls_TransferResult = ls_TransferResult.replaceAll("六","陆");
    ls_TransferResult = ls_TransferResult.replaceAll("七","柒");
    ls_TransferResult = ls_TransferResult.replaceAll("八","捌");
    ls_TransferResult = ls_TransferResult.replaceAll("九","玖");
    ls_TransferResult = ls_TransferResult.replaceAll("十","拾");
    ls_TransferResult = ls_TransferResult.replaceAll("百","佰");
    ls_TransferResult = ls_TransferResult.replaceAll("千","仟");
    return ls_TransferResult;
  }

 /**
  * 金额转成中文,中文=integer()+'点'+decimalFraction()
  * @param ad_Amount, 要转成中文的金额
  * @param ab_Concise, 格式是否紧凑, true 0.0转成零, false 保留小数点后的零
  */
  public static String transfer(double ad_Amount,boolean ab_Concise) {

    String ls_ChineseCurrency = "";

    try {
      // 1 处理金额为0的情况
      if (ad_Amount == 0) {
        // Zero takes its own branch because getInteger(0) returns an empty string; whether any
        // fraction digits follow depends on ab_Concise.
        String ls_DecimalFraction = getDecimalFraction(ad_Amount,ab_Concise);
        if (ls_DecimalFraction.length() > 0) {
          return "零"+"点"+ls_DecimalFraction;
        }
        else {
          return "零";
        }
      }

      // 2 转换为字符
      String ls_Amount = CommonUtil.format(ad_Amount,"######.######");
      long ll_Amount = CommonUtil.parseLong(ls_Amount);
      boolean lb_Negative = (ad_Amount < 0);//是否为负数
      // The sign is taken from ad_Amount rather than from the parsed long, so a value such as -0.5
      // still gets 负 even though its whole part is 0.
      ll_Amount = Math.abs(ll_Amount);

      // 3.格式化为中文字符
      // getInteger gives an empty string for 0, so a number between -1 and 1 writes 零 itself.
      ls_ChineseCurrency = (ll_Amount == 0) ? "零" : getInteger(ll_Amount);
      // The fraction is read again from the original double, not from ls_Amount, so its digits do
      // not depend on the six-place pattern above.
      String ls_DecimalFraction = getDecimalFraction(ad_Amount,ab_Concise);
      if (ls_DecimalFraction.length() > 0) {
        ls_ChineseCurrency +="点"+ls_DecimalFraction;
      }
      if (lb_Negative) {
        ls_ChineseCurrency = "负"+ls_ChineseCurrency;
      }
    }
    catch (Exception e) {
      // The error is logged under the Currency class name, and the empty result also skips
      // adjustSpecialNumbers.
      System.out.println(Currency.class.getName()+".getChineseCurrency():"+e.getMessage());
      return "";
    }

    // 4.调整一些特殊串,如一十二,转成十二
    return adjustSpecialNumbers(ls_ChineseCurrency);
  }

 /**
  * 将表示金额的整型数值转变成中文表示.
  * @param al_Amount,要转成中文的整数,如 106234348823
  */
  public static String getInteger(long al_Amount) {

    // Each digit becomes its numeral plus the unit for its place, and the zero runs are cleaned
    // afterwards; a 13-digit limit follows from the size of chineseUnits.
    String ls_TmpStr = Long.toString(al_Amount);
    String ls_RetStr = "";

    for (int i = 0; i < ls_TmpStr.length(); i++) {
      //1.将数字转化成汉字,一,五,七等
      int li_TmpInt = CommonUtil.parseInt(ls_TmpStr.substring(i,i+1));
      String ls_Num = chineseNumbers[li_TmpInt];

      //2.将数字都加上单位串,
      int li_UnitPosition = ls_TmpStr.length()-1-i;

      //2.1 非零数字加上单位,万位和亿位即使为零也加上单位
      if(li_TmpInt>0 || li_UnitPosition==4 || li_UnitPosition==8){
        // Zero digits normally carry no unit, but 零万 and 零亿 are kept so that a group that is all
        // zeros still writes its group name.
        ls_Num = ls_Num+chineseUnits[li_UnitPosition];
      }

      //3.加入到合计串
      ls_RetStr = ls_RetStr + ls_Num;
    }

    //4.处理零的处理
    //4.1 处理两个零的情况
    ls_RetStr = replaceSubString(ls_RetStr,"零零","零");
    // For 100000 the raw string is 一十零万零零零零; this gives 一十零万零, then 一十万零, and the trailing 零 is
    // dropped below to give 一十万. For 100000000 the same steps give 一亿万, which the 亿万 replacement
    // turns into 一亿.
    ls_RetStr = replaceSubString(ls_RetStr,"零万","万");

    //4.2 去掉最后一个零
    if(ls_RetStr.endsWith("零")){
      ls_RetStr = ls_RetStr.substring(0,ls_RetStr.length()-1);
    }

    //4.3 转换亿万情况
    ls_RetStr = ls_RetStr.replace("亿万","亿");

    //5.返回转换结果
    return ls_RetStr;
  }

 /**
  * 字符串代换
  * @param as_Source, 要代换的字符串
  * @param as_OldSub, 被代换的字符串
  * @param as_NewSub, 替换成的字符串
  * @return 代换后的字符串
  */
  private static String replaceSubString(String as_Source,String as_OldSub,String as_NewSub) {

    //1.参数检查
    if (as_Source == null || as_OldSub == null || as_NewSub == null) {
      return null;
    }

    //2.遍历实现替换
    while (as_Source.indexOf(as_OldSub) > 0) {
      // 替换第一个出现的被代换串
      as_Source = as_Source.substring(0,as_Source.indexOf(as_OldSub))+ as_NewSub +
                               as_Source.substring(as_Source.indexOf(as_OldSub)+as_OldSub.length());
    }
    // The loop only replaces matches found after index 0, so a match at the very start is kept;
    // getInteger never produces a string that starts with 零 except the single 零 for 0.
    return as_Source;
  }

 /**
  * 获取小数部分
  * @param ad_Amount, 要转成中文的数字
  * @param ab_Concise, 是否简洁输出,如125.0就输出为125
  */
  public static String getDecimalFraction(double ad_Amount,boolean ab_Concise) {

    //1.显示小数支串
    String ls_Amount = CommonUtil.format(ad_Amount,"#####0.0##############");

    //2.提取小数点后的部分
    String ls_DecimalFraction = ls_Amount.substring(ls_Amount.indexOf(".")+1);

    //3.如果没有小数部分,返回空
    if (ls_DecimalFraction.length()==0){
      // For example, 125.354 yields the digits 354 and then 三五四; a fraction of exactly 0 is
      // dropped only when ab_Concise is true.
      return "";
    }
    //4.简洁输出时小数部分为零返回空
    if(ls_DecimalFraction.equals("0") && ab_Concise){
      return "";
    }

    // 5.以下转化小数点后的数字
    String ls_RetStr = "";
    for (int i = 0; i < ls_DecimalFraction.length(); i++) {
      int li_TmpInt = CommonUtil.parseInt(ls_DecimalFraction.substring(i,i+1));
      // Each character is parsed on its own as one digit, so the fraction is read out digit by
      // digit, without place units.
      String ls_Num = chineseNumbers[li_TmpInt];
      ls_RetStr = ls_RetStr+ls_Num;
    }

    return ls_RetStr;
  }

 /**
  * 调整特殊数字格式
  * @param as_Amount，要调整的金额数字串
  */
  private static String adjustSpecialNumbers(String as_Amount) {

    //1.检查输入参数
    if(as_Amount ==null){
      return null;
    }

    //2.去掉首尾空格
    String ls_Adjusted = CommonUtil.trim(as_Amount);

    //3.去掉开头一十中的一,如一十二转成十二
    if(ls_Adjusted.indexOf("一十")==0){
      // The check looks only at the first position, so 一十二 becomes 十二 while 负一十二 and 一百一十 keep
      // their 一.
      ls_Adjusted = as_Amount.substring(1);
    }

    //4.去掉亿位的零
    ls_Adjusted = ls_Adjusted.replaceAll("零亿","亿");

    //5.返回调整后的金额数字串
    return ls_Adjusted;
  }
}
