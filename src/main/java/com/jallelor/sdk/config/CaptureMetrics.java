/*
 * A plain carrier of values: the constructor copies each argument, in declaration order, into a
 * public mutable field of the same name, and nothing checks or derives any value. Readers use the
 * fields directly, so any code may change them after construction.
 */
package com.jallelor.sdk.config;

/**
 * One frame's capture measurements as sent to the server; the Double values may be absent.
 */
public final class CaptureMetrics {
    /**
     * Primitive double fields can never be null, so they always carry a number, unlike the boxed
     * Double fields further down.
     */
    public double valueF;
    public double valueA;
    public double valueLowerA;
    public double valueC;
    public double valueE;
    public double hMedian;
    public double hoMedian;
    public double valueI;
    /**
     * The boolean flags sit among the doubles in the constructor's order; swapping two adjacent
     * arguments of the same type still compiles, so callers must keep the order exactly.
     */
    public boolean flagQi;
    public double valueN;
    public boolean flagQn;
    public double valueS;
    public double valueSo;
    public double valueT;
    public boolean flagQt;
    public double valueV;
    public double valueZ;
    public double valueVo;
    public boolean flagTb;
    public boolean flagTc;
    public boolean flagTf;
    public double valueSd;
    public boolean flagSu;
    public boolean flagSl;
    public double valueP;
    /**
     * From here on the values are boxed, so each may be null; a reader must check before unboxing,
     * or a NullPointerException follows.
     */
    public Double valueSa;
    public Double valueSb;
    public Double valueEb;
    public Double valueMm;
    public Double valueCs;
    public Double valueSm;
    public Double valueCc;
    public Double valueSt;
    public Double valueCt;
    public Double valueGc;
    public Double valueWb;
    public Double valueDr;
    public Double valueMa;
    public Double valueSf;

    /**
     * Set by the analysis after the snapshot is taken: false for the Camera1 API.
     */
    public boolean usesCamera2;

    /**
     * The thirty-nine parameters follow the field order exactly; usesCamera2 is not among them, so
     * it starts false until assigned.
     */
    public CaptureMetrics(
            double valueF,
            double valueA,
            double valueLowerA,
            double valueC,
            double valueE,
            double hMedian,
            double hoMedian,
            double valueI,
            boolean flagQi,
            double valueN,
            boolean flagQn,
            double valueS,
            double valueSo,
            double valueT,
            boolean flagQt,
            double valueV,
            double valueZ,
            double valueVo,
            boolean flagTb,
            boolean flagTc,
            boolean flagTf,
            double valueSd,
            boolean flagSu,
            boolean flagSl,
            double valueP,
            Double valueSa,
            Double valueSb,
            Double valueEb,
            Double valueMm,
            Double valueCs,
            Double valueSm,
            Double valueCc,
            Double valueSt,
            Double valueCt,
            Double valueGc,
            Double valueWb,
            Double valueDr,
            Double valueMa,
            Double valueSf) {
        // Each argument is stored as given, with no range check or conversion.
        this.valueF = valueF;
        this.valueA = valueA;
        this.valueLowerA = valueLowerA;
        this.valueC = valueC;
        this.valueE = valueE;
        this.hMedian = hMedian;
        this.hoMedian = hoMedian;
        this.valueI = valueI;
        this.flagQi = flagQi;
        this.valueN = valueN;
        this.flagQn = flagQn;
        this.valueS = valueS;
        this.valueSo = valueSo;
        this.valueT = valueT;
        this.flagQt = flagQt;
        this.valueV = valueV;
        this.valueZ = valueZ;
        this.valueVo = valueVo;
        this.flagTb = flagTb;
        this.flagTc = flagTc;
        this.flagTf = flagTf;
        this.valueSd = valueSd;
        this.flagSu = flagSu;
        this.flagSl = flagSl;
        this.valueP = valueP;
        // The Double arguments are stored by reference, null included.
        this.valueSa = valueSa;
        this.valueSb = valueSb;
        this.valueEb = valueEb;
        this.valueMm = valueMm;
        this.valueCs = valueCs;
        this.valueSm = valueSm;
        this.valueCc = valueCc;
        this.valueSt = valueSt;
        this.valueCt = valueCt;
        this.valueGc = valueGc;
        this.valueWb = valueWb;
        this.valueDr = valueDr;
        this.valueMa = valueMa;
        this.valueSf = valueSf;
    }
}
