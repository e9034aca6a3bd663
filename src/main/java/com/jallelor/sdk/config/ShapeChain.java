/*
 * Parses and computes a formula in one pass by precedence climbing: evaluate puts a Point at the
 * start, and the Point reads operands and binary operators left to right, computing each as soon
 * as its right side is complete, so no tree is built. Operators, constants, variables and
 * functions live in maps on the chain that invoke fills and every Point reads. A function pulls
 * its own arguments from a nested Point. Every problem surfaces as an EvaluationException naming
 * the position and the text.
 */
package com.jallelor.sdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates the text of a formula over named constants, variables, functions and single-character
 * operators. Numbers, parentheses, + - * / % ^ and a leading + or - are known from the start; the
 * rest is registered through invoke.
 */
public class ShapeChain {
    /** Operator type: an operand on both sides. */
    public static final int BOTH_SIDES = 'B';
    /** Operator type: one operand, on the right. */
    public static final int RIGHT_SIDE = 'R';

    /** A function of the formula: it reads its arguments from the point one by one. */
    public interface Evaluator {
        /**
         * The function decides how many arguments it reads; name() then rejects a call that left
         * some unread or never reached a ')'.
         */
        double evaluate(String name, Point point);
    }

    /** What an operator computes; a one-operand operator gets 0 as its left side. */
    public interface Operation {
        double apply(double left, char symbol, double right);
    }

    /**
     * Binary operators use both precedences, but a prefix operator only ever has its
     * rightPrecedence read.
     */
    public static final class Operator {
        final char symbol;
        final int precedence;
        final int rightPrecedence;
        /**
         * Only RIGHT_SIDE is tested; any other value files the operator as binary.
         */
        final int type;
        final boolean rightToLeft;
        final Operation operation;

        /**
         * The operator binds its left operand with precedence and its right one with
         * rightPrecedence; rightToLeft lets an equal operator on the right bind first.
         */
        public Operator(char symbol, int precedence, int rightPrecedence, int type, boolean rightToLeft, Operation operation) {
            this.symbol = symbol;
            this.precedence = precedence;
            this.rightPrecedence = rightPrecedence;
            this.type = type;
            this.rightToLeft = rightToLeft;
            this.operation = operation;
        }
    }

    private final Map<Character, Operator> operators = new HashMap<>();
    private final Map<Character, Operator> prefixOperators = new HashMap<>();
    private final Map<String, Double> constants = new HashMap<>();
    private final Map<String, Double> variables = new HashMap<>();
    private final Map<String, Evaluator> functions = new HashMap<>();

    /**
     * The defaults: + and - bind at 20, * / % at 30, the prefix signs at 35 and ^ at 40 from the
     * right.
     */
    public ShapeChain() {
        setOperator(new Operator('+', 20, 20, BOTH_SIDES, false, (left, symbol, right) -> left + right));
        setOperator(new Operator('-', 20, 20, BOTH_SIDES, false, (left, symbol, right) -> left - right));
        setOperator(new Operator('*', 30, 30, BOTH_SIDES, false, (left, symbol, right) -> left * right));
        // This is double division, so dividing by zero yields Infinity or NaN rather than an
        // error.
        setOperator(new Operator('/', 30, 30, BOTH_SIDES, false, (left, symbol, right) -> left / right));
        setOperator(new Operator('%', 30, 30, BOTH_SIDES, false, (left, symbol, right) -> left % right));
        setOperator(new Operator('^', 40, 40, BOTH_SIDES, true, (left, symbol, right) -> Math.pow(left, right)));
        setOperator(new Operator('-', 35, 35, RIGHT_SIDE, false, (left, symbol, right) -> -right));
        setOperator(new Operator('+', 35, 35, RIGHT_SIDE, false, (left, symbol, right) -> right));
    }

    /**
     * Selector 0 sets the variable args[1] to args[2], 3 registers the operator args[1], 5
     * evaluates the formula args[1], 7 registers the function args[2] as args[1], and any other
     * sets the constant args[1] to args[2]. All but 5 return the chain.
     */
    public static Object invoke(Object[] args, int first, int second, int salt) {
        ShapeChain chain = (ShapeChain) args[0];
        // The case is the sum first + second, so (2, 3) and (0, 5) both evaluate; adding a name
        // again replaces its earlier value.
        switch (first + second) {
            case 0:
                // Any boxed number is accepted and stored as a double; a constant of the same name
                // hides this variable in lookups.
                chain.variables.put((String) args[1], ((Number) args[2]).doubleValue());
                return chain;
            case 3:
                chain.setOperator((Operator) args[1]);
                return chain;
            case 5:
                return chain.evaluate((String) args[1]);
            case 7:
                chain.functions.put((String) args[1], (Evaluator) args[2]);
                return chain;
            default:
                chain.constants.put((String) args[1], ((Number) args[2]).doubleValue());
                return chain;
        }
    }

    /**
     * A later operator with the same symbol and kind replaces the earlier one; one symbol can be
     * both binary and prefix, as + and - are.
     */
    private void setOperator(Operator operator) {
        (operator.type == RIGHT_SIDE ? prefixOperators : operators).put(operator.symbol, operator);
    }

    private double evaluate(String formula) {
        Point point = new Point(this, formula, 0);
        double value = point.expression(Integer.MIN_VALUE);
        point.skipSpaces();
        // expression stops before a ',' or ')', so a stray one, as in "1)", is reported here as
        // unexpected.
        if (!point.atEnd()) {
            throw point.error("unexpected '" + point.peek() + "'");
        }
        return value;
    }

    /**
     * A position in the formula's text. A function gets the point after its "(" and reads each
     * argument with invoke.
     */
    public static final class Point {
        private final ShapeChain chain;
        private final String text;
        private int position;
        /**
         * Counts the arguments nextArgument has read; only a Point made for a function call uses
         * it.
         */
        private int arguments;

        Point(ShapeChain chain, String text, int position) {
            this.chain = chain;
            this.text = text;
            this.position = position;
        }

        /** Gives the value of the function's next argument. */
        public static Object invoke(Object[] args, int first, int second, int salt) {
            return ((Point) args[0]).nextArgument();
        }

        /**
         * The first argument must not be empty, as in "f()", and each later one must follow a
         * comma; reading past the last argument gives "missing argument".
         */
        private double nextArgument() {
            skipSpaces();
            if (arguments > 0) {
                if (atEnd() || peek() != ',') {
                    throw error("missing argument");
                }
                position++;
            } else if (atEnd() || peek() == ')') {
                throw error("missing argument");
            }
            arguments++;
            return expression(Integer.MIN_VALUE);
        }

        double expression(int minPrecedence) {
            double left = operand();
            while (true) {
                skipSpaces();
                // ',' and ')' end the expression without being consumed, so the function call or
                // parenthesis that opened it handles them.
                if (atEnd() || peek() == ',' || peek() == ')') {
                    return left;
                }
                char symbol = peek();
                Operator operator = chain.operators.get(symbol);
                if (operator == null) {
                    throw error("unknown operator '" + symbol + "'");
                }
                // A looser operator belongs to an outer call: in "2*3+4" the call for 3, with
                // minimum 31, stops at + (20), so 2*3 = 6 is formed before 4 is added.
                if (operator.precedence < minPrecedence) {
                    return left;
                }
                position++;
                // Raising the minimum by one groups equal operators from the left, so "8-3-2" is
                // (8-3)-2 = 3; rightToLeft keeps the minimum equal, so "2^3^2" is 2^9 = 512.
                double right = expression(operator.rightToLeft ? operator.rightPrecedence : operator.rightPrecedence + 1);
                left = operator.operation.apply(left, symbol, right);
            }
        }

        private double operand() {
            skipSpaces();
            if (atEnd()) {
                throw error("missing operand");
            }
            char c = peek();
            if (c == '(') {
                position++;
                double value = expression(Integer.MIN_VALUE);
                skipSpaces();
                if (atEnd() || peek() != ')') {
                    throw error("missing ')'");
                }
                position++;
                return value;
            }
            Operator prefix = chain.prefixOperators.get(c);
            if (prefix != null) {
                position++;
                // The prefix takes only what binds tighter than its rightPrecedence, so "-2*3"
                // negates just 2 (30 < 35) giving -6, while "-2^2" gives -(2^2) = -4.
                return prefix.operation.apply(0.0, c, expression(prefix.rightPrecedence));
            }
            // A leading '.' starts a number, so ".5" is read as 0.5.
            if (Character.isDigit(c) || c == '.') {
                return number();
            }
            if (Character.isLetter(c) || c == '_') {
                return name();
            }
            throw error("unexpected '" + c + "'");
        }

        private double number() {
            int start = position;
            // Digits and dots are gathered without checking their order; parseDouble then rejects
            // text such as "1.2.3".
            while (!atEnd() && (Character.isDigit(peek()) || peek() == '.')) {
                position++;
            }
            // An exponent is taken only when a digit follows e, E or its sign: "1e-3" is 0.001,
            // but in "2e" the number stops at 2 and 'e' is then read as an operator.
            if (!atEnd() && (peek() == 'e' || peek() == 'E')) {
                int exponent = position + 1;
                if (exponent < text.length() && (text.charAt(exponent) == '+' || text.charAt(exponent) == '-')) {
                    exponent++;
                }
                if (exponent < text.length() && Character.isDigit(text.charAt(exponent))) {
                    position = exponent;
                    while (!atEnd() && Character.isDigit(peek())) {
                        position++;
                    }
                }
            }
            try {
                return Double.parseDouble(text.substring(start, position));
            } catch (NumberFormatException e) {
                // Moving back makes the error point at the start of the number.
                position = start;
                throw error("bad number");
            }
        }

        private double name() {
            int start = position;
            // A name starts with a letter or '_' and may then hold digits, as in "x_2".
            while (!atEnd() && (Character.isLetterOrDigit(peek()) || peek() == '_')) {
                position++;
            }
            String name = text.substring(start, position);
            skipSpaces();
            // Spaces may come between a name and its '(', so "f (1)" is a call.
            if (!atEnd() && peek() == '(') {
                Evaluator function = chain.functions.get(name);
                if (function == null) {
                    position = start;
                    throw error("unknown function '" + name + "'");
                }
                // The arguments are read by a separate Point starting after '('; this Point then
                // resumes just past the ')' where that one stopped.
                Point arguments = new Point(chain, text, position + 1);
                double value = function.evaluate(name, arguments);
                arguments.skipSpaces();
                // Leftover arguments show up as a ',' the function did not read, or, for a
                // function that read none, as anything but ')'.
                if (!arguments.atEnd() && arguments.peek() == ',' || arguments.arguments == 0 && !arguments.atEnd() && arguments.peek() != ')') {
                    throw arguments.error("too many arguments for '" + name + "'");
                }
                if (arguments.atEnd()) {
                    throw arguments.error("missing ')'");
                }
                position = arguments.position + 1;
                return value;
            }
            // Constants are looked up before variables, so a constant hides a variable of the same
            // name.
            Double value = chain.constants.get(name);
            if (value == null) {
                value = chain.variables.get(name);
            }
            if (value == null) {
                position = start;
                throw error("unknown name '" + name + "'");
            }
            return value;
        }

        /**
         * Character.isWhitespace also counts tabs and newlines as spaces.
         */
        void skipSpaces() {
            while (!atEnd() && Character.isWhitespace(peek())) {
                position++;
            }
        }

        boolean atEnd() {
            return position >= text.length();
        }

        /**
         * This throws at the end of the text, so each caller checks atEnd first.
         */
        char peek() {
            return text.charAt(position);
        }

        /**
         * The position is where reading stopped, or the start of a bad number or name; for example
         * "1+" gives "missing operand at 2 in \"1+\"".
         */
        EvaluationException error(String problem) {
            return new EvaluationException(problem + " at " + position + " in \"" + text + "\"");
        }
    }
}
