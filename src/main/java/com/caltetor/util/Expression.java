/*
 * Parses an infix expression once and evaluates it on demand against named variable values and
 * registered function classes. setExpression checks quotes and parentheses, then refines the text
 * in a fixed order (function calls, quoted strings, operators, numbers, variables). Each extracted
 * piece is replaced with a #n marker that indexes the element list, and each multi-character
 * operator with a one-character inner code. The refined text is converted to a postfix string, and
 * the element list is cloned as the slot array that evaluate() fills. evaluate() swaps function
 * calls for their results and variable names for their values in that clone, then runs the postfix
 * string on a value stack where every value, booleans and numbers included, is carried as text;
 * evaluateVariable calls must come before evaluate.
 */
package com.caltetor.util;

import com.caltetor.util.exprfunc.ExprFunction;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * 表达式运算类。支持：
 * <ol>
 * <li>算术运算：+、-、*、/；
 * <li>字符串连接：+；
 * <li>逻辑运算：AND、OR、!；
 * <li>比较运算：>、<、=、>=、<=、<>；
 * <li>已注册的函数，形如 func(参数1,...,参数n)。
 * </ol>
 * 字符串常量使用双引号引起来，字符串中的双引号使用\"。
 */

public class Expression {
    // 变量
    private String is_Expr = "";
    /**
     * Working copy of the expression during refinement; after setExpression it holds only #n
     * markers, one-character inner operators, parentheses and spaces, e.g. #1 ^ #0 for proc_status
     * <> "PASSED".
     */
    private String is_RefinedExpr;
    /**
     * Postfix form built character by character from is_RefinedExpr, so markers, spaces and inner
     * operators all appear in it; evaluate() reads runs of digits as element indexes and lets any
     * other character end an index.
     */
    private String is_ReversedPolishNotation = "";
    /**
     * Texts extracted during refinement, in extraction order; the number after each # in the
     * refined text is a position here. Function calls and string constants keep their source case
     * and quotes, while numbers and variable names are taken after the text was upper-cased.
     */
    private Vector ivector_OriginalExpElements = new Vector();// 表达式中的字符串常量／变量／数字等
    /**
     * Clone made at the end of setExpression; evaluateElements overwrites its slots with function
     * results and variable values, so the original element texts stay available for the next
     * evaluate call.
     */
    private Vector ivector_OriginalExpElements_Clone;// 表达式中的字符串常量／变量／数字等副本，作计算之用
    /**
     * Kept in registration order: refineOperators tries replacements in this order and
     * getOperatorPriority returns the first match.
     */
    private List ivector_ExprOperator = new Vector(); // 表达式运算符号
    // 已注册的函数
    private Hashtable ihtbl_Functions = new Hashtable();

    /**
     * Variable values as text, keyed by the trimmed name as given; evaluateElements matches names
     * ignoring case, and evaluateFunction copies all entries into each argument's own Expression.
     */
    private Hashtable ihtbl_Variables = new Hashtable();

    /**
     * Sentinels wrapped around the refined text during conversion. [ is not a registered operator,
     * so its priority is -1 and no operator pops below it; ] flushes every operator still stacked.
     */
    private static final String EXPRESSION_BEGIN = "[";
    private static final String EXPRESSION_END = "]";
    /**
     * checkExpression returns 1 when the text passes, otherwise -1 or -2.
     */
    public static final int EXPR_ERR_QUOTATION_NOT_IN_PAIR = -1;
    public static final int EXPR_ERR_PARENTHESES_NOT_IN_PAIR = -2;
    /**
     * 在函数内的参数未满足时反回的错误
     */
    public static final int EXPR_ERR_FUNCTION_ARG_MISSING = -3;

    // 内部运算符常量，用不会产生混乱的字符
    private static final String OPER_GE = new Character((char) 24).toString();
    /**
     * OPER_GE and OPER_LE replace >= and <= in the refined text, so that every operator is a
     * single character when the postfix string is scanned.
     */
    private static final String OPER_LE = new Character((char) 25).toString();

    /**
     * 无参数的构造函数
     */
    public Expression() {
        // Only registers operators and functions; setExpression must run before evaluate, because
        // the element clone that evaluate fills is created there.
        init();
    }
    /**
     * 创建表达式实例
     * @param as_Expression java.lang.String 
     */
    public Expression(String as_Expression) {
        // init must come first because refinement needs the operator list and the function table
        // to recognise operators and calls.
        init();
        setExpression(as_Expression);
    }
    /**
     * 初始化函数
     */
    private void init() {
        // Built-in functions are registered before regExternalFunctions, so a subclass registering
        // a function under a built-in name replaces it.
        regExprOpers();
        regFunctions();
        regExternalFunctions();
    }
    /**
     * 注册表达式运算符
     */
    private void regExprOpers() {
        // Priorities: ( 1, AND and OR 2, comparisons 3, + and - 4, * and / 5, ! 6. ( ranks below
        // every real operator, so the conversion stops popping at an open parenthesis. Operators
        // whose text equals their inner code are never rewritten; AND, OR, <>, >= and <= become &,
        // |, ^, OPER_GE and OPER_LE.
        regExprOper(new ExprOperator("(", "(", 1)); // 注意顺序！
        regExprOper(new ExprOperator("AND", "&", 2));
        regExprOper(new ExprOperator("OR", "|", 2));
        // Addition and subtraction bind tighter than the comparisons: a > b + 1 is evaluated as
        // a > (b + 1).
        regExprOper(new ExprOperator("+", "+", 4));
        regExprOper(new ExprOperator("-", "-", 4));
        regExprOper(new ExprOperator("<>", "^", 3));
        regExprOper(new ExprOperator(">=", OPER_GE, 3));
        regExprOper(new ExprOperator("<=", OPER_LE, 3));
        regExprOper(new ExprOperator("<", "<", 3));
        regExprOper(new ExprOperator(">", ">", 3));
        regExprOper(new ExprOperator("=", "=", 3));
        // * and / bind tighter than + and -, and ! binds tightest, so !a = b applies ! to a before
        // the comparison.
        regExprOper(new ExprOperator("*", "*", 5));
        regExprOper(new ExprOperator("/", "/", 5));
        regExprOper(new ExprOperator("!", "!", 6));
    }
    /**
     * 注册表达式函数，相应的功能类要放在com.supporter.util.exprfunc包内， 并且实现com.supporter.util.exprfunc.ExprFunction接口
     *  
     */
    private void regFunctions() {
        // Each registration loads the class by name and keeps one instance, so every Expression,
        // including those built for function arguments, creates its own instances of these three.
        regFunction("add", "com.caltetor.util.exprfunc.Add");
        regFunction("if", "com.caltetor.util.exprfunc.If");
        regFunction("in", "com.caltetor.util.exprfunc.In");
    }
    /**
     * 获取已经注册的函数
     * @param as_RegFuncName java.lang.String
     */
    protected ExprFunction getExprFuncion(String as_RegFuncName) {
        // Lookup uses the trimmed name and is case sensitive, as String keys in a Hashtable are;
        // an empty or unregistered name prints a message and returns null.
        String ls_Name = CommonUtil.trim(as_RegFuncName);
        if (ls_Name.length() == 0) {
            System.out.println(getClass().getName()
                    + ".getExprFuncion(): as_RegFuncName is empty");
            return null;
        }
        ExprFunction lexprf_F = (ExprFunction) ihtbl_Functions.get(ls_Name);
        if (lexprf_F == null)
            System.out.println(getClass().getName()
                    + ".getExprFuncion(): no function registered:" + ls_Name);
        return lexprf_F;
    }
    /**
     * 注册表达式函数，相应的功能类要放在com.supporter.util.exprfunc包内， 并且实现com.supporter.util.exprfunc.ExprFunction接口
     * @param as_Func java.lang.String
     * @param as_ClassName java.lang.String
     */
    protected void regFunction(String as_Func, String as_ClassName) {
        // Name and class are trimmed and must not be empty; the instance is created through the
        // class's no-argument constructor, and any failure to load, instantiate or cast prints a
        // message and leaves the table unchanged.
        String ls_Func = CommonUtil.trim(as_Func);
        if (ls_Func.length() == 0) {
            System.out.println(getClass().getName()
                    + ".regFunction(): as_Func is empty");
            return;
        }
        String ls_Class = CommonUtil.trim(as_ClassName);
        if (ls_Class.length() == 0) {
            System.out.println(getClass().getName()
                    + ".regFunction(): ls_Class is empty");
            return;
        }
        ExprFunction lexprfunc_F = null;
        try {
            Class lclass_C = Class.forName(ls_Class);
            Object lobj_O = lclass_C.newInstance();
            lexprfunc_F = (ExprFunction) lobj_O;
        } catch (Exception e) {
            System.err.println(getClass().getName()
                    + ".regFunction():在获取类时出现错误：" + ls_Class);
            System.err
                    .println("请确认指定的类名(包括包名)是否正确，且实现了com.supporter.util.exprfunc.ExprFunction接口。");
            return;
        }
        // A new instance replaces any earlier one under the same key, and the swap is reported.
        ExprFunction lexprf_Replaced = (ExprFunction) ihtbl_Functions.put(
                as_Func, lexprfunc_F);
        if (lexprf_Replaced != null)
            System.out.println(getClass().getName() + ".regFunction(): function '"
                    + as_Func + "': \r\n" + lexprf_Replaced.getClass().getName()
                    + " is replaced by " + lexprfunc_F.getClass().getName());
    }
    /**
     * 注册外部函数，供子类覆盖
     *  
     */
    protected void regExternalFunctions() {
    }
    /**
     * 加入运算符
     * @param aexpro_Operator ExprOperator
     */
    private void regExprOper(ExprOperator aexpro_Operator) {
        // Null is ignored; the order of additions is kept and matters to refineOperators and
        // getOperatorPriority.
        if (aexpro_Operator == null)
            return;
        ivector_ExprOperator.add(aexpro_Operator);
    }
    /**
     * 获取运算符数量
     */
    private int getExprOperCount() {
        return ivector_ExprOperator.size();
    }
    /**
     * 判断某一字符串是否运算符
     * @param as_Oper java.lang.String
     */
    private boolean isOperator(String as_Oper) {
        // Matches the visible operator text ignoring case, so and, And and AND all count, while (
        // is excluded; getVariables uses this to drop the words AND and OR.
        String ls_Oper = CommonUtil.trim(as_Oper);
        if (ls_Oper.length() == 0)
            return false;
        if (ls_Oper.equals("("))
            return false;
        for (int i = 0; i < getExprOperCount(); i++) {
            ExprOperator lexpro_O = getExprOperator(i);
            if (ls_Oper.equalsIgnoreCase(lexpro_O.getOper()))
                return true;
        }
        return false;
    }
    /**
     * 判断某一字符是否内部运算符
     * @param ac_Oper char
     */
    private boolean isInnerOperator(char ac_Oper) {
        // Wraps the character as a one-character string for the String overload.
        return isInnerOperator(new Character(ac_Oper).toString());
    }
    /**
     * 判断某一字符串是否内部运算符
     * @param as_Oper java.lang.String
     */
    private boolean isInnerOperator(String as_Oper) {
        // Exact match against inner codes, with ( excluded. Because + - * / < > = ! map to
        // themselves, those characters count as inner operators wherever text is split into
        // tokens, as do &, |, ^, OPER_GE and OPER_LE.
        if (as_Oper == null)
            return false;
        if (as_Oper.length() == 0)
            return false;
        if (as_Oper.equals("("))
            return false;
        for (int i = 0; i < getExprOperCount(); i++) {
            ExprOperator lexpro_O = getExprOperator(i);
            if (as_Oper.equals(lexpro_O.getInnerOper()))
                return true;
        }
        return false;
    }
    /**
     * 获取运算符
     * @param ai_Index int
     */
    private ExprOperator getExprOperator(int ai_Index) {
        return (ExprOperator) ivector_ExprOperator.get(ai_Index);
    }
    /**
     * 简单测试
     */
    public static void main(String[] args) {
        // With proc_status set to 1 the left operand is a number and the right a quoted string; <>
        // has no branch for that mix and keeps its default, so this prints Result:TRUE.
        String ls_Expression = "proc_status <> \"PASSED\"";
        Expression lexpr_E = new Expression(ls_Expression);
        System.out.println("Expression:" + ls_Expression);
        // Values for names absent from the expression are stored and simply never matched by
        // evaluate.
        lexpr_E.evaluateVariable("proc_status", 1L);
        lexpr_E.evaluateVariable("org_id_c", 10001L);
        lexpr_E.evaluateVariable("org_ids_f", "10001,10002,100003");
        lexpr_E.evaluateVariable("org_ids_e", "10003,10004,100005");
        String ls_Return = lexpr_E.evaluate();
        System.out.println("Result:" + ls_Return);

        // Names come from the original text, here only proc_status; the stored values play no
        // part.
        String[] larrs_Return = lexpr_E.getVariables();
        if (larrs_Return != null) {
            System.out.println("The variables:");
            for (int i = 0; i <= larrs_Return.length - 1; i++)
                System.out.println(larrs_Return[i]);
        }
    }
    /**
     * 获取表达式
     */
    public String getExpression() {
        // Returns the text last accepted by setExpression; rejected text is never stored.
        return is_Expr;
    }
    /**
     * 设置表达式
     * @param as_Expression java.lang.String
     */
    public int setExpression(String as_Expression) {
        // Validation runs before any state is touched, so on a rejected expression the previous
        // text, elements and postfix string stay in place.
        int li_Return = checkExpression(as_Expression);
        if (li_Return != 1)
            return EXPR_ERR_QUOTATION_NOT_IN_PAIR;
        is_Expr = as_Expression;
        // Both are cleared because refinement and conversion only ever append to them.
        ivector_OriginalExpElements.clear();
        is_ReversedPolishNotation = "";
        refineExpression();
        if (li_Return == 1) {
            convertToReversePolishNotation();
        }
        // Taken after refinement so the clone has one slot per element; evaluate writes into it
        // and leaves the original list for the next run.
        ivector_OriginalExpElements_Clone = (Vector) ivector_OriginalExpElements
                .clone();
        return li_Return;
    }
    /**
     * 初始化表达式
     */
    private void refineExpression() {
        // Order matters: calls come out first so their argument text, with its strings and commas,
        // stays inside one element; strings come out before upper-casing so constants keep their
        // case; operators are rewritten before numbers so a - after an inner operator can be read
        // as a sign; numbers come out before variables, which would otherwise take every leftover
        // token.
        is_RefinedExpr = is_Expr;
        refineFunctions(); // 把函数提取出来(包括它的参数)
        refineStringConstants(); // 精炼字符串常量
        refineOperators();
        refineNumbers();
        refineVariables();
    }
    /**
     * 把函数提取出来(包括它的参数)
     *  
     */
    private void refineFunctions() {
        // Each pass takes the earliest registered call with its full parenthesised arguments,
        // stores that text as an element, replaces it with #n and searches again, so nested calls
        // stay inside the outer call's element. Example: if(a>1,"x","y") = b becomes #0 = b, with
        // element 0 holding the whole call.
        String ls_FirstFunc = getFirstFunc(is_RefinedExpr);
        while (ls_FirstFunc.length() > 0) {
            int li_StartPos = is_RefinedExpr.indexOf(ls_FirstFunc);
            int li_EndPos = li_StartPos + ls_FirstFunc.length();
            String ls_ElementValue = is_RefinedExpr.substring(li_StartPos,
                    li_EndPos);
            ivector_OriginalExpElements.addElement(ls_ElementValue);
            is_RefinedExpr = is_RefinedExpr.substring(0, li_StartPos) + "#"
                    + String.valueOf(ivector_OriginalExpElements.size() - 1)
                    + is_RefinedExpr.substring(li_EndPos, is_RefinedExpr
                            .length());
            ls_FirstFunc = getFirstFunc(is_RefinedExpr);
        }
    }
    /**
     * 精炼字符串常量
     *  
     */
    private void refineStringConstants() {
        // Each pass takes the first quoted constant, quotes included, skipping closing quotes
        // preceded by a backslash, so the text "a\"b" stays one element with its backslash;
        // checkExpression has already ensured the quotes pair up.
        while (is_RefinedExpr.indexOf("\"") >= 0) {
            int li_StartPos = is_RefinedExpr.indexOf("\"");
            int li_EndPos = is_RefinedExpr.indexOf("\"", li_StartPos + 1);
            while (is_RefinedExpr.substring(li_EndPos - 1, li_EndPos).equals("\\"))
                li_EndPos = is_RefinedExpr.indexOf("\"", li_EndPos + 1);
            String ls_ElementValue = is_RefinedExpr.substring(li_StartPos,
                    li_EndPos + 1);
            ivector_OriginalExpElements.addElement(ls_ElementValue);
            is_RefinedExpr = is_RefinedExpr.substring(0, li_StartPos) + "#"
                    + String.valueOf(ivector_OriginalExpElements.size() - 1)
                    + is_RefinedExpr.substring(li_EndPos + 1, is_RefinedExpr
                            .length());
        }
    }
    /**
     * 精炼运算符
     *  
     */
    private void refineOperators() {
        // Upper-casing lets AND and OR match in any case; it also upper-cases variable names,
        // which is why evaluateElements matches names ignoring case.
        is_RefinedExpr = is_RefinedExpr.toUpperCase();
        for (int i = 0; i < getExprOperCount(); i++) {
            ExprOperator lexpro_O = getExprOperator(i);
            String ls_Oper = lexpro_O.getOper(); // 运算符
            String ls_Inner = lexpro_O.getInnerOper(); // 替换运算符
            // Operators whose inner code is their own text need no rewriting and are skipped.
            if (!ls_Oper.equals(ls_Inner)) {
                int li_Pos = is_RefinedExpr.indexOf(ls_Oper); // 运算符开始位置
                while (li_Pos >= 0) {// 逐个检查运算符出现的位置
                    // 开始位置，前一个字符应该为空格，括号，或操作符
                    boolean lbool_PrevValid = true;
                    // A match counts only when bounded on both sides by start or end, a space, (
                    // or an inner operator, so the OR in ORDER_NO or A OR_B is left alone, while A
                    // OR B becomes A | B.
                    if (li_Pos > 0) {
                        String ls_PrevChar = is_RefinedExpr.substring(
                                li_Pos - 1, li_Pos);
                        if (!ls_PrevChar.equals(" ")
                                && !isInnerOperator(ls_PrevChar)
                                && !ls_PrevChar.equals("("))
                            lbool_PrevValid = false;
                    }
                    // 结束位置，下一个字符应该为空格，括号或操作符
                    boolean lbool_FollowValid = true;
                    int li_EndOfOper = li_Pos + ls_Oper.length() - 1; // 运算符结束位置
                    if ((li_EndOfOper + 1) < is_RefinedExpr.length()) {
                        String ls_FollowingChar = is_RefinedExpr.substring(
                                li_EndOfOper + 1, li_EndOfOper + 2);
                        if (!ls_FollowingChar.equals(" ")
                                && !isInnerOperator(ls_FollowingChar)
                                && !ls_FollowingChar.equals("("))
                            lbool_FollowValid = false;
                    }
                    // 如果符合要求，作替换
                    if (lbool_PrevValid && lbool_FollowValid) {
                        is_RefinedExpr = is_RefinedExpr.substring(0,
                                li_Pos)
                                + ls_Inner
                                + is_RefinedExpr.substring(li_Pos
                                        + ls_Oper.length(), is_RefinedExpr
                                        .length());
                        // The inner code is one character, so resuming at li_Pos + 1 starts just
                        // past a replacement, or one character into a rejected match.
                        li_Pos = is_RefinedExpr.indexOf(ls_Oper, li_Pos + 1);
                    } else {
                        li_Pos = is_RefinedExpr.indexOf(ls_Oper, li_Pos + 1);
                    }
                }
            }
        }
    }
    /**
     * 精炼数字
     *  
     */
    private void refineNumbers() {
        // Each pass scans from the start, replaces the first token that CommonUtil.isNumber
        // accepts with #n and rescans; the loop ends on a pass that replaces nothing.
        boolean lbool_HasNumber = true;
        while (lbool_HasNumber) {
            lbool_HasNumber = false;
            StringBuffer lstrbf_Refined = new StringBuffer(is_RefinedExpr + " "); // 在最后放一空格，以完成判断
            String ls_Number = "";
            // Tokens are split on spaces, parentheses and inner operators. "." is not a separator,
            // so 1.5 stays one token. A "-" at the start, after "(" or after another operator is
            // a sign, so -5 and b * -2 hold the numbers -5 and -2; any other "-" is a separator.
            for (int i = 0; i < lstrbf_Refined.length(); i++) {
                char lc_C = lstrbf_Refined.charAt(i);
                boolean lbool_Sign = false;
                if (lc_C == '-') {
                    // Whether - is a sign depends only on the last non-blank character before it
                    // in the current buffer, which after earlier passes may be a marker digit: in
                    // #0 - 3 the 0 makes - a separator, so 3 becomes a number of its own.
                    String ls_Before = CommonUtil.trim(lstrbf_Refined.substring(0, i));
                    lbool_Sign = ls_Before.length() == 0 || ls_Before.endsWith("(")
                            || isInnerOperator(ls_Before.substring(ls_Before.length() - 1));
                }
                if (lbool_Sign || (lc_C != ' ' && lc_C != '(' && lc_C != ')'
                        && !isInnerOperator(lc_C))) {
                    ls_Number += lc_C;
                } else {
                    if (ls_Number.length() > 0) {
                        // Only the first numeric token per pass is replaced, because positions in
                        // the buffer are stale afterwards, hence the break and rescan. The text
                        // from i on is kept, separator included: A*5 + 1 becomes A*#0 + 1 followed
                        // by the added space.
                        if (CommonUtil.isNumber(ls_Number)) {
                            ivector_OriginalExpElements.addElement(ls_Number);
                            is_RefinedExpr = lstrbf_Refined.substring(0, i
                                    - ls_Number.length())
                                    + "#"
                                    + String
                                            .valueOf(ivector_OriginalExpElements
                                                    .size() - 1)
                                    + lstrbf_Refined.substring(i);
                            lbool_HasNumber = true;
                            break;
                        }
                        // A token that is not a number, such as a variable name, is dropped and
                        // scanning continues.
                        ls_Number = "";
                    }
                }
            }
        }
    }
    /**
     * 精炼变量
     *  
     */
    private void refineVariables() {
        // Works like refineNumbers but takes every remaining token as a variable. A token of #
        // followed by digits is an existing marker and is skipped, while # followed by anything
        // else, as in #abc, is stored as a variable including its #. Example: A + #0 becomes #1 +
        // #0 with element 1 = A.
        boolean lbool_HasVariable = true;
        while (lbool_HasVariable) {
            lbool_HasVariable = false;
            StringBuffer lstrbf_Refined = new StringBuffer(CommonUtil
                    .trim(is_RefinedExpr)
                    + " "); // 在最后放一空格，以完成判断
            String ls_Variable = "";
            for (int i = 0; i < lstrbf_Refined.length(); i++) {
                char lc_C = lstrbf_Refined.charAt(i);
                // 如果以#开始，则看它后面是否是已提取元素的序号
                if (lc_C == '#' && ls_Variable.length() == 0) {
                    String ls_Followed = "";
                    for (int j = i + 1; j < lstrbf_Refined.length(); j++) {
                        char lc_Followed = lstrbf_Refined.charAt(j);
                        if (lc_Followed == ' ' || lc_Followed == '('
                                || lc_Followed == ')'
                                || isInnerOperator(lc_Followed))
                            break;
                        ls_Followed += lc_Followed;
                    }
                    if (!CommonUtil.isNumber(ls_Followed)) {
                        ls_Variable = lc_C + ls_Followed;
                        ivector_OriginalExpElements.addElement(ls_Variable);
                        is_RefinedExpr = lstrbf_Refined.substring(0, i) + "#"
                                + String
                                        .valueOf(ivector_OriginalExpElements
                                                .size() - 1)
                                + lstrbf_Refined.substring(i
                                        + ls_Variable.length());
                        ls_Variable = "";
                        lbool_HasVariable = true;
                        break;
                    } else {
                        // Moves past the marker's digits; the loop's own increment then lands on
                        // the character after them.
                        i += ls_Followed.length(); // 忽略数字
                    }
                }
                // A # inside a name, as in A#B, is kept as part of that name.
                if (lc_C == '#' && ls_Variable.length() != 0) {
                    ls_Variable += lc_C;
                }
                if (lc_C != '#') {
                    if (lc_C != ' ' && lc_C != '(' && lc_C != ')'
                            && !isInnerOperator(lc_C)) {
                        ls_Variable += lc_C;
                    } else {
                        // The name ends at a separator and becomes #n; the text from the separator
                        // onward is kept.
                        if (ls_Variable.length() > 0) {
                            ivector_OriginalExpElements.addElement(ls_Variable);
                            is_RefinedExpr = lstrbf_Refined.substring(0, i
                                    - ls_Variable.length())
                                    + "#"
                                    + String
                                            .valueOf(ivector_OriginalExpElements
                                                    .size() - 1)
                                    + lstrbf_Refined.substring(i);
                            ls_Variable = "";
                            lbool_HasVariable = true;
                            break;
                        }
                    }
                }
            }
        }
    }
    /**
     * 获取表达式中的第一个函数（包括其括号内的参数），形如：func1(a,b,c)
     *  
     */
    private String getFirstFunc(String as_Expr) {
        // Copies from the located start through the ) that brings the parenthesis count back to
        // zero, so if(a, add(b,c)) comes out whole. With no registered call it returns empty text,
        // which ends the loop in refineFunctions; null input gives null.
        if (as_Expr == null)
            return null;
        String ls_E = as_Expr;
        int li_StartPos = locateFirstFunc(ls_E);
        String ls_FirstFunc = "";
        if (li_StartPos >= 0) {
            StringBuffer lstrbf_Expr = new StringBuffer(ls_E);
            int li_PairCount = 0; // 初始时为0对
            for (int i = li_StartPos; i < lstrbf_Expr.length(); i++) {
                char lc_C = lstrbf_Expr.charAt(i);
                ls_FirstFunc += lc_C;
                if (lc_C == '(')
                    li_PairCount++;
                if (lc_C == ')') {
                    li_PairCount--;
                    if (li_PairCount < 0) {
                        System.out.println(getClass().getName()
                                + ".getFirstFunc(): invalid expresion:"
                                + as_Expr);
                        return ls_FirstFunc;
                    }
                    if (li_PairCount == 0)
                        return ls_FirstFunc;
                }
            }
        }
        return ls_FirstFunc;
    }
    /**
     * 寻找第一个函数的开始位置，即所有已注册函数中出现位置最靠前的一个。
     * 
     * @param as_Expr java.lang.String
     */
    private int locateFirstFunc(String as_Expr) {
        // Searches the upper-cased text for each registered name in upper case, so matching
        // ignores case. A hit counts when the character before it is start, space, comma or an
        // inner operator and only spaces or inner operators lie between the name and (. The
        // smallest valid position over all names is returned, or -1; in x + add(1,2) ADD matches
        // at 4.
        int li_Return = -1;
        if (as_Expr == null)
            return -1;
        String ls_Expr = as_Expr.toUpperCase();
        Enumeration lenum_Keys = ihtbl_Functions.keys();
        while (lenum_Keys.hasMoreElements()) {
            String ls_FuncName = (String) lenum_Keys.nextElement();
            ls_FuncName = ls_FuncName.toUpperCase();
            int li_StartPos = ls_Expr.indexOf(ls_FuncName);
            // 如果没有这个函数，再找下一个
            while (li_StartPos >= 0) {
                // 开始位置，前一个字符应该为空格，或操作符，或逗号
                boolean lbool_PrevValid = true;
                if (li_StartPos > 0) {
                    String ls_PrevChar = ls_Expr.substring(li_StartPos - 1,
                            li_StartPos);
                    if (!ls_PrevChar.equals(" ")
                            && !isInnerOperator(ls_PrevChar)
                            && !ls_PrevChar.equals(","))
                        lbool_PrevValid = false;
                }
                // 结束位置，函数名后应该是括号（中间可以有空格）
                boolean lbool_FollowValid = true;
                for (int i = li_StartPos + ls_FuncName.length(); i < ls_Expr
                        .length(); i++) {
                    String ls_FollowChar = ls_Expr.substring(i, i + 1);
                    if (ls_FollowChar.equals("("))
                        break;
                    if (!ls_FollowChar.equals(" ")
                            && !isInnerOperator(ls_FollowChar)) {
                        lbool_FollowValid = false;
                        break;
                    }
                }
                // 如果符合要求，保留位置最靠前的函数
                if (lbool_PrevValid && lbool_FollowValid) {
                    if (li_Return < 0 || li_Return > li_StartPos)
                        li_Return = li_StartPos;
                    // Only the first valid hit per name is needed, since later hits of the same
                    // name lie further right.
                    break;
                } else {
                    li_StartPos = ls_Expr.indexOf(ls_FuncName, li_StartPos + 1);
                }
            }
        }
        return li_Return;
    }
    /**
     * 校验表达式的正确性
     *  
     */
    private int checkExpression(String as_Expression) {
        // Escaped quotes are removed first so they are not counted, and an odd count of the
        // remaining quotes fails. Each quoted section is then collapsed to #, so parentheses
        // inside constants are ignored, and a stack checks that every ) has an earlier ( and none
        // is left open. Example: "a(" + (b) passes, while (b)) fails at the second ).
        Stack lstk_Stack = new Stack();
        // 去除所有的\"
        String ls_E = as_Expression; // 直接使用as_Expression的值
        while (ls_E.indexOf("\\\"") >= 0) {
            ls_E = ls_E.substring(0, ls_E.indexOf("\\\""))
                    + ls_E.substring(ls_E.indexOf("\\\"") + 2, ls_E.length());
        }
        // 是否有" 有的话，配对
        int li_Count = 0;
        for (int i = 0; i < ls_E.length(); i++) { // 先数出"" 的个数，必须为偶数！
            if (ls_E.substring(i, i + 1).equals("\"")) {
                li_Count++;
            }
        }

        if ((li_Count % 2) != 0) { // 引号个数必须为偶数！
            System.out.println(getClass().getName()
                    + ".checkExpression: [" + as_Expression + "] "
                    + "\" are not in pairs");
            return EXPR_ERR_QUOTATION_NOT_IN_PAIR;
        }

        while (ls_E.indexOf("\"") >= 0) {
            int li_NextPos = ls_E.indexOf("\"", ls_E.indexOf("\"") + 1);
            ls_E = ls_E.substring(0, ls_E.indexOf("\""))
                    + "#"
                    + ls_E.substring(li_NextPos + 1, ls_E.length());
        }
        // 是否所有的括号都存在一一对应的关系
        for (int i = 0; i < ls_E.length(); i++) {
            String ls_CurrentChar = ls_E.substring(i, i + 1);
            if (ls_CurrentChar.equals("("))
                lstk_Stack.push(ls_CurrentChar);
            if (ls_CurrentChar.equals(")")) {
                if (lstk_Stack.empty()) {
                    System.out.println(getClass().getName()
                            + ".checkExpression: [" + as_Expression + "] "
                            + "( ) are not in pairs");
                    return -1;
                }
                String ls_TopOfStack = (String) lstk_Stack.pop();
                if (!ls_TopOfStack.equals("(")) {
                    System.out.println(getClass().getName()
                            + ".checkExpression: [" + as_Expression + "] "
                            + "( ) are not in pairs");
                    return -1;
                }
            }
        }
        if (!lstk_Stack.empty()) {
            System.out.println(getClass().getName()
                    + ".checkExpression: [" + as_Expression + "] "
                    + "( ) are not in pairs");
            return EXPR_ERR_PARENTHESES_NOT_IN_PAIR;
        }
        return 1;
    }
    /**
     * 获取某一内部运算符优先级
     *  
     */
    private int getOperatorPriority(String as_Operator) {
        // Returns -1 for any character that is not an inner code, which is how [ at the stack
        // bottom ranks below every operator; ( matches its own registration and ranks 1.
        int li_OperatorPriority = -1;
        for (int i = 0; i < getExprOperCount(); i++) {
            ExprOperator lexpro_O = getExprOperator(i);
            if (as_Operator.equals(lexpro_O.getInnerOper())) {
                li_OperatorPriority = lexpro_O.getPriority();
                break;
            }
        }
        return li_OperatorPriority;
    }
    /**
     * 把中缀表达式转换为后缀表达式
     *  
     */
    private void convertToReversePolishNotation() {
        // Shunting-yard over single characters: markers, digits and spaces go straight to the
        // output, so #1 ^ #0 becomes #1  #0 ^ with its spaces kept. An incoming operator first
        // pops every stacked operator of equal or higher priority, so a - b - c gives a b - c -; )
        // pops down to its (, and ] pops everything down to [.
        Stack lstk_Stack = new Stack();
        // 在中缀表达式外加上一对方括号，作为栈底标记
        String ls_Expression = EXPRESSION_BEGIN + is_RefinedExpr + EXPRESSION_END;
        for (int i = 0; i < ls_Expression.length(); i++) {
            String ls_NextChar = ls_Expression.substring(i, i + 1);
            if (ls_NextChar.equals(")")) {
                String ls_TopOfStack = (String) lstk_Stack.pop();
                while (!ls_TopOfStack.equals("(")) {
                    is_ReversedPolishNotation += ls_TopOfStack;
                    ls_TopOfStack = (String) lstk_Stack.pop();
                }
            } else if (ls_NextChar.equals(EXPRESSION_END)) {
                // The first pop takes the top; each round appends it and pops the next, so the
                // final pop removes [ without appending it.
                String ls_TopOfStack = (String) lstk_Stack.pop();
                while (!lstk_Stack.empty()) {
                    is_ReversedPolishNotation += ls_TopOfStack;
                    ls_TopOfStack = (String) lstk_Stack.pop();
                }
            } else if (ls_NextChar.equals("(") || ls_NextChar.equals(EXPRESSION_BEGIN)) {
                lstk_Stack.push(ls_NextChar);
            } else if (isInnerOperator(ls_NextChar)) {
                // peek always finds [ or ( below the operators, and both rank lower than any
                // operator, so the loop stops before the stack empties.
                String ls_TopOfStack = (String) lstk_Stack.peek();
                while (getOperatorPriority(ls_NextChar) <= getOperatorPriority(ls_TopOfStack)) {
                    ls_TopOfStack = (String) lstk_Stack.pop();
                    is_ReversedPolishNotation += ls_TopOfStack;
                    ls_TopOfStack = (String) lstk_Stack.peek();
                }
                lstk_Stack.push(ls_NextChar);
            } else {
                is_ReversedPolishNotation += ls_NextChar;
            }
        }
    }
    /**
     * 返回后缀表达式
     *  
     */
    @Override
    public String toString() {
        // Shows the postfix text with element markers, which reveals how an expression was parsed;
        // for the main example it is #1  #0 ^.
        return is_ReversedPolishNotation;
    }
    /**
     * 把变量值传入
     * @param as_VariableName java.lang.String
     * @param as_Value java.lang.String
     */
    public int evaluateVariable(String as_VariableName, String as_Value) {
        // The value is stored as given, so text without quotes is typed UNKNOWN during evaluation:
        // = then compares it as a string, while <>, <, >, >= and <= fall back to their defaults. A
        // null value is stored as the text [NULL], a repeated trimmed name replaces the earlier
        // value, and the result is always 1.
        if (as_Value == null)
            as_Value = "[NULL]";
        ihtbl_Variables.put(CommonUtil.trim(as_VariableName), as_Value);

        return 1;
    }
    /**
     * 把变量值传入
     * @param as_VariableName java.lang.String
     * @param al_Value long
     */
    public int evaluateVariable(String as_VariableName, long al_Value) {
        // Long.toString gives plain digits, e.g. 10001.
        return evaluateVariable(as_VariableName, Long.toString(al_Value));
    }
    /**
     * 把变量值传入
     * @param as_VariableName java.lang.String
     * @param adbl_Value double
     */
    public int evaluateVariable(String as_VariableName, double adbl_Value) {
        // Double.toString can give exponent forms such as 1.0E7; whether such text is typed NUMBER
        // is decided by CommonUtil.isNumber.
        return evaluateVariable(as_VariableName, Double.toString(adbl_Value));
    }
    /**
     * 对值执行某一内部运算
     * @param as_Val1 java.lang.String
     * @param as_Val2 java.lang.String
     * @param as_InnerOper java.lang.String
     */
    private String evaluate(String as_Val1, String as_Val2, String as_InnerOper) {
        // 要求：如果为字符串，应该使用\"引起来
        // Operands arrive as element text, with quoted strings still quoted. Results are text too:
        // numbers from arithmetic, upper-case TRUE or FALSE from comparisons and logic, and a
        // quoted string from concatenation. When the operand types do not fit the operator the
        // result is "", except for comparisons, which fall back to FALSE (TRUE for <>).
        if (as_InnerOper == null)
            return null;
        String ls_ValType1 = getValueType(as_Val1);
        String ls_ValType2 = getValueType(as_Val2);
        // AND and OR take only the exact texts TRUE and 1 as true; anything else, including
        // lower-case true, an unset variable's name or an empty result, counts as false. Example:
        // 1 AND FALSE gives FALSE.
        if (as_InnerOper.equals("&")) {
            boolean lbool_Val1 = false;
            boolean lbool_Val2 = false;
            if (as_Val1.equals("TRUE") || as_Val1.equals("1"))
                lbool_Val1 = true;
            if (as_Val2.equals("TRUE") || as_Val2.equals("1"))
                lbool_Val2 = true;
            return transBooleanToString(lbool_Val1 && lbool_Val2);
        }
        if (as_InnerOper.equals("|")) {
            boolean lbool_Val1 = false;
            boolean lbool_Val2 = false;
            if (as_Val1.equals("TRUE") || as_Val1.equals("1"))
                lbool_Val1 = true;
            if (as_Val2.equals("TRUE") || as_Val2.equals("1"))
                lbool_Val2 = true;
            return transBooleanToString(lbool_Val1 || lbool_Val2);
        }
        if (as_InnerOper.equals("+")) {
            String ls_Return = "";
            // + concatenates when either side is quoted: quotes are stripped from quoted operands,
            // an unquoted operand is inserted as is and the result is requoted, so "ab" + 1 gives
            // "ab1". Two numbers are added as doubles, so 1 + 2 gives 3.0; any other mix gives
            // empty text.
            if (ls_ValType1.equals("STRING") || ls_ValType2.equals("STRING")) { // 如果有一个字符串
                if (ls_ValType1.equals("STRING")) {
                    ls_Return += as_Val1.substring(1, as_Val1.length() - 1);
                } else {
                    ls_Return += as_Val1;
                }
                if (ls_ValType2.equals("STRING")) {
                    ls_Return += as_Val2.substring(1, as_Val2.length() - 1);
                } else {
                    ls_Return += as_Val2;
                }
                ls_Return = "\"" + ls_Return + "\"";
            }
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                ls_Return = String.valueOf(CommonUtil.parseDouble(as_Val1)
                        + CommonUtil.parseDouble(as_Val2));
            }
            return ls_Return;
        }
        if (as_InnerOper.equals("-")) {
            String ls_Return = "";
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                ls_Return = String.valueOf(CommonUtil.parseDouble(as_Val1)
                        - CommonUtil.parseDouble(as_Val2));
            }
            return ls_Return;
        }
        if (as_InnerOper.equals("*")) {
            String ls_Return = "";
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                ls_Return = String.valueOf(CommonUtil.parseDouble(as_Val1)
                        * CommonUtil.parseDouble(as_Val2));
            }
            return ls_Return;
        }
        if (as_InnerOper.equals("/")) {
            String ls_Return = "";
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                // Unlike the other arithmetic operators, the quotient goes through
                // CommonUtil.formatNumber with this pattern instead of String.valueOf.
                ls_Return = CommonUtil.formatNumber((CommonUtil
                        .parseDouble(as_Val1) / CommonUtil.parseDouble(as_Val2)),
                        "##############.########");
            }
            return ls_Return;
        }
        // Two strings are compared with String.compareTo on their quoted texts and two numbers as
        // doubles; mixed or boolean operands keep FALSE. <, >= and <= follow the same pattern.
        if (as_InnerOper.equals(">")) {
            String ls_Return = "FALSE";
            if (ls_ValType1.equals("STRING") && ls_ValType2.equals("STRING")) {
                ls_Return = transBooleanToString(as_Val1.compareTo(as_Val2) > 0);
            }
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                ls_Return = transBooleanToString(CommonUtil
                        .parseDouble(as_Val1) > CommonUtil.parseDouble(as_Val2));
            }
            return ls_Return;
        }
        if (as_InnerOper.equals("<")) {
            String ls_Return = "FALSE";
            if (ls_ValType1.equals("STRING") && ls_ValType2.equals("STRING")) {
                ls_Return = transBooleanToString(as_Val1.compareTo(as_Val2) < 0);
            }
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                ls_Return = transBooleanToString(CommonUtil
                        .parseDouble(as_Val1) < CommonUtil.parseDouble(as_Val2));
            }
            return ls_Return;
        }
        if (as_InnerOper.equals("^")) {
            // <> starts from TRUE and also compares two booleans ignoring case, so true <> TRUE is
            // FALSE; operands of different types leave it TRUE.
            String ls_Return = "TRUE";
            if (ls_ValType1.equals("STRING") && ls_ValType2.equals("STRING")) {
                ls_Return = transBooleanToString(!as_Val1.equals(as_Val2));
            }
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                ls_Return = transBooleanToString(CommonUtil
                        .parseDouble(as_Val1) != CommonUtil.parseDouble(as_Val2));
            }
            if (ls_ValType1.equals("BOOLEAN") && ls_ValType2.equals("BOOLEAN")) {
                ls_Return = transBooleanToString(!as_Val1.trim().equalsIgnoreCase(as_Val2.trim()));
            }
            return ls_Return;
        }
        if (as_InnerOper.equals(OPER_GE)) {
            String ls_Return = "FALSE";
            if (ls_ValType1.equals("STRING") && ls_ValType2.equals("STRING")) {
                ls_Return = transBooleanToString(as_Val1.compareTo(as_Val2) >= 0);
            }
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                ls_Return = transBooleanToString(CommonUtil
                        .parseDouble(as_Val1) >= CommonUtil.parseDouble(as_Val2));
            }
            return ls_Return;
        }
        if (as_InnerOper.equals(OPER_LE)) {
            String ls_Return = "FALSE";
            if (ls_ValType1.equals("STRING") && ls_ValType2.equals("STRING")) {
                ls_Return = transBooleanToString(as_Val1.compareTo(as_Val2) <= 0);
            }
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                ls_Return = transBooleanToString(CommonUtil
                        .parseDouble(as_Val1) <= CommonUtil.parseDouble(as_Val2));
            }
            return ls_Return;
        }
        if (as_InnerOper.equals("=")) {
            String ls_Return = "FALSE";
            // When either side is UNKNOWN both are turned into quoted strings, so a variable set
            // to PASSED without quotes equals the constant "PASSED", and an unset variable, still
            // holding its upper-cased name, is compared as that name.
            if (ls_ValType1.equals("UNKNOWN") || ls_ValType2.equals("UNKNOWN")) {
                as_Val1 = forceStringValue(as_Val1);
                ls_ValType1 = "STRING";
                as_Val2 = forceStringValue(as_Val2);
                ls_ValType2 = "STRING";
            }
            if (ls_ValType1.equals("STRING") && ls_ValType2.equals("STRING")) {
                if (as_Val1.compareTo(as_Val2) == 0)
                    ls_Return = "TRUE";
            }
            if (ls_ValType1.equals("NUMBER") && ls_ValType2.equals("NUMBER")) {
                if (CommonUtil.parseDouble(as_Val1) == CommonUtil
                        .parseDouble(as_Val2))
                    ls_Return = "TRUE";
            }
            if (ls_ValType1.equals("BOOLEAN") && ls_ValType2.equals("BOOLEAN")) {
                if (as_Val1.trim().equalsIgnoreCase(as_Val2.trim()))
                    ls_Return = "TRUE";
            }
            return ls_Return;
        }
        return "";
    }
    /**
     * 真/假字符串化
     * @param abool_Value boolean
     */
    private String transBooleanToString(boolean abool_Value) {
        if (abool_Value)
            return "TRUE";
        else
            return "FALSE";
    }
    /**
     * 把其他类型的字符串格式化为字符串
     *  
     */
    private String forceStringValue(String as_Value) {
        // value中不含左右双引号、字符串中的双引号应以"\"特殊标记
        String ls_Return = "";
        // Text longer than two characters that already starts and ends with a quote is returned
        // unchanged; otherwise each inner quote gets a backslash and the whole is wrapped, so
        // PASSED gives "PASSED" and a"b gives "a\"b".
        if (as_Value == null)
            return null;
        if (as_Value.length() > 2
                && as_Value.substring(0, 1).equals("\"")
                && as_Value.substring(as_Value.length() - 1, as_Value.length())
                        .equals("\"")) {
            return as_Value;
        }
        for (int i = 0; i <= as_Value.length() - 1; i++) {
            if (as_Value.substring(i, i + 1).equals("\"")) {
                ls_Return += "\\" + as_Value.substring(i, i + 1);
            } else {
                ls_Return += as_Value.substring(i, i + 1);
            }
        }
        return "\"" + ls_Return + "\"";
    }
    /**
     * 对单个值进行处理(单目运算符，如!)
     */
    private String evaluate(String as_Value, String as_InnerOper) {
        // Accepts TRUE or FALSE in any case, and 1 or 0. Any other value gives "", as a binary
        // operator does for operands that do not fit; a null value or another operator gives null.
        if (as_InnerOper == null || !as_InnerOper.trim().equals("!"))
            return null;
        if (as_Value == null)
            return null;
        as_InnerOper = as_InnerOper.trim();
        as_Value = as_Value.trim();
        if (as_InnerOper.trim().equals("!")) {
            if (as_Value.trim().toUpperCase().equals("TRUE"))
                return "FALSE";
            if (as_Value.trim().toUpperCase().equals("FALSE"))
                return "TRUE";
            if (as_Value.trim().equals("1"))
                return "0";
            if (as_Value.trim().equals("0"))
                return "1";
        }
        return "";
    }
    /**
     * 获取值的类型
     * @param as_Value java.lang.String
     */
    private String getValueType(String as_Value) {
        // Checked in this order: text starting and ending with a quote is STRING, text accepted by
        // CommonUtil.isNumber is NUMBER, TRUE or FALSE in any case is BOOLEAN, anything else
        // UNKNOWN; a quoted "5" is therefore a STRING.
        if (as_Value == null)
            return "NULL";
        if (as_Value.length() >= 2
                && as_Value.substring(0, 1).equals("\"")
                && as_Value.substring(as_Value.length() - 1, as_Value.length())
                        .equals("\"")) {
            return "STRING";
        }
        if (CommonUtil.isNumber(as_Value)) {
            return "NUMBER";
        }
        if (as_Value.trim().equalsIgnoreCase("TRUE")
                || as_Value.trim().equalsIgnoreCase("FALSE")) {
            return "BOOLEAN";
        }
        return "UNKNOWN";
    }
    /**
     * 对表达式元素进行运算：函数替换为运算结果，变量替换为变量值
     *  
     */
    private void evaluateElements() {
        // Reads each element's original text and writes its current value into the matching clone
        // slot: a registered call is replaced by evaluateFunction's result, and text matching a
        // variable name, ignoring case, by that variable's value. Other slots keep the text cloned
        // in setExpression, so numbers and constants pass through and an unset variable stays as
        // its upper-cased name. Each run re-reads the originals, so new variable values take
        // effect.
        for (int i = 0; i < ivector_OriginalExpElements_Clone.size(); i++) {
            String ls_Element = CommonUtil.trim((String) ivector_OriginalExpElements
                    .get(i));
            if (locateFirstFunc(ls_Element) >= 0) {
                // 如果是函数，则作特殊处理
                String ls_ElementValue = evaluateFunction(ls_Element);
                // 把替换的值放到真正的变量数组中
                ivector_OriginalExpElements_Clone.setElementAt(ls_ElementValue,
                        i);
            }
            // 查看是否是变量
            {
                Enumeration lenum_V = ihtbl_Variables.keys();
                while (lenum_V.hasMoreElements()) {
                    String ls_Variable = CommonUtil
                            .trim((String) lenum_V.nextElement());
                    if (ls_Variable.equalsIgnoreCase(ls_Element)) {
                        String ls_Value = (String) ihtbl_Variables
                                .get(ls_Variable);
                        ivector_OriginalExpElements_Clone.setElementAt(
                                ls_Value, i);
                    }
                }
            }
        }
    }
    /**
     * 运行函数，函数的格式为：函数名(参数1,...,参数n)，参数可以为表达式，字符串参数应以双引号引起来，
     * 字符串中的双引号使用\"
     * @param as_FunctionExpr java.lang.String
     */
    private String evaluateFunction(String as_FunctionExpr) {
        // The name is the trimmed text before the first ( and is looked up as written, so its case
        // must match the registered key; an unknown name returns null. Example: add(1, x) with x
        // set to 2 passes 1 and 2 as the two arguments of the add instance.
        String ls_F = CommonUtil.trim(as_FunctionExpr);
        List llist_Args = new Vector();
        int li_Pos = ls_F.indexOf("(");
        String ls_FuncName = CommonUtil.trim(ls_F.substring(0, li_Pos));
        ExprFunction lexprf_F = (ExprFunction) ihtbl_Functions.get(ls_FuncName);
        if (lexprf_F == null)
            return null;
        // 抽出参数
        String ls_Args = ls_F.substring(li_Pos + 1, ls_F.length() - 1);
        // 参数中如果有子函数，作变量变换
        while (locateFirstFunc(ls_Args) >= 0) {
            int li_SubFPos = locateFirstFunc(ls_Args);
            String ls_SubF = getFirstFunc(ls_Args);
            String ls_SubFValue = evaluateFunction(ls_SubF);
            // 如果是字符串，则加上引号
            String ls_ResultType = CommonUtil.trim(getFuncResultType(ls_SubF.substring(0, ls_SubF.indexOf("("))));
            if (ls_ResultType.equals(ExprFunction.RESULT_TYPE_STRING))
                ls_SubFValue = "\"" + ls_SubFValue + "\"";
            // 如果是ANY类型且不是数字，则加上引号
            if (ls_ResultType.equals(ExprFunction.RESULT_TYPE_ANY)) {
                if (CommonUtil.isNumber(ls_SubFValue)) {
                    ;
                } else {
                    if (ls_SubFValue.equals("\""))
                        ls_SubFValue = "\\\"";
                    if (ls_SubFValue.length() > 2
                            && (!ls_SubFValue.startsWith("\""))
                            && (!ls_SubFValue.endsWith("\""))) {
                        ls_SubFValue = "\"" + ls_SubFValue + "\"";
                    }
                }
            }
            ls_Args = ls_Args.substring(0, li_SubFPos) + ls_SubFValue
                    + ls_Args.substring(li_SubFPos + ls_SubF.length(), ls_Args
                            .length());
        }
        String ls_Arg = "";
        StringBuffer lstrbf_Args = new StringBuffer(ls_Args);
        // Splits on commas outside quoted sections; inside quotes a quote preceded by a backslash
        // does not close the section, so "a,b" stays one argument. Each argument is trimmed, and
        // an empty last argument is not added.
        for (int i = 0; i < lstrbf_Args.length(); i++) {
            char lc_C = lstrbf_Args.charAt(i);
            if (lc_C != ',') {
                ls_Arg += lc_C;
                if (lc_C == '"') {
                    i++;
                    while (i < lstrbf_Args.length()) {
                        char lc_Temp = lstrbf_Args.charAt(i);
                        ls_Arg += lc_Temp;
                        if (lc_Temp == '"' && lstrbf_Args.charAt(i - 1) != '\\') {
                            break;
                        }
                        i++;
                    }
                }
            } else {
                llist_Args.add(CommonUtil.trim(ls_Arg));
                ls_Arg = "";
            }
        }
        if (ls_Arg.length() > 0)
            llist_Args.add(CommonUtil.trim(ls_Arg));
        // 对每个参数作为表达式进行运算
        for (int i = 0; i < llist_Args.size(); i++) {
            String ls_ArgValue = (String) llist_Args.get(i);
            Expression lexpr_E = new Expression(ls_ArgValue);
            Enumeration lenum_Variables = ihtbl_Variables.keys();
            while (lenum_Variables.hasMoreElements()) {
                String ls_Var = (String) lenum_Variables.nextElement();
                String ls_Value = (String) ihtbl_Variables.get(ls_Var);
                lexpr_E.evaluateVariable(ls_Var, ls_Value);
            }
            ls_ArgValue = lexpr_E.evaluate();

            llist_Args.set(i, ls_ArgValue);
        }
        // All arguments are passed before the function's evaluate runs; the instance in the
        // function table is shared by every call of that name made through this Expression.
        for (int i = 0; i < llist_Args.size(); i++) {
            String ls_ArgValue = (String) llist_Args.get(i);
            lexprf_F.passArg(i + 1, ls_ArgValue); // 参数序号从1开始
        }
        return lexprf_F.evaluate();
    }
    /**
     * 根据函数名获取返回类型
     * @param as_FuncName java.lang.String
     */
    private String getFuncResultType(String as_FuncName) {
        // Same case-sensitive lookup as evaluateFunction; null for an unregistered name.
        String ls_FuncName = CommonUtil.trim(as_FuncName);
        ExprFunction lexprf_F = (ExprFunction) ihtbl_Functions.get(ls_FuncName);
        if (lexprf_F == null)
            return null;
        return lexprf_F.getResultType();
    }
    /**
     * 对表达式进行运算
     *  
     */
    public String evaluate() {
        // Fills the element slots, then scans the postfix text: a run of digits forms an element
        // index and is pushed when a non-digit ends it, and an inner operator pops one value for !
        // or two for the rest, pushing its result. The value of the last operator applied is
        // returned; with no operator and a postfix text other than #0 the result is empty text.
        Stack lstack_Values = new Stack();
        String ls_Value = "";
        evaluateElements(); // 初始化运算元
        // A single element with no operator, such as a lone variable or function call, returns its
        // slot value directly, since the scan below only yields a value when an operator runs.
        if (CommonUtil.trim(is_ReversedPolishNotation).equals("#0"))
            return (String) ivector_OriginalExpElements_Clone.elementAt(0);
        String ls_ValueIndex = "";
        for (int i = 0; i < is_ReversedPolishNotation.length(); i++) {
            String ls_CurrentChar = is_ReversedPolishNotation.substring(i,
                    i + 1);
            if (!CommonUtil.isNumber(ls_CurrentChar)) { // 不是数字，说明是一个新的索引的开始
                if (ls_ValueIndex.length() > 0) {
                    int li_ValueIndex = CommonUtil.parseInt(ls_ValueIndex);
                    String ls_Value1 = (String) ivector_OriginalExpElements_Clone
                            .elementAt(li_ValueIndex);
                    lstack_Values.push(ls_Value1);
                }
                ls_ValueIndex = "";
            }
            if (CommonUtil.isNumber(ls_CurrentChar))
                ls_ValueIndex += ls_CurrentChar;
            if (isInnerOperator(ls_CurrentChar)) {
                if (ls_CurrentChar.equals("!")) {
                    String ls_Value1 = (String) lstack_Values.pop();
                    ls_Value = evaluate(ls_Value1, ls_CurrentChar);
                } else {
                    String ls_Value1 = (String) lstack_Values.pop();
                    String ls_Value2 = (String) lstack_Values.pop();
                    // For a - b the stack holds a then b, so b pops first and becomes the right
                    // operand.
                    ls_Value = evaluate(ls_Value2, ls_Value1, ls_CurrentChar);
                }
                lstack_Values.push(ls_Value);
            }
        }
        return ls_Value;
    }
    /**
     * 获取表达式中所有的变量名
     *  
     */
    public String[] getVariables() {
        // Works on the original text, not the refined one, so names keep their case, and it
        // ignores the stored variable values.
        String ls_E = CommonUtil.trim(getExpression());
        if (ls_E.length() == 0)
            return new String[0];
        // 去除\" 和""内的
        while (ls_E.indexOf("\\\"") >= 0) { // 去除表达式中所有的\"
            // Escaped quotes go first so that the loop below pairs only real delimiters; each
            // constant is then replaced by one space.
            ls_E = ls_E.substring(0, ls_E.indexOf("\\\""))
                    + ls_E.substring(ls_E.indexOf("\\\"") + 2, ls_E.length());
        }
        while (ls_E.indexOf("\"") >= 0) {
            int li_StartPos = ls_E.indexOf("\"");
            int li_EndPos = ls_E.indexOf("\"", li_StartPos + 1);
            ls_E = ls_E.substring(0, li_StartPos)
                    + " "
                    + ls_E.substring(li_EndPos + 1, ls_E.length());
        }
        // 去除函数名称
        while (locateFirstFunc(ls_E) >= 0) {
            StringBuffer lstrbf_Temp = new StringBuffer(ls_E);
            for (int i = locateFirstFunc(ls_E); i < lstrbf_Temp.length(); i++) {
                char lc_Temp = lstrbf_Temp.charAt(i);
                if (lc_Temp == '(')
                    break;
                lstrbf_Temp.setCharAt(i, ' ');
            }
            ls_E = new String(lstrbf_Temp);
        }
        // 拆分出变量
        StringBuffer lstrbf_E = new StringBuffer(ls_E + " ");
        String ls_SubString = "";
        List llist_Variables = new Vector();
        // Splits on spaces, commas, parentheses and inner-operator characters; numbers, the words
        // AND and OR in any case, and repeats are dropped, keeping first-seen order.
        for (int i = 0; i < lstrbf_E.length(); i++) {
            char lc_C = lstrbf_E.charAt(i);
            if (lc_C != ' ' && lc_C != ',' && lc_C != '(' && lc_C != ')'
                    && !isInnerOperator(lc_C)) {
                ls_SubString += lc_C;
            } else {
                ls_SubString = CommonUtil.trim(ls_SubString);
                if (ls_SubString.length() > 0
                        && !CommonUtil.isNumber(ls_SubString)
                        && !isOperator(ls_SubString)) {
                    if (!llist_Variables.contains(ls_SubString))
                        llist_Variables.add(ls_SubString);
                }
                ls_SubString = "";
            }
        }
        // 去除TRUE和FALSE
        for (int i = llist_Variables.size() - 1; i >= 0; i--) {
            String ls_Variable = CommonUtil.trim((String) llist_Variables
                    .get(i));
            if (ls_Variable.equalsIgnoreCase("TRUE")
                    || ls_Variable.equalsIgnoreCase("FALSE"))
                llist_Variables.remove(i);
        }
        // 组织成数组，返回
        String[] larrs_Return = new String[llist_Variables.size()];
        for (int i = 0; i < llist_Variables.size(); i++) {
            larrs_Return[i] = (String) llist_Variables.get(i);
        }
        return larrs_Return;
    }
    /**
     * 判断该表达式中是否包含有该as_Variable这个变量
     * @param as_Variable java.lang.String
     */
    public boolean containsVariable(String as_Variable) {
        // Compares the trimmed name exactly with each name from getVariables, so its case must
        // match the expression text; empty input prints a message and returns false.
        String ls_Variable = CommonUtil.trim(as_Variable);
        if (ls_Variable.length() == 0) {
            printMsg("containsVariable()", "as_Variable is empty.");
            return false;
        }
        String[] larrs_Variables = getVariables();
        for (int i = 0; i < larrs_Variables.length; i++) {
            if (ls_Variable.equals(CommonUtil.trim(larrs_Variables[i])))
                return true;
        }
        return false;
    }
    /**
     * 把表达式中的变量作字符替换
     * @param as_Expression java.lang.String
     * @param as_Variable java.lang.String
     * @param as_ReplaceStr java.lang.String
     */
    public static String replaceVariable(String as_Expression,
            String as_Variable, String as_ReplaceStr) {
        // Replaces only whole occurrences, as variableStartsAt decides: on a+ab with a and x the
        // result is x+ab, because the a in ab is followed by b. An empty expression or variable
        // prints a message and returns the input; an empty or null replacement returns the input
        // unchanged.
        String ls_Expression = as_Expression;
        if (CommonUtil.trim(ls_Expression).length() == 0
                || as_Variable == null || as_Variable.length() == 0) {
            System.out
                    .println(Expression.class.getName()
                            + ".replaceVariable(): as_Expression or as_Variable is null");
            return as_Expression;
        }
        if (as_ReplaceStr == null || as_ReplaceStr.length() == 0)
            return as_Expression;

        int li_Pos = 0;
        while (ls_Expression.indexOf(as_Variable, li_Pos) >= 0) {
            li_Pos = ls_Expression.indexOf(as_Variable, li_Pos);
            // After a replacement the search goes on past the inserted text, so it is not searched
            // again; otherwise it goes on from the next character.
            if (variableStartsAt(ls_Expression, as_Variable, li_Pos)) {
                ls_Expression = ls_Expression.substring(0, li_Pos)
                        + as_ReplaceStr
                        + ls_Expression.substring(li_Pos + as_Variable.length());
                li_Pos += as_ReplaceStr.length();
            } else {
                li_Pos++;
            }
        }
        return ls_Expression;
    }
    /**
     * 某一位置是否一个变量开始
     * @param as_Expression java.lang.String
     * @param as_Variable java.lang.String
     * @param ai_Pos int
     */
    private static boolean variableStartsAt(String as_Expression,
            String as_Variable, int ai_Pos) {
        // Allowed neighbours are start, space, + - * / ! or ( on the left, and end, space, + - * /
        // ! or ) on the right; any other character, including comparison signs, commas and &,
        // blocks a match, so the a in a>1 is not replaced.
        if (as_Expression == null || as_Variable == null || ai_Pos < 0)
            return false;
        if (ai_Pos > (as_Expression.length() - 1))
            return false;
        // Callers pass a position where indexOf found the name, so this substring lies within the
        // text.
        String ls_SubStr = as_Expression.substring(ai_Pos, ai_Pos
                + as_Variable.length());
        if (ls_SubStr == null)
            return false;
        if (!ls_SubStr.equals(as_Variable))
            return false;
        // 判断前一个字符
        if (ai_Pos > 0) {
            String ls_LeftChar = as_Expression.substring(ai_Pos - 1, ai_Pos);
            if (ls_LeftChar != null
                    && (!ls_LeftChar.equals(""))
                    && (!ls_LeftChar.equals(" "))
                    && (!ls_LeftChar.equals("+"))
                    && (!ls_LeftChar.equals("-"))
                    && (!ls_LeftChar.equals("*"))
                    && (!ls_LeftChar.equals("/"))
                    && (!ls_LeftChar.equals("!"))
                    && (!ls_LeftChar.equals("(")))
                return false;
        }
        // 判断后一个字符
        if ((ai_Pos + as_Variable.length()) < as_Expression.length()) {
            String ls_RightChar = as_Expression.substring(ai_Pos
                    + as_Variable.length(), ai_Pos + as_Variable.length() + 1);
            if (ls_RightChar != null
                    && (!ls_RightChar.equals(""))
                    && (!ls_RightChar.equals(" "))
                    && (!ls_RightChar.equals("+"))
                    && (!ls_RightChar.equals("-"))
                    && (!ls_RightChar.equals("*"))
                    && (!ls_RightChar.equals("/"))
                    && (!ls_RightChar.equals("!"))
                    && (!ls_RightChar.equals(")")))
                return false;
        }
        return true;
    }
    /**
     * 打印信息
     *  
     */
    protected void printMsg(String as_Msg) {
        // Writes to standard output with the runtime class name as prefix, so a subclass shows its
        // own name.
        System.out.println(getClass().getName() + ":" + as_Msg);
    }
    /**
     * 打印信息
     *  
     */
    protected void printMsg(String as_MethodName, String as_Msg) {
        System.out.println(getClass().getName() + "." + as_MethodName + " : "
                + as_Msg);
    }

    // 表达式运算符的私有类
    private class ExprOperator {
        /**
         * is_Oper is the text written in expressions, is_InnerOper the single character used in
         * refined and postfix text, and ii_Priority the binding strength used by the conversion,
         * higher binding tighter.
         */
        private String is_Oper = ""; // 运算符
        private String is_InnerOper = ""; // 运算符替换
        private int ii_Priority = 1; // 优先级(越高越先)

        /**
         * 创建表达式运算符的方法
         * 
         * @param as_Oper java.lang.String
         * @param as_InnerOper java.lang.String
         * @param ai_Priority int
         */
        public ExprOperator(String as_Oper, String as_InnerOper, int ai_Priority) {
            // Values are stored as given; because each registered operator has a distinct inner
            // code, isInnerOperator and getOperatorPriority can identify an operator from one
            // character.
            is_Oper = as_Oper;
            is_InnerOper = as_InnerOper;
            ii_Priority = ai_Priority;
        }
        /**
         * 获取内部运算符
         *  
         */
        public String getInnerOper() {
            // Compared by exact equality; it is one character long for every registered operator.
            return is_InnerOper;
        }
        /**
         * 获取运算符
         *  
         */
        public String getOper() {
            return is_Oper;
        }
        /**
         * 获取运算符优先级
         *  
         */
        public int getPriority() {
            // Read by getOperatorPriority; ( has 1, below every operator, which stops the popping
            // loop in the conversion.
            return ii_Priority;
        }
    }
}
