package com.jallelor.sdk.config;

/**
 * One frame's capture measurements as sent to the server; the Double values may be absent.
 */
public final class CaptureMetrics {
    public double valueF;
    public double valueA;
    public double valueLowerA;
    public double valueC;
    public double valueE;
    public double hMedian;
    public double hoMedian;
    public double valueI;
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
}
