package com.welvoza.rfcalculator;

import com.udojava.evalex.Expression;

/**
 * Evaluates the pocket calculator's expression. The served EvalEx library does the parsing and
 * arithmetic; setPrecision(int) and eval() come from it.
 */
public class ExpressionEvaluator extends Expression {

    public ExpressionEvaluator(String expression) {
        super(expression);
    }
}
